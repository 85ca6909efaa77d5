/*
 * Binds notice beans into RecyclerView rows for a second notice list with its own row layout and
 * view IDs. Rows are created with the adapter as their click handler. Each bind puts the position
 * in the row's tag, and taps are forwarded with that position to the listener given to
 * setOnItemClickListener. Names and dates are passed straight to setText rather than concatenated
 * into strings.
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
import com.bean.Notice_ke_bean;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.tools.ImageLoader;

import java.util.ArrayList;

public class NoticeKcAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private ArrayList<Notice_ke_bean> notices;
    private ImageLoader imageHelper = ImageLoader.getInstance();
    /**
     * Null until setOnItemClickListener runs; onClick does nothing while it is null.
     */
    private NoticeKcItemClickListener itemClickListener = null;

    public interface NoticeKcItemClickListener {
        public void onItemClick(View v, int position);
    }

    public NoticeKcAdapter(Context context, ArrayList<Notice_ke_bean> notices) {
        this.context = context;
        this.notices = notices;
    }

    class NoticeKcViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView timeText;

        public NoticeKcViewHolder(View v) {
            super(v);
            // Sizes are fixed here once per holder: the title uses getHeightUnit40 and the time
            // uses getHeightUnit45.
            titleText = ((TextView) v.findViewById(R.id.notice_kc_recy_title));
            timeText = (TextView) v.findViewById(R.id.notice_kc_recy_time);
            titleText.setTextSize(ScreenMetrics.getHeightUnit40());
            timeText.setTextSize(ScreenMetrics.getHeightUnit45());
        }
    }

    public NoticeKcViewHolder createNoticeKcViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.notice_kc_adapter, null);
        NoticeKcViewHolder h = new NoticeKcViewHolder(view);
        view.setOnClickListener(this);
        return h;

    }

    public void bindViewHolder(NoticeKcViewHolder holder, int position) {
        try {
            holder.titleText.setText(notices.get(position).getName());
            holder.timeText.setText(notices.get(position).getDates());
            // The left padding is three height units, against two in NoticeAdapter; top and bottom
            // are two units and right is zero.
            holder.titleText.setPadding(ScreenMetrics.getHeightUnit45()*3,ScreenMetrics.getHeightUnit45()*2,0,ScreenMetrics.getHeightUnit45()*2);
        } catch (Resources.NotFoundException e) {

        }
        // Set outside the try, so even when a Resources.NotFoundException from the text or padding
        // calls is swallowed, the row still carries its position and stays clickable.
        holder.itemView.setTag(position);
    }

    public void setOnItemClickListener(NoticeKcItemClickListener l) {
        itemClickListener = l;
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates NoticeKcViewHolder instances.
        bindViewHolder((NoticeKcViewHolder) holder, position);
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // Unboxes the Integer tag from the last bind, which gives the adapter position the row
            // currently displays.
            itemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createNoticeKcViewHolder(parent, viewType);
    }
}
