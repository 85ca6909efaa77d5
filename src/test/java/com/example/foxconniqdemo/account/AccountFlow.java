/*
 * Helpers for the account tests, built on FromLauncher. They drive the app from its launcher to
 * the login screen, fill and tap input rows, and read the SMS code that the SMS SDK recorded for a
 * number. They also walk the company sign-on page over plain HTTP. The static app field holds the
 * Launcher, and every helper that waits goes through it, so toLogin or a test's own toShell call
 * must run first.
 */
package com.example.foxconniqdemo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;

import com.example.foxconniqdemo.Aty_action;
import com.example.foxconniqdemo.BindPhoneActivity1;
import com.example.foxconniqdemo.FlnetLoginActivity;
import com.example.foxconniqdemo.LoginActivity;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.testing.FromLauncher;
import com.example.foxconniqdemo.testing.Launcher;

import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import cn.smssdk.SMSSDK;

/** The account screens from the launcher: the Me tab's login entry, typing, tapping, the phone's inbox. */
abstract class AccountFlow extends FromLauncher {

    /**
     * Assigned by toLogin or directly by tests that sign in first; being static it keeps the last
     * assignment, so each test sets it before using the helpers.
     */
    static Launcher app;

    /** The launcher to the shell, then the Me tab's login entry. */
    static LoginActivity toLogin() throws InterruptedException {
        returning();
        app = toShell();
        Aty_action shell = app.find(Aty_action.class);
        // Tab4 is the tab whose current activity holds the person_login entry.
        shell.getTabHost().setCurrentTabByTag("Tab4");
        // Gives the tab's activity 300 ms to come up before its views are looked up.
        app.run(300);
        // The tab's content runs under the LocalActivityManager, so the entry is found in that
        // manager's current activity, not in the shell.
        shell.getLocalActivityManager().getCurrentActivity().findViewById(R.id.person_login).performClick();
        return app.until(LoginActivity.class, 10000);
    }

    /** Types into one of the screen's input rows (a LoginEditTextView). */
    static void type(Activity screen, int row, String text) {
        ((EditText) screen.findViewById(row).findViewById(R.id.et_username)).setText(text);
    }

    static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** Taps the row's "send code" and reads the code that reaches the phone. */
    static String sendCode(Activity screen, int codeRow, String phone) throws InterruptedException {
        // The send button sits inside the code row, so the lookup goes through that row's view.
        tap(screen.findViewById(codeRow), R.id.tv_SendCode);
        app.run(100);
        // The country code is fixed at 86, and a null answer means the SDK recorded no code for
        // that number.
        String code = SMSSDK.issuedCode("86", phone);
        if (code == null) {
            throw new AssertionError("no code was sent to " + phone);
        }
        return code;
    }

    /** The phone screen's number, the code that reaches it, then its next. */
    static void bindPhone(BindPhoneActivity1 bind, String phone) throws InterruptedException {
        type(bind, R.id.fl_findpassword_phonenum, phone);
        // The code row is filled with the code that sendCode returns after tapping that same row's
        // send button.
        type(bind, R.id.fl_findpassword_phone_code, sendCode(bind, R.id.fl_findpassword_phone_code, phone));
        tap(bind, R.id.tv_psd_find_next);
    }

    /**
     * Overload taking a view rather than an activity, for buttons nested inside a row.
     */
    private static void tap(android.view.View row, int id) {
        row.findViewById(id).performClick();
    }

    static void untilToast(String text) throws InterruptedException {
        // Only the latest toast's text is compared, so a matching toast followed by a different
        // one does not end the wait.
        app.untilTop(top -> text.equals(ShadowToast.getTextOfLatestToast()), 10000, "the toast " + text);
    }

    static String text(int id) {
        // Resolves a string resource, so assertions match the app's own wording.
        return context().getString(id);
    }

    /** The company button, then the sign-on page as a browser uses it: the form, and its redirect back. */
    static FlnetLoginActivity signOn(String user, String password) throws Exception {
        LoginActivity login = toLogin();
        tap(login, R.id.login_btn_logflnet);
        FlnetLoginActivity page = app.until(FlnetLoginActivity.class, 10000);
        WebView web = page.findViewById(R.id.wv_flnet);
        // A first GET of the page the WebView last loaded, only to check that it answers with
        // HTML.
        String form = fetch(shadowOf(web).getLastLoadedUrl(), null).getHeaderField("Content-Type");
        assertTrue(form.startsWith("text/html"));
        // A POST of the credentials, form-encoded without escaping, so user and password must hold
        // no & or = characters.
        HttpURLConnection sent = fetch(shadowOf(web).getLastLoadedUrl(), "username=" + user + "&password=" + password);
        // Sign-on success is a 302 with a Location header, readable because redirects are not
        // followed.
        assertEquals(302, sent.getResponseCode());
        String back = sent.getHeaderField("Location");
        assertNotNull(back);
        // The WebView client is told the redirect target started loading, as it would be when a
        // browser follows it.
        shadowOf(web).getWebViewClient().onPageStarted(web, back, null);
        return page;
    }

    private static HttpURLConnection fetch(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // With redirects off, a 302 comes back to the caller and its Location header can be read.
        connection.setInstanceFollowRedirects(false);
        if (form != null) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Sends the request and reads the status before returning, so callers read headers from a
        // completed exchange.
        connection.getResponseCode();
        return connection;
    }
}
