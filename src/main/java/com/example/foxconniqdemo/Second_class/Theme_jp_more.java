/*
 * Lists courses handed over in the "data" intent extra and opens the player for the tapped one.
 * The adapter and click handling are set up only when that list is non-empty. A tap stores the
 * course in AppState.selectedCourse, adds the playback label and remembers its id, which the
 * return event reports on back. The course-list label is added on resume and removed on destroy.
 */
package com.example.foxconniqdemo.Second_class;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Adapter.mybaseadpate_public;
import com.MyApplication.BaseActivity;
import com.bean.Kecheng_tj;
import com.example.foxconniqdemo.R;
import com.app.state.AppState;
import com.app.state.BigDataUploader;
import com.app.state.ScreenMetrics;
import com.telnolio.glycuresis.Kecheng_playcontent;

import java.util.HashMap;
import java.util.List;

public class Theme_jp_more extends BaseActivity {

	private ListView gv;
	private List<Kecheng_tj> alist;
	private mybaseadpate_public mp;
	private ImageView back;
	private TextView title;

	protected void onResume() {
		AppState.addFunction("精品课程列表");
		AppState.onUserLogin();
		super.onResume();
	}

	protected void onPause() {
		AppState.onAppPaused();
		super.onPause();
	}

	protected void onDestroy() {
		AppState.removeFunction("精品课程列表");
		super.onDestroy();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.theme_jp_more);
		if (getIntent().getSerializableExtra("data") != null) {
			// Unchecked cast of the extra; without it alist stays null and the list shows nothing.
			alist = (List<Kecheng_tj>) getIntent().getSerializableExtra("data");
		}
		back = (ImageView) findViewById(R.id.theme_jp_more_return);
		title = (TextView) findViewById(R.id.theme_jp_more_title);
		gv = (ListView) findViewById(R.id.theme_jp_more_gridview);
		title.setTextSize(ScreenMetrics.getHeightUnit40());
		back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				collect_rerurn();
				Theme_jp_more.this.finish();
			}
		});
		if (alist != null && alist.size() > 0) {
			mp = new mybaseadpate_public(this, alist, 0);
			gv.setAdapter(mp);
			gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					AppState.selectedCourse = alist.get(position);
					AppState.addFunction("视频播放");
					// Remembered so the return event can name the last course opened.
					course_id = AppState.selectedCourse.getCourseId();
					startActivity(new Intent(Theme_jp_more.this, Kecheng_playcontent.class));
				}
			});
		}
	}

	public void onBackPressed() {
		collect_rerurn();
		super.onBackPressed();
	}

	/**
	 * Stays 0 until a course is tapped.
	 */
	private int course_id = 0;

	/**
	 * What 0 only shows a load-failure toast.
	 */
	private Handler hdl = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Toast.makeText(Theme_jp_more.this, getString(R.string.new_fail), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * Logs a "Seclected" browse event with the remembered course id.
	 */
	public void collect_bigdata() {
		HashMap<String, String> h = new HashMap<String, String>();
		String name2[] = new String[] { "Browse", "Seclected" };
		h.put("CourseID", "" + course_id);
		BigDataUploader.logBigData(name2, h);
	}

	/**
	 * Logs "Return4" with the last tapped course id, or 0 if none was tapped, from both the back
	 * button and the system back key.
	 */
	public void collect_rerurn() {
		HashMap<String, String> h = new HashMap<String, String>();
		String name2[] = new String[] { "Browse", "Return4" };
		h.put("CourseID", "" + course_id);
		BigDataUploader.logBigData(name2, h);
	}
}
