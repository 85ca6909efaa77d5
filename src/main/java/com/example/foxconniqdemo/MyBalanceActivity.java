/*
 * Shows the user's balance and a grid list, and opens the transaction screen. onCreate binds and
 * sizes the views in initView, then initData sends a request with the stored user name and
 * attaches the grid adapter. When the response arrives, onSuccess parses it into a string map and
 * writes the balance with a smaller trailing symbol into the money text. It enables the balance
 * image only when the whole part of the balance is non-zero. Both callbacks return early once the
 * activity is finishing.
 */
package com.example.foxconniqdemo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.MyApplication.AppBaseActivity;
import com.MyApplication.MyApplication;
import com.app.config.ApiUrls;
import com.app.state.ScreenMetrics;
import com.google.gson.reflect.TypeToken;
import com.utils.DataUtils;
import com.utils.HttpUtls;
import com.utils.ToastUtils;
import com.utils.UiUtils;
import com.utils.UserInfoUtil;

import java.util.HashMap;

public class MyBalanceActivity extends AppBaseActivity implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private TextView mxTv;
    private TextView money;
    private TextView deTv;
    private ImageView balanceImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_balance);
        initView();
        initData();
    }


    /**
     * 初始化数据
     */
    private void initData() {
        // The callbacks only touch money and balanceImage, which initView has bound before this
        // runs.
        getDataFromServer();
        // The adapter and a four-column grid are set without waiting for the request, since the
        // response never touches the list.
        BalanceAdapter balanceAdapter = new BalanceAdapter();
        mRecyclerView.setAdapter(balanceAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,4));
    }

    /**
     * 从服务器获取数据
     */
    private void getDataFromServer() {
        HashMap<String,String> params = new HashMap<>();
        params.put("UserName", UserInfoUtil.getUserName(MyApplication.getContext()));
        HttpUtls.getResult(this, ApiUrls.iosVerifyUrl, params, new HttpUtls.ResultListener() {
            @Override
            public void onFailure() {
                // Keeps the toast from showing after the activity has begun finishing.
                if (isFinishing()){
                    return;
                }
                ToastUtils.showToast(MyBalanceActivity.this,getString(R.string.new_fail));
            }

            @Override
            public void onSuccess(String json) {
                if (isFinishing()){
                    return;
                }
                HashMap<String,String> map = (HashMap<String, String>) DataUtils.parseJson(json,
                        new TypeToken<HashMap<String, String>>() {}.getType(), MyBalanceActivity.this);
                // A null or empty map leaves the money text and the image as they were.
                if (map != null && map.size() > 0){
                    String  s = map.get("balance");
                    // The one-character suffix is the last character, so the span from length-1 to
                    // length shrinks only it to 0.4 of the text size; for a balance of "12.5" only
                    // index 4 is shrunk.
                    String amount = s + "\uffe5";
                    UiUtils.setTextRelativeSizeSpan(amount,0.4f,money,amount.length()-1,amount.length());
                    try {
                        double v = Double.parseDouble(s);
                        // The cast drops the fraction, so "0.75" gives 0 and disables the image
                        // while "1.2" gives 1 and enables it.
                        int i = (int) v;
                        if (i == 0){
                            balanceImage.setEnabled(false);
                        }else {
                            balanceImage.setEnabled(true);
                        }
                    } catch (Exception e) {
                        // An unparsable or missing balance also leaves the image disabled, because
                        // parseDouble throws on null as well as on bad text.
                        balanceImage.setEnabled(false);
                    }
                }


            }
        });
    }


    /**
     * 初始化控件
     */
    private void initView() {
        //开启从右到左进入界面的动画
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        TextView  title = (TextView) findViewById(R.id.videoc_title);
        title.setTextSize(ScreenMetrics.getHeightUnit35());
        findViewById(R.id.backvideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.rc_balabce);
        balanceImage = (ImageView) findViewById(R.id.ll_balance);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) balanceImage.getLayoutParams();
        // Sizes follow the screen: on a 1080 by 1920 screen the image becomes 1920/4.5 = 426
        // pixels high and 1080/3.5 = 308 wide, with a 1080/6 = 180 pixel left margin, each cast
        // truncating.
        params.height = (int) (ScreenMetrics.screenHeight / 4.5);
        params.width = (int) (ScreenMetrics.screenWidth / 3.5);
        params.setMargins((int) (ScreenMetrics.screenWidth / 6.0F),0,0,0);

        mxTv = (TextView) findViewById(R.id.tv_mx);
        mxTv.setTextSize(ScreenMetrics.getHeightUnit40());
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) mxTv.getLayoutParams();
        // On the same 1080 by 1920 screen this gives a left margin of 21 and a top margin of 240
        // pixels.
        params2.setMargins((int) (ScreenMetrics.screenWidth / 50.0F),(int) (ScreenMetrics.screenHeight / 8.0F),0,0);

        money = (TextView) findViewById(R.id.tv_money);
        money.setPadding((int) (ScreenMetrics.screenWidth / 50.0F),(int) (ScreenMetrics.screenHeight / 400.0F),0,0);
        // The money text is set to about one and a half times the size-20 height unit.
        money.setTextSize(ScreenMetrics.getHeightUnit20()*15/10);
        deTv = (TextView) findViewById(R.id.tv_de);
        deTv.setTextSize(ScreenMetrics.getHeightUnit45());
        deTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_de:
                // Only tv_de is registered with this listener, so this is the one case that acts.
                startActivity(new Intent(MyBalanceActivity.this,TransactionActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * recyclerview的适配器
     */
    class BalanceAdapter extends RecyclerView.Adapter{

        /**
         * 创建条目视图
         */
        public BalanceViewHolder createItemView(ViewGroup parent, int viewType){
            // Each row is a plain TextView, which the holder then uses directly as its label.
            TextView view = new TextView(MyBalanceActivity.this);

            BalanceViewHolder balanceViewHolder = new BalanceViewHolder(view);
            return balanceViewHolder;
        }

        @Override
        public int getItemCount() {
            return 0;
        }

        /**
         * 绑定条目视图
         */
        public void bindItemView(BalanceViewHolder balanceViewHolder, int position){
            // A row shows only its position number.
            balanceViewHolder.label.setText(position + "");
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever returns a BalanceViewHolder.
            bindItemView((BalanceViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }
        class BalanceViewHolder extends RecyclerView.ViewHolder{
            TextView label;

            public BalanceViewHolder(View itemView) {
                super(itemView);

                // The item view must be a TextView, as createItemView supplies.
                this.label = (TextView) itemView;
            }
        }
    }

}
