/*
 * Every image path in the media store is loaded into a multiple-choice list on create, and the
 * list's own checked state is the selection, read back by selected() when needed. Each new check
 * is tested against the limit at once and undone if the total passes it. The attached paths only
 * count toward the limit: they are neither shown checked nor returned.
 */
package com.example.foxconniqdemo.edit;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.example.foxconniqdemo.R;

import java.util.ArrayList;

/**
 * Picks pictures of the device for Edit_Activity: the gallery's files, newest first, up to MAX_NUM
 * in all with those already attached ("allSelectedPicture"); OK hands back their paths as
 * "intent_selected_picture".
 */
public class SelectPictureActivity extends Activity {
	public static final int MAX_NUM = 9;
	private ArrayList<String> pictures = new ArrayList<String>();
	/**
	 * Never null after onCreate: a missing extra becomes an empty list.
	 */
	private ArrayList<String> attached;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_picture);
		attached = getIntent().getStringArrayListExtra("allSelectedPicture");
		if (attached == null) {
			attached = new ArrayList<String>();
		}
		// Only the DATA column, the file path, is read.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				pictures.add(cursor.getString(0));
			}
			cursor.close();
		}
		listView = (ListView) findViewById(R.id.select_picture_list);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, pictures));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list has already checked the item when this runs, so selected() counts it:
				// with 7 attached, a second pick gives 9 and stays, while a third gives 10 and is
				// unchecked.
				if (listView.isItemChecked(position) && selected().size() + attached.size() > MAX_NUM) {
					listView.setItemChecked(position, false);
					Toast.makeText(SelectPictureActivity.this, getString(R.string.select_picture_max, MAX_NUM), Toast.LENGTH_SHORT).show();
				}
			}
		});
		findViewById(R.id.select_picture_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("intent_selected_picture", selected());
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	private ArrayList<String> selected() {
		ArrayList<String> chosen = new ArrayList<String>();
		SparseBooleanArray checked = listView.getCheckedItemPositions();
		for (int i = 0; i < pictures.size(); i++) {
			// get gives false for a position never checked, so every index can be asked directly.
			if (checked.get(i)) {
				chosen.add(pictures.get(i));
			}
		}
		return chosen;
	}
}
