/*
 * Checks a user's account and ID card number as a step in unlocking the account, and opens the
 * password reset page when the server confirms them. Submit reads both inputs, stops if either is
 * empty, then posts them through the ID card field's own sendPost to idcMatchUrl. The reply
 * reaches the listener set in initData. initView must run first, because it looks up that field.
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
import com.domain.UserInfoBean;
import com.utils.ParseXMLUtils;
import com.utils.ToastUtils;

import java.util.HashMap;

/**
 * 用户解锁中的信息核对页面
 */
public class PersonValidateActivity extends BaseActivity implements View.OnClickListener{
    private LoginEditTextView accountTextView;
    private LoginEditTextView idCardTextView;
    private String account;
    /**
     * Reused across submits; each submit overwrites the same two keys.
     */
    private HashMap<String,String> params = new HashMap<>();

    /**
     * A reply parsed to a bean with both an id and an auth value counts as a match. The auth goes
     * out as "key", the id as "userid", and this page closes so back skips it. Otherwise the first
     * string from ParseResultRejister is shown, or the generic unlock failure text if that parse
     * throws.
     */
    private void initData() {
        idCardTextView.setOnCleaningLisener(new LoginEditTextView.CleaningListener() {
            @Override
            public void onResult(String result) {
                UserInfoBean bean = ParseXMLUtils.getData(result);
                if (bean != null&&!TextUtils.isEmpty(bean._ID) && !TextUtils.isEmpty(bean.auth)) {
                    ToastUtils.showToast(PersonValidateActivity.this,getString(R.string.id_credit_check_suc));
                    // 跳转到 重置密码页面
                    Intent intent = new Intent(PersonValidateActivity.this,FrogetPasswordSubmitActivity.class);
                    intent.putExtra("key",bean.auth);
                    intent.putExtra("userid",bean._ID);
                    startActivity(intent);
                    finish();
                } else {
                    try {
                        String[] results = ParseXMLUtils.ParseResultRejister(result);
                        ToastUtils.showToast(PersonValidateActivity.this, results[0]);
                    } catch (Exception e) {
                        ToastUtils.showToast(PersonValidateActivity.this,getString(R.string.unlock_fail));
                    }
                }
            }
        });

    }

    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setListener(new TitleView.OnBackClickListener() {
            @Override
            public void onBack() {
                finish();
            }
        });
        // Submit gets side margins of getWidthUnit10 and a top margin of a hundredth of the screen
        // height, e.g. 19 px on a 1920 px screen.
        int space = ScreenMetrics.getWidthUnit10();
        TextView submit = (TextView) findViewById(R.id.tv_forget_password_submit);
        ((LinearLayout.LayoutParams)submit.getLayoutParams()).setMargins(space,((int) (ScreenMetrics.screenHeight / 100.f)),space,0);
        submit.setTextSize(ScreenMetrics.getHeightUnit35());


        submit.setOnClickListener(this);

        accountTextView = (LoginEditTextView) findViewById(R.id.fl_username);

        idCardTextView = (LoginEditTextView) findViewById(R.id.fl_auth_number);

    }
    public void  clearAll(){
        accountTextView.clearInput();
        idCardTextView.clearInput();

    }

    @Override
    public void onClick(View v) {

        // An empty validateInput result stops the submit. The account is checked before the ID
        // card, and its value is kept in the field.
        account = accountTextView.validateInput();
        if (TextUtils.isEmpty(account)){
            return;
        }
        String idCard = idCardTextView.validateInput();
        if(TextUtils.isEmpty(idCard)){
            return;
        }
        if(!TextUtils.isEmpty(idCard)){

            params.put("account",account);
            params.put("idCard",idCard);
            // Shows progress on the ID card field before posting; the reply is handled by the
            // listener from initData.
            idCardTextView.showProgress(getString(R.string.committing));
            idCardTextView.sendPost(ApiUrls.idcMatchUrl,params);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personvalidate);
        initView();
        initData();
    }

    /**
     * Makes the same AppState call before the base class as ObsoleteTaskActivity does on resume,
     * and onPause mirrors it.
     */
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
