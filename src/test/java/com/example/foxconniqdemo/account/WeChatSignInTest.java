package com.example.foxconniqdemo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.example.foxconniqdemo.BindPhoneActivity1;
import com.example.foxconniqdemo.LoginActivity;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.testing.Launcher;
import com.example.foxconniqdemo.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.utils.UserInfoUtil;

import java.lang.reflect.Field;

import org.junit.Test;

/**
 * Signing in with WeChat. The test plays the WeChat app, which this machine lacks: installed
 * on the phone, it takes the app's request and hands back a code that WeChat's sign-in service (its
 * stand-in) issued for one of its accounts.
 */
public class WeChatSignInTest extends AccountFlow {

    /** WeChat on the phone, signed with the certificate that WeChat's SDK checks (the SDK's own copy). */
    private static void installWeChat() throws Exception {
        Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        certificate.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[] {new Signature((String) certificate.get(null))};
        shadowOf(context().getPackageManager()).installPackage(weChat);
    }

    /** Taps WeChat on the login screen; WeChat signs the account in and hands its code back. */
    private static void signInAs(LoginActivity login, String openid) throws InterruptedException {
        int asked = app.external.size();
        tap(login, R.id.login_btn_logweixin);
        app.run(300);
        assertEquals("com.tencent.mm", app.external.get(asked).getComponent().getPackageName());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = server.server.store.weChatCode(openid);
        Launcher.weChatAnswers(resp, WXEntryActivity.class);
    }

    @Test
    public void weChatAccountNotLinkedIsLinkedToThePhonesAccountAndSignsIn() throws Exception {
        installWeChat();
        signInAs(toLogin(), "wx-2001");
        BindPhoneActivity1 bind = app.until(BindPhoneActivity1.class, 10000);
        assertEquals("wx-2001", bind.getIntent().getStringExtra("uid"));
        bindPhone(bind, "13500000005");
        untilToast(text(R.string.login_suc));
        assertEquals("F0000005", UserInfoUtil.getUserName(context()));
        assertTrue(server.server.store.userField("F0000005", "Thirds").contains("WEIXIN:wx-2001"));
    }

    @Test
    public void linkedWeChatAccountLogsIn() throws Exception {
        installWeChat();
        signInAs(toLogin(), "wx-1002");
        untilToast(text(R.string.login_suc));
        assertEquals("13900000002", UserInfoUtil.getUserName(context()));
    }
}
