package com.example.foxconniqdemo.testing;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.example.foxconniqdemo.Aty_action;
import com.example.foxconniqdemo.Guide.NavigationActivity;
import com.example.foxconniqdemo.R;

import org.junit.Test;

/**
 * The start command (run-app.sh): the replacement server, then the app from its launcher under
 * Robolectric to the main shell, as a first launch goes (the guide pages, whose start button the user
 * taps). Prints each screen reached with its visible texts. Not part of the test suite (its name
 * does not end in Test).
 */
public class AppRunner extends FromLauncher {

    @Test
    public void run() throws Exception {
        Launcher app = Launcher.start();
        print(app);
        app.untilTop(a -> a instanceof NavigationActivity || a instanceof Aty_action, 20000, "the guide or the shell");
        if (app.top() instanceof NavigationActivity) {
            print(app);
            ViewPager pages = (ViewPager) app.top().findViewById(R.id.navigation_vp);
            pages.setCurrentItem(pages.getAdapter().getCount() - 1);
            app.step();
            System.out.println("(the user taps the start button of the last guide page)");
            app.top().findViewById(R.id.skip_start).performClick();
        }
        app.until(Aty_action.class, 20000);
        app.run(3000);
        print(app);
    }

    private static void print(Launcher app) {
        Activity top = app.top();
        System.out.println("== screen reached: " + top.getClass().getName());
        for (String text : app.visibleTexts()) {
            System.out.println("   " + text);
        }
    }
}
