package com.example.foxconniqdemo.settings;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.example.foxconniqdemo.Aty_action;
import com.example.foxconniqdemo.Personal_center;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.setting.AccountManageActivity;
import com.example.foxconniqdemo.testing.FromLauncher;
import com.example.foxconniqdemo.testing.Launcher;
import com.example.foxconniqdemo.testing.MainLooperWait;
import com.example.foxconniqdemo.testing.SignedIn;

import org.robolectric.shadows.ShadowDialog;

/** The way to the settings: launcher, signed in as F0000001, Me tab, its last row. */
abstract class SettingsWalk extends FromLauncher {
    static final int PROFILE = 0, LINKED = 1, PASSWORD = 2, DEFINITION = 3, MOBILE_DATA = 4, RESUME = 5,
            UPDATE = 6, CACHE = 7, ABOUT = 8;

    static AccountManageActivity settings(Launcher app) throws InterruptedException {
        Aty_action shell = app.find(Aty_action.class);
        shell.getTabHost().setCurrentTabByTag("Tab4");
        Personal_center me = (Personal_center) shell.getLocalActivityManager().getCurrentActivity();
        MainLooperWait.until(() -> ((ListView) me.findViewById(R.id.person_lv)).getAdapter() != null, 10000, "the menu");
        ListView rows = me.findViewById(R.id.person_lv);
        rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, null).performClick();
        AccountManageActivity settings = app.until(AccountManageActivity.class, 10000);
        app.run(100);
        return settings;
    }

    /**
     * The user as the login screens cache it. Without a saved password the shell does not sign in
     * again: its own sign-in caches the account without its id (the column name is blank), and the
     * profile endpoints are keyed by that id.
     */
    static Launcher signedInSettings() throws InterruptedException {
        returning();
        SignedIn.as(context(), "1001", "F0000001", "2,3");
        Launcher app = toShell();
        settings(app);
        return app;
    }

    /** The row of a settings (or linked accounts) list, as laid out. */
    static View row(android.app.Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.rv_se);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A form posted to the replacement server, its reply. */
    static String post(String url, String form) throws java.io.IOException {
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        try (java.util.Scanner in = new java.util.Scanner(http.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** Taps a view of the newest dialog (its own layout, set on its window). */
    static void tapInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.getWindow().findViewById(id).performClick();
    }
}
