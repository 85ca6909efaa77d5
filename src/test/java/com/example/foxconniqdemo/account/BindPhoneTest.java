package com.example.foxconniqdemo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.app.state.AppState;
import com.example.foxconniqdemo.BindPhoneActivity1;
import com.example.foxconniqdemo.LoginActivity;
import com.example.foxconniqdemo.R;
import com.utils.UserInfoUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J55: an inactive account is activated by its phone; an account without a phone binds one after login. */
public class BindPhoneTest extends AccountFlow {

    @Test
    public void inactiveAccountBindsItsPhoneButStaysInactive() throws Exception {
        AppState.bindPhoneMode = 0; // as in a fresh process
        LoginActivity login = toLogin();
        type(login, R.id.fl_username, "F0000003");
        type(login, R.id.fl_password, "start123");
        tap(login, R.id.tv_login);
        BindPhoneActivity1 bind = app.until(BindPhoneActivity1.class, 10000);
        // the login hands "log" on blank, so the screen changes the phone (E16) rather than activating (E17)
        bindPhone(bind, "13600000003");
        untilToast(text(R.string.phone_bd_suc));
        app.until(LoginActivity.class, 10000);
        app.untilTop(top -> server.server.store.requests().stream().filter(r -> r.contains("loginGet.do")).count() == 2,
                10000, "the login again");
        app.run(300);
        assertEquals("13600000003", server.server.store.userField("F0000003", "MobileNumber"));
        assertEquals("true", server.server.store.userField("F0000003", "Inactive"));
        assertTrue(app.top() instanceof LoginActivity);
        assertEquals(null, UserInfoUtil.getUserName(context()));
    }

    @Test
    public void accountWithoutPhoneBindsOneAndTakesATakenNumberOnlyWhenTheUserGoesOn() throws Exception {
        LoginActivity login = toLogin();
        type(login, R.id.fl_username, "F0000004");
        type(login, R.id.fl_password, "pass1234");
        tap(login, R.id.tv_login);
        BindPhoneActivity1 bind = app.until(BindPhoneActivity1.class, 10000);
        bindPhone(bind, "13800000001");
        app.untilTop(top -> takenDialog() != null, 10000, "the number-taken dialog");
        assertEquals("13800000001", server.server.store.userField("F0000001", "MobileNumber"));

        takenDialog().findViewById(R.id.dialog_2_true).performClick();
        untilToast(text(R.string.bind_phone_suc));
        app.run(200);
        assertTrue(bind.isFinishing());
        assertEquals("13800000001", server.server.store.userField("F0000004", "MobileNumber"));
        assertEquals("", server.server.store.userField("F0000001", "MobileNumber"));
        assertEquals("13800000001", AppState.userInfo.MobileNumber);
    }

    private static Dialog takenDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.dialog_2_true) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static void bindPhone(BindPhoneActivity1 bind, String phone) throws InterruptedException {
        type(bind, R.id.fl_findpassword_phonenum, phone);
        type(bind, R.id.fl_findpassword_phone_code, sendCode(bind, R.id.fl_findpassword_phone_code, phone));
        tap(bind, R.id.tv_psd_find_next);
    }
}
