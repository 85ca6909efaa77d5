/*
 * Shows a list of study tasks in which each row counts down to the task's completion time, and
 * subclasses supply the data and the display mode. onCreateView inflates the root, then
 * onActivityCreated takes the list from getTaskList and attaches a TaskAdapter. For each row,
 * getView sizes the views from ScreenMetrics and then binds the title, image, date and a countdown
 * Timer that fires every minute. Every live Timer is kept in the shared timers list and cancelled
 * in onDestroyView. Row clicks are passed to the public listener field when it is set.
 */
package com.quarevex;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.config.ApiUrls;
import com.app.state.ScreenMetrics;
import com.domain.StudyTaskBean;
import com.example.foxconniqdemo.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 学习任务和过期任务基类
 */
public abstract class StudyBaseFragment1 extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null root means the XML root's layout params are not resolved against
        // the container; rootView must be set here because onActivityCreated reads it.
        rootView = inflater.inflate(R.layout.view_study_tasks1,null);
        return rootView;
    }

    /**
     * Runs on every bind, recycled rows included, so sizes and panel visibility are reapplied each
     * time rather than once per row. Values are fractions of screen height; for example, with
     * screenHeight 1920 the date row is 76 px (76.8 truncated), the image is 548 px and the
     * title's top margin is 160 px.
     */
    private void applyItemLayout(TaskAdapter.TaskViewHolder holder){

       holder.time.getLayoutParams().height = (int) (ScreenMetrics.screenHeight * 0.04);
        // 任务完成时间
        holder.time.setTextSize(ScreenMetrics.getHeightUnit45());

        holder.title.setTextSize(ScreenMetrics.getHeightUnit35());
        ((RelativeLayout.LayoutParams)holder.title.getLayoutParams())
                .setMargins(0,(int)(ScreenMetrics.screenHeight / 12),0,0);

        // 学习图片
        holder.image.getLayoutParams().height = (int) (ScreenMetrics.screenHeight / 3.5);

        // IQ课程标签
        holder.course.setTextSize(ScreenMetrics.getHeightUnit65());

        ((RelativeLayout.LayoutParams)holder.times.getLayoutParams())
                .setMargins(0,(int)(ScreenMetrics.screenHeight / 60),0,0);
        holder.hour.setTextSize(ScreenMetrics.getHeightUnit35());
        holder.minute.setTextSize(ScreenMetrics.getHeightUnit35());
        holder.second.setTextSize(ScreenMetrics.getHeightUnit35());

        // The separators get a negative top margin of screenHeight/60 (-32 px at 1920), which
        // pulls them upward; the casts assume their parent is a LinearLayout.
        holder.split1.setTextSize(ScreenMetrics.getHeightUnit35());
        holder.split2.setTextSize(ScreenMetrics.getHeightUnit35());

        ((LinearLayout.LayoutParams)holder.split1.getLayoutParams())
                .setMargins(0,(int)(-ScreenMetrics.screenHeight / 60),0,0);

        ((LinearLayout.LayoutParams)holder.split2.getLayoutParams())
                .setMargins(0,(int)(-ScreenMetrics.screenHeight / 60),0,0);

        holder.hourText.setTextSize(ScreenMetrics.getHeightUnit50());
        holder.secondText.setTextSize(ScreenMetrics.getHeightUnit50());
        holder.minuteText.setTextSize(ScreenMetrics.getHeightUnit50());



        // 结束学习与过期任务通过调整LinearLayout的可见性来区分
        if(isUnfinished() || isEmpty()){
            // 已结束的学习
            holder.finishLayout.setVisibility(View.VISIBLE);
            // Only the empty case below replaces the description's text and background; otherwise
            // finishDesc keeps whatever it already shows.
            holder.times.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams)holder.finishLayout.getLayoutParams())
                    .setMargins(0,(int) (ScreenMetrics.screenHeight / 100),0,0);
            holder.finishDesc.setTextSize(ScreenMetrics.getHeightUnit40());

            if(isEmpty()){
                holder.finishDesc.setText(getString(R.string.task_none));
                holder.finishDesc.setBackgroundResource(R.drawable.btn_disabled01);
            }

        }else{
            // 进行中的学习
            holder.finishLayout.setVisibility(View.GONE);
            // The countdown panel and the finished panel are toggled as a pair, so a recycled row
            // never shows both.
            holder.times.setVisibility(View.VISIBLE);



        }

    }

    // 判断是否要显示以过期或未开始的任务
    public abstract boolean isUnfinished();
    // 判断是否存在未开始的学习
    public abstract boolean isEmpty();
    private View rootView;
    private ListView listView;

    /**
     * Returns milliseconds until completion and is negative once that time has passed; a task due
     * one hour ahead gives 3,600,000.
     */
    public long getRemainingTime(String completionTime){
        // 当前时间
        long currentTimeMillis = new Date().getTime();
        // 任务完成时间
        long completionTimeMillis = DateUtils.getlongTime(completionTime);
        // 算出距离完成时间还有多久
        return  completionTimeMillis - currentTimeMillis;
    }

    /**
     * 显示任务清单
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView = rootView.findViewById(R.id.lv_task);
        List<StudyTaskBean> data = getTaskList();


        // When the subclass returns null, no adapter or click listener is attached and the list
        // stays blank.
        if(data != null){
            TaskAdapter taskAdapter = new TaskAdapter(data);
            this.listView.setAdapter(taskAdapter);
            listView.setOnItemClickListener(itemClickListener);
        }

    }

    /**
     * 调用时由具体的子类提供
     */
    public abstract List getTaskList();

    /**
     * Holds only the most recently created row timer; the timers list is what owns every live one.
     */
    Timer timer ;
    private final List<Timer> timers = new ArrayList<>();

    @Override
    public void onDestroyView() {
        // Cancelling here stops the pending tasks from posting updates to rows of a destroyed
        // view, and clearing the list lets a re-created view start empty.
        for(Timer t : timers){
            t.cancel();
        }
        timers.clear();
        super.onDestroyView();
    }
    class TaskAdapter extends BaseAdapter{
        private List<StudyTaskBean> tasks;

        public TaskAdapter(List<StudyTaskBean> tasks) {
            this.tasks = tasks;
        }

        @Override
        public int getCount() {
            // Assumes a non-null list, which holds because the adapter is only built after the
            // null check in onActivityCreated.
            return tasks.size()  ;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position as an Integer, not the task bean.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // View-holder pattern: the holder is built once per inflated row and recovered from
            // the tag when the row is recycled.
            TaskViewHolder viewHolder = null;
            if(convertView == null){
                convertView = View.inflate(getContext(), R.layout.item_study_tasks_list1, null);
                viewHolder = new TaskViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            else{
                viewHolder = (TaskViewHolder) convertView.getTag();
            }

            applyItemLayout(viewHolder);
            bindTask(viewHolder,position);

            return convertView;
        }

        /**
         * 将任务数据绑定到相应的项上
         */
        private void bindTask(final TaskViewHolder holder, int position) {



            // The remaining time is measured at bind time, so a row rebound after scrolling
            // restarts its countdown from the current clock.
            final long remainingTime = getRemainingTime(tasks.get(position).getCompletionTime());
            // 设置任务的标题
            holder.title.setText(tasks.get(position).getName());
            // 图片路径不含medium时使用medium目录下的图片
            if(tasks.get(position).getPhoto().contains("medium")){
                holder.image.setImageURI(ApiUrls.studyTaskPhotoUrl + tasks.get(position).getPhoto());
            }
            else{
                // For example, a photo value "a.jpg" becomes studyTaskPhotoUrl + "medium/a.jpg".
                holder.image.setImageURI(ApiUrls.studyTaskPhotoUrl + "medium/" + tasks.get(position).getPhoto());
            }
            // Keeps only the text before the first space, so a "yyyy-MM-dd HH:mm:ss" value shows
            // just its date part.
            holder.time.setText(tasks.get(position).getCompletionTime().split(" ")[0]);
            startCountdown(holder,remainingTime);
        }

        /**
         * The recycled row's old timer is cancelled and unregistered first; otherwise two timers
         * would write to the same views.
         */
        private void startCountdown(final TaskViewHolder holder, final long remainingTime){
            if(holder.timer != null){
                holder.timer.cancel();
                timers.remove(holder.timer);
            }
            timer = new Timer();
            holder.timer = timer;
            timers.add(timer);
            // Captures this row's own timer because the shared timer field may be replaced by
            // later binds before a tick runs.
            final Timer rowTimer = timer;
            // Starts at once and repeats every 60 seconds on the Timer's background thread.
            timer.scheduleAtFixedRate(new TimerTask() {
                    final long baseTime = remainingTime;
                    int count = -1;
                @Override
                public void run() {
                    try {
                        // After the fragment is detached, getActivity() returns null, and the
                        // timer is then cancelled.
                        Activity activity = getActivity();
                        if(activity == null){
                            rowTimer.cancel();
                            return;
                        }
                        // Views may only be touched on the main thread, so each tick posts its
                        // update there; count is changed only inside that runnable.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Because count starts at -1 and is post-incremented, a baseTime
                                // of 3,600,000 shows 3,660,000, then 3,600,000, then 3,540,000.
                                // The hour, minute and second views receive the day, hour and
                                // minute parts respectively.
                                long d = baseTime - 1000*60*(count++);
                                // 距离完成时间
                                holder.hour.setText(DateUtils.getday(d));
                                holder.minute.setText(DateUtils.getHour(Long.valueOf(d)));
                                holder.second.setText(DateUtils.getMinute(Long.valueOf(d)));
                            }
                        });
                    } catch (Exception e) {
                        // A failing tick is only logged; the timer keeps its schedule.
                        e.printStackTrace();
                    }
                }
            },0,60*1000);

        }

        /**
         * Besides the row's views, it keeps the timer currently driving that row so startCountdown
         * can cancel it on rebind.
         */
        class TaskViewHolder{

            TextView title;
            SimpleDraweeView image;
            TextView course;
            LinearLayout times;
            TextView hour;
            TextView minute;
            TextView second;
            TextView split1;
            TextView split2;
            TextView hourText;
            TextView secondText;
            TextView minuteText;
            TextView finishDesc;
            LinearLayout finishLayout;
            TextView time;
            Timer timer;
            public TaskViewHolder(View itemView) {
                title =  itemView.findViewById(R.id.tv_item_titel);

                image =  itemView.findViewById(R.id.iv_rouce);
                course =  itemView.findViewById(R.id.tv_kecheng);
                times =  itemView.findViewById(R.id.ll_times);
                hour =  itemView.findViewById(R.id.tv_hour);
                minute =  itemView.findViewById(R.id.tv_minute);
                second =  itemView.findViewById(R.id.tv_second);
                split1 =  itemView.findViewById(R.id.tv_split1);
                split2 =  itemView.findViewById(R.id.tv_split2);
                hourText =  itemView.findViewById(R.id.tv_hourt);
                secondText =  itemView.findViewById(R.id.tv_secondt);
                minuteText =  itemView.findViewById(R.id.tv_minutet);
                finishDesc =  itemView.findViewById(R.id.tv_finshdsc);
                finishLayout =  itemView.findViewById(R.id.ll_finsh);
                time =  itemView.findViewById(R.id.tv_item_time);
            }
        }
    }


    public interface OnTaskClickListener {
        void onTaskClick(int position);
    }

    public OnTaskClickListener listener;

    /**
     * Passes only the position on; with no listener set, clicks are ignored.
     */
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(listener != null) listener.onTaskClick(position);
        }
    };
}
