/*
 * A support-library Fragment that lists CourseAnnouncement entries. The list is set by newInstance
 * before any view exists, or swapped later by updateData. The adapter reads the fragment's field
 * on every call instead of holding a copy, so notifyDataSetChanged is enough to show a new list.
 * The view is inflated in onCreateView and the ListView is wired in onActivityCreated, which
 * relies on rootView already being set. Rows keep their holder in the view tag, so sizing from
 * ScreenMetrics runs once per inflated row, not once per bind.
 */
package com.quarevex;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.state.ScreenMetrics;
import com.domain.CourseAnnouncement;
import com.example.foxconniqdemo.R;

import java.util.List;

/**
 * One tab of the course announcements: the morning classes. AnnouncementFragment1 and
 * AnnouncementFragment2 show the afternoon and evening classes the same way.
 */
public class AnnouncementFragment extends Fragment {
    View rootView;
    ListView listView;
    /**
     * Held per instance, so the three tabs keep their own lists.
     */
    List<CourseAnnouncement> announcements;
    AnnouncementAdapter adapter;

    public static AnnouncementFragment newInstance(List<CourseAnnouncement> announcements) {
        AnnouncementFragment fragment = new AnnouncementFragment();
        // The list is stored straight on the field. The adapter created later in onActivityCreated
        // reads it from there.
        fragment.announcements = announcements;
        return fragment;
    }

    /**
     * Shows the given list, the tab's full list or a search result, in place of the current one.
     */
    public void updateData(List<CourseAnnouncement> announcements) {
        this.announcements = announcements;
        // adapter is null until onActivityCreated. Before then, replacing the field is enough,
        // because the adapter reads it when it is created.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_announcement, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView = (ListView) rootView.findViewById(R.id.lv_announcement);
        adapter = new AnnouncementAdapter();
        listView.setAdapter(adapter);
    }

    class AnnouncementAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView shows nothing instead of throwing.
            return announcements != null ? announcements.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return announcements.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so ids are not stable when updateData swaps the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AnnouncementHolder holder;
            // Only a fresh row is inflated and sized. A recycled row brings its holder back
            // through the tag.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.kecheng_plan_adapter, null);
                holder = new AnnouncementHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (AnnouncementHolder) convertView.getTag();
            }
            // All six fields are set on every bind, because a recycled row still shows the
            // previous entry's text.
            CourseAnnouncement announcement = announcements.get(position);
            holder.titleView.setText(announcement.getCCOURSENAME());
            holder.dateView.setText(announcement.getCDATE());
            holder.timeView.setText(announcement.getCTIME());
            holder.classroomView.setText(announcement.getCLASSROOM());
            holder.teacherView.setText(announcement.getCNAME());
            holder.factoryView.setText(announcement.getCFACTORY());
            return convertView;
        }
    }

    /**
     * Uses the class notice row: a course title over labelled date, time, classroom, lecturer and
     * factory rows; the row's last label pair stays hidden.
     */
    class AnnouncementHolder {
        TextView titleView;
        TextView dateView;
        TextView timeView;
        TextView classroomView;
        TextView teacherView;
        TextView factoryView;

        AnnouncementHolder(View itemView) {
            // The padding is three 45-units on every side: if the unit were 10 px, each side would
            // get 30 px.
            int padding = ScreenMetrics.getHeightUnit45() * 3;
            ((LinearLayout) itemView.findViewById(R.id.kecheng_plan_li1)).setPadding(padding, padding, padding, padding);
            titleView = (TextView) itemView.findViewById(R.id.kecheng_plan_ad_title);
            titleView.setTextSize(ScreenMetrics.getHeightUnit35());
            dateView = label(itemView, R.id.kecheng_plan_sort, R.id.kecheng_plan_sort_name, R.string.dateadd);
            timeView = label(itemView, R.id.kecheng_plan_object, R.id.kecheng_plan_object_code, R.string.timeadd);
            classroomView = label(itemView, R.id.kecheng_plan_time, R.id.kecheng_plan_time_code, R.string.classadd);
            teacherView = label(itemView, R.id.kecheng_plan_learntime, R.id.kecheng_plan_learntime_code, R.string.teadd);
            factoryView = label(itemView, R.id.kecheng_plan_teach, R.id.kecheng_plan_teach_code, R.string.factoryadd);
            // These two views hide the row's sixth label and value pair, which the other five
            // pairs don't use.
            itemView.findViewById(R.id.kecheng_plan_teach_phone).setVisibility(View.GONE);
            itemView.findViewById(R.id.kecheng_plan_teach_phone_code).setVisibility(View.GONE);
        }

        /**
         * Sets a label's text and size, sizes the matching value view, and returns the value view
         * so getView can fill it.
         */
        private TextView label(View itemView, int labelId, int valueId, int labelText) {
            TextView labelView = (TextView) itemView.findViewById(labelId);
            // getString is the fragment's own, so this needs an attached fragment, which holds
            // while the list is building rows.
            labelView.setText(getString(labelText));
            labelView.setTextSize(ScreenMetrics.getHeightUnit50());
            TextView valueView = (TextView) itemView.findViewById(valueId);
            valueView.setTextSize(ScreenMetrics.getHeightUnit50());
            return valueView;
        }
    }
}
