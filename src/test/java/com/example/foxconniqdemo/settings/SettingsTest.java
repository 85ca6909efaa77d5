/*
 * Checks the settings screen's rows, located by SettingsWalk's position constants, and what each
 * choice changes elsewhere in the app. The switch test reads shared preferences, and the
 * definition test reads the stream the player then chooses. The update test runs the version
 * service by hand through runStartedService, because under Robolectric a started service is only
 * recorded. The about test follows the web page load, and the log-out test follows the return to
 * the shell as a guest.
 */
package com.example.foxconniqdemo.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bean.User_Info;
import com.example.foxconniqdemo.Aty_action;
import com.example.foxconniqdemo.Personal_center;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.UpVersionService;
import com.example.foxconniqdemo.notes.Player;
import com.example.foxconniqdemo.setting.AccountManageActivity;
import com.example.foxconniqdemo.setting.Gyctivity;
import com.example.foxconniqdemo.testing.Launcher;
import com.example.foxconniqdemo.testing.MainLooperWait;
import com.telnolio.glycuresis.Kecheng_playcontent;
import com.utils.SharedPreferenceUtil;
import com.utils.UserInfoUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The settings screen from the Me tab. */
public class SettingsTest extends SettingsWalk {

    @Test
    public void switchesAreSavedForThePlayerAndTheCacheIsCleared() throws Exception {
        // A 4096-byte file in the cache directory gives the cache row a nonzero size before the
        // screen reads it.
        File cached = new File(context().getCacheDir(), "ware.pdf");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        Launcher app = signedInSettings();
        AccountManageActivity settings = app.find(AccountManageActivity.class);
        // net starts false, and each click on a row's im_sw view flips that row's setting. So the
        // second click on mobile data brings net back to false, while remake stays true.
        assertFalse(SharedPreferenceUtil.getSettingboolean(settings, "net"));
        row(settings, MOBILE_DATA).findViewById(R.id.im_sw).performClick();
        row(settings, RESUME).findViewById(R.id.im_sw).performClick();
        assertTrue(SharedPreferenceUtil.getSettingboolean(settings, "net"));
        assertTrue(SharedPreferenceUtil.getSettingboolean(settings, "remake"));
        row(settings, MOBILE_DATA).findViewById(R.id.im_sw).performClick();
        assertFalse(SharedPreferenceUtil.getSettingboolean(settings, "net"));

        TextView size = row(settings, CACHE).findViewById(R.id.tv_dec);
        assertNotEquals("0 B", size.getText().toString());
        row(settings, CACHE).performClick();
        // Confirming the dialog deletes the cached file but keeps the cache directory itself.
        tapInDialog(R.id.dialog_2_delete_yes);
        assertFalse(cached.exists());
        assertTrue(context().getCacheDir().exists());
    }

    @Test
    public void standardDefinitionIsWhatThePlayerPlays() throws Exception {
        Launcher app = signedInSettings();
        AccountManageActivity settings = app.find(AccountManageActivity.class);
        // HD is clicked before LO, so the last choice, standard definition, is the one the player
        // uses.
        row(settings, DEFINITION).findViewById(R.id.tv_HD).performClick();
        row(settings, DEFINITION).findViewById(R.id.tv_LO).performClick();
        settings.finish();
        app.find(Aty_action.class).getTabHost().setCurrentTabByTag("Tab1");
        Kecheng_playcontent player = Player.open(app, 2);
        // The player's URL is waited for until it names an mp4. It must then be the sd variant,
        // and the stream label must show standard definition.
        app.untilTop(a -> player.videoController1.url.endsWith(".mp4"), 20000, "the chosen video");
        assertEquals("http://learn.example/video/10301_sd.mp4", player.videoController1.url);
        assertEquals(context().getString(R.string.standard_definition), player.videoController1.streamText.getText().toString());
    }

    @Test
    public void checkUpdateAsksTheServerAndOffersOnlyANewerVersion() throws Exception {
        Launcher app = signedInSettings();
        AccountManageActivity settings = app.find(AccountManageActivity.class);
        row(settings, UPDATE).performClick();
        // The update row only starts UpVersionService, and the already-new toast appears once that
        // service has run and heard back from the server.
        runStartedService();
        MainLooperWait.until(() -> context().getString(R.string.already_the_new_version).equals(ShadowToast.getTextOfLatestToast()),
                10000, "the up-to-date answer");

        // Raising the server's version to 2 makes it newer than the app's, so the check opens the
        // version dialog. The finally sets it back to 1 even when the wait fails, so later tests
        // see no update.
        server.server.store.setVersion("VersionNumber", "2");
        try {
            row(settings, UPDATE).performClick();
            runStartedService();
            app.until(com.allenliu.versionchecklib.VersionDialogActivity.class, 10000);
        } finally {
            server.server.store.setVersion("VersionNumber", "1");
        }
    }

    @Test
    public void aboutLoadsThePageTheVersionInfoNames() throws Exception {
        Launcher app = signedInSettings();
        row(app.find(AccountManageActivity.class), ABOUT).performClick();
        Gyctivity about = app.until(Gyctivity.class, 10000);
        WebView page = about.findViewById(R.id.guangyu);
        // The page URL is set after the version info arrives, so the test waits for the WebView to
        // record a load.
        MainLooperWait.until(() -> shadowOf(page).getLastLoadedUrl() != null, 10000, "the about page");
        assertEquals("http://learn.example/Html/about.html", shadowOf(page).getLastLoadedUrl());
        assertEquals(View.GONE, about.findViewById(R.id.renet).getVisibility());
    }

    @Test
    public void logOutForgetsThePasswordAndTheUser() throws Exception {
        // This test signs in with a password instead of using signedInSettings, so there is a
        // saved password for log-out to clear.
        returning();
        signIn("1001", "F0000001", "123456", "2,3");
        Launcher app = toShell();
        settings(app);
        AccountManageActivity settings = app.find(AccountManageActivity.class);
        settings.findViewById(R.id.btn_exit).performClick();
        tapInDialog(R.id.dialog_2_true);
        app.until(Aty_action.class, 10000);
        assertTrue(settings.isFinishing());
        // After log-out the saved password and user name read as empty strings, and both the user
        // info's name and User_Info's user are null.
        assertEquals("", SharedPreferenceUtil.getUserPasswordString(context(), "password", null));
        assertEquals("", SharedPreferenceUtil.getUserPasswordString(context(), "username", null));
        assertNull(UserInfoUtil.getUserName(context()));
        assertNull(User_Info.getUser());
        Personal_center me = (Personal_center) app.find(Aty_action.class).getLocalActivityManager().getCurrentActivity();
        // The Me activity updates after the shell is back, and 300 ms of running lets it show the
        // guest name.
        app.run(300);
        assertEquals("游客", ((TextView) me.findViewById(R.id.person_name)).getText().toString());
    }

    /** Plays the host for the version service the settings start. */
    private static void runStartedService() {
        // The next recorded service intent must name UpVersionService. Building the service from
        // that intent and calling create and then startCommand runs the work the platform would.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpVersionService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(UpVersionService.class, started).create().startCommand(0, 1);
    }
}
