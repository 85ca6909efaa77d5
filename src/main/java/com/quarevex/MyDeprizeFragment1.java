/*
 * Shows a fixed list of lottery prize vouchers passed in through newInstance, with no paging or
 * refresh. The list travels in the fragment's arguments and is read back in onActivityCreated,
 * which hands it to LotteryAdapter or shows the empty view when it is null or empty. Binding draws
 * each voucher's amount as a row of digit images. Each item is then put in one of two states. In
 * the active state, its coin button opens ExchagePrizeActivity or shows the item's message. In the
 * expired state, its views are disabled and a tap on the row shows a toast.
 */
package com.quarevex;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.state.ScreenMetrics;
import com.domain.LottoryBean;
import com.example.foxconniqdemo.ExchagePrizeActivity;
import com.example.foxconniqdemo.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.utils.DataUtils;
import com.utils.DateUtils;
import com.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyDeprizeFragment1 extends Fragment {

    /**
     * Each instance keeps its list in its arguments, so a restored instance has it too.
     */
    List<LottoryBean> lotteryList;
    View rootView;
    XRecyclerView recyclerView;
    TextView emptyView;

    /**
     * Copies the list into an ArrayList so it can be stored as a Serializable under "list". A null
     * list throws NullPointerException in the ArrayList constructor.
     */
    public static MyDeprizeFragment1 newInstance(List<LottoryBean> lotteryList1){
        MyDeprizeFragment1 fragment1 = new MyDeprizeFragment1();
        Bundle args = new Bundle();
        args.putSerializable("list", new ArrayList<>(lotteryList1));
        fragment1.setArguments(args);

        return fragment1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated once, and later calls return the cached view.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_lottory,null);
        }
        return rootView;
    }

    boolean destroyed = false;

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Unchecked cast back from the argument that newInstance writes. A fragment built without
        // newInstance has no arguments, so getArguments() is null here, which means it must be
        // created through newInstance.
        lotteryList = (List<LottoryBean>) getArguments().getSerializable("list");
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.rv_list);
        // Pull-to-refresh and load-more are both off because the whole list arrives up front.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        emptyView = (TextView) rootView.findViewById(R.id.tv_learning_record);
        // The empty message sits a fifth of the screen height down, e.g. 384 px on a 1920-pixel
        // screen.
        emptyView.setPadding(0,(int) (ScreenMetrics.screenHeight/5),0,0);
        emptyView.setTextSize(ScreenMetrics.getHeightUnit50());
        if(lotteryList != null && lotteryList.size() > 0){
            setupAdapter(lotteryList);
        }else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a new adapter on each call without keeping it in a field.
     */
    private void setupAdapter(List<LottoryBean> lotteryList){
        LotteryAdapter lotteryAdapter = new LotteryAdapter(lotteryList);
        recyclerView.setAdapter(lotteryAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
    }

    class LotteryAdapter extends RecyclerView.Adapter{

        private List<LottoryBean> lotteries;

        public LotteryAdapter(List<LottoryBean> lotteries) {
            this.lotteries = lotteries;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = View.inflate(getContext(),R.layout.item_lottry_holder,null);
            LotteryViewHolder vh = new LotteryViewHolder(item);
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final LotteryViewHolder viewHolder = (LotteryViewHolder) holder;
            viewHolder.descView.setText("现金券兑换码:EGS210DR");
            // The string returned here for winAward is parsed later with Integer.parseInt, so it
            // must contain only digits.
            String price = DataUtils.getNumbers(lotteries.get(position).getWinAward());
            final int isExpired = lotteries.get(position).getIsExpired();
            // Everything after the fixed code text runs inside this one try block. Any exception,
            // such as a price that does not parse, leaves the item partly bound and only prints
            // the stack trace.
            try {
                int available = 0;
                // isExpired 1 marks the voucher unavailable, and any other value, including 0,
                // makes it available.
                if(isExpired == 1){// 1-是 0-否
                    available = 0;
                }else {
                    available = 1;
                }
                // Recycled holders still carry the previous item's digit images, so those are
                // removed before drawing.
                if(viewHolder.priceContainer.getChildCount() > 0){
                    viewHolder.priceContainer.removeAllViews();
                }
                // tipType is always 1 here, so availability alone decides between default and
                // disabled digits.
                drawNumber(Integer.parseInt(price),viewHolder.priceContainer,available,1);
                if(available == 1){
                    // A coin tap on an item with isExchange 0 only shows the item's message.
                    // Otherwise the whole LottoryBean is sent to ExchagePrizeActivity as the "dat"
                    // extra.
                    viewHolder.coinView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(lotteries.get(position).getIsExchange() == 0){
                                ToastUtils.showToast2(getActivity(),lotteries.get(position).getMessage());
                            }else {
                                Intent intent = new Intent(getContext(), ExchagePrizeActivity.class);
                                intent.putExtra("dat",(Serializable) lotteries.get(position));
                                startActivity(intent);
                            }
                        }
                    });
                    setItemEnabled(viewHolder,true);
                    viewHolder.rightContainer.setEnabled(true);
                    // Clears any toast listener that an expired item left on a recycled holder.
                    viewHolder.rootView.setOnClickListener(null);
                    // The expiry text is the date from DateUtils.str2Datem followed by the
                    // R.string.only suffix.
                    viewHolder.expiryView.setText(DateUtils.str2Datem(lotteries.get(position).getExpiryDate())+getString(R.string.only));
                }else {
                    // Disabling coinView means a listener left over from a recycled active item
                    // does not fire on this expired one.
                    setItemEnabled(viewHolder,false);
                    if(available == 0){
                       viewHolder.rightContainer.setEnabled(false);
                        viewHolder.expiryView.setText(getString(R.string.lost_efficacy));
                        setToastOnClick(viewHolder.rootView, getString(R.string.luck_lost_efficacy));
                    }else {
                        viewHolder.rightContainer.setEnabled(true);
                        viewHolder.expiryView.setText(getString(R.string.lost_change));
                        setToastOnClick(viewHolder.rootView,getString(R.string.lucky_lost_change));
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            // onActivityCreated only builds the adapter for a non-null, non-empty list, so the
            // list is not checked here.
            return lotteries.size();
        }

        /**
         * Finds and sizes every view in item_lottry_holder once per holder, with all sizes scaled
         * from ScreenMetrics.
         */
        class LotteryViewHolder extends RecyclerView.ViewHolder{

            LinearLayout leftContainer;
            LinearLayout rightContainer;
            View divider;
            TextView coinView;
            TextView expiryView;
            LinearLayout descContainer;
            LinearLayout priceBg;
            LinearLayout priceContainer;
            ImageView logoView;
            TextView descView; //放现金券兑换码的内容
            ImageView moneyIcon;
            TextView labelWu;
            TextView labelMen;
            TextView labelKan;
            View rootView;

            public LotteryViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                // Row height is the int-truncated screen height divided by 3.3, e.g. 1920/3.3 ≈
                // 581.8, which becomes 581 px.
                itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ((int) ScreenMetrics.screenHeight/3.3)));
                leftContainer = (LinearLayout) itemView.findViewById(R.id.ll_lottry_left);
                leftContainer.setPadding((int) (ScreenMetrics.screenWidth/9),0,0,0);
                rightContainer = (LinearLayout) itemView.findViewById(R.id.ll_lottry_right);
                divider = itemView.findViewById(R.id.v_lottry_dv);
                int screenHeight = (int) (ScreenMetrics.screenHeight);
                // Uses integer arithmetic: a 1920-pixel height gives 19200/55 = 349 px for the
                // 1-pixel-wide divider.
                int height = screenHeight*10/55;//求得分隔线的高度
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, height);
                divider.setLayoutParams(params);
                coinView = (TextView) itemView.findViewById(R.id.tv_co_bt);
                coinView.getLayoutParams().width = (int) (ScreenMetrics.screenWidth/7);
                coinView.getLayoutParams().height = (int) (ScreenMetrics.screenWidth/7);
                coinView.setTextSize(ScreenMetrics.getHeightUnit20());
                expiryView = (TextView) itemView.findViewById(R.id.tv_lottry_jz_time);
                expiryView.setTextSize(ScreenMetrics.getHeightUnit50());

                descContainer = (LinearLayout) itemView.findViewById(R.id.ll_lottry_holder_desc);
                priceBg = (LinearLayout) itemView.findViewById(R.id.ll_price_bg);
                ViewGroup.LayoutParams params1 = priceBg.getLayoutParams();
                params1.height = (int) (ScreenMetrics.screenHeight/5.5);
                logoView = (ImageView) itemView.findViewById(R.id.iv_logo);
                logoView.getLayoutParams().width = (int)(ScreenMetrics.screenWidth/18);
                logoView.getLayoutParams().height = (int)(ScreenMetrics.screenWidth/18);

                descView = (TextView) itemView.findViewById(R.id.tv_desc);
                descView.setTextSize(ScreenMetrics.getHeightUnit45());
                priceContainer = (LinearLayout) itemView.findViewById(R.id.ll_price);
                moneyIcon = (ImageView) itemView.findViewById(R.id.iv_money);
                moneyIcon.getLayoutParams().height = (int) (ScreenMetrics.screenHeight/30);
                moneyIcon.getLayoutParams().width = (int) (ScreenMetrics.screenWidth/20);
                LinearLayout.LayoutParams lm = (LinearLayout.LayoutParams) moneyIcon.getLayoutParams();
                // The top margin screenHeight/16 - screenHeight/32 comes to a thirty-second of the
                // height, i.e. 120 - 60 = 60 px on a 1920-pixel screen.
                lm.setMargins(0,(int) (ScreenMetrics.screenHeight/16 - ( ScreenMetrics.screenHeight/32)),0,0);

                labelWu = (TextView) itemView.findViewById(R.id.tv_wu);
                labelWu.setTextSize(ScreenMetrics.getHeightUnit35());

                labelMen = (TextView) itemView.findViewById(R.id.tv_men);
                labelMen.setTextSize(ScreenMetrics.getHeightUnit35());
                labelKan = (TextView) itemView.findViewById(R.id.tv_kan);
                labelKan.setTextSize(ScreenMetrics.getHeightUnit35());
            }
        }

        /**
         * Adds one ImageView per decimal digit of number, left to right, all sharing one
         * LayoutParams of screenWidth/9 by screenHeight/8. For 50 it adds the 5 image and then the
         * 0 image. A negative number's minus sign makes parseInt in getDigitImageRes throw, and
         * the bind's try block catches it.
         */
        private void drawNumber(int number, final LinearLayout container, int isPositive, int tipType){
            char[] charArray = String.valueOf(number).toCharArray();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)ScreenMetrics.screenWidth/9, (int) (ScreenMetrics.screenHeight/8));
            for(int i=0;i<charArray.length;i++){
                ImageView imageView = new ImageView(getActivity());
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setImageResource(getDigitImageRes(charArray[i],isPositive,tipType));
                container.addView(imageView);
            }
        }

        /**
         * Maps one digit character to its drawable by parsing it as an int. Because the bind
         * always passes tipType 1, isPositive alone picks between the _default and _disabled sets.
         */
        private int getDigitImageRes(char number,int isPositive,int tipType){
            int digitImage = 0;
            int disable = 0;
            // disabled digits as soon as either flag is 0
            if (isPositive == 0 || tipType == 0) {
                disable = 1;
            }
            switch (Integer.parseInt(number + "")) {
                case 0:
                    digitImage = (disable == 0) ? R.drawable.zero_default : R.drawable.zero_disabled;

                    break;
                case 1:
                    digitImage = (disable == 0) ? R.drawable.one_default : R.drawable.one_disabled;

                    break;
                case 2:
                    digitImage = (disable == 0) ? R.drawable.two_default : R.drawable.two_disabled;

                    break;
                case 3:
                    digitImage = (disable == 0) ? R.drawable.three_default : R.drawable.three_disabled;

                    break;
                case 4:
                    digitImage = (disable == 0) ? R.drawable.four_default : R.drawable.four_disabled;

                    break;
                case 5:
                    digitImage = (disable == 0) ? R.drawable.five_default : R.drawable.five_disabled;

                    break;
                case 6:
                    digitImage = (disable == 0) ? R.drawable.six_default : R.drawable.six_disabled;

                    break;
                case 7:
                    digitImage = (disable == 0) ? R.drawable.seven_default : R.drawable.seven_disabled;

                    break;
                case 8:
                    digitImage = (disable == 0) ? R.drawable.eight_default : R.drawable.eight_disabled;

                    break;
                case 9:
                    digitImage = (disable == 0) ? R.drawable.nine_default : R.drawable.nine_disabled;
                    break;
            }
            return digitImage;
        }

        /**
         * Toggles the enabled state of the coin, the three labels, the money icon and the expiry
         * text together. The caller sets rightContainer separately.
         */
        private void setItemEnabled(LotteryViewHolder viewHolder,boolean isEnabled){
            viewHolder.coinView.setEnabled(isEnabled);
            viewHolder.labelWu.setEnabled(isEnabled);
            viewHolder.labelMen.setEnabled(isEnabled);
            viewHolder.labelKan.setEnabled(isEnabled);
            viewHolder.moneyIcon.setEnabled(isEnabled);
            viewHolder.expiryView.setEnabled(isEnabled);
        }
        /**
         * Replaces the row's click listener with one that shows message through
         * ToastUtils.showToast2.
         */
        private void setToastOnClick(View root,final String message){
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showToast2(getActivity(),message);
                }
            });
        }
    }
}
