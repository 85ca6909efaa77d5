/*
 * Keeps one TextView tab per adapter page in a horizontal LinearLayout and follows a ViewPager by
 * registering itself as its page listener. A page selection reaches selectTab through
 * onPageSelected, and setCurrentItem calls selectTab directly. selectTab flags the selected tab,
 * whose text color follows the selected state, records selectedIndex, posts a scroll that centres
 * the tab and redraws the underline drawn in dispatchDraw. All three pager callbacks are then
 * passed to the listener set with setOnPageChangeListener. setViewPager must come before
 * notifyDataSetChanged or setCurrentItem, because both use the pager.
 */
package com.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A strip of tabs, one per page of a ViewPager, titled by the adapter's page titles. The tab of the
 * pager's current page is marked and scrolled into view as the pages change, and a tap on a tab
 * turns the pager to its page. The page listener set here hears the pager's page changes.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private static final int SELECTED_COLOR = 0xff3e8bff;

    private final LinearLayout tabLayout;
    private final Paint linePaint = new Paint();
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int selectedIndex;

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        linePaint.setColor(SELECTED_COLOR);
    }

    public void setViewPager(ViewPager pager) {
        // Switching to another pager first unregisters from the old one, so only the current pager
        // drives the tabs; setting the same pager again only rebuilds the tabs.
        if (viewPager != pager) {
            if (viewPager != null) {
                viewPager.removeOnPageChangeListener(this);
            }
            viewPager = pager;
            pager.addOnPageChangeListener(this);
        }
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /** Builds the tabs again from the pager's adapter. */
    public void notifyDataSetChanged() {
        tabLayout.removeAllViews();
        // With no adapter the strip is left empty, and selectTab then has no tab to mark.
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            tabLayout.addView(createTab(i, title == null ? "" : title), tabLayoutParams());
        }
        selectTab(viewPager.getCurrentItem());
    }

    public void setCurrentItem(int item) {
        // The tab is selected here at once; if the page really changes, onPageSelected selects it
        // again.
        viewPager.setCurrentItem(item);
        selectTab(item);
    }

    /** How a tab sits in the strip; here as wide as its title. */
    protected LinearLayout.LayoutParams tabLayoutParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private TextView createTab(final int index, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // A selected tab uses SELECTED_COLOR, and every other state uses the second color.
        tab.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{SELECTED_COLOR, 0xff333333}));
        int padding = (int) (getResources().getDisplayMetrics().density * 12);
        tab.setPadding(padding, 0, padding, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the pager is turned here; its onPageSelected callback then marks this tab.
                viewPager.setCurrentItem(index);
            }
        });
        return tab;
    }

    private void selectTab(int item) {
        selectedIndex = item;
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            tabLayout.getChildAt(i).setSelected(i == item);
        }
        // The scroll is posted so it reads the tab's position after any pending layout, such as
        // just after the tabs were rebuilt, and it reads selectedIndex when it runs, so only the
        // latest selection counts. Example: a tab at left 400 and 100 wide in a 300 px strip
        // scrolls to 400 - (300 - 100) / 2 = 300, which centres it.
        post(new Runnable() {
            @Override
            public void run() {
                View tab = tabLayout.getChildAt(selectedIndex);
                if (tab != null) {
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            }
        });
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // getChildAt returns null for an index with no tab, so nothing is drawn when there are no
        // tabs. The 2 dp line spans the selected tab along the bottom edge and is drawn after the
        // children, over them.
        View tab = tabLayout.getChildAt(selectedIndex);
        if (tab != null) {
            float lineHeight = getResources().getDisplayMetrics().density * 2;
            canvas.drawRect(tab.getLeft(), getHeight() - lineHeight, tab.getRight(), getHeight(), linePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
