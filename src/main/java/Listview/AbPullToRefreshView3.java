/*
 * Load-more-only container. It registers only a footer action, and startPull starts a pull-down
 * only when a header action exists, so pulling down does nothing here.
 */
package Listview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 只有上拉加载更多的容器
 */
public class AbPullToRefreshView3 extends AbPullToRefreshBase {

    public AbPullToRefreshView3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFooterLoadListener(final OnFooterLoadListener listener) {
        setFooterLoadAction(new Runnable() {
            @Override
            public void run() {
                listener.onFooterLoad(AbPullToRefreshView3.this);
            }
        });
    }

    public interface OnFooterLoadListener {
        void onFooterLoad(AbPullToRefreshView3 view);
    }
}
