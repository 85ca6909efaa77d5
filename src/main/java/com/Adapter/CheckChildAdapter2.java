/*
 * Shows one row per ClassRecord.ListBean in a RecyclerView, with three text columns for dates,
 * times and classrooms. onCreateViewHolder inflates a row and registers the adapter as its click
 * listener. bindViewHolder fills the texts, scales padding from ScreenMetrics and colors the time
 * and classroom texts by comparing them with status strings. Each bind stores the row position in
 * the item view's tag, which onClick reads back to report the clicked row to clickListener.
 */
package com.Adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.state.ScreenMetrics;
import com.bean.ClassRecord;
import com.example.foxconniqdemo.R;

import java.util.List;

public class CheckChildAdapter2 extends RecyclerView.Adapter implements View.OnClickListener{

    private Context context;
    /**
     * Read on every getItemCount and bind, so each index passed to bindViewHolder must be below
     * its current size.
     */
    private List<ClassRecord.ListBean> items ;

    /**
     * While this stays null, onClick does nothing.
     */
    private CheckChildAdapter2.OnCheckChildClickListener clickListener = null;

    public CheckChildAdapter2(Context context, List<ClassRecord.ListBean> items){
        this.context = context ;
        this.items = items ;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    //对时间、教室有的和无的文字变色
    private  void  highlightStatus(TextView textView){

        //无
        if(textView.getText().toString().equalsIgnoreCase(context.getString(R.string.none_s)) ||
                textView.getText().toString().equalsIgnoreCase(context.getString(R.string.none_course_s)) ||
                textView.getText().toString().equalsIgnoreCase(context.getString(R.string.none_have_later_s)) ||
                textView.getText().toString().equalsIgnoreCase(context.getString(R.string.none_later_s))){

            // Each comparison ignores case and reads the view's current text, so this method must
            // run after setText.
            textView.setTextColor(Color.RED);

        }

        //有
        if(textView.getText().toString().equalsIgnoreCase(context.getString(R.string.none_have_s))){

            // A text that matches none of the five strings keeps the color the view already had.
            textView.setTextColor(-13387778);

        }
    }

    public CheckChildAdapter2.CheckChildHolder createHolder(ViewGroup parent,int viewType){
        // With a null root the inflater drops the layout_* attributes of the row's root, so
        // RecyclerView gives the row its default layout params.
        View v = LayoutInflater.from(context).inflate(R.layout.check_1_child,null);
        CheckChildAdapter2.CheckChildHolder holder = new CheckChildAdapter2.CheckChildHolder(v);
        // A single listener serves all rows; the row is told apart by the tag set in
        // bindViewHolder.
        v.setOnClickListener(this);
        return holder ;
    }

    //填充数据
    public void bindViewHolder(CheckChildAdapter2.CheckChildHolder holder,int posiotion){
        // Only Resources.NotFoundException is caught, which the getString calls in highlightStatus
        // can raise. It skips the rest of the block, but the tag below is still set.
        try {

            holder.datesView.setText(items.get(posiotion).getDATES());
            holder.timesView.setText(items.get(posiotion).getTIMES());
            holder.classroomView.setText(items.get(posiotion).getCLASSROOMS());

            //调整大小
            holder.datesView.setPadding(0, 2 * ScreenMetrics.getHeightUnit45(), 0,
                    2 * ScreenMetrics.getHeightUnit45());
            // Top and bottom padding are twice the 45 height unit in pixels, so a unit of 10 gives
            // 20 px above and below.
            holder.timesView.setPadding(0, 2 * ScreenMetrics.getHeightUnit45(), 0,
                    2 * ScreenMetrics.getHeightUnit45());
            holder.classroomView.setPadding(0, 2 * ScreenMetrics.getHeightUnit45(), 0,
                    2 * ScreenMetrics.getHeightUnit45());

            //高亮显示
            highlightStatus(holder.timesView);
            // The dates column is never passed here, so it keeps its own color.
            highlightStatus(holder.classroomView);

        } catch (Resources.NotFoundException e) { }
        //传入数值
        holder.itemView.setTag(posiotion);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates CheckChildHolder.
        bindViewHolder((CheckChildAdapter2.CheckChildHolder) holder,position);
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null){
            // The tag is the Integer stored by the last bind of this row, unboxed by the cast.
            clickListener.onItemClick(v,(int)v.getTag());
        }
    }

    //监听
    public interface  OnCheckChildClickListener{
        void  onItemClick(View view,int postion);
    }

    class CheckChildHolder extends RecyclerView.ViewHolder{

        private TextView datesView , timesView , classroomView ;

        public CheckChildHolder(View itemView){
            super(itemView);

            datesView = (TextView)itemView.findViewById(R.id.check1_child_t1);
            timesView = (TextView)itemView.findViewById(R.id.check1_child_t2);
            classroomView = (TextView)itemView.findViewById(R.id.check1_child_t3);

            //设置Text Size
            datesView.setTextSize(ScreenMetrics.getHeightUnit45());
            timesView.setTextSize(ScreenMetrics.getHeightUnit45());
            classroomView.setTextSize(ScreenMetrics.getHeightUnit45());
        }

    }

}
