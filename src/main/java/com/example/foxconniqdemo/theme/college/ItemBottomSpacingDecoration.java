/*
 * Adds spacing around each RecyclerView item: a bottom gap given by the caller and side margins
 * derived from the screen width.
 */
package com.example.foxconniqdemo.theme.college;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.state.ScreenMetrics;

public class ItemBottomSpacingDecoration extends RecyclerView.ItemDecoration {

    int bottomSpacing;

    public ItemBottomSpacingDecoration(int bottomSpacing) {
        this.bottomSpacing = bottomSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Each side inset is a thirtieth of ScreenMetrics.screenWidth, for example 1080 / 30 = 36
        // pixels; the cast truncates any fraction.
        outRect.left = (int) (ScreenMetrics.screenWidth / 30f);
        outRect.right = (int) (ScreenMetrics.screenWidth / 30f);
        outRect.bottom = bottomSpacing;
    }
}
