/*
 * Shows a full-screen list of course categories backed by CategoryAdater, with a title whose text
 * size scales with screen height and a back control that closes the screen. Pausing and resuming
 * report to AppState.
 */
package com.example.foxconniqdemo.myscore.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.MyApplication.BaseActivity;
import com.app.state.AppState;
import com.app.state.ScreenMetrics;
import com.example.foxconniqdemo.R;

public class CategoryActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category);
		// Slides the new screen in from the right while the previous one leaves to the left.
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		TextView category_title = (TextView) findViewById(R.id.category_title);
		// Text size is screen height over 35, divided by density to get sp. For example, 1920 / 35
		// / 3.0 gives 18.28, which truncates to 18.
		int titleheight = (int) (ScreenMetrics.screenHeight / 35.0f / ScreenMetrics.density);
		category_title.setTextSize(titleheight);
		ListView categorylist = (ListView) findViewById(R.id.categorylist);
		//认为底色与背景颜色相同
		categorylist.setSelector(R.color.transparent);
		//设置cache颜色
		categorylist.setCacheColorHint(getResources().getColor(R.color.transparent));
		categorylist.setAdapter(new CategoryAdater(this));
		findViewById(R.id.backcategory).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CategoryActivity.this.finish();
			}
		});
	}
	@Override
	protected void onPause() {
		// AppState is told before the superclass handles the pause.
		AppState.onAppPaused();
		super.onPause();
	}
	@Override
	protected void onResume() {
		// On every resume, including the first one after onCreate, AppState.onUserLogin runs.
		AppState.onUserLogin();
		super.onResume();
	}
}
