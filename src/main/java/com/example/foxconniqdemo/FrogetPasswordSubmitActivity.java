/*
 * Sets a new password after it is typed twice, using one of two request paths picked by intent
 * extras. With a "phonen" extra, it first posts the phone as the account to resetInfoUrl. If that
 * reply parses to a user with an _ID, the cleaning listener posts that uid and the new password to
 * resetPwdUrl. Without phonen, it posts uid, password and key from the extras straight to
 * resetPwdUrl. A reply without an _ID is treated as the final answer: its parsed message is shown,
 * and ModifyPasswordSuccess closes the screen.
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
import com.domain.UserInfoBean;
import com.utils.ParseXMLUtils;

import java.util.HashMap;

public class FrogetPasswordSubmitActivity extends BaseActivity implements View.OnClickListener{
    private LoginEditTextView passwordTextView;
    private LoginEditTextView confirmPasswordTextView;
    /**
     * One map is reused for every request, so each sender clears it before filling it.
     */
    private HashMap<String, String> params = new HashMap<String, String>();
    /**
     * Saved in onClick and read again by the listener when the chained reset request is built.
     */
    private String password;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpassword_submit);
        initView();
        initData();
    }

    private void initView() {
        TitleView titleView = (TitleView)findViewById(R.id.titleView);
        titleView.setListener(new TitleView.OnBackClickListener() {
            @Override
            public void onBack() {
                finish();
            }
        });

        int width = ScreenMetrics.getWidthUnit10();
        TextView submitView = (TextView)findViewById(R.id.tv_forget_password_submit);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)submitView.getLayoutParams();
        params.setMargins(width, (int)(ScreenMetrics.screenHeight / 100f), width, 0);
        submitView.setTextSize(ScreenMetrics.getHeightUnit35());
        submitView.setOnClickListener(this);
        passwordTextView = (LoginEditTextView)findViewById(R.id.fl_submit_password);
        confirmPasswordTextView = (LoginEditTextView)findViewById(R.id.fl_submit_confirm_password);
    }

    private void initData() {
        confirmPasswordTextView.setOnCleaningLisener(new LoginEditTextView.CleaningListener() {
            @Override
            public void onResult(String result) {
                UserInfoBean userInfo = ParseXMLUtils.getData(result);
                // A reply carrying a user _ID is the answer to the phone lookup, so the reset
                // request follows with that uid.
                if(userInfo!=null&&!TextUtils.isEmpty(userInfo._ID)){
                    params.clear();
                    params.put("uid", userInfo._ID);
                    params.put("password", password);
                    confirmPasswordTextView.sendPost(ApiUrls.resetPwdUrl, params);
                }else{
                    try {
                        // Otherwise the first parsed message is shown. Only a reply containing
                        // ModifyPasswordSuccess clears the fields and closes; if parsing throws,
                        // ref_password_fail is shown.
                        String[] mySting = ParseXMLUtils.ParseResultRejister(result);
                        Toast.makeText(FrogetPasswordSubmitActivity.this, mySting[0], Toast.LENGTH_SHORT).show();
                        if (result.contains("ModifyPasswordSuccess")) {
                            clearAll();
                            finish();
                        }
                    } catch (Exception es) {
                        Toast.makeText(FrogetPasswordSubmitActivity.this, getString(R.string.ref_password_fail), Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        password = passwordTextView.validateInput();
        if (!TextUtils.isEmpty(password)) {

        } else {
            return;
        }

        String confirmPassword = confirmPasswordTextView.validateInput();
        // The length rule is checked after the non-empty check. An 8-character password passes;
        // "abc1234" (7) is rejected.
        if (password.length() < 8) {
            Toast.makeText(FrogetPasswordSubmitActivity.this, getString(R.string.password_little), Toast.LENGTH_SHORT).show();
            return;
        }

        // The confirmation must be non-empty and exactly equal, case included.
        if (!TextUtils.isEmpty(confirmPassword) && confirmPassword.equals(password)) {

        } else {
            Toast.makeText(FrogetPasswordSubmitActivity.this, getString(R.string.password_double_unlike), Toast.LENGTH_SHORT).show();
            return;
        }
        // The phonen extra is present only when coming from phone verification; then the account
        // is looked up first.
        if (getIntent().getStringExtra("phonen") != null) {
            params.clear();
            params.put("account", getIntent().getStringExtra("phonen"));
            confirmPasswordTextView.showProgress(getString(R.string.sumbit_ing));
            confirmPasswordTextView.sendPost(ApiUrls.resetInfoUrl, params);
        } else {
            params.clear();
            confirmPasswordTextView.showProgress(getString(R.string.sumbit_ing));
            // Missing userid or key extras are sent as empty strings instead of being left out.
            params.put("uid", getIntent().getStringExtra("userid") == null ? "" : getIntent().getStringExtra("userid"));
            params.put("password", password);
            params.put("key", getIntent().getStringExtra("key") == null ? "" : getIntent().getStringExtra("key"));
            confirmPasswordTextView.sendPost(ApiUrls.resetPwdUrl, params);
        }
    }

    public void clearAll(){
        passwordTextView.clearInput();
        confirmPasswordTextView.clearInput();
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
}
