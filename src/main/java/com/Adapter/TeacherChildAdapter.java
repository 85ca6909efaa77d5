/*
 * Shows the key/value entries of one TeacherBean section as RecyclerView rows, one DataBean per
 * row, with its key and value in two text views. The adapter keeps the list reference it was
 * given. It sizes both text views and their padding from ScreenMetrics when a holder is made, and
 * stores each row's position in its view tag. Clicks go through this adapter's onClick to the
 * listener field when that field is set.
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
import com.bean.TeacherBean;
import com.example.foxconniqdemo.R;

import java.util.List;

public class TeacherChildAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * onClick forwards a click only while this is non-null.
     */
    private TeacherChildItemClickListener listener = null;

    private List<TeacherBean.RootBean.DataBean> data;
    private Context context;

    public TeacherChildAdapter(Context context, List<TeacherBean.RootBean.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    public static interface TeacherChildItemClickListener {
        void onItemClick(View v, int position);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Reads the Integer position that bindHolder put in the row's tag.
            listener.onItemClick(v, ((Integer) v.getTag()).intValue());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public TeacherChildViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.teacher_child_adapter, null);
        TeacherChildViewHolder holder = new TeacherChildViewHolder(v);
        v.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((TeacherChildViewHolder) holder, position);
    }

    public void bindHolder(TeacherChildViewHolder holder, int position) {
        try {
            // Concatenating with "" turns each value into its string form before setText.
            holder.keyView.setText(data.get(position).getKey() + "");
            holder.valueView.setText(data.get(position).getValue() + "");
        } catch (Resources.NotFoundException e) {
        }

        // Stored on every bind because a recycled row shows a different position each time.
        holder.itemView.setTag(Integer.valueOf(position));
    }

    class TeacherChildViewHolder extends RecyclerView.ViewHolder {

        private TextView keyView;
        private TextView valueView;

        public TeacherChildViewHolder(View itemView) {
            super(itemView);
            keyView = (TextView) itemView.findViewById(R.id.teacher_child_recy_key);
            valueView = (TextView) itemView.findViewById(R.id.teacher_child_recy_value);

            keyView.setTextSize(ScreenMetrics.getHeightUnit35());
            valueView.setTextSize(ScreenMetrics.getHeightUnit35());

            int padding = ScreenMetrics.getHeightUnit35();
            // The key gets double padding on its left and the value on its right: with a unit of
            // 10, the key is padded 20,10,0,10 and the value 0,10,20,10 px.
            keyView.setPadding(padding * 2, padding, 0, padding);
            valueView.setPadding(0, padding, padding * 2, padding);
        }
    }


    @Override
    public int getItemCount() {
        // Size of the list passed in, read live rather than copied.
        return data.size();
    }

}
