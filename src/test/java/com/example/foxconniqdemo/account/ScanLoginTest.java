/*
 * The server store opens a web login and gives its key, F0000001 signs in, and the home tab's QR
 * button scans a URL carrying that key. The first confirmation binds the web login to F0000001.
 * Scanning the same key again is refused with an expired-code toast, and the binding stays as it
 * was.
 */
package com.example.foxconniqdemo.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.example.foxconniqdemo.Aty_action;
import com.example.foxconniqdemo.Public_user_test1;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.theme.Activity_CL.Login_QrcodeActivity;
import com.karics.library.zxing.android.CaptureActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A web page's login code scanned from the home tab, confirmed with the signed-in account's token. */
public class ScanLoginTest extends AccountFlow {

    @Test
    public void confirmingAScannedWebLoginSignsThePageInOnce() throws Exception {
        // The key is made before signing in so the scanned URL names a login the server is waiting
        // on.
        String key = server.server.store.openWebLogin();
        returning();
        signIn("1001", "F0000001", "123456", "2,3");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        app = toShell();

        Login_QrcodeActivity confirm = scan("https://api.example/scanresult?key=" + key);
        tap(confirm, R.id.login_qr_b1);
        untilToast(text(R.string.login_suc));
        assertEquals("F0000001", server.server.store.webLoginUser(key));

        confirm = scan("https://api.example/scanresult?key=" + key);
        tap(confirm, R.id.login_qr_b1);
        // The toast says the QR code has expired and the page should be refreshed, since each key
        // is used once.
        untilToast("二维码已失效，请刷新网页");
        assertEquals("F0000001", server.server.store.webLoginUser(key));
    }

    private static Login_QrcodeActivity scan(String text) throws InterruptedException {
        Aty_action shell = app.until(Aty_action.class, 10000);
        shell.getTabHost().setCurrentTabByTag("Tab1");
        // The scan's text is set before the button tap that reads it.
        CaptureActivity.scan(text);
        ((Public_user_test1) shell.getLocalActivityManager().getCurrentActivity()).findViewById(R.id.qrcode).performClick();
        return app.until(Login_QrcodeActivity.class, 10000);
    }
}
