/*
 * Same pull container as AbPullToRefreshView, with listener types bound to this class and one call
 * that ends both a refresh and a load.
 */
package Listview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉刷新、上拉加载更多的容器
 */
public class AbPullToRefreshView2 extends AbPullToRefreshBase {

    public AbPullToRefreshView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnHeaderRefreshListener(final OnHeaderRefreshListener listener) {
        setHeaderRefreshAction(new Runnable() {
            @Override
            public void run() {
                listener.onHeaderRefresh(AbPullToRefreshView2.this);
            }
        });
    }

    public void setOnFooterLoadListener(final OnFooterLoadListener listener) {
        setFooterLoadAction(new Runnable() {
            @Override
            public void run() {
                listener.onFooterLoad(AbPullToRefreshView2.this);
            }
        });
    }

    /**
     * 结束正在进行的刷新或加载
     */
    public void onLoadFinish() {
        // Calling both finishers is harmless for the idle side: each resets its tip to normal and
        // only scrolls back when its own side is showing.
        onHeaderRefreshFinish();
        onFooterLoadFinish();
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(AbPullToRefreshView2 view);
    }

    public interface OnFooterLoadListener {
        void onFooterLoad(AbPullToRefreshView2 view);
    }
}
