package com.example.foxconniqdemo.notes;

import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.foxconniqdemo.Aty_action;
import com.example.foxconniqdemo.Personal_center;
import com.example.foxconniqdemo.Public_user_test1;
import com.example.foxconniqdemo.testing.Launcher;
import com.example.foxconniqdemo.testing.MainLooperWait;
import com.telnolio.glycuresis.Kecheng_playcontent;

import org.robolectric.RuntimeEnvironment;

/** The player as the user opens it: a recommended course of the home tab. */
public final class Player {
    private Player() {
    }

    /** From the shell: the home tab's recommended course at this place (0: 101, free; 1: 102, paid) in the player. */
    public static Kecheng_playcontent open(Launcher app, int place) throws InterruptedException {
        Public_user_test1 home = (Public_user_test1) app.find(Aty_action.class).getLocalActivityManager().getCurrentActivity();
        GridView recommended = home.findViewById(com.example.foxconniqdemo.R.id.public_gridview2);
        app.untilTop(a -> recommended.getChildCount() > place, 20000, "the recommended courses");
        recommended.performItemClick(recommended.getChildAt(place), place, 0);
        return app.until(Kecheng_playcontent.class, 10000);
    }

    /** The player's bottom bar: the window manager gives the player focus, which brings it up. */
    public static PopupWindow bar(Launcher app, Kecheng_playcontent player) throws InterruptedException {
        player.onWindowFocusChanged(true);
        app.untilTop(a -> latest() != null && latest().isShowing(), 10000, "the bottom bar");
        return latest();
    }

    /** Taps the Me tab's menu row at this place (2: my notes, 3: the cart). */
    public static void meRow(Launcher app, int place) throws InterruptedException {
        Aty_action shell = app.find(Aty_action.class);
        shell.getTabHost().setCurrentTabByTag("Tab4");
        Personal_center me = (Personal_center) shell.getLocalActivityManager().getCurrentActivity();
        ListView rows = me.findViewById(com.example.foxconniqdemo.R.id.person_lv);
        MainLooperWait.until(() -> rows.getAdapter() != null, 10000, "the menu");
        rows.getAdapter().getView(place, null, null).performClick();
    }

    public static PopupWindow latest() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
