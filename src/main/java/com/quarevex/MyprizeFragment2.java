/*
 * Shows a list of prize entries in a vertical XRecyclerView, or an empty-state text when there are
 * none. newInstance stores a copy of the list in the arguments under "list". onActivityCreated
 * reads it back, turns off pull-to-refresh and load-more, and then either attaches a PrizeAdapter
 * through setupList or reveals the empty view. onCreateView must run first, because
 * onActivityCreated finds its views in the rootView that onCreateView keeps. Row and text sizes
 * are computed from ScreenMetrics, and the button in a row opens LotteryActivity for that entry.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.domain.LottoryBean;
import com.example.foxconniqdemo.LotteryActivity;
import com.example.foxconniqdemo.R;
import com.app.state.ScreenMetrics;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class MyprizeFragment2 extends Fragment {
    /**
     * Each instance keeps its list in its arguments, so a restored instance has it too.
     */
    List<LottoryBean> prizeList;
    View rootView;
    boolean destroyed = false;
    XRecyclerView recyclerView;
    TextView emptyView;

    /**
     * The list must not be null, because the ArrayList copy constructor throws on null. The copy
     * is what puts a Serializable value into the Bundle, and the "list" key must match the one
     * read in onActivityCreated.
     */
    public static MyprizeFragment2 newInstance(List<LottoryBean> list) {
        MyprizeFragment2 fragment2 = new MyprizeFragment2();
        Bundle args = new Bundle();
        args.putSerializable("list", new ArrayList<>(list));
        fragment2.setArguments(args);
        return fragment2;
    }

    /**
     * Binds one PrizeHolder per entry with a single view type; it keeps the list it was given by
     * reference.
     */
    class PrizeAdapter extends RecyclerView.Adapter {
        private List<LottoryBean> items;

        public PrizeAdapter(List<LottoryBean> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because createHolder returns only PrizeHolder instances.
            bindHolder((PrizeHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public PrizeHolder createHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent drops the layout root's own layout params, which is why
            // PrizeHolder sets the row's width and height itself.
            View view = View.inflate(getContext(), R.layout.item_lottry_deholder, null);
            return new PrizeHolder(view);
        }


        /**
         * The name and expiry come from the entry, while the time and description lines are fixed
         * strings. The expiry line is the date from DateUtils.str2Datem followed by the
         * R.string.only text.
         */
        public void bindHolder(PrizeHolder holder, final int position) {
            holder.courseName.setText(items.get(position).getName());
            holder.courseTime.setText(getString(R.string.exam_time));
            holder.courseDesc.setText(getString(R.string.you_have_chance_get_juan));
            holder.expiryText.setText(DateUtils.str2Datem(items.get(position).getExpiryDate()) + getString(R.string.only));
            // The listener captures the position bound now and looks the entry up again when
            // tapped.
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getContext(), LotteryActivity.class);
                    // The entry's serial number goes to LotteryActivity under the extra key
                    // "lotteryid".
                    intent.putExtra("lotteryid", items.get(position).getSerialNumber());
                    startActivity(intent);
                }
            });
        }

        class PrizeHolder extends RecyclerView.ViewHolder {
            View root;
            LinearLayout leftLayout;
            TextView courseName;
            TextView courseTime;
            TextView courseDesc;
            TextView expiryText;
            LinearLayout rightLayout;
            View divider;
            TextView actionButton;


            public PrizeHolder(View root) {
                super(root);
                this.root = root;
                // Full width and a height of a 3.3rd of the screen; e.g. 1920 / 3.3 = 581.8,
                // truncated to 581 px.
                this.root.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ((int) ScreenMetrics.screenHeight / 3.3)));

                // The left padding is a ninth of the screen width, e.g. 1080 / 9 = 120 px.
                leftLayout = (LinearLayout) root.findViewById(R.id.ll_lottry_left);
                leftLayout.setPadding((int) (ScreenMetrics.screenWidth / 9f), 0, 0, 0);

                courseName = (TextView) root.findViewById(R.id.tv_lottry_corse_name);
                courseName.setTextSize(ScreenMetrics.getHeightUnit35());

                courseTime = (TextView) root.findViewById(R.id.tv_lottry_corse_time);
                courseTime.setTextSize(ScreenMetrics.getHeightUnit40());
                // The cast applies before the division, so this is integer math: on a 1920 px
                // screen, 1920 / 40 = 48 px above and 1920 / 25 = 76 px below.
                courseTime.setPadding(0, (int) ScreenMetrics.screenHeight / 40, 0, (int) ScreenMetrics.screenHeight / 25);

                courseDesc = (TextView) root.findViewById(R.id.tv_lottry_desc);
                courseDesc.setTextSize(ScreenMetrics.getHeightUnit55());

                rightLayout = (LinearLayout) root.findViewById(R.id.ll_lottry_right);

                divider = (View) root.findViewById(R.id.v_lottry_dv);
                // The divider is 1 px wide, and its height is screenHeight * 10 / 55 in integer
                // math, e.g. 19200 / 55 = 349 px.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(1, (int) ScreenMetrics.screenHeight * 10 / 55);
                divider.setLayoutParams(layoutParams);

                actionButton = (TextView) root.findViewById(R.id.tv_co_bt);
                // The button is made square at a seventh of the screen width on both sides, e.g.
                // 1080 / 7 = 154 px; the existing params are edited in place rather than replaced.
                actionButton.getLayoutParams().width = (int) (ScreenMetrics.screenWidth / 7f);
                actionButton.getLayoutParams().height = (int) (ScreenMetrics.screenWidth / 7f);
                actionButton.setTextSize(ScreenMetrics.getHeightUnit20());

                expiryText = (TextView) root.findViewById(R.id.tv_lottry_jz_time);
                expiryText.setTextSize(ScreenMetrics.getHeightUnit50());
            }
        }

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is inflated only on the first call and returned again afterwards, so later view
        // creations reuse the same view objects.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_lottory, null);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        this.destroyed = true;
        super.onDestroy();
    }

    /**
     * Creates a fresh adapter over the given list, paired with a vertical, non-reversed layout
     * manager.
     */
    private void setupList(List<LottoryBean> prizeList) {
        PrizeAdapter adapter = new PrizeAdapter(prizeList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reads back the ArrayList that newInstance stored under the same key; the cast to List is
        // unchecked.
        prizeList = (List<LottoryBean>) getArguments().getSerializable("list");

        recyclerView = (XRecyclerView) rootView.findViewById(R.id.rv_list);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        this.emptyView = (TextView) rootView.findViewById(R.id.tv_learning_record);
        // The empty text sits a fifth of the screen height down, e.g. 1920 / 5 = 384 px.
        emptyView.setPadding(0, (int) (ScreenMetrics.screenHeight / 5f), 0, 0);
        emptyView.setTextSize(ScreenMetrics.getHeightUnit50());

        // A null or empty list sets no adapter at all. The empty view is only ever made visible
        // here, so when there are entries its visibility stays as the layout declares it.
        if (prizeList != null && prizeList.size() > 0) {
            setupList(prizeList);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }

    }
}
