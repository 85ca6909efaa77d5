/*
 * Lists course notices from a ClassNotice_Bean in a RecyclerView, one row per element of its data
 * list, and highlights the course name where it matches a search keyword. Each holder sets its
 * four fixed label texts and its ScreenMetrics text sizes once, when it is created. Each bind
 * fills only the title and the four per-row values, then tags the row with its position. Clicks go
 * through onClick to itemClickListener, which is called only when it is not null.
 */
package com.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.state.ScreenMetrics;
import com.bean.ClassNotice_Bean;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.tools.TextHighlightUtil;

@SuppressWarnings("unused")
public class ClassNoticeAdapter extends RecyclerView.Adapter implements View.OnClickListener{

    private Context context = null;
    private ClassNotice_Bean notices=null;
    private ClassNoticeItemClickListener itemClickListener=null;
    /**
     * This keyword is passed with the course name to TextHighlightUtil.highlightMatches on every
     * bind. It is set in the constructor and is not changed anywhere else in this class.
     */
    private String searchKeyword = "";

    public ClassNoticeAdapter(Context context, ClassNotice_Bean notices, String keyword){
        this.context=context;
        this.notices = notices;
        this.searchKeyword = keyword;
    }

    public void bindValues(final ClassNoticeHolder holder, final int position){
        try{
            // Pads the row container by three height units on every side, and does so on each
            // bind.
            holder.container.setPadding(ScreenMetrics.getHeightUnit45()*3,ScreenMetrics.getHeightUnit45()*3,ScreenMetrics.getHeightUnit45()*3,ScreenMetrics.getHeightUnit45()*3);
            // 关键字高亮显示（标题部分）
            holder.titleView.setText(TextHighlightUtil.highlightMatches(-13387778, notices.getData().get(position).getCCOURSENAME(), searchKeyword));
            // Each value view sits under a label set in the holder: sortNameView under dateadd
            // gets CDATE, objectCodeView under timeadd gets CTIME, timeCodeView under classadd
            // gets CLASSROOM, and learnTimeCodeView under teadd gets CNAME.
            holder.sortNameView.setText(notices.getData().get(position).getCDATE());
            holder.objectCodeView.setText(notices.getData().get(position).getCTIME());
            holder.timeCodeView.setText(notices.getData().get(position).getCLASSROOM());
            holder.learnTimeCodeView.setText(notices.getData().get(position).getCNAME());
        }catch(Resources.NotFoundException | NullPointerException e){
        }

        // This is outside the try block, so the row is tagged even when a field or resource
        // throws. A NullPointerException partway through leaves the views set before it with new
        // text and the rest with what the recycled holder last showed.
        holder.itemView.setTag(Integer.valueOf(position));
    }

    public ClassNoticeHolder createHolder(ViewGroup parent, int viewType){
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.kecheng_plan_adapter,null);

        ClassNoticeHolder holder = new ClassNoticeHolder(view);

        view.setOnClickListener(this);

        return holder;
    }

    public interface ClassNoticeItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public int getItemCount(){
        // The item count follows the data list inside the bean and is read fresh on each call.
        return notices.getData().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
        bindValues((ClassNoticeHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        return createHolder(parent,viewType);
    }

    @Override
    public void onClick(View v) {
        if(itemClickListener != null){
            // Reports the position stored at the last bind.
            itemClickListener.onItemClick(v,(int)v.getTag());
        }
    }

    class ClassNoticeHolder extends RecyclerView.ViewHolder{
        private LinearLayout container = null;
        private LinearLayout sizeContainer = null;
        private TextView titleView = null;
        private TextView sortView = null;
        private TextView sortNameView = null;
        private TextView objectView = null;
        private TextView objectCodeView = null;
        private TextView timeView = null;
        private TextView timeCodeView = null;
        private TextView learnTimeView = null;
        private TextView learnTimeCodeView = null;

        @SuppressWarnings("SuspiciousNameCombination")
        public ClassNoticeHolder(View itemView){
            super(itemView);

            container = (LinearLayout)itemView.findViewById(R.id.kecheng_plan_li1);
            sizeContainer = (LinearLayout)itemView.findViewById(R.id.kecheng_plan_size_li2);
            titleView = (TextView)itemView.findViewById(R.id.kecheng_plan_ad_title);
            sortView = (TextView)itemView.findViewById(R.id.kecheng_plan_sort);
            sortNameView = (TextView)itemView.findViewById(R.id.kecheng_plan_sort_name);
            objectView = (TextView)itemView.findViewById(R.id.kecheng_plan_object);
            objectCodeView = (TextView)itemView.findViewById(R.id.kecheng_plan_object_code);
            timeView = (TextView)itemView.findViewById(R.id.kecheng_plan_time);
            timeCodeView = (TextView)itemView.findViewById(R.id.kecheng_plan_time_code);
            learnTimeView = (TextView)itemView.findViewById(R.id.kecheng_plan_learntime);
            learnTimeCodeView = (TextView)itemView.findViewById(R.id.kecheng_plan_learntime_code);

            // The labels come from string resources and are the same for every row, so they are
            // set once here rather than in bindValues.
            sortView.setText(context.getString(R.string.dateadd));
            objectView.setText(context.getString(R.string.timeadd));
            timeView.setText(context.getString(R.string.classadd));
            learnTimeView.setText(context.getString(R.string.teadd));

            // Changes the existing LayoutParams object in place. The holder is not yet attached,
            // so the first layout picks the change up.
            titleView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            // The title uses getHeightUnit35, and the eight label and value views use
            // getHeightUnit50.
            titleView.setTextSize(ScreenMetrics.getHeightUnit35());
            sortView.setTextSize(ScreenMetrics.getHeightUnit50());
            sortNameView.setTextSize(ScreenMetrics.getHeightUnit50());
            objectView.setTextSize(ScreenMetrics.getHeightUnit50());
            objectCodeView.setTextSize(ScreenMetrics.getHeightUnit50());
            timeView.setTextSize(ScreenMetrics.getHeightUnit50());
            timeCodeView.setTextSize(ScreenMetrics.getHeightUnit50());
            learnTimeView.setTextSize(ScreenMetrics.getHeightUnit50());
            learnTimeCodeView.setTextSize(ScreenMetrics.getHeightUnit50());
        }
    }
}
