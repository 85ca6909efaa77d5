/*
 * Binds a course outline to an ExpandableListView. Each group title heads one inner list of
 * Kecheng_play_index entries, and each child row shows the entry's name, a type icon and a status
 * line. Row state comes from the global AppState: groupIndex and childIndex pick the highlighted
 * entry, and the finish list of selectedCourse decides which entries read as learned. getChildView
 * builds the status line in stages, and each later stage overwrites or hides what an earlier one
 * wrote, so their order matters. Child rows are recycled through a holder kept in the view tag,
 * while group headers are inflated anew on each call.
 */
package com.Adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.state.AppState;
import com.app.state.ScreenMetrics;
import com.bean.Kecheng_play_index;
import com.example.foxconniqdemo.R;
import com.facebook.drawee.view.SimpleDraweeView;
import fm.jiecao.jcvideoplayer_lib.JCUtils;

import java.util.ArrayList;

public class CoursePlayAdapter extends BaseExpandableListAdapter {
    /**
     * Entry being bound by the latest getChildView call; it is reassigned at the start of each
     * call and read only within that call.
     */
    private Kecheng_play_index current;
    private ExpandableListView listView;
    /**
     * One title per group; its length is the group count, so children needs an inner list for each
     * title.
     */
    private String[] groupTitles;
    private ArrayList<ArrayList<Kecheng_play_index>> children;
    private Context context;

    public CoursePlayAdapter(ExpandableListView parent, final Context context,ArrayList<ArrayList<Kecheng_play_index>> children,
                             String[] groupTitles) {
        listView = parent;
        // A null title array becomes a single group labelled with the outline_title string, so
        // children is then read only at group 0.
        if(groupTitles == null){
            this.groupTitles = new String[1];
            this.groupTitles[0] = context.getString(R.string.outline_title);
        }
        else this.groupTitles = groupTitles;
        this.children = children;
        this.context = context;
    }

    /**
     * Caches the row's subviews so a recycled row skips findViewById; it is created only when a
     * row is first inflated.
     */
    public class ChildViewHolder {
        private TextView titleView;
        private TextView statusView;
        private TextView durationView;
        private ImageView icon;
        private SimpleDraweeView thumbnail;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, final boolean isLastChild, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        current = children.get(groupPosition).get(childPosition);
        ChildViewHolder holder;
        // On first use of a row: look up the subviews, halve the icon and thumbnail scale, apply
        // screen-relative text sizes and a fixed row height, then store the holder in the tag for
        // reuse.
        if (convertView == null) {
            convertView = inflater
                    .inflate(R.layout.fragment2_kecheng_play_gv_adapter, null);
            holder = new ChildViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.fragment2_adapter_tx1);
            holder.statusView = (TextView) convertView.findViewById(R.id.fragment2_adapter_tx2);
            holder.durationView = (TextView) convertView.findViewById(R.id.fragment2_adapter_tx3);
            holder.icon = (ImageView) convertView.findViewById(R.id.fragment2_adapter_sdv1);
            holder.thumbnail = (SimpleDraweeView) convertView.findViewById(R.id.fragment2_adapter_sdv2);
            holder.icon.setScaleX(0.5f);
            holder.icon.setScaleY(0.5f);
            holder.thumbnail.setScaleX(0.5f);
            holder.thumbnail.setScaleY(0.5f);
            holder.titleView.setTextSize(ScreenMetrics.getHeightUnit50());
            holder.statusView.setTextSize(ScreenMetrics.getHeightUnit50());
            holder.durationView.setTextSize(ScreenMetrics.getHeightUnit50());
            convertView.setTag(holder);
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ScreenMetrics.getHeightUnit15()));
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Colour is set in both branches because a recycled row may still carry the highlight of
        // the entry it showed before.
        if (groupPosition == AppState.groupIndex && childPosition == AppState.childIndex) {
            holder.titleView.setTextColor(0xff33b7fe);
        } else {
            holder.titleView.setTextColor(0xff888888);
        }
        holder.titleView.setText(current.getName());
        // Clearing the text and restoring visibility undoes what the previous entry left on a
        // recycled row, since the html branch below may have hidden it.
        holder.statusView.setText("");
        holder.statusView.setVisibility(View.VISIBLE);
        // Videos show their length. The cast binds to getDuration before the multiply, so a
        // duration of 125.7 becomes 125 and is passed to stringForTime as 125000 ms.
        if (current.getDuration() != 0.0 || current.getType().equalsIgnoreCase("mp4")) {
            holder.statusView.setText(JCUtils.stringForTime((int) current.getDuration() * 1000));
        } else {
            // Otherwise a pdf or an entry with a page count shows that count between two localized
            // strings; any other entry keeps an empty status at this point.
            if (current.getPage() != 0||current.getType().equalsIgnoreCase("pdf"))
            {
                holder.statusView.setText(context.getString(R.string.string_photo5) + current.getPage() + context.getString(R.string.page));
            }
        }
        // Type is matched ignoring case, so "pdf" and "PDF" get the same icon; unknown types fall
        // back to date_icon.
        if(current.getType().equalsIgnoreCase("PDF")){
            holder.icon.setImageResource(R.drawable.pdf_default);
        }else if(current.getType().equalsIgnoreCase("html")){
            holder.icon.setImageResource(R.drawable.html_default);
        }else if(current.getType().equalsIgnoreCase("mp4")){
            holder.icon.setImageResource(R.drawable.play_default);
        }else{
            holder.icon.setImageResource(R.drawable.date_icon);
        }

        // When the course-wide finish list holds more than one id, an entry counts as learned only
        // if its ware id appears there, and the loop stops at the first match. Otherwise the
        // entry's own finish flag or its watched share decides.
        if (AppState.selectedCourse.getFinish() != null && AppState.selectedCourse.getFinish().size() > 1)
        {
            boolean isLearned = false;
            for (int i = 0; i < AppState.selectedCourse.getFinish().size(); i++) {
                if (AppState.selectedCourse.getFinish().get(i).equals(current.getWareId())) //不断for循环与选中的当前ID号进行对比，一样才true
                {
                    isLearned = true;
                    break;
                }
            }
            if (isLearned) {
                holder.statusView.setText(context.getString(R.string.has_learned));
            }
        } else {
            if (!current.getFinish().equals("Y")) {
                // Watched share as an integer percent: playtime 100 of duration 120 gives 83,
                // which passes the above-80 test and marks the entry learned.
                if ((int) (current.getPlaytime() / (current.getDuration() * 1.0) * 100) > 80) {
                    holder.statusView.setText(context.getString(R.string.has_learned));
                }
            } else {
                holder.statusView.setText(context.getString(R.string.has_learned));
            }
        }
        // Entries not yet learned show their progress instead once it reaches 1 percent. Playtime
        // 30 of duration 120 shows "25%", replacing the duration or page text set earlier.
        if (!holder.statusView.getText().equals(context.getString(R.string.has_learned)))
        {
            if ((int) (current.getPlaytime() / (current.getDuration() * 1.0) * 100) > 0) {
                holder.statusView.setText((int) (current.getPlaytime() / (current.getDuration() * 1.0) * 100) + "%");
            }
        }

        // Html entries show a status line only when learned; otherwise it is hidden, which is why
        // each bind first makes it visible again.
        if (current.getType().equalsIgnoreCase("html")) {
            if (!holder.statusView.getText().equals(context.getString(R.string.has_learned))) {
                holder.statusView.setVisibility(View.GONE);
            }
        }
        // The thumbnail is given a fixed resource URI and then hidden, so it is not shown in any
        // row.
        holder.thumbnail.setImageURI(Uri.parse("res://drawable/2131230904"));
        holder.thumbnail.setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 when no child data was supplied; otherwise the size of that group's inner
        // list, which must exist for the position.
        if (children != null && children.get(groupPosition).size() >= 0)
            return children.get(groupPosition).size();
        else
            return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupCount() {
        return groupTitles.length;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(context).inflate(R.layout.fragment2_kecheng_play_gv, null);
        convertView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        ImageView iv = (ImageView) convertView.findViewById(R.id.fragment2_kecheng_play);
        TextView tv = (TextView) convertView.findViewById(R.id.fragment2_gridview_title);
        RelativeLayout rl = (RelativeLayout) convertView.findViewById(R.id.fragment2_ri1);
        tv.setTextSize(ScreenMetrics.getHeightUnit40());
        tv.setText(groupTitles[groupPosition]);
        // Title and container are made non-focusable so they do not take focus from the list row,
        // which would keep header taps from reaching the list's group click handling.
        tv.setFocusable(false);
        rl.setFocusable(false);
        // Heights are fractions of the screen height: on a 1920-pixel screen the title is 54 px
        // and its container 60 px.
        tv.getLayoutParams().height = (int) ScreenMetrics.screenHeight / 35;
        rl.getLayoutParams().height = (int) ScreenMetrics.screenHeight / 32;
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
