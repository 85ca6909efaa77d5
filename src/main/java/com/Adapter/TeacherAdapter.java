/*
 * Binds a list of TeacherBean records to RecyclerView rows that show a class, a time, a sort value
 * and an icon loaded through GlideUtils. Each TeacherBean holds named sections, each with
 * key/value entries. bindHolder scans these by resource-string names to fill the row. Every
 * inflated row uses this adapter as its click listener. bindHolder stores the row's position as
 * the view tag, and onClick passes that position to the listener set through
 * setOnItemClickListener, if there is one.
 */
package com.Adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.state.ScreenMetrics;
import com.bumptech.glide.Glide;
import com.bean.TeacherBean;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.tools.ImageLoader;
import com.utils.GlideUtils;

import java.util.ArrayList;

public class TeacherAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private ImageLoader util = ImageLoader.getInstance();
    /**
     * Null until setOnItemClickListener is called; while it is null, row clicks are ignored.
     */
    private TeacherItemClickListener listener = null;

    /**
     * Kept by reference, not copied; getItemCount and bindHolder read it live, so caller changes
     * appear once the RecyclerView is notified.
     */
    private ArrayList<TeacherBean> teachers;
    private Context context;

    public TeacherAdapter(Context context, ArrayList<TeacherBean> teachers) {
        this.context = context;
        this.teachers = teachers;
    }

    public static interface TeacherItemClickListener {
        void onItemClick(View v, int position);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The tag is the Integer position written by the most recent bindHolder for this row.
            listener.onItemClick(v, ((Integer) v.getTag()).intValue());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public TeacherViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout root's own layout_* attributes are not
        // applied.
        View v = LayoutInflater.from(context).inflate(R.layout.teacher_adapter, null);
        TeacherViewHolder holder = new TeacherViewHolder(v);
        // One listener, this adapter, serves every row; rows are told apart only by their tag.
        v.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((TeacherViewHolder) holder, position);
    }

    /**
     * Section and key names are compared ignoring case against string resources. A section named
     * jszl_s supplies class, time and sort. A section named icon_s supplies the image under the
     * key icon_s. A view whose key is absent is left blank during this bind.
     */
    public void bindHolder(TeacherViewHolder holder, int position) {
        // Holders are reused, so every view is cleared first; otherwise a row without a matching
        // key would keep the text or image of an earlier row.
        holder.classView.setText("");
        holder.timeView.setText("");
        holder.sortView.setText("");
        // Cancels any Glide load still pending for this reused ImageView, so an earlier row's
        // image cannot land after this bind.
        Glide.clear(holder.iconView);
        holder.iconView.setImageDrawable(null);
        try {
            // Every section and entry is scanned without stopping, so when two entries match the
            // same key the last one wins.
            for (int i = 0; i < teachers.get(position).getRoot().size(); i++) {
                if (teachers.get(position).getRoot().get(i).getName().equalsIgnoreCase(context.getString(R.string.jszl_s))) {
                    for (int j = 0; j < teachers.get(position).getRoot().get(i).getData().size(); j++) {
                        if (teachers.get(position).getRoot().get(i).getData().get(j).getKey().equalsIgnoreCase(context.getString(R.string.rzjb_s))) {
                            holder.classView.setText(teachers.get(position).getRoot().get(i).getData().get(j).getValue() + "");
                        }
                        if (teachers.get(position).getRoot().get(i).getData().get(j).getKey().equalsIgnoreCase(context.getString(R.string.rztime))) {
                            String time = teachers.get(position).getRoot().get(i).getData().get(j).getValue();
                            // Only the part before the first space is shown, e.g. "abc def"
                            // becomes "abc"; a value with no space is shown whole.
                            if (time.indexOf(" ") != -1) {
                                holder.timeView.setText(time.substring(0, time.indexOf(" ")) + "");
                            } else {
                                holder.timeView.setText(time + "");
                            }
                        }
                        if (teachers.get(position).getRoot().get(i).getData().get(j).getKey().equalsIgnoreCase(context.getString(R.string.leibian_s))) {
                            holder.sortView.setText(teachers.get(position).getRoot().get(i).getData().get(j).getValue() + "");
                        }
                        // Entries flagged editable are only logged; they change nothing on screen.
                        if (teachers.get(position).getRoot().get(i).getData().get(j).isIsEdit()) {
                            Log.e("isedit:", teachers.get(position).getRoot().get(i).getData().get(j).getKey() + "");
                        }
                    }
                } else if (teachers.get(position).getRoot().get(i).getName().equalsIgnoreCase(context.getString(R.string.icon_s))) {
                    for (int j = 0; j < teachers.get(position).getRoot().get(i).getData().size(); j++) {
                        if (teachers.get(position).getRoot().get(i).getData().get(j).getKey().equalsIgnoreCase(context.getString(R.string.icon_s))) {
                            GlideUtils.LoadImages(context, teachers.get(position).getRoot().get(i).getData().get(j).getValue(), holder.iconView);
                        }
                    }
                }
            }
        } catch (Resources.NotFoundException e) {
        }

        // Set after the try block, so the click position is stored even when a string resource
        // lookup fails partway through.
        holder.itemView.setTag(Integer.valueOf(position));
    }

    /**
     * Looks up its views once so bindHolder can update them without searching the view tree again.
     */
    class TeacherViewHolder extends RecyclerView.ViewHolder {

        private TextView classView;
        private TextView sortView;
        private TextView timeView;
        private ImageView imageView;
        private ImageView iconView;
        private LinearLayout layout;

        public TeacherViewHolder(View itemView) {
            super(itemView);
            classView = (TextView) itemView.findViewById(R.id.teacher_recy_class);
            sortView = (TextView) itemView.findViewById(R.id.teacher_recy_sort);
            timeView = (TextView) itemView.findViewById(R.id.teacher_recy_time);
            imageView = (ImageView) itemView.findViewById(R.id.teacher_recy_imv);
            iconView = (ImageView) itemView.findViewById(R.id.teacher_recy_icon);
            layout = (LinearLayout) itemView.findViewById(R.id.teacher_recy_li1);
            // TextView.setTextSize(float) takes scaled pixels, so the ScreenMetrics units are
            // passed straight through.
            classView.setTextSize(ScreenMetrics.getHeightUnit35());
            sortView.setTextSize(ScreenMetrics.getHeightUnit40());
            timeView.setTextSize(ScreenMetrics.getHeightUnit40());

            // Row height is three times the unit35 size converted to pixels: with a unit of 10 and
            // density 2, the layout is 60 px tall.
            layout.getLayoutParams().height = (int) ((ScreenMetrics.getHeightUnit35() * ScreenMetrics.density) * 3);

            int padding = 12;
            ScreenMetrics.getHeightUnit35();
            // 12 dp of vertical padding on the icon; at density 2 that is 24 px at the top and 24
            // px at the bottom.
            iconView.setPadding(0, (int) (padding * ScreenMetrics.density), 0, (int) (padding * ScreenMetrics.density));
        }
    }


    @Override
    public int getItemCount() {
        // No null check, so the list given to the constructor must not be null.
        return teachers.size();
    }

    public void setOnItemClickListener(TeacherItemClickListener listener) {
        this.listener = listener;
    }

}
