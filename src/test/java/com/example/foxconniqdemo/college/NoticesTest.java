/*
 * Drives the app from a fresh start to the offline college's function grid for each test, then
 * checks the course plan screen and the notice screens against the rows the test server returns.
 * The helpers planRows and pageOf reach into the plan screen's pager to find one page's list, and
 * they wait because a page has no view until the pager builds it. Each test opens a screen through
 * Walk, waits for it with the Launcher, taps rows or attachments to follow the screens they open,
 * and finishes those screens to get back.
 */
package com.example.foxconniqdemo.college;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.testing.FromLauncher;
import com.example.foxconniqdemo.testing.Launcher;
import com.example.foxconniqdemo.theme.Activity_CL.Inform_Activity;
import com.example.foxconniqdemo.theme.Activity_CL.Inform_pdf_activity;
import com.example.foxconniqdemo.theme.Activity_CL.Kecheng_plan_Activity;
import com.example.foxconniqdemo.theme.Activity_CL.Notice_Activity;
import com.example.foxconniqdemo.theme.Activity_CL.Notice_kaikeActivity;
import com.example.foxconniqdemo.theme.Activity_CL.Notice_kcActivity;
import com.example.foxconniqdemo.theme.Activity_CL.Notice_otherActivity;
import com.example.foxconniqdemo.theme.Activity_CL.Notice_ydActivity;
import com.example.foxconniqdemo.theme.Activity_CL.Theme_collegeActivity;
import com.example.foxconniqdemo.theme.Fragment.Kecheng_planFragment;
import com.fox.widght.WebActivity;

import Listview.AbPullToRefreshView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The course plan by month and the notices with their attachments, from the college. */
public class NoticesTest extends FromLauncher {

    /**
     * Runs before each test, calling returning and then signIn with one fixed set of values, ahead
     * of the start in Walk.toCollege.
     */
    @Before
    public void companyUser() {
        returning();
        signIn("1001", "F0000001", "123456", "2,3");
    }

    /**
     * Waits in two steps. It first waits until the page's fragment has a view, because a page the
     * pager has not built has none and findViewById would fail on null. It then waits until the
     * list has an adapter, so the caller can count rows at once.
     */
    private static RecyclerView planRows(Launcher app, Kecheng_plan_Activity plan, int page) throws InterruptedException {
        app.untilTop(top -> pageOf(plan, page).getView() != null, 5000, "the page");
        RecyclerView rows = pageOf(plan, page).getView().findViewById(R.id.kecheng_plan_recy);
        app.untilTop(top -> rows.getAdapter() != null, 5000, "the plan");
        return rows;
    }

    /**
     * Casts the pager's adapter and reads getItem, so the test works only while that adapter
     * returns the fragment on screen rather than a new one.
     */
    private static Kecheng_planFragment pageOf(Kecheng_plan_Activity plan, int page) {
        return (Kecheng_planFragment) ((FragmentPagerAdapter) plan.toolbar_viewpager.getAdapter()).getItem(page);
    }

    @Test
    public void theCoursePlanHasAllAndTwelveMonthsAndPagesOn() throws Exception {
        Launcher app = Walk.toCollege();
        Walk.function(app, "课程计划");
        Kecheng_plan_Activity plan = app.until(Kecheng_plan_Activity.class, 5000);
        TabLayout tabs = plan.findViewById(R.id.kecheng_plan_toolbar_tab);
        // Thirteen tabs: one for the whole plan and one for each month.
        assertEquals(13, tabs.getTabCount());

        RecyclerView all = planRows(app, plan, 0);
        assertEquals(3, all.getAdapter().getItemCount());
        Kecheng_planFragment first = pageOf(plan, 0);
        // Calls the footer handler directly with the page's pull-to-refresh view instead of a drag
        // gesture; the list grows from 3 to 5 rows when the next page arrives.
        first.onFooterLoad((AbPullToRefreshView) first.getView().findViewById(R.id.kecheng_plan_mPullRefreshView));
        app.untilTop(top -> all.getAdapter().getItemCount() == 5, 5000, "the next page");
        first.onFooterLoad((AbPullToRefreshView) first.getView().findViewById(R.id.kecheng_plan_mPullRefreshView));
        // A second footer load finds nothing more, and the only sign of it is the data_allload_suc
        // toast, so the check compares the latest toast text.
        app.untilTop(top -> plan.getString(R.string.data_allload_suc).equals(ShadowToast.getTextOfLatestToast()), 5000, "the end");

        // Selecting a tab lets the pager build that month's page; planRows then waits for its view
        // and rows.
        tabs.getTabAt(3).select();
        RecyclerView march = planRows(app, plan, 3);
        assertEquals(3, march.getAdapter().getItemCount());
        tabs.getTabAt(6).select();
        assertEquals(1, planRows(app, plan, 6).getAdapter().getItemCount());
        tabs.getTabAt(2).select();
        // This month has no rows, so instead of counting rows the check waits for the page's
        // network_content text to read the tem_course_plan string.
        app.untilTop(top -> pageOf(plan, 2).getView() != null
                && plan.getString(R.string.tem_course_plan).equals(((TextView) pageOf(plan, 2).getView().findViewById(R.id.kecheng_plan_network_content)).getText().toString()),
                5000, "an empty month");
        // At least one request logged by the test server went to a path containing
        // /ImportNoticeList.
        assertTrue(server.server.store.requests().stream().anyMatch(r -> r.contains("/ImportNoticeList")));
    }

    @Test
    public void anImportantNoticeShowsItsTextAndOpensItsAttachments() throws Exception {
        Launcher app = Walk.toCollege();
        Walk.function(app, "重要通知");
        app.until(Notice_Activity.class, 5000);
        RecyclerView notices = Walk.rows(app, R.id.notice_recy);
        assertEquals(3, notices.getAdapter().getItemCount());
        List<String> shown = app.visibleTexts();
        // indexOf follows screen order, so the first title must appear above the second among the
        // visible texts.
        assertTrue(shown.indexOf("培训中心搬迁公告") < shown.indexOf("春季消防安全检查通知"));

        // a notice with neither text nor attachments opens nothing
        Walk.tap(app, notices, 2);
        assertTrue(app.top() instanceof Notice_Activity);

        // Row 1 has text and two attachments, so it opens the notice screen.
        Walk.tap(app, notices, 1);
        Inform_Activity notice = app.until(Inform_Activity.class, 5000);
        assertTrue(((TextView) notice.findViewById(R.id.inform_content)).getText().toString().contains("消防安全自查"));
        RecyclerView files = Walk.rows(app, R.id.inform_recy);
        assertEquals(2, files.getAdapter().getItemCount());

        // The first attachment opens the in-app PDF viewer. Its page label reads 1/2 once the
        // document has rendered, which may take longer, hence the 10000 ms wait.
        Walk.tap(app, files, 0);
        Inform_pdf_activity pdf = app.until(Inform_pdf_activity.class, 5000);
        TextView page = pdf.findViewById(R.id.inform_pdf_page);
        app.untilTop(top -> "1/2".equals(page.getText().toString()), 10000, "the PDF");
        assertEquals("春季消防安全检查通知", ((TextView) pdf.findViewById(R.id.inform_pdf_title)).getText().toString());
        // Finishing the viewer must bring the same notice screen back on top before files is
        // tapped again, since that list belongs to it.
        pdf.finish();
        app.untilTop(top -> top == notice, 5000, "the notice");

        // The second attachment, a .docx file, opens the web screen with an online viewer address
        // that carries the file's address as its src parameter.
        Walk.tap(app, files, 1);
        WebActivity web = app.until(WebActivity.class, 5000);
        assertEquals("https://view.officeapps.live.com/op/view.aspx?src=http://learn.example/files/notice/check.docx",
                web.getIntent().getStringExtra("url"));
    }

    @Test
    public void theOtherNoticeKindsListTheirOwnNotices() throws Exception {
        Launcher app = Walk.toCollege();
        // These three lists are read by the same index: the tile's name, the screen it opens, and
        // the title its single row shows.
        List<String> functions = asList("开班通知", "报到通知", "异动通知", "其他通知");
        List<Class<? extends Activity>> screens = asList(Notice_kaikeActivity.class, Notice_kcActivity.class,
                Notice_ydActivity.class, Notice_otherActivity.class);
        List<String> firsts = asList("消防一班开班通知", "新员工报到须知", "安全二班上课时间调整", "培训满意度调查");
        for (int i = 0; i < functions.size(); i++) {
            Walk.function(app, functions.get(i));
            Activity list = app.until(screens.get(i), 5000);
            // All four screens share the notice_kc_recy list id.
            RecyclerView rows = Walk.rows(app, R.id.notice_kc_recy);
            assertEquals(1, rows.getAdapter().getItemCount());
            assertTrue(app.visibleTexts().contains(firsts.get(i)));
            // Only the second kind, 报到通知, is opened further: its row leads to the notice screen
            // with one attachment.
            if (i == 1) {
                Walk.tap(app, rows, 0);
                app.until(Inform_Activity.class, 5000);
                assertEquals(1, Walk.rows(app, R.id.inform_recy).getAdapter().getItemCount());
                app.top().finish();
                app.untilTop(top -> top == list, 5000, "the list");
            }
            // Each list is finished and the college brought back on top before the next pass,
            // since Walk.function looks its tile up in the college screen's window.
            list.finish();
            app.untilTop(top -> top instanceof Theme_collegeActivity, 5000, "the college");
        }
    }
}
