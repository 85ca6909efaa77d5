/*
 * Posts the app's login form through HttpUtls to the stub server and parses the reply with
 * ParseXMLUtils, as the login screen does. login blocks on the main looper until either listener
 * method fills the one-element array. A failed request becomes the text "failed", so the wait
 * still ends.
 */
package com.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.app.config.ApiUrls;
import com.app.state.BigDataUploader;
import com.domain.UserInfoBean;
import com.example.foxconniqdemo.testing.MainLooperWait;
import com.example.foxconniqdemo.testing.ServerRule;
import com.utils.HttpUtls;
import com.utils.ParseXMLUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** The login form as the app posts it, and the reply as the login screen reads it. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @ClassRule
    public static ServerRule server = new ServerRule();

    private static String login(String account, String password) throws InterruptedException {
        HashMap<String, String> form = new HashMap<>();
        form.put("account", account);
        form.put("password", password);
        form.put("device", BigDataUploader.getDeviceId());
        // A one-element array lets the anonymous listener set the reply, because a captured local
        // variable must be effectively final.
        final String[] reply = new String[1];
        HttpUtls.getResult(RuntimeEnvironment.getApplication(), ApiUrls.loginUrl, form, new HttpUtls.ResultListener() {
            @Override public void onSuccess(String result) { reply[0] = result; }
            @Override public void onFailure() { reply[0] = "failed"; }
        });
        MainLooperWait.until(() -> reply[0] != null, 10000, "the login reply");
        return reply[0];
    }

    @Test
    public void rightPasswordGivesTheAccount() throws Exception {
        UserInfoBean account = ParseXMLUtils.getData(login("F0000001", "123456"));
        assertEquals("LoginSuccess", account.Result);
        assertEquals("1001", account._ID);
        assertEquals("2,3", account.companyIds);
        assertTrue(account.isAllowDeivce);
    }

    @Test
    public void wrongPasswordGivesTheMessageTheLoginScreenShows() throws Exception {
        // Account 13900000002 receives a wrong password and then the right one within one test.
        // The message reports four tries left after this single failure.
        String reply = login("13900000002", "wrong");
        assertTrue(reply.contains("PasswordError"));
        assertEquals("密码错误，还可尝试4次", ParseXMLUtils.ParseResultRejister(reply)[0]);
        // An unknown account gives a different code, AccountError, than a wrong password does.
        assertTrue(login("nobody", "x").contains("AccountError"));
        // After a failed try the right password still signs in, and the parsed account carries a
        // user name.
        assertNotNull(ParseXMLUtils.getData(login("13900000002", "abc123")).UserName);
    }
}
