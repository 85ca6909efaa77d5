/*
 * Collects a phone verification code and reports the outcome through the static lisnP callback,
 * which a caller sets with setOnGetPermitlisen. The phone number comes from the userphone intent
 * extra. When an account extra is present, the code is submitted together with a pending request
 * to modifyMobileUrl; otherwise the code is submitted alone. When phoneCode reports the code
 * verified, the callback gets true, a device request goes to modifyDevUrl and the screen closes;
 * leaving by the title's back arrow or the back key gives false.
 */
package com.example.foxconniqdemo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.MyApplication.BaseActivity;
import com.MyApplication.MyApplication;
import com.app.config.ApiUrls;
import com.app.state.AppState;
import com.app.state.BigDataUploader;
import com.app.state.ScreenMetrics;
import com.utils.HttpUtls;
import com.utils.ParseXMLUtils;
import com.utils.ToastUtils;
import com.utils.UserInfoUtil;

import java.util.HashMap;

/**
 * 课程权限、授权页面类
 *
 */
public class CoursePermitActivity extends BaseActivity implements View.OnClickListener, LoginEditTextView.CodeListener {

    private LoginEditTextView phoneNumber, phoneCode;
    private String phonen;
    /**
     * Static, so it outlives this Activity until removeLisen clears it or another listener
     * replaces it.
     */
    public static BooleanCallback lisnP;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_permit);
        initView();
        initData();
    }

    /** 初始化数据 */
    private void initData() {
        phoneCode.setCodeRightLisener(new LoginEditTextView.CodeRightListener() {

            @Override
            public void onVerified() {
                // The device request is sent only when a listener is set; the screen closes either
                // way.
                if (lisnP != null) {
                    lisnP.onBooleanResult(true);
                    sendDiv();
                }
                finish();
            }
        });
        phoneCode.setOnCleaningLisener(new LoginEditTextView.CleaningListener() {
            @Override
            public void onResult(String result) {
                // The reply counts as success only if it contains ModifyMobileSuccess. Otherwise
                // the first string ParseXMLUtils extracts is shown, or a generic failure text if
                // parsing throws, and the code field is cleared for another try.
                if (result.contains("ModifyMobileSuccess")) {
                    ToastUtils.showToast(CoursePermitActivity.this, getString(R.string.phone_bd_suc));
                    finish();
                } else {
                    try {
                        String[] resu = ParseXMLUtils.ParseResultRejister(result);
                        ToastUtils.showToast(CoursePermitActivity.this, resu[0]);
                        phoneCode.clearInput();
                    } catch (Exception e) {
                        ToastUtils.showToast(CoursePermitActivity.this, getString(R.string.bind_phone_fail));
                        phoneCode.clearInput();
                    }
                }
            }
        });

    }

    /** 初始化控件 */
    private void initView() {
        TextView mNext = (TextView) findViewById(R.id.tv_psd_find_next);
        mNext.setOnClickListener(this);
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setListener(new TitleView.OnBackClickListener() {
            @Override
            public void onBack() {
                if (lisnP != null) {
                    lisnP.onBooleanResult(false);
                }
                finish();
            }
        });
        int leftMargin = ScreenMetrics.getWidthUnit10();
        int topMargin = (int) (ScreenMetrics.screenHeight / 100f);
        LinearLayout.LayoutParams mNextParams = (LinearLayout.LayoutParams) mNext.getLayoutParams();
        mNextParams.setMargins(leftMargin, topMargin, leftMargin, 0);
        mNext.setTextSize(ScreenMetrics.getHeightUnit35());

        phoneNumber = (LoginEditTextView) findViewById(R.id.fl_course_permit_phonenum);
        phoneNumber.setTextPhone(getIntent().getStringExtra("userphone"));
        phoneCode = (LoginEditTextView) findViewById(R.id.fl_findpassword_phone_code);
        // Registers this Activity as the CodeListener, whose codeLisener copies the validated
        // number into phoneCode.
        phoneCode.setCodeLisener(this, 1003, 11069386);
    }

    public static void removeLisen() {
        lisnP = null;
    }

    /** 绑定手机号 */
    private void addPhoneNum(String code) {
        // Submits with false, unlike the plain path in onClick, and hands phoneCode the
        // modifyMobileUrl request with account and mobile; onClick sets phonen before this runs.
        phoneCode.submitCode(code, false);
        HashMap<String, String> pendingParams = new HashMap<String, String>();
        pendingParams.put("account", getIntent().getStringExtra("account"));
        pendingParams.put("mobile", phonen);
        phoneCode.setPendingRequest(ApiUrls.modifyMobileUrl, pendingParams);
    }

    @Override
    protected void onDestroy() {
        phoneCode.unregisterSmsHandler();
        // Resets the shared default country code as the screen goes away.
        AppState.defaultCountryCode = 86;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The number is read from the intent on every click, not from the input field; with no
        // number nothing is sent.
        phonen = getIntent().getStringExtra("userphone");
        phoneNumber.setPhoneNumber(phonen);
        if (TextUtils.isEmpty(phonen)) {
            return;
        }
        String code = phoneCode.validateInput();
        // An empty result from validateInput means there is no usable code, so nothing is
        // submitted and no progress is shown.
        if (!TextUtils.isEmpty(code)) {
            phoneCode.showProgress(getString(R.string.committing));
            if (!TextUtils.isEmpty(getIntent().getStringExtra("account"))) {

                addPhoneNum(code);
            } else {
                phoneCode.submitCode(code, true);
            }
        }
    }

    @Override
    public void codeLisener() {
        phoneCode.setPhoneNumber(phoneNumber.validateInput());
    }

    @Override
    public void onBackPressed() {
        if (lisnP != null) {
            lisnP.onBooleanResult(false);
        }
        super.onBackPressed();
    }

    /** 获取授权权限 */
    private void sendDiv() {
        HashMap<String, String> par = new HashMap<String, String>();

        String userId = UserInfoUtil.getUserId(MyApplication.getContext());
        par.put("uid", userId);
        // A null device id is sent as an empty string.
        String uuid = BigDataUploader.getDeviceId() == null ? "" : BigDataUploader.getDeviceId();
        par.put("device", uuid);
        // Falls back to "GAT=" plus the user id when smsAuth is null.
        String key = AppState.smsAuth != null ? AppState.smsAuth.toString()
                : "GAT=" + UserInfoUtil.getUserId(MyApplication.getContext());
        par.put("key", key);

        // The reply is ignored on both success and failure.
        HttpUtls.getResult(this, ApiUrls.modifyDevUrl, par, new HttpUtls.ResultListener() {

            @Override
            public void onSuccess(String data) {

            }

            @Override
            public void onFailure() {

            }
        });
    }

    protected void onPause() {
        AppState.onAppPaused();
        super.onPause();
    }

    protected void onResume() {
        AppState.onUserLogin();
        super.onResume();
    }

    public static void setOnGetPermitlisen(BooleanCallback listener) {
        lisnP = listener;
    }
}
