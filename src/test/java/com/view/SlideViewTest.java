/*
 * Checks the swipe-to-reveal rows of MessageListView. Each row is a SlideView wrapping a 60 px
 * TextView, and dragging it sideways scrolls it to show a holder view at its right. drag feeds the
 * list synthetic MotionEvents, then lets a second of main-looper time pass so any settling scroll
 * finishes. The shared listener turns each onSlide call into a position:status entry in heard,
 * which is how the tests see the order of slide events. setUp lays out three rows in a 480 by 600
 * list before each test.
 */
package com.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.foxconniqdemo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Message rows sliding open to show their delete holder, and shut again. */
@RunWith(RobolectricTestRunner.class)
public class SlideViewTest {
    private static final int ROW_HEIGHT = 60;

    private MessageListView list;
    private final List<String> heard = new ArrayList<>();
    /**
     * Every row gets this one listener, and getPositionForView maps the row back to its position,
     * giving entries like 1:1. The expected lists show the pattern: status 1 when a sideways drag
     * starts, then 2 when the row ends open or 0 when it ends shut.
     */
    private final SlideView.OnSlideListener listener = new SlideView.OnSlideListener() {
        @Override
        public void onSlide(View view, int status) {
            heard.add(list.getPositionForView(view) + ":" + status);
        }
    };

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new MessageListView(activity, null);
        list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are reused through convertView, so each row is built and given its content
                // and listener only once.
                SlideView row = (SlideView) convertView;
                if (row == null) {
                    TextView text = new TextView(parent.getContext());
                    text.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ROW_HEIGHT));
                    row = new SlideView(parent.getContext());
                    row.setContentView(text);
                    row.setOnSlideListener(listener);
                }
                return row;
            }
        });
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(list, new FrameLayout.LayoutParams(480, 600));
        activity.setContentView(frame);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SlideView row(int position) {
        return (SlideView) list.getChildAt(position);
    }

    private int holderWidth() {
        // The holder is found inside the row by id; its width is how far an open row scrolls.
        return row(0).findViewById(R.id.holder).getWidth();
    }

    private void drag(float fromX, float fromY, float toX, float toY) {
        long down = SystemClock.uptimeMillis();
        // All events share one down time, as a single gesture does; the event time rises by 20 ms
        // per step.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            // Five equal steps; for example, drag(400, 90, 150, 90) moves through x = 350, 300,
            // 250, 200, 150.
            float x = fromX + (toX - fromX) * i / 5;
            float y = fromY + (toY - fromY) * i / 5;
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, toX, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private float rowMiddle(int position) {
        // Middle of a row counted from the list's top; for example, row 1 gives 60 + 30 = 90.
        return ROW_HEIGHT * position + ROW_HEIGHT / 2f;
    }

    @Test
    public void draggingARowLeftOpensItAndItsHolderTakesTaps() {
        // Guards the arithmetic that follows: with a zero-width holder, the open and shut scroll
        // positions would both be 0.
        assertTrue(holderWidth() > 0);
        drag(400, rowMiddle(1), 150, rowMiddle(1));

        // Open means scrolled left by exactly the holder's width.
        assertEquals(holderWidth(), row(1).getScrollX());
        assertEquals(0, row(0).getScrollX());
        assertEquals("[1:1, 1:2]", heard.toString());

        final View[] clicked = new View[1];
        View holder = row(1).findViewById(R.id.holder);
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked[0] = v;
            }
        });
        long now = SystemClock.uptimeMillis();
        // The holder sits against the right edge of the 480 px list, so this x is its middle.
        float x = 480 - holderWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, rowMiddle(1), 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, rowMiddle(1), 0));
        // AdapterView.getPositionForView walks up from the clicked holder to the row that contains
        // it, so the click names position 1.
        shadowOf(Looper.getMainLooper()).idle();
        // the message screen deletes the row at the holder's position
        assertEquals(1, list.getPositionForView(clicked[0]));
    }

    @Test
    public void aShortDragSlidesBackShut() {
        // 10 px short of half the holder's width. A drag shorter than half slides back shut,
        // reported as 1 then 0.
        int shortOfHalf = holderWidth() / 2 - 10;
        drag(400, rowMiddle(0), 400 - shortOfHalf, rowMiddle(0));

        assertEquals(0, row(0).getScrollX());
        assertEquals("[0:1, 0:0]", heard.toString());
    }

    @Test
    public void anOpenRowIsDraggedShutToTheRight() {
        drag(400, rowMiddle(2), 100, rowMiddle(2));
        // Drops the opening gesture's entries so that only the closing drag's entries are
        // compared.
        heard.clear();

        drag(100, rowMiddle(2), 400, rowMiddle(2));

        assertEquals(0, row(2).getScrollX());
        assertEquals("[2:1, 2:0]", heard.toString());
    }

    @Test
    public void anUpAndDownDragLeavesTheRowsAlone() {
        // 20 px sideways against 150 px down makes the gesture vertical, so no row scrolls and no
        // onSlide is heard.
        drag(400, rowMiddle(0), 380, rowMiddle(0) + 150);

        assertEquals(0, row(0).getScrollX());
        assertEquals("[]", heard.toString());
    }

    @Test
    public void closeSlidesARowShutAndResetShutsItAtOnce() {
        drag(400, rowMiddle(0), 100, rowMiddle(0));
        drag(400, rowMiddle(1), 100, rowMiddle(1));

        row(0).close();
        row(1).reset();

        // reset snaps the row to 0 at once, while close has only begun its scroll, so row 0 stays
        // partly open until looper time passes.
        assertEquals(0, row(1).getScrollX());
        assertTrue(row(0).getScrollX() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, row(0).getScrollX());
    }
}
