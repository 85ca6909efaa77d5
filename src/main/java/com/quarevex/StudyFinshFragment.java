/*
 * Lists finished tasks from the static finishedTasks list, each row showing a title and an image
 * loaded through GlideUtils. onActivityCreated sets itemPadding before attaching the adapter,
 * because applyItemSizes uses it on every bind to size the image. Tapping a row looks up the same
 * list by position and opens StudyTaskDetailActivity with that task as the "data" extra.
 */
package com.quarevex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.config.ApiUrls;
import com.app.state.ScreenMetrics;
import com.domain.StudyTaskBean;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.StudyTaskDetailActivity;
import com.utils.GlideUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 已完结任务Fragment
 */

public class StudyFinshFragment extends Fragment {

    /**
     * Static, so it is shared by all instances of this fragment; the adapter and the click handler
     * both index into it, and a null value gives an empty list.
     */
    private static List<StudyTaskBean> finishedTasks;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.view_study_tasks,null);
        return rootView;
    }

    private View rootView;
    private ListView listView;

    int itemPadding;

    /**
     * The image height is 16:9 of the padded width: with screenWidth 1080 and itemPadding 54,
     * (1080 - 108) * 9 / 16 gives 546 px. The container padding is 21 px horizontally at that
     * width and 19 px vertically when the screen is 1920 tall.
     */
    private void applyItemSizes(FinishedTaskAdapter.FinishedItemHolder holder) {
        holder.image.getLayoutParams().height =
                (int) ((ScreenMetrics.screenWidth - 2 * itemPadding) * 9 / 16.0f);

        int tempPadding = (int)ScreenMetrics.screenWidth / 50;
        int tempPaddingy = (int)ScreenMetrics.screenHeight / 100;
        holder.container.setPadding(tempPadding,tempPaddingy,tempPadding,tempPaddingy);
        holder.title.setTextSize(ScreenMetrics.getHeightUnit40());
        holder.desc.setTextSize(ScreenMetrics.getHeightUnit40());

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView = rootView.findViewById(R.id.lv_task);

        // This must be set before the adapter binds rows; screenWidth is cast to int before
        // dividing, so 1080 gives 54.
        itemPadding =  (int)ScreenMetrics.screenWidth / 20;
        LinearLayout ll = rootView.findViewById(R.id.ll_bg);
        ll.setPadding(itemPadding, 0, itemPadding, 0);


        // The adapter holds the same list reference as finishedTasks, which keeps row positions in
        // step with the click lookup.
        FinishedTaskAdapter taskAdapter = new FinishedTaskAdapter(finishedTasks);
        this.listView.setAdapter(taskAdapter);
        this.listView.setOnItemClickListener(itemClickListener);

    }

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(getContext(), StudyTaskDetailActivity.class);
            StudyTaskBean task = finishedTasks.get(position);
            // The cast throws ClassCastException if the bean is not Serializable.
            intent.putExtra("data", (Serializable) task);
            intent.addCategory("StudyFinshFragment");
            startActivity(intent);
        }
    };

    class FinishedTaskAdapter extends BaseAdapter{
        private List<StudyTaskBean> tasks;

        public FinishedTaskAdapter(List<StudyTaskBean> tasks){
            this.tasks = tasks;
        }

        @Override
        public int getCount() {
            // A null or empty list reports zero rows, so the list renders empty without failing.
            int size = 0;
            if (tasks != null && tasks.size() > 0 ){
                size = tasks.size() ;
            }
            return size;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the task bean.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // View-holder pattern: the holder is built on inflate and read back from the tag on
            // reuse.
            FinishedItemHolder viewHolder = null;
            if (convertView == null){
                convertView = View.inflate(getContext(),R.layout.item_overstudy_tasks_list,null);
                viewHolder = new FinishedItemHolder(convertView);
                convertView.setTag(viewHolder);
            }
            else
                viewHolder = (FinishedItemHolder) convertView.getTag();

            applyItemSizes(viewHolder);
            bindItem(viewHolder,position);
            return convertView;
        }

        /**
         * For example, a photo value "a.jpg" loads studyTaskPhotoUrl + "medium/a.jpg", while a
         * value already containing "medium" is used unchanged.
         */
        private void bindItem(FinishedItemHolder viewHolder, int position) {

            // 图片路径不含medium时使用medium目录下的图片
            viewHolder.title.setText(tasks.get(position).getName());
            if(tasks.get(position).getPhoto().contains("medium")){
                GlideUtils.LoadImage(getContext(),ApiUrls.studyTaskPhotoUrl + tasks.get(position).getPhoto(), viewHolder.image);
            }
            else{
                GlideUtils.LoadImage(getContext(),
                        ApiUrls.studyTaskPhotoUrl + "medium/" + tasks.get(position).getPhoto(), viewHolder.image);
            }
        }

        class FinishedItemHolder{
            TextView title;
            ImageView image;
            TextView desc;
            LinearLayout container;
            public FinishedItemHolder(View itemView) {
                // The row padding is applied once, when the holder is created; applyItemSizes
                // resizes the inner views on every bind.
                itemView.setPadding(0, (int)ScreenMetrics.screenHeight / 50, 0, (int)ScreenMetrics.screenHeight / 100);
                title = itemView.findViewById(R.id.tv_item_desc);
                image = itemView.findViewById(R.id.iv_rouce);
                desc = itemView.findViewById(R.id.tv_item_desc1);
                container = itemView.findViewById(R.id.ll_dec);
            }
        }
    }
}
