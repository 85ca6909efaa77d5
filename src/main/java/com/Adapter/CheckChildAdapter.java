/*
 * Shows a list of Check_offline_child records in a RecyclerView, one row per record, with school
 * time, attend and finish texts. onCreateViewHolder inflates the row, sizes its text from
 * ScreenMetrics and makes the adapter itself the click handler. onBindViewHolder fills the texts,
 * pads them, tints the status texts and stores the position as the row's tag. A click reads that
 * tag back and passes the view and position to the listener given through setItemClickListener, if
 * one is set.
 */
package com.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.state.ScreenMetrics;
import com.bean.Check_offline_child;
import com.example.foxconniqdemo.R;

import java.util.ArrayList;

public class CheckChildAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context = null;
    /**
     * The list is held by reference, and getItemCount reads its size on every call, so changes to
     * it only appear after the RecyclerView is notified.
     */
    private ArrayList<Check_offline_child> checks = null;
    private CheckChildItemClickListener itemClickListener = null;

    public CheckChildAdapter(Context context, ArrayList<Check_offline_child> checks){
        this.context = context;
        this.checks = checks;
    }

    public void setItemClickListener(CheckChildItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    /**
     * 根据状态文本颜色着色
     * @param tv 目标TextView
     */
    private void colorStatusText(TextView tv) {
        // Compares the shown text to string resources, ignoring case. The four "none" variants
        // turn it red and none_have_s gets a fixed ARGB value. Any other text keeps whatever color
        // the view already had.
        String text = tv.getText().toString();
        if (text.equalsIgnoreCase(context.getString(R.string.none_s)) ||
                text.equalsIgnoreCase(context.getString(R.string.none_course_s)) ||
                text.equalsIgnoreCase(context.getString(R.string.none_have_later_s)) ||
                text.equalsIgnoreCase(context.getString(R.string.none_later_s))) {
            tv.setTextColor(Color.RED);
        }
        if (text.equalsIgnoreCase(context.getString(R.string.none_have_s))) {
            tv.setTextColor(-13387778);
        }
    }

    public void bindValues(final CheckChildHolder holder, final int position){
        try{
            holder.schoolTimeView.setText(checks.get(position).getSchooltime());
            holder.attendView.setText(checks.get(position).getAttendclass());
            holder.finishView.setText(checks.get(position).getFinishclass());
            // Each view gets twice the ScreenMetrics height unit as padding above and below and
            // none at the sides, so row height follows the screen metrics.
            holder.schoolTimeView.setPadding(0,ScreenMetrics.getHeightUnit45()*2,0,ScreenMetrics.getHeightUnit45()*2);
            holder.attendView.setPadding(0,ScreenMetrics.getHeightUnit45()*2,0,ScreenMetrics.getHeightUnit45()*2);
            holder.finishView.setPadding(0,ScreenMetrics.getHeightUnit45()*2,0,ScreenMetrics.getHeightUnit45()*2);
            // 根据文本内容着色
            colorStatusText(holder.attendView);
            colorStatusText(holder.finishView);
        }catch(Resources.NotFoundException e){
        }
        // This runs after the try block, so a string resource that throws NotFoundException in
        // colorStatusText still leaves a position for onClick. The position is boxed to an Integer
        // here and unboxed by the cast in onClick.
        holder.itemView.setTag(Integer.valueOf(position));
    }

    public CheckChildHolder createHolder(ViewGroup parent, int viewType){
        // Inflating with a null root means the layout's own root LayoutParams from the XML are not
        // applied to the row.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.check_1_child,null);

        CheckChildHolder holder = new CheckChildHolder(view);

        // One listener, the adapter itself, serves every row; each row is told apart only by its
        // tag.
        view.setOnClickListener(this);

        return holder;
    }

    public interface CheckChildItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public int getItemCount(){
        return checks.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
        bindValues((CheckChildHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        return createHolder(parent,viewType);
    }

    @Override
    public void onClick(View v) {
        if(itemClickListener != null){
            // The position comes from the tag written at the last bind; for example, a row bound
            // at position 3 reports 3.
            itemClickListener.onItemClick(v,(int)v.getTag());
        }
    }

    class CheckChildHolder extends RecyclerView.ViewHolder{
        private TextView schoolTimeView = null;
        private TextView attendView = null;
        private TextView finishView = null;

        public CheckChildHolder(View itemView){
            super(itemView);
            schoolTimeView = (TextView)itemView.findViewById(R.id.check1_child_t1);
            attendView = (TextView)itemView.findViewById(R.id.check1_child_t2);
            finishView = (TextView)itemView.findViewById(R.id.check1_child_t3);
            // Text size is set once per holder rather than on each bind, since it depends only on
            // ScreenMetrics.
            schoolTimeView.setTextSize(ScreenMetrics.getHeightUnit45());
            attendView.setTextSize(ScreenMetrics.getHeightUnit45());
            finishView.setTextSize(ScreenMetrics.getHeightUnit45());
        }
    }
}
