/*
 * Edits one profile field, chosen by the "data" extra, and sends the change to the server or
 * stores it locally. onCreate maps the extra to a code in settingcon and sets the title and hints.
 * The save button asks for confirmation, and the confirm handler branches on that code. The
 * nickname (401) goes through HttpPostTask and, on success, is handed back through the static
 * fields via senddata. The signature (402) is Base64-encoded and sent through HttpUtls, and the
 * email (404) is only checked and saved to shared preferences. Leaving through the return button
 * or the back key sets result code 500.
 */
package com.example.foxconniqdemo.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.MyApplication.BaseActivity;
import com.app.state.AppState;
import com.app.state.ScreenMetrics;
import com.app.config.ApiUrls;
import com.example.foxconniqdemo.R;
import com.utils.HttpUtls;
import com.utils.SharedPreferenceUtil;
import com.utils.ToastUtils;
import com.utils.UserInfoUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SettionUpdate extends BaseActivity implements View.OnClickListener {
    TextView btnUpdate;
    EditText ediName;
    private ImageView returnButton;
    private TextView title;
    private String nameString;
    /**
     * Field code set once in onCreate: 401 nickname, 402 signature, 403 phone, 404 email, 405
     * position.
     */
    private int settingcon = 0;
    /**
     * These static fields are written only by senddata. Because they are static, their values
     * remain available after this activity finishes.
     */
    public static int editedField;
    public static String editedText;
    public static int editPending;

    /**
     * Accepts 11 digits beginning 13, 15 or 18: "13812345678" matches, while "17012345678" and
     * "1381234567" (10 digits) don't.
     */
    public static boolean isMobileNum(String mobiles) {
        Pattern p = Pattern.compile("^((13[0-9])|(15[0-9])|(18[0-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    public static boolean ismail(String mail) {
        Pattern p = Pattern.compile("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
        Matcher m = p.matcher(mail);
        return m.matches();
    }

    /**
     * Sends the uid and the trimmed nickname under "nickName". A null result counts as failure,
     * and success is any reply containing "UpdateSuccess".
     */
    private void sendData2Server() {
        String userId = UserInfoUtil.getUserId(SettionUpdate.this);
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("uid", userId));
        nameValuePairs.add(new BasicNameValuePair("nickName", ediName.getText().toString().trim()));
        HttpPostTask postTask = new HttpPostTask(nameValuePairs, new HttpPostTask.ResultCallback() {

            @Override
            public void onResult(String result) {
                if (result != null && result.contains("UpdateSuccess")) {
                    Toast.makeText(SettionUpdate.this, getString(R.string.update_suc), Toast.LENGTH_LONG).show();
                    // Only a successful nickname update goes through senddata, so the static
                    // hand-off fields change only after the server accepts it.
                    senddata();
                } else {
                    Toast.makeText(SettionUpdate.this, getString(R.string.alter_fail), Toast.LENGTH_LONG).show();
                }
            }
        });
        postTask.execute(ApiUrls.modifyInfoUrl);
    }

    /**
     * Hands the result back through static fields that are read elsewhere: the text, which field
     * was edited, and editPending = 1. finish() only schedules closing, so the window still has focus
     * when the keyboard is hidden afterwards.
     */
    private void senddata() {
        Intent intend = new Intent();
        editedText = ediName.getText().toString().trim();
        editedField = settingcon;
        editPending = 1;
        finish();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Unlike the nickname path, the text is sent under "data", encoded as GBK bytes and then
     * Base64.
     */
    private void sendsingle2Server(String string) {
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("uid", UserInfoUtil.getUserId(SettionUpdate.this));
        // Starts empty, so if GBK were unsupported the request would still go out with an empty
        // "data" value.
        byte[] encode = {};
        try {
            // Base64.DEFAULT wraps long output and ends it with a newline, so the sent value
            // carries line breaks.
            encode = Base64.encode(string.getBytes("GBK"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        parameters.put("data", new String(encode));

        HttpUtls.getResult(SettionUpdate.this, ApiUrls.modifyInfoUrl, parameters, new HttpUtls.ResultListener() {
            @Override
            public void onSuccess(String result) {
                if (result != null && result.contains("UpdateSuccess")) {
                    ToastUtils.showToast(SettionUpdate.this, getString(R.string.update_suc));
                    // The locally stored signature is updated only after the server reports
                    // success, and before the activity closes.
                    UserInfoUtil.updateUsersignature(SettionUpdate.this, ediName.getText().toString().trim());
                    finish();
                } else {
                    ToastUtils.showToast(SettionUpdate.this, getString(R.string.alter_fail));
                }
            }

            @Override
            public void onFailure() {
                ToastUtils.showToast(SettionUpdate.this, getString(R.string.new_fail));
            }

        });
    }

    /**
     * Integer height / 35, then divided by density: a height of 1920 gives 54, and 54 / 3.0 = 18
     * sp.
     */
    private void showtextsize(TextView textView) {
        int height = (int) SettionActivity.height;
        float density = SettionActivity.density;
        int i = height / 35;
        textView.setTextSize(i / density);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imagereture:
                // Result 500 is set before finish() so the caller receives it when this activity
                // closes.
                setResult(500, null);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                finish();
                break;
            case R.id.button1upadte:
                // Nothing is saved until the user confirms. Codes 403 and 405 match no branch
                // below, so confirming on those screens does nothing.
                new AlertDialog.Builder(this).setMessage(getString(R.string.save_update_data))
                        .setPositiveButton(getString(R.string.okay), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The email is checked and stored only in shared preferences; no
                                // server request is made for it.
                                if (settingcon == 404) {
                                    if (ismail(ediName.getText().toString().trim())) {
                                        SharedPreferenceUtil.setString(SettionUpdate.this, "email", ediName.getText().toString().trim());
                                        finish();
                                    } else {
                                        Toast.makeText(SettionUpdate.this, getString(R.string.email_formot_unensure), Toast.LENGTH_LONG).show();
                                    }
                                }
                                // An empty or whitespace-only nickname is rejected before any
                                // request is made.
                                if (settingcon == 401) {
                                    if (!TextUtils.isEmpty(ediName.getText().toString().trim())) {
                                        sendData2Server();
                                    } else {
                                        Toast.makeText(SettionUpdate.this, getString(R.string.name_notnull), Toast.LENGTH_LONG).show();
                                    }
                                }
                                if (settingcon == 402) {
                                    if (!TextUtils.isEmpty(ediName.getText().toString().trim())) {
                                        sendsingle2Server(ediName.getText().toString().trim());
                                    } else {
                                        Toast.makeText(SettionUpdate.this, getString(R.string.sign_nonull), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), null).show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        setContentView(R.layout.settionupdate);
        title = (TextView) findViewById(R.id.person_settion_title);
        ediName = (EditText) findViewById(R.id.editname);
        returnButton = (ImageView) findViewById(R.id.imagereture);
        btnUpdate = (TextView) findViewById(R.id.button1upadte);
        Intent intent = getIntent();
        // The "data" extra is required: the equals calls below throw if it is missing.
        nameString = intent.getStringExtra("data");
        ediName.setPadding((int) ScreenMetrics.screenHeight / 60, 0, 0, 0);
        TextView tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_desc.setPadding((int) ScreenMetrics.screenHeight / 50, 0, 0, 0);
        tv_desc.setTextSize(ScreenMetrics.getHeightUnit45());
        tv_desc.setGravity(Gravity.CENTER_VERTICAL);
        if (nameString.equals("NickName")) {
            settingcon = 401;
            title.setText(getString(R.string.modify_neckname));
            ediName.setHint(getString(R.string.please_input_neckname));
            tv_desc.setHint(getString(R.string.good_neckname_friend));
        } else if (nameString.equals("Signature")) {
            settingcon = 402;
            title.setText(getString(R.string.update_neckname));
            ediName.setHint(getString(R.string.please_input_sign));
            tv_desc.setHint("");
        } else if (nameString.equals("Phone_Number")) {
            settingcon = 403;
            title.setText(getString(R.string.update_m_phone));
            ediName.setHint(getString(R.string.please_input_m_phone));
        } else if (nameString.equals("zw")) {
            settingcon = 405;
            title.setText(getString(R.string.update_position));
            ediName.setHint(getString(R.string.please_input_position));
            tv_desc.setHint(getString(R.string.ensure_info_know));
        } else {
            settingcon = 404;
            title.setText(getString(R.string.update_email));
            ediName.setHint(getString(R.string.please_input_email));
            tv_desc.setText("");
            tv_desc.setHint("");
        }
        showtextsize(title);
        showtextsize(btnUpdate);
        // Same scaling as showtextsize but with height / 40: 1920 / 40 = 48, then 48 / 3.0 = 16
        // sp.
        int height = (int) SettionActivity.height;
        float density = SettionActivity.density;
        int i = height / 40;
        ediName.setTextSize(i / density);
        btnUpdate.setOnClickListener(this);
        returnButton.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Marks the result as 500 and still passes the key to super, which goes on to close the
        // activity as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(500, null);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // The AppState hooks run before the superclass callbacks, both on pause and on resume.
        AppState.onAppPaused();
        super.onPause();
    }

    @Override
    protected void onResume() {
        AppState.onUserLogin();
        super.onResume();
    }
}
