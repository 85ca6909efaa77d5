/*
 * Collects job number, join date, password, phone number and SMS code for registration, and hands
 * the code check to the code field. On submit, the fields are validated top to bottom, and the
 * first empty result stops the click. The code field asks this Activity, through codeLisener, for
 * the phone number and country code, and its cleaning callback wipes every input. The lifecycle
 * hooks report foreground changes to AppState and unregister the field's SMS handler on destroy.
 */
package com.example.foxconniqdemo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.MyApplication.BaseActivity;
import com.app.state.AppState;
import com.app.state.ScreenMetrics;

import java.util.HashMap;

public class FoxconnUserRegisterActivity extends BaseActivity implements View.OnClickListener,LoginEditTextView.CodeListener {
    private LoginEditTextView jobNumber;
    private LoginEditTextView joinDate;
    private LoginEditTextView foxPassword;
    private LoginEditTextView foxPhoneNumber;
    private LoginEditTextView foxPhoneCode;
    private HashMap<String, String> params = new HashMap<String, String>();
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foxconnuser_register);
        initView();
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
        TextView submitView = (TextView)findViewById(R.id.tv_register);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)submitView.getLayoutParams();
        // Side margins are one width unit, and the top margin is 1% of the screen height; for
        // example, 1920 px gives 19 px.
        params.setMargins(width, (int)(ScreenMetrics.screenHeight / 100f), width, 0);
        submitView.setTextSize(ScreenMetrics.getHeightUnit35());
        submitView.setOnClickListener(this);

        jobNumber = (LoginEditTextView)findViewById(R.id.fl_jobnumber);
        joinDate = (LoginEditTextView)findViewById(R.id.fl_join_date);
        foxPassword = (LoginEditTextView)findViewById(R.id.fl_fox_password);
        foxPhoneNumber = (LoginEditTextView)findViewById(R.id.fl_fox_phone_number);
        foxPhoneCode = (LoginEditTextView)findViewById(R.id.fl_fox_phone_code);
        foxPhoneCode.setOnCleaningLisener(new LoginEditTextView.CleaningListener() {
            @Override
            public void onResult(String result) {
                // The callback's result string is ignored; every field is cleared.
                cleanAll();
            }
        });
        // Registers this Activity as the code field's CodeListener, with both numeric arguments
        // set to 0.
        foxPhoneCode.setCodeLisener(this, 0,0);
    }
    @Override
    public void codeLisener() {
        // Copies the current phone number and its country code into the code field, so a code
        // request uses what is typed now.
        foxPhoneCode.setPhoneNumber(foxPhoneNumber.validateInput());
        foxPhoneCode.setCountryCode(foxPhoneNumber.getCountryCode());
    }
    @Override
    public void onClick(View v) {
        // Each validateInput result must be non-empty, or the click ends there and later fields
        // are not checked. The empty if-blocks just fall through to the next field.
        String job_number = jobNumber.validateInput();
        if(!TextUtils.isEmpty(job_number)){

        }else{
            return;
        }

        String join_date = joinDate.validateInput();
        if(!TextUtils.isEmpty(join_date)){

        }else{
            return;
        }

        String fox_password = foxPassword.validateInput();
        if(!TextUtils.isEmpty(fox_password)){

        }else{
            return;
        }

        phone = foxPhoneNumber.validateInput();
        if(!TextUtils.isEmpty(phone)){

        }else{
            return;
        }

        String code = foxPhoneCode.validateInput();
        if(!TextUtils.isEmpty(code)){
            // The code is submitted with false only after all five fields passed, and a progress
            // message is shown while it is checked.
            foxPhoneCode.submitCode(code, false);
            foxPhoneCode.showProgress(getString(R.string.startuping));
        }else{
            return;
        }
    }

    private void cleanAll(){
        jobNumber.clearInput();
        joinDate.clearInput();
        foxPassword.clearInput();
        foxPhoneNumber.clearInput();
        foxPhoneCode.clearInput();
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
        foxPhoneCode.unregisterSmsHandler();
        // Restores the shared AppState.defaultCountryCode to 86 when this screen is destroyed.
        AppState.defaultCountryCode = 86;
        super.onDestroy();
    }
}
