/*
 * Shows the user's pending study tasks as a vertical list: each row has an image, publish, start
 * and finish times, a live countdown and, when the task has study records, a nested list of those
 * records. Task data sits in the static studyTasks list, which newInstance sets and loadTasks
 * refills in place after each server reply, keeping statuses 1 to 4 and sorting them. TaskAdapter
 * binds a row in two steps, first bindItemPanel and then bindTaskItem, and bindTaskItem ends by
 * starting a per-row Timer through startCountdown. Each second the timer posts text updates to the
 * UI thread. When it reaches zero it either moves a status 1 task to status 2 or removes the task
 * from the list, then refreshes the adapter. onDestroy cancels every row timer.
 */
package com.quarevex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.config.ApiUrls;
import com.app.state.ProgressSync;
import com.app.state.ScreenMetrics;
import com.domain.StudyTaskBean;
import com.example.foxconniqdemo.MessageRouter;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.StudyTaskDetailActivity;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.utils.DataUtils;
import com.utils.DateUtils;
import com.utils.GlideUtils;
import com.utils.HttpUtls;
import com.utils.SortUtils;
import com.utils.UiUtils;
import com.utils.UserInfoUtil;
import com.view.InerRecyview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class StudyPendingFragment extends Fragment {

    /**
     * Set in onCreateView and read in onActivityCreated, so the view must be inflated before
     * onActivityCreated runs.
     */
    View rootView;
    /**
     * Static, so every instance of this fragment shares it. loadTasks and startCountdown change
     * this same list object in place, and TaskAdapter keeps a reference to it, so their changes
     * show up after notifyDataSetChanged.
     */
    private static List<StudyTaskBean> studyTasks = new ArrayList<StudyTaskBean>();
    /**
     * Holds the inner record list built most recently. setupNoteList overwrites it for each row it
     * builds, and setupRecordAdapter then attaches an adapter to whatever it currently holds.
     */
    InerRecyview recyclerView;
    /**
     * Row positions, stored as decimal strings such as "3", of rows that have more than one study
     * record and currently show their record list. The keys are adapter positions, not task ids.
     */
    private Set<String> expandedIds = new HashSet<String>();
    /**
     * Null until onActivityCreated runs, which is why loadTasks and the timer callbacks check it
     * before calling notifyDataSetChanged.
     */
    TaskAdapter adapter;

    /**
     * Stores the list in the static field rather than in the arguments Bundle, so the Bundle
     * passed to setArguments stays empty.
     */
    public static StudyPendingFragment newInstance(List<StudyTaskBean> studyTaskBeens) {
        StudyPendingFragment fragment = new StudyPendingFragment();
        Bundle args = new Bundle();
        studyTasks = studyTaskBeens;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This local XRecyclerView is the outer task list. It is separate from the recyclerView
        // field, which holds the inner record list of a row.
        XRecyclerView recyclerView = (XRecyclerView) rootView.findViewById(R.id.lv_task);
        // The cast binds to screenWidth before the integer division. For a width of 1080 this
        // gives 54 px of horizontal padding on each side of the background layout.
        int leftMargin = (int) ScreenMetrics.screenWidth / 20;
        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.ll_bg);
        linearLayout.setPadding(leftMargin, 0, leftMargin, 0);
        // Pull-to-refresh and load-more are both turned off, so the list content changes only
        // through loadTasks and the countdown callbacks.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        adapter = new TaskAdapter(studyTasks);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout parameters declared on the root element of
        // the XML are not applied against the container.
        rootView = inflater.inflate(R.layout.view_study_tasks, null);
        return rootView;
    }
    /**
     * Opens the task detail screen for the task at position in studyTasks, passing it under the
     * "data" extra, the same key startDetailActivity uses.
     */
    public AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(getContext(), StudyTaskDetailActivity.class);
            intent.putExtra("data", studyTasks.get(position));
            startActivity(intent);
        }
    };

    /**
     * Holds the views of one task row together with the Timer running its countdown. Because the
     * holder is recycled across positions, the timer travels with it, and bindTaskItem cancels it
     * before starting a new one.
     */
    class TaskViewHolder extends RecyclerView.ViewHolder {
        View root;
        ImageView resourceImage;
        TextView descText;
        TextView detailText;
        TextView timeText;
        LinearLayout descLayout;
        LinearLayout closeLayout;
        LinearLayout questionList;
        ImageView openIcon;
        TextView closeText;
        FrameLayout contentFrame;
        TextView descText1;

        ImageView startIcon;
        ImageView finishIcon;
        View startLine;
        View finishLine;
        ImageView timeIcon;
        TextView zbText;
        TextView startText;
        TextView finishText;
        TextView questionDescText;
        Timer countdownTimer;

        public TaskViewHolder(View view) {
            super(view);
            root = view;
            // 水波纹效果
            TypedValue mTypedValue = new TypedValue();
            // With resolveRefs set to true, resourceId receives the drawable resource behind the
            // theme's selectableItemBackground, which is then used as the row background.
            getContext().getTheme().resolveAttribute(R.attr.selectableItemBackground, mTypedValue, true);
            this.itemView.setBackgroundResource(mTypedValue.resourceId);

            // Top padding is one fiftieth of the screen height and bottom padding one hundredth.
            // For a 1920 px screen that is 38 px and 19 px.
            view.setPadding(0, (int) ScreenMetrics.screenHeight / 50, 0, (int) ScreenMetrics.screenHeight / 100);
            descText = (TextView) view.findViewById(R.id.tv_item_desc);
            timeText = (TextView) view.findViewById(R.id.tv_desctime);
            resourceImage = (ImageView) view.findViewById(R.id.iv_rouce);
            startIcon = (ImageView) view.findViewById(R.id.iv_start);
            finishIcon = (ImageView) view.findViewById(R.id.iv_finsh);
            descLayout = (LinearLayout) view.findViewById(R.id.ll_dec);
            startLine = view.findViewById(R.id.v_start);
            finishLine = view.findViewById(R.id.v_finsh);
            timeIcon = (ImageView) view.findViewById(R.id.iv_time);
            zbText = (TextView) view.findViewById(R.id.tv_zb);
            // TextView.setTextSize(float) reads its argument as sp, so the ScreenMetrics unit is
            // used as a scaled-pixel size.
            zbText.setTextSize(ScreenMetrics.getHeightUnit50());
            startText = (TextView) view.findViewById(R.id.tv_start);
            startText.setTextSize(ScreenMetrics.getHeightUnit50());
            finishText = (TextView) view.findViewById(R.id.tv_finsh);
            finishText.setTextSize(ScreenMetrics.getHeightUnit50());
            questionDescText = (TextView) view.findViewById(R.id.tv_question_desc);
            closeLayout = (LinearLayout) view.findViewById(R.id.ll_close);
            openIcon = (ImageView) view.findViewById(R.id.iv_open);
            // Gives the expand icon bottom padding of half the same height unit that the small
            // labels use.
            openIcon.setPadding(0, 0, 0, ScreenMetrics.getHeightUnit50() / 2);
            questionList = (LinearLayout) view.findViewById(R.id.ll_question_list);
            contentFrame = (FrameLayout) view.findViewById(R.id.fl_coutent);
            // The frame grows with whatever note list is added to it.
            contentFrame.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            closeText = (TextView) view.findViewById(R.id.tv_close);
            closeText.setTextSize(ScreenMetrics.getHeightUnit50());
            detailText = (TextView) view.findViewById(R.id.tv_xq);
            descText1 = (TextView) view.findViewById(R.id.tv_item_desc1);
            // Hidden on every row, although bindItemPanel still sets its padding and text size.
            descText1.setVisibility(View.GONE);
        }
    }

    /**
     * Adapter for the nested list of one task's study records. Each row shows the current user's
     * name, the record's name and its progress, and tapping a row opens that record's course.
     */
    class StudyRecordAdapter extends RecyclerView.Adapter {
        private StudyTaskBean bean;
        private Context context;

        private StudyRecordAdapter(Context context, StudyTaskBean bean) {
            this.context = context;
            this.bean = bean;
        }

        /**
         * Inflated with a null parent. The StudyRecordViewHolder constructor then sets explicit
         * RecyclerView.LayoutParams, so each record row is one ninth of the screen height tall.
         */
        public StudyRecordViewHolder createRecordHolder(ViewGroup v, int vt) {
            return new StudyRecordViewHolder(View.inflate(context, R.layout.item_study_score, null));
        }

        /**
         * Holders are recycled, so both branches set visibility and height explicitly. Position 0
         * restores WRAP_CONTENT on the dot after a later position has shrunk it to 0.
         */
        public void bindRecord(StudyRecordViewHolder v, final int pos) {
            // Only the first row hides the bottom timeline segment and shows the dot and the
            // learn_note heading. The other rows keep the heading's space with INVISIBLE and
            // collapse the dot to zero height.
            if (pos == 0) {
                v.timeLineBottom.setVisibility(View.INVISIBLE);
            } else {
                v.timeLineBottom.setVisibility(View.VISIBLE);
            }
            if (pos == 0) {
                v.dotIcon.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                v.dotIcon.setVisibility(View.VISIBLE);
                v.stationText.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                v.stationText.setVisibility(View.VISIBLE);
                v.stationText.setText(getString(R.string.learn_note));
            } else {
                v.stationText.setVisibility(View.INVISIBLE);
                v.dotIcon.getLayoutParams().height = 0;
                v.dotIcon.setVisibility(View.INVISIBLE);
            }
            v.userText.setText(UserInfoUtil.getUserName(getContext()));
            v.scoreText.setText(bean.getStudyRecord().get(pos).getName());
            // Only a progress exactly equal to 1 counts as finished. Any other value is shown as a
            // percentage made by concatenating a double: for example 0.5 becomes "50.0%" after the
            // schedule label.
            double p = DataUtils.getDouble1(bean.getStudyRecord().get(pos).getStudyProgress());

            if (1 == p) {
                v.statusText.setTextColor(0xFF66C0F9);
                v.statusText.setText(getString(R.string.okay_ed));
            } else {
                v.statusText.setTextColor(0xFFFF7F9F);
                v.statusText.setText(getString(R.string.schedule) + (p * 100) + "%");
            }
            // pos is captured as final, so the listener opens the course of the record bound at
            // the time of binding.
            v.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageRouter.openCourseDetail(bean.getStudyRecord().get(pos).getCourseId(), getContext());
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 when the record list is null or empty, so a task without records shows no
            // rows instead of failing on a null list.
            if (bean.getStudyRecord() == null || bean.getStudyRecord().size() <= 0) {
                return 0;
            } else {
                return bean.getStudyRecord().size();
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindRecord((StudyRecordViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createRecordHolder(parent, viewType);
        }

        class StudyRecordViewHolder extends RecyclerView.ViewHolder {
            private View container;
            private View timeLineTop;
            private View timeLineBottom;
            private android.widget.TextView stationText;
            private android.widget.TextView userText;
            private android.widget.TextView scoreText;
            private TextView statusText;
            private ImageView dotIcon;

            private StudyRecordViewHolder(View itemView) {
                super(itemView);
                container = itemView;
                // The fixed height of screenHeight / 9 matches setupNoteList, which sizes the
                // inner list as a whole number of these rows.
                itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) (ScreenMetrics.screenHeight / 9)));
                timeLineTop = itemView.findViewById(R.id.time_line_view);
                timeLineBottom = itemView.findViewById(R.id.time_line_view1);
                // The bottom timeline segment is one 115th of the screen height and the top
                // segment one tenth. For a 1920 px screen that is 16 px and 192 px.
                timeLineBottom.getLayoutParams().height = (int) (ScreenMetrics.screenHeight / 115);
                timeLineTop.getLayoutParams().height = (int) (ScreenMetrics.screenHeight / 10);
                stationText = (android.widget.TextView) itemView.findViewById(R.id.accept_station_tv);
                userText = (TextView) itemView.findViewById(R.id.tv_question_user);
                scoreText = (TextView) itemView.findViewById(R.id.tv_question_score);
                statusText = (TextView) itemView.findViewById(R.id.tv_exam_stuse);
                stationText.setTextSize(ScreenMetrics.getHeightUnit50());
                userText.setTextSize(ScreenMetrics.getHeightUnit45());
                scoreText.setTextSize(ScreenMetrics.getHeightUnit45());
                statusText.setTextSize(ScreenMetrics.getHeightUnit45());
                dotIcon = (ImageView) itemView.findViewById(R.id.dot_iv);
            }
        }
    }
    /**
     * Same launch as onItemClickListener, but it reads the task from the list passed in, which at
     * the call site is the adapter's list.
     */
    private void startDetailActivity(int position, List<StudyTaskBean> data) {
        Intent intent = new Intent(getContext(), StudyTaskDetailActivity.class);
        StudyTaskBean bean = data.get(position);
        intent.putExtra("data",  bean);
        startActivity(intent);
    }

    /**
     * Runs a one-second countdown for the row at pos on a java.util.Timer thread. UI work is
     * posted through runOnUiThread. The Timer is stored both on the holder and in timers under
     * pos; a put for the same pos cancels and replaces the earlier entry. timeLen is in milliseconds, since it
     * drops by 1000 per second.
     */
    private void startCountdown(final long millisInFuture, final int pos, final TaskViewHolder holder, final SparseArray<Timer> timers, final int completionStatus) {
        // Captured once, at the start, so that the removal after the countdown ends targets this
        // task object even if positions have shifted. List.remove(Object) removes the first
        // element equal to it.
        final StudyTaskBean taskBean = studyTasks.get(pos);
        // A Timer already registered for this position is cancelled first, so two timers never
        // write into the same row position.
        Timer replaced = timers.get(pos);
        if (replaced != null) {
            replaced.cancel();
        }
        // The new Timer is stored on the holder and in timers under pos. bindTaskItem cancels
        // through the holder and onDestroy cancels through timers.
        holder.countdownTimer = new Timer();
        final Timer timer = holder.countdownTimer;
        timers.put(pos, holder.countdownTimer);
        TimerTask task = new TimerTask() {
            // index starts at -1 and is post-incremented on each tick. The first tick therefore
            // shows millisInFuture plus 1000, and the second tick shows millisInFuture.
            int index = -1;
            long timeLen = millisInFuture;

            @Override
            public void run() {
                try {
                    // Worked trace for millisInFuture = 2500: the ticks give 3500, 2500, 1500, 500
                    // and then -500. The finish branch runs on the fifth tick, four seconds after
                    // scheduling. A start value of -5000 already gives -4000 on the first tick and
                    // finishes at once.
                    timeLen = millisInFuture - index++ * 1000;
                    if (timeLen <= 0) {
                        // 倒计时完成
                        timer.cancel();
                        // When a status 1 countdown reaches zero, the start time has passed. The
                        // list entry at pos is set to status 2, and the rebind after
                        // notifyDataSetChanged shows the time to completion and starts a new
                        // countdown.
                        if (completionStatus == 1) {
                            studyTasks.get(pos).setCompletionStatus(2);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        } else if (completionStatus == 2 || completionStatus == 3 || completionStatus == 4) {
                            // Every one of statuses 2, 3 and 4 drops this task from the shared list
                            // on the UI thread, and then the whole adapter is refreshed.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(completionStatus ==3){
                                        studyTasks.remove(taskBean);
                                    }else if(completionStatus ==2){
                                        studyTasks.remove(taskBean);
                                    }else {
                                        studyTasks.remove(taskBean);
                                    }
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                        holder.countdownTimer.cancel();
                    } else {
                        // Reached only while timeLen is still positive. Statuses 3 and 4 post
                        // nothing here, so their rows keep the result text set by bindTaskItem.
                        if (completionStatus == 1) {
                            // 任务未开始正在倒计时
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The text shows the largest unit among year, day, hour and
                                    // minute that is at least 1, and falls back to seconds. The
                                    // coloured span starts at character 8, and its end is trimmed
                                    // by 2 when the hours unit string appears and by 1 otherwise.
                                    // The empty catch lets a span that does not fit the text fail
                                    // without stopping the tick.
                                    int len = 7;
                                    long year =  DateUtils.getYear1(timeLen);
                                    long day =  DateUtils.getDay1(timeLen);
                                    long hour = DateUtils.getHour1(timeLen);
                                    long minute =   DateUtils.getMinute1(timeLen);
                                    long second =    DateUtils.getSecond1(timeLen);

                                    if (year >= 1) {
                                        holder.timeText.setText(getString(R.string.job_start_havelate) + year + getString( R.string.year));
                                    } else if (day >= 1) {
                                        holder.timeText.setText( getString(R.string.job_start_havelate) + day+getString(R.string.date));
                                    } else if (hour >= 1) {
                                        holder.timeText.setText( getString(R.string.job_start_havelate) + hour + getString(R.string.hours));
                                    } else if (minute >= 1) {
                                        holder.timeText.setText(getString(R.string.job_start_havelate) + minute + getString( R.string.string_fen));
                                    } else {
                                        holder.timeText.setText(getString(R.string.job_start_havelate) + second +getString(R.string.second));
                                    }
                                    try {
                                        String text = holder.timeText.getText().toString();
                                        if (text.contains(getString(R.string.hours))) {
                                            len = 8;
                                            UiUtils.setTextForegroundColor(text, "#3ba4fe", holder.timeText, len, text.length() - 2);
                                        } else {
                                            len = 8;
                                            UiUtils.setTextForegroundColor(text, "#3ba4fe", holder.timeText, len, text.length() - 1);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        } else if (completionStatus == 2) {
                            // 任务已开始正在倒计时
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Same unit choice as the status 1 branch but with the
                                    // job_finish_count_down prefix. The coloured span here starts
                                    // at character 7.
                                    int len = 7;
                                    long year = DateUtils.getYear1(timeLen);
                                    long day =  DateUtils.getDay1(timeLen);
                                    long hour =  DateUtils.getHour1(timeLen);
                                    long minute =  DateUtils.getMinute1(timeLen);
                                    long second =  DateUtils.getSecond1(timeLen);

                                    if (year >= 1) {
                                        holder.timeText.setText( getString(R.string.job_finish_count_down) + year + getString(R.string.year));
                                    } else if (day >= 1) {
                                        holder.timeText.setText(getString(R.string.job_finish_count_down) + day+getString(R.string. date));
                                    } else if (hour >= 1) {
                                        holder.timeText.setText(getString(R.string.job_finish_count_down) + hour + getString(R.string.hours));
                                    } else if (minute >= 1) {
                                        holder.timeText.setText(getString(R.string.job_finish_count_down) + minute + getString( R.string.string_fen));
                                    } else {
                                        holder.timeText.setText(getString(R.string.job_finish_count_down) + second +getString(R.string.second));
                                    }
                                    try {
                                        String text = holder.timeText.getText().toString();
                                        if (text.contains(getString(R.string.hours))) {
                                            len = 7;
                                            UiUtils.setTextForegroundColor(text, "#3ba4fe", holder.timeText, len, text.length() - 2);
                                        } else {
                                            len = 7;
                                            UiUtils.setTextForegroundColor(text, "#3ba4fe", holder.timeText, len, text.length() - 1);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Delay 0 and period 1000, so the first tick runs immediately on the Timer's own thread.
        // The outer catch in run keeps any exception, including one from getActivity or the list,
        // from escaping the task.
        holder.countdownTimer.scheduleAtFixedRate(task, 0, 1000);
    }

    /**
     * Adapter for the outer task list. It reads rows from the shared studyTasks list and owns the
     * map of running row timers.
     */
    class TaskAdapter extends RecyclerView.Adapter {

        /**
         * The same object as the static studyTasks list, so clears, additions and removals made
         * elsewhere are seen here after notifyDataSetChanged.
         */
        private List<StudyTaskBean> tasks;
        /**
         * Maps adapter positions to the Timer last started for that position. Entries are
         * replaced, never removed.
         */
        private SparseArray<Timer> timers;

        private TaskAdapter(List<StudyTaskBean> studyTasks) {
            this.tasks = studyTasks;
            this.timers = new SparseArray<Timer>();
        }

        /**
         * 关闭定时器
         */
        private void cancelTimers() {
            // timers is set in the constructor, so the early return applies only if that field has
            // been cleared.
            if (timers == null) {
                return;
            }
            // Cancels each stored timer but leaves the entries in place. A cancelled Timer cannot
            // be rescheduled, so later binds create new ones.
            int len = timers.size();
            for (int i = 0; i < len; ++i) {
                int key = timers.keyAt(i);  // timer的key
                final Timer timer = timers.get(key);
                if (timer != null) {
                    timer.cancel();  // 关闭定时器
                }
            }
        }


        /**
         * Inflated with a null parent. The TaskViewHolder constructor resolves its views and
         * applies sizes and padding scaled to the screen.
         */
        public TaskViewHolder createTaskHolder(ViewGroup v, int vt) {
            View itemView = View.inflate(getContext(), R.layout.item_pendingtest_tasks, null);
            return new TaskViewHolder(itemView);
        }

        /**
         * Panel binding runs first and task binding second. bindTaskItem ends by starting the
         * countdown, so the row's text is already set when the first tick overwrites it.
         */
        public void bindTask(TaskViewHolder holder, int position) {
            //设置详情面板
            bindItemPanel(holder, position, tasks);
            //设置任务数据
            bindTaskItem(holder, position, tasks, timers);
        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows.
            return tasks == null ? 0 : tasks.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindTask((TaskViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createTaskHolder(parent, viewType);
        }
    }


    /**
     * Requires a non-null record list, which every caller guarantees through bindItemPanel's
     * checks. It must run before setupRecordAdapter, because it is what points the recyclerView
     * field at this row's inner list.
     */
    private void setupNoteList(View root, final int pos, List<StudyTaskBean> task_list) {
        recyclerView = (InerRecyview) root.findViewById(R.id.lv_note);
        StudyTaskBean bean = task_list.get(pos);
        int listSize = bean.getStudyRecord().size();
        // Heights are whole multiples of the record-row height, screenHeight / 9. For 1920 px,
        // three or more records cap the list at 640 px and let the rest scroll, and two records
        // give 426 px.
        if (listSize >= 3) {
            ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
            params.height = (int) ((ScreenMetrics.screenHeight * 3) / 9f);
        } else if (listSize == 1) {
            // A single record lets the list wrap its one row.
            ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
            params.height = (int) (ScreenMetrics.screenHeight * listSize / 9f);
        }
        recyclerView.setPullRefreshEnabled(false); // 不支持下拉
        // Each call creates a new adapter bound to this one task's records.
        setupRecordAdapter(bean);
    }

    /**
     * Attaches to the recyclerView field, so it only targets the right row when called directly
     * after setupNoteList.
     */
    private void setupRecordAdapter(StudyTaskBean data) {
        StudyRecordAdapter adapter = new StudyRecordAdapter(getContext(), data);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    /**
     * 设置详情面板
     */
    private void bindItemPanel(final TaskViewHolder holder, final int pos, final List<StudyTaskBean> task_list) {
        // Rows with no records clear the content frame and remove the click handler, because a
        // recycled holder may still carry the note list and listener of another position.
        if (task_list == null || task_list.get(pos).getStudyRecord() == null || task_list.get(pos).getStudyRecord().size() == 0) {
            holder.detailText.setVisibility(View.GONE);
            holder.openIcon.setVisibility(View.GONE);
            if (holder.contentFrame.getChildCount() > 0) {
                holder.contentFrame.removeAllViews();
            }
            holder.closeLayout.setVisibility(View.GONE);
            holder.questionList.setOnClickListener(null);
        } else {
            // A single record is always shown inline, with no expand or close controls.
            if (task_list.get(pos).getStudyRecord().size() == 1) {
                if (holder.contentFrame.getChildCount() > 0) {
                    holder.contentFrame.removeAllViews();
                }
                // The frame is emptied before a new note view is added, because a recycled holder
                // may already hold one. Without the removal, the note lists would stack.
                View root = View.inflate(getContext(), R.layout.fragment_note1, null);
                setupNoteList(root, pos, task_list);
                holder.contentFrame.addView(root);
                holder.detailText.setVisibility(View.GONE);
                holder.openIcon.setVisibility(View.GONE);
                holder.closeLayout.setVisibility(View.GONE);
                holder.questionList.setOnClickListener(null);
            } else {
                // Rows with several records read their expanded state from expandedIds, using the
                // position string as the key.
                if (expandedIds.contains("" + pos)) {
                    if (holder.contentFrame.getChildCount() > 0) {
                        holder.contentFrame.removeAllViews();
                    }
                    View root = View.inflate(getContext(), R.layout.fragment_note1, null);
                    setupNoteList(root, pos, task_list);
                    holder.contentFrame.addView(root);
                    holder.detailText.setVisibility(View.INVISIBLE);
                    holder.openIcon.setVisibility(View.INVISIBLE);
                    holder.closeLayout.setVisibility(View.VISIBLE);
                } else {
                    if (holder.contentFrame.getChildCount() > 0) {
                        holder.contentFrame.removeAllViews();
                    }
                    holder.detailText.setVisibility(View.VISIBLE);
                    holder.openIcon.setVisibility(View.VISIBLE);
                    holder.closeLayout.setVisibility(View.GONE);
                }
                // The position string is stored as the view tag, so the click handler reads the
                // row key from the clicked view.
                holder.questionList.setTag("" + pos);
                holder.questionList.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping an already expanded row does nothing. Otherwise the row is
                        // marked expanded and its record list is built at once, without waiting
                        // for a rebind.
                        if (expandedIds.contains(v.getTag().toString())) {
                            return;
                        }
                        expandedIds.add(v.getTag().toString());
                        if (holder.contentFrame.getChildCount() > 0) {
                            holder.contentFrame.removeAllViews();
                        }
                        View root1 = View.inflate(getContext(), R.layout.fragment_note1, null);
                        setupNoteList(root1, pos, task_list);
                        holder.contentFrame.addView(root1);
                        holder.openIcon.setVisibility(View.INVISIBLE);
                        holder.detailText.setVisibility(View.INVISIBLE);
                        holder.closeLayout.setVisibility(View.VISIBLE);
                    }
                });
                // Mirrors the expand handler: closing a row that is not expanded does nothing, and
                // closing removes the key and empties the frame.
                holder.closeLayout.setTag("" + pos);
                holder.closeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!expandedIds.contains(v.getTag().toString())) {
                            return;
                        }
                        expandedIds.remove(v.getTag().toString());
                        if (holder.contentFrame.getChildCount() > 0) {
                            holder.contentFrame.removeAllViews();
                        }
                        holder.openIcon.setVisibility(View.VISIBLE);
                        holder.detailText.setVisibility(View.VISIBLE);
                        holder.closeLayout.setVisibility(View.GONE);
                    }
                });
            }
        }
        // The image height keeps a 16:9 ratio of the row width minus both side paddings. For a
        // 1080 px width: (1080 − 2 × 54) × 9 / 16 = 546 px.
        int leftMargin = (int) ScreenMetrics.screenWidth / 20;
        holder.resourceImage.getLayoutParams().height = (int) ((ScreenMetrics.screenWidth - leftMargin * 2) * 9 / 16f);
        // leftMargin is reused for a smaller inner padding of one fiftieth of the width. For 1080
        // × 1920 the values are 21, 10 and 13 px.
        leftMargin = (int) ScreenMetrics.screenWidth / 50;
        int topMargin = (int) ScreenMetrics.screenHeight / 180;
        int bottonMargin = (int) ScreenMetrics.screenHeight / 140;
        // descLayout takes the larger value, bottonMargin, as its top padding and topMargin as its
        // bottom padding. The other two views use them the other way round.
        holder.descLayout.setPadding(leftMargin, bottonMargin, leftMargin, topMargin);
        holder.descText1.setPadding(leftMargin, topMargin, leftMargin, topMargin);
        holder.questionList.setPadding(leftMargin, topMargin, leftMargin, bottonMargin);

        holder.descText.setTextSize(ScreenMetrics.getHeightUnit40());
        holder.timeText.setTextSize(ScreenMetrics.getHeightUnit38());
        // The clock icon is one tenth of the screen width wide, 108 px on a 1080 px screen.
        holder.timeIcon.getLayoutParams().width = (int) (ScreenMetrics.screenWidth / 10f);
        holder.detailText.setTextSize(ScreenMetrics.getHeightUnit50());
        holder.questionDescText.setTextSize(ScreenMetrics.getHeightUnit45());
        holder.descText1.setTextSize(ScreenMetrics.getHeightUnit45());
    }

    /**
     * 设置任务数据
     */
    private void bindTaskItem(final TaskViewHolder holder, final int pos, final List<StudyTaskBean> task_list, SparseArray<Timer> timers) {
        // Photo paths that already contain "medium" are appended to studyTaskPhotoUrl as they are.
        // Any other path gets "medium/" inserted first, so "a.jpg" becomes studyTaskPhotoUrl +
        // "medium/a.jpg".
        holder.descText.setText(task_list.get(pos).getName());
        if (task_list.get(pos).getPhoto().contains("medium")) {
            GlideUtils.LoadImage(getContext(), ApiUrls.studyTaskPhotoUrl + (task_list.get(pos).getPhoto()), holder.resourceImage);
        } else {
            GlideUtils.LoadImage(getContext(), ApiUrls.studyTaskPhotoUrl + "medium/" + (task_list.get(pos).getPhoto()), holder.resourceImage);
        }
        // Starts as the time until the start. Statuses 2 to 4 replace it with the time until
        // completion. The final value is what startCountdown counts down, whatever the status.
        long timeLen = timeUntil(task_list.get(pos).getStartTime());
        // A task that has not started hides its record summary area and greys out the start and
        // finish markers.
        if (task_list.get(pos).getCompletionStatus() == 1) {
            holder.questionList.setVisibility(View.GONE);
            // 静止中
            long year = DateUtils.getYear1(timeLen);
            long day =DateUtils.getDay1(timeLen);
            long hour = DateUtils.getHour1(timeLen);
            long minute =  DateUtils.getMinute1(timeLen);
            long second =    DateUtils.getSecond1(timeLen);

            // Same unit selection as the status 1 tick. When every unit is below 1, none of these
            // branches sets the text.
            if (year >= 1) {
                holder.timeText.setText(getString(R.string.job_start_havelate) + year + getString( R.string.year));
            } else if (day >= 1) {
                holder.timeText.setText( getString(R.string.job_start_havelate) + day + getString( R.string.date));
            } else  if (hour >= 1) {
                holder.timeText.setText( getString(R.string.job_start_havelate) + hour + getString(R.string.hours));
            } else  if (minute >= 1) {
                holder.timeText.setText(getString( R.string.job_start_havelate) + minute +   getString( R.string.string_fen));
            } else  if (second >= 1) {
                holder.timeText.setText( getString(R.string.job_start_havelate) + second +  getString( R.string.second));
            }
            // Unlike the tick code, the span end is always trimmed by one character here, and a
            // failure is only printed.
            try {
                String text =  holder.timeText.getText().toString();
                UiUtils.setTextForegroundColor(text , "#3ba4fe" , holder.timeText , 8 ,text.length()-1);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            holder.startText.setTextColor(Color.parseColor("#c5c5c5"));
            holder.finishText.setTextColor(Color.parseColor("#c5c5c5"));
            holder.startIcon.setImageResource(R.drawable.finish_icon);
            holder.finishIcon.setImageResource(R.drawable.finish_icon);
            holder.timeIcon.setImageResource(R.drawable.start_time_icon);
            holder.startLine.setBackgroundColor(Color.parseColor("#c5c5c5"));
            holder.finishLine.setBackgroundColor(Color.parseColor("#c5c5c5"));
        } else if (task_list.get(pos).getCompletionStatus() == 2 ||  task_list.get(pos).getCompletionStatus() == 3 ||  task_list.get(pos).getCompletionStatus() == 4) {
            // Statuses 2, 3 and 4 show the record summary and mark the start stage in orange,
            // while the finish stage stays grey.
            holder.questionList.setVisibility(View.VISIBLE);
            // 学习中 和 已结束
            timeLen = timeUntil(task_list.get(pos).getCompletionTime());
            long year = DateUtils.getYear1(timeLen);
            long day = DateUtils.getDay1(timeLen);
            long hour = DateUtils.getHour1(timeLen);
            long minute =  DateUtils.getMinute1(timeLen);
            long second =  DateUtils.getSecond1(timeLen);
            if (task_list.get(pos).getCompletionStatus() == 2) {
                // 学习中
                if (year >= 1) {
                    holder.timeText.setText(getString(R.string.job_finish_count_down) + year + getString(R.string.year));
                } else if (day >= 1) {
                    holder.timeText.setText(getString(R.string.job_finish_count_down) + day + getString( R.string.date));
                } else if (hour >= 1) {
                    holder.timeText.setText( getString(R.string.job_finish_count_down) + hour + getString(R.string. hours));
                } else if (minute >= 1) {
                    holder.timeText.setText( getString(R.string.job_finish_count_down) + minute + getString(R.string.string_fen));
                } else if (second >= 1) {
                    holder.timeText.setText(getString(R.string.job_finish_count_down) + second + getString( R.string.second));
                }
            } else {
                //已结束状态
                if (task_list.get(pos).getCompletionStatus() == 3) {
                    // Status 3 shows the job_suc text and status 4 the job_fail text instead of a
                    // countdown.
                    holder.timeText.setText(getString( R.string.job_suc));
                } else if (task_list.get(pos).getCompletionStatus() == 4){
                    holder.timeText.setText(getString(R.string.job_fail));
                }
            }
            // Checks whichever text was just set for the hours unit string, including the fixed
            // result texts of statuses 3 and 4.
            try {
                String text = holder.timeText.getText().toString();
                if (text.contains(getString(R.string.hours))) {
                    UiUtils.setTextForegroundColor(text, "#3ba4fe", holder.timeText, 7, text.length() - 2);
                } else {
                    UiUtils.setTextForegroundColor(text, "#3ba4fe", holder.timeText, 7, text.length() - 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.startText.setTextColor(Color.parseColor("#f5a623"));
            holder.finishText.setTextColor(Color.parseColor("#c5c5c5"));
            holder.startIcon.setImageResource(R.drawable.start_icon);
            holder.finishIcon.setImageResource(R.drawable.finish_icon);
            holder.timeIcon.setImageResource(R.drawable.finish_time_icon);
            holder.startLine.setBackgroundColor(Color.parseColor("#f5a623"));
            holder.finishLine.setBackgroundColor(Color.parseColor("#c5c5c5"));

            // Counts records whose progress equals 1 as finished courses. With 5 records and 2
            // finished, the summary shows 5 and 2 in #66c0f9 between the string_photo5,
            // door_course_complete and door texts.
            if (task_list.get(pos).getStudyRecord() != null) {
                // 已完成课程数
                int hasfinishCourseNum = 0;
                for (int i = 0; i < task_list.get(pos).getStudyRecord().size(); i++) {
                    if (task_list.get(pos).getStudyRecord().get(i).getStudyProgress() == 1) {
                        hasfinishCourseNum++;
                    }
                }
                holder.questionDescText.setText(Html.fromHtml(getString(R.string.string_photo5)+ "<font color=\"#66c0f9\">" + task_list.get(pos).getStudyRecord().size() + "</font>" + getString(R.string.door_course_complete) + "<font color=\"#66c0f9\">" + hasfinishCourseNum + "</font>" + getString(R.string.door) + ""));
            } else {
                holder.questionDescText.setText("");
            }
        }
        // 发布时间
        holder.zbText.setText(getString(R.string.ready) + DateUtils.str2Datem1(task_list.get(pos).getPublishTime()));
        // 开始时间
        holder.startText.setText(getString(R.string.string_star) + (DateUtils.str2Datem1(task_list.get(pos).getStartTime())));
        // 结束时间
        holder.finishText.setText(getString(R.string.finish_s) + DateUtils.str2Datem1(task_list.get(pos).getCompletionTime()));

        // Only started or ended tasks open the detail screen. Status 1 rows clear the listener,
        // because the recycled holder may still carry one from another task.
        if (task_list.get(pos).getCompletionStatus() == 2 || task_list.get(pos).getCompletionStatus() == 3 || task_list.get(pos).getCompletionStatus()==(4)) {
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        //查看单个任务详情 (得到这个任务详情)
                       startDetailActivity(pos,task_list);
                    } catch (Exception e) {}
                }
            });
        } else {
            holder.root.setOnClickListener(null);
        }
        // The holder's own timer is cancelled here and the timer stored for pos is cancelled
        // inside startCountdown. The holder may last have been bound at a different position, so
        // both are needed. Any exception while starting is ignored.
        try {
            if (holder.countdownTimer != null) {
                holder.countdownTimer.cancel();
            }
            startCountdown(timeLen, pos, holder, timers, task_list.get(pos).getCompletionStatus());
        } catch (Exception ex) {
        }
    }

    /**
     * Sorts tasks into two groups: key 0 holds statuses 1 to 4 and key 1 holds statuses 5 and 6.
     * Other statuses are dropped. Both keys are always present, even when their lists are empty.
     */
    private HashMap<Integer, List<StudyTaskBean>> groupByStatus(List<StudyTaskBean> tasks) {
        HashMap<Integer, List<StudyTaskBean>> groupByMap = new HashMap<Integer, List<StudyTaskBean>>();
        List<StudyTaskBean> pending = new ArrayList<StudyTaskBean>();
        List<StudyTaskBean> history = new ArrayList<StudyTaskBean>();
        for (int i = 0; i < tasks.size(); ++i) {
            int status = tasks.get(i).getCompletionStatus();
            switch (status) {
                case 1:   //返回 静置中，
                case 2:
                case 3:
                case 4:
                    pending.add(tasks.get(i));
                    break;
                case 5:
                case 6:
                    history.add(tasks.get(i));
                    break;
            }
        }
        groupByMap.put(0, pending);
        groupByMap.put(1, history);
        return groupByMap;
    }

    /**
     * Does nothing on failure, so the current list stays on screen. A null or empty reply also
     * leaves the list unchanged.
     */
    private void loadTasks() {
        HashMap<String, String> params = buildRequestParams();
        HttpUtls.getResult(getContext(), ApiUrls.studyTaskList2Url, params, new HttpUtls.ResultListener() {
            @Override
            public void onFailure() {

            }

            @Override
            public void onSuccess(String result) {
                // The unchecked cast relies on DataUtils.parseJson returning an object of the
                // requested TypeToken type.
                List<StudyTaskBean> tasks = (List<StudyTaskBean>) DataUtils.parseJson(result,
                        new TypeToken<List<StudyTaskBean>>() {
                        }.getType(), getContext());
                if (tasks != null && tasks.size() > 0) {
                    HashMap<Integer, List<StudyTaskBean>> groupBy = groupByStatus(tasks);
                    List<StudyTaskBean> pending = groupBy.get(0);
                    // groupByStatus always fills key 0, so this branch always runs once the reply
                    // is non-empty. The list is cleared and refilled in place rather than
                    // reassigned, which keeps the adapter's reference valid.
                    if (pending != null) {
                        studyTasks.clear();
                        sortTasks(pending);
                        studyTasks.addAll(pending);
                    }
                    if(adapter!=null){
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
    /**
     * Sends the stored user name and company ids as the UserName and CompanyId request parameters.
     */
    @NonNull
    private HashMap<String, String> buildRequestParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("UserName", UserInfoUtil.getUserName(getContext()));
        params.put("CompanyId" ,UserInfoUtil.getCompanyIds(getContext()));
        return params;
    }
    /**
     * 对任务排序
     */
    private List<StudyTaskBean> sortTasks(List<StudyTaskBean> tasks) {
        // Only statuses 1 to 4 are kept. Anything else is dropped when the list is rebuilt.
        List<StudyTaskBean> tasks_0_2 = new ArrayList<StudyTaskBean>();
        List<StudyTaskBean> tasks_1 = new ArrayList<StudyTaskBean>();
        List<StudyTaskBean> tasks_3_4 = new ArrayList<StudyTaskBean>();
        // 拆解成3份列表
        for (int i = 0; i < tasks.size(); ++i) {
            // Splits tasks by status: status 2 in the first bucket, status 1 in the second and
            // statuses 3 and 4 in the third.
            StudyTaskBean task = tasks.get(i);
            if (task.getCompletionStatus() == 1) {
                tasks_1.add(task);
            } else if (task.getCompletionStatus() == 2) { // 学习中
                tasks_0_2.add(task);
            } else if (task.getCompletionStatus() == 3 || task.getCompletionStatus() == 4) {// 考试通过，考试未通过
                tasks_3_4.add(task);
            }
        }
        // Rebuilds the caller's list in place: status 2 tasks first, then status 1, then statuses
        // 3 and 4, each bucket ordered by its own SortUtils method. The same list object is
        // returned.
        tasks.clear();
        // 重新排列时间
        SortUtils.sortTime2x(tasks_0_2);
        tasks.addAll(tasks_0_2);//有进行中
        SortUtils.sortTime3(tasks_1);
        tasks.addAll(tasks_1);//静置中
        SortUtils.sortTime2(tasks_3_4);
        tasks.addAll(tasks_3_4);
        return tasks;
    }
    /**
     * Returns the target time minus the current time from ProgressSync, both converted by
     * DateUtils.getlongTime. The result is positive when dataTime lies ahead, and startCountdown
     * counts it down by 1000 per second.
     */
    public long timeUntil(String dataTime) {
        long currentTime = DateUtils.getlongTime(ProgressSync.currentTime());
        long dataTime_s = DateUtils.getlongTime(dataTime);
        return   dataTime_s - currentTime;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads each time the fragment is reported visible. Together with onResume, this can
        // send more than one request.
        if(isVisibleToUser){
            loadTasks();
        }
    }
    @Override
    public void onResume() {
        // Reloads before calling super.onResume, so every return to the screen fetches the task
        // list again.
        loadTasks();
        super.onResume();
    }
    @Override
    public void onDestroy() {
        // Cancels every row timer so that no further ticks post updates after the fragment is
        // destroyed.
        if (adapter != null) {
            adapter.cancelTimers();
        }
        super.onDestroy();
    }
}
