/*
 * Lists teacher course records, one Teacher_recordBean per RecyclerView row, showing the course
 * name and its hours. Holders set text sizes when created. bindHolder fills the texts, sets the
 * title padding and tags the row with its position. The adapter is the click listener of every row
 * and passes the tagged position to an optional TeacherRecordItemClickListener.
 */
package com.Adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.state.ScreenMetrics;
import com.bean.Teacher_recordBean;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.tools.ImageLoader;

import java.util.ArrayList;

public class TeacherRecordAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private ImageLoader util = ImageLoader.getInstance();
    /**
     * Null by default; clicks are dropped until setOnItemClickListener supplies a listener.
     */
    private TeacherRecordItemClickListener listener = null;

    private ArrayList<Teacher_recordBean> records;
    private Context context;

    public TeacherRecordAdapter(Context context, ArrayList<Teacher_recordBean> records) {
        this.context = context;
        this.records = records;
    }

    public static interface TeacherRecordItemClickListener {
        void onItemClick(View v, int position);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The tag holds the Integer position from the last bind of this row.
            listener.onItemClick(v, ((Integer) v.getTag()).intValue());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public TeacherRecordViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent skips the layout root's layout_* attributes.
        View v = LayoutInflater.from(context).inflate(R.layout.teacher_record_adapter, null);
        TeacherRecordViewHolder holder = new TeacherRecordViewHolder(v);
        v.setOnClickListener(this);
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((TeacherRecordViewHolder) holder, position);
    }

    public void bindHolder(TeacherRecordViewHolder holder, int position) {
        try {
            holder.titleView.setText(records.get(position).getCOURSENAME() + "");
            // Hours get an "H" suffix, e.g. 3 becomes "3H".
            holder.timeView.setText(records.get(position).getCOURSEHOUR() + "H");

            // Padding is applied again on every bind: with a unit45 of 8 px, left is 24 px and top
            // and bottom are 16 px.
            holder.titleView.setPadding(ScreenMetrics.getHeightUnit45()*3,ScreenMetrics.getHeightUnit45()*2,0,ScreenMetrics.getHeightUnit45()*2);
        } catch (Resources.NotFoundException e) {
        }

        // Placed outside the try so the position tag is set even if the text binding throws.
        holder.itemView.setTag(Integer.valueOf(position));
    }

    class TeacherRecordViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView timeView;

        public TeacherRecordViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.teacher_record_recy_title);
            timeView = (TextView) itemView.findViewById(R.id.teacher_record_recy_time);
            titleView.setTextSize(ScreenMetrics.getHeightUnit40());
            timeView.setTextSize(ScreenMetrics.getHeightUnit45());
        }
    }


    @Override
    public int getItemCount() {
        // The records list must be non-null, as its size is read without a check.
        return records.size();
    }

    public void setOnItemClickListener(TeacherRecordItemClickListener listener) {
        this.listener = listener;
    }

}
