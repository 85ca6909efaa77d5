/*
 * Tests of the lock after failed logins and of password resets. Five wrong passwords lock an
 * account; its right password then opens the unlock screen, where an SMS code unlocks it, unless
 * no phone is on file. Resets by phone code or by ID card number both end in
 * FrogetPasswordSubmitActivity, filled through newPassword. Each test checks the outcome against
 * the Password field in the server store.
 */
package com.example.foxconniqdemo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.foxconniqdemo.FrogetPasswordActivity;
import com.example.foxconniqdemo.FrogetPasswordSubmitActivity;
import com.example.foxconniqdemo.LoginActivity;
import com.example.foxconniqdemo.PersonValidateActivity;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.ValidateActivity;

import org.junit.Test;

/** The lock after failed logins and its unlock, and the password reset by phone or ID card. */
public class PasswordTest extends AccountFlow {

    /** Five wrong passwords lock the account; its right password then opens the unlock screen. */
    private static ValidateActivity locked(LoginActivity login, String account, String password) throws InterruptedException {
        type(login, R.id.fl_username, account);
        // Counts the tries left from 4 down to 0, one toast per miss, so five misses in all.
        for (int left = 4; left >= 0; left--) {
            type(login, R.id.fl_password, "wrong");
            tap(login, R.id.tv_login);
            // The toast carries the count, so after the third miss it must read 还可尝试2次.
            untilToast("密码错误，还可尝试" + left + "次");
        }
        type(login, R.id.fl_password, password);
        tap(login, R.id.tv_login);
        // Once locked, even the right password opens the unlock screen instead of logging in.
        return app.until(ValidateActivity.class, 10000);
    }

    @Test
    public void fiveWrongPasswordsLockTheAccountUntilItsPhoneUnlocksItAndANewPasswordIsSet() throws Exception {
        LoginActivity login = toLogin();
        ValidateActivity validate = locked(login, "F0000001", "123456");
        // The unlock screen fills in the account's phone itself, and the wait ends when F0000001's
        // number shows.
        app.untilTop(top -> phoneShown(validate).equals("13800000001"), 10000, "the account's phone");

        String code = sendCode(validate, R.id.fl_findpassword_phone_code, "13800000001");
        type(validate, R.id.fl_findpassword_phone_code, code);
        tap(validate, R.id.tv_psd_find_next);
        untilToast("解锁成功");
        FrogetPasswordSubmitActivity reset = app.until(FrogetPasswordSubmitActivity.class, 10000);
        newPassword(reset, "newpass88", "newpass88");
        untilToast("密码重置成功");
        // The login variable is reused below, so the test relies on the reset returning to that
        // same screen with the user name still typed.
        app.until(LoginActivity.class, 10000);

        type(login, R.id.fl_password, "newpass88");
        tap(login, R.id.tv_login);
        untilToast(text(R.string.login_suc));
        assertEquals("newpass88", server.server.store.userField("F0000001", "Password"));
    }

    @Test
    public void aLockedAccountWithNoPhoneOnFileCannotGoOnToTheCode() throws Exception {
        ValidateActivity validate = locked(toLogin(), "F0000004", "pass1234");
        // With no phone on file, the next button stays disabled and the phone field stays empty.
        app.untilTop(top -> !validate.findViewById(R.id.tv_psd_find_next).isEnabled(), 10000,
                "the next button disabled, no phone on file");
        assertEquals("", phoneShown(validate));
    }

    @Test
    public void resetByPhoneChecksTheCodeThenTheTwoPasswords() throws Exception {
        LoginActivity login = toLogin();
        tap(login, R.id.tv_forget_password);
        FrogetPasswordActivity byPhone = app.until(FrogetPasswordActivity.class, 10000);
        type(byPhone, R.id.fl_findpassword_phonenum, "13900000002");
        String code = sendCode(byPhone, R.id.fl_findpassword_phone_code, "13900000002");
        // Picks a code sure to differ from the sent one: 000000, or 111111 when 000000 is the sent
        // code.
        type(byPhone, R.id.fl_findpassword_phone_code, "000000".equals(code) ? "111111" : "000000");
        tap(byPhone, R.id.tv_psd_find_next);
        untilToast("verification code is wrong");
        type(byPhone, R.id.fl_findpassword_phone_code, code);
        tap(byPhone, R.id.tv_psd_find_next);

        FrogetPasswordSubmitActivity reset = app.until(FrogetPasswordSubmitActivity.class, 10000);
        // seven77 has only seven characters and is refused as too short.
        newPassword(reset, "seven77", "seven77");
        untilToast(text(R.string.password_little));
        // Long enough, but the two fields differ in their last digit.
        newPassword(reset, "longer123", "longer124");
        untilToast(text(R.string.password_double_unlike));
        newPassword(reset, "longer123", "longer123");
        untilToast("密码重置成功");
        assertEquals("longer123", server.server.store.userField("13900000002", "Password"));
    }

    @Test
    public void resetByIdCardNeedsTheAccountsCardAndUsesTheKeyItGives() throws Exception {
        LoginActivity login = toLogin();
        tap(login, R.id.tv_forget_password);
        tap(app.until(FrogetPasswordActivity.class, 10000), R.id.tv_auth);
        PersonValidateActivity byCard = app.until(PersonValidateActivity.class, 10000);
        type(byCard, R.id.fl_username, "F0000001");
        // This number ends in 4 while the account's card ends in X, so the app answers that the
        // card does not match the account.
        type(byCard, R.id.fl_auth_number, "110101199001011234");
        tap(byCard, R.id.tv_forget_password_submit);
        untilToast("身份证号与账号不符");
        type(byCard, R.id.fl_auth_number, "11010119900101123X");
        tap(byCard, R.id.tv_forget_password_submit);
        untilToast(text(R.string.id_credit_check_suc));

        FrogetPasswordSubmitActivity reset = app.until(FrogetPasswordSubmitActivity.class, 10000);
        // The card check hands the reset screen a non-empty key in place of a phone code.
        assertTrue(reset.getIntent().getStringExtra("key").length() > 0);
        newPassword(reset, "cardpass9", "cardpass9");
        untilToast("密码重置成功");
        assertEquals("cardpass9", server.server.store.userField("F0000001", "Password"));
    }

    private static void newPassword(FrogetPasswordSubmitActivity reset, String password, String again) {
        type(reset, R.id.fl_submit_password, password);
        type(reset, R.id.fl_submit_confirm_password, again);
        tap(reset, R.id.tv_forget_password_submit);
    }

    private static String phoneShown(ValidateActivity validate) {
        // Reads the text field inside the phone row, the same et_username field that every row
        // holds.
        return ((android.widget.EditText) validate.findViewById(R.id.fl_findpassword_phonenum)
                .findViewById(R.id.et_username)).getText().toString();
    }
}
