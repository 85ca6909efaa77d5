package com.example.foxconniqdemo.setting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.foxconniqdemo.R;

/**
 * Second tab of FeedBack: the common questions with their answers, beside the user's own
 * feedback in MyFeesbackFragment.
 */
public class CjFeesbackFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.myfeedback, null);

		ListView listView = (ListView) rootView.findViewById(R.id.lv_feedback);
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.common_questions)));

		return rootView;
	}
}
