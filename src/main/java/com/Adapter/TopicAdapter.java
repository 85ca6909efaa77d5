/*
 * Shows NextBean_D topics in a RecyclerView as image-only rows, each loaded from the server's
 * genre image address. The adapter is every row's click listener: bindHolder tags the row with its
 * position, and onClick passes that position to the registered ItemClickListener.
 */
package com.Adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.app.config.ServerUrls;
import com.app.state.ScreenMetrics;
import com.bean.NextBean_D;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.tools.image.FrescoImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class TopicAdapter extends RecyclerView.Adapter implements View.OnClickListener{
    private boolean enabled = false;
    private ItemClickListener listener = null;
    private Context context;
    private List<NextBean_D> topics;

    public interface ItemClickListener{
        void onItemClick(View view, int position);
    }

    public TopicAdapter(Context context, List<NextBean_D> topics){
        this.context = context;
        this.topics = topics;
    }

    public TopicViewHolder createHolder(ViewGroup parent, int viewType){
        View rootView = LayoutInflater.from(context).inflate(R.layout.list_item_zhuti, null);
        TopicViewHolder viewHolder = new TopicViewHolder(rootView);
        rootView.setOnClickListener(this);
        return viewHolder;
    }

    /**
     * Holds the topic image, which is the only view this adapter binds.
     */
    class TopicViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView image;

        public TopicViewHolder(View itemView){
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.mybasezhuti_imageview);
        }
    }

    public void bindHolder(TopicViewHolder holder, int position){
        // The image is made non-clickable and non-focusable so taps reach the row view, which has
        // the listener.
        holder.image.setClickable(false);
        holder.image.setFocusable(false);
        LinearLayout.LayoutParams linearLinearLayout;

        if(ScreenMetrics.screenHeight/ScreenMetrics.screenWidth < 1.36){
            // Both branches compute the same size. The width is the screen width over 1.8, and the
            // height divides that int width by 16 in integer arithmetic before multiplying by 9.
            // At 1080 px the width is 600, and the height is 600 / 16 = 37, times 9 = 333 rather
            // than 337.5.
            linearLinearLayout = new LinearLayout.LayoutParams((int)(((int)ScreenMetrics.screenWidth) / 1.8),
                    (int)(((int)ScreenMetrics.screenWidth) / 1.8) / 16 * 9);
        }else{
            linearLinearLayout = new LinearLayout.LayoutParams((int)(((int)ScreenMetrics.screenWidth) / 1.8),
                    (int)(((int)ScreenMetrics.screenWidth) / 1.8) / 16 * 9);
        }
        // Side margins are a 45th of the screen width and the top margin an 85th: 24 and 12 px at
        // 1080.
        linearLinearLayout.setMargins((int)(ScreenMetrics.screenWidth / 45.0F), (int)(ScreenMetrics.screenWidth / 85.0F), (int)(ScreenMetrics.screenWidth / 45.0F), 0);
        holder.image.setLayoutParams(linearLinearLayout);
        // The address is genreLargeUrl followed directly by the topic's photo name.
        FrescoImageLoader.loadImage(Uri.parse(ServerUrls.genreLargeUrl+topics.get(position).getPhoto()), holder.image);
        // onClick reads this tag back as the row's position at bind time.
        holder.itemView.setTag(position);
    }

    public void setListener(ItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((TopicViewHolder) viewHolder, i);
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored until setListener is given a listener.
        if (listener != null) {
            listener.onItemClick(view, (int) view.getTag());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }
}
