/*
 * Presents a choice between two kinds of user registration and sizes its views from the screen
 * dimensions at run time. Tapping either option starts the matching registration activity and
 * leaves this one on the back stack, while the close icon finishes it.
 */
package com.example.foxconniqdemo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.MyApplication.BaseActivity;
import com.app.state.AppState;
import com.app.state.ScreenMetrics;

public class RegisterCategoryActivity extends BaseActivity implements OnClickListener {
	private TextView foxconnUser;
	private TextView normalUser;
	private Intent intent;

	private void initView() {
		normalUser=(TextView) findViewById(R.id.tv_normal_user);
		foxconnUser=(TextView) findViewById(R.id.tv_foxconn_user);
		// Both options are three quarters of the screen wide and a tenth high, with a top margin
		// of height/30. Example on a 1080×1920 screen: width 810, height 192, side margins 135, so
		// this option is centred (135 + 810 + 135 = 1080).
		LayoutParams layoutParams = (LayoutParams) foxconnUser.getLayoutParams();
		layoutParams.setMargins((int)ScreenMetrics.screenWidth/8, (int)(ScreenMetrics.screenHeight/30), (int)ScreenMetrics.screenWidth/8, 0);
		layoutParams.width=(int)ScreenMetrics.screenWidth*3/4;
		layoutParams.height=(int)ScreenMetrics.screenHeight/10;
		foxconnUser.setTextSize(ScreenMetrics.getHeightUnit35());
		// Unlike the option above, this one gets a zero left margin and only the same right
		// margin.
		LayoutParams p=(LayoutParams) normalUser.getLayoutParams();
		p.setMargins(0, (int)(ScreenMetrics.screenHeight/30), (int)ScreenMetrics.screenWidth/8, 0);
		p.width=(int)ScreenMetrics.screenWidth*3/4;
		p.height=(int)ScreenMetrics.screenHeight/10;
		normalUser.setTextSize(ScreenMetrics.getHeightUnit35());
		normalUser.setOnClickListener(this);
		foxconnUser.setOnClickListener(this);
		ImageView iv=(ImageView) findViewById(R.id.iv_close);
		iv.setOnClickListener(this);
		RelativeLayout.LayoutParams l=(android.widget.RelativeLayout.LayoutParams) iv.getLayoutParams();
		// The close icon's top and right margins both use a twentieth of the screen width, e.g. 54
		// pixels on a 1080-wide screen.
		l.setMargins(0, (int)ScreenMetrics.screenWidth/20, (int)ScreenMetrics.screenWidth/20,0);
		TextView tv_tatil=(TextView) findViewById(R.id.tv_tatil);
		tv_tatil.setTextSize(ScreenMetrics.getHeightUnit35());
		RelativeLayout.LayoutParams lp= (android.widget.RelativeLayout.LayoutParams) tv_tatil.getLayoutParams();
		lp.setMargins((int)ScreenMetrics.screenWidth/8, (int)ScreenMetrics.screenHeight/9, 0, 0);
		TextView tv_desc=(TextView) findViewById(R.id.tv_desc);
		RelativeLayout.LayoutParams lp1= (android.widget.RelativeLayout.LayoutParams) tv_desc.getLayoutParams();
		lp1.setMargins(0, (int)ScreenMetrics.screenHeight/100, 0, 0);
		// Description text is five sixths of the height-based size unit, so a unit of 12 gives 10.
		tv_desc.setTextSize(ScreenMetrics.getHeightUnit40F()*10.0F/12.0F);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_normal_user:
			intent=new Intent(this, NormalUserRegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_foxconn_user:
			intent=new Intent(this, FoxconnUserRegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_close:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_category);
		initView();
	}

	/**
	 * Reports the pause to AppState before the platform pause; onResume likewise reports login
	 * before the platform resume.
	 */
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
