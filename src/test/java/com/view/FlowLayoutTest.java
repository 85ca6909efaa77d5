/*
 * Checks, under Robolectric, how FlowLayout places fixed-size child views in rows and how
 * FlowLayoutManager does the same for a RecyclerView's items. Each test builds its views and lays
 * them out through layOut at a fixed width, leaving the height free to wrap. It then reads the
 * children's left and top edges and the measured height. setUp runs before each test and gives it
 * a live activity whose content is an empty FrameLayout; only the RecyclerView test uses that
 * frame as a parent.
 */
package com.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Keyword tags flowing into rows, as the search screens and the course page show them. */
@RunWith(RobolectricTestRunner.class)
public class FlowLayoutTest {
    private Activity activity;
    private FrameLayout frame;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        frame = new FrameLayout(activity);
        activity.setContentView(frame);
    }

    private View tag(int width, int height) {
        View tag = new View(activity);
        // Plain ViewGroup.LayoutParams with exact pixel sizes, so each tag measures to exactly
        // width by height and the expected edges can be summed by hand.
        tag.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        return tag;
    }

    /** Lays the view out at the given width with its height left to itself. */
    private void layOut(View view, int width) {
        // AT_MOST 2000 lets the layout report the height its rows need rather than a height forced
        // on it; every height the tests expect stays well under 2000.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    @Test
    public void tagsThatDoNotFitStartANewRow() {
        FlowLayout flow = new FlowLayout(activity);
        // Left 5, top 20, right 5 and bottom 0 leave 330 - 10 = 320 px for a row, and the first
        // row starts at y = 20.
        flow.setPadding(5, 20, 5, 0);
        flow.setHorizontalSpacing(10);
        flow.setVerticalSpacing(8);
        for (int i = 0; i < 5; i++) {
            flow.addView(tag(100, 40));
        }
        // 320 px of row: three tags and two gaps fit exactly, the fourth starts the second row
        layOut(flow, 330);

        assertEquals(5, flow.getChildAt(0).getLeft());
        assertEquals(20, flow.getChildAt(0).getTop());
        // Tag 2 sits at 5 + 100 + 10 + 100 + 10 = 225 and ends at 325, exactly the inner right
        // edge.
        assertEquals(225, flow.getChildAt(2).getLeft());
        assertEquals(20, flow.getChildAt(2).getTop());
        assertEquals(5, flow.getChildAt(3).getLeft());
        // Second row top: 20 + 40 (the first row's tallest tag) + 8 vertical spacing = 68.
        assertEquals(68, flow.getChildAt(3).getTop());
        assertEquals(115, flow.getChildAt(4).getLeft());
        // No spacing follows the last row and the bottom padding is 0, so the height ends at the
        // second row's bottom edge, 108.
        assertEquals(20 + 40 + 8 + 40, flow.getMeasuredHeight());
    }

    @Test
    public void aTagWiderThanTheRowHasARowOfItsOwn() {
        FlowLayout flow = new FlowLayout(activity);
        flow.setVerticalSpacing(8);
        flow.addView(tag(500, 40));
        flow.addView(tag(100, 30));
        layOut(flow, 300);

        // The 500 px tag still takes the first row at top 0, though it is wider than the 300 px
        // row, and nothing joins it there.
        assertEquals(0, flow.getChildAt(0).getTop());
        assertEquals(0, flow.getChildAt(1).getLeft());
        assertEquals(48, flow.getChildAt(1).getTop());
        // 48 + 30: the second row is as tall as its only tag, 30, not 40.
        assertEquals(78, flow.getMeasuredHeight());
    }

    @Test
    public void flowLayoutManagerWrapsItemsAndTheListWrapsItsRows() {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new FlowLayoutManager());
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                item.setLayoutParams(new RecyclerView.LayoutParams(120, 50));
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 5;
            }
        });
        // The WRAP_CONTENT height makes the list ask its layout manager for the height of its
        // rows; the 300 px width is what fixes two items to a row.
        frame.addView(list, new FrameLayout.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT));
        layOut(frame, 300);

        // two items a row: rows at 0, 50 and 100
        assertEquals(150, list.getHeight());
        // All five items are laid out as children, since the three rows fit.
        assertEquals(5, list.getChildCount());
        // Items sit edge to edge with no spacing: 120 + 120 = 240 fits in 300, while a third item
        // would need 360.
        assertEquals(120, list.getChildAt(1).getLeft());
        assertEquals(0, list.getChildAt(2).getLeft());
        assertEquals(50, list.getChildAt(2).getTop());
        assertEquals(100, list.getChildAt(4).getTop());
    }
}
