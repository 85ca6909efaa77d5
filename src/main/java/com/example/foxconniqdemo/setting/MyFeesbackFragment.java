/*
 * Shows the current user's feedback history in a list. On resume it posts the user name to the
 * server and parses the JSON array into ListData items. It then sorts them oldest first by
 * createdate and installs a new TextAdapter scrolled to the newest entry. TextAdapter's static
 * isPotoclick flag lets one resume skip the reload; that resume clears the flag instead of
 * fetching.
 */
package com.example.foxconniqdemo.setting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.app.config.ApiUrls;
import com.example.foxconniqdemo.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.utils.UserInfoUtil;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.conn.ssl.SSLSocketFactory;

public class MyFeesbackFragment extends Fragment {

	private ListView listView;

	private final String url = ApiUrls.userMessageAltUrl;

	private TextAdapter adapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.myfeedback, null);

		listView = (ListView) rootView.findViewById(R.id.lv_feedback);

		return rootView;
	}

	@Override
	public void onResume() {
		
		// When the flag is set, the current list and its scroll position are kept and only the
		// flag is reset.
		if (!TextAdapter.isPotoclick) {
			loadFeedback();
		} else {
			adapter.isPotoclick = false;
		}
	
		super.onResume();
	}

	/**
	 * 获取反馈
	 */
	private void loadFeedback() {

		AsyncHttpClient client = new AsyncHttpClient();

		// 校验https证书的主机名
		SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
		socketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		client.setSSLSocketFactory(socketFactory);
		
		RequestParams params = new RequestParams();
		
		params.put("username", UserInfoUtil.getUserName(getContext()));
		
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				try {
					// getActivity and getString need an attached fragment; the catch drops the
					// toast if the reply arrives after the fragment is gone.
					Toast.makeText(getActivity(),getString(R.string.please_link_net),Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// A null body leaves the list that is already shown untouched.
				if (responseBody == null) { return;}

				String resultStr = new String(responseBody);
				List<ListData> mListData = new Gson().fromJson(resultStr,new TypeToken<List<ListData>>() {}.getType());

							// 对信息按时间排序
							Collections.sort(mListData, new Comparator() {
								private Date secondDate;
								private Date firstDate;

								// Parses both createdate strings and returns -1 when the first is
								// earlier, 0 when equal and 1 otherwise, so the sort is ascending.
								// For example, 10:00 against 10:05 on the same day gives -1.
								public int compareByDate(ListData fo,ListData so) {

									SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

									try {
										firstDate = format.parse(fo.getCreatedate());
									} catch (Exception e1) {
										e1.printStackTrace();
									}
									try {
										secondDate = format.parse(so.getCreatedate());
									} catch (Exception e) {
										e.printStackTrace();
									}

									if (firstDate.before(secondDate)) {// 前者的时间在后者之前，则返回“-1”
										return -1;
									} else if (firstDate.equals(secondDate)) {
										return 0;
									} else {
										return 1;
									}
								}

								@Override
								public int compare(Object lhs, Object rhs) {

									ListData fo = (ListData) lhs;
									ListData so = (ListData) rhs;

									return compareByDate(fo, so);
								}
							});

							adapter = new TextAdapter(mListData,
									getActivity());

							listView.setAdapter(adapter);
							// Both calls target the last index, the newest entry after the
							// ascending sort; for 12 entries that is index 11.
							listView.smoothScrollToPosition(adapter.getCount() - 1);
							listView.setSelection(adapter.getCount() - 1);
			}
		});
	}
}
