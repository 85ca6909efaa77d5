/*
 * Lets the stored user change the account password. The submit listener checks the old password,
 * the new password's length and its repeat, then shows a modal progress dialog and posts message
 * 275. The handler answers 275 by running the change request on a worker thread, which reports
 * back with 18 (the server's text) or 273 (a parse failure). The handler is created on the main
 * thread, so it is where results reach the views. getcode can register an SMS callback that feeds
 * 275 and 274 into the same handler, and the country dialog sets mCountryCode.
 */
package com.example.foxconniqdemo.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.MyApplication.BaseActivity;
import com.MyApplication.MyApplication;
import com.app.state.AppState;
import com.app.state.ScreenMetrics;
import com.example.foxconniqdemo.R;
import com.utils.ToastUtils;
import com.utils.UserInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

public class SetPassword extends BaseActivity {
    private EditText beforpassword;
    private EditText password1, password2;
    private TextView Up_Submitbtn;
    private EditText telephoneNumber;
    private EditText codenum;
    private TextView SendCode;
    Handler handler;
    ProgressDialog progressDialog;
    String phoneString;
    String befps;
    String newPassword;
    /**
     * Static countdown timer shared by all instances; message 274 cancels it, and message 1 clears
     * the reference once the count reaches 0.
     */
    private static Timer timer;
    /**
     * Set to true when the SMS SDK reports a verified code, whatever the value of index; being
     * static, it outlives this activity instance.
     */
    static boolean isApprove;
    /**
     * Static reference to the live activity, used as the dialog context in showCountryDialog; it
     * is set in onCreate and cleared in onDestroy.
     */
    static Context mcontext;
    /**
     * Only when this is 1 do SMS results post 275 or 274; message 274 sets it back to 0.
     */
    int index;
    private AlertDialog dialog;
    private EditText country3;
    /**
     * Dialling code sent with the phone number, 86 until the user picks an entry in the country
     * dialog.
     */
    private int mCountryCode = 86;
    String responseText;
    String string;

    /**
     * Shows the country list with the first entry preselected; picking an entry closes the dialog,
     * stores the code and shows it as "+<code>" in country3.
     */
    private void showCountryDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
        builder.setTitle(getString(R.string.please_select_country));
        // countryNameList and countryNumberList are read with the same position, so both arrays must stay
        // in the same order.
        builder.setSingleChoiceItems(AppState.countryNameList, 0, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int position) {
                dialog.dismiss();
                mCountryCode = AppState.countryNumberList[position];
                country3.setText("+" + AppState.countryNumberList[position]);
            }
        });
        // The size is applied after show(), to the attributes of the window the dialog is using.
        dialog = builder.create();
        dialog.show();
        android.view.WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // The cast binds to screenWidth before the arithmetic, so the rest is integer math: a
        // width of 1080 gives 1080 * 3 / 4 = 810 pixels.
        layoutParams.width = (int) ScreenMetrics.screenWidth * 3 / 4;
        layoutParams.height = (int) ScreenMetrics.screenHeight * 3 / 4;
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Registers an SMSSDK callback. A verified code posts 275 to start the password change, and
     * any failed SMS event posts 274 to reset the form, but both happen only while index is 1.
     */
    public void getcode() {
        EventHandler eh = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                if (result == SMSSDK.RESULT_COMPLETE) {
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {// 提交验证码成功，验证通过
                        if (index == 1) {
                            handler.sendEmptyMessage(275);
                        }
                        isApprove = true;
                    } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {// 获取验证码成功
                    } else if (event == SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES) {// 返回支持发送验证码的国家列表
                        // The supported-country list is cast here, but nothing further is done
                        // with it.
                        ArrayList<HashMap<String, Object>> countries = (ArrayList<HashMap<String, Object>>) data;
                    }
                } else {
                    if (index == 1) {
                        handler.sendEmptyMessage(274);
                    }
                    ((Throwable) data).printStackTrace();
                }
            }

        };
        // 注册监听器
        SMSSDK.registerEventHandler(eh);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        // Must be set before country3 can be clicked, because showCountryDialog builds its dialog
        // on this context.
        mcontext = SetPassword.this;
        // Scales text sizes against a screen 2200 dp tall: a height of 2200 pixels at density 2
        // gives 0.5, so the inputs below get 0.5 * 55 = 27.5 sp.
        float baseParam = ScreenMetrics.screenHeight / ScreenMetrics.density / (float) 2200;
        beforpassword = (EditText) findViewById(R.id.beforpassword);
        password1 = (EditText) findViewById(R.id.password1);
        password2 = (EditText) findViewById(R.id.password2);
        Up_Submitbtn = (TextView) findViewById(R.id.Up_Submitbtn);
        telephoneNumber = (EditText) findViewById(R.id.telephoneNumber);
        codenum = (EditText) findViewById(R.id.codenum);
        SendCode = (TextView) findViewById(R.id.SendCode);
        ((TextView) findViewById(R.id.setting_title1)).setTextSize(ScreenMetrics.getHeightUnit35());
        findViewById(R.id.imgreturn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        country3 = (EditText) findViewById(R.id.country3);
        country3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCountryDialog();
            }
        });
        float width = ScreenMetrics.screenWidth;
        int height = (int) ScreenMetrics.screenHeight;
        float density = ScreenMetrics.density;
        beforpassword.setTextSize(baseParam * (float) 55);
        codenum.setTextSize(baseParam * (float) 55);
        telephoneNumber.setTextSize(baseParam * (float) 55);
        password1.setTextSize(baseParam * (float) 55);
        password2.setTextSize(baseParam * (float) 55);
        country3.setTextSize(baseParam * (float) 55);
        // height / 55 is integer division before the float divide: 1920 / 55 = 34, then 34 / 3.0 ≈
        // 11.3 sp.
        SendCode.setTextSize(height / 55 / density);
        SendCode.setPadding(height / 100, height / 100, height / 100, height / 100);

        // The no-argument Handler binds to the looper of the thread creating it, here the main
        // thread, so the worker thread below can safely change views by sending messages.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 17) {
                    progressDialog.dismiss();
                    Toast.makeText(SetPassword.this, getString(R.string.new_fail), Toast.LENGTH_LONG).show();
                }
                if (msg.what == 18) {
                    progressDialog.dismiss();
                    Toast.makeText(SetPassword.this, (CharSequence) msg.obj, Toast.LENGTH_LONG).show();
                    // Every input is cleared whatever the server said, so the user types again
                    // after a failure.
                    beforpassword.setText(null);
                    password1.setText(null);
                    password2.setText(null);
                    telephoneNumber.setText(null);
                    codenum.setText(null);
                    // The screen closes only when the server text contains "成功"; any other text
                    // leaves it open with the fields emptied.
                    if (msg.obj != null && msg.obj.toString().contains("成功")) {
                        finish();
                    }
                }
                if (msg.what == 1) {
                    // obj carries the seconds left: 60 shows the label followed by "(60)", and 0
                    // restores the plain label and makes the button clickable again.
                    int validationTime = (Integer) msg.obj;
                    SendCode.setText(getString(R.string.get_auth_code) + "(" + validationTime + ")");
                    if (validationTime == 0) {
                        SendCode.setText(getString(R.string.get_auth_code));
                        SendCode.setClickable(true);
                        timer = null;
                    }
                }
                if (msg.what == 273) {
                    progressDialog.dismiss();
                    ToastUtils.showToast(SetPassword.this, getString(R.string.ref_password_fail));
                }
                if (msg.what == 275) {
                    // The password request runs off the main thread; its only way back to the UI
                    // is through the handler.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            // befps and newPassword are fields the submit listener filled in
                            // before it posted 275. The reply is stored in the shared responseText
                            // field.
                            responseText = PasswordChanger.changePassword(UserInfoUtil.getUserId(MyApplication.getContext()), befps, newPassword);
                            String s;
                            try {
                                // Keeps the text between the first ":" and "</string>". For
                                // "a:b</string>", begin is 1 and end is 3, so s = substring(2, 3)
                                // = "b". With no ":", begin is -1 and the text starts at index 0.
                                int begin = responseText.indexOf(":");
                                int end = responseText.indexOf("</string>");
                                s = responseText.substring(begin + 1, end);
                                Message msg = Message.obtain();
                                msg.obj = s;
                                msg.what = 18;
                                handler.sendMessage(msg);
                            } catch (Exception e) {
                                // Also reached when responseText is null or lacks "</string>" (end
                                // -1 makes substring throw), so the dialog is always dismissed
                                // through 273.
                                handler.sendEmptyMessage(273);
                            }
                        }
                    }).start();
                }
                if (msg.what == 274) {
                    // Stops any running countdown before the button is offered again.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    progressDialog.dismiss();
                    Toast.makeText(SetPassword.this, getString(R.string.auth_code_error_ref), Toast.LENGTH_LONG).show();
                    SendCode.setText(getString(R.string.get_auth_code));
                    SendCode.setClickable(true);
                    // Reverts the form to its state before submission and sets index back to 0, so
                    // later SMS results no longer post messages.
                    Up_Submitbtn.setEnabled(true);
                    codenum.setText(null);
                    index = 0;
                }
            }
        };

        // Integer height / 35, then divided by density: 1920 / 35 = 54, then 54 / 3.0 = 18 sp.
        Up_Submitbtn.setTextSize(height / 35 / density);
        Up_Submitbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                phoneString = telephoneNumber.getText().toString().trim();
                String codenumString = codenum.getText().toString().trim();
                befps = beforpassword.getText().toString().trim();
                newPassword = password1.getText().toString().trim();
                String newpassword2 = password2.getText().toString().trim();
                // Checks run in order: old password, then new length, then the repeat. The first
                // failure shows a toast and returns before any dialog or request.
                if ("".equals(befps) || befps == null) {
                    Toast.makeText(SetPassword.this, getString(R.string.used_password_unspace), Toast.LENGTH_LONG).show();
                    return;
                }
                if (!"".equals(newPassword) && newPassword != null) {
                    // Length is measured after trimming, and 8 to 20 characters inclusive pass: 7
                    // is rejected and 20 accepted.
                    if (newPassword.length() < 8 || newPassword.length() > 20) {
                        Toast.makeText(SetPassword.this, getString(R.string.password_yxlength), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Both entries are trimmed before comparing, so leading or trailing spaces
                    // don't count as a mismatch.
                    if (!newpassword2.equals(newPassword)) {
                        Toast.makeText(SetPassword.this, getString(R.string.password_double_unlike), Toast.LENGTH_LONG).show();
                        return;
                    }
                    progressDialog = new ProgressDialog(SetPassword.this, R.style.dialog);
                    progressDialog.setMessage(getString(R.string.committing));
                    progressDialog.show();
                    // The custom layout is set after show(), so the dialog's own layout, built
                    // when it is first shown, doesn't replace it.
                    progressDialog.setContentView(R.layout.customprogressdialog2);
                    // Not cancelable, so the dialog stays until the handler dismisses it on 17,
                    // 18, 273 or 274.
                    progressDialog.setCancelable(false);
                    // The change request starts at once through message 275, the same message the
                    // SMS callback posts after a code is verified.
                    handler.sendEmptyMessage(275);
                } else {
                    Toast.makeText(SetPassword.this, getString(R.string.new_password_unspace), Toast.LENGTH_LONG).show();
                    return;
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // getCurrentFocus() can return null when nothing has focus; the resulting exception is
            // caught and ignored, so onPause still completes.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if it still points at this instance, so a newer SetPassword that already
        // replaced it keeps its reference.
        if (mcontext == this) {
            mcontext = null;
        }
    }
}
