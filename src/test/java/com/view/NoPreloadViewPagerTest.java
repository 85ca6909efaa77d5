/*
 * Checks NoPreloadViewPager with a FragmentPagerAdapter and a TabPageIndicatorNews strip bound to
 * it, set up for four news categories. getItem records each position it is asked for in built, and
 * the strip's page listener records each selected page in selected. Together these show which
 * fragments were made and which page changes were reported. setUp idles the main looper so the
 * first page's fragment is committed and laid out before any assertion. The tests idle again after
 * each page turn or tab tap for the same reason.
 */
package com.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The news categories' pager: a category's page is made only when it is shown. */
@RunWith(RobolectricTestRunner.class)
public class NoPreloadViewPagerTest {
    /**
     * Page count, fragment names and tab titles all come from this array, so its four entries fix
     * four pages and four tabs.
     */
    private static final String[] CATEGORIES = {"推荐", "热点", "公告", "活动"};

    /**
     * Positions in the order getItem was called, compared as a string such as [0, 3].
     */
    private final List<Integer> built = new ArrayList<>();
    private final List<Integer> selected = new ArrayList<>();
    private NoPreloadViewPager pager;
    private TabPageIndicatorNews indicator;

    /**
     * Public and static so the fragment manager can recreate it by class. It shows only the name
     * passed in its arguments, which shownPage and pageTexts read back.
     */
    public static class CategoryFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView text = new TextView(getContext());
            text.setText(getArguments().getString("name"));
            return text;
        }
    }

    @Before
    public void setUp() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        indicator = new TabPageIndicatorNews(activity, null);
        root.addView(indicator, new LinearLayout.LayoutParams(480, 60));
        pager = new NoPreloadViewPager(activity, null);
        // FragmentPagerAdapter requires its pager to have a view id and uses that id in the tags
        // of the fragments it adds.
        pager.setId(View.generateViewId());
        root.addView(pager, new LinearLayout.LayoutParams(480, 400));
        activity.setContentView(root);

        pager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                built.add(position);
                Fragment fragment = new CategoryFragment();
                Bundle args = new Bundle();
                args.putString("name", CATEGORIES[position]);
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return CATEGORIES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return CATEGORIES[position];
            }
        });
        // as the news screen binds its strip
        indicator.setViewPager(pager);
        // Builds the tabs from the adapter's page titles. The tests read the tab views as children
        // of the strip's first child.
        indicator.notifyDataSetChanged();
        indicator.setOnPageChangeListener(new NoPreloadPageListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Runs the work queued on the main looper, including the fragment transaction the adapter
        // commits and the layout pass, before the tests look at the pager's children.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the page view that lies where the pager is scrolled to. */
    private String shownPage() {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // A page is the shown one when its left edge equals the pager's scroll offset.
            // Requiring a TextView skips the blank views that fill unbuilt slots.
            if (page.getLeft() == pager.getScrollX() && page instanceof TextView) {
                return ((TextView) page).getText().toString();
            }
        }
        return null;
    }

    /** The texts of the built pages the pager holds; stand-ins are blank views. */
    private List<String> pageTexts() {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof TextView) {
                texts.add(((TextView) pager.getChildAt(i)).getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void onlyTheShownCategoryIsBuilt() {
        // Only position 0 was requested. A plain ViewPager would by default also build the page
        // next to the current one.
        assertEquals("[0]", built.toString());
        assertEquals("推荐", shownPage());
        // the neighbour's slot holds a blank stand-in
        assertEquals(2, pager.getChildCount());
    }

    @Test
    public void turningToACategoryBuildsItThenAndTheStripFollows() {
        // With smoothScroll false the pager moves at once, so one idle is enough for the page to
        // be built and laid out.
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[0, 1]", built.toString());
        assertEquals("热点", shownPage());
        assertEquals("[1]", selected.toString());
        // The tab at index 1 of the strip's tab row; its selected flag follows the pager's current
        // item.
        TextView tab = (TextView) ((ViewGroup) indicator.getChildAt(0)).getChildAt(1);
        assertTrue(tab.isSelected());
    }

    @Test
    public void aTappedTabBuildsOnlyItsOwnCategory() {
        ((ViewGroup) indicator.getChildAt(0)).getChildAt(3).performClick();
        // One second of looper time lets the tap's scroll to page 3 run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(3, pager.getCurrentItem());
        // Positions 1 and 2 are passed over: jumping from 0 to 3 builds only page 3.
        assertEquals("[0, 3]", built.toString());
        assertTrue(pageTexts().contains("活动"));
    }
}
