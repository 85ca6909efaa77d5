/*
 * Shows the user's transaction log in a RecyclerView. onCreate binds the views, shows the loading
 * dialog and requests the trade log for the current user name. On success the parsed
 * TransactionBean list goes to initData; an empty or unparsable result shows a "none" message; a
 * failure turns the text into a tap-to-retry prompt. Both callbacks skip all view work once the
 * activity is finishing. The nested adapter draws recharges as positive, enabled amounts and every
 * other type as negative, disabled amounts.
 */
package com.example.foxconniqdemo;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.MyApplication.AppBaseActivity;
import com.MyApplication.MyApplication;
import com.app.config.ApiUrls;
import com.app.state.ScreenMetrics;
import com.domain.TransactionBean;
import com.google.gson.reflect.TypeToken;
import com.utils.DataUtils;
import com.utils.HttpUtls;
import com.utils.ProgressDialogUtils;
import com.utils.UserInfoUtil;
import com.view.DividerDecoration;

import java.util.HashMap;
import java.util.List;

public class TransactionActivity extends AppBaseActivity {

    private RecyclerView mRecyclerView;
    private TextView noRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction);
        initView();
        // The dialog is shown here and in the retry handler rather than inside getDataFromServer,
        // so any new caller must show it too; both callbacks dismiss it.
        ProgressDialogUtils.displayProgressDialog(TransactionActivity.this, getString(R.string.loading));
        getDataFromServer();
    }

    private void getDataFromServer() {

        HashMap<String, String> params = new HashMap<>();
        params.put("UserName", UserInfoUtil.getUserName(MyApplication.getContext()));
        HttpUtls.getResult(this, ApiUrls.tradeLogUrl, params, new HttpUtls.ResultListener() {
            @Override
            public void onFailure() {
                ProgressDialogUtils.dismissProgressDialog();
                // A response that arrives while the screen is closing only dismisses the dialog.
                if (!isFinishing()) {
                    noRecord.setVisibility(View.VISIBLE);
                    noRecord.setText(getString(R.string.networkp_fresh));
                    noRecord.setGravity(Gravity.CENTER);
                    noRecord.setTextColor(Color.parseColor("#3e8bff"));
                    // Each failure installs a fresh listener, replacing the previous one; tapping
                    // shows the dialog, resends and hides the prompt.
                    noRecord.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProgressDialogUtils.displayProgressDialog(TransactionActivity.this, getString(R.string.loading));
                            getDataFromServer();
                            noRecord.setVisibility(View.GONE);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(String response) {
                ProgressDialogUtils.dismissProgressDialog();
                if (!isFinishing()) {
                    List<TransactionBean> transactionBeans = (List<TransactionBean>) DataUtils.parseJson(response,
                            new TypeToken<List<TransactionBean>>() {}.getType(), TransactionActivity.this);
                    if (transactionBeans != null && transactionBeans.size() > 0) {
                        initData(transactionBeans);
                    } else {
                        noRecord.setText(getString(R.string.none_pay_more));
                        noRecord.setGravity(Gravity.TOP | Gravity.LEFT);
                        noRecord.setTextColor(Color.parseColor("#000000"));
                        noRecord.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Sets the adapter, a vertical layout manager, a 2-unit gray divider and a left margin of
     * screenWidth/30 (36 px on a 1080-wide screen). The cast needs the RecyclerView's parent in
     * the layout to be a FrameLayout, or it throws ClassCastException.
     */
    private void initData(List<TransactionBean> data) {
        TransactionAdapter transactionAdapter = new TransactionAdapter(data);
        mRecyclerView.setAdapter(transactionAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(TransactionActivity.this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerDecoration(TransactionActivity.this,
                LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(R.color.gray_E0E0E0)));
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRecyclerView.getLayoutParams();
        layoutParams.setMargins((int) (ScreenMetrics.screenWidth / 30f), 0, 0, 0);
    }

    private void initView() {
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        TextView ask_title = (TextView) findViewById(R.id.videoc_title);
        ask_title.setTextSize(ScreenMetrics.getHeightUnit35());
        findViewById(R.id.backvideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TransactionActivity.this.finish();
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.rc_transaction);
        noRecord = (TextView) findViewById(R.id.tv_learning_record);
        noRecord.setTextSize(ScreenMetrics.getHeightUnit40());
    }

    /**
     * Renders rows straight from the list passed in; getItemCount is that list's size.
     */
    class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder> {

        private List<TransactionBean> items;

        public TransactionAdapter(List<TransactionBean> items) {
            this.items = items;

        }

        @Override
        public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with no parent, so the view holder supplies the row's layout params itself.
            View view = View.inflate(TransactionActivity.this, R.layout.item_transaction, null);
            return new TransactionViewHolder(view);
        }

        @Override
        public void onBindViewHolder(TransactionViewHolder holder, int position) {
            bindItem(holder, position);
        }

        public void bindItem(TransactionViewHolder holder, int position) {
            holder.nameText.setText(items.get(position).getDescribes());
            holder.timeText.setText(items.get(position).getCreatedate());
            // The match is exact and case-sensitive; a null or any other type takes the minus
            // branch. The enabled flag is true only for recharges.
            if ("Recharge".equals(items.get(position).getTypes())) {
                holder.moneyText.setText("+" + items.get(position).getPrice());
                holder.moneyText.setEnabled(true);
            } else {
                holder.moneyText.setText("-" + items.get(position).getPrice());
                holder.moneyText.setEnabled(false);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class TransactionViewHolder extends RecyclerView.ViewHolder {

            View itemView;
            TextView nameText;
            TextView timeText;
            TextView moneyText;

            public TransactionViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                // Each row is an eighth of the screen height, e.g. 240 px on a 1920-high screen.
                itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                        , (int) (ScreenMetrics.screenHeight / 8f)));
                //在item中定制子view
                nameText = (TextView) itemView.findViewById(R.id.tv_name);
                nameText.setTextSize(ScreenMetrics.getHeightUnit40());
                timeText = (TextView) itemView.findViewById(R.id.tv_time);
                timeText.setTextSize(ScreenMetrics.getHeightUnit45());
                timeText.setPadding(0, (int) (ScreenMetrics.screenHeight / 100f), 0, 0);
                moneyText = (TextView) itemView.findViewById(R.id.tv_money);
                moneyText.setTextSize(ScreenMetrics.getHeightUnit35());
                moneyText.setPadding(0, 0, (int) (ScreenMetrics.screenWidth / 30f), 0);
            }
        }
    }
}
