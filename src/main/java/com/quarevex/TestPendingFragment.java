/*
 * Shows a list of test tasks, each with a photo, three date lines, a live countdown and an
 * expandable list of past scores, and starts an exam when a row with status 2, 3 or 4 is tapped.
 * The fragment owns one list: newInstance supplies it, and loadTasks refills it in place from the
 * server on every resume. TaskAdapter reads that same list and binds each row through
 * updateNoteState and then bindTaskItem. Each bound row gets a one-second Timer from
 * startCountdown, which rewrites the countdown text on the UI thread and, once the time runs out,
 * moves a status 1 task to status 2 or removes the task. Starting an exam stores the position and
 * task id in selectionState. A later tap on the same row refetches the attempt count through
 * fetchRangeAndStart, and becoming visible with a stored selection triggers loadTasks.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.MyApplication.MyApplication;
import com.app.config.ApiUrls;
import com.app.state.AppState;
import com.app.state.ProgressSync;
import com.app.state.ScreenMetrics;
import com.domain.TestTaskBean;
import com.domain.TestTaskCourseBean;
import com.example.foxconniqdemo.QuestionsActyivity;
import com.example.foxconniqdemo.R;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.utils.DataUtils;
import com.utils.DateUtils;
import com.utils.GlideUtils;
import com.utils.HttpUtls;
import com.utils.ProgressDialogUtils;
import com.utils.SortUtils;
import com.utils.ToastUtils;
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

/**
 * Holds the shared task list, the per-row expansion state and the last exam selection; the
 * adapters below read and change these fields directly.
 */
public class TestPendingFragment extends Fragment{

    /**
     * The adapter reads this exact object. newInstance sets it, loadTasks clears and refills it,
     * and an expired countdown removes entries or changes their status, so it must never be
     * replaced once the adapter exists.
     */
    private List<TestTaskBean> tasks = new ArrayList<>();
    /**
     * The note list of the row most recently passed to setupNoteList. bindRecordList attaches its
     * adapter to this field, so the two calls must run back to back for the same row.
     */
    InerRecyview recyclerView;
    View rootView;
    /**
     * Holds "position" and "taskid" from the last exam start. startExam and fetchRangeAndStart
     * read it. loadTasks clears it after a non-empty fetch, and fetchRangeAndStart clears it when
     * the attempt limit blocks a start.
     */
    HashMap<String, Integer> selectionState = new HashMap<>();
    /**
     * Expanded score lists, stored as position strings so they match the view tags set in
     * updateNoteState. Entries are keyed by adapter position, not by task, and they persist across
     * rebinds.
     */
    private Set<String> expandedPositions = new HashSet<>();
    /**
     * Stays null until onActivityCreated, so the network and timer callbacks check it before
     * calling notifyDataSetChanged.
     */
    TaskAdapter adapter;

    public static TestPendingFragment newInstance(List<TestTaskBean> tasks1) {
        TestPendingFragment frag = new TestPendingFragment();
        Bundle args = new Bundle();
        // The list goes into this instance's field, and the arguments bundle stays empty.
        // loadTasks and the countdown change it in place, and the adapter holds
        // the same reference, so it sees those changes.
        frag.tasks = tasks1;
        frag.setArguments(args);
        return frag;
    }

    /**
     * Runs after onCreateView, so rootView is already set when its children are looked up here.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        XRecyclerView mRecyView = (XRecyclerView) rootView.findViewById(R.id.lv_task);
        // The side padding is one twentieth of the screen width. updateNoteState uses the same
        // width / 20 value when it sizes each row's image.
        int padding = (int) (ScreenMetrics.screenWidth / 20);
        LinearLayout ll_bg = (LinearLayout) rootView.findViewById(R.id.ll_bg);
        ll_bg.setPadding(padding, 0, padding, 0);
        // Pull-to-refresh and load-more are both off. The list therefore changes only through
        // loadTasks, fetchRangeAndStart and the countdown expiry.
        mRecyView.setPullRefreshEnabled(false);
        mRecyView.setLoadingMoreEnabled(false);
        // The adapter receives the fragment's own list, so later in-place edits only need a
        // notifyDataSetChanged call.
        adapter = new TaskAdapter(tasks);
        mRecyView.setAdapter(adapter);
        mRecyView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means inflate does not apply the layout root's own layout_
        // attributes. The view is kept so onActivityCreated can look up its children.
        rootView = inflater.inflate(R.layout.frgment_test_tasks1, null);
        return rootView;
    }

    /**
     * Adapter for the task rows. Each bind fills the score panel first, then the texts, the click
     * handler and the countdown. It keeps one Timer per adapter position so that onDestroy can
     * stop them all.
     */
    class TaskAdapter extends RecyclerView.Adapter {
        private List<TestTaskBean> tasks;
        /**
         * Keyed by adapter position. startCountdown cancels any earlier timer under the same key
         * and then replaces it.
         */
        private SparseArray<Timer> timers;

        private TaskAdapter(List<TestTaskBean> tasks) {
            this.tasks = tasks;
            timers = new SparseArray<>();
        }

        /**
         * Cancels every Timer still held in the map. The entries are not removed. Timer.cancel
         * discards scheduled ticks but lets a tick that is already running finish.
         */
        private void cancelTimers() {
            if (timers == null) return;
            int size = timers.size();
            for (int i = 0; i < size; i++) {
                Timer timer = timers.get(timers.keyAt(i));
                if (timer != null) {
                    timer.cancel();
                }
            }
        }

        /**
         * viewType is ignored, so every status shares one layout. The parent is not passed to
         * inflate either.
         */
        public TaskHolder createItemHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(getContext(), R.layout.item_pendingtest_tasks, null);
            return new TaskHolder(view);
        }

        /**
         * The score panel and the task content both read the adapter's list at the same position,
         * with the adapter's timer map passed through for the countdown.
         */
        public void bindItem(TaskHolder holder, final int position) {
            updateNoteState(holder, position, tasks);//设置笔记栏的显示
            bindTaskItem(holder, position, tasks, timers);
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return tasks == null ? 0 : tasks.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The completion status becomes the view type for statuses 1 to 6. Any other value
            // falls back to the default type 0; for example, status 7 gives 0.
            int type =tasks.get(position).getCompletionStatus();
            if (type==1) return 1;
            if (type==2) return 2;
            if (type==3) return 3;
            if (type==4) return 4;
            if (type==5) return 5;
            if (type==6) return 6;
            return super.getItemViewType(position);
        }

        /**
         * Holds one task row's views and its current countdown Timer. bindTaskItem cancels that
         * Timer before starting a new one when the holder is reused for another bind.
         */
        class TaskHolder extends RecyclerView.ViewHolder {
            View root;
            TextView titleText;
            TextView descTimeText;
            ImageView resourceImage;
            ImageView startIcon;
            ImageView finishIcon;
            LinearLayout descLayout;
            View startLine;
            View finishLine;
            ImageView timeIcon;
            TextView examTypeText;
            TextView startText;
            TextView finishText;
            TextView questionDescText;
            LinearLayout closeLayout;
            ImageView openIcon;
            LinearLayout questionListLayout;
            FrameLayout contentFrame;
            TextView closeText;
            TextView detailText;
            TextView summaryText;
            Timer countdownTimer;

            public TaskHolder(View itemView) {
                super(itemView);
                root = itemView;
                // Resolves the theme's selectableItemBackground attribute to a resource id, so the
                // row uses the platform's touch feedback drawable as its background.
                TypedValue typedValue = new TypedValue();
                getContext().getTheme().resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
                itemView.setBackgroundResource(typedValue.resourceId);
                // Top padding is a fiftieth of the screen height and bottom padding a hundredth.
                // For a screen height of 2000, that gives 40 and 20.
                root.setPadding(0, (int) ScreenMetrics.screenHeight / 50, 0, (int) ScreenMetrics.screenHeight / 100);
                titleText = (TextView) itemView.findViewById(R.id.tv_item_desc);
                descTimeText = (TextView) itemView.findViewById(R.id.tv_desctime);
                resourceImage = (ImageView) itemView.findViewById(R.id.iv_rouce);
                startIcon = (ImageView) itemView.findViewById(R.id.iv_start);
                finishIcon = (ImageView) itemView.findViewById(R.id.iv_finsh);
                descLayout = (LinearLayout) itemView.findViewById(R.id.ll_dec);
                startLine = itemView.findViewById(R.id.v_start);
                finishLine = itemView.findViewById(R.id.v_finsh);
                timeIcon = (ImageView) itemView.findViewById(R.id.iv_time);
                examTypeText = (TextView) itemView.findViewById(R.id.tv_zb);
                examTypeText.setTextSize(ScreenMetrics.getHeightUnit50());
                startText = (TextView) itemView.findViewById(R.id.tv_start);
                startText.setTextSize(ScreenMetrics.getHeightUnit50());
                finishText = (TextView) itemView.findViewById(R.id.tv_finsh);
                finishText.setTextSize(ScreenMetrics.getHeightUnit50());
                questionDescText = (TextView) itemView.findViewById(R.id.tv_question_desc);
                // The question text and the content frame wrap their content, so the inflated
                // score list added to contentFrame can make the row taller.
                questionDescText.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                closeLayout = (LinearLayout) itemView.findViewById(R.id.ll_close);
                openIcon = (ImageView) itemView.findViewById(R.id.iv_open);
                openIcon.setPadding(0, 0, 0, ScreenMetrics.getHeightUnit50() / 2);
                questionListLayout = (LinearLayout) itemView.findViewById(R.id.ll_question_list);
                contentFrame = (FrameLayout) itemView.findViewById(R.id.fl_coutent);
                closeText = (TextView) itemView.findViewById(R.id.tv_close);
                closeText.setTextSize(ScreenMetrics.getHeightUnit50());
                detailText = (TextView) itemView.findViewById(R.id.tv_xq);
                summaryText=(TextView) itemView.findViewById(R.id.tv_item_desc1);
                contentFrame.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Every holder comes from createItemHolder, so this cast always succeeds for this
            // adapter.
            TaskHolder viewHolder = (TaskHolder) holder;
            bindItem(viewHolder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }
    }

    private void startExam(final int position, List<TestTaskBean> tasks) {
        // A non-empty selectionState holding the tapped position means an earlier start stored a
        // position and a task id. The range is then fetched again, and the exam is launched for
        // that stored position.
        if (selectionState!=null&&selectionState.size()>0&&Integer.valueOf(position).equals(selectionState.get("position"))) {
            fetchRangeAndStart(true);
        } else {
            int taskid = tasks.get(position).getTaskId();
            // total is the exam's attempt limit, and a limit of 0 never blocks. A range count of
            // -1 skips the check entirely. For example, limit 3 with count 3 gives remaining 0, so
            // a toast appears and nothing launches. Limit 0 with count 5 gives -5, but the exam
            // still launches.
            int total = tasks.get(position).getExam().get(0).getLimitCount();
            Intent intent;
            if (tasks.get(position).getRange().get(0).getCount() != -1) {
                int remaining = total - tasks.get(position).getRange().get(0).getCount();
                if (remaining <= 0&&total!=0) {
                    ToastUtils.showToast(getContext(), getString(R.string.exam_count_zero));
                    return;
                }else {
                    // Storing the position and task id before launching makes the next tap on this
                    // row go through fetchRangeAndStart, which refreshes the count first.
                    selectionState.put("position", position);
                    selectionState.put("taskid", taskid);
                    intent = new Intent(getContext(), QuestionsActyivity.class);
                    intent.putExtra("PageId", tasks.get(position).getExam().get(0).getPageId());
                    intent.putExtra("TaskId", tasks.get(position).getTaskId());
                    // The exam screen receives PageId and TaskId as extras and the task name
                    // through the shared AppState.testTaskCourse, which is replaced with a fresh
                    // bean on each launch.
                    AppState.testTaskCourse = new TestTaskCourseBean();
                    AppState.testTaskCourse.setName(tasks.get(position).getName());
                    startActivity(intent);
                }
            } else {
                // A count of -1 bypasses the limit check, and the same selection and launch steps
                // run without it.
                selectionState.put("position", position);
                selectionState.put("taskid", taskid);
                intent = new Intent(getContext(), QuestionsActyivity.class);
                intent.putExtra("PageId", tasks.get(position).getExam().get(0).getPageId());
                intent.putExtra("TaskId", tasks.get(position).getTaskId());
                AppState.testTaskCourse = new TestTaskCourseBean();
                AppState.testTaskCourse.setName(tasks.get(position).getName());
                startActivity(intent);
            }
        }
    }

    /**
     * Sizes the note list from the total number of score records across all date groups, then
     * fills it through bindRecordList using the recyclerView field set here.
     */
    private void setupNoteList(View itemView, int position, List<TestTaskBean> mTasks) {
        recyclerView = (InerRecyview) itemView.findViewById(R.id.lv_note);
        TestTaskBean task = mTasks.get(position);
        recyclerView.removeAllViews();
        int count = 0;
        if (task != null && task.getRecords().size() > 0) {
            for (int i = 0; i < task.getRecords().size(); i++) {
                count+=task.getRecords().get(i).getRecords().size();
            }
        }
        // Each score row is a tenth of the screen height, so the list shows at most three rows
        // before it scrolls. Three or more records give 30%, two give 20%, one wraps its content,
        // and zero gives a height of 0.
        if (count >= 3) {
            recyclerView.getLayoutParams().height = (int) (ScreenMetrics.screenHeight * 3.0f / 10.0f);
        } else if (count  == 1) {
            recyclerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            recyclerView.getLayoutParams().height = (int) (ScreenMetrics.screenHeight * count / 10.0f);
        }
        recyclerView.setPullRefreshEnabled(false);
        bindRecordList(task);
    }

    /**
     * Flattens the grouped records into one list. dateMap maps the flat index where each group
     * after the first begins to that group's date.
     */
    private void bindRecordList(TestTaskBean task) {
        HashMap<Integer, String> dateMap = new HashMap<>();
        ArrayList<TestTaskBean.RecordsBeanX.RecordsBean> records=new ArrayList<>();
        if (task != null && task.getRecords().size() > 0) {
            records.clear();
            dateMap.clear();
            for (int p = 0; p < task.getRecords().size(); p++) {
                records.addAll(task.getRecords().get(p).getRecords());
            }
            int sum = 0;
            // Example: group sizes 2, 3 and 1 give keys 2 and 5, mapped to the second and third
            // groups' dates. A group with no records adds no rows, so its key equals the next
            // group's key and the later date overwrites it.
            for (int k = 0; k < task.getRecords().size() - 1; k++) {
                sum+=task.getRecords().get(k).getRecords().size();
                dateMap.put(sum,task.getRecords().get(k+1).getDate());
            }
        }
        // The adapter is built even when the task has no records; it then reports zero rows.
        ScoreAdapter scoreAdapter = new ScoreAdapter(getContext(), task,records,dateMap);
        recyclerView.setAdapter(scoreAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Draws the flattened score records as a timeline. A date and a dot appear on the first row of
     * each date group, and every row shows the user name, the score and a pass label.
     */
    class ScoreAdapter extends RecyclerView.Adapter {
        private Context context;
        private TestTaskBean task;
        private ArrayList<TestTaskBean.RecordsBeanX.RecordsBean> records;
        private HashMap<Integer, String> dates;

        /**
         * Uses the records list and dateMap built by bindRecordList; task is read only for the
         * first group's date on row 0.
         */
        private ScoreAdapter(Context context, TestTaskBean task, ArrayList<TestTaskBean.RecordsBeanX.RecordsBean> recordsBeans,HashMap<Integer, String> dateMap) {
            this.context = context;
            this.task = task;
            this.records = recordsBeans;
            this.dates = dateMap;
        }

        class ScoreHolder extends RecyclerView.ViewHolder {
            private View root;
            private View timeLineView;
            private View timeLineSecondView;
            private TextView stationText;
            private TextView userText;
            private TextView scoreText;
            private TextView statusText;
            private ImageView dotImage;

            private ScoreHolder(View itemView) {
                super(itemView);
                root = itemView;
                // Each row is fixed at a tenth of the screen height, and setupNoteList relies on
                // this when it sizes the list.
                itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (ScreenMetrics.screenHeight / 10.0f)));
                timeLineView = itemView.findViewById(R.id.time_line_view);
                timeLineSecondView = itemView.findViewById(R.id.time_line_view1);
                // timeLineSecondView is 1/115 of the screen height and timeLineView is 1/11, just
                // under the row's 1/10.
                timeLineSecondView.getLayoutParams().height = (int) (ScreenMetrics.screenHeight / 115.0f);
                timeLineView.getLayoutParams().height = (int) (ScreenMetrics.screenHeight / 11.0f);
                stationText = (TextView) itemView.findViewById(R.id.accept_station_tv);
                userText = (TextView) itemView.findViewById(R.id.tv_question_user);
                scoreText = (TextView) itemView.findViewById(R.id.tv_question_score);
                statusText = (TextView) itemView.findViewById(R.id.tv_exam_stuse);
                stationText.setTextSize(ScreenMetrics.getHeightUnit50());
                userText.setTextSize(ScreenMetrics.getHeightUnit45());
                scoreText.setTextSize(ScreenMetrics.getHeightUnit45());
                statusText.setTextSize(ScreenMetrics.getHeightUnit45());
                dotImage=(ImageView) itemView.findViewById(R.id.dot_iv);
            }
        }

        /**
         * The row layout is inflated without a parent; ScoreHolder then sets its layout parameters
         * itself.
         */
        public ScoreHolder createItemHolder(ViewGroup parent, int viewType) {
            View itemView = View.inflate(context, R.layout.item_question_score, null);
            return new ScoreHolder(itemView);
        }

        public void bindItem(ScoreHolder holder, final int position) {
            // The top timeline segment is hidden only on row 0; every other row shows it.
            if (position == 0)
                holder.timeLineSecondView.setVisibility(View.INVISIBLE);
            else holder.timeLineSecondView.setVisibility(View.VISIBLE);
            // Row 0 and the first row of each later date group show the date and the dot. Other
            // rows keep the dot at zero height and hide the date. Every shown date has "-"
            // replaced by ".".
            if (position == 0 || dates.containsKey(position)) {
                holder.dotImage.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.dotImage.setVisibility(View.VISIBLE);
                holder.stationText.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.stationText.setVisibility(View.VISIBLE);
                // Row 0 reads its date straight from the first group, because dateMap never has a
                // key 0.
                if (position == 0)
                    holder.stationText.setText(task.getRecords().get(position).getDate().replace("-","."));
                else {
                    String date = dates.get(position);
                    holder.stationText.setText(date == null ? null : date.replace("-", "."));
                }
            } else {
                holder.stationText.setVisibility(View.INVISIBLE);
                // A dot height of 0 removes the dot's space, while the date text stays INVISIBLE
                // and keeps its space. The other branch restores WRAP_CONTENT, which matters when
                // a holder is reused.
                holder.dotImage.getLayoutParams().height = 0;
                holder.dotImage.setVisibility(View.INVISIBLE);
            }
            // Every row shows the name UserInfoUtil returns for the app context, not a value taken
            // from the record.
            holder.userText.setText(UserInfoUtil.getUserName(MyApplication.getContext()));
            holder.scoreText.setText(records.get(position).getScore()+getString(R.string.string_fen));
            // Only the exact string "false" shows as not passed. Any other status, including null,
            // shows as passed.
            if ("false".equals(records.get(position).getStatus())) {
                holder.statusText.setTextColor(0xFFFF7F9F);
                holder.statusText.setText(getString(R.string.not_pass));
            } else {
                holder.statusText.setTextColor(0xFF66C0F9);
                holder.statusText.setText(getString(R.string.pass));
            }
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null or empty list gives 0 rows.
            return records != null && records.size() > 0 ? records.size() : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Every holder comes from createItemHolder, so this cast always succeeds.
            ScoreHolder viewHolder = (ScoreHolder) holder;
            bindItem(viewHolder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }
    }

    /**
     * Chooses one of three score-panel states. With no record groups, every control is hidden.
     * With one group holding a single record, the list shows inline with no toggle. Anything else
     * shows a collapsed or expanded list with open and close handlers.
     */
    private void updateNoteState(TaskAdapter.TaskHolder holder, final int position, List<TestTaskBean> mTasks) {
        if (mTasks==null||mTasks.get(position).getRecords().size() == 0) {
            holder.detailText.setVisibility(View.GONE);
            holder.openIcon.setVisibility(View.GONE);
            // Rows are recycled, so any list left in the frame from another position is removed
            // before the panel is rebuilt.
            if (holder.contentFrame.getChildCount()>0){
                holder.contentFrame.removeAllViews();
            }
            holder.closeLayout.setVisibility(View.GONE);
            holder.questionListLayout.setOnClickListener(null);
        } else if (mTasks.get(position).getRecords().size() == 1&&mTasks.get(position).getRecords().get(0).getRecords().size() == 1) {
            if (holder.contentFrame.getChildCount()>0){
                holder.contentFrame.removeAllViews();
            }
            // A fresh note layout is inflated on each bind, and setupNoteList fills it before it
            // is added to the frame.
            View itemView = View.inflate(getContext(), R.layout.fragment_note1, null);
            setupNoteList(itemView, position, mTasks);
            holder.contentFrame.addView(itemView);
            holder.detailText.setVisibility(View.GONE);
            holder.openIcon.setVisibility(View.GONE);
            holder.closeLayout.setVisibility(View.GONE);
            holder.questionListLayout.setOnClickListener(null);
        } else {
            // Expansion is remembered by position string across rebinds, so a row that scrolls out
            // and back keeps its open state.
            if (expandedPositions.contains(position + "")) {
                if (holder.contentFrame.getChildCount()>0){
                    holder.contentFrame.removeAllViews();
                }
                View itemView = View.inflate(getContext(), R.layout.fragment_note1, null);
                setupNoteList(itemView, position, mTasks);
                holder.contentFrame.addView(itemView);
                holder.detailText.setVisibility(View.INVISIBLE);
                holder.openIcon.setVisibility(View.INVISIBLE);
                holder.closeLayout.setVisibility(View.VISIBLE);
            } else {
                if (holder.contentFrame.getChildCount()>0){
                    holder.contentFrame.removeAllViews();
                }
                holder.detailText.setVisibility(View.VISIBLE);
                holder.openIcon.setVisibility(View.VISIBLE);
                holder.closeLayout.setVisibility(View.GONE);
            }
            // The tag carries the position as a string for the listener to match against
            // expandedPositions. The early return ignores taps on a row that is already open.
            holder.questionListLayout.setTag(position + "");
            holder.questionListLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (expandedPositions.contains(v.getTag().toString())) return;
                    expandedPositions.add(v.getTag().toString());
                    if (holder.contentFrame.getChildCount()>0){
                        holder.contentFrame.removeAllViews();
                    }
                    // The same inflate-and-fill steps as the expanded branch above, so opening by
                    // tap and rebinding an open row give the same view.
                    View itemView = View.inflate(getContext(), R.layout.fragment_note1, null);
                    setupNoteList(itemView, position, mTasks);
                    holder.contentFrame.addView(itemView);
                    holder.openIcon.setVisibility(View.INVISIBLE);
                    holder.detailText.setVisibility(View.INVISIBLE);
                    holder.closeLayout.setVisibility(View.VISIBLE);
                }
            });
            // Closing removes the position from the set and the inflated list from the frame,
            // restoring the collapsed controls. A tap when the row is not open does nothing.
            holder.closeLayout.setTag(position + "");
            holder.closeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!expandedPositions.contains(v.getTag().toString())) return;
                    expandedPositions.remove(v.getTag().toString());
                    if (holder.contentFrame.getChildCount()>0){
                        holder.contentFrame.removeAllViews();
                    }
                    holder.openIcon.setVisibility(View.VISIBLE);
                    holder.detailText.setVisibility(View.VISIBLE);
                    holder.closeLayout.setVisibility(View.GONE);
                }
            });

        }
        // Uses the same width / 20 side padding as ll_bg, so the image keeps a 16:9 ratio for the
        // inner width. For a screen width of 1080: 1080 - 108 = 972, and 972 * 9 / 16 gives 546.
        int sidePadding = (int) ScreenMetrics.screenWidth / 20;
        holder.resourceImage.getLayoutParams().height = (int) ((ScreenMetrics.screenWidth - 2 * sidePadding) * 9 / 16.0f);
        // Paddings come from the screen size: a fiftieth of the width sideways, and a 180th or a
        // 140th of the height vertically.
        int pading = (int) (ScreenMetrics.screenWidth / 50);
        int pading1 = (int) (ScreenMetrics.screenHeight / 180);
        int pading2 = (int) (ScreenMetrics.screenHeight / 140);
        holder.descLayout.setPadding(pading, pading2, pading, pading1);
        holder.summaryText.setPadding(0,pading1,pading,pading1);
        holder.questionListLayout.setPadding(pading, pading1, pading, pading2);
        holder.titleText.setTextSize(ScreenMetrics.getHeightUnit40());
        holder.descTimeText.setTextSize(ScreenMetrics.getHeightUnit38());
        holder.timeIcon.getLayoutParams().width = (int) (ScreenMetrics.screenWidth / 10.0f);
        holder.detailText.setTextSize(ScreenMetrics.getHeightUnit50());
        holder.questionDescText.setTextSize(ScreenMetrics.getHeightUnit45());
        holder.summaryText.setTextSize(ScreenMetrics.getHeightUnit45());
    }

    /**
     * bind  item  Data
     */
    private void bindTaskItem(TaskAdapter.TaskHolder holder, final int position, List<TestTaskBean> mTasks, SparseArray<Timer> timers) {
        // Completion status drives everything here. Status 1 counts down to the start time, status
        // 2 to the completion time, and statuses 3 and 4 show fixed texts. Statuses 2 to 4 also
        // fill the attempt summary and the score line.
        int completionStatus=mTasks.get(position).getCompletionStatus();
        holder.titleText.setText(mTasks.get(position).getName());
        // A photo path that already contains "medium" is used as is; any other path gets "medium/"
        // in front. Both are appended to examTaskPhotoUrl.
        if (mTasks.get(position).getPhoto().contains("medium"))
        GlideUtils.LoadImage(getContext(), ApiUrls.examTaskPhotoUrl + mTasks.get(position).getPhoto(), holder.resourceImage);
        else
            GlideUtils.LoadImage(getContext(), ApiUrls.examTaskPhotoUrl + "medium/"+mTasks.get(position).getPhoto(), holder.resourceImage);
        // This starts as the time left until the start time. The status 2 to 4 branch replaces it
        // with the time left until completion, and the final value drives startCountdown below.
        long mTimeLeft = getTimeLeft(mTasks.get(position).getStartTime());
        if (completionStatus==1) {
            holder.summaryText.setVisibility(View.GONE);
            holder.questionListLayout.setVisibility(View.GONE);
            long year = DateUtils.getYear1(mTimeLeft);
            long day = DateUtils.getDay1(mTimeLeft);
            long hour = DateUtils.getHour1(mTimeLeft);
            long minute = DateUtils.getMinute1(mTimeLeft);
            long second = DateUtils.getSecond1(mTimeLeft);
            // Shows the first of year, day, hour, minute and second whose value is at least 1. If
            // none reaches 1, the text is not set here and keeps whatever it held before.
            if (year >= 1) {
                holder.descTimeText.setText(getString(R.string.exam_start_have) + year + getString(R.string.year));
            } else {
                if (day >= 1) {
                    holder.descTimeText.setText(getString(R.string.exam_start_have) + day + getString(R.string.date));
                } else if (hour >= 1) {
                    holder.descTimeText.setText(getString(R.string.exam_start_have) + hour + getString(R.string.hours));
                } else if (minute >= 1) {
                    holder.descTimeText.setText(getString(R.string.exam_start_have) + minute + getString(R.string.string_fen));
                } else if (second >= 1) {
                    holder.descTimeText.setText(getString(R.string.exam_start_have) + second + getString(R.string.second));
                }
            }
            // Colors the text from index 8 to one before the end in #3ba4fe. Any exception from
            // UiUtils is printed, and the text stays as set.
            try {
                String greenString = holder.descTimeText.getText().toString();
                //将需要变色的字符改为蓝色
                UiUtils.setTextForegroundColor(greenString, "#3ba4fe",
                        holder.descTimeText, 8, greenString.length() - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Status 1 draws both markers, both lines and both labels in grey, and uses the
            // start-time icon.
            holder.startText.setTextColor(Color.parseColor("#c5c5c5"));
            holder.finishText.setTextColor(Color.parseColor("#c5c5c5"));
            holder.startIcon.setImageResource(R.drawable.finish_icon);
            holder.finishIcon.setImageResource(R.drawable.finish_icon);
            holder.timeIcon.setImageResource(R.drawable.start_time_icon);
            holder.startLine.setBackgroundColor(Color.parseColor("#c5c5c5"));
            holder.finishLine.setBackgroundColor(Color.parseColor("#c5c5c5"));
        } else if (completionStatus==2||completionStatus==3||completionStatus==4) {
            holder.summaryText.setVisibility(View.VISIBLE);
            holder.questionListLayout.setVisibility(View.VISIBLE);
            mTimeLeft = getTimeLeft(mTasks.get(position).getCompletionTime());
            long year = DateUtils.getYear1(mTimeLeft);
            long day = DateUtils.getDay1(mTimeLeft);
            long hour = DateUtils.getHour1(mTimeLeft);
            long minute = DateUtils.getMinute1(mTimeLeft);
            long second = DateUtils.getSecond1(mTimeLeft);
            if (completionStatus==2) {
                if (year >= 1) {
                    holder.descTimeText.setText(getString(R.string.end_of_exam_countdown) + year + getString(R.string.year));
                } else {
                    if (day >= 1) {
                        holder.descTimeText.setText(getString(R.string.end_of_exam_countdown)+ day+getString(R.string.date)  );
                    } else if (hour >= 1) {
                        holder.descTimeText.setText(getString(R.string.end_of_exam_countdown)+hour+getString(R.string.hours));
                    } else if (minute >= 1) {
                        holder.descTimeText.setText(getString(R.string.end_of_exam_countdown)+minute+getString(R.string.string_fen));
                    } else if (second >= 1) {
                        holder.descTimeText.setText(getString(R.string.end_of_exam_countdown)+second+getString(R.string.second));
                    }
                }
            } else if (completionStatus==3) {
                holder.descTimeText.setText(getString(R.string.test_passed));
            } else if (completionStatus==4) {
                holder.descTimeText.setText(getString(R.string.test_unpass));
            }
            try {
                String greenString = holder.descTimeText.getText().toString();
                //将需要变色的字符改为蓝色
                UiUtils.setTextForegroundColor(greenString, "#3ba4fe",
                        holder.descTimeText, 7, greenString.contains(getString(R.string.hours))?greenString.length() - 2: greenString.length() - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The start marker, start line and start label turn #f5a623, while the finish side
            // stays grey.
            holder.startText.setTextColor(Color.parseColor("#f5a623"));
            holder.finishText.setTextColor(Color.parseColor("#c5c5c5"));
            holder.startIcon.setImageResource(R.drawable.start_icon);
            holder.finishIcon.setImageResource(R.drawable.finish_icon);
            holder.timeIcon.setImageResource(R.drawable.finish_time_icon);
            holder.startLine.setBackgroundColor(Color.parseColor("#f5a623"));
            holder.finishLine.setBackgroundColor(Color.parseColor("#c5c5c5"));

            int count ;
            // total is the range's attempt count, with -1 read as 0, and ints is the exam's limit.
            // A limit of 0 gives a summary without a count. For example, limit 3 with count 1
            // shows 2 remaining, and limit 3 with count -1 shows 3.
            int total = mTasks.get(position).getRange().get(0).getCount();
            int ints = mTasks.get(position).getExam().get(0).getLimitCount();
            if (ints == 0) {
                String examCategory = getString(R.string.toties_quoties_exam);
                holder.summaryText.setText(Html.fromHtml(getString(R.string.string_photo5) + "<font color=\"#66c0f9\">" + mTasks.get(position).getExam().get(0).getExamCount() + "</font>" + getString(R.string.road_problem) + "," + examCategory));
            } else {
                int total1 = total == -1 ? 0 : total;
                ints = ints - total1;
                count = ints;
                String s4 = getString(R.string.exam_have_count) + count + getString(R.string.next);
                holder.summaryText.setText(Html.fromHtml(getString(R.string.string_photo5) + "<font color=\"#66c0f9\">" + mTasks.get(position).getExam().get(0).getExamCount() + "</font>" + getString(R.string.problem_limit_examination)
                        +"<font color=\"#66c0f9\">"+mTasks.get(position).getExam().get(0).getLimitCount()+"</font>" +getString(R.string.times_number_exam)+"<font color=\"#66c0f9\">"+count+"</font>"+getString(R.string.next)));
            }
            // A maximum score of -1 is shown as 0.0, and a ranking of -1 is shown as 0.
            double max = mTasks.get(position).getRange().get(0).getMax();
            int ranking = mTasks.get(position).getRange().get(0).getRanking();
            holder.questionDescText.setText(Html.fromHtml("<div style=\"word-wrap:break-word;\" >"+ getString(R.string.full_mark) + "<font color=\"#66c0f9\">"
                    + mTasks.get(position).getExam().get(0).getTotalScore()  + "</font>" + getString(R.string.mark_pass)
                    + "<font color=\"#66c0f9\">" + mTasks.get(position).getExam().get(0).getPassScore() + getString(R.string.string_fen) + "</font>,"
                    + getString(R.string.new_record) + "<font color=\"#66c0f9\">" + (max == -1 ? 0.0:max) + getString(R.string.string_fen) + "</font>,"
                    + getString(R.string.number_rank) + "<font color=\"#66c0f9\">" + (ranking == -1 ? 0: ranking)  + "</font>"+getString(R.string.name)+ "</div>" ));
        }
        // The three date lines are set for every status, using DateUtils.str2Datem1 on the raw
        // time strings.
        holder.examTypeText.setText(getString(R.string.ready)+ DateUtils.str2Datem1(mTasks.get(position).getPublishTime()));
        holder.startText.setText(getString(R.string.string_star) + DateUtils.str2Datem1(mTasks.get(position).getStartTime()));
        holder.finishText.setText(getString(R.string.finish_s)+ DateUtils.str2Datem1(mTasks.get(position).getCompletionTime()));
        // Only statuses 2, 3 and 4 respond to taps. Other rows clear the listener, so a recycled
        // holder does not keep a handler from an earlier task. Exceptions thrown by startExam are
        // caught and dropped.
        if (completionStatus == 2||completionStatus == 3|| completionStatus == 4)
            try {
                holder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            startExam(position, mTasks);
                        } catch (Exception e) {
                        }
                    }
                });
            } catch (Exception e) {
            }
        else
            holder.root.setOnClickListener(null);
        // The holder's previous timer is cancelled before a new one starts, so a reused holder
        // never runs two countdowns into the same views.
        try {
            if (holder.countdownTimer != null)
                holder.countdownTimer.cancel();
            startCountdown(mTimeLeft, position, holder, timers,completionStatus);
        } catch (Exception e) {
        }
    }

    /**
     * Ticks once a second from now, recomputing the remaining time. On the UI thread it either
     * redraws descTimeText for types 1 and 2 or acts on expiry. type is the completion status at
     * bind time.
     */
    private void startCountdown(long timeLeft, int position, TaskAdapter.TaskHolder holder, SparseArray<Timer> timers, int type) {
        holder.countdownTimer = new Timer();
        // The task object is captured now, so expiry acts on this task even if list positions
        // shift before then.
        final TestTaskBean item = tasks.get(position);
        // Timers are keyed by adapter position, so a later timer for the same position cancels and
        // replaces the earlier entry. cancelTimers reaches only the timers still in this map.
        // bindTaskItem cancels on rebind through the holder's own reference.
        if (timers.get(position) != null)
            timers.get(position).cancel();
        timers.put(position, holder.countdownTimer);
        TimerTask task = new TimerTask() {
            long mTimeLeft;
            // secondPassed starts at -1 and is post-incremented. The first tick therefore uses
            // timeLeft + 1000, the second uses timeLeft, and each later tick 1000 less. For
            // timeLeft 2500, the ticks give 3500, 2500, 1500, 500 and then -500, which triggers
            // expiry on the fifth tick.
            int secondPassed = -1;
            @Override
            public void run() {
                try {
                    mTimeLeft = timeLeft - 1000 * (secondPassed++);
                    // On expiry, type 1 becomes status 2, and the rebind then starts a countdown
                    // to the completion time. Types 2, 3 and 4 remove the task from the shared
                    // list, and any other type only stops the timer.
                    if (mTimeLeft <= 0) {
                        if (type == 1) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    item.setCompletionStatus(2);
                                    if (adapter != null)
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        } else if (type == 2) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tasks.remove(item);
                                    if (adapter != null)
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        } else if (type == 3) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tasks.remove(item);
                                    if (adapter != null)
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        } else if (type == 4) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tasks.remove(item);
                                    if (adapter != null)
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                        // Stops further ticks; the update already posted to the UI thread still
                        // runs.
                        holder.countdownTimer.cancel();
                    } else if (type == 1) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                long year = DateUtils.getYear1(mTimeLeft);
                                long day = DateUtils.getDay1(mTimeLeft);
                                long hour = DateUtils.getHour1(mTimeLeft);
                                long minute = DateUtils.getMinute1(mTimeLeft);
                                long second = DateUtils.getSecond1(mTimeLeft);
                                if (year >= 1) {
                                    holder.descTimeText.setText(getString(R.string.exam_start_have) + year + getString(R.string.year));
                                } else {
                                    if (day >= 1) {
                                        holder.descTimeText.setText(getString(R.string.exam_start_have) + day + getString(R.string.date));
                                    } else if (hour >= 1) {
                                        holder.descTimeText.setText(getString(R.string.exam_start_have) + hour + getString(R.string.hours));
                                    } else if (minute >= 1) {
                                        holder.descTimeText.setText(getString(R.string.exam_start_have) + minute + getString(R.string.string_fen));
                                    } else if (second >= 1) {
                                        holder.descTimeText.setText(getString(R.string.exam_start_have) + second + getString(R.string.second));
                                    }
                                }
                                try {
                                    String greenString = holder.descTimeText.getText().toString();
                                    //将需要变色的字符改为蓝色
                                    int begin=8;
                                    // Starts at index 8 like the status 1 bind, but also ends one
                                    // character earlier when the hours string appears, which that
                                    // bind does not do.
                                    int end=greenString.length()-1;
                                    if (greenString.contains(getString(R.string.hours)))
                                        end=end-1;
                                    UiUtils.setTextForegroundColor(greenString, "#3ba4fe",
                                            holder.descTimeText, begin,end);
                                } catch (Exception e) {
                                }
                            }
                        });
                    } else if (type == 2) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                long year = DateUtils.getYear1(mTimeLeft);
                                long day = DateUtils.getDay1(mTimeLeft);
                                long hour = DateUtils.getHour1(mTimeLeft);
                                long minute = DateUtils.getMinute1(mTimeLeft);
                                long second = DateUtils.getSecond1(mTimeLeft);
                                if (year >= 1) {
                                    holder.descTimeText.setText(getString(R.string.end_of_exam_countdown) + year + getString(R.string.year));
                                } else {
                                    if (day >= 1) {
                                        holder.descTimeText.setText(getString(R.string.end_of_exam_countdown) + day + getString(R.string.date));
                                    } else if (hour >= 1) {
                                        holder.descTimeText.setText(getString(R.string.end_of_exam_countdown) + hour + getString(R.string.hours));
                                    } else if (minute >= 1) {
                                        holder.descTimeText.setText(getString(R.string.end_of_exam_countdown) + minute + getString(R.string.string_fen));
                                    } else if (second >= 1) {
                                        holder.descTimeText.setText(getString(R.string.end_of_exam_countdown) + second + getString(R.string.second));
                                    }
                                }
                                try {
                                    String greenString = holder.descTimeText.getText().toString();
                                    //将需要变色的字符改为蓝色
                                    int begin=7;
                                    // Starts at index 7, matching the coloring in the status 2 to
                                    // 4 bind.
                                    int end=greenString.length()-1;
                                    if (greenString.contains(getString(R.string.hours)))
                                        end=end-1;
                                    UiUtils.setTextForegroundColor(greenString, "#3ba4fe",
                                            holder.descTimeText, begin,end);
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Delay 0 and period 1000 ms, on the Timer's own thread; that is why every view change
        // here goes through runOnUiThread.
        holder.countdownTimer.schedule(task, 0, 1000);
    }

    /**
     * Position and task id are read from selectionState, so this must run only after startExam has
     * stored them. The flag launchExam controls both the progress dialog and whether the exam is launched
     * after the refresh.
     */
    private void fetchRangeAndStart(final boolean launchExam) {
       // The progress dialog appears only when an exam launch follows the refresh.
       if (launchExam) ProgressDialogUtils.displayProgressDialog(getContext(), getString(R.string.skiping));
        HashMap<String, String> params = new HashMap<>();
        params.put("UserName",UserInfoUtil.getUserName(MyApplication.getContext()));
        // Uses the same URL as loadTasks but sends TaskId instead of CompanyId, and the reply is
        // parsed as a list of range entries.
        params.put("TaskId",selectionState.get("taskid")+"");
        HttpUtls.getResult(MyApplication.getContext(), ApiUrls.examTaskList2Url, params, new HttpUtls.ResultListener() {
            @Override
            public void onFailure() {
                    // On failure the dialog is dismissed, even if none was shown, and a failure
                    // toast appears.
                    ProgressDialogUtils.dismissProgressDialog();
                    ToastUtils.showToast(getContext(),getString(R.string.new_fail));
            }

            @Override
            public void onSuccess(String data) {
                ProgressDialogUtils.dismissProgressDialog();
                List<TestTaskBean.RangeBean> ranges = (List<TestTaskBean.RangeBean>) DataUtils.parseJson(data,
                        new TypeToken<List<TestTaskBean.RangeBean>>() {
                        }.getType(), getContext());
                if (ranges!=null&&ranges.size()>0) {
                    // A non-empty reply replaces the stored task's range, so the row's
                    // remaining-attempt text is redrawn from the new count.
                    tasks.get(selectionState.get("position")).setRange(ranges);
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                }
                // The launch below reads the task at the stored position, so it depends on the
                // list not having shifted since the selection was stored.
                if (launchExam) {
                    Intent intent;
                    int position = selectionState.get("position");
                    int taskid = tasks.get(position).getTaskId();
                    List<TestTaskBean.RangeBean> range = ranges;
                    int total = tasks.get(position).getExam().get(0).getLimitCount();
                    // A null or empty range launches nothing.
                    if (range == null || range.size() == 0) {

                    } else if (range.get(0).getCount() != -1) {
                        // Same limit check as startExam, but with the fresh count. When it blocks,
                        // selectionState is cleared, so the next tap takes startExam's normal
                        // path.
                        int remaining = total - range.get(0).getCount();

                        if (remaining <= 0&&total!=0) {
                            ToastUtils.showToast(getContext(),getString(R.string.exam_count_zero));
                            selectionState.clear();
                        }else {
                            // Storing the same position and id again keeps the refresh path for
                            // the next tap on this row.
                            selectionState.put("position", position);
                            selectionState.put("taskid", taskid);
                            intent = new Intent(getContext(), QuestionsActyivity.class);
                            intent.putExtra("PageId", tasks.get(position).getExam().get(0).getPageId());
                            intent.putExtra("TaskId", tasks.get(position).getTaskId());
                            AppState.testTaskCourse = new TestTaskCourseBean();
                            AppState.testTaskCourse.setName(tasks.get(position).getName());
                            startActivity(intent);
                        }
                    } else {
                        selectionState.put("position", position);
                        selectionState.put("taskid", taskid);
                        intent = new Intent(getContext(), QuestionsActyivity.class);
                        intent.putExtra("PageId", tasks.get(position).getExam().get(0).getPageId());
                        intent.putExtra("TaskId", tasks.get(position).getTaskId());
                        AppState.testTaskCourse = new TestTaskCourseBean();
                        AppState.testTaskCourse.setName(tasks.get(position).getName());
                        startActivity(intent);
                    }

                }
            }
        });
    }

    /**
     * Splits tasks into key 0 for statuses 1 to 4 and key 1 for statuses 5 and 6, keeping input
     * order. Any other status goes into neither group.
     */
    private HashMap<Integer, List<TestTaskBean>> groupByStatus(List<TestTaskBean> tasks) {
        HashMap<Integer, List<TestTaskBean>> taskGroups = new HashMap<>();
        List<TestTaskBean> activeTasks = new ArrayList<>();
        List<TestTaskBean> finishedTasks = new ArrayList<>();
        for (int i = 0; i < tasks.size(); i++) {
            int type ;
            if ((type=tasks.get(i).getCompletionStatus())==1|| type ==2|| type ==3||type==4) activeTasks.add(tasks.get(i));
            else if (type ==5|| type ==6) finishedTasks.add(tasks.get(i));
        }
        taskGroups.put(0, activeTasks);
        taskGroups.put(1, finishedTasks);
        return taskGroups;
    }

    /**
     * Fetches the full task list for the user and company. Only the key 0 group is kept, sorted
     * and copied into the shared list in place. On failure nothing happens, and the current list
     * stays.
     */
    private void loadTasks() {
        HashMap<String, String> params = buildRequestParams();
        HttpUtls.getResult(getContext(), ApiUrls.examTaskList2Url, params, new HttpUtls.ResultListener() {
            @Override
            public void onFailure() {

            }

            @Override
            public void onSuccess(String data) {
                List<TestTaskBean> tasks1decodes = (List<TestTaskBean>) DataUtils.parseJson(data,
                        new TypeToken<List<TestTaskBean>>() {
                        }.getType(), getContext());
                // A null or empty reply changes nothing and leaves selectionState as it was. A
                // non-empty reply clears it, so the next tap on any row goes through startExam's
                // normal path.
                if (tasks1decodes != null && tasks1decodes.size() > 0) {
                    HashMap<Integer, List<TestTaskBean>> taskGroups = groupByStatus(tasks1decodes);
                    List<TestTaskBean> groupBeans = taskGroups.get(0);
                    if (groupBeans != null) {
                        // clear and addAll keep the same list object that the adapter reads.
                        tasks.clear();
                        sortTasks(groupBeans);
                        tasks.addAll(groupBeans);
                    }
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                    selectionState.clear();
                }
            }
        });
    }

    @NonNull
    private HashMap<String, String> buildRequestParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("UserName", UserInfoUtil.getUserName(MyApplication.getContext()));
        params.put("CompanyId", UserInfoUtil.getCompanyIds(MyApplication.getContext()));
        return params;
    }

    /**
     * Reorders the given list in place and returns it: status 2 first, then 1, 3 and 4, each group
     * ordered by its own SortUtils call. Tasks with any other status are dropped from the list.
     */
    private List<TestTaskBean> sortTasks(List<TestTaskBean> tasks1decodes) {
        List<TestTaskBean> normalTasks = new ArrayList<>();
        List<TestTaskBean> progressingTasks = new ArrayList<>();
        List<TestTaskBean> passedTestTasks = new ArrayList<>();
        List<TestTaskBean> nonPassedTestTasks = new ArrayList<>();
        for (int i = 0; i < tasks1decodes.size(); i++) {
            TestTaskBean task = tasks1decodes.get(i);
            if (task.getCompletionStatus()==1)
                normalTasks.add(task);
            else if (task.getCompletionStatus()==2)
                progressingTasks.add(task);
            else if (task.getCompletionStatus()==3)
                passedTestTasks.add(task);
            else if (task.getCompletionStatus()==4)
                nonPassedTestTasks.add(task);
        }
        // The input list is emptied before the four groups are appended back, so callers see the
        // new order in their own reference.
        tasks1decodes.clear();
        SortUtils.sortTime21x(progressingTasks);
        tasks1decodes.addAll(progressingTasks);
        SortUtils.sortTime31(normalTasks);
        tasks1decodes.addAll(normalTasks);
        SortUtils.sortTime21(passedTestTasks);
        tasks1decodes.addAll(passedTestTasks);
        SortUtils.sortTime21(nonPassedTestTasks);
        tasks1decodes.addAll(nonPassedTestTasks);
        return tasks1decodes;
    }

    /**
     * The target time minus ProgressSync's current time, both converted by DateUtils.getlongTime.
     * It is negative once the target has passed, and the countdown treats any value of 0 or below
     * as expired.
     */
    public long getTimeLeft(String targetTime) {
        long nowTime =  DateUtils.getlongTime(ProgressSync.currentTime());
        long endTime = DateUtils.getlongTime(targetTime);
        long mTimeLeft = endTime - nowTime;
        return mTimeLeft;
    }

    /**
     * Stops the row timers before the fragment is destroyed, so no more ticks post work to the
     * activity.
     */
    @Override
    public void onDestroy() {
        if (adapter!=null)
        adapter.cancelTimers();
        super.onDestroy();
    }

    /**
     * Reloads the list on every resume; a non-empty reply also resets selectionState.
     */
    @Override
    public void onResume() {
        loadTasks();
        super.onResume();
    }

    /**
     * Reloads only when the fragment becomes visible while an exam selection is still stored.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (selectionState!=null&&selectionState.size()>0){
                loadTasks();
            }
        }
    }
}
