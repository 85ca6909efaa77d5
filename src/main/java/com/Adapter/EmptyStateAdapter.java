/*
 * Fills a RecyclerView with one fixed row that shows a network-failure message and a retry button.
 * The row's text, sizes and click handling are all set when the holder is created, so binding does
 * nothing. A tap calls the RetryListener that setRetryListener stores in a static field, which
 * every instance of this adapter shares.
 */
package com.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.state.ScreenMetrics;
import com.example.foxconniqdemo.R;
import com.utils.UiUtils;

public class EmptyStateAdapter extends RecyclerView.Adapter {

    private Context context = null;
    /**
     * Because this field is static, one listener serves all instances and each setRetryListener
     * call replaces it. While it is null, taps on the button do nothing.
     */
    private static RetryListener retryListener = null;

    public interface RetryListener {
        void onRetry();
    }

    public static void setRetryListener(RetryListener listener) {
        retryListener = listener;
    }

    public EmptyStateAdapter(Context context) {
        this.context = context;
    }

    // Item行为由外部回调处理

    public EmptyStateHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's XML LayoutParams are dropped; the holder sets its
        // own instead.
        View view = View.inflate(context, R.layout.em_layout, null);
        return new EmptyStateHolder(view);
    }

    public void bindValues(final EmptyStateHolder holder, int position) {
        // no-op
    }

    @Override
    public int getItemCount() {
        // There is always exactly one row, whatever state the data is in.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindValues((EmptyStateHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    class EmptyStateHolder extends RecyclerView.ViewHolder {
        TextView messageView = null;
        Button retryButton = null;

        public EmptyStateHolder(View itemView) {
            super(itemView);
            messageView = (TextView) itemView.findViewById(R.id.textView7);
            messageView.setText(context.getString(R.string.get_data_fail_net_refresh_click));
            messageView.setTextSize(ScreenMetrics.getHeightUnit45());
            // Full width and content height replace the LayoutParams that were lost by inflating
            // without a parent.
            itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            retryButton = (Button) itemView.findViewById(R.id.button);
            retryButton.setTextSize(ScreenMetrics.getHeightUnit45());
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onRetry runs only when a listener is set and UiUtils.isClickAllowed() returns
                    // true.
                    if (retryListener != null && UiUtils.isClickAllowed()) {
                        retryListener.onRetry();
                    }
                }
            });
        }
    }
}
