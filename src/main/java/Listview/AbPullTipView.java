/*
 * Shows a spinner and one line of text whose wording follows the pull state. The header and footer
 * subclasses only supply the three texts, and the pull container drives setState.
 */
package Listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.foxconniqdemo.R;

/**
 * 下拉头和上拉脚共用的提示条：一个转圈和一行提示文字。
 */
class AbPullTipView extends FrameLayout {

    static final int STATE_NORMAL = 0;   // 拉动中，还没到位
    static final int STATE_READY = 1;    // 已拉到位，松手即触发
    static final int STATE_WORKING = 2;  // 正在刷新或加载

    ProgressBar progressBar;
    private TextView tipView;
    private int[] tips;
    /**
     * Starts at -1, which matches no state, so the constructor's setState(STATE_NORMAL) passes the
     * equality check and sets the first text.
     */
    private int state = -1;

    /**
     * @param tips 三种状态各自的提示文字
     */
    AbPullTipView(Context context, int[] tips) {
        super(context);
        this.tips = tips;
        LayoutInflater.from(context).inflate(R.layout.ab_pull_tip, this, true);
        progressBar = (ProgressBar) findViewById(R.id.ab_pull_progress);
        tipView = (TextView) findViewById(R.id.ab_pull_tip);
        setState(STATE_NORMAL);
    }

    void setState(int state) {
        if (this.state == state) {
            return;
        }
        this.state = state;
        progressBar.setVisibility(state == STATE_WORKING ? View.VISIBLE : View.GONE);
        // The state doubles as the index into tips, so it must be 0, 1 or 2, and tips needs three
        // entries.
        tipView.setText(tips[state]);
    }
}
