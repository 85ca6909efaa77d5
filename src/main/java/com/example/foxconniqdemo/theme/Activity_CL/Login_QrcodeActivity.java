/*
 * Asks the signed-in user to approve a login requested by scanning a QR code, and sends that
 * approval to the server. The scan key is read from preferences under "loginqr=" plus the current
 * user. It is posted together with the access token stored under "token=" plus the user. Network
 * callbacks never touch the UI directly: they post numbered messages to the handler, and the
 * handler shows toasts or starts the next request. That gives a retry chain: an invalid_token
 * reply refreshes the token, an invalid_grant reply on refresh falls back to a password grant, and
 * each new token is stored and then the confirmation is sent again.
 */
package com.example.foxconniqdemo.theme.Activity_CL;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.MyApplication.BaseActivity;
import com.app.config.ServerUrls;
import com.app.state.ScreenMetrics;
import com.bean.Submit;
import com.bean.TokenBean;
import com.bean.TokenBean_fail;
import com.bean.User_Info;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.tools.PreferenceUtil;
import com.google.gson.Gson;
import com.net.ApiRequester;
import com.utils.SharedPreferenceUtil;

import java.util.HashMap;

public class Login_QrcodeActivity extends BaseActivity {

    ImageView back, imv;
    TextView title, tv;
    Button yes, no;

    Submit submit;

    /**
     * Created with the no-argument constructor while the activity is built, so it runs on the main
     * thread. Each callback below reaches the UI only through message codes handled here.
     */
    Handler hdl = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Code 0 is sent only when the confirm reply carries code 2000. The activity
                // closes so the approval cannot be sent twice from this screen.
                case 0: {
                    Toast.makeText(Login_QrcodeActivity.this, getString(R.string.login_suc), Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;

                // Code 1 carries the server's own message in obj. The generic login-failure text
                // is used when obj is null.
                case 1: {
                    Toast.makeText(Login_QrcodeActivity.this, msg.obj != null ? msg.obj.toString() : getString(R.string.netlogin_fail), Toast.LENGTH_SHORT).show();
                }
                break;

                case 2: {
                    Toast.makeText(Login_QrcodeActivity.this, getString(R.string.netlogin_fail), Toast.LENGTH_SHORT).show();
                }
                break;

                case 3: {
                    Toast.makeText(Login_QrcodeActivity.this, getString(R.string.content_null_refresh), Toast.LENGTH_SHORT).show();
                }
                break;

                case 4: {
                    Toast.makeText(Login_QrcodeActivity.this, getString(R.string.skip_netfail), Toast.LENGTH_SHORT).show();
                }
                break;

                // Code 5 comes from an invalid_token reply to the confirmation and starts a
                // refresh-token request.
                case 5: {
                    get_token2_refrsh();
                }
                break;

                // Code 6 follows any successful token save. The scan key is read again from
                // preferences, so the retried confirmation uses the same stored key as the Yes
                // button.
                case 6: {
                    get_token2(PreferenceUtil.getPreference(Login_QrcodeActivity.this, "loginqr=" + User_Info.getUser(), "").toString());
                }
                break;
                // Code 7 comes from an invalid_grant reply to the refresh request and falls back
                // to a full password grant.
                case 7: {
                    get_token2();
                }
                break;

                default:
                    break;
            }
        }
    };

    /**
     * Requests a new token with the password grant, using the current user name and the saved
     * password. It sits last in the retry chain: on success it saves the token and triggers code
     * 6, and on any failure it only shows the generic failure toast, so nothing further is
     * scheduled.
     */
    public void get_token2() {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("grant_type", "password");
            map.put("username", "" + User_Info.getUser());
            map.put("password", "" + SharedPreferenceUtil.getUserPasswordString(Login_QrcodeActivity.this, "password", ""));
            ApiRequester.postWithAuth(this, ServerUrls.oauthTokenUrl, map, new ApiRequester.Callback() {
                @Override
                public void onSuccess2(String result) {
                    try {
                        // A null or "[]" body is ignored without any toast. Otherwise the raw JSON
                        // reply is stored as the user's token, which get_token2(String) and
                        // get_token2_refrsh later parse.
                        if (result != null && !result.equals("[]")) {
                            PreferenceUtil.putPreference(Login_QrcodeActivity.this, "token=" + User_Info.getUser(), result);
                            hdl.sendEmptyMessage(6);
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailure2(String failresult) {
                    hdl.sendEmptyMessage(2);
                    if (!failresult.equalsIgnoreCase("")) {
                        try {
                            TokenBean_fail tokenBeanFail = new Gson().fromJson(failresult, TokenBean_fail.class);
                            tokenBeanFail.getError().equalsIgnoreCase("invalid_grant");
                        } catch (Exception e) {
                        }
                    }
                }
            });

        } catch (Exception e) {
            Log.e("1asgasg", "1");
        }
    }

    /**
     * Sends the confirmation for the given scan key. The access token is taken from the token JSON
     * saved by either grant request. Any exception while reading that token or building the
     * request is caught and only logged, so no request is sent and no toast appears.
     */
    public void get_token2(String key) {
        try {
            TokenBean tokenBean = new Gson().fromJson(PreferenceUtil.getPreference(Login_QrcodeActivity.this, "token=" + User_Info.getUser(), "").toString(), TokenBean.class);

            HashMap<String, String> map = new HashMap<>();
            map.put("key", "" + key);
            map.put("access_token", "" + tokenBean.getAccess_token());
            ApiRequester.postWithoutAuth(this, ServerUrls.scanConfirmUrl, map, new ApiRequester.Callback() {
                @Override
                public void onSuccess2(String result) {
                    try {
                        if (result != null && !result.equals("[]")) {
                            Gson gson = new Gson();
                            submit = gson.fromJson(result, Submit.class);
                            // Code 2000 is the only success value; any other code is reported to
                            // the user with the server's msg through code 1.
                            if (submit.getCode() == 2000) {
                                hdl.sendEmptyMessage(0);
                            } else {
                                Message message = hdl.obtainMessage();
                                message.obj = submit.getMsg();
                                message.what = 1;
                                hdl.sendMessage(message);
                            }
                        }
                    } catch (Exception e) {
                        // A reply that fails to parse as Submit, or parses to null, lands here and
                        // is shown as a generic failure.
                        hdl.sendEmptyMessage(2);
                    }
                }

                @Override
                public void onFailure2(String failresult) {
                    // An empty failure body has no error field to inspect, so it goes straight to
                    // the generic failure.
                    if (failresult.equalsIgnoreCase("")) {
                        hdl.sendEmptyMessage(2);
                    } else {
                        try {
                            TokenBean_fail tokenBeanFail = new Gson().fromJson(failresult, TokenBean_fail.class);
                            // Only invalid_token leads to a refresh. Other errors, and bodies that
                            // fail to parse, end with code 2.
                            if (tokenBeanFail.getError().equalsIgnoreCase("invalid_token")) {
                                hdl.sendEmptyMessage(5);
                            } else {
                                hdl.sendEmptyMessage(2);
                            }
                        } catch (Exception e) {
                            hdl.sendEmptyMessage(2);
                        }
                    }
                }
            });
        } catch (Exception e) {
            Log.e("1asgasg", "2");
        }
    }

    /**
     * Swaps the stored refresh token for a new token pair. On success it overwrites the stored
     * token and retries the confirmation through code 6.
     */
    public void get_token2_refrsh() {
        try {
            TokenBean tokenBean = new Gson().fromJson(PreferenceUtil.getPreference(Login_QrcodeActivity.this, "token=" + User_Info.getUser(), "").toString(), TokenBean.class);

            HashMap<String, String> map = new HashMap<>();
            map.put("grant_type", "refresh_token");
            map.put("refresh_token", "" + tokenBean.getRefresh_token());
            ApiRequester.postWithAuth(Login_QrcodeActivity.this, ServerUrls.oauthTokenUrl, map, new ApiRequester.Callback() {
                @Override
                public void onSuccess2(String result) {
                    try {
                        if (result != null && !result.equals("[]")) {
                            PreferenceUtil.putPreference(Login_QrcodeActivity.this, "token=" + User_Info.getUser(), result);
                            hdl.sendEmptyMessage(6);
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailure2(String failresult) {
                    if (failresult.equalsIgnoreCase("")) {
                        hdl.sendEmptyMessage(2);
                    } else {
                        try {
                            TokenBean_fail tokenBeanFail = new Gson().fromJson(failresult, TokenBean_fail.class);
                            // invalid_grant means the refresh token itself was rejected. The code
                            // then falls back to logging in again with the password (code 7);
                            // other errors end with code 2.
                            if (tokenBeanFail.getError().equalsIgnoreCase("invalid_grant")) {
                                hdl.sendEmptyMessage(7);
                            } else {
                                hdl.sendEmptyMessage(2);
                            }
                        } catch (Exception e) {
                            hdl.sendEmptyMessage(2);
                        }
                    }
                }
            });
        } catch (Exception e) {
            Log.e("1asgasg", "3");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_qr);
        back = findViewById(R.id.img_back_qr);
        imv = findViewById(R.id.login_qr_imv);
        title = findViewById(R.id.tv_title_qr);
        tv = findViewById(R.id.login_qr_tv);
        yes = findViewById(R.id.login_qr_b1);
        no = findViewById(R.id.login_qr_b2);

        // Text sizes come from screen-height units rather than the layout, so they scale with the
        // device.
        title.setTextSize(ScreenMetrics.getHeightUnit35());
        yes.setTextSize(ScreenMetrics.getHeightUnit35());
        no.setTextSize(ScreenMetrics.getHeightUnit35());
        tv.setTextSize(ScreenMetrics.getHeightUnit40());

        tv.setText(getString(R.string.if_accredit_login));

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Yes sends the confirmation at once with the stored scan key. No and the back arrow both
        // just close the screen, so nothing is sent.
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_token2(PreferenceUtil.getPreference(Login_QrcodeActivity.this, "loginqr=" + User_Info.getUser(), "").toString());
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


}
