/*
 * Binds a list of notice beans into RecyclerView rows that show a name and a date, and reports row
 * taps to an optional listener. onCreateViewHolder inflates the row and registers the adapter
 * itself as the row's click handler. onBindViewHolder fills the texts and stores the row's
 * position as the view's tag. onClick reads that tag back and passes it, with the view, to the
 * listener given to setOnItemClickListener.
 */
package com.Adapter;

import android.content.Context;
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

public class NoticeAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private ArrayList<Notice_ke_bean> notices;
    private ImageLoader imageHelper = ImageLoader.getInstance();
    /**
     * Stays null until setOnItemClickListener is called; onClick ignores taps while it is null.
     */
    private NoticeItemClickListener itemClickListener = null;

    public interface NoticeItemClickListener {
        public void onItemClick(View v, int position);
    }

    public NoticeAdapter(Context context, ArrayList<Notice_ke_bean> notices) {
        this.context = context;
        this.notices = notices;
    }

    class NoticeViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView timeText;

        public NoticeViewHolder(View v) {
            super(v);
            titleText = ((TextView) v.findViewById(R.id.notice_item_content));
            timeText = (TextView) v.findViewById(R.id.notice_item_time);
            // Text sizes are set once per holder from ScreenMetrics, so recycled rows keep them
            // without resetting them in bind.
            titleText.setTextSize(ScreenMetrics.getHeightUnit40());
            timeText.setTextSize(ScreenMetrics.getHeightUnit45());
        }
    }

    public NoticeViewHolder createNoticeViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.notice_adapter, null);
        NoticeViewHolder h = new NoticeViewHolder(view);
        view.setOnClickListener(this);
        return h;

    }

    public void bindViewHolder(NoticeViewHolder holder, int position) {
        // Padding is scaled from one height unit: left, top and bottom are each twice
        // getHeightUnit45, and right is zero.
        holder.titleText.setPadding(ScreenMetrics.getHeightUnit45()*2,ScreenMetrics.getHeightUnit45()*2,0,ScreenMetrics.getHeightUnit45()*2);
        // Concatenating with an empty string turns any value into text, and a null value shows as
        // the word null.
        holder.titleText.setText("" + notices.get(position).getName());
        holder.timeText.setText("" + notices.get(position).getDates());
        // The tag is rewritten on every bind, so a recycled view reports the position it now
        // shows, not the one it was created for.
        holder.itemView.setTag(position);
    }

    public void setOnItemClickListener(NoticeItemClickListener l) {
        itemClickListener = l;
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((NoticeViewHolder) holder, position);
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // The tag holds the Integer set in bindViewHolder and is unboxed here, so a click only
            // works on a row that has been bound.
            itemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createNoticeViewHolder(parent, viewType);
    }
}
