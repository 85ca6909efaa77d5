/*
 * Splits each gesture between the list and the SlideView row touched at its start. The down event
 * goes to both. Once the finger has moved more than the touch slop, a mostly sideways move hands
 * the rest of the gesture to the row alone, while a vertical one drops the row and leaves the
 * gesture to the list.
 */
package com.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * ListView of SlideView rows. A drag that goes sideways first is handed to the row under the
 * finger, which slides open or shut; any other touch scrolls or clicks the list as usual.
 */
public class MessageListView extends ListView {

    private final int touchSlop;
    private SlideView touchedRow;
    private boolean sliding;
    /**
     * Where the gesture began; later moves are measured from this point, not from the previous
     * move.
     */
    private float downX;
    private float downY;

    public MessageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            sliding = false;
            touchedRow = rowAt(ev);
            if (touchedRow != null) {
                touchedRow.onRequireTouchEvent(ev);
            }
        } else if (action == MotionEvent.ACTION_MOVE && !sliding && touchedRow != null) {
            float dx = Math.abs(ev.getX() - downX);
            float dy = Math.abs(ev.getY() - downY);
            // Example: with a slop of 16, a move 30 px sideways and 10 down starts sliding, while
            // 10 sideways and 30 down clears touchedRow so this gesture can no longer slide.
            if (dx > touchSlop && dx > dy) {
                sliding = true;
                // the list and the row's own views stop following this touch
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
            } else if (dy > touchSlop) {
                touchedRow = null;
            }
        }
        // The move that started sliding also reaches the row here, and the list sees nothing more
        // of the gesture until up or cancel ends it.
        if (sliding) {
            touchedRow.onRequireTouchEvent(ev);
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                sliding = false;
                touchedRow = null;
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private SlideView rowAt(MotionEvent ev) {
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        if (position == INVALID_POSITION) {
            return null;
        }
        // pointToPosition gives an adapter position, but getChildAt wants the index among the
        // views on screen, hence the offset by the first visible position.
        View row = getChildAt(position - getFirstVisiblePosition());
        return row instanceof SlideView ? (SlideView) row : null;
    }
}
