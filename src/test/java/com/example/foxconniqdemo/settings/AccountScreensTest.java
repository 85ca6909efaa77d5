/*
 * Checks the password change and linked-accounts screens reached from the settings, with every
 * test starting from SettingsWalk.signedInSettings. passwordScreen and submit drive the change
 * form through its three fields and its submit button. The first test then calls PasswordChanger
 * directly, so the server itself shows which password it now accepts. The second test checks that
 * the form's own rules stop bad input before any modifyPassword request is sent, and what a server
 * refusal leaves on screen. The third test reads the linked-accounts list and follows its phone
 * row into binding.
 */
package com.example.foxconniqdemo.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.example.foxconniqdemo.BindPhoneActivity;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.setting.AccountLogin;
import com.example.foxconniqdemo.setting.AccountManageActivity;
import com.example.foxconniqdemo.setting.PasswordChanger;
import com.example.foxconniqdemo.setting.SetPassword;
import com.example.foxconniqdemo.testing.Launcher;
import com.example.foxconniqdemo.testing.MainLooperWait;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The password change and the linked accounts, from the settings. */
public class AccountScreensTest extends SettingsWalk {

    private static SetPassword passwordScreen(Launcher app) throws InterruptedException {
        // The password row is found by its adapter position, PASSWORD, in the settings list.
        row(app.find(AccountManageActivity.class), PASSWORD).performClick();
        return app.until(SetPassword.class, 10000);
    }

    /**
     * Fills the old, new and repeated password fields and then clicks submit. Both the screen's
     * checks and any server request start from that click.
     */
    private static void submit(SetPassword screen, String old, String password, String again) {
        ((TextView) screen.findViewById(R.id.beforpassword)).setText(old);
        ((TextView) screen.findViewById(R.id.password1)).setText(password);
        ((TextView) screen.findViewById(R.id.password2)).setText(again);
        screen.findViewById(R.id.Up_Submitbtn).performClick();
    }

    @Test
    public void passwordChangeTakesTheOldPasswordAndTheNewOneCounts() throws Exception {
        Launcher app = signedInSettings();
        SetPassword screen = passwordScreen(app);
        submit(screen, "123456", "newpass88", "newpass88");
        // The success toast is waited for because the change is answered by the server and not
        // within the click.
        MainLooperWait.until(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()), 10000, "the change");
        assertTrue(screen.isFinishing());
        // The first call passes the former password as the old one and gets PasswordError. The
        // second passes newpass88 and gets UpdateSuccess, which proves the form's change was
        // stored.
        assertTrue(PasswordChanger.changePassword("1001", "123456", "123456").contains("PasswordError"));
        assertTrue(PasswordChanger.changePassword("1001", "newpass88", "123456").contains("UpdateSuccess"));
    }

    @Test
    public void passwordScreenRefusesWhatItsRulesAndTheServerRefuse() throws Exception {
        Launcher app = signedInSettings();
        SetPassword screen = passwordScreen(app);
        submit(screen, "", "newpass88", "newpass88");
        assertEquals(screen.getString(R.string.used_password_unspace), ShadowToast.getTextOfLatestToast());
        // short7x has seven characters and is refused for its length, while the nine-character
        // newpass88 passes that check.
        submit(screen, "123456", "short7x", "short7x");
        assertEquals(screen.getString(R.string.password_yxlength), ShadowToast.getTextOfLatestToast());
        submit(screen, "123456", "newpass88", "newpass89");
        assertEquals(screen.getString(R.string.password_double_unlike), ShadowToast.getTextOfLatestToast());
        // None of the three rejections above sent a request: the server's request log holds no
        // modifyPassword call.
        assertEquals(0, server.server.store.requests().stream().filter(r -> r.contains("modifyPassword")).count());

        // A form that is valid but has a wrong old password does reach the server. Its refusal
        // keeps the screen open and empties the old-password field.
        submit(screen, "1234567", "newpass88", "newpass88");
        MainLooperWait.until(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000, "the refusal");
        assertFalse(screen.isFinishing());
        assertEquals("", ((TextView) screen.findViewById(R.id.beforpassword)).getText().toString());
    }

    @Test
    public void linkedAccountsShowTheServersListAndThePhoneRowOpensBinding() throws Exception {
        Launcher app = signedInSettings();
        row(app.find(AccountManageActivity.class), LINKED).performClick();
        AccountLogin linked = app.until(AccountLogin.class, 10000);
        // The linked list is filled from the server, so the test waits on row 2's text. Row 0 then
        // shows the account number and row 4 the unbind label.
        MainLooperWait.until(() -> "学员一的QQ".equals(((TextView) row(linked, 2).findViewById(R.id.person_center_text))
                .getText().toString()), 10000, "the linked QQ account");
        assertEquals("F0000001", ((TextView) row(linked, 0).findViewById(R.id.person_center_text)).getText().toString());
        assertEquals(linked.getString(R.string.unbind),
                ((TextView) row(linked, 4).findViewById(R.id.person_center_text)).getText().toString());

        // The phone row asks through a two-button dialog first, and tapping its confirm view opens
        // phone binding.
        row(linked, 1).performClick();
        tapInDialog(R.id.dialog_2_true);
        app.until(BindPhoneActivity.class, 10000);
    }
}
