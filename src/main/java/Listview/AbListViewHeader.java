/*
 * Header tip for pull-down refreshing. It supplies the refresh texts and lets callers replace the
 * spinner drawable.
 */
package Listview;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.example.foxconniqdemo.R;

/**
 * 下拉刷新的头部
 */
public class AbListViewHeader extends AbPullTipView {

    AbListViewHeader(Context context) {
        // Entries follow the STATE_NORMAL, STATE_READY, STATE_WORKING order.
        super(context, new int[]{R.string.pull_to_refresh, R.string.release_to_refresh, R.string.refreshing});
    }

    public void setHeaderProgressBarDrawable(Drawable drawable) {
        progressBar.setIndeterminateDrawable(drawable);
    }
}
