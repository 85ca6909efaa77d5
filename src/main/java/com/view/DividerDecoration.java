/*
 * Decorates a RecyclerView with a divider strip beside each visible child, drawn with the theme's
 * listDivider drawable and, with the four-argument constructor, also as a solid rectangle in a
 * given color. getItemOffsets reserves dividerSize pixels below every item. onDraw picks
 * drawVertical or drawHorizontal from the orientation fixed at construction.
 */
package com.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.foxconniqdemo.R;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * The one theme attribute read in the constructor; index 0 of the TypedArray refers to it.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable divider;

    /**
     * Thickness in pixels, used both for the reserved offset and for the drawn strip. It is 2
     * unless the four-argument constructor sets it.
     */
    private int dividerSize = 2;

    /**
     * Stays null with the two-argument constructor, so then only the theme drawable is drawn.
     */
    private Paint paint;

    private int orientation;

    public DividerDecoration(Context context, int orientation) {
        // Any value other than the two LinearLayoutManager constants throws
        // IllegalArgumentException with a message taken from string resources.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException(context.getString(R.string.please_right_param));
        } else {
            this.orientation = orientation;
            TypedArray array = context.obtainStyledAttributes(ATTRS);
            this.divider = array.getDrawable(0);
            array.recycle();
        }
    }

    public DividerDecoration(Context context, int orientation, int dividerSize, int color) {
        this(context, orientation);
        this.dividerSize = dividerSize;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setColor(color);
        this.paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Draws a strip under each visible child across the parent's width inside its padding,
     * starting below the child's bottom margin. For example, a child ending at 200 with a 4 px
     * margin and size 2 gets the band from 204 to 206.
     */
    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; ++i) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + this.dividerSize;
            if (this.divider != null) {
                this.divider.setBounds(left, top, right, bottom);
                this.divider.draw(canvas);
            }

            if (this.paint != null) {
                canvas.drawRect((float) left, (float) top, (float) right, (float) bottom, this.paint);
            }
        }

    }

    /**
     * Draws a strip to the right of each visible child, spanning the parent's height inside its
     * padding and starting after the child's right margin.
     */
    private void drawVertical(Canvas canvas, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; ++i) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getRight() + params.rightMargin;
            int right = left + this.dividerSize;
            if (this.divider != null) {
                this.divider.setBounds(left, top, right, bottom);
                this.divider.draw(canvas);
            }

            if (this.paint != null) {
                canvas.drawRect((float) left, (float) top, (float) right, (float) bottom, this.paint);
            }
        }

    }

    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The offset is always taken at the bottom of the item, in either orientation.
        outRect.set(0, 0, 0, this.dividerSize);
    }

    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        // VERTICAL maps to the strips on the right; any other stored value maps to the strips
        // below.
        if (this.orientation == LinearLayoutManager.VERTICAL) {
            this.drawVertical(canvas, parent);
        } else {
            this.drawHorizontal(canvas, parent);
        }

    }
}
