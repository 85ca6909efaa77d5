/*
 * Public pull container whose listeners receive this view. Each setter wraps its listener in the
 * Runnable that the base class runs when a pull is released past the tip height.
 */
package Listview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉刷新、上拉加载更多的容器
 */
public class AbPullToRefreshView extends AbPullToRefreshBase {

    public AbPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnHeaderRefreshListener(final OnHeaderRefreshListener listener) {
        // Setting a listener replaces any earlier one. The listener should end with
        // onHeaderRefreshFinish, or new pulls stay blocked.
        setHeaderRefreshAction(new Runnable() {
            @Override
            public void run() {
                listener.onHeaderRefresh(AbPullToRefreshView.this);
            }
        });
    }

    public void setOnFooterLoadListener(final OnFooterLoadListener listener) {
        setFooterLoadAction(new Runnable() {
            @Override
            public void run() {
                listener.onFooterLoad(AbPullToRefreshView.this);
            }
        });
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(AbPullToRefreshView view);
    }

    public interface OnFooterLoadListener {
        void onFooterLoad(AbPullToRefreshView view);
    }
}
