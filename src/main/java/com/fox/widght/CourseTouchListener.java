/*
 * Lets a list row slide left to reveal a delete button by scrolling the row's own content, driven
 * by the RecyclerView's item touch callbacks. On DOWN it finds the row and its delete width
 * through ChildLookup. A mostly horizontal move past the touch slop takes over the gesture;
 * onTouchEvent then follows the finger and, on release, snaps the row open or shut. openedView is
 * the single row left open. A DOWN on any other row closes it and swallows that gesture, while a
 * gesture ending on it closes it after the tap goes through.
 */
package com.fox.widght;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 列表条目左滑露出删除键。条目是横向的两块：内容和右边宽 getDeleteWidth 的删除键，
 * 左滑时整条向左滚动，松手时滑过一半就停在打开的位置，否则收回。
 * 同一时间只打开一条；按到别的条目时先把打开的那条收回，这次触摸不再往下传。
 */
public class CourseTouchListener implements RecyclerView.OnItemTouchListener {

    private ChildLookup lookup;
    private int touchSlop;
    private float downX, downY;
    private View touchedView;     // 这次按下的条目
    private int deleteWidth;
    private int startScrollX;
    private boolean dragging = false;
    private View openedView;      // 已经打开的条目

    public CourseTouchListener(Context context, ChildLookup lookup) {
        this.lookup = lookup;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downY = e.getY();
                dragging = false;
                touchedView = lookup.findChildView(e.getX(), e.getY());
                if (openedView != null && openedView != touchedView) {
                    // 按到别处：收回打开的条目，这次触摸不再往下传
                    openedView.scrollTo(0, 0);
                    openedView = null;
                    touchedView = null;
                    return true;
                }
                if (touchedView != null) {
                    // A negative width from the lookup becomes 0, and the move check below then
                    // never starts a drag on that row.
                    deleteWidth = Math.max(lookup.getDeleteWidth(lookup.getChildViewHolder(touchedView)), 0);
                    startScrollX = touchedView.getScrollX();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = e.getX() - downX;
                float dy = e.getY() - downY;
                if (touchedView != null && deleteWidth > 0
                        && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true;
                    // Once the row drag starts, the RecyclerView's parent is kept from taking over
                    // the gesture.
                    rv.getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 在打开的条目上点击（比如点删除键）或上下滑动后收回它，点击照常传给条目
                if (openedView != null) {
                    final View view = openedView;
                    openedView = null;
                    rv.post(new Runnable() {
                        @Override
                        public void run() {
                            view.scrollTo(0, 0);
                        }
                    });
                }
                break;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (!dragging) {
            return;
        }
        // The offset follows the finger from the row's scroll at DOWN, clamped to 0..deleteWidth.
        // With deleteWidth 200, a closed row dragged 150 pixels left sits at 150; on release 150 >
        // 100 snaps it open to 200, whereas a drag of 80 closes it.
        int scrollX = (int) (startScrollX + downX - e.getX());
        scrollX = Math.max(0, Math.min(scrollX, deleteWidth));
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                touchedView.scrollTo(scrollX, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrollX > deleteWidth / 2) {
                    touchedView.scrollTo(deleteWidth, 0);
                    openedView = touchedView;
                } else {
                    touchedView.scrollTo(0, 0);
                    openedView = null;
                }
                dragging = false;
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * 由列表的适配器实现，告诉本类按到的是哪一条、删除键多宽
     */
    public interface ChildLookup {

        View findChildView(float x, float y);

        RecyclerView.ViewHolder getChildViewHolder(View childView);

        int getDeleteWidth(RecyclerView.ViewHolder holder);
    }
}
