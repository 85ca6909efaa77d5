/*
 * Checks the course list screens reached from home tiles, banners, the company page and the
 * category pickers, and the list servlets behind them. The UI tests tap through the launcher, then
 * use loaded to wait until the list screen is on top and shows exactly the expected course ids in
 * order. The last test posts forms straight to the CourseFilterList and CourseFilterGenreList
 * servlets and pulls the ids out of the JSON with ids. It pins down paging at four courses a page,
 * the free and paid filters, and company scoping.
 */
package com.example.foxconniqdemo.catalogue;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import Listview.AbPullToRefreshView3;

import com.example.foxconniqdemo.Aty_action;
import com.example.foxconniqdemo.Index_shuaixuan;
import com.example.foxconniqdemo.Index_shuaixuan_zh;
import com.example.foxconniqdemo.Public_user_test1;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.Second_class.Theme_kechenglist;
import com.example.foxconniqdemo.Second_class.Theme_kechenglist_ad;
import com.example.foxconniqdemo.Second_class.Theme_kechenglist_project;
import com.example.foxconniqdemo.Second_class.Theme_kechenglist_project_ad;
import com.example.foxconniqdemo.Second_class.Theme_kechenglist_zh_true;
import com.example.foxconniqdemo.testing.FromLauncher;
import com.example.foxconniqdemo.testing.Launcher;
import com.telnolio.glycuresis.Kecheng_playcontent;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.shadows.ShadowToast;

/** Course lists by category, by genre and the category pickers. */
public class CourseListsTest extends FromLauncher {

    private static void loaded(Launcher app, Activity list, List<Integer> ids) throws InterruptedException {
        // The comparison is exact and ordered, so a list with the right courses in another order,
        // or with one extra, keeps the wait going until it times out.
        app.untilTop(a -> a == list && Walk.courses(list).equals(ids), 10000, "the courses " + ids);
    }

    /** Taps item pos of the popup's filter grid at child index child of its panel. */
    private static void pick(LinearLayout panel, int child, int pos) {
        // The item view comes from the grid's adapter rather than from its children, so the tap
        // needs no laid-out item.
        GridView grid = panel.getChildAt(child).findViewById(R.id.index_gridview);
        grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, pos);
    }

    @Test
    public void aCategoryListSortsFiltersByPriceAndCategoryAndPages() throws Exception {
        returning();
        Launcher app = toShell();
        Public_user_test1 home = Walk.home(app);
        Walk.tapTile(home.findViewById(R.id.viewpager), "职业技能");
        Theme_kechenglist list = app.until(Theme_kechenglist.class, 10000);
        loaded(app, list, asList(101, 102, 103));
        list.findViewById(R.id.theme_kechenglist_zh).performClick(); // newest first
        assertEquals(asList(103, 102, 101), Walk.courses(list));

        // the filter: the paid ones of 管理提升
        list.findViewById(R.id.theme_kechenglist_sx).performClick();
        PopupWindow pw = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        LinearLayout panel = pw.getContentView().findViewById(R.id.theme_kechenglist_select_li1);
        // Item 2 of the grid at panel child 2 picks 管理提升, and the second child of panel child 1
        // picks the paid courses. Once the popup closes, the list reloads with 104 and 105.
        pick(panel, 2, 2);
        app.run(200);
        ((ViewGroup) panel.getChildAt(1)).getChildAt(1).performClick();
        pw.dismiss();
        loaded(app, list, asList(104, 105));

        // every category: four a page, then the rest, then the end
        list.findViewById(R.id.theme_kechenglist_sx).performClick();
        pw = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Item 0 of the same grid selects every category, and the list shows the first page of
        // four, 101 to 104.
        pick((LinearLayout) pw.getContentView().findViewById(R.id.theme_kechenglist_select_li1), 2, 0);
        app.run(200);
        loaded(app, list, asList(101, 102, 103, 104));
        // Each footer load asks for the next page. The second page adds 105 and 106, and the third
        // finds nothing and shows the data_allload_suc toast.
        list.onFooterLoad((AbPullToRefreshView3) list.findViewById(R.id.theme_kechenglist_mPullRefreshView));
        loaded(app, list, asList(101, 102, 103, 104, 105, 106));
        list.onFooterLoad((AbPullToRefreshView3) list.findViewById(R.id.theme_kechenglist_mPullRefreshView));
        app.untilTop(a -> list.getString(R.string.data_allload_suc).equals(ShadowToast.getTextOfLatestToast()), 10000, "the end");

        GridView grid = list.findViewById(R.id.theme_kechenglist_gridview2);
        // Grid position 4 is the fifth course in the list, 105, and tapping it opens the player.
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        app.until(Kecheng_playcontent.class, 10000);
    }

    @Test
    public void thePickerOpensEveryCourseOrOneCategory() throws Exception {
        returning();
        Launcher app = toShell();
        Public_user_test1 home = Walk.home(app);
        // The picker is opened only after the category tree in AppState.nextListA has loaded.
        app.untilTop(a -> com.app.state.AppState.nextListA != null, 10000, "the category tree");
        home.findViewById(R.id.fliter_imv_theme).performClick();
        Index_shuaixuan picker = app.until(Index_shuaixuan.class, 10000);
        ListView levels = picker.findViewById(R.id.index_listview);
        // Row 0 of the level list opens the list of every course, whose first page is 101 to 104.
        levels.performItemClick(levels.getChildAt(0), 0, 0);
        Theme_kechenglist all = app.until(Theme_kechenglist.class, 10000);
        loaded(app, all, asList(101, 102, 103, 104));
        all.finish();
        app.untilTop(a -> a == picker, 10000, "the picker");

        // 职业技能 on the right (the first open shows it): 沟通表达 has no level 3, so its own tile opens it
        GridView talk = (GridView) ((ViewGroup) picker.findViewById(R.id.index_li1)).getChildAt(2).findViewById(R.id.index_gridview);
        talk.performItemClick(talk.getAdapter().getView(0, null, talk), 0, 0);
        Theme_kechenglist talks = app.until(Theme_kechenglist.class, 10000);
        loaded(app, talks, asList(103));

        // its filter heads the level-2 grid with the parent category
        talks.findViewById(R.id.theme_kechenglist_sx).performClick();
        PopupWindow pw = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Child 3 of the filter panel is the level-2 grid, and its title names the parent category
        // 职业技能.
        View level2 = ((LinearLayout) pw.getContentView().findViewById(R.id.theme_kechenglist_select_li1)).getChildAt(3);
        assertEquals("职业技能", ((TextView) level2.findViewById(R.id.index_gridview_title)).getText().toString());
    }

    @Test
    public void companyListsHoldOnlyThatCompanysCourses() throws Exception {
        returning();
        signIn("1001", "F0000001", "123456", "2,3");
        Launcher app = toShell();
        // For user 1001, company lists show courses numbered in the 200s and none of the public
        // 101 to 106.
        View page = Walk.companyPage(app);
        Walk.tapTile(page, "生产安全");
        Theme_kechenglist_zh_true list = app.until(Theme_kechenglist_zh_true.class, 10000);
        loaded(app, list, asList(201)); // the free ones at first
        list.finish();

        ((RecyclerView) page.findViewById(R.id.theme_za_gridview)).getChildAt(0).performClick();
        Theme_kechenglist_project zone = app.until(Theme_kechenglist_project.class, 10000);
        loaded(app, zone, asList(201));
        zone.finish();

        app.untilTop(a -> a instanceof Aty_action, 10000, "the shell");
        // The shell hosts its pages through a LocalActivityManager, so the filter icon is looked
        // up on the activity it currently shows.
        app.find(Aty_action.class).getLocalActivityManager().getCurrentActivity().findViewById(R.id.fliter_imv_theme).performClick();
        Index_shuaixuan_zh picker = app.until(Index_shuaixuan_zh.class, 10000);
        // Row 2 can only be tapped once the level list has rows, hence the wait.
        app.untilTop(a -> a == picker && ((ListView) picker.findViewById(R.id.index_listview)).getChildCount() > 0, 10000, "the tree");
        ListView levels = picker.findViewById(R.id.index_listview);
        levels.performItemClick(levels.getChildAt(2), 2, 2); // 新人培训
        app.run(300);
        // The first grid on the right for 新人培训 opens its list, which holds 203, the course shared
        // with company 3.
        GridView culture = (GridView) ((ViewGroup) picker.findViewById(R.id.index_li1)).getChildAt(0).findViewById(R.id.index_gridview);
        culture.performItemClick(culture.getAdapter().getView(0, null, culture), 0, 0);
        loaded(app, app.until(Theme_kechenglist_zh_true.class, 10000), asList(203));
    }

    @Test
    public void bannerListsShowTheBannersCompanyCourses() throws Exception {
        returning();
        signIn("1001", "F0000001", "123456", "2,3");
        Launcher app = toShell();
        Public_user_test1 home = Walk.home(app);
        Walk.tapBanner(app, home, 8); // 生产安全 of company 2
        Theme_kechenglist_ad list = app.until(Theme_kechenglist_ad.class, 10000);
        loaded(app, list, asList(201, 202));
        list.finish();
        // Waits for the finished list to leave the top before tapping the next banner on home.
        app.untilTop(a -> a != list, 10000, "the way back");
        Walk.tapBanner(app, home, 3); // 职场新人专区 of the public catalogue
        loaded(app, app.until(Theme_kechenglist_project_ad.class, 10000), asList(101));
    }

    @Test
    public void theFilterKeepsToTheCompanyAndThePriceAPageAtATime() throws Exception {
        // Courses are scoped to the asking company: 生产安全 is company 2's, so company 3 gets an
        // empty array, while the shared 新人培训 yields 203.
        assertEquals("[]", filter("CourseFilterList", "CompanyId=3&CategoryName1=生产安全&page=0")); // company 2's
        assertEquals(asList(203), ids(filter("CourseFilterList", "CompanyId=3&CategoryName1=新人培训&page=0"))); // shared with 3
        // Four courses a page: company 1's full catalogue gives 101 to 104 on page 0, 105 and 106
        // on page 1, and an empty array on page 2. Pay=free narrows it to 101, 103 and 106, and
        // Pay=buy within 职业技能 narrows it to 102.
        assertEquals(asList(101, 103, 106), ids(filter("CourseFilterList", "CompanyId=1&CategoryName1=全部&Pay=free&page=0")));
        assertEquals(asList(102), ids(filter("CourseFilterList", "CompanyId=1&CategoryName1=职业技能&Pay=buy&page=0")));
        assertEquals(asList(105, 106), ids(filter("CourseFilterList", "CompanyId=1&CategoryName1=全部&page=1")));
        assertEquals("[]", filter("CourseFilterList", "CompanyId=1&CategoryName1=全部&page=2"));
        // Genre lists are scoped the same way: 安全生产专区 with 消防演练 gives 201 for company 2 and
        // nothing for company 1.
        assertEquals(asList(201), ids(filter("CourseFilterGenreList", "CompanyId=2&GenreName1=安全生产专区&GenreName2=消防演练&page=0")));
        assertEquals("[]", filter("CourseFilterGenreList", "CompanyId=1&GenreName1=安全生产专区&page=0"));
    }

    private static String filter(String list, String form) throws Exception {
        // Sends form unencoded as raw UTF-8 bytes in a POST body to the servlet named by list, and
        // returns the whole response body as a string.
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.example/myservlet4/" + list + "?list")
                .openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    private static List<Integer> ids(String json) {
        List<Integer> ids = new ArrayList<>();
        // Collects every CourseId number in order of appearance. A body with none, such as "[]",
        // gives an empty list.
        Matcher m = Pattern.compile("\"CourseId\":(\\d+)").matcher(json);
        while (m.find()) {
            ids.add(Integer.valueOf(m.group(1)));
        }
        return ids;
    }
}
