/*
 * Robolectric tests of the two other pull views. In AbPullToRefreshView2 one onLoadFinish call
 * ends a header refresh as well as a footer load; AbPullToRefreshView3 ignores pull-downs and only
 * loads more. Each test builds a real Activity, shows the pull view around a ScrollView of a
 * chosen height with show, and drives it with AbPullToRefreshViewTest's drag helper.
 */
package Listview;

import static Listview.AbPullToRefreshViewTest.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** What the second and third pull views do differently from the first. */
@RunWith(RobolectricTestRunner.class)
public class AbPullToRefreshView2And3Test {
    /**
     * JUnit makes a new instance for each test, so both counters start at 0 every time.
     */
    private int refreshes;
    private int loads;

    private static void show(ViewGroup pullView, int contentHeight) {
        Activity activity = (Activity) pullView.getContext();
        ScrollView content = new ScrollView(activity);
        content.addView(AbPullToRefreshViewTest.tallView(activity, contentHeight));
        pullView.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.setContentView(pullView);
        // Running the main looper's queued tasks lets layout happen before the first drag.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void onLoadFinishEndsARefreshAndALoad() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AbPullToRefreshView2 pullView = new AbPullToRefreshView2(activity, null);
        pullView.setOnHeaderRefreshListener(new AbPullToRefreshView2.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView2 view) {
                refreshes++;
            }
        });
        pullView.setOnFooterLoadListener(new AbPullToRefreshView2.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView2 view) {
                loads++;
            }
        });
        // content shorter than the screen: both ends reached at once
        show(pullView, 100);

        // A 350 px pull down starts a header refresh.
        drag(pullView, 50, 400);
        assertTrue(pullView.isRefreshing());
        pullView.onLoadFinish();
        assertFalse(pullView.isRefreshing());
        assertEquals(0, pullView.getScrollY());

        // The content is also at its bottom, so a pull up loads more. onLoadFinish then scrolls
        // back and the next pull up loads again, while the refresh count stays at 1.
        drag(pullView, 400, 50);
        assertEquals(1, loads);
        pullView.onLoadFinish();
        assertEquals(0, pullView.getScrollY());
        drag(pullView, 400, 50);
        assertEquals(2, loads);
        assertEquals(1, refreshes);
    }

    @Test
    public void theThirdOnlyLoadsMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AbPullToRefreshView3 pullView = new AbPullToRefreshView3(activity, null);
        pullView.setOnFooterLoadListener(new AbPullToRefreshView3.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView3 view) {
                loads++;
            }
        });
        show(pullView, 100);

        // The third view does not move on a pull down, so no header is shown.
        drag(pullView, 50, 400);
        assertEquals(0, pullView.getScrollY());
        drag(pullView, 400, 50);
        assertEquals(1, loads);
    }
}
