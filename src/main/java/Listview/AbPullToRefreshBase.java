/*
 * Vertical LinearLayout holding a header tip, the layout's content and a footer tip, and moving
 * them with scrollTo rather than by relayout. onInterceptTouchEvent and onTouchEvent feed finger
 * offsets from downY into startPull, which picks a direction. onTouchEvent then scrolls by half
 * the offset and updates the tip state. On release it either hands off to headerRefresh or
 * footerLoad or scrolls back. The headerRefreshing and footerLoading flags block new pulls until
 * the matching finish method clears them.
 */
package Listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的容器，三个 AbPullToRefreshView 共用。
 * 头部在内容上方（上边距为负，平时看不见），底部接在内容后面；拉动时整个容器跟着手指滚动，
 * 露出头部或底部。拉过头部（底部）的高度再松手，就开始刷新（加载），直到调用对应的 finish 方法。
 * 内容能向上滚动时不下拉，能向下滚动时不上拉。
 */
abstract class AbPullToRefreshBase extends LinearLayout {

    private static final int TIP_HEIGHT_DP = 60;
    // 手指移动的距离是容器滚动距离的两倍，拉起来有阻力感
    private static final int PULL_RATIO = 2;

    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private AbListViewHeader headerView;
    private AbListViewFooter footerView;
    private int tipHeight;
    private int touchSlop;

    private boolean pullRefreshEnable = true;
    private boolean loadMoreEnable = true;
    private boolean headerRefreshing = false;
    private boolean footerLoading = false;

    private Runnable headerRefreshAction;
    private Runnable footerLoadAction;

    private int pullState = PULL_NONE;
    private float downY;

    AbPullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Tip height in pixels: at density 3, 60 dp becomes 180 px, the distance a pull must reach
        // to count as ready.
        tipHeight = (int) (TIP_HEIGHT_DP * getResources().getDisplayMetrics().density);

        headerView = new AbListViewHeader(context);
        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, tipHeight);
        // A negative top margin equal to the header's height keeps it above the visible top until
        // the scroll goes negative.
        headerParams.topMargin = -tipHeight;
        // super.addView skips the override below, so the header and footer get indexes 0 and 1
        // before any content arrives.
        super.addView(headerView, -1, headerParams);

        footerView = new AbListViewFooter(context);
        super.addView(footerView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, tipHeight));
    }

    /**
     * 布局里写的内容视图都放在头部和底部之间
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        int footerIndex = indexOfChild(footerView);
        // Indexes past the footer, and -1 (append), are moved to the footer's slot. With the
        // header at 0 and the footer at 1, an appended child lands at 1 and the footer shifts to
        // 2.
        if (footerIndex >= 0 && (index < 0 || index > footerIndex)) {
            index = footerIndex;
        }
        super.addView(child, index, params);
    }

    void setHeaderRefreshAction(Runnable action) {
        headerRefreshAction = action;
    }

    void setFooterLoadAction(Runnable action) {
        footerLoadAction = action;
    }

    public AbListViewHeader getHeaderView() {
        return headerView;
    }

    public AbListViewFooter getFooterView() {
        return footerView;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        headerView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
        footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * 是否正在下拉刷新
     */
    public boolean isRefreshing() {
        return headerRefreshing;
    }

    public void onHeaderRefreshFinish() {
        headerRefreshing = false;
        headerView.setState(AbPullTipView.STATE_NORMAL);
        // Only scrolls back when the header is what is showing, so a footer load that is still
        // running keeps its position.
        if (getScrollY() < 0) {
            scrollTo(0, 0);
        }
    }

    public void onFooterLoadFinish() {
        footerLoading = false;
        footerView.setState(AbPullTipView.STATE_NORMAL);
        // Mirrors the header case: only a positive scroll, the footer side, is reset.
        if (getScrollY() > 0) {
            scrollTo(0, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts with no direction, and downY is the origin for every later
                // offset.
                downY = ev.getY();
                pullState = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once this returns true, Android takes the gesture from the child and sends the
                // rest to onTouchEvent, with pullState already set.
                return startPull(ev.getY() - downY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 没有子视图接手这次触摸，由容器自己判断要不要拉
                downY = event.getY();
                pullState = PULL_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves within the touch slop, or in a direction that cannot pull, are consumed
                // without scrolling.
                if (pullState == PULL_NONE && !startPull(event.getY() - downY)) {
                    return true;
                }
                // The offset is halved: a 400 px finger move scrolls 200 px, which passes a 180 px
                // tip height, so the tip switches to ready.
                int distance = (int) ((event.getY() - downY) / PULL_RATIO);
                if (pullState == PULL_DOWN) {
                    // Clamping at 0 stops a pull-down from scrolling the other way when the finger
                    // moves back above its start.
                    distance = Math.max(distance, 0);
                    scrollTo(0, -distance);
                    headerView.setState(distance >= tipHeight ? AbPullTipView.STATE_READY : AbPullTipView.STATE_NORMAL);
                } else {
                    distance = Math.max(-distance, 0);
                    scrollTo(0, distance);
                    footerView.setState(distance >= tipHeight ? AbPullTipView.STATE_READY : AbPullTipView.STATE_NORMAL);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 拉到位就开始刷新（加载），否则弹回
                if (pullState == PULL_DOWN && -getScrollY() >= tipHeight) {
                    headerRefresh();
                } else if (pullState == PULL_UP && getScrollY() >= tipHeight) {
                    footerLoad();
                } else if (pullState != PULL_NONE) {
                    headerView.setState(AbPullTipView.STATE_NORMAL);
                    footerView.setState(AbPullTipView.STATE_NORMAL);
                    scrollTo(0, 0);
                }
                pullState = PULL_NONE;
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 手指移动了 deltaY 后，判断是否开始下拉或上拉
     */
    private boolean startPull(float deltaY) {
        // No new pull starts while a refresh or load is running, and none starts until the finger
        // has moved at least the system touch slop.
        if (headerRefreshing || footerLoading || Math.abs(deltaY) < touchSlop) {
            return false;
        }
        View content = getContentView();
        // A pull-down needs the feature on, an action registered, and content that cannot scroll
        // further up (direction -1), so a list first scrolls to its top.
        if (deltaY > 0 && pullRefreshEnable && headerRefreshAction != null
                && (content == null || !canScroll(content, -1))) {
            pullState = PULL_DOWN;
        } else if (deltaY < 0 && loadMoreEnable && footerLoadAction != null
                && (content == null || !canScroll(content, 1))) {
            pullState = PULL_UP;
        }
        return pullState != PULL_NONE;
    }

    private void headerRefresh() {
        headerRefreshing = true;
        headerView.setState(AbPullTipView.STATE_WORKING);
        // Holds the header exactly fully revealed while working, whatever distance the finger was
        // released at.
        scrollTo(0, -tipHeight);
        // The action runs synchronously on the UI thread. The state stays WORKING until
        // onHeaderRefreshFinish is called.
        headerRefreshAction.run();
    }

    private void footerLoad() {
        footerLoading = true;
        footerView.setState(AbPullTipView.STATE_WORKING);
        scrollTo(0, tipHeight);
        footerLoadAction.run();
    }

    private View getContentView() {
        // Returns the first child that is neither tip, which under the addView rule is the first
        // content view.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                return child;
            }
        }
        return null;
    }

    /**
     * 内容（或它里面看得见的可滚动视图）能否朝 direction 方向滚动：-1 向上，1 向下。
     * 文字放不下的 TextView 也算能滚动，但它不是可滚动的内容，不算。
     */
    private static boolean canScroll(View view, int direction) {
        if (view instanceof TextView) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // Hidden and gone children are skipped, so only visible scrollable views can block
                // a pull.
                if (child.getVisibility() == View.VISIBLE && canScroll(child, direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
