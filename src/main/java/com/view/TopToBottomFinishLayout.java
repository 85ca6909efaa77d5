/*
 * A swipe-down-to-dismiss container: it takes over downward vertical drags, scrolls its parent by
 * the finger's movement, and on release either animates the parent out of view and calls the
 * finish listener, or animates it back to the top. Touch and scroll handling rely on the parent
 * and height that onLayout stores. Scroller animations advance frame by frame in computeScroll.
 * When a LinearLayoutManager is set, a drag is taken over only while the list's first item is
 * fully visible.
 */
package com.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class TopToBottomFinishLayout extends LinearLayout {

    private Scroller scroller;

    private OnFinishListener finishListener;

    /**
     * Set when a release passes the dismiss threshold; computeScroll reads it when the exit
     * animation ends.
     */
    private boolean finishPending;

    /**
     * The parent is what scrolls, so scrolling it moves this layout on screen; scrollY goes
     * negative as the user drags down.
     */
    private ViewGroup scrollTarget;

    private int downX, downY;

    /**
     * Y of the previous move, so each move scrolls only by its own step.
     */
    private int lastY;

    private int height;

    private int touchSlop;

    private boolean dragging;

    LinearLayoutManager layoutManager;

    public TopToBottomFinishLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopToBottomFinishLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 用于 拦截点击事件 滑动事件
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    /**
     * Example: height 900 and scrollY -400 give dy 500, so the end point is -899 and the animation
     * lasts 500 ms, one millisecond per pixel.
     */
    private void scrollOutOfView() {
        // 计算滑动距离
        int dy = height + scrollTarget.getScrollY();
        // 启动scroller 触发computeScroll方法 ,使当前屏幕滑动一定距离
        scroller.startScroll(0, scrollTarget.getScrollY(), 0, -dy + 1, Math.abs(dy));
        postInvalidate();
    }

    private void scrollBackToTop() {
        // getScrollY也是一个相对偏移量， 原理同 layout的
        int dy = scrollTarget.getScrollY();
        // 启动scroller 触发computeScroll方法, 使当前屏幕返回
        scroller.startScroll(0, scrollTarget.getScrollY(), 0, -dy, Math.abs(dy));
        postInvalidate();
    }

    /**
     * The frame that reaches the end still returns true and marks the scroller finished, so the
     * listener check runs on that last frame. With no listener, the layout scrolls back instead of
     * staying off screen.
     */
    @Override
    public void computeScroll() {
        // 判断是否在滑动
        if (scroller.computeScrollOffset()) {
            // 使用scrollTo进行滑动  scrollTo(toX, toY)   scrollBy(dx, dy) 两个相对而言
            scrollTarget.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
            // 在 移出屏幕后 展开屏幕后 的操作
            if (scroller.isFinished() && finishPending) {
                if (finishListener != null) {
                    finishListener.onFinish();
                } else {
                    // 回调丢失时, 执行上滑移动的操作
                    scrollBackToTop();
                    finishPending = false;
                }
            }
        }
    }

    /**
     * @param event the event
     * @return true 拦截事件   false 继续传递
     * 是否拦截该时间, 思想是管理该事件下  触屏的手指是否可以进行以下操作
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getRawX();
                // lastY starts at the down point, so the first move that reaches onTouchEvent also
                // covers the distance travelled before interception.
                lastY = downY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int endY = (int) event.getRawY();
                int endX = (int) event.getRawX();
                if (layoutManager != null) {
                    // Position 0 means the list is at its top; otherwise the drag stays with the
                    // list.
                    int p = layoutManager.findFirstCompletelyVisibleItemPosition();
                    if (p == 0) {
                        // Example: with a slop of 24, a move from y 500 to 530 with 5 px of
                        // sideways drift is intercepted.
                        if (endY - downY > touchSlop && Math.abs(endX - downX) < touchSlop) {
                            // 此时认为对于事件进行拦截
                            return true;
                        }
                    }
                } else if (endY - downY > touchSlop && Math.abs((int) event.getRawX() - downX) < touchSlop && layoutManager == null) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // The cast requires the parent to be a ViewGroup.
            scrollTarget = (ViewGroup) getParent();
            height = getHeight();
        }
    }

    @SuppressWarnings("all")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int endY, endX, dy;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                endY = (int) event.getRawY();
                // Moving down makes dy negative: lastY 600 and endY 620 give -20, which scrolls
                // the parent content down by 20.
                dy = lastY - endY;
                lastY = endY;
                endX = (int) event.getRawX();
                // Once set, dragging stays true until ACTION_UP or ACTION_CANCEL, even if horizontal
                // movement later exceeds the slop.
                if (endY - downY > touchSlop && Math.abs(endX - downX) < touchSlop) {
                    dragging = true;
                }
                // Above the down point the parent does not scroll, but lastY still updates.
                if (endY - downY >= 0 && dragging) {
                    scrollTarget.scrollBy(0, dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                // 1/3设置切换的临界值
                if (scrollTarget.getScrollY() <= -height / 3) {
                    finishPending = true;
                    scrollOutOfView();
                } else {
                    scrollBackToTop();
                    finishPending = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                scrollBackToTop();
                finishPending = false;
                break;
        }
        return true;
    }

    /**
     * The listener is called when the exit animation ends.
     */
    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.finishListener = onFinishListener;
    }

    public void setView(LinearLayoutManager linearLayoutManager) {
        this.layoutManager = linearLayoutManager;
    }

    public interface OnFinishListener {
        void onFinish();
    }
}
