package com.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class TopicDetailListView extends ListView {
    public TopicDetailListView(Context context) {
        super(context);
        setupListView();
    }

    public TopicDetailListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupListView();
    }

    public TopicDetailListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupListView();
    }

    private void setupListView() {
        setDivider(null);
        setDividerHeight(0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Allowing interception again on every event lets the parent's onInterceptTouchEvent
        // decide each time.
        getParent().requestDisallowInterceptTouchEvent(false);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Measures with a very large AT_MOST height so the list shows all its items.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits the spec's size bits, since the top
        // two bits hold the mode, so the parent's real height limit is ignored.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
