/*
 * Runs the login screen: an account-and-password form plus QQ, Sina, WeChat and an optional extra
 * third-party login, then records a successful login in AppState, shared preferences and a local
 * SQLite table. The password form posts through the password field's sendPost, and the
 * CleaningListener set on that field in initData parses the XML reply. Third-party routes first
 * get a uid, from Umeng OAuth through authListener or from WXEntryActivity for WeChat, and logging
 * posts that uid to the third-party endpoint. Every path counts a reply as success when the parsed
 * Result contains "LoginSuccess"; other substrings of the raw reply choose the error handling.
 * When the user has no mobile number, BindPhoneActivity1 opens, and its callback registered in
 * initData either stores the number or replays the login through go2Login.
 */
package com.example.foxconniqdemo;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.MyApplication.BaseActivity;
import com.app.config.ApiUrls;
import com.bean.User_Info;
import com.app.state.AppFlags;
import com.app.state.AppState;
import com.app.state.BigDataUploader;
import com.app.state.ProgressSync;
import com.app.state.ScreenMetrics;
import com.domain.UserInfoBean;
import com.example.foxconniqdemo.wxapi.WXEntryActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.utils.DataBaseOpenHelper;
import com.utils.DataUtils;
import com.utils.HttpUtls;
import com.utils.ParseXMLUtils;
import com.utils.SharedPreferenceUtil;
import com.utils.ToastUtils;
import com.utils.UserInfoUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.conn.ssl.SSLSocketFactory;

public class LoginActivity extends BaseActivity
{

    /**
     * WeChat app id, passed both to WXAPIFactory.createWXAPI and to registerApp in weiXinLogin.
     */
    public static final String WX_APPID = ""; // 微信appid
    
    private LoginEditTextView usernameEdit;
    private LoginEditTextView passwordEdit;
    
    /**
     * Parameters for the password login post. The map is kept between clicks, so a "device" entry
     * added once stays in it for later attempts even if getDeviceId later returns null.
     */
    private HashMap<String, String> params = new HashMap<String, String>();
    /**
     * Progress dialog owned by go2Login; logging uses progressDialog1 instead, so the two flows
     * never dismiss each other's dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * Account typed at the last login click. Only the login button assigns it, so on a third-party
     * path it is whatever an earlier click left, possibly null, when it is sent as the "account"
     * extra.
     */
    private String userName;
    /**
     * Target chosen by the register or forgot-password case of ButtonClickListener and started
     * after its switch.
     */
    private Intent intent;
    private ProgressDialog progressDialog1;

    /** 配置权限事件回调 */

    public static BooleanCallback lisnP;

    /**
     * Registers a static callback that a successful password login calls with
     * userInfo.isAllowDeivce. Being static, it outlives this activity until removelisen clears it.
     */
    public static void setOnGetPermitlisen(BooleanCallback lisnP)
    {

        LoginActivity.lisnP = lisnP;
    }

    public static void removelisen()
    {
        lisnP = null;
    }

    /**
     * initView has to run first, because initData attaches its listener to passwordEdit, which
     * initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initView();
        initData();
    }


    /**
     * 更新UI数据
     * 
     */
    private void initData()
    {
        // Callback from the phone-binding screen. displayAddPhoneNumberDialog sets bindPhoneMode
        // to 1, and then the result is taken as the bound mobile number. With any other mode the
        // login is replayed from AppState.loginAccount and loginPassword.
        BindPhoneActivity1.setbindPhone(new StringCallback()
        {

            @Override
            public void onStringResult(String result)
            {
                if (AppState.bindPhoneMode == 1)
                {
                    AppState.userInfo.MobileNumber = result;
                    // A user without a mobile number skips caching on the password success path,
                    // so the SQLite row is written here once the number is bound.
                    cacheUserInfo2Sqlite(AppState.userInfo);
                }else{
                	go2Login();
                }
            }
        });
        // Handles the XML reply to the post sent at the login click. It either finishes a
        // successful login or picks an error message from substrings of the raw reply.
        passwordEdit.setOnCleaningLisener(new LoginEditTextView.CleaningListener()
        {

            @Override
            public void onResult(String result)
            {
                UserInfoBean userInfo = ParseXMLUtils.getData(result);
                // Success needs a parsed bean, a non-null Result and the "LoginSuccess" substring.
                // If parsing gives null or any other Result, the raw string goes to the error
                // checks below.
                if (userInfo != null && userInfo.Result != null
                        && userInfo.Result.contains("LoginSuccess"))
                {
                    ToastUtils.showToast(LoginActivity.this,
                            getString(R.string.login_suc));
                    // The stored username is the name the server returns, but the password is the
                    // one typed, which the click handler copied into AppState.
                    SharedPreferenceUtil.setUserPasswordString(
                            LoginActivity.this, "username", userInfo.UserName);
                    SharedPreferenceUtil.setUserPasswordString(
                            LoginActivity.this, "password", AppState.loginPassword);

                    if (LoginActivity.lisnP != null)
                    {

                        LoginActivity.lisnP.onBooleanResult(userInfo.isAllowDeivce);
                    }

                    // finish only schedules closing, so the code below still runs and may start
                    // BindPhoneActivity1 on top.
                    finish();
                    AppFlags.userInfoChanged = true;
                    

                    // Wrapped in try because getCurrentFocus can return null while the window is
                    // closing. The resulting exception is ignored and only hiding the keyboard is
                    // skipped.
                    try
                    {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    catch (Exception e)
                    {
                    }

                    userInfo.isloogin = true;
                    // Login time in epoch milliseconds, written to the cache as "logindate".
                    userInfo.logindate = new Date().getTime();					
					 // 缓存用户信息
                    AppState.userInfo = userInfo;
					AppState.isLogin = true;
					// With a mobile number the login is complete: cache the user, log a
					// "Login"/"Success" event keyed by UserId, and report online status. Without
					// one, the two branches below exclude each other and defer all of that to the
					// binding flow.
					if (!TextUtils.isEmpty(userInfo.MobileNumber))
						{
							cacheUserInfo2Sqlite(userInfo);
							HashMap<String, String> p = new HashMap<String, String>();
							p.put("UserId", UserInfoUtil.getUserName(LoginActivity.this));
							AppState.addFunction("");
							BigDataUploader.logBigData(new String[] { "Login",
									"Success" },p);
							AppState.removeFunction("");
							ProgressSync.sendOnlineStatus(LoginActivity.this, "", true);
						
						}
                    if (TextUtils.isEmpty(userInfo.MobileNumber))
                    {
                        // Keeps the server's user id in AppState for the binding screen that opens
                        // next.
                        AppState.pendingUserId = userInfo._ID;
                        displayAddPhoneNumberDialog();
                       
                        

                    }

                }
                else
                {
                    // The checks run in order on the raw reply, so a reply holding both
                    // "AccountError" and "PasswordError" gets the account message.
                    if (result.contains("AccountError"))
                    {
                        ToastUtils.showToast(
                                LoginActivity.this,
                                getString(R.string.user_or_password_error));
                        passwordEdit.clearText();
                    }
                    else if (result.contains("PasswordError"))
                    {
                        passwordEdit.clearText();
                        try
                        {
                            // The first element parsed from the reply is shown as the message. Any
                            // exception, such as an empty array, falls back to the generic
                            // password_error text.
                            String[] strs = ParseXMLUtils.ParseResultRejister(result);
                            DataUtils.getNumbers(strs[0]);
                            ToastUtils.showToast(LoginActivity.this, strs[0]);
                        }
                        catch (Exception e)
                        {
                            ToastUtils.showToast(LoginActivity.this,
                                    getString(R.string.password_error));
                        }

                    }
                    else if (result.contains("AccountInactive"))
                    {
                        // Inactive account: opens the binding screen with the typed account under
                        // both "account" and "log". bindPhoneMode is not changed here, so its
                        // current value decides what the callback does.
                        Intent intent = new Intent(LoginActivity.this,
                                BindPhoneActivity1.class);
                        intent.putExtra("account", userName);
                        intent.putExtra("log", userName);
                        startActivity(intent);
                        ToastUtils.showToast(
                                LoginActivity.this,
                                getString(R.string.please_ensure_without_net));

                    }
                    else if (result.contains("TrydoLogin"))
                    {
                        passwordEdit.clearText();
                        // This reply hands verification to ValidateActivity and clears the
                        // password so it is retyped afterwards.
                        Intent intent = new Intent(LoginActivity.this,
                                ValidateActivity.class);
                        intent.putExtra("userName", userName);
                        startActivity(intent);

                        ToastUtils.showToast(
                                LoginActivity.this,
                                getString(R.string.please_ensure_without_net));
                    }
                    else
                    {
                        try
                        {
                            // Any other failure shows the server's first message if it parses,
                            // else login_fail.
                            String[] strs = ParseXMLUtils.ParseResultRejister(result);
                            ToastUtils.showToast(LoginActivity.this, strs[0]);
                        }
                        catch (Exception e)
                        {
                            ToastUtils.showToast(LoginActivity.this,
                                    getString(R.string.login_fail));
                        }

                    }
                }

            }
        });

    }

    /**
     * Sizes the widgets from ScreenMetrics instead of fixed dimensions. For example, a 1920 px
     * tall screen gives the login button a top margin of 1920 / 40 = 48 px.
     */
    private void initView()
    {
        usernameEdit = (LoginEditTextView) findViewById(R.id.fl_username);

        passwordEdit = (LoginEditTextView) findViewById(R.id.fl_password);

        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setListener(new TitleView.OnBackClickListener()
        {

            @Override
            public void onBack()
            {
                LoginActivity.this.finish();
            }
        });
        TextView tvLogin = (TextView) findViewById(R.id.tv_login);
        LinearLayout.LayoutParams loginLayoutParams = (LinearLayout.LayoutParams) tvLogin.getLayoutParams();
        int padding = ScreenMetrics.getWidthUnit10();
        // Both sides of the login button get the same ten-unit width margin, which is reused below
        // as padding on the text row.
        loginLayoutParams.setMargins(padding, (int) (ScreenMetrics.screenHeight / 40f), padding, 0);

        tvLogin.setTextSize(ScreenMetrics.getHeightUnit35());

        tvLogin.setOnClickListener(new ButtonClickListener());

        TextView tvRegister = (TextView) findViewById(R.id.tv_register);
        tvRegister.setTextSize(ScreenMetrics.getHeightUnit40F());
        tvRegister.setOnClickListener(new ButtonClickListener());
        TextView tvForgetPassword = (TextView) findViewById(R.id.tv_forget_password);
        tvForgetPassword.setTextSize(ScreenMetrics.getHeightUnit40F());
        tvForgetPassword.setOnClickListener(new ButtonClickListener());
        LinearLayout llTextGroup = (LinearLayout) findViewById(R.id.ll_text_group);
        llTextGroup.setPadding(padding, 0, padding, 0);

        TextView tvOtherLogin = (TextView) findViewById(R.id.tv_other_login);
        tvOtherLogin.setTextSize(ScreenMetrics.getHeightUnit40F());

        LinearLayout llIconsOtherLogin = (LinearLayout) findViewById(R.id.ll_ics_otherlogin);
        // Left and right insets are each an eighth of the screen width. A 1080 px width gives 135
        // px on both sides, since truncating before or after the division agrees for positive
        // widths.
        llIconsOtherLogin.setPadding((int) ScreenMetrics.screenWidth / 8, 0,
                (int) (ScreenMetrics.screenWidth / 8f), 0);
        LinearLayout llTextsOtherLogin = (LinearLayout) findViewById(R.id.ll_texts_otherlogin);
        llTextsOtherLogin.setPadding((int) ScreenMetrics.screenWidth / 8, 0,
                (int) (ScreenMetrics.screenWidth / 8f), 0);

        ((TextView) findViewById(R.id.tv_wechart)).setTextSize(ScreenMetrics.screenHeight / 45f
                / ScreenMetrics.density);
        TextView flnetText = (TextView) findViewById(R.id.tv_flnet);
        // The label size is screenHeight / 45 / density, passed as sp. For example, 1920 / 45 =
        // 42.67, and at density 3 that is about 14.2 sp, so the label keeps a similar share of the
        // screen across densities.
        flnetText.setTextSize(ScreenMetrics.screenHeight / 45f / ScreenMetrics.density);

        ((TextView) findViewById(R.id.tv_qq)).setTextSize(ScreenMetrics.screenHeight / 45f
                / ScreenMetrics.density);
        ((TextView) findViewById(R.id.tv_sina)).setTextSize(ScreenMetrics.screenHeight / 45f
                / ScreenMetrics.density);

        ImageButton logQq = (ImageButton) findViewById(R.id.login_btn_logqq);
        logQq.setOnClickListener(new ButtonClickListener());

        ImageButton logWeixin = (ImageButton) findViewById(R.id.login_btn_logweixin);
        logWeixin.setOnClickListener(new ButtonClickListener());

        ImageButton logSina = (ImageButton) findViewById(R.id.login_btn_logweibo);
        logSina.setOnClickListener(new ButtonClickListener());

        ImageButton logflnet = (ImageButton) findViewById(R.id.login_btn_logflnet);
        logflnet.setOnClickListener(new ButtonClickListener());

        // 仅在配置了该登录地址时显示此登录方式
        if (!TextUtils.isEmpty(ApiUrls.thirdLoginUrl))
        {
            // The icon and its label are shown or hidden together so the two rows stay aligned.
            logflnet.setVisibility(View.VISIBLE);
            flnetText.setVisibility(View.VISIBLE);
        }
        else
        {
            logflnet.setVisibility(View.GONE);
            flnetText.setVisibility(View.GONE);
        }
    }

    /**
     * Shared click handler for every button, dispatched by view id. Cases that return handle
     * themselves, while the two that break fall through to the shared activity start and toast at
     * the end.
     */
    class ButtonClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.tv_login:
                    // An empty result from validateInput aborts the click before anything is sent.
                    userName = usernameEdit.validateInput();
                    if (TextUtils.isEmpty(userName))
                    {
                        return;
                    }

                    String password = passwordEdit.validateInput();
                    if (TextUtils.isEmpty(password))
                    {
                        return;
                    }
                    // deeteTable runs before each new password attempt, ahead of building the
                    // request.
                    UserInfoUtil.deeteTable(LoginActivity.this);
                    params.put("account", userName);
                    params.put("password", password);

                    // The device id is sent and mirrored into AppState only when one is available.
                    if (BigDataUploader.getDeviceId() != null)
                    {
                        params.put("device", BigDataUploader.getDeviceId());
                        AppState.deviceId = BigDataUploader.getDeviceId();
                    }
                    // Kept in AppState so that both the reply handler and go2Login can reuse them
                    // later.
                    AppState.loginAccount = userName;
                    AppState.loginPassword = password;

                    passwordEdit.showProgress(getString(R.string.login_ing));
                    // The reply is delivered to the CleaningListener registered in initData, not
                    // handled here.
                    passwordEdit.sendPost(ApiUrls.loginUrl, params);

                    return;
                case R.id.tv_register:
                    intent = new Intent(LoginActivity.this,
                            NormalUserRegisterActivity.class);

                    break;
                case R.id.tv_forget_password:

                    intent = new Intent(LoginActivity.this,
                            FrogetPasswordActivity.class);
                    // Clears the typed password before going to the forgot-password screen.
                    passwordEdit.clearText();
                    break;

                case R.id.login_btn_logqq:

                    qqLogin();

                    return;
                case R.id.login_btn_logweixin:
                    weiXinLogin();

                    return;
                case R.id.login_btn_logweibo:
                    weiBoLogin();

                    return;
                case R.id.login_btn_logflnet:
                    flnetLogin();

                    return;
                default:
                    return;

            }

            // Reached only from the register and forgot-password cases, which both set intent
            // first.
            LoginActivity.this.startActivity(intent);

            ToastUtils.showToast(LoginActivity.this,
                    getString(R.string.please_ensure_without_net));

        }

    }

    /**
     * Platform tag set by qqLogin or weiBoLogin before OAuth starts and read later in
     * authListener.onComplete. WeChat passes its own tag directly to logging.
     */
    String logginType = null;

    private void qqLogin()
    {

        logginType = "QQ";
        // QQ login starts only when the QQ package is installed, while Sina login starts with no
        // such check.
        if (isQQClientAvailable(this))
        {

            login(SHARE_MEDIA.QQ.toSnsPlatform());

        }

        else
        {
            Toast.makeText(this, getString(R.string.unstall_qq_please_install), Toast.LENGTH_SHORT)
                    .show();
        }

    }

    private void weiBoLogin()
    {

        logginType = "SINA";
        login(SHARE_MEDIA.SINA.toSnsPlatform());
    }

    private void flnetLogin()
    {
        // Hands the whole login over to FlnetLoginActivity and closes this screen.
        Intent intent = new Intent(LoginActivity.this, FlnetLoginActivity.class);

        startActivity(intent);
        finish();

    }

    /**
     * Walks every installed package and matches the QQ package name exactly. A null list or no
     * match gives false.
     */
    public static boolean isQQClientAvailable(Context context)
    {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null)
        {
            for (int i = 0; i < pinfo.size(); i++)
            {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq"))
                    return true;
            }
        }
        return false;
    }

    private void weiXinLogin()
    {

        // The API is created and registered with the app id before the install check, so the check
        // and sendReq use a registered instance.
        IWXAPI api = WXAPIFactory.createWXAPI(this, WX_APPID, true);
        api.registerApp(WX_APPID);

        final SendAuth.Req req = new SendAuth.Req();
        // 判断是否安装了微信
        if (api.isWXAppInstalled())
        {

            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            api.sendReq(req);
            // The code or result WXEntryActivity delivers is used as the uid for logging, tagged
            // "WEIXIN".
            WXEntryActivity.setOnGetCode(new ObjectCallback()
            {

                @Override
                public void onObjectResult(Object result)
                {
                    // 执行有网络情况下的三方登录
                    logging(result, "WEIXIN");

                }
            });

        }
        else
        {
            Toast.makeText(this, getString(R.string.uninstall_wx_please_install), Toast.LENGTH_SHORT)
                    .show();

        }

    }

    /**
     * Starts Umeng OAuth for the platform. Results arrive in authListener, which depends on
     * onActivityResult forwarding to UMShareAPI.
     */
    private void login(SnsPlatform platform)
    {

        UMShareAPI.get(this).doOauthVerify(this, platform.mPlatform, authListener);
    }

    /**
     * Posts the third-party uid and type to ApiUrls.getThirdUrl. uid must be non-null, because
     * toString is called on it while the request map is built.
     */
    private void logging(Object uid, String type)
    {
        // Dialog setup is in try so that a failure in the custom layout cannot block the request.
        try
        {
            progressDialog1 = new ProgressDialog(LoginActivity.this,
                R.style.dialog);

            progressDialog1.setMessage(LoginActivity.this
                    .getString(R.string.login_ing));
            progressDialog1.show();
            // The custom layout replaces the dialog's content, so the message is set again on its
            // tipTextViews.
            progressDialog1.setContentView(R.layout.customprogressdialog2);
            TextView tip = (TextView) progressDialog1.getWindow().findViewById(
                    R.id.tipTextViews);
            tip.setText(LoginActivity.this.getString(R.string.login_ing));
        }
        catch (Exception e)
        {
        }

        HttpUtls.getResult(LoginActivity.this,
                ApiUrls.getThirdUrl,
                new HashMap<String, String>()
                {
                    {
                        put("uid", uid.toString());
                        put("type", type);

                    }
                }, new HttpUtls.ResultListener()
                {

                    @Override
                    public void onFailure()
                    {
                        if (progressDialog1 != null)
                        {
                            progressDialog1.dismiss();

                        }

                        ToastUtils.showToast(LoginActivity.this,
                                getString(R.string.new_fail));

                    }

                    @Override
                    public void onSuccess(String result)
                    {

                        if (progressDialog1 != null)
                        {
                            progressDialog1.dismiss();

                        }
                        // On this path "AccountError" means no local account is linked to the uid
                        // yet, so the user is sent to bind one, with uid and type as extras.
                        if (result.contains("AccountError"))
                        {

                            Intent intent = new Intent(LoginActivity.this,
                                    BindPhoneActivity1.class);
                            intent.putExtra("uid", uid.toString());
                            intent.putExtra("type", type);
                            LoginActivity.this.startActivity(intent);

                        }
                        else
                        {

                            UserInfoBean userInfo = ParseXMLUtils.getData(result);
                            if (userInfo != null && userInfo.Result != null
                                    && userInfo.Result.contains("LoginSuccess"))
                            {
                                ToastUtils.showToast(LoginActivity.this.getApplicationContext(),
                                        getString(R.string.login_suc));
                               
                                // Unlike the password path, the cache is written whether or not a
                                // mobile number exists. The return then skips the trailing finish.
                                finish();
                                try
                                {
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                            InputMethodManager.HIDE_NOT_ALWAYS);
                                }
                                catch (Exception e)
                                {
                                }

                                userInfo.isloogin = true;
                                userInfo.logindate = new Date().getTime();
                                cacheUserInfo2Sqlite(userInfo);
                                // 缓存用户信息

                                AppState.userInfo = userInfo;
                                AppState.isLogin = true;

                                if (TextUtils.isEmpty(userInfo.MobileNumber))
                                {
                                    displayAddPhoneNumberDialog();
                                }
                                return;

                            }
                            else
                            {
                                if (result.contains("AccountError"))
                                {
                                    ToastUtils.showToast(LoginActivity.this,
                                            getString(R.string.user_unexist));
                                }
                                else if (result.contains("PasswordError"))
                                {
                                    ToastUtils.showToast(LoginActivity.this,
                                            getString(R.string.password_error));
                                    passwordEdit.clearText();
                                }
                                else
                                {
                                    ToastUtils.showToast(LoginActivity.this,
                                            getString(R.string.login_fail));
                                }
                            }

                        }

                        // Every non-success outcome, including a redirect to binding, also closes
                        // this screen.
                        finish();
                    }
                });

    }

    /**
     * Receives Umeng OAuth results. Only onComplete continues the login, using the map's "uid" and
     * the tag left in logginType.
     */
    UMAuthListener authListener = new UMAuthListener()
    {

        @Override
        public void onCancel(SHARE_MEDIA platform, int action)
        {
            Toast.makeText(LoginActivity.this, getString(R.string.permiss_cancel),
                    Toast.LENGTH_LONG).show();
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data)
        {
            Toast.makeText(LoginActivity.this, getString(R.string.accredit_suc),
                    Toast.LENGTH_LONG).show();
            String uid = data.get("uid");// 三方登录的唯一标识
            logging(uid, logginType);

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t)
        {
            Toast.makeText(LoginActivity.this,
                    getString(R.string.accredit_fail) + t.getMessage(), Toast.LENGTH_LONG)
                    .show();
        }

        @Override
        public void onStart(SHARE_MEDIA platform)
        {
        }
    };

    /**
     * Reads profile fields from an OAuth data map. The expiry key depends on floatVer: below 6.2
     * it reads "expires_in", otherwise "expiration".
     */
    public void getUserInfo(Map<String, String> info)
    {
        String userName = info.get("name"); // 用户名
        String gender = info.get("gender"); // 性别
        String iconURL = info.get("iconurl"); // 头像地址
        String userId = info.get("uid"); // 用户id
        String phoneVersion = Build.VERSION.RELEASE; // 手机版本
        String expires_in = "";
        float floatVer = Float.parseFloat("phoneVersion");
        if (floatVer < 6.2)
        {
            expires_in = info.get("expires_in");

        }
        else
        {
            expires_in = info.get("expiration");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding is required for Umeng to finish OAuth and call authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Frees Umeng's per-activity state when the screen is destroyed.
        UMShareAPI.get(this).release();
    }

    /**
     * 显示绑定二次绑定的手机对话框
     */
    private void displayAddPhoneNumberDialog()
    {
        // Mode 1 makes the binding callback in initData store the returned number instead of
        // logging in again.
        AppState.bindPhoneMode = 1;
        Intent intent = new Intent(LoginActivity.this,
                BindPhoneActivity1.class);
        intent.putExtra("account", userName);
        startActivity(intent);
       
    }

    /**
     * 使用已保存的账号密码重新登录
     */
    private void go2Login()
    {
        
        // Replays the password login with the credentials kept in AppState, using its own
        // AsyncHttpClient rather than the password field. The binding callback calls it when
        // bindPhoneMode is not 1.
        try
        {
        	        	
        	progressDialog = new ProgressDialog(LoginActivity.this, R.style.dialog);
        	progressDialog.show();
			progressDialog.setContentView(R.layout.customprogressdialog2);
			TextView tip = (TextView) progressDialog.getWindow().findViewById(
					R.id.tipTextViews);
			tip.setText(getString(R.string.login_ing));
        }
        catch (Exception e)
        {
        }

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("account", AppState.loginAccount);
        params.put("password", AppState.loginPassword);
        // Unlike the click handler, the device id is always put here, even when getDeviceId
        // returns null.
        params.put("device", BigDataUploader.getDeviceId());

        SSLSocketFactory factory = SSLSocketFactory.getSocketFactory();
        factory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

        // This client uses the default Apache SSL factory with the browser-compatible hostname
        // verifier.
        client.setSSLSocketFactory(factory);

        client.post(getApplicationContext(),
                ApiUrls.loginUrl,
                params, new AsyncHttpResponseHandler()
                {

                    @Override
                    public void onFailure(int statusCode,
                            Header[] headers, byte[] responseBody, Throwable error)
                    {
                        if (progressDialog != null)
                        {

                            progressDialog.dismiss();
                        }
                        Toast.makeText(LoginActivity.this,
                                getString(R.string.new_fail), Toast.LENGTH_SHORT)
                                .show();

                        // A "No peer certificate" error adds a second toast with the
                        // refresh_login_nettime_error text after the generic failure message.
                        if (error != null)
                        {
                            String info = error.getMessage();
                            if (info != null && info.contains("No peer certificate"))
                            {
                                ToastUtils.showToast(
                                        LoginActivity.this,
                                        LoginActivity.this
                                                .getString(R.string.refresh_login_nettime_error));
                            }
                        }

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
                    {


                        // Decodes the body with the platform default charset, which is UTF-8 on
                        // Android.
                        String result = new String(responseBody);

                        if (progressDialog != null)
                        {
                            progressDialog.dismiss();
                        }

                        UserInfoBean userInfo = ParseXMLUtils.getData(result);
                        
                        // Only success is acted on. Any other reply just dismisses the dialog and
                        // leaves the screen open without a message.
                        if (userInfo != null && userInfo.Result != null
                                && userInfo.Result.contains("LoginSuccess"))
                        {
                            ToastUtils.showToast(LoginActivity.this.getApplicationContext(),
                                    getString(R.string.login_suc));

                            // Stores the account as typed, whereas the first password login stores
                            // the server's UserName.
                            SharedPreferenceUtil.setUserPasswordString(
                                    LoginActivity.this, "username", AppState.loginAccount);
                            SharedPreferenceUtil.setUserPasswordString(
                                    LoginActivity.this, "password", AppState.loginPassword);

                            AppFlags.userInfoChanged = true;
                            AppState.isLogin = true;

                            try
                            {
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                            catch (Exception e)
                            {
                            }

                            userInfo.isloogin = true;
                            userInfo.logindate = new Date().getTime();

                            AppState.userInfo = userInfo;
                            if (!TextUtils.isEmpty(userInfo.MobileNumber))
                            {
                                cacheUserInfo2Sqlite(userInfo);
                                HashMap<String, String> p = new HashMap<String, String>();
                                p.put("UserId",
                                        UserInfoUtil.getUserName(LoginActivity.this));
                                AppState.addFunction("");
                                BigDataUploader.logBigData(new String[] { "Login",
                                        "Success" }, p);
                                AppState.removeFunction("");
                            }

                            if (TextUtils.isEmpty(userInfo.MobileNumber))
                            {
                                displayAddPhoneNumberDialog();
                            }

                            // Closes even when the binding screen was just started, so the user
                            // returns past this screen after binding.
                            LoginActivity.this.finish();
                        }
                    }
                });

    }

    // 缓存用户信息到数据库
    private void cacheUserInfo2Sqlite(UserInfoBean userInfo)
    {
        // Builds the userinfo table definition from UserInfoBean, opens the "user" database at
        // version 1 with that table, and inserts one row. It also sets the User_Info and AppState
        // fields the rest of the app reads.
        String userinfoTable = DataBaseOpenHelper.createTable("userinfo",
                UserInfoBean.class);

        ArrayList<String> tables = new ArrayList<String>();
        tables.add(userinfoTable);
        DataBaseOpenHelper db = DataBaseOpenHelper.getInstance(getApplicationContext(),
                "user", 1, tables);

        ContentValues values = new ContentValues();

        User_Info.setUser(userInfo.UserName);

        // companyIds must be non-null. "12,34" gives ["12","34"] and companyId "12", and an empty
        // string gives [""] and companyId "".
        AppState.companyIds = userInfo.companyIds.split(",");

        AppState.companyId = AppState.companyIds[0];
        AppState.hasUserInfo = true;

        values.put("_ID", userInfo._ID);
        values.put("Sex",
                userInfo.Sex);
        values.put("companyIds",
                userInfo.companyIds);
        values.put("MobileNumber",
                userInfo.MobileNumber);

        values.put("actCompanyId",
                userInfo.actCompanyId);
        values.put("Result",
                userInfo.Result);

        values.put("NiceName",
                userInfo.NiceName);
        values.put("isloogin", userInfo.isloogin);

        values.put("logindate", userInfo.logindate);
        // Stored with an "@" prefix, so UserName "u01" is saved as "@u01".
        values.put("username", "@" + userInfo.UserName);
        values.put("icon",userInfo.icon);
       
        values.put("signature",userInfo.signature);
        db.insert("userinfo", values);
        db.clear();
    }

}
