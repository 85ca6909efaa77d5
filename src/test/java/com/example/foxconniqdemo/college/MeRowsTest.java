/*
 * Tests the credits and class-announcement screens that open from rows of the Me tab, with a
 * company user signed in before each test. row switches the shell to the Me tab and taps a row by
 * its position. The credits test changes the year through a popup and checks the total and the
 * categories, and the announcements test checks the three time-of-day pages and the text filter.
 * shown reads a page's row count, or -1 while that page has no list yet.
 */
package com.example.foxconniqdemo.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.foxconniqdemo.Aty_action;
import com.example.foxconniqdemo.CourseAnnouncementActivity;
import com.example.foxconniqdemo.Personal_center;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.myscore.view.CategoryActivity;
import com.example.foxconniqdemo.myscore.view.MyScore;
import com.example.foxconniqdemo.testing.FromLauncher;
import com.example.foxconniqdemo.testing.Launcher;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** The credits and the class announcements, from the Me tab's rows. */
public class MeRowsTest extends FromLauncher {

    /**
     * Runs before every test, so each one starts signed in as the same user.
     */
    @Before
    public void companyUser() {
        returning();
        signIn("1001", "F0000001", "123456", "2,3");
    }

    /** Taps the Me tab's row at this position (the menu of the data set: 6 credits, 7 announcements). */
    private static void row(Launcher app, int position) throws InterruptedException {
        Aty_action shell = app.find(Aty_action.class);
        shell.getTabHost().setCurrentTabByTag("Tab4");
        Personal_center me = (Personal_center) shell.getLocalActivityManager().getCurrentActivity();
        ListView list = me.findViewById(R.id.person_lv);
        // Waits until the menu has more rows than the position, so getView at that position is
        // valid.
        app.untilTop(top -> list.getAdapter() != null && list.getAdapter().getCount() > position, 10000, "the menu");
        // Builds a fresh row view and clicks it, which runs the handler attached to that row.
        list.getAdapter().getView(position, null, null).performClick();
    }

    @Test
    public void creditsOfTheYearByCategoryAndOfAnEarlierYear() throws Exception {
        Launcher app = toShell();
        row(app, 6);
        MyScore score = app.until(MyScore.class, 5000);
        TextView total = score.findViewById(R.id.zongrade);
        ExpandableListView groups = score.findViewById(R.id.gradelist);
        // This year's total is 6.5, spread over two categories.
        app.untilTop(top -> "6.5".equals(total.getText().toString()), 10000, "this year's credits");
        assertEquals(2, groups.getExpandableListAdapter().getGroupCount());

        // The current year is used to work out the expected title after the year changes.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        score.findViewById(R.id.grade_title).performClick();
        ListView years = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listviewss);
        // Entry 1 of the year popup is the previous year, as the title check below shows.
        years.performItemClick(years.getChildAt(1), 1, 1);
        app.untilTop(top -> "4.0".equals(total.getText().toString()), 10000, "last year's credits");
        // The title is the year followed by the years_credits string.
        assertEquals((year - 1) + score.getString(R.string.years_credits), ((TextView) score.findViewById(R.id.grade_title)).getText().toString());
        assertEquals(1, groups.getExpandableListAdapter().getGroupCount());

        score.findViewById(R.id.grade_title).performClick();
        years = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listviewss);
        // Entry 0 gives a total of 0.0 and the tem_have_credit text.
        years.performItemClick(years.getChildAt(0), 0, 0);
        app.untilTop(top -> "0.0".equals(total.getText().toString()), 10000, "no credits");
        assertTrue(app.visibleTexts().contains(score.getString(R.string.tem_have_credit)));

        // The category button opens the category screen.
        score.findViewById(R.id.categoryac).performClick();
        app.until(CategoryActivity.class, 5000);
    }

    @Test
    public void announcementsSplitIntoMorningAfternoonAndEveningAndFilterByText() throws Exception {
        Launcher app = toShell();
        row(app, 7);
        CourseAnnouncementActivity notices = app.until(CourseAnnouncementActivity.class, 5000);
        ViewPager pages = notices.findViewById(R.id.vp_content);
        // The wait ends once page 1's list has an adapter.
        app.untilTop(top -> pages.getAdapter() != null && shown(pages, 1) >= 0, 10000, "the announcements");
        // The morning and afternoon pages show 3 rows each.
        assertEquals(3, shown(pages, 0));
        assertEquals(3, shown(pages, 1));
        // This button shows the evening page, and the test waits for its list before counting.
        notices.findViewById(R.id.rb_obsolete).performClick();
        app.untilTop(top -> shown(pages, 2) >= 0, 5000, "the evening page");
        assertEquals(1, shown(pages, 2));

        notices.findViewById(R.id.rb_close).performClick();
        app.run(200);
        // This button brings the pager back to page 1.
        assertEquals(1, pages.getCurrentItem());
        ((TextView) notices.findViewById(R.id.first_02)).setText("叉车");
        assertEquals(1, shown(pages, 1));
        ((TextView) notices.findViewById(R.id.first_02)).setText("");
        assertEquals(3, shown(pages, 1));
        // The server logs each request as a path followed by its status, and this checks that
        // classNoticeList answered 200.
        assertTrue(server.server.store.requests().stream().anyMatch(r -> r.contains("/myservlet5/classNoticeList -> 200")));
    }

    /** The rows the page's list shows, or -1 before it has a list. */
    private static int shown(ViewPager pages, int page) {
        // Reads the view of the fragment at the given pager position.
        android.view.View view = ((FragmentPagerAdapter) pages.getAdapter()).getItem(page).getView();
        // Returns -1 both when the fragment has no view and when its list has no adapter yet.
        if (view == null || ((ListView) view.findViewById(R.id.lv_announcement)).getAdapter() == null) {
            return -1;
        }
        return ((ListView) view.findViewById(R.id.lv_announcement)).getAdapter().getCount();
    }
}
