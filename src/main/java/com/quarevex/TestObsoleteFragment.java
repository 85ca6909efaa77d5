/*
 * Shows the tasks whose completion status is 5 or 6 as cards, each with a photo, an attempt and
 * score summary, and a timeline of submission records grouped by date. The static task list is set
 * by newInstance and refilled in place by loadTasks, which runs whenever the page becomes visible;
 * loadTasks fetches, filters with splitByStatus, sorts, and notifies TaskAdapter. TaskAdapter
 * binds each card through bindTaskItem, which sets expand state and screen-scaled sizes, and
 * bindTaskDetails, which sets the text. An expanded card inflates a nested list whose
 * RecordAdapter walks the records flattened by setupRecordsList, using newDateTimes to mark where
 * each date section begins. expandedPositions carries expand state across rebinding.
 */
package com.quarevex;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import com.app.state.ScreenMetrics;
import com.domain.TestTaskBean;
import com.example.foxconniqdemo.R;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.utils.DataUtils;
import com.utils.GlideUtils;
import com.utils.HttpUtls;
import com.utils.SortUtils;
import com.utils.UserInfoUtil;
import com.view.InerRecyview;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TestObsoleteFragment extends Fragment {

    View rootView;
    /**
     * Static, so newInstance and loadTasks write a list shared by every instance of this fragment.
     * TaskAdapter keeps its own reference, which loadTasks repoints when it has to create the list
     * itself.
     */
    private static List<TestTaskBean> tasks;
    TaskAdapter taskAdapter;
    InerRecyview noteList;
    /**
     * Holds the adapter positions, as decimal strings, of multi-submission cards the user has
     * expanded. It is checked on every bind so a recycled holder shows the right state, and it is
     * keyed by position rather than by task.
     */
    private Set<String> expandedPositions = new HashSet<>();

    /**
     * The bundle carries nothing; the task list reaches the fragment only through the static
     * field.
     */
    public static TestObsoleteFragment newInstance(List<TestTaskBean> tasks) {
        TestObsoleteFragment fragment = new TestObsoleteFragment();
        Bundle args = new Bundle();
        TestObsoleteFragment.tasks = tasks;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sizes the nested record list by the total record count across all date groups, then fills
     * it. Example on a 2000 px tall screen: 3 or more records give 600 px, 2 give 400 px, 1 wraps
     * its content and 0 gives a height of 0. Each record row is one tenth of the screen height, so
     * the 30 percent cap shows three rows exactly.
     */
    private void bindNoteList(View v, int position, List<TestTaskBean> tasks) {
        noteList = (InerRecyview) v.findViewById(R.id.lv_note);
        noteList.removeAllViews();
        TestTaskBean testTaskBean = tasks.get(position);
        int recordsCount = 0;
        // getRecords() must not be null here; a task whose group list is empty counts as zero
        // records.
        if (testTaskBean != null && testTaskBean.getRecords().size() > 0) {
            for (int i = 0; i < testTaskBean.getRecords().size(); i++) {
                recordsCount += testTaskBean.getRecords().get(i).getRecords().size();
            }
        }

        if (recordsCount >= 3) {
            noteList.getLayoutParams().height = (int) (ScreenMetrics.screenHeight * 3.0f / 10);
        } else if (recordsCount == 1) {
            noteList.getLayoutParams().height = RecyclerView.LayoutParams.WRAP_CONTENT;
        } else {
            noteList.getLayoutParams().height = (int) (ScreenMetrics.screenHeight * recordsCount / 10.0f);
        }
        noteList.setPullRefreshEnabled(false);
        setupRecordsList(testTaskBean);
    }

    /**
     * Flattens the date groups into one record list and builds newDateTimes, which maps the flat
     * index where each later group begins to that group's date. Example: groups of sizes 2, 3 and
     * 1 give records 0 to 5 and the map {2: second date, 5: third date}. Index 0 takes the first
     * group's date inside RecordAdapter instead.
     */
    private void setupRecordsList(TestTaskBean testTaskBean) {
        HashMap<Integer, String> newDateTimes = new HashMap<>();
        ArrayList<TestTaskBean.RecordsBeanX.RecordsBean> records = new ArrayList<>();
        if (testTaskBean != null && testTaskBean.getRecords().size() > 0) {
            records.clear();
            newDateTimes.clear();
            for (int i = 0; i < testTaskBean.getRecords().size(); i++) {
                records.addAll(testTaskBean.getRecords().get(i).getRecords());
            }

            int currentSize = 0;
            // Stops one short of the last group because entry i stores the date of group i + 1, at
            // the running total of records before it.
            for (int i = 0; i < testTaskBean.getRecords().size() - 1; i++) {
                currentSize += testTaskBean.getRecords().get(i).getRecords().size();
                newDateTimes.put(currentSize, testTaskBean.getRecords().get(i + 1).getDate());
            }
        }

        // A new adapter is built on each call, so every expand or rebind reflects the task's
        // current records.
        RecordAdapter recordAdapter = new RecordAdapter(getContext(), testTaskBean, records, newDateTimes);
        noteList.setAdapter(recordAdapter);
        noteList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

    }

    /**
     * Picks one of three card layouts from the submission history. With no groups, no details and
     * no toggle are shown. With exactly one record in one group, the record list is shown inline
     * and there is no toggle. Any other history is shown collapsed or expanded according to
     * expandedPositions, with click handlers to toggle. Paddings, the image height and text sizes
     * are then scaled to the screen for every case.
     */
    private void bindTaskItem(final TaskAdapter.TaskViewHolder holder, final int position, final List<TestTaskBean> tasks) {

        // The click listener is cleared so a recycled holder does not keep the expand handler of
        // the task it showed before.
        if (tasks == null || tasks.get(position).getRecords().size() == 0) {
            //没有提交过习题
            holder.detailText.setVisibility(View.GONE);
            holder.openIcon.setVisibility(View.GONE);
            if (holder.contentFrame.getChildCount() > 0) {
                holder.contentFrame.removeAllViews();
            }
            holder.closeLayout.setVisibility(View.GONE);
            holder.questionList.setOnClickListener(null);
        } else {
            // Only one group holding exactly one record lands here; one group with two records
            // goes to the multi-submission branch.
            if (tasks.get(position).getRecords().size() == 1 && tasks.get(position).getRecords().get(0).getRecords().size() == 1) {
                //试题提交过一次
                if (holder.contentFrame.getChildCount() > 0) {
                    holder.contentFrame.removeAllViews();
                }
                View v = View.inflate(getContext(), R.layout.fragment_note1, null);
                bindNoteList(v, position, tasks);
                holder.contentFrame.addView(v);

                holder.detailText.setVisibility(View.GONE);
                holder.openIcon.setVisibility(View.GONE);
                holder.closeLayout.setVisibility(View.GONE);
                holder.questionList.setOnClickListener(null);

            } else {
                //多次提交过试题
                if (expandedPositions.contains(position + "")) {
                    if (holder.contentFrame.getChildCount() > 0) {
                        holder.contentFrame.removeAllViews();
                    }
                    View v = View.inflate(getContext(), R.layout.fragment_note1, null);
                    bindNoteList(v, position, tasks);
                    holder.contentFrame.addView(v);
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
                //点击展开
                holder.questionList.setTag(position + "");
                holder.questionList.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Ignores a tap on an already expanded card so the record list is not
                        // inflated a second time.
                        if (expandedPositions.contains(view.getTag().toString())) {
                            return;
                        }
                        expandedPositions.add(view.getTag().toString());
                        if (holder.contentFrame.getChildCount() > 0) {
                            holder.contentFrame.removeAllViews();
                        }
                        View v = View.inflate(getContext(), R.layout.fragment_note1, null);
                        bindNoteList(v, position, tasks);
                        holder.contentFrame.addView(v);

                        holder.detailText.setVisibility(View.INVISIBLE);
                        holder.openIcon.setVisibility(View.INVISIBLE);
                        holder.closeLayout.setVisibility(View.VISIBLE);
                    }
                });

                //点击收起
                holder.closeLayout.setTag(position + "");
                holder.closeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Collapsing only applies to an expanded card; removing the key makes
                        // later rebinds show the collapsed layout.
                        if (!expandedPositions.contains(view.getTag().toString())) {
                            return;
                        }
                        expandedPositions.remove(view.getTag().toString());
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

        // The image keeps a 16:9 ratio across the card width left after two side paddings of one
        // twentieth of the screen. Example: a 1080 px wide screen gives 54 px padding, 972 px
        // width and an image height of 546 px.
        int sidePadding = (int) ScreenMetrics.screenWidth / 20;
        holder.iconImage.getLayoutParams().height = (int) ((ScreenMetrics.screenWidth - 2 * sidePadding) * 9.0f / 16.0f);

        // Horizontal padding is one fiftieth of the width. The description layout and the question
        // row use the two vertical values in swapped top and bottom order.
        int paddingHorizontal = (int) ScreenMetrics.screenWidth / 50;
        int testqusitionHeight = (int) ScreenMetrics.screenHeight / 180;
        int testdescHeighht = (int) ScreenMetrics.screenHeight / 140;
        holder.descLayout.setPadding(paddingHorizontal, testdescHeighht, paddingHorizontal, testqusitionHeight);
        holder.descTextThird.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
        holder.questionList.setPadding(paddingHorizontal, testqusitionHeight, paddingHorizontal, testdescHeighht);

        holder.descText.setTextSize(ScreenMetrics.getHeightUnit40());
        holder.descTextSecond.setTextSize(ScreenMetrics.getHeightUnit40());
        holder.detailText.setTextSize(ScreenMetrics.getHeightUnit50());
        holder.timeText.setTextSize(ScreenMetrics.getHeightUnit38());
        holder.timeIcon.getLayoutParams().width = (int) (ScreenMetrics.screenWidth / 12.0f);
        holder.questionDescText.setTextSize(ScreenMetrics.getHeightUnit45());
        holder.descTextThird.setTextSize(ScreenMetrics.getHeightUnit45());


    }

    /**
     * Fills the card's text: title, photo, status line, attempt summary and best-score summary.
     * Counts, scores and rankings of -1 in the range data mean no value and are shown as 0 or as
     * zero attempts used.
     */
    private void bindTaskDetails(TaskAdapter.TaskViewHolder holder, int position, List<TestTaskBean> tasks, int countStatus) {
        holder.descText.setText(tasks.get(position).getName());
        // Photo paths that already contain "medium" are used as they are; any other path gets the
        // "medium/" prefix before being appended to the base URL.
        if (tasks.get(position).getPhoto().contains("medium")) {
            GlideUtils.LoadImage(getContext(), ApiUrls.examTaskPhotoUrl + tasks.get(position).getPhoto(), holder.iconImage);
        } else {
            GlideUtils.LoadImage(getContext(), ApiUrls.examTaskPhotoUrl + "medium/" + tasks.get(position).getPhoto(), holder.iconImage);
        }

        // Status 5 picks between two texts by the task's isT flag; any other status gets the third
        // text.
        if (countStatus == 5) {
            if (tasks.get(position).isT()) {
                holder.timeText.setText(getString(R.string.task_expired));
            } else {
                holder.timeText.setText(getString(R.string.task_expired_pass));
            }
        } else {
            holder.timeText.setText(getString(R.string.task_expired_unpass));
        }

        // Only the first range entry and the first exam entry are read, so both lists must be
        // non-empty.
        final int taskExamCount = tasks.get(position).getRange().get(0).getCount();
        int limitCount = tasks.get(position).getExam().get(0).getLimitCount();

        // A limit of 0 is shown as unlimited attempts: the summary gives the question count and
        // the unlimited text, with no remaining count.
        if (limitCount == 0) {
            String toties_quoties = getString(R.string.toties_quoties_exam);
            String desc = getString(R.string.string_photo5) +
                    "<font color=\"#66c0f9\">" + tasks.get(position).getExam().get(0).getExamCount() + "</font>" +
                    getString(R.string.road_problem) + "," +
                    toties_quoties;
            holder.descTextThird.setText(Html.fromHtml(desc));

        } else {
            // Remaining attempts are the limit minus the attempts used, where a count of -1 means
            // none used. Example: limit 3 with count 1 gives 2, and limit 3 with count -1 gives 3.
            int leftExamCount = limitCount - (taskExamCount == -1 ? 0 : tasks.get(position).getRange().get(0).getCount());
            String haveCount = getString(R.string.exam_have_count) + leftExamCount + getString(R.string.next);
            String desc = getString(R.string.string_photo5) +
                    "<font color=\"#66c0f9\">" + tasks.get(position).getExam().get(0).getExamCount() + "</font>" +
                    getString(R.string.problem_limit_examination) +
                    "<font color=\"#66c0f9\">" + tasks.get(position).getExam().get(0).getLimitCount() + "</font>" +
                    getString(R.string.times_number_exam) +
                    "<font color=\"#66c0f9\">" + leftExamCount + "</font>" + getString(R.string.next);
            holder.descTextThird.setText(Html.fromHtml(desc));

        }

        //综合成绩
        final double fullMark = tasks.get(position).getRange().get(0).getMax();
        // The best score and the ranking both use -1 for no result and show 0 in that case. The
        // full mark and the pass score come from the first exam entry.
        final int rankingExam = tasks.get(position).getRange().get(0).getRanking();
        String desc = "<div style=\"word-wrap:break-word;\" >" +
                getString(R.string.full_mark) + "<font color=\"#66c0f9\">" + tasks.get(position).getExam().get(0).getTotalScore() + "</font>" +
                getString(R.string.mark_pass) +
                "<font color=\"#66c0f9\">" + tasks.get(position).getExam().get(0).getPassScore() + getString(R.string.string_fen) + "</font>," + getString(R.string.new_record) +
                "<font color=\"#66c0f9\">" + (fullMark == -1 ? 0 : fullMark) + getString(R.string.string_fen) + "</font>,"
                + getString(R.string.number_rank) +
                "<font color=\"#66c0f9\">" + (rankingExam == -1 ? 0 : rankingExam) + "</font>" + getString(R.string.name)+
                "</div>";
        holder.questionDescText.setText(Html.fromHtml(desc));

    }

    /**
     * Adapter over the task cards. Binding hands off to the fragment's bindTaskItem and
     * bindTaskDetails, which share the holder's views and the fragment's expandedPositions.
     */
    class TaskAdapter extends RecyclerView.Adapter {

        /**
         * Repointed by loadTasks when that method creates the static list, so this adapter and the
         * fragment then read the same list.
         */
        private List<TestTaskBean> tasks;

        public TaskAdapter(List<TestTaskBean> tasks) {
            this.tasks = tasks;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createTaskViewHolder(parent, viewType);
        }

        public TaskViewHolder createTaskViewHolder(ViewGroup parent, int viewType) {
            // Inflated with no parent, so the inflater applies no layout params to the item root.
            View v = View.inflate(getContext(), R.layout.item_overtest_tasks_list, null);
            TaskViewHolder taskViewHolder = new TaskViewHolder(v, viewType);
            return taskViewHolder;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindTaskViewHolder((TaskViewHolder) holder, position);
        }

        public void bindTaskViewHolder(TaskViewHolder holder, int position) {
            bindTaskItem(holder, position, tasks);
            // Item state is bound first, then the text; the task's completion status selects the
            // status text.
            bindTaskDetails(holder, position, tasks, tasks.get(position).getCompletionStatus());
        }


        @Override
        public int getItemCount() {
            // A null list shows as an empty list instead of failing.
            return tasks == null ? 0 : tasks.size();
        }

        /**
         * Looks up each card view once and applies the sizes that do not depend on the bound task.
         */
        class TaskViewHolder extends RecyclerView.ViewHolder {

            View itemRoot;
            TextView descText;
            ImageView iconImage;
            TextView descTextSecond;
            LinearLayout descLayout;
            LinearLayout closeLayout;
            ImageView openIcon;
            LinearLayout questionList;
            FrameLayout contentFrame;
            TextView closeText;
            TextView detailText;
            TextView timeText;
            ImageView timeIcon;
            TextView descTextThird;

            TextView questionDescText;

            public TaskViewHolder(View itemView, int viewType) {
                super(itemView);
                this.itemRoot = itemView;

                TypedValue typedValue = new TypedValue();
                // Resolves the theme's selectableItemBackground so each card shows the standard
                // touch feedback.
                getContext().getTheme().resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
                itemView.setBackgroundResource(typedValue.resourceId);

                // Example: a 2000 px tall screen gives 40 px of top padding and 20 px of bottom
                // padding.
                itemView.setPadding(0, (int) ScreenMetrics.screenHeight / 50, 0, (int) ScreenMetrics.screenHeight / 100);
                descText = (TextView) itemView.findViewById(R.id.tv_item_desc);
                iconImage = (ImageView) itemView.findViewById(R.id.iv_rouce);
                descTextSecond = (TextView) itemView.findViewById(R.id.tv_item_desc1);
                descLayout = (LinearLayout) itemView.findViewById(R.id.ll_dec);
                closeLayout = (LinearLayout) itemView.findViewById(R.id.ll_close);
                questionDescText = (TextView) itemView.findViewById(R.id.tv_question_desc);
                questionDescText.getLayoutParams().height = RecyclerView.LayoutParams.WRAP_CONTENT;
                openIcon = (ImageView) itemView.findViewById(R.id.iv_open);
                openIcon.setPadding(0, 0, 0, ScreenMetrics.getHeightUnit50() / 2);
                questionList = (LinearLayout) itemView.findViewById(R.id.ll_question_list);
                contentFrame = (FrameLayout) itemView.findViewById(R.id.fl_coutent);
                closeText = (TextView) itemView.findViewById(R.id.tv_close);
                detailText = (TextView) itemView.findViewById(R.id.tv_xq);

                closeText.setTextSize(ScreenMetrics.getHeightUnit50());
                timeText = (TextView) itemView.findViewById(R.id.tv_desctime);
                timeIcon = (ImageView) itemView.findViewById(R.id.iv_time);
                descTextThird = (TextView) itemView.findViewById(R.id.tv_desc1);

                // Wrap content lets the frame grow when a record list is added and shrink back
                // when it is removed.
                contentFrame.getLayoutParams().height = RecyclerView.LayoutParams.WRAP_CONTENT;

            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the returned view is attached by the fragment framework.
        rootView = inflater.inflate(R.layout.frgment_test_tasks1, null);
        return rootView;
    }

    /**
     * Wires up the task list once the view exists. The adapter takes whatever the static list
     * holds at this point, which stays null until newInstance or loadTasks sets it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        XRecyclerView lvTask = (XRecyclerView) rootView.findViewById(R.id.lv_task);
        int padding = (int) ScreenMetrics.screenWidth / 20;
        LinearLayout ll_bg = (LinearLayout) rootView.findViewById(R.id.ll_bg);
        ll_bg.setPadding(padding, 0, padding, 0);

        // Pull to refresh and load more are both off, so data arrives only through loadTasks.
        lvTask.setPullRefreshEnabled(false);
        lvTask.setLoadingMoreEnabled(false);

        taskAdapter = new TaskAdapter(tasks);
        lvTask.setAdapter(taskAdapter);
        lvTask.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

    }

    /**
     * Shows one task's flattened submission records as a timeline. A row starts a new date section
     * at position 0 or at any position that is a key in newDateTimes.
     */
    class RecordAdapter extends RecyclerView.Adapter {
        private Context context;
        private TestTaskBean task;
        private ArrayList<TestTaskBean.RecordsBeanX.RecordsBean> records;
        private HashMap<Integer, String> newDateTimes;

        private RecordAdapter(Context context, TestTaskBean task, ArrayList<TestTaskBean.RecordsBeanX.RecordsBean> records, HashMap<Integer, String> newDateTimes) {

            this.context = context;
            this.task = task;
            this.records = records;
            this.newDateTimes = newDateTimes;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createRecordViewHolder(parent, viewType);
        }

        public RecordViewHolder createRecordViewHolder(ViewGroup parent, int viewType) {
            View v = View.inflate(context, R.layout.item_question_score, null);
            return new RecordViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindRecordViewHolder((RecordViewHolder) holder, position);
        }

        public void bindRecordViewHolder(RecordViewHolder holder, int position) {
            // The upper connector is hidden on the first row only, so the line starts at the first
            // dot.
            if (position == 0) {
                holder.timeLineSecond.setVisibility(View.INVISIBLE);
            } else {
                holder.timeLineSecond.setVisibility(View.VISIBLE);
            }

            // Header rows show the dot and the date. Other rows collapse the dot to zero height
            // and hide the date while it keeps its space.
            if (position == 0 || newDateTimes.containsKey(position)) {
                holder.dotIcon.getLayoutParams().height = RecyclerView.LayoutParams.WRAP_CONTENT;
                holder.dotIcon.setVisibility(View.VISIBLE);

                holder.stationText.getLayoutParams().height = RecyclerView.LayoutParams.WRAP_CONTENT;
                holder.stationText.setVisibility(View.VISIBLE);
                if (position == 0) {
                    // Row 0 takes the first group's date from the task, with dashes turned into
                    // dots. Later headers come from newDateTimes, with dashes turned into dots too.
                    holder.stationText.setText(task.getRecords().get(position).getDate().replace("-", "."));
                } else {
                    String date = newDateTimes.get(position);
                    holder.stationText.setText(date == null ? null : date.replace("-", "."));
                }
            } else {
                holder.stationText.setVisibility(View.INVISIBLE);
                holder.dotIcon.getLayoutParams().height = 0;
                holder.dotIcon.setVisibility(View.INVISIBLE);

            }

            // Every row shows the signed-in user's name from the stored user info, not a name
            // taken from the record.
            holder.userNameText.setText(UserInfoUtil.getUserName(MyApplication.getContext()));
            holder.scoreText.setText(records.get(position).getScore() + getString(R.string.string_fen));

            // Only the exact string "false" marks a failed attempt. Any other status, including
            // null, shows the pass text and colour.
            if ("false".equals(records.get(position).getStatus())) {
                holder.statusText.setTextColor(0xffff7f9f);
                holder.statusText.setText(getString(R.string.not_pass));
            } else {
                holder.statusText.setTextColor(0xff66c0f9);
                holder.statusText.setText(getString(R.string.pass));
            }

            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }

        @Override
        public int getItemCount() {
            // Null and empty both give 0 rows.
            return records == null ? 0 : records.size() > 0 ? records.size() : 0;
        }

        class RecordViewHolder extends RecyclerView.ViewHolder {
            private View itemLayout;
            private View timeLine;
            private View timeLineSecond;
            private TextView stationText;
            private TextView userNameText;
            private TextView scoreText;
            private TextView statusText;
            private ImageView dotIcon;

            private RecordViewHolder(View itemView) {
                super(itemView);
                this.itemLayout = itemView;
                // Each row is one tenth of the screen height, the same unit bindNoteList uses when
                // it sizes the nested list.
                itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, (int) (ScreenMetrics.screenHeight / 10.0f)));
                timeLine = itemView.findViewById(R.id.time_line_view);
                timeLineSecond = itemView.findViewById(R.id.time_line_view1);
                // A short upper connector and a taller lower line, both derived from the screen
                // height.
                timeLineSecond.getLayoutParams().height = (int) (ScreenMetrics.screenHeight / 115.0f);
                timeLine.getLayoutParams().height = (int) (ScreenMetrics.screenHeight / 11.0f);
                stationText = (TextView) itemView.findViewById(R.id.accept_station_tv);
                userNameText = (TextView) itemView.findViewById(R.id.tv_question_user);
                scoreText = (TextView) itemView.findViewById(R.id.tv_question_score);
                statusText = (TextView) itemView.findViewById(R.id.tv_exam_stuse);

                stationText.setTextSize(ScreenMetrics.getHeightUnit50());
                userNameText.setTextSize(ScreenMetrics.getHeightUnit45());
                scoreText.setTextSize(ScreenMetrics.getHeightUnit45());
                statusText.setTextSize(ScreenMetrics.getHeightUnit45());

                dotIcon = (ImageView) itemView.findViewById(R.id.dot_iv);
            }
        }
    }

    /**
     * Fetching starts each time this page becomes visible to the user in a pager; this is where
     * loadTasks is called.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            loadTasks();
        }
    }

    private void loadTasks() {

        HashMap<String, String> params = buildRequestParams();

        // Requests the user's task list. On success it keeps only statuses 5 and 6, sorts them,
        // and replaces the shared list's contents in place so the adapter's reference stays valid.
        HttpUtls.getResult(getContext(), ApiUrls.examTaskList2Url, params, new HttpUtls.ResultListener() {
            @Override
            public void onSuccess(String jsonData) {
                Type type = new TypeToken<List<TestTaskBean>>() {
                }.getType();
                List<TestTaskBean> testTaskBeans = (List<TestTaskBean>) DataUtils.parseJson(jsonData, type, getContext());
                HashMap<Integer, List<TestTaskBean>> groupedTasks;
                // A null or empty response leaves the current list and adapter untouched.
                if (testTaskBeans == null || testTaskBeans.size() <= 0) return;

                groupedTasks = splitByStatus(testTaskBeans);
                List<TestTaskBean> obsoleteTasks = groupedTasks.get(1);
                if (obsoleteTasks != null) {
                    // When no list came from newInstance, one is created here and an existing
                    // adapter is pointed at it.
                    if (tasks == null) {
                        tasks = new ArrayList<>();
                        if (taskAdapter != null) {
                            taskAdapter.tasks = tasks;
                        }
                    }
                    // Clears and refills instead of reassigning, so every holder of this list
                    // reference sees the new content.
                    tasks.clear();
                    obsoleteTasks = sortTasks(obsoleteTasks);
                    tasks.addAll(obsoleteTasks);
                }
                if (taskAdapter != null) {
                    taskAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Identifies the user and the company for the request, both read from the stored user info.
     */
    @NonNull
    private HashMap<String, String> buildRequestParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("UserName", UserInfoUtil.getUserName(MyApplication.getContext()));
        params.put("CompanyId", UserInfoUtil.getCompanyIds(MyApplication.getContext()));
        return params;
    }

    /**
     * Buckets tasks by completion status: 1 to 4 go under key 0, 5 and 6 under key 1, and any
     * other status is dropped. Both keys are always present, possibly with empty lists.
     */
    private HashMap<Integer, List<TestTaskBean>> splitByStatus(List<TestTaskBean> originTasks) {
        HashMap<Integer, List<TestTaskBean>> splittedTasks = new HashMap<>();
        List<TestTaskBean> currentTasks = new ArrayList<>();
        List<TestTaskBean> obsoleteTasks = new ArrayList<>();
        for (int i = 0; i < originTasks.size(); i++) {
            int status = originTasks.get(i).getCompletionStatus();
            if (status == 1 || status == 2 || status == 3 || status == 4) {
                currentTasks.add(originTasks.get(i));
                continue;
            }
            if (status == 5 || status == 6) {
                obsoleteTasks.add(originTasks.get(i));
            }
        }
        splittedTasks.put(0, currentTasks);
        splittedTasks.put(1, obsoleteTasks);
        return splittedTasks;
    }

    /**
     * Sorts the given list in place through SortUtils and returns that same list.
     */
    private List<TestTaskBean> sortTasks(List<TestTaskBean> obsoleteTasks) {
        SortUtils.sortTime21(obsoleteTasks);
        return obsoleteTasks;
    }
}
