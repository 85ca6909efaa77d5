package com.example.foxconniqdemo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.app.config.ApiUrls;
import com.app.state.BigDataUploader;
import com.example.foxconniqdemo.Aty_action;
import com.example.foxconniqdemo.CoursePermitActivity;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.testing.MainLooperWait;
import com.utils.HttpUtls;
import com.utils.ParseXMLUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * J30: authorising this device by SMS. Its caller is the course player's device dialog, which no course
 * of the data set reaches (none has a Mobile), so the screen starts with the intent that dialog builds,
 * after a company sign-on (the one login that keeps the account's id in the cached user).
 */
public class CoursePermitTest extends AccountFlow {

    @Test
    public void theCodeSentToTheCoursePhoneAuthorisesThisDeviceForTheAccount() throws Exception {
        signOn("F0000005", "pass5678");
        untilToast(text(R.string.login_suc));
        app.until(Aty_action.class, 10000);
        assertFalse(deviceAllowed());

        List<Boolean> results = new ArrayList<>();
        CoursePermitActivity permit = open(results);
        permit.onBackPressed();
        app.run(200);
        assertEquals(false, results.get(0));

        permit = open(results);
        assertEquals("13500000005", ((android.widget.EditText) permit.findViewById(R.id.fl_course_permit_phonenum)
                .findViewById(R.id.et_username)).getText().toString());
        type(permit, R.id.fl_findpassword_phone_code, sendCode(permit, R.id.fl_findpassword_phone_code, "13500000005"));
        tap(permit, R.id.tv_psd_find_next);
        app.untilTop(top -> results.size() == 2, 10000, "the permit result");
        assertEquals(true, results.get(1));
        app.untilTop(top -> server.server.store.requests().stream().anyMatch(r -> r.contains("modifyADev.do -> 200")),
                10000, "the device authorisation");
        assertTrue(permit.isFinishing());
        assertTrue(deviceAllowed());
    }

    /** As the player's device dialog starts it: its result callback, then the course's phone. */
    private static CoursePermitActivity open(List<Boolean> results) throws InterruptedException {
        CoursePermitActivity.setOnGetPermitlisen(results::add);
        Aty_action shell = app.find(Aty_action.class);
        Intent permitIntent = new Intent(shell, CoursePermitActivity.class);
        permitIntent.putExtra("userphone", "13500000005");
        shell.startActivity(permitIntent);
        return app.until(CoursePermitActivity.class, 10000);
    }

    /** The device check of the login (E09) for this device, as the player asks it. */
    private static boolean deviceAllowed() throws InterruptedException {
        HashMap<String, String> form = new HashMap<>();
        form.put("account", "F0000005");
        form.put("password", "pass5678");
        form.put("device", BigDataUploader.getDeviceId());
        String[] reply = new String[1];
        HttpUtls.getResult(context(), ApiUrls.loginUrl, form, new HttpUtls.ResultListener() {
            @Override public void onSuccess(String result) { reply[0] = result; }
            @Override public void onFailure() { reply[0] = "failed"; }
        });
        MainLooperWait.until(() -> reply[0] != null, 10000, "the login reply");
        return ParseXMLUtils.getData(reply[0]).isAllowDeivce;
    }
}
