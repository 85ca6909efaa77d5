/*
 * Checks the licence rule on opening a course from its QR code. A public user who scans a company
 * course gets a refusal dialog, and its button closes the player. A user of that company gets the
 * player with its ware list. Both tests sign in, open the shell, and use `scanCourse` to reach the
 * player the same way.
 */
package com.example.foxconniqdemo.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;

import com.example.foxconniqdemo.Aty_action;
import com.example.foxconniqdemo.Public_user_test1;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.testing.FromLauncher;
import com.example.foxconniqdemo.testing.Launcher;
import com.karics.library.zxing.android.CaptureActivity;
import com.telnolio.glycuresis.Kecheng_playcontent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The licence check on opening a course: a company's course stays closed to users outside it. */
public class AccessTest extends FromLauncher {

    /** The course's QR code, scanned from the home tab, opens it in the player. */
    private static Kecheng_playcontent scanCourse(Launcher app, int courseId) throws InterruptedException {
        // Camera permission is granted first so that the scan button can go ahead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Aty_action shell = app.until(Aty_action.class, 10000);
        app.untilTop(a -> shell.getLocalActivityManager().getCurrentActivity() instanceof Public_user_test1, 10000, "the home tab");
        // The course link handed to the scanner carries the course id, for example 201, before the
        // home tab's QR button is tapped.
        CaptureActivity.scan("http://learn.example/app/open?Type=D&CourseId=" + courseId);
        shell.getLocalActivityManager().getCurrentActivity().findViewById(R.id.qrcode).performClick();
        return app.until(Kecheng_playcontent.class, 10000);
    }

    @Test
    public void companyCourseIsClosedToAPublicUser() throws Exception {
        returning();
        // An empty organisation list makes this user a public one.
        signIn("1002", "13900000002", "abc123", "");
        Launcher app = toShell();
        Kecheng_playcontent player = scanCourse(app, 201);
        app.untilTop(a -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000, "the refusal");
        AlertDialog refusal = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("该课程为内部课程，您暂无权限观看", shadowOf(refusal).getMessage().toString());
        refusal.getButton(Dialog.BUTTON_POSITIVE).performClick();
        app.run(300);
        // After 300 ms the player may be finishing or already destroyed, and either state counts
        // as closed.
        assertTrue(player.isFinishing() || player.isDestroyed());
    }

    @Test
    public void companyCourseOpensForItsOwnUser() throws Exception {
        returning();
        // This user belongs to organisations 2 and 3, which gives them course 201.
        signIn("1001", "F0000001", "123456", "2,3");
        Launcher app = toShell();
        Kecheng_playcontent player = scanCourse(app, 201);
        Course.opened(app);
        // A ware of course 201 is listed, and no refusal dialog is showing.
        assertTrue(app.visibleTexts().contains("火灾的预防"));
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!player.isFinishing());
    }
}
