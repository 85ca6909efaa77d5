/*
 * Checks the shell's company zone tab for a user in companies 2 and 3. It covers one page per
 * company, the shared current company, the page sections that open other screens, paged
 * recommended courses, and the failure states shown in place of pages. companyTab switches to Tab2
 * and runs the app until the pager has pages and each page's public_gridview2 has an adapter.
 * page, courses and tapTile read or click inside a page fragment's view, and back finishes the top
 * screen and waits for the shell. AppState keeps the current company and category in static
 * fields, so tests read them after taps and reset nextListB where a previous test may have set it.
 */
package com.example.foxconniqdemo.start;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Listview.AbPullToRefreshView2;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.app.state.AppState;
import com.bean.Kecheng_tj;
import com.example.foxconniqdemo.Aty_action;
import com.example.foxconniqdemo.Index_shuaixuan_zh;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.SearchActivity;
import com.example.foxconniqdemo.Second_class.Theme_jp_more;
import com.example.foxconniqdemo.Second_class.Theme_kechenglist_project;
import com.example.foxconniqdemo.Second_class.Theme_kechenglist_zh_true;
import com.example.foxconniqdemo.Second_class.ZhuanTi_more;
import com.example.foxconniqdemo.ThemeActivity_test;
import com.example.foxconniqdemo.ValidateActivity;
import com.example.foxconniqdemo.testing.FromLauncher;
import com.example.foxconniqdemo.testing.Launcher;
import com.example.foxconniqdemo.testing.SignedIn;
import com.example.foxconniqdemo.theme.Activity_CL.Theme_collegeActivity;
import com.example.foxconniqdemo.theme.Fragment_theme_all;
import com.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** The company zone tab, from the launcher against the replacement server. */
public class CompanyTabTest extends FromLauncher {

    /** Opens the company tab and runs the app until every company page shows its recommended courses. */
    private static ThemeActivity_test companyTab(Launcher app) throws InterruptedException {
        Aty_action shell = app.find(Aty_action.class);
        shell.getTabHost().setCurrentTabByTag("Tab2");
        ThemeActivity_test zone = (ThemeActivity_test) shell.getLocalActivityManager().getCurrentActivity();
        app.untilTop(top -> {
            // A missing or empty pager adapter means the companies have not arrived yet, so the
            // wait continues.
            if (zone.toolbar_viewpager.getAdapter() == null || zone.toolbar_viewpager.getAdapter().getCount() == 0) {
                return false;
            }
            for (int i = 0; i < zone.toolbar_viewpager.getAdapter().getCount(); i++) {
                View page = page(zone, i);
                // A page counts as loaded only when its fragment has a view and that view's
                // recommended grid has an adapter.
                if (page == null || ((GridView) page.findViewById(R.id.public_gridview2)).getAdapter() == null) {
                    return false;
                }
            }
            return true;
        }, 20000, "the company pages");
        return zone;
    }

    private static View page(ThemeActivity_test zone, int i) {
        // Returns null while that page's fragment has no view yet, which is the case companyTab
        // waits out.
        return ((FragmentPagerAdapter) zone.toolbar_viewpager.getAdapter()).getItem(i).getView();
    }

    private static String shellTitle(Launcher app) {
        // Tab widget child 1 is the company tab, whose label shows the current company's name.
        return ((TextView) app.find(Aty_action.class).getTabHost().getTabWidget().getChildAt(1).findViewById(R.id.textView)).getText().toString();
    }

    private static List<Integer> courses(View page, int gridId) {
        GridView grid = (GridView) page.findViewById(gridId);
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each grid item is a Kecheng_tj, so the list holds course ids in the grid's order.
            ids.add(((Kecheng_tj) grid.getAdapter().getItem(i)).getCourseId());
        }
        return ids;
    }

    /** Taps a category tile: the image above its name. */
    private static void tapTile(View page, String name) {
        ((ViewGroup) Launcher.withText(page, name).getParent()).getChildAt(0).performClick();
    }

    private static void back(Launcher app) throws InterruptedException {
        app.top().finish();
        // Finishing the top screen alone is not enough, since the shell must be on top again
        // before the next tap.
        app.untilTop(top -> top instanceof Aty_action, 5000, "the shell");
    }

    /** Loads the next recommended page, as pulling the page up at its end does. */
    private static void loadMore(ThemeActivity_test zone, int i) {
        // Calls the page fragment's footer-load handler directly with its pull-to-refresh view,
        // which is what the pull gesture at the list's end triggers.
        Fragment_theme_all page = (Fragment_theme_all) ((FragmentPagerAdapter) zone.toolbar_viewpager.getAdapter()).getItem(i);
        page.onFooterLoad((AbPullToRefreshView2) page.getView().findViewById(R.id.theme_mPullRefreshView));
    }

    @Test
    public void companyUserGetsAPagePerCompanyAndTheTabsSwitchBetweenThem() throws Exception {
        returning();
        signIn("1001", "F0000001", "123456", "2,3");
        Launcher app = toShell();
        ThemeActivity_test zone = companyTab(app);

        // The two pages come in the server's order. The first is current at launch, so companyId
        // is 2 and the shell's tab label shows that company.
        assertEquals(2, zone.toolbar_viewpager.getAdapter().getCount());
        assertEquals("星河制造", zone.toolbar_viewpager.getAdapter().getPageTitle(0));
        assertEquals("远航物流", zone.toolbar_viewpager.getAdapter().getPageTitle(1));
        assertEquals("星河制造", shellTitle(app));
        assertEquals("2", AppState.companyId);

        View first = page(zone, 0);
        for (String shown : new String[] {"线下学院", "线下活动", "生产安全", "新人培训", "消防安全知识", "安全生产月"}) {
            assertTrue(shown, Launcher.withText(first, shown).isShown());
        }
        assertEquals(2, ((RecyclerView) first.findViewById(R.id.theme_za_gridview)).getAdapter().getItemCount());
        // The first company recommends 201, 202, 203 and 104 in that order. The second page has
        // one featured course, 301, and the two recommended courses 301 and 203.
        assertEquals(asList(201, 202, 203, 104), courses(first, R.id.public_gridview2));

        View second = page(zone, 1);
        assertEquals(asList(301), courses(second, R.id.theme_jingpin_gridview2));
        assertEquals(asList(301, 203), courses(second, R.id.public_gridview2));

        TabLayout strip = (TabLayout) zone.mToolbar.findViewById(R.id.toolbar_tab);
        ((View) strip.getTabAt(1).view).performClick();
        app.run(500);
        assertEquals(1, zone.toolbar_viewpager.getCurrentItem());
        assertEquals("远航物流", shellTitle(app));
        assertEquals("3", AppState.companyId);
        assertTrue(Launcher.withText(second, "物流基础").isShown());
    }

    @Test
    public void aRetryAfterASignInThatFailedOnTheNetworkSignsInAndLoadsThePages() throws Exception {
        returning();
        signIn("1001", "F0000001", "123456", "2,3");
        // With the host marked down, the sign-in at launch fails and the tab shows its retry
        // button. The finally brings the host back even if the wait fails, so the retry can
        // succeed.
        server.server.store.setDown("learn.example", true);
        Launcher app;
        View retry;
        try {
            app = toShell();
            Aty_action shell = app.find(Aty_action.class);
            shell.getTabHost().setCurrentTabByTag("Tab2");
            View button = shell.getLocalActivityManager().getCurrentActivity().findViewById(R.id.theme_tool_bt1);
            app.untilTop(top -> button.isShown(), 20000, "the retry button");
            retry = button;
        } finally {
            server.server.store.setDown("learn.example", false);
        }
        retry.performClick();
        // The retry signs in and loads both company pages.
        assertEquals(2, companyTab(app).toolbar_viewpager.getAdapter().getCount());
    }

    @Test
    public void theChosenCompanyStaysCurrentAcrossTabsAndOnTheNextLaunch() throws Exception {
        returning();
        signIn("1001", "F0000001", "123456", "2,3");
        Launcher app = toShell();
        ThemeActivity_test zone = companyTab(app);
        // Company 3 is chosen, then the test leaves for Tab1 and comes back, and taps into the
        // page must still use company 3.
        zone.toolbar_viewpager.setCurrentItem(1);
        app.run(300);

        Aty_action shell = app.find(Aty_action.class);
        shell.getTabHost().setCurrentTabByTag("Tab1");
        app.run(500);
        shell.getTabHost().setCurrentTabByTag("Tab2");
        app.run(300);
        tapTile(page(zone, 1), "物流基础");
        app.until(Theme_kechenglist_zh_true.class, 5000);
        assertEquals("3", AppState.companyId);
        // The tile opens the category list with category 31 as the current category.
        assertEquals(31, AppState.categoryBean.getCategoryId());
        back(app);

        // The new launch reopens on Tab2 at page 1 with the matching label, so both the tab and
        // the company were kept.
        Launcher again = toShell();
        Aty_action next = again.find(Aty_action.class);
        assertEquals("Tab2", next.getTabHost().getCurrentTabTag());
        ThemeActivity_test reopened = companyTab(again);
        assertEquals(1, reopened.toolbar_viewpager.getCurrentItem());
        assertEquals("远航物流", shellTitle(again));
    }

    @Test
    public void thePageSectionsOpenTheirScreens() throws Exception {
        returning();
        signIn("1001", "F0000001", "123456", "2,3");
        Launcher app = toShell();
        ThemeActivity_test zone = companyTab(app);
        View first = page(zone, 0);

        // the college's online page takes the category tree another test's company pages may have cached
        AppState.nextListB = null;
        tapTile(first, "线下学院");
        app.until(Theme_collegeActivity.class, 5000);
        // its online page's courses answered before going back
        app.untilTop(top -> requestsTo("/CourseFilterList") > 0, 5000, "the college's courses");
        app.run(300);
        back(app);
        tapTile(first, "线下活动");
        app.run(200);
        assertTrue(app.top() instanceof Aty_action);
        // This tile has no courses, so the shell stays on top and the none-class toast is shown.
        assertEquals(zone.getString(R.string.tem_none_class), ShadowToast.getTextOfLatestToast());

        RecyclerView zones = (RecyclerView) first.findViewById(R.id.theme_za_gridview);
        // Zone child 1 opens a project list for category 52 of company 2.
        zones.getChildAt(1).performClick();
        app.until(Theme_kechenglist_project.class, 5000);
        assertEquals(52, AppState.categoryBean.getCategoryId());
        assertEquals(2, AppState.categoryBean.getCompanyId());
        back(app);

        first.findViewById(R.id.theme_jingpin_tj_more).performClick();
        Theme_jp_more featured = app.until(Theme_jp_more.class, 5000);
        List<Integer> ids = new ArrayList<>();
        // The featured screen receives its courses in the data extra, read here as course ids.
        for (Object course : (List<?>) featured.getIntent().getSerializableExtra("data")) {
            ids.add(((Kecheng_tj) course).getCourseId());
        }
        assertEquals(asList(201, 202, 104), ids);
        back(app);

        first.findViewById(R.id.more_true).performClick();
        app.until(ZhuanTi_more.class, 5000);
        // The first of the more projects is the last section name checked on the first page.
        assertEquals("安全生产月", AppState.moreProjects.get(0).getName());
        back(app);

        zone.findViewById(R.id.fliter_imv_theme).performClick();
        // The filter icon and the search bar open their own screens, and back returns to the shell
        // between them.
        app.until(Index_shuaixuan_zh.class, 5000);
        back(app);
        zone.findViewById(R.id.first_li2_theme).performClick();
        app.until(SearchActivity.class, 5000);
    }

    @Test
    public void recommendedCoursesLoadPageByPageUntilTheEnd() throws Exception {
        returning();
        signIn("1001", "F0000001", "123456", "2,3");
        Launcher app = toShell();
        ThemeActivity_test zone = companyTab(app);
        View first = page(zone, 0);
        // The number of RecommendCourse requests so far is the baseline. The first load-more makes
        // one more request, gets nothing new and ends the list with the all-loaded toast, leaving
        // the four courses as they were.
        long asked = requestsTo("/RecommendCourse");

        loadMore(zone, 0);
        app.untilTop(top -> zone.getString(R.string.data_allload_suc).equals(ShadowToast.getTextOfLatestToast()),
                10000, "the end of the list");
        assertEquals(asked + 1, requestsTo("/RecommendCourse"));
        assertEquals(asList(201, 202, 203, 104), courses(first, R.id.public_gridview2));

        loadMore(zone, 0);
        app.run(500);
        // Once the list has ended, a further load-more sends no request.
        assertEquals(asked + 1, requestsTo("/RecommendCourse"));
    }

    @Test
    public void aLinkedAccountSignsInByItsLinkAndGetsItsCurrentCompanies() throws Exception {
        returning();
        // The saved user lists only company 2 and has an empty user name and password but a QQ
        // uid. The shell signs in through getAThird.do and gets both current companies, so two
        // pages appear.
        SignedIn.as(context(), "1001", "F0000001", "2");
        SharedPreferenceUtil.setUserPasswordString(context(), "username", "");
        SharedPreferenceUtil.setUserPasswordString(context(), "password", "");
        SharedPreferenceUtil.setUserPasswordString(context(), "uid", "qq-1001");
        SharedPreferenceUtil.setUserPasswordString(context(), "type", "QQ");
        Launcher app = toShell();
        ThemeActivity_test zone = companyTab(app);
        assertEquals(2, zone.toolbar_viewpager.getAdapter().getCount());
        assertEquals("远航物流", zone.toolbar_viewpager.getAdapter().getPageTitle(1));
        assertTrue(requestsTo("/getAThird.do") > 0);
    }

    @Test
    public void aLockedAccountIsSentToUnlockIt() throws Exception {
        // Five logins with a wrong password are sent for the account before the app signs in with
        // the right one.
        for (int i = 0; i < 5; i++) {
            try (InputStream in = new URL("http://learn.example/webservice/account/loginGet.do?account=13900000002&password=wrong").openStream()) {
                in.read();
            }
        }
        returning();
        signIn("1002", "13900000002", "abc123", "2,3");
        Launcher app = toShell();
        Aty_action shell = app.find(Aty_action.class);
        shell.getTabHost().setCurrentTabByTag("Tab2");
        ThemeActivity_test zone = (ThemeActivity_test) shell.getLocalActivityManager().getCurrentActivity();
        Button unlock = (Button) zone.findViewById(R.id.theme_tool_bt1);
        // The locked account gets the unlock label on the button used for retry, a message that
        // starts with the too-many-errors text, and a hidden include2. Clicking the button opens
        // validation.
        app.untilTop(top -> unlock.isShown() && zone.getString(R.string.refresh_angle_lock).equals(unlock.getText().toString()),
                10000, "the unlock button");
        assertTrue(((TextView) zone.findViewById(R.id.theme_tool_tx1)).getText().toString().startsWith("密码错误次数过多"));
        assertFalse(zone.findViewById(R.id.include2).isShown());
        unlock.performClick();
        app.until(ValidateActivity.class, 5000);
    }
}
