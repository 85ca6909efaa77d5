/*
 * Shows each image of one room, rooms.get(roomIndex), as a zoomable PhotoView row. bindViewHolder
 * first loads the image with Glide into a SimpleTarget to learn its intrinsic size. When that size
 * arrives and the holder still shows the same position, it loads the same address into the
 * PhotoView and sets the view's width and height from that size. Each bind stores the position in
 * the item view's tag for onClick.
 */
package com.Adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.state.ScreenMetrics;
import com.bean.ClassRoomMap_bean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.tools.ImageLoader;
import uk.co.senab.photoview.PhotoView;

import java.util.ArrayList;

/**
 * 教室实体图
 */

public class ClassRoomMapAdapter extends RecyclerView.Adapter implements View.OnClickListener{

    private ArrayList<ClassRoomMap_bean> rooms;
    /**
     * Chooses which entry of rooms supplies the images. getItemCount and every bind read
     * rooms.get(roomIndex), so this value must index rooms.
     */
    private int roomIndex ; //用来指示当前教室
    private Context context ;
    private ImageLoader toolHelper = ImageLoader.getInstance();

    //监听
    private ClassRoomMapAdapter.OnRoomClickListener clickListener = null;

    //初始化
    public ClassRoomMapAdapter(Context context, ArrayList<ClassRoomMap_bean> rooms, int roomIndex) {
        this.context = context ;
        this.rooms = rooms ;
        this.roomIndex = roomIndex;
    }

    public ClassRoomMapHolder createHolder(ViewGroup parent, int viewType){

        View v = LayoutInflater.from(context).inflate(R.layout.map_classroom_adapter,null);
        ClassRoomMapHolder holder = new ClassRoomMapHolder(v);
        v.setOnClickListener(this);
        return holder;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    //在这里填充数据
    public void bindViewHolder(final ClassRoomMapHolder holder, final int position){
        try {

            // Concatenating with "" turns each data entry into text, so a null entry becomes the
            // string "null"; ad_01 shows while loading and on error.
            Glide.with(context).load(""+rooms.get(roomIndex).getData().get(position))
                    .placeholder(R.drawable.ad_01)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .error(R.drawable.ad_01)
                    .into(new com.bumptech.glide.request.target.SimpleTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                        @Override
                        public void onResourceReady(final com.bumptech.glide.load.resource.drawable.GlideDrawable resource,
                                com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> tran) {
                            // The holder can be recycled for another row before the load finishes.
                            // Sizing it then would apply this image's dimensions to a different
                            // picture.
                            if (holder.getLayoutPosition() != position) {
                                return;
                            }

                            // The second request uses the same address with
                            // DiskCacheStrategy.SOURCE, under which Glide keeps the downloaded
                            // source on disk for reuse.
                            Glide.with(context).load("" + rooms.get(roomIndex).getData().get(position))
                                    .placeholder(R.drawable.ad_01)
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .error(R.drawable.ad_01)
                                    .into(holder.photoView);

                            //图片过宽时,设置它的宽和高
                            if (resource.getIntrinsicWidth() >= (int) ScreenMetrics.getWidth()) {
                                // An image at least as wide as the screen gets a width of
                                // screen/1.1, and its height keeps the aspect ratio. A 1080 px
                                // screen and a 2000×1000 image give width 981 and height 1000 /
                                // (2000 / 981.8) ≈ 490.
                                holder.photoView.getLayoutParams().width = (int) (ScreenMetrics.getWidth() / 1.1);

                                //由于是不规则的宽,需要用比例转换,控制高度
                                holder.photoView.getLayoutParams().height = (int) ((double) resource.getIntrinsicHeight() / ((double) resource.getIntrinsicWidth() / (ScreenMetrics.getWidth() / 1.1)));

                            } else {
                                // A narrower image keeps its intrinsic pixel size.
                                holder.photoView.getLayoutParams().height = resource.getIntrinsicHeight() ;
                                holder.photoView.getLayoutParams().width = resource.getIntrinsicWidth() ;
                            }
                        }
                    });

        }catch ( Resources.NotFoundException| NullPointerException resException){}
        //传入数值
        holder.itemView.setTag(position);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ClassRoomMapAdapter.ClassRoomMapHolder) holder,position);
    }
    @Override
    public int getItemCount() {
        // Counts only the images of the selected room.
        return rooms.get(roomIndex).getData().size();
    }
    @Override
    public void onClick(View v) {

        if (clickListener != null){
            clickListener.onItemClick(v,(int)v.getTag());
        }
    }

    //监听
    public interface  OnRoomClickListener{
        void  onItemClick(View view,int postion);
    }

    class ClassRoomMapHolder extends RecyclerView.ViewHolder{

        private PhotoView photoView ;

        public ClassRoomMapHolder(View itemView) {
            super(itemView);

            photoView = (PhotoView)itemView.findViewById(R.id.map_imv);
        }

    }
}
