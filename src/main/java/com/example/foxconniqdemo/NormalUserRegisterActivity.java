/*
 * Registers a user account from a password, a phone number and an SMS code typed into three
 * LoginEditTextView fields. The code field does the network work. The click handler validates the
 * input, gives the code field the account and password as its pending request, and submits the
 * code. The reply string comes back through the cleaning listener set in initData, which shows it
 * as a toast and closes the screen on success. The code field also receives the phone number
 * whenever a code is requested, and its SMS handler is unregistered in onDestroy.
 */
package com.example.foxconniqdemo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.MyApplication.BaseActivity;
import com.app.config.ApiUrls;
import com.app.state.AppState;
import com.app.state.ScreenMetrics;
import com.utils.ParseXMLUtils;
import com.utils.ToastUtils;
import com.utils.UiUtils;

import java.util.HashMap;

public class NormalUserRegisterActivity extends BaseActivity implements View.OnClickListener,LoginEditTextView.CodeListener {

	/**
	 * Request parameters kept across clicks. Each submission overwrites the "account" and
	 * "password" entries.
	 */
	private HashMap<String, String> params=new HashMap<String, String>();
	private LoginEditTextView normalPhoneCode;
	private LoginEditTextView normalPhoneNumber;
	private LoginEditTextView nomalPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_normal_register);
		initView();
		initData();
	}


	private void initData() {
		
		normalPhoneCode.setOnCleaningLisener(new LoginEditTextView.CleaningListener() {
			@Override
			public void onResult(String resultStr) {
				// The reply is matched by substring in this order, so a reply containing
				// "RegisterSuccess" wins even if it also contains another marker. An unmatched
				// reply is parsed and its first field is shown. If parsing throws, a generic
				// failure message is shown instead.
				if (resultStr.contains("RegisterSuccess") ) {
					Toast.makeText(NormalUserRegisterActivity.this, getString(R.string.regiest_suc), Toast.LENGTH_SHORT).show();
					finish();
				}else if (resultStr.contains("RegisterAccountRepeat")) {
					Toast.makeText(NormalUserRegisterActivity.this, getString(R.string.loc_user_exist), Toast.LENGTH_SHORT).show();
				}else if(resultStr.contains("RegisterMobileError")){
					Toast.makeText(NormalUserRegisterActivity.this, getString(R.string.register_fail_input_right_phone), Toast.LENGTH_SHORT).show();
				}else {
					try {
						 String[] result = ParseXMLUtils.ParseResultRejister(resultStr);
						 ToastUtils.showToast(NormalUserRegisterActivity.this, result[0]);
						
					} catch (Exception e) {
						 ToastUtils.showToast(NormalUserRegisterActivity.this, getString(R.string.register_fail));
						
					}
				}
			}
		});

	}

	private void initView() {
		TitleView mTitleView = (TitleView) findViewById(R.id.titleView);
		mTitleView.setListener(new TitleView.OnBackClickListener() {
			@Override
			public void onBack() {
				finish();
			}
		});

		int width = ScreenMetrics.getWidthUnit10();
		TextView tvRegist = (TextView) findViewById(R.id.tv_nomal_regist);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvRegist.getLayoutParams();
		// Side margins come from ScreenMetrics.getWidthUnit10(). The top margin is one percent of
		// screen height, e.g. (int)(1920/100.0) = 19 px.
		layoutParams.setMargins(width, (int) (ScreenMetrics.screenHeight/100.0f), width, 0);
		tvRegist.setTextSize(ScreenMetrics.getHeightUnit35());
		tvRegist.setOnClickListener(this);

		TextView tv_hint = (TextView) findViewById(R.id.tv_hint);
		LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) tv_hint.getLayoutParams();
		layoutParams3.setMargins(width, (int) (ScreenMetrics.screenHeight/100.0f), width, 0);
		tv_hint.setTextSize(ScreenMetrics.getHeightUnit50());
		UiUtils.setTextForegroundColor(tv_hint.getText().toString(), "#c01000", tv_hint, 34, 43);

		nomalPassword = (LoginEditTextView) findViewById(R.id.fl_normal_password);
		normalPhoneNumber = (LoginEditTextView) findViewById(R.id.fl_normal_phonenumber);
		normalPhoneCode = (LoginEditTextView) findViewById(R.id.fl_normal_phone_code);
		normalPhoneCode.setCodeLisener(this, 1000, 11069385);
	}

	private void cleanAll() {
		nomalPassword.clearText();
		normalPhoneNumber.clearText();
		normalPhoneCode.clearText();
	}


	@Override
	public void codeLisener() {
		 // Called when the code field asks for a code. It passes the current contents of the phone
		 // field to the code field.
		 String phoneNumber = normalPhoneNumber.validateInput();
		 normalPhoneCode.setPhoneNumber(phoneNumber);
	}

	@Override
	public void onClick(View v) {
		//注册按钮
		String password = nomalPassword.validateInput();
        // An empty result from validateInput ends the submission here; this method shows no
        // message of its own.
        if (TextUtils.isEmpty(password)) {
			return;
		}
        // Passwords shorter than 8 characters are rejected: "abc12345" (8 characters) passes and
        // "abc1234" (7) does not.
        if (password.length()<8) {
			Toast.makeText(this, getString(R.string.password_little), Toast.LENGTH_SHORT).show();
			return;
		}
		String phoneNumber = normalPhoneNumber.validateInput();
		//获取账号
		normalPhoneNumber.setPhoneNumber(phoneNumber);
		if (TextUtils.isEmpty(phoneNumber)) {
			return;
		}
		 String code = normalPhoneCode.validateInput();
		 if (TextUtils.isEmpty(code)) {
		 		 return;
		 }
		params.put("account", phoneNumber);
		params.put("password", password);
		normalPhoneCode.showProgress(getString(R.string.be_registering));
		// The pending request is set before submitCode, so the code field already holds the
		// register URL and parameters when the code is submitted.
		normalPhoneCode.setPendingRequest(ApiUrls.registerUrl, params);
		normalPhoneCode.submitCode(code, false);
	}
	
	
	@Override
	protected void onResume() {
		AppState.onUserLogin();
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		AppState.onAppPaused();
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		normalPhoneCode.unregisterSmsHandler();
		// Sets the shared AppState.defaultCountryCode to 86 as this screen is destroyed.
		AppState.defaultCountryCode = 86;
		super.onDestroy();
	}

}
