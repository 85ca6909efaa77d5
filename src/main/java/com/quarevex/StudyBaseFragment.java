/*
 * Shows a list of study tasks supplied by a subclass through getTasks, each row with its title,
 * cover and a remaining-time countdown refreshed once a minute. Subclasses also decide through
 * isGraded and isFailed whether every row shows a finish area instead of the countdown. Rows are
 * recycled through a view holder, and all countdowns run as tasks on one Timer that the fragment
 * cancels in onDestroyView; rebinding a row cancels its previous task first. Row clicks are
 * forwarded by position to taskClickListener when one is set.
 */
package com.quarevex;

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
import com.domain.TestTaskBean;
import com.example.foxconniqdemo.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.utils.DateUtils;

import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class StudyBaseFragment extends Fragment{
    private View rootView;
    ListView taskList;
    /**
     * Shared by every row's countdown; created lazily in startCountdown and cancelled and cleared
     * in onDestroyView.
     */
    Timer refreshTimer;
    public interface TaskClickListener{
        void onTaskSelected(int index);
    }
    /**
     * Set by the host; while null, row clicks do nothing.
     */
    public TaskClickListener taskClickListener;
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(taskClickListener != null){
                taskClickListener.onTaskSelected(position);
            }
        }
    };
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        taskList = (ListView)rootView.findViewById(R.id.lv_task);
        List<TestTaskBean> tasks = getTasks();
        // A null task list leaves the ListView without adapter or click listener.
        if(tasks != null){
            TaskAdapter adapter = new TaskAdapter(tasks);
            taskList.setAdapter(adapter);
            taskList.setOnItemClickListener(itemClickListener);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated anew on each call, so onActivityCreated looks up the list in the current view.
        rootView = inflater.inflate(R.layout.view_study_tasks,null);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops every countdown at once, since all rows share this Timer; clearing it lets a later
        // bind create a new one, as a cancelled Timer cannot take new tasks.
        if(refreshTimer != null){
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }
    public abstract List getTasks();

    public abstract boolean isFailed();
    public abstract boolean isGraded();

    class TaskAdapter extends BaseAdapter{
        private List<TestTaskBean> tasks;
        public TaskAdapter(List<TestTaskBean> tasks){
            this.tasks = tasks;
        }
        @Override
        public int getCount() {
            return tasks.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the task bean.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        /**
         * Schedules a countdown for this holder on the shared refreshTimer, cancelling the
         * holder's previous countdown. It first fires immediately, then every minute.
         */
        private void startCountdown(final TaskViewHolder holder,final long millis){
            if(refreshTimer == null){
                refreshTimer = new Timer();
            }
            // A recycled row still has the task from its previous binding; cancelling it keeps two
            // countdowns from writing to the same views.
            if(holder.countdownTask != null){
                holder.countdownTask.cancel();
            }
            int startMargin = 0;
            TimerTask timerTask = new TimerTask() {
                // Starts at -1 and is read then incremented on the UI thread, so the first stamp
                // is one minute above millis: with millis 3,600,000 the stamps are 3,660,000, then
                // 3,600,000, then 3,540,000.
                int count = -1;
                @Override
                public void run() {
                    try{
                        // Timer runs its tasks on a background thread, so views are updated
                        // through runOnUiThread; once the fragment is detached getActivity returns
                        // null and the exception is caught and printed.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                long stamp = millis - count++*1000*60;
                                holder.dayView.setText(DateUtils.getday(stamp));
                                holder.hourView.setText(DateUtils.getHour(stamp));
                                holder.secondView.setText(DateUtils.getMinute(stamp));
                            }
                        });
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            };
            holder.countdownTask = timerTask;
            // Delay 0 and period 60,000 ms; fixed-rate scheduling keeps ticks tied to the start
            // time even if one runs late.
            refreshTimer.scheduleAtFixedRate(timerTask,startMargin,1000*60);
        }
        private void bindTask(TaskViewHolder holder,int position){
            // millis is negative once the completion time has passed, and each tick keeps lowering
            // it by a minute.
            startCountdown(holder,millisUntil(tasks.get(position).getCompletionTime()));
            holder.titleView.setText(tasks.get(position).getName());
            // Photos whose path already contains "medium" are used as given; others get "medium/"
            // in front, e.g. "x.jpg" becomes examTaskPhotoUrl + "medium/x.jpg".
            if(tasks.get(position).getPhoto().contains("medium")){
                holder.coverView.setImageURI(ApiUrls.examTaskPhotoUrl+tasks.get(position).getPhoto());
            }else{
                holder.coverView.setImageURI(ApiUrls.examTaskPhotoUrl+"medium/"+tasks.get(position).getPhoto());
            }
        }
        /**
         * Views looked up once per inflated row, plus the row's current countdown task.
         */
        class TaskViewHolder{
            TextView titleView;
            SimpleDraweeView coverView;
            TextView courseView;
            LinearLayout timesLayout;
            TextView dayView;
            TextView hourView;
            TextView secondView;
            TextView splitOne;
            TextView splitTwo;
            TextView hourLabel;
            TextView secondLabel;
            TextView minuteLabel;
            TextView finishText;
            LinearLayout finishLayout;
            TimerTask countdownTask;
            public TaskViewHolder(View itemView){
                titleView = (TextView)itemView.findViewById(R.id.tv_item_titel);
                coverView = (SimpleDraweeView)itemView.findViewById(R.id.iv_rouce);
                courseView = (TextView)itemView.findViewById(R.id.tv_kecheng);
                timesLayout = (LinearLayout)itemView.findViewById(R.id.ll_times);
                dayView = (TextView)itemView.findViewById(R.id.tv_hour);
                hourView = (TextView)itemView.findViewById(R.id.tv_minute);
                secondView = (TextView)itemView.findViewById(R.id.tv_second);
                splitOne = (TextView)itemView.findViewById(R.id.tv_split1);
                splitTwo = (TextView)itemView.findViewById(R.id.tv_split2);
                hourLabel = (TextView)itemView.findViewById(R.id.tv_hourt);
                secondLabel = (TextView)itemView.findViewById(R.id.tv_secondt);
                minuteLabel = (TextView)itemView.findViewById(R.id.tv_minutet);
                finishText = (TextView)itemView.findViewById(R.id.tv_finshdsc);
                finishLayout = (LinearLayout)itemView.findViewById(R.id.ll_finsh);
            }
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TaskViewHolder taskViewHolder = null;
            // A new row gets a holder stored in its tag; a recycled row reuses that holder,
            // including its countdown task.
            if(convertView == null){
                convertView = View.inflate(getContext(), R.layout.item_study_tasks_list, null);
                taskViewHolder = new TaskViewHolder(convertView);
                convertView.setTag(taskViewHolder);
            }else{
                taskViewHolder = (TaskViewHolder)convertView.getTag();
            }
            // Style and visibility are applied on every bind, not only when the row is inflated.
            applyItemStyle(taskViewHolder);
            bindTask(taskViewHolder,position);
            return convertView;
        }
    }
    /**
     * The casts below need titleView's, timesLayout's and finishLayout's parents to be
     * RelativeLayouts and the split views' parents to be LinearLayouts.
     */
    private void applyItemStyle(TaskAdapter.TaskViewHolder holder){
        holder.titleView.setTextSize(ScreenMetrics.getHeightUnit35());
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams)holder.titleView.getLayoutParams();
        titleParams.setMargins(0,(int)(ScreenMetrics.screenHeight/12f),0,0);

        ViewGroup.LayoutParams coverParams = holder.coverView.getLayoutParams();
        // Example: a screen height of 1920 gives a cover 548 tall, as 1920 / 3.5 = 548.57 is
        // truncated.
        coverParams.height = (int)(ScreenMetrics.screenHeight/3.5);
        holder.courseView.setTextSize(ScreenMetrics.getHeightUnit65());

        RelativeLayout.LayoutParams timesParams = (RelativeLayout.LayoutParams)holder.timesLayout.getLayoutParams();
        timesParams.setMargins(0,(int)(ScreenMetrics.screenHeight/60f),0,0);
        holder.dayView.setTextSize(ScreenMetrics.getHeightUnit35());
        holder.hourView.setTextSize(ScreenMetrics.getHeightUnit35());
        holder.secondView.setTextSize(ScreenMetrics.getHeightUnit35());
        holder.splitOne.setTextSize(ScreenMetrics.getHeightUnit35());
        holder.splitTwo.setTextSize(ScreenMetrics.getHeightUnit35());
        LinearLayout.LayoutParams splitOneParams = (LinearLayout.LayoutParams)holder.splitOne.getLayoutParams();
        // A negative top margin of one sixtieth of the screen height, -32 at 1920, moves the
        // separators up.
        splitOneParams.setMargins(0,(int)(-ScreenMetrics.screenHeight/60f),0,0);
        LinearLayout.LayoutParams splitTwoParams = (LinearLayout.LayoutParams)holder.splitTwo.getLayoutParams();
        splitTwoParams.setMargins(0,(int)(-ScreenMetrics.screenHeight/60f),0,0);
        holder.hourLabel.setTextSize(ScreenMetrics.getHeightUnit50());
        holder.secondLabel.setTextSize(ScreenMetrics.getHeightUnit50());
        holder.minuteLabel.setTextSize(ScreenMetrics.getHeightUnit50());


        // isGraded and isFailed are fragment-wide, so every row takes the same branch; bindTask
        // still schedules the countdown in both branches, and this only hides or shows its area.
        if(isGraded() || isFailed()){
            holder.finishLayout.setVisibility(View.VISIBLE);
            holder.timesLayout.setVisibility(View.GONE);
            holder.finishText.setText(getString(R.string.look_grade));
            RelativeLayout.LayoutParams finishParams = (RelativeLayout.LayoutParams)holder.finishLayout.getLayoutParams();
            finishParams.setMargins(0,(int)(ScreenMetrics.screenHeight/100f),0,0);
            holder.finishText.setTextSize(ScreenMetrics.getHeightUnit40());
            if(isFailed()){
                // Replaces the grade text set above and greys out the button for failed tasks.
                holder.finishText.setText(getString(R.string.task_fail));
                holder.finishText.setBackgroundResource(R.drawable.btn_disabled01);
            }
        }else{
            holder.finishLayout.setVisibility(View.GONE);
            holder.timesLayout.setVisibility(View.VISIBLE);
        }

    }
    /**
     * Milliseconds from now until targetTime as parsed by DateUtils.getlongTime; negative once
     * that time has passed.
     */
    public long millisUntil(String targetTime){
        long currentTimeStamp = (new Date()).getTime();
        long targetTimeStamp = DateUtils.getlongTime(targetTime);
        return targetTimeStamp - currentTimeStamp;

    }
}
