/*
 * Static helpers that move the launcher's shell to a tab or screen and wait until it has loaded.
 * The shell is an Aty_action whose TabHost hosts activities reached through its
 * LocalActivityManager. Each tab helper selects a tab by tag, casts the current activity, and
 * polls with untilTop until that activity's lists have adapters. Other helpers tap a Me row, a
 * category tile or a banner page, or read course ids from a list screen's grid.
 */
package com.example.foxconniqdemo.catalogue;

import android.app.Activity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;

import com.bean.Kecheng_tj;
import com.example.foxconniqdemo.Aty_action;
import com.example.foxconniqdemo.Personal_center;
import com.example.foxconniqdemo.Public_user_test1;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.ThemeActivity_test;
import com.example.foxconniqdemo.testing.Launcher;

import java.util.ArrayList;
import java.util.List;

/** The ways to the catalogue's screens from the shell, as a user goes. */
final class Walk {
    /**
     * Holds static helpers only; it is never instantiated.
     */
    private Walk() {
    }

    static Public_user_test1 home(Launcher app) throws InterruptedException {
        Aty_action shell = app.find(Aty_action.class);
        shell.getTabHost().setCurrentTabByTag("Tab1");
        // The hosted activity is taken right after the tab switch, before the wait, and the cast
        // requires Tab1 to host Public_user_test1.
        Public_user_test1 home = (Public_user_test1) shell.getLocalActivityManager().getCurrentActivity();
        // The home tab can take up to 20 seconds to show its content.
        app.untilTop(a -> app.visibleTexts().contains("职业技能"), 20000, "the home tab");
        return home;
    }

    /** The company tab with its first page loaded; returns that page. */
    static View companyPage(Launcher app) throws InterruptedException {
        Aty_action shell = app.find(Aty_action.class);
        shell.getTabHost().setCurrentTabByTag("Tab2");
        ThemeActivity_test zone = (ThemeActivity_test) shell.getLocalActivityManager().getCurrentActivity();
        // Waits until the pager has at least one page, the first page has a view containing the
        // grid, and that grid has an adapter.
        app.untilTop(a -> zone.toolbar_viewpager.getAdapter() != null && zone.toolbar_viewpager.getAdapter().getCount() > 0
                && page(zone).findViewById(R.id.public_gridview2) != null
                && ((GridView) page(zone).findViewById(R.id.public_gridview2)).getAdapter() != null, 20000, "the company page");
        return page(zone);
    }

    private static View page(ThemeActivity_test zone) {
        // Reads the view of the fragment at pager position 0.
        View v = ((FragmentPagerAdapter) zone.toolbar_viewpager.getAdapter()).getItem(0).getView();
        // Falls back to the pager itself while the fragment has no view yet, so the wait condition
        // searches the pager instead of calling findViewById on null.
        return v == null ? zone.toolbar_viewpager : v;
    }

    static Personal_center me(Launcher app) throws InterruptedException {
        Aty_action shell = app.find(Aty_action.class);
        shell.getTabHost().setCurrentTabByTag("Tab4");
        Personal_center me = (Personal_center) shell.getLocalActivityManager().getCurrentActivity();
        // Both the row list and the tile grid must have adapters before the menu counts as loaded.
        app.untilTop(a -> ((ListView) me.findViewById(R.id.person_lv)).getAdapter() != null
                && ((GridView) me.findViewById(R.id.person_gv)).getAdapter() != null, 10000, "the Me menu");
        return me;
    }

    /** Taps a Me row (or tile) and waits for its screen. */
    static <T extends Activity> T meItem(Launcher app, int listId, int position, Class<T> screen) throws InterruptedException {
        Personal_center me = me(app);
        // Only the person_lv id is treated as a ListView; any other id is cast to GridView.
        Adapter items = listId == R.id.person_lv ? ((ListView) me.findViewById(listId)).getAdapter()
                : ((GridView) me.findViewById(listId)).getAdapter();
        // Builds a fresh row view, with no recycled view and no parent, and clicks it; the
        // position must lie within the adapter's count.
        items.getView(position, null, null).performClick();
        return app.until(screen, 10000);
    }

    /** Taps a category tile by its name: the image above it. */
    static void tapTile(View page, String name) {
        ((ViewGroup) Launcher.withText(page, name).getParent()).getChildAt(0).performClick();
    }

    /** The course ids a list screen's grid shows. */
    static List<Integer> courses(Activity list) {
        GridView grid = list.findViewById(R.id.theme_kechenglist_gridview2);
        List<Integer> ids = new ArrayList<>();
        // Re-checks the adapter on each pass, so a grid without one yields an empty list.
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            ids.add(((Kecheng_tj) grid.getAdapter().getItem(i)).getCourseId());
        }
        return ids;
    }

    /** Shows the banner page at index i of the home tab's banner (held still) and taps it. */
    static void tapBanner(Launcher app, Public_user_test1 home, int i) throws InterruptedException {
        // The banner pager is the first child of the ids container.
        ViewPager pager = (ViewPager) ((ViewGroup) home.findViewById(R.id.ids)).getChildAt(0);
        app.untilTop(a -> pager.getAdapter() != null, 10000, "the banners");
        long t = android.os.SystemClock.uptimeMillis();
        // A down event at (1,1) with no matching up holds the banner still while the page is
        // changed.
        home.findViewById(R.id.ids).dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        app.run(500);
        // Moves to index i within the current block of 11 pages. For example, with current item 25
        // and i = 2, 25 - 25 % 11 + 2 = 24.
        pager.setCurrentItem(pager.getCurrentItem() - pager.getCurrentItem() % 11 + i, false);
        app.run(200);
        // After the move, the child whose left edge equals the pager's scroll offset is the page
        // on screen. Only that page is clicked; if none matches, nothing is clicked.
        for (int c = 0; c < pager.getChildCount(); c++) {
            if (pager.getChildAt(c).getLeft() == pager.getScrollX()) {
                pager.getChildAt(c).performClick();
                return;
            }
        }
    }
}
