/*
 * Measures and places its visible children in rows that wrap at the available width, like words in
 * a line. onMeasure and onLayout apply the same wrapping rule separately: measure checks row
 * widths against the width the parent offers, and layout checks positions against the view's own
 * final width. Both put horizontalSpacing between children of a row and verticalSpacing between
 * rows, and GONE children take no room.
 */
package com.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new row when the next child does not fit in
 * the width left, like words in a line of text (used for keyword tags).
 */
public class FlowLayout extends ViewGroup {

    /**
     * Gap in pixels between neighbouring children of one row, never added before the first child
     * of a row.
     */
    private int horizontalSpacing;
    private int verticalSpacing;

    public FlowLayout(Context context) {
        super(context);
    }

    public void setHorizontalSpacing(int spacing) {
        horizontalSpacing = spacing;
        requestLayout();
    }

    public void setVerticalSpacing(int spacing) {
        verticalSpacing = spacing;
        requestLayout();
    }

    public void clearViews() {
        removeAllViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width limit every child stays in one row. Example: 300 px for rows, spacing 10
        // and three children 120 px wide give 120+10+120=250 for two, the third would reach 380,
        // so it starts a second row.
        int maxRowWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int rowWidth = 0;
        int rowHeight = 0;
        int widest = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A row that is still empty takes the child whatever its width, so a child wider than
            // the row sits alone in its row.
            if (rowWidth > 0 && rowWidth + horizontalSpacing + w > maxRowWidth) {
                height += rowHeight + verticalSpacing;
                rowWidth = w;
                rowHeight = h;
            } else {
                rowWidth += (rowWidth > 0 ? horizontalSpacing : 0) + w;
                rowHeight = Math.max(rowHeight, h);
            }
            widest = Math.max(widest, rowWidth);
        }
        // Rows are only added to the height when the next one starts, so the last row's height is
        // added here.
        height += rowHeight;
        setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int right = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // x already includes the spacing after the previous child, so this matches the measure
            // test rowWidth + spacing + w.
            if (x > getPaddingLeft() && x + w > right) {
                x = getPaddingLeft();
                y += rowHeight + verticalSpacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + horizontalSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
