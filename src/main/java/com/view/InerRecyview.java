package com.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * A list placed inside another scrolling view. While it can still scroll in the direction the
 * finger moves it keeps the touch to itself; at its top or bottom end the outer view takes over.
 */
public class InerRecyview extends XRecyclerView {

    private float lastY;

    public InerRecyview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                // a finger moving down scrolls the list back towards its top
                if (dy != 0 && !canScrollVertically(dy > 0 ? -1 : 1)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
