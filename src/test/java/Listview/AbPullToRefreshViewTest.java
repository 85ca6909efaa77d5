/*
 * Robolectric tests of AbPullToRefreshView around a ScrollView whose 3000 px child is taller than
 * the screen, so the content starts at its top but not at its bottom. setUp builds that view tree
 * in a real Activity and counts refresh and load callbacks. Each test scrolls the content where
 * needed, drags, and checks the counts, isRefreshing and the pull view's scroll offset, which is
 * negative while the header shows and positive while the footer shows.
 */
package Listview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Pull down to refresh and pull up to load more, as the home screen wires them. */
@RunWith(RobolectricTestRunner.class)
public class AbPullToRefreshViewTest {
    private AbPullToRefreshView pullView;
    private ScrollView content;
    private int refreshes;
    private int loads;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        pullView = new AbPullToRefreshView(activity, null);
        content = new ScrollView(activity);
        content.addView(tallView(activity, 3000));
        pullView.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pullView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                refreshes++;
            }
        });
        pullView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                loads++;
            }
        });
        activity.setContentView(pullView);
        // Idling the main looper runs the queued layout so that the views have sizes before any
        // drag.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A ScrollView measures its child without a height limit, so the height goes in as the minimum. */
    static View tallView(Activity activity, int height) {
        View view = new View(activity);
        view.setMinimumHeight(height);
        return view;
    }

    /** Drags a finger from fromY to toY in ten steps over the pull view. */
    static void drag(View view, float fromY, float toY) {
        // All events share one down time, with moves 16 ms apart; from 50 to 400 each step adds 35
        // px: 85, 120 and so on up to 400.
        long time = SystemClock.uptimeMillis();
        // x stays at 100 throughout, so only vertical movement reaches the view.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            float y = fromY + (toY - fromY) * i / 10;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 16, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, 100, toY, 0));
        // Idling after the up event lets any queued spring-back or callback run before the test
        // checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pullDownPastTheHeaderRefreshesOnceUntilFinished() {
        drag(pullView, 50, 400);
        assertEquals(1, refreshes);
        assertTrue(pullView.isRefreshing());
        assertTrue(pullView.getScrollY() < 0);

        // A second pull while still refreshing does not call the listener again.
        drag(pullView, 50, 400);
        assertEquals(1, refreshes);

        pullView.onHeaderRefreshFinish();
        assertFalse(pullView.isRefreshing());
        assertEquals(0, pullView.getScrollY());
        drag(pullView, 50, 400);
        assertEquals(2, refreshes);
    }

    @Test
    public void aShortPullSpringsBackWithoutRefreshing() {
        // A 70 px pull is too short to start a refresh, so the view springs back to 0.
        drag(pullView, 50, 120);
        assertEquals(0, refreshes);
        assertFalse(pullView.isRefreshing());
        assertEquals(0, pullView.getScrollY());
    }

    @Test
    public void pullUpAtTheEndLoadsMoreOnceUntilFinished() {
        // scrollTo clamps to the content's greatest scroll, which leaves it at its bottom.
        content.scrollTo(0, 3000);
        drag(pullView, 400, 50);
        assertEquals(1, loads);
        assertTrue(pullView.getScrollY() > 0);

        drag(pullView, 400, 50);
        assertEquals(1, loads);

        pullView.onFooterLoadFinish();
        assertEquals(0, pullView.getScrollY());
        drag(pullView, 400, 50);
        assertEquals(2, loads);
        assertEquals(0, refreshes);
    }

    @Test
    public void pullUpBeforeTheEndScrollsTheContentInstead() {
        // With the content at its top, the pull up scrolls the ScrollView and the pull view stays
        // at 0.
        drag(pullView, 400, 50);
        assertEquals(0, loads);
        assertEquals(0, pullView.getScrollY());
        assertTrue(content.getScrollY() > 0);
    }

    @Test
    public void pullDownBelowTheTopScrollsTheContentInstead() {
        // Away from the top, a pull down scrolls the content back toward its top instead of
        // showing the header.
        content.scrollTo(0, 1000);
        drag(pullView, 50, 400);
        assertEquals(0, refreshes);
        assertTrue(content.getScrollY() < 1000);
    }

    @Test
    public void disabledLoadMoreIgnoresThePullUp() {
        content.scrollTo(0, 3000);
        pullView.setLoadMoreEnable(false);
        drag(pullView, 400, 50);
        assertEquals(0, loads);
        assertEquals(0, pullView.getScrollY());
    }
}
