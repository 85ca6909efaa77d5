/*
 * Shows one card per Kecheng_plan_bean with course name, type, training target, months, hours,
 * assistant and phone. KechengPlanHolder finds the views once, sets the label texts with a ":\t"
 * suffix and scales text sizes from ScreenMetrics. bindViewHolder fills the values, joining the
 * month list with joinMonths. Each bind writes the position into the item view's tag, and onClick
 * passes it to the listener set through setOnPlanClickListener.
 */
package com.Adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.state.ScreenMetrics;
import com.bean.Kecheng_plan_bean;
import com.example.foxconniqdemo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 教学课程规划
 */

public class KechengPlanAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Indexed by position on every bind and sized by getItemCount.
     */
    private ArrayList<Kecheng_plan_bean> plans;
    private Context context;

    //监听
    private KechengPlanAdapter.OnPlanClickListener clickListener = null;

    /**
     * While no listener is set, row clicks do nothing.
     */
    public void setOnPlanClickListener(KechengPlanAdapter.OnPlanClickListener clickListener) {
        this.clickListener = clickListener;
    }

    //初始化
    public KechengPlanAdapter(Context context, ArrayList<Kecheng_plan_bean> plans) {
        this.context = context;
        this.plans = plans;
    }

    //月份用 "/" 连接,列表为空时返回 null
    private String joinMonths(List<Integer> months) throws NullPointerException {
        // For [3, 6, 9] the first pass sets "3" and later passes append "/6" and "/9", giving
        // "3/6/9"; a single month 5 gives "5". A null element appears as "null".
        String temp = null;
        for (int i = 0; i < months.size(); i++) {
            if (temp == null) {
                temp = "" + months.get(i);
            } else {
                temp += "/" + months.get(i);
            }
        }
        return temp;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public KechengPlanHolder createHolder(ViewGroup parent, int viewType) {
        // With a null root the inflater ignores the layout_* attributes of the row's root, and
        // RecyclerView gives default layout params.
        View v = LayoutInflater.from(context).inflate(R.layout.kecheng_plan_adapter, null);
        KechengPlanHolder holder = new KechengPlanHolder(v);
        // One listener serves every row; the row is found from the tag.
        v.setOnClickListener(this);
        return holder;
    }

    //在这里填充数据
    public void bindViewHolder(KechengPlanHolder holder, int position) {
        // NullPointerException is also caught. A null month list is shown as empty text. Views after the
        // failing call are not set for that row, but the tag below is still set.
        try {
            // Container padding is 3 times the 45 height unit in pixels on every side, so a unit
            // of 10 gives 30 px.
            holder.itemContainer.setPadding(3 * ScreenMetrics.getHeightUnit45(), 3 * ScreenMetrics.getHeightUnit45(),
                    3 * ScreenMetrics.getHeightUnit45(), 3 * ScreenMetrics.getHeightUnit45());
            holder.titleView.setText(plans.get(position).getCCourseName());
            holder.sortView.setText(plans.get(position).getCCourseType());
            holder.objectView.setText(plans.get(position).getCTrainingObject());

            List<Integer> months = plans.get(position).getMonths();
            // The null check keeps joinMonths from being called on a null list.
            String temp = months == null ? null : joinMonths(months);
            holder.timeView.setText(temp);
            // Appends the unit letter, so 16 hours show as "16H".
            holder.learnTimeView.setText(plans.get(position).getCCourseHour() + "H");
            // Concatenating with "" turns the value into a String, so setText receives text
            // whatever the getter's type.
            holder.teachView.setText(plans.get(position).getCZhujiao() + "");
            holder.teachPhoneView.setText(plans.get(position).getCPhone() + "");
        } catch (Resources.NotFoundException | NullPointerException resException) {
        }
        //传入数值
        holder.itemView.setTag(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only makes KechengPlanHolder.
        bindViewHolder((KechengPlanAdapter.KechengPlanHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // An empty plans list shows no rows.
        return plans.size();
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // Unboxes the Integer tag written by the row's last bind.
            clickListener.onItemClick(v, (int) v.getTag());
        }
    }

    //监听
    public interface OnPlanClickListener {
        /**
         * postion is the row's adapter position at its last bind.
         */
        void onItemClick(View view, int postion);
    }

    /**
     * An inner class, so its constructor can read the adapter's context for the label strings; the
     * adapter constructor sets that context before any holder is made.
     */
    class KechengPlanHolder extends RecyclerView.ViewHolder {

        private LinearLayout itemContainer;
        private LinearLayout sizeLayout;

        private TextView titleView, sortLabel, sortView, objectLabel, objectView, timeLabel, timeView, learnTimeLabel,
                learnTimeView, teachLabel, teachView, teachPhoneLabel, teachPhoneView;

        /**
         * Runs once per inflated row, so labels, the title's MATCH_PARENT height and text sizes
         * are not redone on rebind. Text sizes use setTextSize's default sp unit, while the
         * padding in bindViewHolder uses the same height units as pixels.
         */
        public KechengPlanHolder(View itemView) {
            super(itemView);

            itemContainer = (LinearLayout) itemView.findViewById(R.id.kecheng_plan_li1);
            sizeLayout = (LinearLayout) itemView.findViewById(R.id.kecheng_plan_size_li2);

            titleView = (TextView) itemView.findViewById(R.id.kecheng_plan_ad_title);

            sortLabel = (TextView) itemView.findViewById(R.id.kecheng_plan_sort);
            sortView = (TextView) itemView.findViewById(R.id.kecheng_plan_sort_name);

            objectLabel = (TextView) itemView.findViewById(R.id.kecheng_plan_object);
            objectView = (TextView) itemView.findViewById(R.id.kecheng_plan_object_code);

            timeLabel = (TextView) itemView.findViewById(R.id.kecheng_plan_time);
            timeView = (TextView) itemView.findViewById(R.id.kecheng_plan_time_code);

            learnTimeLabel = (TextView) itemView.findViewById(R.id.kecheng_plan_learntime);
            learnTimeView = (TextView) itemView.findViewById(R.id.kecheng_plan_learntime_code);

            teachLabel = (TextView) itemView.findViewById(R.id.kecheng_plan_teach);
            teachView = (TextView) itemView.findViewById(R.id.kecheng_plan_teach_code);

            teachPhoneLabel = (TextView) itemView.findViewById(R.id.kecheng_plan_teach_phone);
            teachPhoneView = (TextView) itemView.findViewById(R.id.kecheng_plan_teach_phone_code);

            //初始化数值
            sortLabel.setText(context.getString(R.string.leibian_s) + ":\t");
            objectLabel.setText(context.getString(R.string.object) + ":\t");
            timeLabel.setText(context.getString(R.string.month) + ":\t");
            learnTimeLabel.setText(context.getString(R.string.learn_hour) + ":\t");
            teachLabel.setText(context.getString(R.string.assistant) + ":\t");
            teachPhoneLabel.setText(context.getString(R.string.phone_s) + ":\t");

            //调整长度
            titleView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

            //设置Text Size
            titleView.setTextSize(ScreenMetrics.getHeightUnit35());

            sortLabel.setTextSize(ScreenMetrics.getHeightUnit50());
            sortView.setTextSize(ScreenMetrics.getHeightUnit50());

            objectLabel.setTextSize(ScreenMetrics.getHeightUnit50());
            objectView.setTextSize(ScreenMetrics.getHeightUnit50());

            timeLabel.setTextSize(ScreenMetrics.getHeightUnit50());
            timeView.setTextSize(ScreenMetrics.getHeightUnit50());

            learnTimeLabel.setTextSize(ScreenMetrics.getHeightUnit50());
            learnTimeView.setTextSize(ScreenMetrics.getHeightUnit50());

            teachLabel.setTextSize(ScreenMetrics.getHeightUnit50());
            teachView.setTextSize(ScreenMetrics.getHeightUnit50());

            teachPhoneLabel.setTextSize(ScreenMetrics.getHeightUnit50());
            teachPhoneView.setTextSize(ScreenMetrics.getHeightUnit50());
        }

    }

}
