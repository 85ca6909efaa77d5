/*
 * Shows offline learning items as RecyclerView cells, each with an icon loaded by ImageLoader and
 * a name. Sizes come from ScreenMetrics. The holder sets a first icon height and the title text
 * size, and bindHolder then sets the icon and title heights again on every bind. The adapter is
 * each cell's click listener and forwards the position stored in the cell tag to the optional
 * ThemeC2ItemClickListener.
 */
package com.Adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.state.ScreenMetrics;
import com.bean.Offlinelearn;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.tools.ImageLoader;

import java.util.List;

public class ThemeC2Adapter extends RecyclerView.Adapter
        implements View.OnClickListener {

    private ImageLoader util = ImageLoader.getInstance();
    private ThemeC2ItemClickListener listener = null;

    private int mode;
    private Context context;
    /**
     * Kept by reference; getItemCount and bindHolder read it live.
     */
    private List<Offlinelearn.OfflineLearningsBean> items;
    private boolean checked = false;

    public ThemeC2Adapter(Context context, int mode, List<Offlinelearn.OfflineLearningsBean> items) {
        this.context = context;
        this.mode = mode;
        this.items = items;
    }

    /**
     *
     * Recycler view item click listener interface
     */
    public static interface ThemeC2ItemClickListener {
        void onItemClick(View v, int position);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The tag holds the Integer position set by the last bindHolder for this cell.
            listener.onItemClick(v, ((Integer) v.getTag()).intValue());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ThemeC2ViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent skips the layout root's layout_* attributes.
        View v = LayoutInflater.from(context).inflate(R.layout.theme_cl_c2_adapter, null);
        ThemeC2ViewHolder holder = new ThemeC2ViewHolder(v);
        v.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ThemeC2ViewHolder) holder, position);
    }

    public void bindHolder(ThemeC2ViewHolder holder, int position) {
        // The image load starts outside the try, so it runs even if a later resource lookup fails.
        util.loadImageCropped(context, holder.iconView, items.get(position).getIcon(), true);
        try {
            holder.titleView.setText(items.get(position).getName());
            // Replaces the holder's screenHeight/15 icon height with screenHeight/13; on a 1300 px
            // screen that changes it from 86 px to 100 px.
            holder.iconView.getLayoutParams().height = (int) (ScreenMetrics.screenHeight / 13.0f);
            // Title height fits two lines of unit35 text in pixels: a unit of 10 at density 2
            // gives 40 px.
            holder.titleView.getLayoutParams().height = (int)((ScreenMetrics.getHeightUnit35() * ScreenMetrics.density) * 2);
        } catch (Resources.NotFoundException e) {
        }

        // Set after the try so the click position is stored even if sizing threw.
        holder.itemView.setTag(Integer.valueOf(position));
    }

    class ThemeC2ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView titleView;

        public ThemeC2ViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.c2_imv);
            titleView = (TextView) itemView.findViewById(R.id.c2_tv);
            // Screen height divided by 50 and then by density, truncated to int: 1300 px at
            // density 2 gives a size of 13.
            titleView.setTextSize((int) (ScreenMetrics.screenHeight / 50.0f / ScreenMetrics.density));
            iconView.getLayoutParams().height = (int) (ScreenMetrics.screenHeight / 15.0f);
        }
    }


    @Override
    public int getItemCount() {
        // The items list must be non-null, as its size is read without a check.
        return items.size();
    }

    /**
     * Replaces any earlier listener; passing null turns click forwarding off.
     */
    public void setOnItemClickListener(ThemeC2ItemClickListener listener) {
        this.listener = listener;
    }
}
