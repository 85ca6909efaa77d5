/*
 * Shows one card per ClassRecord with a circular head icon, a course title that highlights
 * highlightKeyword, the teacher name, hours, assistant, phone, time and classroom.
 * ClassRecordHolder looks up the views once, fills the fixed label texts, and sets text sizes and
 * one row height from ScreenMetrics. bindViewHolder then fills the per-record values and scales
 * padding. Each bind writes the position into the item view's tag, and onClick hands that position
 * to the listener set through setOnItemClickListener.
 */
package com.Adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.state.ScreenMetrics;
import com.bean.ClassRecord;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.tools.ImageLoader;
import com.example.foxconniqdemo.tools.TextHighlightUtil;
import com.utils.GlideUtils;

import java.util.ArrayList;

/**
 * 课表课程记录
 */

public class ClassRecordAdapter extends RecyclerView.Adapter implements View.OnClickListener{

    /**
     * Indexed by adapter position in every bind and sized by getItemCount.
     */
    private ArrayList<ClassRecord> records ;
    private Context context ;
    private ImageLoader toolHelper = ImageLoader.getInstance();

    //监听
    private OnRecordClickListener clickListener = null;

    /**
     * Replaced by the constructor argument and passed unchanged to TextHighlightUtil on every
     * bind.
     */
    private String highlightKeyword = "";

    //初始化
    public ClassRecordAdapter(Context context, ArrayList<ClassRecord> records, String highlightKeyword) {
        this.context = context ;
        this.records = records ;
        this.highlightKeyword = highlightKeyword;
    }

    public ClassRecordHolder createHolder(ViewGroup parent, int viewType){

        // Inflating with a null root drops the row root's layout_* attributes, so RecyclerView
        // supplies default layout params.
        View v = LayoutInflater.from(context).inflate(R.layout.kaike_adapter,null);
        ClassRecordHolder holder = new ClassRecordHolder(v);
        // A single listener serves all rows; the row is told apart by the tag set in
        // bindViewHolder.
        v.setOnClickListener(this);
        return holder;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    //在这里填充数据
    public void bindViewHolder(final ClassRecordHolder holder, int position){
        // Only Resources.NotFoundException is caught. When it is thrown, the remaining fields keep
        // what an earlier bind put in this holder, and the tag is still set. Container padding is
        // 3 times the 45 unit on each side and title padding is 1.5 times it, cast to int, so a
        // unit of 9 gives 27 px and 13 px.
        try {
            //container 大小调整
            holder.itemContainer.setPadding(3 * ScreenMetrics.getHeightUnit45(), 3 * ScreenMetrics.getHeightUnit45(),
                    3 * ScreenMetrics.getHeightUnit45(), 3 * ScreenMetrics.getHeightUnit45());

            //标题上下间距调整
            holder.titleView.setPadding(0, (int) (1.5 * ScreenMetrics.getHeightUnit45()), 0, (int) (1.5 * ScreenMetrics.getHeightUnit45()));

            GlideUtils.LoadCircleBitmapImages(context, holder.headIcon, records.get(position).getHEADICON());

            // This plain title is replaced below by the highlighted text. That text is built from
            // "" plus the course name, so a null name becomes the string "null" rather than null.
            holder.titleView.setText(records.get(position).getCCOURSENAME());

            //关键字高亮显示
            holder.titleView.setText(TextHighlightUtil.highlightMatches(-13387778,
                    "" + records.get(position).getCCOURSENAME(), highlightKeyword));

            holder.nameView.setText(records.get(position).getTRUENAME());

            // hoursView shows the record's HOURS value.
            holder.hoursView.setText(records.get(position).getHOURS());
            holder.assistantView.setText(records.get(position).getJSXM());
            holder.phoneView.setText(records.get(position).getPHONE());
            holder.timeView.setText(records.get(position).getCTIME());
            holder.siteView.setText(records.get(position).getCLASSROOM());

        } catch (Resources.NotFoundException resException) {
        }
        //传入数值
        holder.itemView.setTag(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ClassRecordHolder.
        bindViewHolder((ClassRecordHolder) holder,position);
    }
    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * Until this is called, clicks on rows are ignored.
     */
    public void setOnItemClickListener(OnRecordClickListener listener){
        this.clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null){
            // Unboxes the Integer tag from the row's latest bind.
            clickListener.onItemClick(v,(int)v.getTag());
        }
    }

    //监听
    public interface  OnRecordClickListener{
        void  onItemClick(View view,int postion);
    }

    /**
     * An inner, non-static class, because its constructor reads the outer adapter's context for
     * the label strings.
     */
    class ClassRecordHolder extends RecyclerView.ViewHolder {

        private LinearLayout itemContainer ;
        private LinearLayout sizeLayoutTwo ;
        private LinearLayout sizeLayoutOne ;
        private ImageView headIcon;
        private TextView  titleView , nameView , hoursView , assistantView , phoneView , timeView , siteView ;
        private TextView assistantLabel,phoneLabel , timeLabel , siteLabel ;

        private ImageView clickIcon ;

        /**
         * Runs once per created view, so label texts, text sizes and the height of sizeLayoutOne
         * are not redone on rebind. That height is heightUnit35 times 3 times density in pixels,
         * so a unit of 12 at density 2 gives 72 px.
         */
        public ClassRecordHolder(View itemView) {
            super(itemView);

            itemContainer = (LinearLayout)itemView.findViewById(R.id.kaike_li1);
            sizeLayoutTwo = (LinearLayout)itemView.findViewById(R.id.kaike_size_li2);
            sizeLayoutOne = (LinearLayout)itemView.findViewById(R.id.kaike_size_li1);

            titleView = (TextView)itemView.findViewById(R.id.kaike_ad_title);

            nameView = (TextView)itemView.findViewById(R.id.kaike_name);
            hoursView = (TextView)itemView.findViewById(R.id.kaike_keshi);
            headIcon = (ImageView)itemView.findViewById(R.id.kaike_head);
            assistantLabel = (TextView)itemView.findViewById(R.id.kaike_ass);
            assistantView = (TextView)itemView.findViewById(R.id.kaike_ass_name);
            phoneLabel = (TextView)itemView.findViewById(R.id.kaike_phone);
            phoneView = (TextView)itemView.findViewById(R.id.kaike_phone_code);
            timeLabel = (TextView)itemView.findViewById(R.id.kaike_time);
            timeView = (TextView)itemView.findViewById(R.id.kaike_time_code);
            siteLabel = (TextView)itemView.findViewById(R.id.kaike_site);
            siteView = (TextView)itemView.findViewById(R.id.kaike_site_code);

            clickIcon = (ImageView)itemView.findViewById(R.id.kaike_click);

            //初始化数值
            assistantLabel.setText(context.getString(R.string.kechengzj));
            phoneLabel.setText(context.getString(R.string.relphone));
            timeLabel.setText(context.getString(R.string.timeadd));
            siteLabel.setText(context.getString(R.string.locationadd));

            //LinearLayout 高度调整
            sizeLayoutOne.getLayoutParams().height = (int) (ScreenMetrics.getHeightUnit35() * 3 * ScreenMetrics.density);

            //设置Text Size
            titleView.setTextSize(ScreenMetrics.getHeightUnit35());

            // Name and hours use the 45 unit. The label and value pairs below all use the 50
            // unit, so each pair matches.
            nameView.setTextSize(ScreenMetrics.getHeightUnit45());
            // setTextSize uses its default scaled-pixel unit, so the height units are read as sp
            // here but as px in the padding calls of bindViewHolder.
            hoursView.setTextSize(ScreenMetrics.getHeightUnit45());
            assistantLabel.setTextSize(ScreenMetrics.getHeightUnit50());
            assistantView.setTextSize(ScreenMetrics.getHeightUnit50());
            phoneLabel.setTextSize(ScreenMetrics.getHeightUnit50());
            phoneView.setTextSize(ScreenMetrics.getHeightUnit50());
            timeLabel.setTextSize(ScreenMetrics.getHeightUnit50());
            timeView.setTextSize(ScreenMetrics.getHeightUnit50());
            siteLabel.setTextSize(ScreenMetrics.getHeightUnit50());
            siteView.setTextSize(ScreenMetrics.getHeightUnit50());
        }
    }
}
