/*
 * Verifies a phone number by SMS code for one of two purposes, chosen by the "account" intent
 * extra. Without it, the code is submitted with true; once the field reports it verified, the
 * screen closes and opens FrogetPasswordSubmitActivity with the number. With an account, the code
 * is submitted with false and a modifyMobileUrl request carrying account and mobile is attached to
 * the field. Its reply comes back through the cleaning listener. codeLisener feeds the current
 * phone number to the code field.
 */
package com.example.foxconniqdemo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.MyApplication.BaseActivity;
import com.app.config.ApiUrls;
import com.app.state.AppState;
import com.app.state.ScreenMetrics;
import com.utils.ParseXMLUtils;
import com.utils.ToastUtils;

import java.util.HashMap;

public class FrogetPasswordActivity extends BaseActivity implements View.OnClickListener, LoginEditTextView.CodeListener{
    private LoginEditTextView phoneNumber;
    private LoginEditTextView phoneCode;
    private TextView auth;
    /**
     * Holds the number captured at the last submit click; addPhoneNum and onVerified both read it.
     */
    private String phonen;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpassword);
        initView();
        initData();
    }

    /**
     * Submits the code with false, then attaches the mobile-change request to the field as
     * pending, built from the account extra and phonen.
     */
    private void addPhoneNum(String code){
        phoneCode.submitCode(code, false);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("account", getIntent().getStringExtra("account"));
        params.put("mobile", phonen);
        phoneCode.setPendingRequest(ApiUrls.modifyMobileUrl, params);
    }

    private void initData() {
        phoneCode.setCodeRightLisener(new LoginEditTextView.CodeRightListener() {
            @Override
            public void onVerified() {
                finish();
                // Passes the verified number on as "phonen", which makes the next screen look the
                // account up by phone.
                Intent intent = new Intent(FrogetPasswordActivity.this, FrogetPasswordSubmitActivity.class);
                intent.putExtra("phonen", phonen);
                startActivity(intent);
            }
        });
        phoneCode.setOnCleaningLisener(new LoginEditTextView.CleaningListener() {
            @Override
            public void onResult(String result) {
                // ModifyMobileSuccess closes the screen. Any other reply is parsed, and its first
                // message is shown; if parsing throws, the generic bind-failure text is shown.
                // Either way the code field is cleared.
                if(result.contains("ModifyMobileSuccess")){
                    ToastUtils.showToast(FrogetPasswordActivity.this, getString(R.string.phone_bd_suc));
                    finish();
                }else{
                    try {
                        String mySting[] = ParseXMLUtils.ParseResultRejister(result);
                        ToastUtils.showToast(FrogetPasswordActivity.this, mySting[0]);
                        phoneCode.clearInput();
                    } catch (Exception es) {
                        ToastUtils.showToast(FrogetPasswordActivity.this, getString(R.string.bind_phone_fail));
                        phoneCode.clearInput();
                    }
                }
            }
        });
    }

    private void initView() {
        TextView submitView = (TextView)findViewById(R.id.tv_psd_find_next);
        submitView.setOnClickListener(this);
        TitleView titleView = (TitleView)findViewById(R.id.titleView);
        titleView.setListener(new TitleView.OnBackClickListener() {
            @Override
            public void onBack() {
                finish();
            }
        });
        int width = ScreenMetrics.getWidthUnit10();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)submitView.getLayoutParams();
        params.setMargins(width, (int)(ScreenMetrics.screenHeight / 100f), width, 0);
        submitView.setTextSize(ScreenMetrics.getHeightUnit35());
        phoneNumber = (LoginEditTextView)findViewById(R.id.fl_findpassword_phonenum);
        phoneCode = (LoginEditTextView)findViewById(R.id.fl_findpassword_phone_code);
        // Registers this Activity as the code field's CodeListener with the two numeric arguments
        // given.
        phoneCode.setCodeLisener(this, 1001, 12300695);

        auth = (TextView)findViewById(R.id.tv_auth);
        auth.setPadding(0, 0, width, 0);
        auth.setTextSize(ScreenMetrics.getHeightUnit50());
        auth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the identity-validation screen instead and closes this one.
                Intent intent = new Intent(FrogetPasswordActivity.this,PersonValidateActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        phonen = phoneNumber.validateInput();
        // The number is also stored on the phone field itself, before the empty check.
        phoneNumber.setPhoneNumber(phonen);
        if(!TextUtils.isEmpty(phonen)){
        }else{
            return;
        }

        String code = phoneCode.validateInput();
        if(!TextUtils.isEmpty(code)){
            phoneCode.showProgress(getString(R.string.committing));
            // A non-empty account extra selects the mobile-change path; otherwise the code is
            // submitted with true for password-reset verification.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("account"))) {
                addPhoneNum(code);
            } else {
                phoneCode.submitCode(code, true);
            }
        }else{

            return;
        }
    }

    @Override
    public void codeLisener() {
        phoneCode.setPhoneNumber(phoneNumber.validateInput());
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
        phoneCode.unregisterSmsHandler();
        // Restores the shared AppState.defaultCountryCode to 86 when this screen is destroyed.
        AppState.defaultCountryCode = 86;
        super.onDestroy();
    }
}
