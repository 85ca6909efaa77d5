package com.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * NestedScrollView that reports every change of its scroll position, so a page can hide or show
 * its head bar as the content scrolls.
 */
public class HeadNestedScrollView extends NestedScrollView {

    public interface OnCustomScrollChangeListener {
        void onCustomScrollChange(int l, int t, int oldl, int oldt);
    }

    private OnCustomScrollChangeListener listener;

    public HeadNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCustomScroolChangeListener(OnCustomScrollChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onCustomScrollChange(l, t, oldl, oldt);
        }
    }
}
