/*
 * Base class for the Me menu tests. `signedIn` runs the returning-user flow, signs in and reaches
 * the shell. `openRow` switches to the fourth tab, waits for the menu's adapter and clicks a row
 * view, then waits for the expected screen. `laidOut` forces a layout pass so a RecyclerView binds
 * its rows.
 */
package com.example.foxconniqdemo.me;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.example.foxconniqdemo.Aty_action;
import com.example.foxconniqdemo.Personal_center;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.testing.FromLauncher;
import com.example.foxconniqdemo.testing.Launcher;
import com.example.foxconniqdemo.testing.MainLooperWait;

/** The way to a row of the Me menu: launcher, signed in as F0000001, Me tab, the row. */
abstract class MeWalk extends FromLauncher {
    /**
     * Adapter positions of rows in the Me menu's `person_lv` list, passed to `openRow` as `row`.
     */
    static final int BALANCE = 4, MESSAGES = 9, FEEDBACK = 10, REPORT = 11;

    static Launcher signedIn() throws InterruptedException {
        returning();
        signIn("1001", "F0000001", "123456", "2,3");
        return toShell();
    }

    static <T extends Activity> T openRow(Launcher app, int row, Class<T> screen) throws InterruptedException {
        Aty_action shell = app.find(Aty_action.class);
        shell.getTabHost().setCurrentTabByTag("Tab4");
        Personal_center me = (Personal_center) shell.getLocalActivityManager().getCurrentActivity();
        // The menu's adapter may be set asynchronously, so the click below waits until it exists.
        MainLooperWait.until(() -> ((ListView) me.findViewById(R.id.person_lv)).getAdapter() != null, 10000, "the menu");
        ((ListView) me.findViewById(R.id.person_lv)).getAdapter().getView(row, null, null).performClick();
        T opened = app.until(screen, 10000);
        // Gives the opened screen 100 ms of looper time to start its first work.
        app.run(100);
        return opened;
    }

    /** Lays the list out on a 1080 px wide screen, so its rows are bound. */
    static RecyclerView laidOut(RecyclerView list) {
        // The width is exactly 1080 px and the height is at most 4000 px; `layout` then uses
        // whatever height was measured.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }
}
