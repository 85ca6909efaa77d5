/*
 * UI tests of the offline college, each starting from a company user who is signed in before every
 * test. Each test reaches the college through Walk.toCollege, opens one function by its label,
 * waits for that function's activity, and checks its rows, filters and navigation. The expected
 * counts match the server's data set, such as eight classes served four to a page.
 */
package com.example.foxconniqdemo.college;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.Aty_action;
import com.example.foxconniqdemo.testing.FromLauncher;
import com.example.foxconniqdemo.testing.Launcher;
import com.example.foxconniqdemo.theme.Activity_CL.All_KC_Activity;
import com.example.foxconniqdemo.theme.Activity_CL.CheckActivity;
import com.example.foxconniqdemo.theme.Activity_CL.CheckActivity_child;
import com.example.foxconniqdemo.theme.Activity_CL.KaiKeActivity;
import com.example.foxconniqdemo.theme.Activity_CL.KaikeActivity_child;
import com.example.foxconniqdemo.theme.Activity_CL.Map_classroomActivity;
import com.example.foxconniqdemo.theme.Activity_CL.Theme_collegeActivity;

import Listview.AbPullToRefreshView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.RuntimeEnvironment;

/** The offline college from the company tab's offline tile, and its attendance, class records, classes and maps. */
public class CollegeTest extends FromLauncher {

    /**
     * Runs before every test, so each one starts signed in as the same user.
     */
    @Before
    public void companyUser() {
        returning();
        signIn("1001", "F0000001", "123456", "2,3");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theOfflineTileOpensTheCollegeWithItsFunctionsByGroup() throws Exception {
        Launcher app = Walk.toCollege();
        // Takes the visible texts from the first function label to the end, so the labels' exact
        // order and grouping are asserted and any later text would fail the test.
        assertEquals(asList("学习档案", "我的学分", "考勤查询", "开课记录", "全部课程", "课程公告", "通知公告", "重要通知", "开班通知",
                "报到通知", "异动通知", "其他通知", "讲师与教室", "讲师风采", "授课记录", "教室地图", "课程计划", "教材下载"),
                app.visibleTexts().subList(app.visibleTexts().indexOf("学习档案"), app.visibleTexts().size()));
        // the online page asked for the college's courses
        assertTrue(requestsTo("/CourseFilterList") > 0);

        Walk.function(app, "教材下载");
        // The download function only shows the shkf_s toast and leaves the college screen on top.
        assertEquals(app.top().getString(R.string.shkf_s), ShadowToast.getTextOfLatestToast());
        assertTrue(app.top() instanceof Theme_collegeActivity);
        // The back button returns to the shell.
        app.top().findViewById(R.id.theme_cl_back).performClick();
        app.untilTop(top -> top instanceof Aty_action, 5000, "the shell");
    }

    @Test
    public void attendanceListsTheUsersClassesAndALessonsTimes() throws Exception {
        Launcher app = Walk.toCollege();
        Walk.function(app, "考勤查询");
        app.until(CheckActivity.class, 5000);
        RecyclerView checks = Walk.rows(app, R.id.check_recy);
        // The user has two classes, one marked normal and one absent.
        assertEquals(2, checks.getAdapter().getItemCount());
        assertTrue(app.visibleTexts().containsAll(asList("消防安全知识", "正常", "安全生产规范", "缺勤")));

        Walk.tap(app, checks, 0);
        app.until(CheckActivity_child.class, 5000);
        RecyclerView lessons = Walk.rows(app, R.id.check_ch_recy);
        // The first class has two lessons, whose sign-in times appear as text.
        assertEquals(2, lessons.getAdapter().getItemCount());
        assertTrue(app.visibleTexts().containsAll(asList("08:25", "10:30", "08:28")));

        // the back text beside the arrow closes the lesson times too
        app.top().findViewById(R.id.checkac_ch_back).performClick();
        app.untilTop(top -> top instanceof CheckActivity, 5000, "the attendance list");
    }

    @Test
    public void classRecordsFilterByTextAndOpenTheirSessions() throws Exception {
        Launcher app = Walk.toCollege();
        Walk.function(app, "开课记录");
        KaiKeActivity records = app.until(KaiKeActivity.class, 5000);
        RecyclerView list = Walk.rows(app, R.id.kaike_recy);
        // Two class records are listed.
        assertEquals(2, list.getAdapter().getItemCount());

        // a record without sessions stays
        Walk.tap(app, list, 1);
        // Tapping record 1, which has no sessions, leaves the records screen on top.
        assertTrue(app.top() instanceof KaiKeActivity);

        // the user types into the search box, which takes the focus
        shadowOf(records).setCurrentFocus(records.findViewById(R.id.first_02));
        ((TextView) records.findViewById(R.id.first_02)).setText("李晓梅");
        records.findViewById(R.id.tv_search).performClick();
        app.run(200);
        // The teacher's name filters the list to one record.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(app.visibleTexts().contains("安全生产规范"));
        ((TextView) records.findViewById(R.id.first_02)).setText("");
        records.findViewById(R.id.tv_search).performClick();
        app.run(200);
        // Searching with empty text restores both records.
        assertEquals(2, list.getAdapter().getItemCount());

        Walk.tap(app, list, 0);
        app.until(KaikeActivity_child.class, 5000);
        assertEquals(2, Walk.rows(app, R.id.kaike_ch_recy).getAdapter().getItemCount());
        assertTrue(app.visibleTexts().contains("A栋302"));
    }

    @Test
    public void allClassesPageOnFilterByFactoryAndSearchByKeyword() throws Exception {
        Launcher app = Walk.toCollege();
        Walk.function(app, "全部课程");
        All_KC_Activity classes = app.until(All_KC_Activity.class, 5000);
        RecyclerView list = Walk.rows(app, R.id.all_recy);
        // The pull-to-refresh view whose footer load the test calls directly instead of swiping.
        AbPullToRefreshView more = classes.findViewById(R.id.all_plan_mPullRefreshView);
        // Page one shows 4 classes; the next footer load appends 4 more, and the one after finds
        // none, shows the all-loaded toast and keeps 8.
        assertEquals(4, list.getAdapter().getItemCount());
        classes.onFooterLoad(more);
        app.untilTop(top -> list.getAdapter().getItemCount() == 8, 5000, "the second page");
        classes.onFooterLoad(more);
        app.untilTop(top -> classes.getString(R.string.data_allload_suc).equals(ShadowToast.getTextOfLatestToast()), 5000, "the end");
        assertEquals(8, list.getAdapter().getItemCount());

        // the factory menu: today's classes of the second site
        classes.findViewById(R.id.all_cq).performClick();
        // The site menu is a popup window, read from the application's latest popup.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView factories = menu.getContentView().findViewById(R.id.theme_meau_list);
        assertEquals(3, factories.getAdapter().getCount());
        // Position 1 picks the second of the three sites.
        factories.performItemClick(null, 1, 1);
        app.untilTop(top -> list.getAdapter().getItemCount() == 1, 5000, "the site's classes");
        // The filter button then shows the chosen site's name.
        assertEquals("观澜园区", ((TextView) classes.findViewById(R.id.all_cq)).getText().toString());
        assertTrue(app.visibleTexts().contains("仓储安全"));

        // a keyword over the site and the dates: none today
        TextView search = classes.findViewById(R.id.first_02);
        search.setText("叉车");
        // The search runs on the editor's send action, not on a button.
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
        // An empty result shows the tem_xg_course text in the network content view.
        app.untilTop(top -> classes.getString(R.string.tem_xg_course).equals(
                ((TextView) classes.findViewById(R.id.all_network_content)).getText().toString()), 5000, "no class");
        // The initial load, two footer loads, the site pick and the keyword search make at least
        // five calls to classNoticeList2.
        assertTrue(requestsTo("/classNoticeList2") >= 5);
    }

    @Test
    public void classroomMapsShowEachSite() throws Exception {
        Launcher app = Walk.toCollege();
        Walk.function(app, "教室地图");
        Map_classroomActivity maps = app.until(Map_classroomActivity.class, 5000);
        // Waits for a site name, which shows that the maps have loaded.
        app.untilTop(top -> app.visibleTexts().contains("观澜园区"), 5000, "the maps");
        assertTrue(app.visibleTexts().contains("龙华园区"));
        // Counts the child views laid out in the map list, not the adapter's items.
        assertEquals(4, ((android.view.ViewGroup) maps.findViewById(R.id.map_recy)).getChildCount());
    }
}
