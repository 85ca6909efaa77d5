/*
 * Tests of the login screen reached through toLogin: wrong and right passwords, the QQ, Weibo and
 * WeChat buttons with no client app installed, and the company sign-on. Results are read from
 * toasts, the stored user name and id, and the screens that open.
 */
package com.example.foxconniqdemo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.foxconniqdemo.BindPhoneActivity1;
import com.example.foxconniqdemo.FlnetLoginActivity;
import com.example.foxconniqdemo.LoginActivity;
import com.example.foxconniqdemo.R;
import com.utils.SharedPreferenceUtil;
import com.utils.UserInfoUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


/** The login screen from the Me tab, its other sign-ins and the company sign-on. */
public class LoginScreenTest extends AccountFlow {

    @Test
    public void wrongPasswordSaysTheTriesLeftThenTheRightOneSignsIn() throws Exception {
        LoginActivity login = toLogin();
        // An unknown account gets the generic error, with no count of tries left.
        type(login, R.id.fl_username, "nobody");
        type(login, R.id.fl_password, "x");
        tap(login, R.id.tv_login);
        untilToast(text(R.string.user_or_password_error));

        type(login, R.id.fl_username, "13900000002");
        type(login, R.id.fl_password, "wrong");
        tap(login, R.id.tv_login);
        // A known account with a wrong password is told how many tries remain: four after the
        // first miss.
        untilToast("密码错误，还可尝试4次");

        type(login, R.id.fl_password, "abc123");
        tap(login, R.id.tv_login);
        untilToast(text(R.string.login_suc));
        // Lets the finish that follows success be processed before isFinishing is checked.
        app.run(200);
        assertTrue(login.isFinishing());
        // The typed user name is kept in shared preferences under the key username.
        assertEquals("13900000002", SharedPreferenceUtil.getUserPasswordString(context(), "username", ""));
        assertEquals("13900000002", UserInfoUtil.getUserName(context()));
        // User id 1002 belongs to the account named by this phone number.
        assertEquals("1002", UserInfoUtil.getUserId(context()));
    }

    @Test
    public void qqSinaAndWechatSignInsEndWithoutALogin() throws Exception {
        LoginActivity login = toLogin();
        tap(login, R.id.login_btn_logweibo);
        // startsWith, because the Weibo failure toast carries more text after the fixed part.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(text(R.string.accredit_fail)));
        tap(login, R.id.login_btn_logqq);
        assertEquals(text(R.string.unstall_qq_please_install), ShadowToast.getTextOfLatestToast());
        // the WeChat SDK finds no WeChat app on the device, so no request leaves and no callback is set
        tap(login, R.id.login_btn_logweixin);
        assertEquals(text(R.string.uninstall_wx_please_install), ShadowToast.getTextOfLatestToast());
        app.run(200);
        // After all three taps the login screen is still on top.
        assertTrue(app.top() instanceof LoginActivity);
    }

    @Test
    public void companySignOnLogsInTheLinkedAccount() throws Exception {
        // F0000001 is already linked to the sign-on account, so no phone step comes between.
        signOn("F0000001", "123456");
        untilToast(text(R.string.login_suc));
        assertEquals("F0000001", UserInfoUtil.getUserName(context()));
    }

    @Test
    public void companySignOnOfAnUnlinkedAccountLinksItByPhoneThenLogsIn() throws Exception {
        FlnetLoginActivity page = signOn("13900000002", "abc123");
        BindPhoneActivity1 bind = app.until(BindPhoneActivity1.class, 10000);
        // The sign-on page finishes once it hands over to the phone screen.
        assertTrue(page.isFinishing());
        // The sign-on identity reaches the phone screen as the uid extra.
        assertEquals("sso-1002", bind.getIntent().getStringExtra("uid"));
        bindPhone(bind, "13900000002");
        untilToast(text(R.string.login_suc));
        assertEquals("13900000002", UserInfoUtil.getUserName(context()));
    }
}
