/*
 * Signs a user in through an authorization-code flow shown in a WebView, then links that identity
 * to an app account. onCreate loads the authorize page. When the WebView starts navigating to the
 * login redirect URL with a code query, the WebViewClient intercepts it. It trades the code for an
 * access token, fetches the user's profile with that token, and passes the profile UUID to
 * logging. logging asks the backend for the matching account: a known account is stored in
 * AppState and in SQLite, while an unbound one is sent to BindPhoneActivity1.
 */
package com.example.foxconniqdemo;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.MyApplication.AppBaseActivity;
import com.MyApplication.MyApplication;
import com.app.config.ApiUrls;
import com.bean.User_Info;
import com.app.state.AppState;
import com.domain.FlUserInfo;
import com.domain.FlnNetTokenResult;
import com.domain.UserInfoBean;
import com.google.gson.reflect.TypeToken;
import com.utils.DataBaseOpenHelper;
import com.utils.DataUtils;
import com.utils.HttpUtls;
import com.utils.ParseXMLUtils;
import com.utils.ProgressDialogUtils;
import com.utils.SharedPreferenceUtil;
import com.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class FlnetLoginActivity extends AppBaseActivity {

    /**
     * Assigned in initView; onDestroy tears it down.
     */
    WebView flnetWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flnet_login);

        initView();
    }

    @Override
    protected void onDestroy() {
        // Removing all cookies on exit means the next visit starts a fresh web login instead of
        // reusing the earlier session. The try keeps any exception during teardown from skipping
        // super.onDestroy.
        try{
            // CookieSyncManager needs createInstance before getInstance can be called; the sync
            // after it flushes the cookie removal to storage.
            CookieSyncManager.createInstance(MyApplication.getContext());
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();
            // Clients are detached and JavaScript is disabled before destroy, so the page cannot
            // call back into this Activity while it is being torn down.
            flnetWeb.setWebChromeClient(null);
            flnetWeb.setWebViewClient(null);
            flnetWeb.getSettings().setJavaScriptEnabled(false);
            flnetWeb.clearCache(true);
            flnetWeb.destroy();
        }catch (Exception e){

        }
        super.onDestroy();
    }

    private void initView() {
        flnetWeb = findViewById(R.id.wv_flnet);
        WebSettings webSettings = flnetWeb.getSettings();
        webSettings.setSupportZoom(true);
        // Every page is fetched from the network, so the login page is never served from the
        // cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);//允许使用js
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
       /*
       LOAD_CACHE_ONLY: 不使用网络，只读取本地缓存数据
       LOAD_DEFAULT: （默认）根据cache-control决定是否从网络上取数据。
       LOAD_NO_CACHE: 不使用缓存，只从网络获取数据.
       LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
       */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 on, HTTP resources embedded in an HTTPS page are blocked.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        flnetWeb.setWebChromeClient(new WebChromeClient());

        flnetWeb.loadUrl(ApiUrls.authorizeUrl);

        flnetWeb.setWebViewClient(new WebViewClient() {

            @RequiresApi(api = 19)
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Interception happens as navigation to the redirect starts, so the redirect page
                // is never shown. For example, thirdLoginUrl + "?code=abc" splits on "code=" into
                // {prefix, "abc"}, and "abc" becomes the code.
                if (url.startsWith(ApiUrls.thirdLoginUrl + "?code=")) {
                    String urls[] = url.split("code=");
                    String code = urls[1];
                    // Form fields for the authorization_code grant: the code, the same
                    // redirect_uri used on the authorize page, and the client credentials.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("client_uuid", "YOUR_CLIENT_UUID");
                    params.put("code", code);
                    params.put("redirect_uri", ApiUrls.thirdLoginUrl);
                    params.put("client_secret", "YOUR_CLIENT_SECRET");
                    params.put("grant_type", "authorization_code");
                    // The dialog stays open across both requests and logging's request. Each
                    // failure path below dismisses it and shows login_fail.
                    ProgressDialogUtils.displayProgressDialog(FlnetLoginActivity.this, getString(R.string.login_ing));
                    HttpUtls.getResultfl(FlnetLoginActivity.this, ApiUrls.tokenUrl, params, new HttpUtls.ResultListener() {
                        @Override
                        public void onSuccess(String result) {
                            Type type = new TypeToken<FlnNetTokenResult>() {
                            }.getType();
                            FlnNetTokenResult tokenResult = (FlnNetTokenResult) DataUtils.parseJson(result, type, FlnetLoginActivity.this);
                            // A reply that does not parse, or that has no access_token, counts as
                            // a failed login.
                            if (tokenResult != null && tokenResult.getAccess_token() != null) {
                                String accessToken = tokenResult.getAccess_token();
                                // Second request: this overload takes the access token instead of
                                // a parameter map and fetches the signed-in user's profile.
                                HttpUtls.getResultfl(ApiUrls.userMeUrl, accessToken, new HttpUtls.ResultListener() {
                                    @Override
                                    public void onSuccess(String result) {
                                        Type type = new TypeToken<FlUserInfo>() {
                                        }.getType();
                                        FlUserInfo userInfo = (FlUserInfo) DataUtils.parseJson(result, type, FlnetLoginActivity.this);
                                        // The login continues only when the profile has a user
                                        // with a UUID; it is sent on with the account type
                                        // "FLNET".
                                        if (userInfo != null && userInfo.getUser() != null && userInfo.getUser().getUuid() != null) {
                                            logging(userInfo.getUser().getUuid(), "FLNET");
                                        } else {
                                            ProgressDialogUtils.dismissProgressDialog();
                                            ToastUtils.showToast(MyApplication.getContext(), getString(R.string.login_fail));
                                        }
                                    }

                                    @Override
                                    public void onFailure() {
                                        ProgressDialogUtils.dismissProgressDialog();
                                        ToastUtils.showToast(MyApplication.getContext(), getString(R.string.login_fail));
                                    }
                                });
                            } else {
                                ProgressDialogUtils.dismissProgressDialog();
                                ToastUtils.showToast(MyApplication.getContext(), getString(R.string.login_fail));
                            }
                        }

                        @Override
                        public void onFailure() {
                            ProgressDialogUtils.dismissProgressDialog();
                            ToastUtils.showToast(MyApplication.getContext(), getString(R.string.login_fail));
                        }
                    });
                    // Stops the WebView from loading the redirect page; the token requests already
                    // started go on regardless.
                    flnetWeb.stopLoading();
                } else {
                    // Any other URL loads as usual.
                    super.onPageStarted(view, url, favicon);
                }
            }

            @Override
            @RequiresApi(api = 21)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                return super.shouldOverrideUrlLoading(view, request);
            }


            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel();//证书错误时取消加载
            }

        });
    }


    /**
     * Saves uid and type to SharedPreferences, then sends both to getThirdUrl to find the app
     * account bound to this external identity. The reply decides between signing in, opening phone
     * binding for an unbound uid, or showing an error.
     */
    private void logging(Object uid, String type) {
        String url = ApiUrls.getThirdUrl;
        HashMap<String, String> params = new HashMap<String, String>();
        SharedPreferenceUtil.setUserPasswordString(FlnetLoginActivity.this, "uid", uid.toString() + "");
        SharedPreferenceUtil.setUserPasswordString(FlnetLoginActivity.this, "type", type + "");
        params.put("uid", uid.toString() + "");
        params.put("type", type + "");
        HttpUtls.getResult(FlnetLoginActivity.this, url, params, new HttpUtls.ResultListener() {
            @Override
            public void onSuccess(String result) {
                // A reply containing AccountError means no app account is bound to this uid yet.
                // The else branch then opens BindPhoneActivity1 with uid and type and closes this
                // screen.
                if (!result.contains("AccountError")) {
                    ProgressDialogUtils.dismissProgressDialog();
                    // The XML reply is parsed into a UserInfoBean, and only a Result containing
                    // LoginSuccess counts as signed in.
                    UserInfoBean userInfo = ParseXMLUtils.getData(result);
                    if (userInfo != null && userInfo.Result != null && userInfo.Result.contains("LoginSuccess")) {
                        ToastUtils.showToast(getApplicationContext(), getString(R.string.login_suc));
                        finish();
                        //登陆成功后设置用户信息的缓存和登陆状态
                        userInfo.isloogin = true;
                        userInfo.logindate = new Date().getTime();
                        // The signed-in user becomes the shared AppState.userInfo, and
                        // loginChanged is raised once the cache write is done.
                        AppState.userInfo = userInfo;
                        cacheUserInfo2Sqlite(userInfo);
                        AppState.loginChanged = true;
                        // An account without a mobile number is sent straight on to bind one.
                        if (TextUtils.isEmpty(userInfo.MobileNumber)) {
                            displayAddPhoneNumberDialog(userInfo.UserName);
                        }
                    } else {
                        if (result.contains("AccountError")) {
                            ToastUtils.showToast(FlnetLoginActivity.this, getString(R.string.user_unexist));
                        } else if (result.contains("PasswordError")) {
                            ToastUtils.showToast(FlnetLoginActivity.this, getString(R.string.password_error));
                        } else {
                            ToastUtils.showToast(FlnetLoginActivity.this, getString(R.string.login_fail));
                        }
                    }
                } else {

                    ProgressDialogUtils.dismissProgressDialog();
                    Intent intent = new Intent(FlnetLoginActivity.this, BindPhoneActivity1.class);
                    intent.putExtra("uid", uid.toString() + "");
                    intent.putExtra("type", type + "");
                    startActivity(intent);
                    finish();

                }

            }

            @Override
            public void onFailure() {
                ProgressDialogUtils.dismissProgressDialog();
                // A request failure shows new_fail rather than login_fail.
                ToastUtils.showToast(FlnetLoginActivity.this, getString(R.string.new_fail));
            }

        });
    }

    /**
     * 把用户信息缓存到sqlite数据库
     *
     * @param userInfo
     */
    private void cacheUserInfo2Sqlite(UserInfoBean userInfo) {
        // Builds the table statement for "userinfo" from UserInfoBean and hands it to the helper
        // for database "user", version 1.
        String sql = DataBaseOpenHelper.createTable(
                "userinfo", UserInfoBean.class);
        ArrayList<String> tableNameLists = new ArrayList<String>();
        tableNameLists.add(sql);
        DataBaseOpenHelper dataBaseHelper = DataBaseOpenHelper.getInstance(getApplicationContext(), "user", 1, tableNameLists);
        ContentValues values = new ContentValues();
        User_Info.setUser(userInfo.UserName);
        // companyIds is a comma-separated list, and its first entry becomes the active company.
        // For example, "12,34" gives companyIds {"12","34"} and companyId "12".
        AppState.companyIds = userInfo.companyIds.split(",");
        AppState.companyId = AppState.companyIds[0];
        AppState.userInfoCached = true;
        values.put("_ID", userInfo._ID);
        values.put("Sex", userInfo.Sex);
        values.put("companyIds", userInfo.companyIds);
        values.put("MobileNumber", userInfo.MobileNumber);
        values.put("actCompanyId", userInfo.actCompanyId);
        values.put("Result", userInfo.Result);
        values.put("NiceName", userInfo.NiceName);
        values.put("isloogin", userInfo.isloogin);
        values.put("logindate", userInfo.logindate);
        // The username column stores the name with a leading "@".
        values.put("username", "@" + userInfo.UserName);
        values.put("icon", userInfo.icon);
        values.put("signature", userInfo.signature);
        // One row is inserted per login, then clear is called on the helper.
        dataBaseHelper.insert("userinfo", values);
        dataBaseHelper.clear();
    }

    /**
     * 新用户设置手机，跳转到另外一个页面
     *
     * @param account
     */
    private void displayAddPhoneNumberDialog(String account) {
        AppState.bindPhoneMode = 1;
        Intent intent = new Intent(FlnetLoginActivity.this, BindPhoneActivity1.class);
        intent.putExtra("account", account);
        startActivity(intent);
    }
}
