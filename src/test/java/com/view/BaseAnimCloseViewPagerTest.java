/*
 * Places a 480 by 800 BaseAnimCloseViewPager of three SubsamplingScaleImageView pages over a black
 * FrameLayout, with a bar that holds a count text. Pull gestures then check the picture's
 * translation and scale, the background's alpha, the bar's visibility and the close callbacks.
 * setUp must hand the pager its background, bar and counter through setdView, and the shown
 * picture through setCurrentShowView, before any pull, because the assertions read those same
 * views. Slow pulls are checked after a second of looper time so the release animations can
 * finish; the fast fling is checked at once.
 */
package com.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The picture viewer closing when its picture is pulled down. */
@RunWith(RobolectricTestRunner.class)
public class BaseAnimCloseViewPagerTest {
    private BaseAnimCloseViewPager pager;
    private FrameLayout background;
    private LinearLayout bar;
    private SubsamplingScaleImageView picture;
    /**
     * Holds "anim" for each onAnimClose call and the view itself for each onViewClose call, so one
     * list shows which path closed the viewer.
     */
    private final List<Object> closes = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        background = new FrameLayout(activity);
        // Opaque black has alpha 255, the value a picture at rest should leave and the base the
        // fade is measured from.
        background.setBackground(new ColorDrawable(0xff000000));
        pager = new BaseAnimCloseViewPager(activity, null);
        // The pull thresholds and the drop-out distance are measured against this height of 800; a
        // fifth of it is 160 px.
        background.addView(pager, new FrameLayout.LayoutParams(480, 800));
        bar = new LinearLayout(activity);
        TextView count = new TextView(activity);
        bar.addView(count);
        background.addView(bar);
        activity.setContentView(background);

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                SubsamplingScaleImageView page = new SubsamplingScaleImageView(container.getContext());
                // Tagging each page with its position lets setUp find page 0 with findViewWithTag.
                page.setTag(position);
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
        });
        pager.setdView(background, bar, count);
        pager.setiAnimClose(new BaseAnimCloseViewPager.IAnimClose() {
            @Override
            public void onAnimClose() {
                closes.add("anim");
            }

            @Override
            public void onViewClose(View view) {
                closes.add(view);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // Looked up after idling, once the adapter's pages have been added.
        picture = (SubsamplingScaleImageView) pager.findViewWithTag(0);
        pager.setCurrentShowView(picture);
    }

    /** Pulls from the middle of the pager by dy in ten steps taking stepMillis each. */
    private void pull(float dx, float dy, long stepMillis, boolean letGo) {
        long down = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 240, 300, 0));
        for (int i = 1; i <= 10; i++) {
            // Each step moves a tenth of dx and dy. With stepMillis 50 and dy 200, the finger
            // moves 20 px every 50 ms; stepMillis 5 covers the same distance ten times faster.
            pager.dispatchTouchEvent(MotionEvent.obtain(down, down + i * stepMillis, MotionEvent.ACTION_MOVE,
                    240 + dx * i / 10, 300 + dy * i / 10, 0));
        }
        // Without letGo the finger stays down, so the picture is checked mid-drag.
        if (letGo) {
            pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 11 * stepMillis, MotionEvent.ACTION_UP,
                    240 + dx, 300 + dy, 0));
        }
    }

    @Test
    public void thePictureFollowsTheFingerAndFadesTheBackground() {
        // A 400 px pull is half of 800 and is expected to shrink the picture to 0.75 and to halve
        // the background alpha to about 127 out of 255.
        pull(20, 400, 30, false);

        assertEquals(400, picture.getTranslationY(), 0.5);
        assertEquals(20, picture.getTranslationX(), 0.5);
        assertEquals(0.75, picture.getScaleX(), 0.01);
        assertEquals(127, background.getBackground().getAlpha(), 1);
        assertEquals(View.INVISIBLE, bar.getVisibility());
    }

    @Test
    public void letGoPastAFifthOfTheHeightThePictureDropsOutAndTheViewerCloses() {
        // 200 px is past a fifth of 800 (160), so on release the picture is expected to animate
        // out; nothing is reported until the animation has run.
        pull(0, 200, 50, true);
        assertEquals(0, closes.size());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("[anim]", closes.toString());
        // The picture ends a full pager height down, out of view.
        assertEquals(800, picture.getTranslationY(), 0.5);
        assertEquals(0, background.getBackground().getAlpha());
    }

    @Test
    public void aShortPullSpringsBack() {
        // 120 px is under 160, so after the spring-back animation the picture, background and bar
        // are expected to be back at rest.
        pull(0, 120, 50, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(0, closes.size());
        assertEquals(0, picture.getTranslationY(), 0.5);
        assertEquals(1, picture.getScaleX(), 0.01);
        assertEquals(255, background.getBackground().getAlpha());
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void aFastFlingClosesAtOnceWithThePicture() {
        // The same 120 px pulled in 5 ms steps is expected to close at once through onViewClose,
        // with no looper time at all.
        pull(0, 120, 5, true);

        assertEquals(1, closes.size());
        assertSame(picture, closes.get(0));
    }

    @Test
    public void aSidewaysSwipeTurnsThePageInstead() {
        // A 300 px leftward move with only 20 px downward is expected to turn to page 1 rather
        // than drag the picture.
        pull(-300, 20, 30, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(1, pager.getCurrentItem());
        assertEquals(0, picture.getTranslationY(), 0.5);
        assertEquals(0, closes.size());
    }
}
