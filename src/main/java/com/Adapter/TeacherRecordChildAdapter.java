/*
 * Shows detailed course records, one Teacher_record_childBean per row, as a block of label/value
 * pairs: course name, date, start-end range, classroom, unit and three scores. Each holder sets
 * its fixed label texts and text sizes once, using the adapter's Context. bindHolder fills only
 * the value views and the outer padding. Every row uses this adapter as its click listener and
 * carries its position in its tag, which onClick hands to the listener field when that field is
 * set.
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
import com.bean.Teacher_record_childBean;
import com.example.foxconniqdemo.R;

import java.util.ArrayList;

public class TeacherRecordChildAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * onClick calls this only when it is non-null.
     */
    private TeacherRecordChildItemClickListener listener = null;

    /**
     * Kept by reference; getItemCount and bindHolder read it live.
     */
    private ArrayList<Teacher_record_childBean> records;
    private Context context;

    public TeacherRecordChildAdapter(Context context, ArrayList<Teacher_record_childBean> records) {
        this.context = context;
        this.records = records;
    }

    public static interface TeacherRecordChildItemClickListener {
        void onItemClick(View v, int position);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Passes the Integer position that bindHolder stored in the row's tag.
            listener.onItemClick(v, ((Integer) v.getTag()).intValue());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public TeacherRecordChildViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent skips the root's layout_* attributes.
        View v = LayoutInflater.from(context).inflate(R.layout.teacher_record_child_adapter, null);
        TeacherRecordChildViewHolder holder = new TeacherRecordChildViewHolder(v);
        // A single listener serves all rows; the tag identifies which row was clicked.
        v.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((TeacherRecordChildViewHolder) holder, position);
    }

    public void bindHolder(TeacherRecordChildViewHolder holder, int position) {
        // Both NotFoundException and NullPointerException are swallowed, so a failure partway
        // through leaves the later value views with whatever a recycled row last showed.
        try {
            // Uniform padding of three unit45 on each side, e.g. a unit45 of 8 gives 24 px all
            // round, applied again on every bind.
            holder.topLayout.setPadding(ScreenMetrics.getHeightUnit45()*3,ScreenMetrics.getHeightUnit45()*3,ScreenMetrics.getHeightUnit45()*3,ScreenMetrics.getHeightUnit45()*3);
            holder.adTitleView.setText(records.get(position).getCCOURSENAME() + "");
            holder.sortNameView.setText(records.get(position).getCDATE() + "");
            // Start and end values are joined by a dash, e.g. A and B show as "A-B".
            holder.objectCodeView.setText(records.get(position).getCSDATE() + "" + "-" + records.get(position).getCEDATE() + "");
            holder.timeCodeView.setText(records.get(position).getCLASSROOMUNION() + "");
            holder.learnTimeCodeView.setText(records.get(position).getKKDW() + "");

            // Scores become text by string concatenation, so each value prints in its string form.
            holder.stuScoreCodeView.setText(records.get(position).getSTUAVG()+"");
            holder.teaScoreCodeView.setText(records.get(position).getASSAVG()+"");
            holder.sumScoreCodeView.setText(records.get(position).getTOTAL()+"");
        } catch (Resources.NotFoundException e) {
        }catch (NullPointerException e2){}

        // Runs after the try, so the position tag is set even when binding threw.
        holder.itemView.setTag(Integer.valueOf(position));
    }

    /**
     * Inner class: its constructor reads the outer adapter's context, so holders can only be
     * created through an adapter instance.
     */
    class TeacherRecordChildViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout topLayout, sizeLayout;
        private TextView adTitleView, sortView, sortNameView, objectView, objectCodeView, timeView, timeCodeView, learnTimeView, learnTimeCodeView, stuScoreView, stuScoreCodeView, teaScoreView, teaScoreCodeView, sumScoreView, sumScoreCodeView;

        public TeacherRecordChildViewHolder(View itemView) {
            super(itemView);
            topLayout = (LinearLayout) itemView.findViewById(R.id.teacher_record_child_li1);
            sizeLayout = (LinearLayout) itemView.findViewById(R.id.teacher_record_child_size_li2);
            adTitleView = (TextView) itemView.findViewById(R.id.teacher_record_child_ad_title);
            sortView = (TextView) itemView.findViewById(R.id.teacher_record_child_sort);
            sortNameView = (TextView) itemView.findViewById(R.id.teacher_record_child_sort_name);
            objectView = (TextView) itemView.findViewById(R.id.teacher_record_child_object);
            objectCodeView = (TextView) itemView.findViewById(R.id.teacher_record_child_object_code);
            timeView = (TextView) itemView.findViewById(R.id.teacher_record_child_time);
            timeCodeView = (TextView) itemView.findViewById(R.id.teacher_record_child_time_code);
            learnTimeView = (TextView) itemView.findViewById(R.id.teacher_record_child_learntime);
            learnTimeCodeView = (TextView) itemView.findViewById(R.id.teacher_record_child_learntime_code);
            stuScoreView = (TextView) itemView.findViewById(R.id.teacher_record_child_stuscore);
            stuScoreCodeView = (TextView) itemView.findViewById(R.id.teacher_record_child_stuscore_code);
            teaScoreView = (TextView) itemView.findViewById(R.id.teacher_record_child_teascore);
            teaScoreCodeView = (TextView) itemView.findViewById(R.id.teacher_record_child_teascore_code);
            sumScoreView = (TextView) itemView.findViewById(R.id.teacher_record_child_sumscore);
            sumScoreCodeView = (TextView) itemView.findViewById(R.id.teacher_record_child_sumscore_code);



            // Labels are the same for every row, so they are set once per holder here rather than
            // on each bind; each ends with a colon and a tab before its value view.
            sortView.setText(context.getString(R.string.course_date)+":\t");
            objectView.setText(context.getString(R.string.school_time)+":\t");
            timeView.setText(context.getString(R.string.course_location)+":\t");
            learnTimeView.setText(context.getString(R.string.course_unit)+":\t");
            stuScoreView.setText(context.getString(R.string.stu_fen)+":\t");
            teaScoreView.setText(context.getString(R.string.assistant_fen)+":\t");
            sumScoreView.setText(context.getString(R.string.sum_fen)+":\t");

            // The LayoutParams object is edited in place, which takes effect without requestLayout
            // because the view has not been laid out yet.
            adTitleView.getLayoutParams().height =  ViewGroup.LayoutParams.MATCH_PARENT;
            // The title uses unit35 and every label and value view uses unit50, all as scaled
            // pixels for setTextSize.
            adTitleView.setTextSize(ScreenMetrics.getHeightUnit35());
            sortView.setTextSize(ScreenMetrics.getHeightUnit50());
            sortNameView.setTextSize(ScreenMetrics.getHeightUnit50());
            objectView.setTextSize(ScreenMetrics.getHeightUnit50());
            objectCodeView.setTextSize(ScreenMetrics.getHeightUnit50());
            timeView.setTextSize(ScreenMetrics.getHeightUnit50());
            timeCodeView.setTextSize(ScreenMetrics.getHeightUnit50());
            learnTimeView.setTextSize(ScreenMetrics.getHeightUnit50());
            learnTimeCodeView.setTextSize(ScreenMetrics.getHeightUnit50());
            stuScoreView.setTextSize(ScreenMetrics.getHeightUnit50());
            stuScoreCodeView.setTextSize(ScreenMetrics.getHeightUnit50());
            teaScoreView.setTextSize(ScreenMetrics.getHeightUnit50());
            teaScoreCodeView.setTextSize(ScreenMetrics.getHeightUnit50());
            sumScoreView.setTextSize(ScreenMetrics.getHeightUnit50());
            sumScoreCodeView.setTextSize(ScreenMetrics.getHeightUnit50());
        }
    }


    @Override
    public int getItemCount() {
        // The records list must be non-null, since its size is read without a check.
        return records.size();
    }

}
