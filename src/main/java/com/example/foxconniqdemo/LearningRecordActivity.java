/*
 * Shows a learning record screen with two radio tabs, each backed by a MyleanRecodFragment1
 * (newInstance 0 and 1) placed in message_layout_cutline. onCreate first looks up fragments the
 * fragment manager already holds under the tags record0 and record1. initView then sets up the
 * title, the back button and the radio group, and checks the first tab. Each tab change hides both
 * fragments, shows or adds the chosen one, and sets AppState.showFinishedRecords.
 */
package com.example.foxconniqdemo;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.MyApplication.FragmentBaseActivity;
import com.quarevex.MyleanRecodFragment1;
import com.app.state.AppState;
import com.app.state.ScreenMetrics;

public class LearningRecordActivity extends FragmentBaseActivity implements
		OnCheckedChangeListener {
	private float width;
	private float height;
	private float density;
	private TextView videoc_title;
	private ImageView backvideo;
	private MyleanRecodFragment1 fragment;
	private FragmentTransaction transaction;

	private MyleanRecodFragment1 myFragment;

	/**
	 * Null fields are skipped, since a fragment is only created the first time its tab is picked.
	 */
	private void hideFragment(FragmentTransaction transaction) {
		if (fragment != null) {

			transaction.hide(fragment);
		}
		if (myFragment != null) {

			transaction.hide(myFragment);
		}
	}

	private void initView() {
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		width = ScreenMetrics.screenWidth;
		height = ScreenMetrics.screenHeight;
		density = ScreenMetrics.density;
		// 初始化titile
		videoc_title = (TextView) findViewById(R.id.videoc_title);
		// Text size is screen height / 35 / density, cut to an int: height 1920 and density 3 give
		// 18.
		videoc_title.setTextSize((int) (height / 35 / density));
		backvideo = (ImageView) findViewById(R.id.backvideo);
		backvideo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LearningRecordActivity.this.finish();
			}
		});
		// 获取单选按钮组
		RadioGroup rgMessage = (RadioGroup) findViewById(R.id.rg_message);
		// 企业设置按钮
		RadioButton rbCSetting = (RadioButton) findViewById(R.id.rb_qymessage);
		rbCSetting.setTextSize(ScreenMetrics.getHeightUnit40());
		// 发布反馈按钮
		RadioButton ebFb = (RadioButton) findViewById(R.id.rb_fbfeedback);
		ebFb.setTextSize(ScreenMetrics.getHeightUnit40());
		// 单选按钮组注册选中事件处理器
		rgMessage.setOnCheckedChangeListener(this);
		// 默认选择企业设置
		rbCSetting.setChecked(true);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A new transaction is started for each change; hiding both fragments first means only the
		// chosen one is visible after commit.
		transaction = getSupportFragmentManager().beginTransaction();

		hideFragment(transaction);

		switch (checkedId) {
		case R.id.rb_qymessage:
			if (fragment != null) {
				transaction.show(fragment);
			} else {
				fragment = MyleanRecodFragment1
						.newInstance(0);
				// The tag record0 lets onCreate find this fragment again after the activity is
				// recreated, instead of adding a second copy.
				transaction.add(R.id.message_layout_cutline, fragment, "record0");

			}

			// showFinishedRecords records which tab is active, false for the first (incomplete) and true for
			// the second.
			AppState.showFinishedRecords = false;
			break;
		case R.id.rb_fbfeedback:

			if (myFragment != null) {
				transaction.show(myFragment);
			} else {
				myFragment = MyleanRecodFragment1
						.newInstance(1);
				transaction.add(R.id.message_layout_cutline, myFragment, "record1");

			}

			AppState.showFinishedRecords = true;
			break;
		}
		transaction.commit();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_learning_record);
		// Looked up before initView so that onCheckedChanged reuses restored fragments; on a fresh
		// start both are null.
		fragment = (MyleanRecodFragment1) getSupportFragmentManager().findFragmentByTag("record0");
		myFragment = (MyleanRecodFragment1) getSupportFragmentManager().findFragmentByTag("record1");
		initView();
	}

	@Override
	protected void onPause() {
		AppState.onAppPaused();
		super.onPause();
	}

	@Override
	protected void onResume() {
		AppState.onUserLogin();
		super.onResume();
	}

}
