/*
 * Registration from the login screen's register link. The first test is refused for a
 * seven-character password, then for a wrong code, which must leave no account on the server. The
 * right code then creates the account, which then logs in. The second uses a number that already
 * has an account and checks that the screen stays open and the existing password is unchanged.
 */
package com.example.foxconniqdemo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.example.foxconniqdemo.LoginActivity;
import com.example.foxconniqdemo.NormalUserRegisterActivity;
import com.example.foxconniqdemo.R;

import org.junit.Test;

/** Registration by phone, the code from the SMS SDK checked before the form goes out. */
public class RegisterTest extends AccountFlow {

    @Test
    public void registerNeedsEightCharactersAndTheSentCodeThenTheNewAccountLogsIn() throws Exception {
        LoginActivity login = toLogin();
        tap(login, R.id.tv_register);
        NormalUserRegisterActivity register = app.until(NormalUserRegisterActivity.class, 10000);
        // Seven characters, refused before any code is sent.
        type(register, R.id.fl_normal_password, "seven77");
        type(register, R.id.fl_normal_phonenumber, "13700000007");
        tap(register, R.id.tv_nomal_regist);
        untilToast(text(R.string.password_little));

        type(register, R.id.fl_normal_password, "newuser88");
        String code = sendCode(register, R.id.fl_normal_phone_code, "13700000007");
        // Picks a code that cannot equal the sent one: 654321 when the sent code is 123456.
        type(register, R.id.fl_normal_phone_code, code.equals("123456") ? "654321" : "123456");
        tap(register, R.id.tv_nomal_regist);
        untilToast("verification code is wrong");
        // Gives any request time to reach the server before checking that no account was created.
        app.run(300);
        // A null Password field means the store holds no such account.
        assertNull(server.server.store.userField("13700000007", "Password"));

        type(register, R.id.fl_normal_phone_code, code);
        tap(register, R.id.tv_nomal_regist);
        untilToast(text(R.string.regiest_suc));
        // Success returns to the login screen, and the login variable below still refers to it.
        app.until(LoginActivity.class, 10000);
        assertEquals("newuser88", server.server.store.userField("13700000007", "Password"));

        type(login, R.id.fl_username, "13700000007");
        type(login, R.id.fl_password, "newuser88");
        tap(login, R.id.tv_login);
        untilToast(text(R.string.login_suc));
    }

    @Test
    public void aNumberThatHasAnAccountIsNotRegisteredAgain() throws Exception {
        tap(toLogin(), R.id.tv_register);
        NormalUserRegisterActivity register = app.until(NormalUserRegisterActivity.class, 10000);
        type(register, R.id.fl_normal_password, "another88");
        type(register, R.id.fl_normal_phonenumber, "13800000001");
        // 13800000001 is F0000001's phone, so the code is valid but an account already exists.
        type(register, R.id.fl_normal_phone_code, sendCode(register, R.id.fl_normal_phone_code, "13800000001"));
        tap(register, R.id.tv_nomal_regist);
        untilToast(text(R.string.loc_user_exist));
        assertFalse(register.isFinishing());
        // F0000001's password is still its original one.
        assertEquals("123456", server.server.store.userField("F0000001", "Password"));
    }
}
