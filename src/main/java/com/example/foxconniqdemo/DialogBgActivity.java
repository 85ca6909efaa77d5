/*
 * Opens a confirm dialog through DialogUtil asking the user to bind a phone for account safety.
 * The positive button finishes this screen and opens BindPhoneActivity with "addPhone" set and the
 * "account" extra passed on. The negative button only finishes.
 */
package com.example.foxconniqdemo;

import android.content.Intent;
import android.os.Bundle;

import com.MyApplication.BaseActivity;
import com.utils.DialogUtil;

/**
 * 带背景的对话框
 */
public class DialogBgActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DialogUtil.showDialog(this);
		DialogUtil.setTitle(getString(R.string.bind_phone_account_safe), getString(R.string.talk_later), getString(R.string.go_now));
		DialogUtil.setOnButClickLisener(new DialogUtil.OnButClickLisener() {
			
			@Override
			public void onPositiveClickLisener() {
				// getIntent() remains usable after finish(), so the account extra is still passed
				// to the next screen.
				finish();
				Intent intent=new Intent(DialogBgActivity.this,BindPhoneActivity.class);
				intent.putExtra("addPhone", "phone");
				intent.putExtra("account", getIntent().getStringExtra("account"));
				startActivity(intent);
			}
			
			@Override
			public void onNegativeClickLisener() {
				finish();
			}
		});
	}
}
