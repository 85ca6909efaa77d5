/*
 * Screen that binds a phone number to an account after the user enters the number and an SMS
 * verification code. Tapping next validates both fields. Depending on the "type", "account" and
 * "log" intent extras, it either submits the code alone or pairs it with a pending request to a
 * bind endpoint. The reply text reaches the listener set in initData. A success reply then reports
 * the number through the static callback, fetches and caches user info, or just closes, while a
 * "number exists" reply offers a forced bind through fouceBindPhone. Leaving the screen by back
 * navigation works only when the IsSettion extra is true.
 */
package com.example.foxconniqdemo;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.MyApplication.BaseActivity;
import com.app.config.ApiUrls;
import com.app.state.AppFlags;
import com.app.state.AppState;
import com.app.state.ScreenMetrics;
import com.bean.User_Info;
import com.domain.UserInfoBean;
import com.utils.DataBaseOpenHelper;
import com.utils.DialogUtil;
import com.utils.HttpUtls;
import com.utils.ParseXMLUtils;
import com.utils.ProgressDialogUtils;
import com.utils.ToastUtils;
import com.utils.UserInfoUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener, LoginEditTextView.CodeListener {

	private LoginEditTextView phoneNumber;
	private LoginEditTextView phoneCode;
	/**
	 * Number captured by the last tap on next, after validation. It is read later by the add*
	 * methods, the success callback and the forced bind, and stays null until the first tap.
	 */
	private String phonen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bindphone);

		initView();

		initData();
	}

	/**
	 * Dispatches on the reply text by substring. Success strings from any of the three bind
	 * endpoints count alike; the "exists" strings open a dialog; anything else is parsed as an
	 * error.
	 */
	private void initData() {
		phoneCode.setOnCleaningLisener(new LoginEditTextView.CleaningListener() {

			@Override
			public void onResult(String result) {
				if (result.contains("ModifyMobileSuccess")
						|| result.contains("CorrelateSuccess") || result.contains("ActiveSuccess")) {

					ToastUtils.showToast(BindPhoneActivity.this,
							getString(R.string.phone_bd_suc));

					// A registered callback takes priority: it receives the bound number and the
					// screen closes without fetching user info, even when a type extra is present.
					if (lisener1 != null) {
						lisener1.onStringResult(phonen);
						finish();
					} else {
						// The progress dialog shown here is dismissed by getUserinfo in both its
						// success and failure callbacks.
						if (!TextUtils.isEmpty(getIntent().getStringExtra("type"))) {
							ProgressDialogUtils.displayProgressDialog(BindPhoneActivity.this,
									getString(R.string.get_userinfo_ing));
							getUserinfo();
						} else {
							finish();
						}
					}
				}else if(result.contains("ActiveMobileExists") || result.contains("MobileExists")){
					// The positive button retries with fouceBindPhone using the already captured
					// phonen; the negative button does nothing, so the screen stays open with its
					// input intact.
					DialogUtil.dialog_2s(BindPhoneActivity.this, getString(R.string.number_binded)+getString(R.string.if_bind_ing), getString(R.string.continues), getString(R.string.give_up));
					DialogUtil.setOnButClickLisener(new DialogUtil.OnButClickLisener() {
						
						@Override
						public void onPositiveClickLisener() {
							fouceBindPhone();
						}
						
						@Override
						public void onNegativeClickLisener() {
						}
					});
				} else {

					try {
						// The first parsed element is shown as the message. Any exception here,
						// including one from an empty array, falls back to the generic failure
						// text; both paths clear the code field so a fresh code must be entered.
						String resultP[] = ParseXMLUtils.ParseResultRejister(result);

						ToastUtils.showToast(BindPhoneActivity.this, resultP[0]);
						phoneCode.clearInput();
					} catch (Exception e) {
						ToastUtils.showToast(BindPhoneActivity.this,
								getString(R.string.bind_phone_fail));
						phoneCode.clearInput();
					}

				}
			}
		});

	}

	/**
	 * Static, so it is shared by every instance and outlives the activity. Only setbindPhone
	 * assigns it, and this class never clears it, so a callback set earlier still fires on later
	 * binds.
	 */
	private static StringCallback lisener1;
	
	public static void setbindPhone(StringCallback lisener) {

		lisener1 = lisener;

	}
	
	/**
	 * Requests user info for the uid and type extras and, when the parsed reply carries
	 * LoginSuccess, marks the user logged in, publishes it to AppState and caches it in SQLite.
	 */
	private void getUserinfo() {
		String uid = getIntent().getStringExtra("uid");
		String type = getIntent().getStringExtra("type");
		String url = ApiUrls.getThirdUrl;
		HashMap<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("uid", uid);
		mapParams.put("type", type);

		HttpUtls.getResult(this, url, mapParams, new HttpUtls.ResultListener() {

			@Override
			public void onSuccess(String result) {
				ProgressDialogUtils.dismissProgressDialog();
				UserInfoBean userInfo = ParseXMLUtils.getData(result);
				if (userInfo != null && userInfo.Result != null && userInfo.Result.contains("LoginSuccess")) {

					ToastUtils.showToast(BindPhoneActivity.this, getString(R.string.login_suc));
					finish();

					try {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						// getCurrentFocus can return null; the empty catch swallows that or any
						// other error so the login steps below still run.
						imm.hideSoftInputFromWindow(BindPhoneActivity.this.getCurrentFocus()
								.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					} catch (Exception e) {
					}

					userInfo.isloogin = true;
					// Login time is stored as epoch milliseconds.
					userInfo.logindate = new Date().getTime();
					AppState.userInfo = userInfo;
					AppFlags.userInfoChanged = true;
					cacheUserInfo2Sqlite(userInfo);

					finish();

				} else {

					// Error codes are matched against the raw reply, so they work even when
					// parsing returned null.
					if (result.contains("AccountError")) {
						ToastUtils.showToast(BindPhoneActivity.this,
								getString(R.string.user_unexist));
					} else if (result.contains("PasswordError")) {
						ToastUtils.showToast(BindPhoneActivity.this,
								getString(R.string.password_error));
					} else {
						ToastUtils.showToast(BindPhoneActivity.this,
								getString(R.string.login_fail));
					}
				}
			}

			@Override
			public void onFailure() {
				ProgressDialogUtils.dismissProgressDialog();
				ToastUtils.showToast(BindPhoneActivity.this,
						getString(R.string.refresh_login_account_fail));
			}
		});
	}
	
	/**
	 * Writes one userinfo row into the "user" database (version 1), building the create-table SQL
	 * from UserInfoBean's fields. It also updates the company selection in AppState.
	 */
	private void cacheUserInfo2Sqlite(UserInfoBean getUserInfo) {
		ArrayList<String> list = new ArrayList<String>();
		String sql = DataBaseOpenHelper.createTable("userinfo", UserInfoBean.class);
		list.add(sql);
		DataBaseOpenHelper mDataBaseOpenHelper = DataBaseOpenHelper.getInstance(
				getApplicationContext(), "user", 1, list);
		ContentValues values = new ContentValues();
		User_Info.setUser(getUserInfo.UserName);
		// Splits on commas and selects the first id, e.g. "12,40" gives ["12","40"] and companyId
		// "12". An empty string gives [""], so companyId becomes ""; a null companyIds throws here
		// before anything is inserted.
		AppState.companyIds = getUserInfo.companyIds.split(",");
		AppState.companyId = AppState.companyIds[0];
		AppState.companyIdsLoaded = true;
		values.put("_ID", getUserInfo._ID);
		values.put("Sex", getUserInfo.Sex);
		values.put("companyIds", getUserInfo.companyIds);
		values.put("MobileNumber", getUserInfo.MobileNumber);
		values.put("actCompanyId", getUserInfo.actCompanyId);
		values.put("Result", getUserInfo.Result);
		values.put("NiceName", getUserInfo.NiceName);
		values.put("isloogin", getUserInfo.isloogin);
		values.put("logindate", getUserInfo.logindate);
		// The stored username gets an "@" prefix, e.g. "u1" is stored as "@u1".
		values.put("username", "@"+getUserInfo.UserName);
		values.put("icon", getUserInfo.icon);
		values.put("signature", getUserInfo.signature);

		mDataBaseOpenHelper.insert("userinfo", values);
		mDataBaseOpenHelper.clear();
	}

	private void initView() {
		TextView mNext = (TextView) findViewById(R.id.tv_psd_find_next);
		mNext.setOnClickListener(this);
		TextView videoc_title = (TextView) findViewById(R.id.videoc_title);
		videoc_title.setTextSize(ScreenMetrics.getHeightUnit35());
		ImageView backvideo = (ImageView) findViewById(R.id.backvideo);
		backvideo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(getIntent().getBooleanExtra("IsSettion", false)){
					finish();
				}else{
					ToastUtils.showToast(BindPhoneActivity.this, getString(R.string.bind_phone_right));
				}
				
			}
			
		});
		int margin = ScreenMetrics.getWidthUnit10();
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mNext.getLayoutParams();
		// Top margin is 1% of screen height, truncated, e.g. 1920 gives 19.
		lp.setMargins(margin, (int) (ScreenMetrics.screenHeight / 100.0f), margin, 0);
		mNext.setTextSize(ScreenMetrics.getHeightUnit35());
		phoneNumber = (LoginEditTextView) findViewById(R.id.fl_findpassword_phonenum);
		phoneCode = (LoginEditTextView) findViewById(R.id.fl_findpassword_phone_code);
		phoneCode.setCodeLisener(this, 1004, 4660064);
	}

	/**
	 * Supplies the code field with whatever the phone field currently validates to, which may be
	 * empty.
	 */
	@Override
	public void codeLisener() {
		phoneCode.setPhoneNumber(phoneNumber.validateInput());
	}

	/**
	 * Phone validation runs first and an empty result stops here. An empty code does nothing
	 * further, so no request is sent.
	 */
	@Override
	public void onClick(View v) {
		
		phonen = phoneNumber.validateInput();
		phoneNumber.setPhoneNumber(phonen);
		
		if(TextUtils.isEmpty(phonen)){
			return;
		}
		String code = phoneCode.validateInput();
		if (!TextUtils.isEmpty(code)) {
			phoneCode.showProgress(getString(R.string.committing));
			// The type extra takes precedence over the account extra and returns before it is
			// checked.
			if (!TextUtils.isEmpty(getIntent().getStringExtra("type"))) {
				addATPhoneNum(code);
				return;
			}
			
			if (!TextUtils.isEmpty(getIntent().getStringExtra("account"))) {
				if(!TextUtils.isEmpty(getIntent().getStringExtra("log"))){
					addNullPhoneNum(code);
				}else{
					addPhoneNum(code);
				}
			}else{
				// Without an account extra, the code is submitted with true and no pending request
				// is set.
				phoneCode.submitCode(code, true);
			}

			
		}

	}
	
	/**
	 * Account path with the log extra. It submits the code with false and attaches a request to
	 * ApiUrls.activeUrl carrying the account extra and phonen.
	 */
	private void addNullPhoneNum(String code) {

		phoneCode.submitCode(code, false);

		String pendingURL = ApiUrls.activeUrl;
		HashMap<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("account", getIntent().getStringExtra("account"));
		mapParams.put("mobile", phonen);

		phoneCode.setPendingRequest(pendingURL, mapParams);

	}
	
	
	/**
	 * Account path without the log extra: the same as addNullPhoneNum but aimed at
	 * ApiUrls.modifyMobileUrl.
	 */
	private void addPhoneNum(String code) {

		phoneCode.submitCode(code, false);

		String pendingURL = ApiUrls.modifyMobileUrl;
		HashMap<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("account", getIntent().getStringExtra("account"));
		mapParams.put("mobile", phonen);

		phoneCode.setPendingRequest(pendingURL, mapParams);

	}
	
	/**
	 * Type path: attaches a request to ApiUrls.correlatedUrl carrying the uid and type extras plus
	 * phonen.
	 */
	private void addATPhoneNum(String code) {

		phoneCode.submitCode(code, false);

		String pendingURL = ApiUrls.correlatedUrl;
		String uid = getIntent().getStringExtra("uid");
		String type = getIntent().getStringExtra("type");
		HashMap<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("uid", uid);
		mapParams.put("type", type);
		mapParams.put("mobile", phonen);

		phoneCode.setPendingRequest(pendingURL, mapParams);

	}
	
	
	String uid;
	private void fouceBindPhone() {

		// The stored user id wins; AppState.pendingUserId is used only when that id is empty or
		// null.
		uid = TextUtils.isEmpty(UserInfoUtil.getUserId(this)) ? AppState.pendingUserId : UserInfoUtil
				.getUserId(this);
		String pendingURL = ApiUrls.compelMobileUrl;

		HashMap<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("uid", uid);
		mapParams.put("mobile", phonen);

		HttpUtls.getResult(this, pendingURL, mapParams, new HttpUtls.ResultListener() {

			@Override
			public void onSuccess(String result) {
				// Only a reply carrying a success string counts as bound.
				if (!result.contains("Success")) {
					ToastUtils.showToast(BindPhoneActivity.this, getString(R.string.bind_phone_fail));
					return;
				}
				ToastUtils.showToast(BindPhoneActivity.this, getString(R.string.bind_phone_suc));
				if (lisener1 != null) {

					lisener1.onStringResult(phonen);
				}
				finish();

				// The pending id is cleared only on a successful forced bind; failures keep it for
				// a retry.
				AppState.pendingUserId = null;
			}

			@Override
			public void onFailure() {
				ToastUtils.showToast(BindPhoneActivity.this, getString(R.string.bind_phone_fail));

			}
		});

	}
	
	@Override
	protected void onDestroy() {
		phoneCode.unregisterSmsHandler();
		// Resets the shared default country code to 86 whenever this screen is destroyed.
		AppState.defaultCountryCode = 86;
		super.onDestroy();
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

	@Override
	public void onBackPressed() {
		// Back is refused with a hint unless the IsSettion extra is true.
		if(getIntent().getBooleanExtra("IsSettion", false)){
			super.onBackPressed();
		}else{
			ToastUtils.showToast(BindPhoneActivity.this, getString(R.string.bind_phone_right));
		}
		
	}
}
