/*
 * Builds a CycleView banner of three ads parsed from JSON and records each click's ad and index.
 * It then advances the main looper's clock to check the automatic page turns, the wrap back to the
 * first ad, and that a finger held on the banner stops the turning. clickShownPicture finds the
 * page whose left edge matches the pager's scroll, so it clicks what is on screen rather than a
 * neighbouring page the pager keeps loaded.
 */
package com.fox.widght;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bean.ad_skip;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The home banner: cycling through the pictures and reporting the clicked one. */
@RunWith(RobolectricTestRunner.class)
public class CycleViewTest {
    private CycleView banner;
    private List<ad_skip> ads;
    /**
     * Filled by the listener in click order: tests read entry 0 for the first click and entry 1
     * for the second.
     */
    private final List<ad_skip> clickedAds = new ArrayList<>();
    private final List<Integer> clickedIndexes = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        banner = new CycleView(activity, null);
        activity.setContentView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        // Three ads, one for each Type value the JSON uses: C with a course id, P with a project
        // id, and W with a web link.
        ads = new Gson().fromJson("[{\"Photo\":\"a.jpg\",\"Type\":\"C\",\"CourseId\":11},"
                        + "{\"Photo\":\"b.jpg\",\"Type\":\"P\",\"ProjectId\":22},"
                        + "{\"Photo\":\"c.jpg\",\"Type\":\"W\",\"WebLink\":\"http://learn.example/c.html\"}]",
                new TypeToken<List<ad_skip>>() {
                }.getType());
        banner.setImageResources(ads, new CycleView.OnBannerClickListener() {
            @Override
            public void onBannerClick(ad_skip ad, int position, View imageView) {
                clickedAds.add(ad);
                clickedIndexes.add(position);
            }
        });
        // Runs the posted setup work so the pager has its pages before any click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the picture that is on screen now. */
    private void clickShownPicture() {
        // The banner's first child is taken to be its ViewPager; the cast fails otherwise.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // A page is on screen when its left edge equals the pager's horizontal scroll, for
            // example the first page at 0 before any turn.
            if (page.getLeft() == pager.getScrollX()) {
                page.performClick();
                return;
            }
        }
        throw new AssertionError("no picture on screen");
    }

    /** Lets the time pass; Robolectric draws no frames, so the page animation (at most 600 ms) is stepped here as a frame would. */
    private void waitMillis(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        // Called once after the clock has moved, so the scroller jumps to where the elapsed time
        // puts it and finishes any turn that began during this wait.
        banner.getChildAt(0).computeScroll();
    }

    @Test
    public void clickReportsTheShownAdAndItsIndex() {
        clickShownPicture();
        assertSame(ads.get(0), clickedAds.get(0));
        assertEquals(0, (int) clickedIndexes.get(0));
    }

    @Test
    public void cyclesToTheNextPictureAndBackToTheFirst() {
        // 4700 ms of clock time is expected to bring exactly one turn, to index 1. A further 8000
        // ms is expected to go past the last ad and wrap to index 0.
        waitMillis(4700);
        clickShownPicture();
        assertEquals(1, (int) clickedIndexes.get(0));
        assertSame(ads.get(1), clickedAds.get(0));

        waitMillis(8000);
        clickShownPicture();
        assertEquals(0, (int) clickedIndexes.get(1));
    }

    @Test
    public void aFingerOnTheBannerHoldsThePicture() {
        long time = SystemClock.uptimeMillis();
        // An ACTION_DOWN with no matching UP keeps the finger on the banner for the 9000 ms wait,
        // during which the first ad is expected to stay shown.
        banner.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 100, 0));
        waitMillis(9000);
        clickShownPicture();
        assertEquals(0, (int) clickedIndexes.get(0));

        // ACTION_CANCEL lifts the finger; after it the turning resumes, and index 1 is expected
        // after another 4700 ms.
        banner.dispatchTouchEvent(MotionEvent.obtain(time, time + 9000, MotionEvent.ACTION_CANCEL, 100, 100, 0));
        waitMillis(4700);
        clickShownPicture();
        assertEquals(1, (int) clickedIndexes.get(1));
    }
}
