/*
 * F0000005 logs in, and the server at first reports this device as not allowed for it. A course QR
 * code scanned from the home tab opens the course player, whose dialog leads to
 * CoursePermitActivity with the course's phone filled in. The SMS code sent to that phone returns
 * the user to the player, and a modifyADev.do request follows. deviceAllowed repeats the login
 * call with this device's id before and after, so the change is observed as the server records it.
 */
package com.example.foxconniqdemo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.app.config.ApiUrls;
import com.app.state.BigDataUploader;
import com.example.foxconniqdemo.Aty_action;
import com.example.foxconniqdemo.CoursePermitActivity;
import com.example.foxconniqdemo.LoginActivity;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.testing.MainLooperWait;
import com.karics.library.zxing.android.CaptureActivity;
import com.telnolio.glycuresis.Kecheng_playcontent;
import com.utils.HttpUtls;
import com.utils.ParseXMLUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;

/**
 * A course bound to devices (it names a phone) asks the player's device check (the login,
 * with this device); an account not yet allowed here verifies the course's phone by SMS, which
 * authorises this device.
 */
public class CoursePermitTest extends AccountFlow {

    @Test
    public void theCodeSentToTheCoursePhoneAuthorisesThisDeviceForTheAccount() throws Exception {
        LoginActivity login = toLogin();
        type(login, R.id.fl_username, "F0000005");
        type(login, R.id.fl_password, "pass5678");
        tap(login, R.id.tv_login);
        untilToast(text(R.string.login_suc));
        Aty_action shell = app.until(Aty_action.class, 10000);
        // Checked before the scan, so the final assertion shows a change made by this flow.
        assertFalse(deviceAllowed());

        // the course's QR code, scanned from the home tab
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shell.getTabHost().setCurrentTabByTag("Tab1");
        app.run(300);
        // The text the scan will yield is set before the button is tapped.
        CaptureActivity.scan("http://learn.example/app/open?Type=D&CourseId=301");
        shell.getLocalActivityManager().getCurrentActivity().findViewById(R.id.qrcode).performClick();
        Kecheng_playcontent player = app.until(Kecheng_playcontent.class, 10000);
        // Polled because the dialog only shows once the player's device check has answered.
        app.untilTop(a -> ask() != null && ask().isShowing(), 10000, "the device dialog");
        ask().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        CoursePermitActivity permit = app.until(CoursePermitActivity.class, 10000);
        // The phone row arrives filled with the course's phone, so the test types only the code.
        assertEquals("13500000005", ((EditText) permit.findViewById(R.id.fl_course_permit_phonenum)
                .findViewById(R.id.et_username)).getText().toString());
        type(permit, R.id.fl_findpassword_phone_code, sendCode(permit, R.id.fl_findpassword_phone_code, "13500000005"));
        tap(permit, R.id.tv_psd_find_next);
        // Compares identity: the same player instance must be back on top.
        app.untilTop(top -> top == player, 10000, "the player");
        // Waits for the store's request log to hold a modifyADev.do request answered with 200.
        app.untilTop(top -> server.server.store.requests().stream().anyMatch(r -> r.contains("modifyADev.do -> 200")),
                10000, "the device authorisation");
        assertTrue(deviceAllowed());
    }

    private static AlertDialog ask() {
        // Only the latest alert counts, and only when its positive button reads the start_verify
        // text; any other alert yields null.
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        return latest != null && latest.getButton(DialogInterface.BUTTON_POSITIVE) != null
                && text(R.string.start_verify).equals(latest.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString())
                ? latest : null;
    }

    /** The device check of the login for this device, as the player asks it. */
    private static boolean deviceAllowed() throws InterruptedException {
        // The same fields a login sends, with this device's id, so the reply reports this device's
        // allowance.
        HashMap<String, String> form = new HashMap<>();
        form.put("account", "F0000005");
        form.put("password", "pass5678");
        form.put("device", BigDataUploader.getDeviceId());
        // A one-element array lets the anonymous listener store the reply for the test thread to
        // read.
        String[] reply = new String[1];
        HttpUtls.getResult(context(), ApiUrls.loginUrl, form, new HttpUtls.ResultListener() {
            @Override public void onSuccess(String result) { reply[0] = result; }
            // A failure also sets the reply, so the wait below ends; the text "failed" is then
            // what gets parsed.
            @Override public void onFailure() { reply[0] = "failed"; }
        });
        MainLooperWait.until(() -> reply[0] != null, 10000, "the login reply");
        // isAllowDeivce is the field name as the parser spells it.
        return ParseXMLUtils.getData(reply[0]).isAllowDeivce;
    }
}
