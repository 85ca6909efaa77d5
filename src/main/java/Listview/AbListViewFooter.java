/*
 * Footer tip for pull-up loading. It supplies the load texts and lets callers replace the spinner
 * drawable.
 */
package Listview;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.example.foxconniqdemo.R;

/**
 * 上拉加载更多的底部
 */
public class AbListViewFooter extends AbPullTipView {

    AbListViewFooter(Context context) {
        // Entries follow the STATE_NORMAL, STATE_READY, STATE_WORKING order.
        super(context, new int[]{R.string.pull_to_load, R.string.release_to_load, R.string.loading});
    }

    public void setFooterProgressBarDrawable(Drawable drawable) {
        progressBar.setIndeterminateDrawable(drawable);
    }
}
