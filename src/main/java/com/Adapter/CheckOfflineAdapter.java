/*
 * Lists Check_offline records in a RecyclerView, one row per course, with a title, a status text
 * and an icon. Holders are inflated from check_1 with ScreenMetrics text sizes, and the adapter
 * serves as their click handler. Binding sets the course name, pads the three views and colors the
 * status by comparing it to the normal_s string. Clicks pass the position tagged at bind time to
 * the listener from setItemClickListener when one is set.
 */
package com.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.state.ScreenMetrics;
import com.bean.Check_offline;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.tools.ConfigHelper;

import java.util.ArrayList;

public class CheckOfflineAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context = null;
    private ArrayList<Check_offline> checks = null;
    private ConfigHelper configHelper = ConfigHelper.getInstance();
    private CheckOfflineItemClickListener itemClickListener = null;

    public CheckOfflineAdapter(Context context, ArrayList<Check_offline> checks){
        this.context = context;
        this.checks = checks;
    }

    public void bindValues(final CheckOfflineHolder holder, final int position){
        try{
            holder.titleView.setText(checks.get(position).getCCOURSENAME());
            // The title gets three height units of left padding plus two above and below;
            // stateView and iconView get only the two units above and below.
            holder.titleView.setPadding(ScreenMetrics.getHeightUnit45()*3,ScreenMetrics.getHeightUnit45()*2,0,ScreenMetrics.getHeightUnit45()*2);
            holder.stateView.setPadding(0,ScreenMetrics.getHeightUnit45()*2,0,ScreenMetrics.getHeightUnit45()*2);
            holder.iconView.setPadding(0,ScreenMetrics.getHeightUnit45()*2,0,ScreenMetrics.getHeightUnit45()*2);
            // The color is chosen before setText and is set in both branches, so a recycled row
            // never keeps the previous record's color. A status equal to normal_s, ignoring case,
            // takes the first value, and every other status takes the second.
            if(checks.get(position).getCINFO().equalsIgnoreCase(context.getString(R.string.normal_s))){
                holder.stateView.setTextColor(-15790321);
            }else{
                holder.stateView.setTextColor(-1048576);
            }
            holder.stateView.setText(checks.get(position).getCINFO());
        }catch(Resources.NotFoundException e){
        }
        // Set after the try block, so the tag is written even when a string resource lookup throws
        // NotFoundException.
        holder.itemView.setTag(Integer.valueOf(position));
    }

    public CheckOfflineHolder createHolder(ViewGroup parent, int viewType){
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.check_1,null);

        CheckOfflineHolder holder = new CheckOfflineHolder(view);

        view.setOnClickListener(this);

        return holder;
    }

    public interface CheckOfflineItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public int getItemCount(){
        return checks.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
        bindValues((CheckOfflineHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        return createHolder(parent,viewType);
    }

    public void setItemClickListener(CheckOfflineItemClickListener listener){
        this.itemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if(itemClickListener != null){
            // Unboxes the Integer tag written in bindValues; a row bound at position 2 reports 2.
            itemClickListener.onItemClick(v,(int)v.getTag());
        }
    }

    class CheckOfflineHolder extends RecyclerView.ViewHolder{
        private TextView titleView = null;
        private TextView stateView = null;
        private ImageView iconView = null;

        public CheckOfflineHolder(View itemView){
            super(itemView);
            titleView = (TextView)itemView.findViewById(R.id.check_recy_title);
            stateView = (TextView)itemView.findViewById(R.id.check_recy_state);
            iconView =(ImageView)itemView.findViewById(R.id.check_recy_imv);
            titleView.setTextSize(ScreenMetrics.getHeightUnit45());
            // iconView gets no text size; only the two TextViews are scaled with ScreenMetrics.
            stateView.setTextSize(ScreenMetrics.getHeightUnit45());
        }
    }
}
