/*
 * Opens the teacher list and the teaching records from the offline college, and checks their rows,
 * a teacher's detail screen and a record's class screen. The records screen keeps one fragment per
 * tab in a pager; page and rows reach into it. Every use of rows waits for the fragment's view
 * first, because rows reads getView without a check. Paging is driven by calling the fragment's
 * footer handler directly.
 */
package com.example.foxconniqdemo.college;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.RecyclerView;

import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.testing.FromLauncher;
import com.example.foxconniqdemo.testing.Launcher;
import com.example.foxconniqdemo.theme.Activity_CL.TeacherActivity;
import com.example.foxconniqdemo.theme.Activity_CL.Teacher_childActivity;
import com.example.foxconniqdemo.theme.Activity_CL.Teacher_recordActivity;
import com.example.foxconniqdemo.theme.Activity_CL.Teacher_record_childActivity;
import com.example.foxconniqdemo.theme.Fragment.Teacher_recordFragment;
import com.fox.widght.WebActivity;

import Listview.AbPullToRefreshView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The teachers and the teaching records, from the college. */
public class TeachersTest extends FromLauncher {

    /**
     * Runs before each test, calling returning and then signIn with one fixed set of values,
     * before Walk.toCollege starts the app.
     */
    @Before
    public void companyUser() {
        returning();
        signIn("1001", "F0000001", "123456", "2,3");
    }

    @Test
    public void aTeachersGroupsAndCertificateOpenFromTheList() throws Exception {
        Launcher app = Walk.toCollege();
        Walk.function(app, "讲师风采");
        app.until(TeacherActivity.class, 5000);
        RecyclerView teachers = Walk.rows(app, R.id.teacher_recy);
        // Two teachers; between them the rows show these level, date and subject texts.
        assertEquals(2, teachers.getAdapter().getItemCount());
        assertTrue(app.visibleTexts().containsAll(asList("高级讲师", "2024-03-01", "安全生产", "中级讲师")));

        Walk.tap(app, teachers, 0);
        Teacher_childActivity teacher = app.until(Teacher_childActivity.class, 5000);
        assertTrue(app.visibleTexts().containsAll(asList("讲师资料", "授课课程", "联系方式", "认证级别", "消防安全知识")));
        // The detail screen's fourth section stays hidden for this teacher.
        assertFalse(teacher.findViewById(R.id.teacher_child_li4).isShown());
        // The certificate control opens the web screen, passing the certificate image's address as
        // its url extra.
        teacher.findViewById(R.id.teacher_jsz).performClick();
        WebActivity certificate = app.until(WebActivity.class, 5000);
        assertEquals("http://learn.example/photo/cert/t1.png", certificate.getIntent().getStringExtra("url"));
    }

    @Test
    public void teachingRecordsPageByKindAndOpenARecordsClasses() throws Exception {
        Launcher app = Walk.toCollege();
        Walk.function(app, "授课记录");
        Teacher_recordActivity records = app.until(Teacher_recordActivity.class, 5000);
        Teacher_recordFragment school = page(records, 0);
        // The && short-circuits, so rows is read only once the first page has a view; without that
        // guard rows would throw on a null view.
        app.untilTop(top -> school.getView() != null && rows(school).getAdapter() != null, 5000, "the records");
        assertEquals(3, rows(school).getAdapter().getItemCount());
        AbPullToRefreshView more = school.getView().findViewById(R.id.teacher_re_mPullRefreshView);
        RecyclerView.Adapter<?> shown = rows(school).getAdapter();
        RecyclerView.LayoutManager placed = rows(school).getLayoutManager();
        // A direct footer load grows the first page from 3 to 4 rows.
        school.onFooterLoad(more);
        app.untilTop(top -> rows(school).getAdapter().getItemCount() == 4, 5000, "the second page");
        // the second page is added to the list on show, which keeps its place
        assertSame(shown, rows(school).getAdapter());
        assertSame(placed, rows(school).getLayoutManager());
        // The next footer load has nothing left, and the allload_suc toast is its only sign; the
        // college's course plan checks data_allload_suc instead.
        school.onFooterLoad(more);
        app.untilTop(top -> records.getString(R.string.allload_suc).equals(ShadowToast.getTextOfLatestToast()), 5000, "the end");

        ((TabLayout) records.findViewById(R.id.teacher_re_toolbar_tab)).getTabAt(1).select();
        Teacher_recordFragment others = page(records, 1);
        app.untilTop(top -> others.getView() != null && rows(others).getAdapter() != null, 5000, "the other records");
        // The second tab's records: one row.
        assertEquals(1, rows(others).getAdapter().getItemCount());

        ((TabLayout) records.findViewById(R.id.teacher_re_toolbar_tab)).getTabAt(0).select();
        // Gives the pager 200 ms to settle on the first tab, so that row 0 has a view holder;
        // Walk.tap would get null for a row not laid out.
        app.run(200);
        Walk.tap(app, rows(school), 0);
        app.until(Teacher_record_childActivity.class, 5000);
        assertEquals(2, Walk.rows(app, R.id.teacher_record_child_recy).getAdapter().getItemCount());
        // The class screen's rows show these three texts.
        assertTrue(app.visibleTexts().containsAll(asList("A栋301", "2026-03-02-2026-03-06", "92.5")));
    }

    /**
     * Same pager lookup as the plan test's pageOf: it works only while getItem returns the
     * fragment on screen.
     */
    private static Teacher_recordFragment page(Teacher_recordActivity records, int i) {
        return (Teacher_recordFragment) ((FragmentPagerAdapter) records.toolbar_viewpager.getAdapter()).getItem(i);
    }

    /**
     * Reads getView without a check, so callers must already know the fragment's view exists.
     */
    private static RecyclerView rows(Teacher_recordFragment page) {
        return page.getView().findViewById(R.id.teacher_re_recy);
    }
}
