/*
 * Drives the home tab end to end from the launcher against the test server's catalogue: it signs
 * in or stays a visitor, waits until the tab's parts show, taps each part and checks the screen it
 * opens and the shared AppState it sets. toHome and opens are the shared steps, where every tap
 * waits for its screen, closes it and waits until the earlier top screen is back. Each test then
 * taps the next part, so the order inside a test matters. recommendRequests and pull read the
 * server's request log and fake drags for the paging and refresh checks.
 */
package com.example.foxconniqdemo.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import Listview.AbPullToRefreshView;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.app.state.AppState;
import com.bean.User_Info;
import com.example.foxconniqdemo.Aty_action;
import com.example.foxconniqdemo.Index_shuaixuan;
import com.example.foxconniqdemo.Public_user_test1;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.ReadDetailActivity;
import com.example.foxconniqdemo.SearchActivity;
import com.example.foxconniqdemo.StudyTasksActivity;
import com.example.foxconniqdemo.TestTasksActivity2;
import com.example.foxconniqdemo.Second_class.Kecheng_series;
import com.example.foxconniqdemo.Second_class.Theme_jp_more;
import com.example.foxconniqdemo.Second_class.Theme_kechenglist;
import com.example.foxconniqdemo.Second_class.Theme_kechenglist_ad;
import com.example.foxconniqdemo.Second_class.Theme_kechenglist_project_ad;
import com.example.foxconniqdemo.Second_class.ZhuanTi_more;
import com.example.foxconniqdemo.second_Activity.Ask;
import com.example.foxconniqdemo.testing.FromLauncher;
import com.example.foxconniqdemo.testing.Launcher;
import com.fox.widght.CycleView;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.fox.widght.WebActivity;
import com.telnolio.glycuresis.Kecheng_playcontent;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The home tab from the launcher against the replacement server's public catalogue. */
public class HomeTabTest extends FromLauncher {

    /**
     * Waits, for up to 20000 ms, until four texts from different parts are all on screen, so every
     * part has loaded before anything is tapped; the tab activity is then taken from the shell's
     * local activity manager.
     */
    private static Public_user_test1 toHome(Launcher app) throws InterruptedException {
        // a category tile, the featured courses, a topic and the recommended courses
        app.untilTop(a -> app.visibleTexts().containsAll(Arrays.asList("职业技能", "精品课程", "办公技能提升", "团队管理实务")),
                20000, "the home tab's parts");
        // The home tab runs inside the shell as an embedded activity, so its views are reached
        // through this instance and not through app.top().
        return (Public_user_test1) app.find(Aty_action.class).getLocalActivityManager().getCurrentActivity();
    }

    /** Taps the view, waits for the screen and goes back from it. */
    private static <T extends Activity> T opens(Launcher app, Runnable tap, Class<T> screen) throws InterruptedException {
        // Kept so the wait at the end can tell that closing the opened screen led back to the very
        // same activity and not to some other one.
        Activity before = app.top();
        tap.run();
        // Returned to the caller, which can then read its intent extras after it has finished.
        T opened = app.until(screen, 10000);
        opened.finish();
        app.untilTop(a -> a == before, 10000, "the way back");
        return opened;
    }

    /**
     * Counts only successful GETs of the recommended-courses servlet in the server's log, so a
     * failed or different request never adds to the total.
     */
    private static long recommendRequests() {
        return server.server.store.requests().stream()
                .filter(r -> r.equals("GET https://learn.example/myservlet4/RecommendCourse -> 200")).count();
    }

    @Test
    public void homeTabShowsThePublicCatalogueAndOpensEachPart() throws Exception {
        returning();
        signIn("1001", "F0000001", "123456", "2,3");
        Launcher app = toShell();
        Public_user_test1 home = toHome(app);
        // the user's own companies' courses belong to the company tab, not here
        assertFalse(app.visibleTexts().contains("消防安全知识"));
        assertFalse(app.visibleTexts().contains("仓储管理入门"));

        // Digs out the first row of the category pager's first page; its first child is the 职业技能
        // tile, as the next assertion checks.
        ViewGroup tile = (ViewGroup) ((ViewGroup) ((ViewPager) home.findViewById(R.id.viewpager)).getChildAt(0)).getChildAt(0);
        opens(app, tile.getChildAt(0)::performClick, Theme_kechenglist.class);
        assertEquals("职业技能", AppState.categoryBean.getName());
        opens(app, home.findViewById(R.id.public_jingpin_tj_more)::performClick, Theme_jp_more.class);
        RecyclerView topics = home.findViewById(R.id.zhuana_recyclerview);
        // The second topic card, index 1, belongs to the 管理者成长 project.
        opens(app, topics.getChildAt(1)::performClick, Kecheng_series.class);
        assertEquals("管理者成长", AppState.currentProject.getName());
        opens(app, home.findViewById(R.id.more_true)::performClick, ZhuanTi_more.class);
        GridView recommended = home.findViewById(R.id.public_gridview2);
        // Clicks the fourth recommended course (position 3, id 3) the way the GridView's item
        // listener receives it; that item holds course 104.
        opens(app, () -> recommended.performItemClick(recommended.getChildAt(3), 3, 3), Kecheng_playcontent.class);
        assertEquals(104, AppState.selectedCourse.getCourseId());
        opens(app, home.findViewById(R.id.fliter_imv_theme)::performClick, Index_shuaixuan.class);
        opens(app, home.findViewById(R.id.first_li2_theme)::performClick, SearchActivity.class);
    }

    @Test
    public void eachBannerTypeLetterOpensItsScreen() throws Exception {
        returning();
        signIn("1001", "F0000001", "123456", "2,3");
        Launcher app = toShell();
        Public_user_test1 home = toHome(app);
        // the banners of the public catalogue and of companies 2 and 3, in the server's order
        Class<?>[] screens = {Kecheng_playcontent.class, Kecheng_series.class, Theme_kechenglist.class,
                Theme_kechenglist_project_ad.class, WebActivity.class, ReadDetailActivity.class, StudyTasksActivity.class,
                TestTasksActivity2.class, Theme_kechenglist_ad.class, Ask.class, WebActivity.class};
        // The CycleView's first child is its ViewPager, and the pages hold the banners.
        CycleView banner = home.findViewById(R.id.ids);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // Nothing can be clicked until the banner list has arrived and an adapter is set.
        app.untilTop(a -> pager.getAdapter() != null, 10000, "the banners");
        long t = SystemClock.uptimeMillis();
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0)); // held: it stops turning
        // Lets the touch take effect and any turn that is already under way finish before the
        // current item is read.
        app.run(1000);
        // Rounds the current item down to a multiple of the 11 banners, so first + i shows banner
        // i, on the assumption that the pager repeats the list; for example, item 5010 gives 5010
        // - 5 = 5005.
        int first = pager.getCurrentItem() - pager.getCurrentItem() % screens.length;
        for (int i = 0; i < screens.length; i++) {
            pager.setCurrentItem(first + i, false);
            // Gives the pager time to lay out the page before the page on show is looked for.
            app.run(200);
            View page = null;
            for (int c = 0; c < pager.getChildCount(); c++) {
                // With a jump that has no animation, the page on show is the child whose left edge
                // equals the pager's scroll offset.
                if (pager.getChildAt(c).getLeft() == pager.getScrollX()) {
                    page = pager.getChildAt(c);
                }
            }
            // asSubclass turns the Class<?> entries into the Activity type that opens needs.
            Activity opened = opens(app, page::performClick, screens[i].asSubclass(Activity.class));
            if (opened instanceof Kecheng_playcontent) {
                assertEquals(101, AppState.selectedCourse.getCourseId());
            } else if (opened instanceof ReadDetailActivity) {
                assertEquals("2001", opened.getIntent().getStringExtra("id"));
            }
        }
    }

    @Test
    public void filterFetchesTheCategoryTreeWhenItFailedToLoadAtStart() throws Exception {
        returning();
        // Every learn.example request fails while the shell starts, so the category tree load at
        // start gets a 503.
        server.server.store.setDown("learn.example", true);
        Launcher app;
        try {
            app = toShell();
            app.untilTop(a -> server.server.store.requests().contains("GET https://learn.example/myservlet4/coursecategory -> 503"),
                    10000, "the failed category load");
        } finally {
            // Brought back up inside finally, so a failed wait does not leave the server down for
            // the later tests.
            server.server.store.setDown("learn.example", false);
        }
        // toHome would wait for parts that failed to load, so the tab activity is read directly.
        Public_user_test1 home = (Public_user_test1) app.find(Aty_action.class).getLocalActivityManager().getCurrentActivity();
        opens(app, home.findViewById(R.id.fliter_imv_theme)::performClick, Index_shuaixuan.class);
        // each level gains its "all" entry, whose id is its parent's plus 9999
        assertEquals(11 + 9999, AppState.nextListA.get(1).getNext().get(0).getId());
        // back on the tab, the parts that failed load again
        toHome(app);
    }

    @Test
    public void recommendedCoursesPageOnPullUpUntilTheServerHasNoMoreAndAPullDownStartsAgain() throws Exception {
        returning();
        Launcher app = toShell();
        Public_user_test1 home = toHome(app);
        GridView recommended = home.findViewById(R.id.public_gridview2);
        // The first page of recommended courses holds 4 items.
        assertEquals(4, recommended.getAdapter().getCount());

        // Scrolls well past the end, then drags up 500 px from the bottom to ask for the next
        // page.
        pull(app, home, 100000, -500);
        app.untilTop(a -> recommended.getAdapter().getCount() == 6, 10000, "the second page");
        pull(app, home, 100000, -500);
        // A second pull up finds nothing more, and the app shows its all-loaded toast.
        app.untilTop(a -> home.getString(R.string.data_allload_suc).equals(ShadowToast.getTextOfLatestToast()), 10000, "the end");
        long asked = recommendRequests();
        pull(app, home, 100000, -500);
        app.run(500);
        // Once the end has been reached, a further pull up sends no request.
        assertEquals(asked, recommendRequests());

        // the list kept from before differs from the server's first page now: the next pull up still asks for page two
        SharedPreferences kept = home.getSharedPreferences("phone_move", Context.MODE_PRIVATE);
        String key = "public_data_video1_UserName" + User_Info.getUser();
        // The kept recommended list is stored as a JSON array under a key made from the user name.
        JsonArray older = new JsonParser().parse(kept.getString(key, null)).getAsJsonArray();
        // Removing the first course makes the kept list differ from what the server now returns as
        // page one.
        older.remove(0);
        kept.edit().putString(key, older.toString()).commit();
        // A drag down of 500 px from the top starts a refresh.
        pull(app, home, 0, 500);
        AbPullToRefreshView page = home.findViewById(R.id.public_mPullRefreshView);
        // Both conditions are needed: the refresh has ended, and the list is back to the 4 items
        // of the first page.
        app.untilTop(a -> !page.isRefreshing() && recommended.getAdapter().getCount() == 4, 10000, "the first page again");
        pull(app, home, 100000, -500);
        app.untilTop(a -> recommended.getAdapter().getCount() == 6, 10000, "the second page again");

        // offline, a pull down with the banner list kept ends its spinner
        server.server.store.setDown("learn.example", true);
        try {
            pull(app, home, 0, 500);
            // Checks first that the spinner started, so the later "not refreshing" does not pass
            // just because no refresh ever began.
            app.untilTop(a -> page.isRefreshing(), 5000, "the pull down");
            app.untilTop(a -> !page.isRefreshing(), 10000, "the spinner's end");
        } finally {
            server.server.store.setDown("learn.example", false);
        }
    }

    /** A finger drags the home page by dy from its top or bottom (scrolled there first). */
    private static void pull(Launcher app, Public_user_test1 home, int scrollTo, int dy) throws InterruptedException {
        // A scroll target larger than the content is clamped by the scroll view, so 100000 reaches
        // the bottom.
        home.findViewById(R.id.sv_id1).scrollTo(0, scrollTo);
        app.run(100);
        View pull = home.findViewById(R.id.public_mPullRefreshView);
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 200, 0));
        // The first move is a tenth of the drag, so the pull view sees a small step before the
        // full one; for dy = -500 the finger goes 200 → 150 → -300.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 200 + dy / 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 200 + dy, 0));
        // The release happens where the last move ended, which completes the gesture so the pull
        // view can act on it.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, 200 + dy, 0));
    }
}
