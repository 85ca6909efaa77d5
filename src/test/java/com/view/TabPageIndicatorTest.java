/*
 * Checks the tab strips TabPageIndicator, TabPageIndicatorNews and TabPageIndicatorSearch against
 * a plain ViewPager whose adapter titles its pages 1, 2, 3 and so on. Each test adds one strip
 * above the pager through addIndicator. That call binds the strip to the pager, gives it the
 * listener that records selected pages, and idles the looper so the strip is laid out. Tabs are
 * read as the children of the strip's first child, so tab and tabCount depend on that structure.
 * The adapter reads pageCount on every getCount, so a test that changes it must notify the adapter
 * before the pager lays out again.
 */
package com.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The tab strips over the question, news and search pagers. */
@RunWith(RobolectricTestRunner.class)
public class TabPageIndicatorTest {
    private Activity activity;
    private LinearLayout root;
    private ViewPager pager;
    /**
     * Mutable page count; ViewPager requires notifyDataSetChanged after the adapter's count
     * changes.
     */
    private int pageCount = 5;
    private final List<Integer> selected = new ArrayList<>();

    /** Pages titled by number, as the wrong-answer review titles its questions. */
    private final PagerAdapter numbers = new PagerAdapter() {
        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = new View(activity);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged,
            // so a shrinking count leaves no page past the end.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // One-based titles: position 3 gives "4".
            return position + 1 + "";
        }
    };

    private final ViewPager.OnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selected.add(position);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        root.addView(pager, new LinearLayout.LayoutParams(480, 300));
        activity.setContentView(root);
        pager.setAdapter(numbers);
    }

    private <T extends TabPageIndicator> T addIndicator(T indicator) {
        // Index 0 puts the 480 by 60 strip above the pager in the vertical root.
        root.addView(indicator, 0, new LinearLayout.LayoutParams(480, 60));
        indicator.setViewPager(pager);
        // The listener is handed to the strip, not the pager, so selected fills only if the strip
        // passes page changes on.
        indicator.setOnPageChangeListener(listener);
        shadowOf(Looper.getMainLooper()).idle();
        return indicator;
    }

    private static TextView tab(TabPageIndicator indicator, int index) {
        return (TextView) ((ViewGroup) indicator.getChildAt(0)).getChildAt(index);
    }

    private static int tabCount(TabPageIndicator indicator) {
        return ((ViewGroup) indicator.getChildAt(0)).getChildCount();
    }

    @Test
    public void theTabOfThePagersPageIsMarkedAsThePageChanges() {
        TabPageIndicator indicator = addIndicator(new TabPageIndicator(activity, null));
        assertEquals(5, tabCount(indicator));
        assertEquals("4", tab(indicator, 3).getText().toString());
        assertTrue(tab(indicator, 0).isSelected());

        // the review screen opens at a question by turning the pager itself
        pager.setCurrentItem(3);

        assertTrue(tab(indicator, 3).isSelected());
        assertFalse(tab(indicator, 0).isSelected());
        // The strip reports a page change that the pager made itself, not only one that came from
        // a tap.
        assertEquals(3, (int) selected.get(0));
    }

    @Test
    public void tappingATabTurnsThePagerToItsPage() {
        TabPageIndicator indicator = addIndicator(new TabPageIndicator(activity, null));

        // A tap on tab 2 turns the pager, and that turn comes back through the strip to the
        // listener.
        tab(indicator, 2).performClick();

        assertEquals(2, pager.getCurrentItem());
        assertTrue(tab(indicator, 2).isSelected());
        assertEquals(2, (int) selected.get(0));
    }

    @Test
    public void setCurrentItemTurnsThePagerAndNotifyRebuildsTheTabs() {
        TabPageIndicatorNews indicator = addIndicator(new TabPageIndicatorNews(activity, null));
        indicator.setCurrentItem(4);
        assertEquals(4, pager.getCurrentItem());
        assertTrue(tab(indicator, 4).isSelected());

        pageCount = 2;
        numbers.notifyDataSetChanged();
        // With only 2 pages, the pager's item 4 no longer exists, so it falls back to the last
        // page, 1, which the rebuilt strip marks.
        indicator.notifyDataSetChanged();

        assertEquals(2, tabCount(indicator));
        assertTrue(tab(indicator, 1).isSelected());
    }

    @Test
    public void searchTabsShareTheStripsWidth() {
        // Set and notified before the strip is added, so the strip builds four tabs from the
        // start.
        pageCount = 4;
        numbers.notifyDataSetChanged();
        TabPageIndicatorSearch indicator = addIndicator(new TabPageIndicatorSearch(activity, null));

        for (int i = 0; i < 4; i++) {
            // Four tabs split the 480 px strip evenly: 480 / 4 = 120, so tab 3 starts at 3 × 120 =
            // 360.
            assertEquals(120, tab(indicator, i).getWidth());
        }
        assertEquals(360, tab(indicator, 3).getLeft());
    }
}
