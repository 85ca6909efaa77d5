/*
 * Verifies a phone by SMS code during password reset. On start it looks up the phone number for
 * the account passed in the "userName" extra and either fills in the phone field or disables the
 * next button. Pressing next validates the phone and code fields, submits the code and hands
 * phoneCode the reset-info URL with the account. The CleaningListener handles both kinds of reply.
 * A result that parses to a user with an _ID triggers an unlock post for that uid. Any other
 * result is treated as the unlock outcome, and success moves on to FrogetPasswordSubmitActivity
 * with the phone number.
 */
package com.example.foxconniqdemo;

import android.content.Intent;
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
import com.utils.HttpUtls;
import com.utils.ParseXMLUtils;

import java.util.HashMap;

/*
 * phoneNumber : if the server returns no phone number or only a zero string,
 * the 'next button' is disabled.
 * 
 * phoneCode : the function or method which about get validate code
 */

public class ValidateActivity extends BaseActivity implements
        View.OnClickListener, LoginEditTextView.CodeListener {

    /**
     * phoneCode also performs the network posts, shows the progress indicator and owns the SMS
     * handler released in onDestroy.
     */
    private LoginEditTextView phoneNumber, phoneCode;
    TextView findPasswordNextButton;
    /**
     * Phone number validated by the last press of next; it is forwarded to the submit screen after
     * a successful unlock.
     */
    private String phonen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validate);

        initView();
        initData();
    }

    /**
     * Does nothing for an empty account; otherwise it requests the reset info, for example
     * resetInfoUrl + "?account=abc", and parses the XML reply into a UserInfoBean.
     */
    private void getUserPhoneFromServer(final TextView tv_yc) {

        String account = getIntent().getStringExtra("userName");
        if (TextUtils.isEmpty(account)) {

        } else {
            HttpUtls.getResult1(ApiUrls.resetInfoUrl + "?account=" + account,
                    new HttpUtls.ResultListener() {

                        @Override
                        public void onSuccess(String result) {
                            UserInfoBean openBean = ParseXMLUtils.getData(result);
                            // An unparseable reply or a failed request leaves the screen
                            // unchanged.
                            if (openBean == null) {

                            } else {
                                if (TextUtils.isEmpty(openBean.MobileNumber)) {
                                    findPasswordNextButton
                                            .setEnabled(false);
                                    findPasswordNextButton
                                            .setBackgroundResource(R.drawable.btn_disabled);
                                } else {

                                    // This re-test matters only for the all-zero string, which
                                    // clears the phone field and disables next just as a missing
                                    // number does.
                                    if (!TextUtils
                                            .isEmpty(openBean.MobileNumber)
                                            && !openBean.MobileNumber
                                            .equals("00000000000")) {
                                        phoneNumber
                                                .setTextPhone1(openBean.MobileNumber);
                                    } else {

                                        findPasswordNextButton
                                                .setEnabled(false);
                                        phoneNumber.setTextPhone1("");
                                        findPasswordNextButton
                                                .setBackgroundResource(R.drawable.btn_disabled);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
        }
    }

    // Once the account is known, request the unlock; otherwise handle the unlock result
    private void initData() {
        phoneCode.setOnCleaningLisener(new LoginEditTextView.CleaningListener() {

            @Override
            public void onResult(String result) {
                UserInfoBean openBean = ParseXMLUtils.getData(result);
                // A reply without a user _ID is treated as the unlock outcome; a reply with one
                // falls through and triggers the unlock post below.
                if (openBean == null || TextUtils.isEmpty(openBean._ID)) {
                    try {
                        // The first element of the parsed answer is the message shown to the user,
                        // whatever the outcome.
                        String[] answer = ParseXMLUtils
                                .ParseResultRejister(result);
                        String response = answer[0];
                        Toast.makeText(ValidateActivity.this, response,
                                Toast.LENGTH_SHORT).show();
                        // Success is detected by searching the raw reply for "UnLockSuccess", not
                        // the parsed answer.
                        if (result.contains("UnLockSuccess")) {

                            if (phoneCode != null) {
                                phoneCode.dismissProgress();
                            }

                            phoneCode.clearInput();
                            Intent intent = new Intent(ValidateActivity.this,
                                    FrogetPasswordSubmitActivity.class);
                            intent.putExtra("phonen", phonen);
                            startActivity(intent);
                            Activityfinish();
                        } else {
                            if (phoneCode != null) {
                                phoneCode.dismissProgress();
                            }
                        }
                    } catch (Exception e) {
                        Toast.makeText(ValidateActivity.this,
                                getString(R.string.unlock_fail),
                                Toast.LENGTH_SHORT).show();
                        if (phoneCode != null) {
                            phoneCode.dismissProgress();
                        }
                    }
                    return;
                }

                HashMap<String, String> params = new HashMap<String, String>();
                String uid = openBean._ID;
                // The unlock request carries only the user's _ID as "uid".
                params.put("uid", uid);

                String url = ApiUrls.unlockUrl;
                phoneCode.sendPost(url, params);

            }
        });

    }

    @Override
    protected void onDestroy() {
        // The SMS handler is released before the superclass tears the activity down.
        phoneCode.unregisterSmsHandler();
        super.onDestroy();
    }

    private void initView() {
        findPasswordNextButton = (TextView) findViewById(R.id.tv_psd_find_next);
        findPasswordNextButton.setOnClickListener(this);
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setListener(new TitleView.OnBackClickListener() {

            @Override
            public void onBack() {
                finish();
            }
        });

        // 布局设置自适应
        int unit10 = ScreenMetrics.getWidthUnit10();
        // Horizontal margins are one width unit; the top margin is 1% of screen height, truncated,
        // so a 1920 px screen gives 19 px.
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) findPasswordNextButton
                .getLayoutParams();
        params1.setMargins(unit10, (int) (ScreenMetrics.screenHeight / 100.0F),
                unit10, 0);
        findPasswordNextButton.setTextSize(ScreenMetrics.getHeightUnit35());
        phoneNumber = (LoginEditTextView) findViewById(R.id.fl_findpassword_phonenum);

        phoneCode = (LoginEditTextView) findViewById(R.id.fl_findpassword_phone_code);
        // Registers this activity as the code listener, so codeLisener runs when a code is
        // requested.
        phoneCode.setCodeLisener(this, 1002, 4660063);

        // 字体大小适应
        TextView tvYc = (TextView) findViewById(R.id.tv_yc);
        tvYc.setTextSize(ScreenMetrics.getHeightUnit45());

        TextView tvToast = (TextView) findViewById(R.id.tv_toast);
        tvToast.setTextSize(ScreenMetrics.getHeightUnit50());
        LinearLayout.LayoutParams params0 = (LinearLayout.LayoutParams) tvToast
                .getLayoutParams();
        params0.setMargins(unit10, 0, unit10, 0);

        TextView tvSx = (TextView) findViewById(R.id.tv_sx);
        tvSx.setPadding(0, 0, unit10, 0);
        tvSx.setTextSize(ScreenMetrics.getHeightUnit50());

        TextView tvAuth = (TextView) findViewById(R.id.tv_auth);
        tvAuth.setPadding(0, 0, unit10, 0);
        tvAuth.setTextSize(ScreenMetrics.getHeightUnit50());
        // The authentication link leaves this flow for PersonValidateActivity and finishes this
        // screen.
        tvAuth.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ValidateActivity.this,
                        PersonValidateActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Runs last because its callback writes into phoneNumber and the next button, which must
        // already be bound.
        getUserPhoneFromServer(tvToast);
    }

    /**
     * Finishes the screen and resets the shared default country code.
     */
    public void Activityfinish() {

        finish();
        AppState.defaultCountryCode = 86;
    }

    @Override
    public void onClick(View v) {
        phonen = phoneNumber.validateInput();
        phoneNumber.setPhoneNumber(phonen);
        // An empty validated phone stops here, before the code field is checked.
        if (TextUtils.isEmpty(phonen)) {
            return;
        }

        String phoneValidate = phoneCode.validateInput();
        // An empty code does nothing, with no progress and no request.
        if (TextUtils.isEmpty(phoneValidate)) {
        } else {
            phoneCode.showProgress(getString(R.string.committing));

            // The code is submitted first, and then phoneCode receives the reset-info URL and the
            // account form whose reply reaches the listener set in initData.
            phoneCode.submitCode(phoneValidate, false);
            HashMap<String, String> formData = new HashMap<String, String>();
            formData.put("account", phonen);
            phoneCode.setPendingRequest(ApiUrls.resetInfoUrl, formData);
        }

    }

    @Override
    public void codeLisener() {
        // 获取验证码
        phoneCode.setPhoneNumber(phoneNumber.validateInput());
    }

}
