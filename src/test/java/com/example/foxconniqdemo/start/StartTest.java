/*
 * Checks the app's start from its launcher against the replacement server: guide pages on a first
 * launch, the start ad, the user's tabs, falling back to the backup server list, the exit popup,
 * update offers, push registration and opening, silent re-sign-in, and usage upload on exit. Most
 * tests mark the guide as seen with returning, set server state through server.server.store, then
 * start the app with Launcher.start or toShell and wait with until, untilTop or MainLooperWait.
 * The server is a class rule shared by every test here, so tests that change its store restore the
 * values in a finally block.
 */
package com.example.foxconniqdemo.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.app.state.AppState;
import com.example.foxconniqdemo.Aty_action;
import com.example.foxconniqdemo.Guide.Ad_activity;
import com.example.foxconniqdemo.Guide.NavigationActivity;
import com.example.foxconniqdemo.LoginActivity;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.Read_Activity;
import com.example.foxconniqdemo.StudyTasksActivity;
import com.example.foxconniqdemo.testing.FromLauncher;
import com.example.foxconniqdemo.testing.Launcher;
import com.example.foxconniqdemo.testing.MainLooperWait;
import com.example.foxconniqdemo.tools.PreferenceUtil;
import com.google.gson.JsonElement;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start of the app, each from the launcher against the replacement server. */
public class StartTest extends FromLauncher {

    private static TabHost tabs(Launcher app) {
        // Looks the shell up on each call; find returns null when no Aty_action is running, and
        // getTabHost would then throw.
        return app.find(Aty_action.class).getTabHost();
    }

    @Test
    public void firstLaunchShowsTheGuidePagesOnceThenTheShell() throws Exception {
        Launcher app = Launcher.start();
        NavigationActivity guide = app.until(NavigationActivity.class, 20000);
        ViewPager pages = (ViewPager) guide.findViewById(R.id.navigation_vp);
        // The guide has four pages; item 3 is the last, the page whose start button the test taps.
        assertEquals(4, pages.getAdapter().getCount());
        pages.setCurrentItem(3);
        app.step();
        guide.findViewById(R.id.skip_start).performClick();
        app.until(Aty_action.class, 20000);

        // A second launch in the same test sees the flag the first launch left. untilTop accepts
        // either screen, so the following assert can tell whether the guide was skipped.
        Launcher again = Launcher.start();
        again.untilTop(a -> a instanceof Aty_action || a instanceof NavigationActivity, 20000, "the next screen");
        assertTrue(again.top() instanceof Aty_action);
    }

    @Test
    public void startAdShowsWhenTheServerSaysSoAndItsTapOpensTheLink() throws Exception {
        returning();
        server.server.store.setVersion("IsStartAD", "YES");
        try {
            toShell();
            // This first start only stores the ad switch (ad_g in the phone_move preferences). The
            // ad itself is checked on the next launch, after the wait confirms the switch was
            // saved.
            MainLooperWait.until(() -> context().getSharedPreferences("phone_move", Context.MODE_PRIVATE)
                    .getBoolean("ad_g", false), 10000, "the start ad switch");
            Launcher app = Launcher.start();
            Ad_activity ad = app.until(Ad_activity.class, 20000);
            app.run(200);
            // The skip label ends with the countdown suffix while the ad is showing.
            assertTrue(((TextView) ad.findViewById(R.id.sdv_skip)).getText().toString().endsWith("S 后跳转"));
            ad.findViewById(R.id.sdv).performClick();
            app.until(Aty_action.class, 20000);
            // The ad link has no component of the app, so Launcher keeps it in external instead of
            // opening it; it is the first such intent of this test.
            Intent link = app.external.get(0);
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals(AppState.adSkipInfo.getWebLink(), link.getDataString());
        } finally {
            server.server.store.setVersion("IsStartAD", "NO");
        }
    }

    @Test
    public void shellShowsTheUsersTabsAndReturnsToTheLastOne() throws Exception {
        returning();
        signIn("1001", "F0000001", "123456", "2,3");
        // A saved last_end value is set before the shell starts; with it the shell opens on Tab3,
        // whose activity is Read_Activity.
        context().getSharedPreferences("phone_move", Context.MODE_PRIVATE).edit().putString("last_end", "-5").commit();
        Launcher app = toShell();
        // The user with company ids "2,3" gets four tabs; the second user, with none, gets three.
        assertEquals(4, tabs(app).getTabWidget().getTabCount());
        assertEquals("Tab3", tabs(app).getCurrentTabTag());
        assertTrue(app.find(Aty_action.class).getLocalActivityManager().getCurrentActivity() instanceof Read_Activity);

        signIn("1002", "13900000002", "abc123", "");
        assertEquals(3, tabs(toShell()).getTabWidget().getTabCount());
    }

    @Test
    public void shellFallsBackToTheBackupServerListAndOffersARetry() throws Exception {
        returning();
        // With both hosts down, the shell shows the retry button with the new_fail text. Bringing
        // only the backup up before the retry shows that the tabs come from the backup list: the
        // request log must hold its ApiUrlList fetch with status 200.
        server.server.store.setDown("primary.example", true);
        server.server.store.setDown("backup.example", true);
        try {
            Launcher app = Launcher.start();
            Aty_action shell = app.until(Aty_action.class, 20000);
            MainLooperWait.until(() -> shell.findViewById(R.id.theme_tool_bt1_re).isShown(), 20000, "the retry button");
            assertEquals(context().getString(R.string.new_fail), ((TextView) shell.findViewById(R.id.theme_tool_tx1_re)).getText().toString());
            server.server.store.setDown("backup.example", false);
            shell.findViewById(R.id.theme_tool_bt1_re).performClick();
            // Checks the widget for null first because the tabs are only added once the list has
            // loaded.
            MainLooperWait.until(() -> shell.getTabHost().getTabWidget() != null
                    && shell.getTabHost().getTabWidget().getTabCount() == 3, 20000, "the tabs");
            assertTrue(server.server.store.requests().contains("GET https://backup.example/myservlet4/ApiUrlList -> 200"));
        } finally {
            server.server.store.setDown("primary.example", false);
            server.server.store.setDown("backup.example", false);
        }
    }

    @Test
    public void exitPopupClosesTheApp() throws Exception {
        returning();
        Launcher app = toShell();
        Aty_action shell = app.find(Aty_action.class);
        // keys other than back go on to the focused view
        View firstTab = shell.getTabHost().getTabWidget().getChildTabViewAt(0);
        // A one-element array gives the lambda a slot it can write. The listener returns true once
        // it has stored the event, so the DEL key is consumed there.
        KeyEvent[] heard = new KeyEvent[1];
        firstTab.setOnKeyListener((view, code, event) -> (heard[0] = event) != null);
        firstTab.setFocusableInTouchMode(true);
        firstTab.requestFocus();
        shell.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals(KeyEvent.KEYCODE_DEL, heard[0].getKeyCode());
        // Back is not passed on; it opens the exit popup, read as the application's latest popup
        // window.
        shell.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        PopupWindow exit = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        exit.getContentView().findViewById(R.id.exit_true).performClick();
        // One step lets the host handle the finish the exit button starts.
        app.step();
        assertTrue(shell.isFinishing());
    }

    @Test
    public void newerVersionOffersTheUpdateAndRefusesAPackageNotSignedByTheApp() throws Exception {
        returning();
        // VersionNumber 2 is above the 1 restored in finally, so the shell offers the update
        // dialog with this content text.
        server.server.store.setVersion("VersionNumber", "2");
        server.server.store.setVersion("Content", "修复若干问题");
        try {
            Launcher app = toShell();
            MainLooperWait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000, "the update dialog");
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(((TextView) dialog.findViewById(R.id.ver_content)).getText().toString().endsWith("修复若干问题"));
            dialog.findViewById(R.id.ver_yes).performClick();
            // The package is downloaded (app.apk answered 200), but the app shows update_fail. No
            // install intent of the package-archive type reaches external.
            MainLooperWait.until(() -> context().getString(R.string.update_fail).equals(ShadowToast.getTextOfLatestToast()), 20000, "the refused update");
            assertTrue(server.server.store.requests().contains("GET http://learn.example/Libs/app.apk -> 200"));
            assertTrue(app.external.stream().noneMatch(i -> "application/vnd.android.package-archive".equals(i.getType())));

            server.server.store.setVersion("IsMustUpdate", "YES");
            Aty_action forced = toShell().find(Aty_action.class);
            // The forced dialog is told apart from the first by identity, since the first dialog
            // is still the latest until the new one shows.
            MainLooperWait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog, 10000, "the forced update dialog");
            // When the update is forced, refusing it finishes the shell.
            ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ver_no).performClick();
            assertTrue(forced.isFinishing());
        } finally {
            server.server.store.setVersion("VersionNumber", "1");
            server.server.store.setVersion("IsMustUpdate", "NO");
        }
    }

    @Test
    public void signedInShellRegistersForPushAndATappedPushOpensItsScreen() throws Exception {
        returning();
        signIn("1001", "F0000001", "123456", "2,3");
        Launcher app = toShell();
        // The server records the device under the user name. The stored value ends with " 1,2,3"
        // for this user with companies "2,3".
        MainLooperWait.until(() -> server.server.store.devices().containsKey("F0000001"), 10000, "the push registration");
        assertTrue(server.server.store.devices().get("F0000001").endsWith(" 1,2,3"));

        // Simulates the user opening a notification whose extras carry Type S. It leads to
        // StudyTasksActivity, as a Type=S scanned link does.
        JPushInterface.push(context(), JPushInterface.ACTION_NOTIFICATION_OPENED, "新的学习任务",
                "{\"Type\":\"S\",\"Name\":\"新的学习任务\"}");
        app.until(StudyTasksActivity.class, 20000);
    }

    @Test
    public void shellSignsInAgainSilentlyAndRefreshesTheTabs() throws Exception {
        returning();
        // Signed in with no companies, the shell still reaches four tabs. Only the silent sign-in
        // can refresh them, and it also stores a token containing access_token under "token=" plus
        // the user name.
        signIn("1001", "F0000001", "123456", "");
        Launcher app = toShell();
        MainLooperWait.until(() -> tabs(app).getTabWidget().getTabCount() == 4, 10000, "the company tab");
        MainLooperWait.until(() -> !"".equals(PreferenceUtil.getPreference(context(), "token=F0000001", "")), 10000, "the token");
        assertTrue(PreferenceUtil.getPreference(context(), "token=F0000001", "").toString().contains("access_token"));

        // A password the server refuses sends the app to LoginActivity with the
        // refresh_login_account_error toast.
        signIn("1002", "13900000002", "changed-elsewhere", "");
        Launcher refused = toShell();
        refused.until(LoginActivity.class, 10000);
        assertEquals(context().getString(R.string.refresh_login_account_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void usageIsUploadedWhenTheAppCloses() throws Exception {
        returning();
        signIn("1001", "F0000001", "123456", "2,3");
        Launcher app = toShell();
        // Finishing the shell and stepping lets the host destroy it, which triggers the upload.
        // The wait keys on the Exit event; the Login Success event must carry the user name, and
        // the server must hold login records.
        app.find(Aty_action.class).finish();
        app.step();
        MainLooperWait.until(() -> server.server.store.analytics().stream().anyMatch(e -> e.toString().contains("\"Exit\"")),
                10000, "the uploaded events");
        JsonElement login = server.server.store.analytics().stream()
                .filter(e -> e.toString().contains("\"Login\",\"Success\"")).findFirst().orElse(null);
        assertNotNull(login);
        assertEquals("F0000001", login.getAsJsonObject().get("User").getAsString());
        assertFalse(server.server.store.loginRecords().isEmpty());
    }
}
