package com.example.foxconniqdemo.notes;

import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.PopupWindow;

import com.example.foxconniqdemo.Aty_action;
import com.example.foxconniqdemo.Public_user_test1;
import com.example.foxconniqdemo.testing.Launcher;
import com.telnolio.glycuresis.Kecheng_playcontent;

import org.robolectric.RuntimeEnvironment;

/** The player as the user opens it: a recommended course of the home tab. */
public final class Player {
    private Player() {
    }

    /** From the shell: the home tab's recommended course at this place (0: 101, free; 1: 102, paid) in the player. */
    public static Kecheng_playcontent open(Launcher app, int place) throws InterruptedException {
        app.untilTop(a -> app.visibleTexts().contains("Excel数据透视表入门"), 20000, "the recommended courses");
        Public_user_test1 home = (Public_user_test1) app.find(Aty_action.class).getLocalActivityManager().getCurrentActivity();
        GridView recommended = home.findViewById(com.example.foxconniqdemo.R.id.public_gridview2);
        recommended.performItemClick(recommended.getChildAt(place), place, 0);
        return app.until(Kecheng_playcontent.class, 10000);
    }

    /** The player's bottom bar: the window manager gives the player focus, which brings it up. */
    public static PopupWindow bar(Launcher app, Kecheng_playcontent player) throws InterruptedException {
        player.onWindowFocusChanged(true);
        app.untilTop(a -> latest() != null && latest().isShowing(), 10000, "the bottom bar");
        return latest();
    }

    public static PopupWindow latest() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
