package com.example.foxconniqdemo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.foxconniqdemo.LoginActivity;
import com.example.foxconniqdemo.R;
import com.utils.SharedPreferenceUtil;
import com.utils.UserInfoUtil;

import org.junit.Test;

/** J50: the login screen from the Me tab. */
public class LoginScreenTest extends AccountFlow {

    @Test
    public void wrongPasswordSaysTheTriesLeftThenTheRightOneSignsIn() throws Exception {
        LoginActivity login = toLogin();
        type(login, R.id.fl_username, "13900000002");
        type(login, R.id.fl_password, "wrong");
        tap(login, R.id.tv_login);
        untilToast("密码错误，还可尝试4次");

        type(login, R.id.fl_password, "abc123");
        tap(login, R.id.tv_login);
        untilToast(text(R.string.login_suc));
        app.run(200);
        assertTrue(login.isFinishing());
        assertEquals("13900000002", SharedPreferenceUtil.getUserPasswordString(context(), "username", ""));
        assertEquals("13900000002", UserInfoUtil.getUserName(context()));
    }
}
