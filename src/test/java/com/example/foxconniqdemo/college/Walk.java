package com.example.foxconniqdemo.college;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.app.state.AppState;
import com.example.foxconniqdemo.Aty_action;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.ThemeActivity_test;
import com.example.foxconniqdemo.testing.Launcher;
import com.example.foxconniqdemo.theme.Activity_CL.Theme_collegeActivity;

/** The user's steps from the shell to the offline college and its functions. */
final class Walk {
    private Walk() {
    }

    /** The company tab's first company, its offline college tile, the college's offline page with its functions. */
    static Theme_collegeActivity college(Launcher app) throws InterruptedException {
        Aty_action shell = app.find(Aty_action.class);
        shell.getTabHost().setCurrentTabByTag("Tab2");
        ThemeActivity_test zone = (ThemeActivity_test) shell.getLocalActivityManager().getCurrentActivity();
        app.untilTop(top -> zone.toolbar_viewpager.getAdapter() != null && zone.toolbar_viewpager.getAdapter().getCount() > 0
                && page(zone) != null && Launcher.withText(page(zone), "线下学院") != null, 20000, "the company page");
        ((ViewGroup) Launcher.withText(page(zone), "线下学院").getParent()).getChildAt(0).performClick();
        Theme_collegeActivity college = app.until(Theme_collegeActivity.class, 5000);
        RecyclerView grid = college.findViewById(R.id.theme_cl_c2_recy1);
        // the offline page of the college
        college.findViewById(R.id.theme_cl_tv2_true).performClick();
        app.untilTop(top -> grid.getAdapter() != null && grid.getChildCount() > 0, 10000, "the college's functions");
        return college;
    }

    private static View page(ThemeActivity_test zone) {
        return ((FragmentPagerAdapter) zone.toolbar_viewpager.getAdapter()).getItem(0).getView();
    }

    /** Signed in as the company user, the college's offline page. */
    static Launcher toCollege() throws InterruptedException {
        // a fresh start: no category tree cached by an earlier test's company pages
        AppState.nextListB = null;
        Launcher app = Launcher.start();
        app.until(Aty_action.class, 20000);
        app.run(300);
        college(app);
        return app;
    }

    /** Taps the college function with this name. */
    static void function(Launcher app, String name) throws InterruptedException {
        View view = Launcher.withText(app.find(Theme_collegeActivity.class).getWindow().getDecorView(), name);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        app.step();
    }

    /** Runs the app until the list shows its first rows (a RecyclerView of the screen in front). */
    static RecyclerView rows(Launcher app, int id) throws InterruptedException {
        RecyclerView list = app.top().findViewById(id);
        app.untilTop(top -> list.getAdapter() != null && list.getChildCount() > 0, 10000, "the rows");
        return list;
    }

    /** Taps the row at this position of the list. */
    static void tap(Launcher app, RecyclerView list, int position) throws InterruptedException {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        app.step();
    }
}
