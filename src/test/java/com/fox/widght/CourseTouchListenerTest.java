/*
 * Drives CourseTouchListener through a RecyclerView of three rows by dispatching synthetic touch
 * sequences and checking each row's horizontal scroll. Each row is a list-wide content view
 * followed by an 80 px delete view. The adapter doubles as the listener's ChildLookup: it answers
 * which row lies under a point, that row's holder, and how wide its delete view is. setUp must lay
 * the list out before a test reads getChildAt(0).
 */
package com.fox.widght;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Swiping a row left shows its delete button, as in the favourites and cart lists. */
@RunWith(RobolectricTestRunner.class)
public class CourseTouchListenerTest {
    /**
     * Width of each row's delete view, and the scroll a fully opened row is expected to reach.
     */
    private static final int DELETE_WIDTH = 80;
    private RecyclerView list;

    /** Rows like the app's: the content as wide as the list, then the delete button. */
    private class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CourseTouchListener.ChildLookup {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(parent.getContext());
            // The content view takes the list's own width, so the delete view starts just off
            // screen and can only be seen by scrolling the row left.
            row.addView(new View(parent.getContext()), new LinearLayout.LayoutParams(parent.getWidth(), 100));
            row.addView(new View(parent.getContext()), new LinearLayout.LayoutParams(DELETE_WIDTH, 100));
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return 3;
        }

        @Override
        public View findChildView(float x, float y) {
            // Finds the row under the touch point in list coordinates; this returns null when the
            // point lies outside every row.
            return list.findChildViewUnder(x, y);
        }

        @Override
        public RecyclerView.ViewHolder getChildViewHolder(View childView) {
            return list.getChildViewHolder(childView);
        }

        @Override
        public int getDeleteWidth(RecyclerView.ViewHolder holder) {
            // Reads the layout width of the delete view, the row's second child, which is
            // DELETE_WIDTH for every row here.
            return ((ViewGroup) holder.itemView).getChildAt(1).getLayoutParams().width;
        }
    }

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        Rows rows = new Rows();
        list.setAdapter(rows);
        list.addOnItemTouchListener(new CourseTouchListener(activity, rows));
        activity.setContentView(list);
        // Runs pending main-looper work so the rows exist before a test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void swipe(float y, float fromX, float toX) {
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 5; i++) {
            // Makes five evenly spaced moves; a swipe from 250 to 150 steps through 230, 210, 190,
            // 170 and 150.
            float x = fromX + (toX - fromX) * i / 5;
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 16, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, toX, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSwipePastHalfTheButtonOpensTheRowAndATouchElsewhereClosesIt() {
        View first = list.getChildAt(0);
        // y 50 falls inside the first row (0–100). A 100 px leftward swipe is more than half of
        // the 80 px delete width, so the row should settle fully open.
        swipe(50, 250, 150);
        assertEquals(DELETE_WIDTH, first.getScrollX());

        // A tap with no movement at y 150, on the second row, should close the open first row.
        swipe(150, 200, 200);
        assertEquals(0, first.getScrollX());
    }

    @Test
    public void aShortSwipeSlidesBack() {
        View first = list.getChildAt(0);
        // A 30 px swipe is less than half of the 80 px button (40), so the row is expected to
        // return to closed.
        swipe(50, 250, 220);
        assertEquals(0, first.getScrollX());
    }
}
