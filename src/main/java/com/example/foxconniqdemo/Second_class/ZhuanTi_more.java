/*
 * Reads the topic list from AppState once in onCreate and shows it in a vertical list; when that
 * list is null or empty, only the title and back button appear and no adapter is set. The
 * lifecycle methods register the screen with AppState on resume and remove it on destroy, under
 * one name.
 */
package com.example.foxconniqdemo.Second_class;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Adapter.ProjectAdapter;
import com.MyApplication.BaseActivity;
import com.app.state.AppState;
import com.app.state.ScreenMetrics;
import com.bean.Kecheng_project;
import com.example.foxconniqdemo.R;

import java.util.List;

/**
 * All topics of a recommended strip ("more"): the list RecommendSection hands over in
 * AppState.moreProjects; a tap opens the topic's series, as the strip does.
 */
public class ZhuanTi_more extends BaseActivity {

	/**
	 * The handed-over list itself, not a copy; adapter positions index straight into it.
	 */
	private List<Kecheng_project> projects;

	protected void onResume() {
		AppState.addFunction("专题列表");
		AppState.onUserLogin();
		super.onResume();
	}

	protected void onPause() {
		AppState.onAppPaused();
		super.onPause();
	}

	protected void onDestroy() {
		AppState.removeFunction("专题列表");
		super.onDestroy();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhuanti_more);
		projects = AppState.moreProjects;
		ImageView back = (ImageView) findViewById(R.id.zhuanti_more_return);
		TextView title = (TextView) findViewById(R.id.zhuanti_more_title);
		RecyclerView list = (RecyclerView) findViewById(R.id.zhuanti_more_list);
		title.setTextSize(ScreenMetrics.getHeightUnit40());
		back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				ZhuanTi_more.this.finish();
			}
		});
		if (projects != null && projects.size() > 0) {
			ProjectAdapter adapter = new ProjectAdapter(this, projects);
			list.setLayoutManager(new LinearLayoutManager(this));
			list.setAdapter(adapter);
			adapter.setListener(new ProjectAdapter.ItemClickListener() {
				@Override
				public void onItemClick(View view, int pos) {
					// The chosen topic is handed to Kecheng_series through
					// AppState.currentProject, so it is set before the activity starts.
					AppState.currentProject = projects.get(pos);
					AppState.addFunction("精彩专题");
					startActivity(new Intent(ZhuanTi_more.this, Kecheng_series.class));
				}
			});
		}
	}
}
