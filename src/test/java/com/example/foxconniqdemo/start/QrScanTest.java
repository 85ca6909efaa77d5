/*
 * Drives the home tab's QR icon with a preset scan text and checks which screen each kind of text
 * opens: plain text, app links of several types, and a web login key. The helper scan brings the
 * shell to Tab1, passes the text to CaptureActivity.scan before clicking the icon, then steps the
 * host once. The test signs an account in, grants the camera permission, then calls scan once per
 * case. It finishes or backs out of each opened screen before the next scan, so the following
 * until finds the newly opened one and not a leftover.
 */
package com.example.foxconniqdemo.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;

import com.example.foxconniqdemo.Aty_action;
import com.example.foxconniqdemo.Public_user_test1;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.StudyTasksActivity;
import com.example.foxconniqdemo.theme.Activity_CL.ContentQrActivity;
import com.example.foxconniqdemo.theme.Activity_CL.ContentQr_skipActivity;
import com.example.foxconniqdemo.theme.Activity_CL.Login_QrcodeActivity;
import com.example.foxconniqdemo.testing.FromLauncher;
import com.example.foxconniqdemo.testing.Launcher;
import com.example.foxconniqdemo.tools.PreferenceUtil;
import com.fox.widght.WebActivity;
import com.karics.library.zxing.android.CaptureActivity;
import com.telnolio.glycuresis.Kecheng_playcontent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The QR icon of the home tab: what the camera reads decides the screen. */
public class QrScanTest extends FromLauncher {

    private static void scan(Launcher app, String text) throws InterruptedException {
        Aty_action shell = app.until(Aty_action.class, 10000);
        shell.getTabHost().setCurrentTabByTag("Tab1");
        // The cast holds only because Tab1 was selected just before; the local activity manager's
        // current activity is then the home tab's Public_user_test1.
        Public_user_test1 home = (Public_user_test1) shell.getLocalActivityManager().getCurrentActivity();
        CaptureActivity.scan(text);
        home.findViewById(R.id.qrcode).performClick();
        // One step lets the host pick up the activity the click started, so the caller's until can
        // find it.
        app.step();
    }

    @Test
    public void scannedTextAppLinkAndWebLoginEachOpenTheirScreen() throws Exception {
        returning();
        signIn("1001", "F0000001", "123456", "2,3");
        // The permission is granted once on the application's shadow, before the shell starts, and
        // it covers every scan in this test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Launcher app = toShell();

        scan(app, "欢迎参加新员工培训");
        ContentQrActivity text = app.until(ContentQrActivity.class, 10000);
        assertEquals("欢迎参加新员工培训", ((TextView) text.findViewById(R.id.tv_content_ht)).getText().toString());
        text.finish();

        // A Type=S app link opens the study task list.
        scan(app, "http://learn.example/app/open?Type=S&Name=study");
        app.until(StudyTasksActivity.class, 10000).finish();

        // a web link without its address stays on the skip screen; a link with a repeated key still opens its course
        scan(app, "http://learn.example/app/open?Type=W&Name=guide");
        ContentQr_skipActivity skip = app.until(ContentQr_skipActivity.class, 10000);
        // Runs 300 ms of real time, so a web screen the skip screen might start would have
        // appeared before the assertNull checks for it.
        app.run(300);
        assertEquals(skip.getString(R.string.page_skiping), ((TextView) skip.findViewById(R.id.tv_content_skip)).getText().toString());
        assertNull(app.find(WebActivity.class));
        // The skip screen's back icon closes it before the next scan.
        skip.findViewById(R.id.img_back_skip).performClick();
        scan(app, "http://learn.example/app/open?Type=D&CourseId=101&CourseId=102");
        app.until(Kecheng_playcontent.class, 10000).finish();

        scan(app, "https://api.example/scanresult?key=web-4711");
        app.until(Login_QrcodeActivity.class, 10000);
        // The scanned key is stored under "loginqr=" plus the signed-in user name, here F0000001.
        assertEquals("web-4711", PreferenceUtil.getPreference(context(), "loginqr=F0000001", ""));
    }
}
