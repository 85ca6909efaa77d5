package com.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * ViewPager whose height wraps the child measured for the current page.
 */
public class WrapContentHeightViewPager extends ViewPager {

    private int pendingValue = 0;

    private HashMap<Integer, View> objectsByPosition = new LinkedHashMap<>();

    private boolean scrollable = true;

    public WrapContentHeightViewPager(Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param measureSpec The information about the space to measure.
     * @param view        The child measured for the current page, may be null.
     * @return The height that this ViewPager should resize itself to match.
     */
    private int measureHeight(int measureSpec, View view) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be, just use that.
            result = specSize;
        } else {
            if (view != null) {
                // Our height depends on the View if we don't have EXACTLY set.
                result = view.getMeasuredHeight();
            }
            if (specMode == MeasureSpec.AT_MOST) {
                // Respect the upper bound given by the parent.
                result = Math.min(result, specSize);
            }
        }

        return result;
    }


    private int currentPage;

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        /** Force re-measure */
        setLayoutParams(getLayoutParams());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View view = null;

        // Page 0 measures child 0; any other page measures the view registered for it, else child 1.
        if (currentPage == 0) {
            // super.onMeasure runs first so getMeasuredWidth is set before the height is replaced.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            view = getChildAt(0);
            if (view != null) {
                // The child gets the pager's own height spec, so it can be no taller than the
                // pager's AT_MOST bound.
                view.measure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            view = objectsByPosition.get(currentPage);
            if (view == null) {
                view = getChildAt(1);
            }
            if (view != null) {
                view.measure(widthMeasureSpec, heightMeasureSpec);
            }
        }

        int width = getMeasuredWidth();
        // If no child exists the height is 0 unless the spec is EXACTLY.
        setMeasuredDimension(width, measureHeight(heightMeasureSpec, view));
    }

    public void setObjectForPosition(View view, int position) {
        objectsByPosition.put(position, view);
    }

    /**
     * Enables or disables touch scrolling.
     *
     * @param scrollable whether touch events may scroll the pager
     */
    public void setScrollble(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When scrolling is off every touch is consumed here and never reaches ViewPager's paging.
        return !scrollable ? true : super.onTouchEvent(ev);
    }
}
