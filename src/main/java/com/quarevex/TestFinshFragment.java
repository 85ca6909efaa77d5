/*
 * Shows a list of finished test tasks, each row with a cover image, a name and a line giving the
 * exam count and best score; any row can expand into a timeline of that task's score records.
 * newInstance stores the task list in the fragment arguments. onCreateView inflates the layout
 * into rootView, and onActivityCreated reads the list back, sets padding from ScreenMetrics and
 * attaches TaskListAdapter. Tapping a row's question area calls setupNotes, which flattens the
 * task's record groups and hands them to TimelineAdapter along with a map of where each date group
 * starts.
 */
package com.quarevex;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.MyApplication.MyApplication;
import com.app.config.ApiUrls;
import com.app.state.ScreenMetrics;
import com.domain.TestTaskBean;
import com.example.foxconniqdemo.R;
import com.utils.GlideUtils;
import com.utils.UserInfoUtil;
import com.view.InerRecyview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TestFinshFragment extends Fragment {
    View rootView;
    private ListView taskList;
    private List<TestTaskBean> taskBeans;
    /**
     * One twentieth of the screen width, set in onActivityCreated before the adapter exists,
     * because bindTaskItem subtracts it twice from the width to size each cover image.
     */
    int sidePadding;

    public static TestFinshFragment newInstance(List<TestTaskBean> taskBeans) {
        TestFinshFragment fragment = new TestFinshFragment();
        // Each instance keeps its list in its arguments, so a restored instance has it too.
        Bundle args = new Bundle();
        // The list is copied into an ArrayList so it can go into the Bundle as a Serializable,
        // which means each TestTaskBean must be serializable too. A null list throws here.
        args.putSerializable("list", new ArrayList<>(taskBeans));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because onActivityCreated finds its views through rootView rather than
        // through getView.
        rootView = inflater.inflate(R.layout.view_study_tasks, null);
        return rootView;
    }

    /**
     * Each expand overwrites this field with the recycler of the row just opened, so it only ever
     * refers to the latest one; the same holds for recordAdapter.
     */
    InerRecyview noteRecycler;

    private TimelineAdapter recordAdapter;

    /**
     * Sizes the recycler to fit the total number of records across all groups, capped at three
     * rows. For example, with screenHeight 1100, two records give 1100*2/11 = 200 pixels, and five
     * records give 3*1100/11 = 300.
     */
    private void setupNotes(View view, int position) {
        noteRecycler = (InerRecyview) view.findViewById(R.id.lv_note);
        TestTaskBean task = taskBeans.get(position);
        int recordCount = 0;
        // A null task or one with no record groups leaves recordCount at 0. getRecords itself must
        // not return null.
        if (task != null && task.getRecords().size() > 0) {
            for (int i = 0; i < task.getRecords().size(); i++) {
                recordCount += task.getRecords().get(i).getRecords().size();
            }
        }
        // Show at most three rows, each one eleventh of the screen height
        if (recordCount >= 3) {
            noteRecycler.getLayoutParams().height = (int) (3 * ScreenMetrics.screenHeight / 11);
        } else {
            noteRecycler.getLayoutParams().height = (int) (ScreenMetrics.screenHeight * recordCount / 11);
        }
        noteRecycler.setPullRefreshEnabled(false);
        setupRecordAdapter(task);
    }

    /**
     * Flattens the record groups into one list and maps each later group's starting index to its
     * date. With group sizes 2, 3 and 1, records has 6 entries and dates becomes {2: date of group
     * 1, 5: date of group 2}. Group 0's date is not in the map; bindHolder reads it from the task.
     * An empty group adds no rows, and when two groups start at the same index, the later group's
     * date replaces the earlier one.
     */
    private void setupRecordAdapter(TestTaskBean task) {
        HashMap<Integer, String> dates = new HashMap<>();
        ArrayList<TestTaskBean.RecordsBeanX.RecordsBean> records = new ArrayList<>();
        if (task != null && task.getRecords().size() > 0) {
            records.clear();
            dates.clear();
            for (int i = 0; i < task.getRecords().size(); i++) {
                records.addAll(task.getRecords().get(i).getRecords());
            }
            // Map the flat index where each following date group starts to that group's date
            int index = 0;
            for (int i = 0; i < task.getRecords().size() - 1; i++) {
                index += task.getRecords().get(i).getRecords().size();
                dates.put(index, task.getRecords().get(i + 1).getDate());
            }
        }

        // With a null task, or one with no groups, records and dates stay empty and the adapter
        // shows no rows.
        recordAdapter = new TimelineAdapter(getContext(), task, records, dates);

        noteRecycler.setAdapter(recordAdapter);
        noteRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

    }

    /**
     * ListView reuses row views, so every bind resets the row to its collapsed state: the frame is
     * emptied, the open icon is shown and the close layout is hidden. Without this, a recycled row
     * could show another task's expanded records. The cover is given a 16:9 height: with width
     * 1080 and sidePadding 54, the height is (1080-108)*9/16 = 546.
     */
    private void bindTaskItem(final TaskListAdapter.TaskRowHolder holder, final int position) {
        holder.coverImage.getLayoutParams().height = (int) ((ScreenMetrics.screenWidth - 2 * sidePadding) * 9.0f / 16.0f);
        // Horizontal padding is a fiftieth of the width and vertical padding a hundredth of the
        // height. For example, 1080 by 1920 gives 21 and 19 pixels.
        int padding = (int) ScreenMetrics.screenWidth / 50;
        int padding1 = (int) ScreenMetrics.screenHeight / 100;
        holder.decLayout.setPadding(padding, padding1, padding, padding1);
        holder.questionListLayout.setPadding(padding, padding1, padding, padding1);
        holder.descText.setTextSize(ScreenMetrics.getHeightUnit40());
        holder.questionDescText.setTextSize(ScreenMetrics.getHeightUnit45());
        holder.contentFrame.removeAllViews();
        holder.openIcon.setVisibility(View.VISIBLE);
        holder.closeLayout.setVisibility(View.GONE);

        // Every tap inflates a fresh note view for this row's position and replaces whatever the
        // frame held, so tapping repeatedly never stacks content.
        holder.questionListLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                View rootview = View.inflate(getActivity(), R.layout.fragment_note1, null);//父布局
                setupNotes(rootview, position);
                holder.contentFrame.removeAllViews();
                holder.contentFrame.addView(rootview);
                holder.openIcon.setVisibility(View.INVISIBLE);
                holder.closeLayout.setVisibility(View.VISIBLE);

            }
        });
        // Collapsing empties the frame and swaps the icons back, undoing what the expand listener
        // did.
        holder.closeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (holder.contentFrame.getChildCount() > 0) {
                    holder.contentFrame.removeAllViews();
                }
                holder.openIcon.setVisibility(View.VISIBLE);
                holder.closeLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments is null unless the fragment came from newInstance, so this line relies on
        // that factory having been used. The cast is unchecked.
        taskBeans = (List<TestTaskBean>) getArguments().getSerializable("list");
        taskList = (ListView) rootView.findViewById(R.id.lv_task);
        sidePadding = (int) ScreenMetrics.screenWidth / 20;
        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.ll_bg);
        linearLayout.setPadding(sidePadding, 0, sidePadding, 0);
        TaskListAdapter adapter = new TaskListAdapter(taskBeans);
        taskList.setAdapter(adapter);
    }

    /**
     * Wraps the same list that the fragment holds; setupNotes reads taskBeans by the same position
     * this adapter binds.
     */
    class TaskListAdapter extends BaseAdapter {
        private List<TestTaskBean> tasks;

        public TaskListAdapter(List<TestTaskBean> tasks) {
            this.tasks = tasks;
        }

        @Override
        public int getCount() {
            // A null or empty list gives zero rows.
            return tasks != null && tasks.size() > 0 ? tasks.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            // Returns the index, not the bean; callers get the task from the list themselves.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            TaskRowHolder holder = null;
            if (view == null) {
                view = View.inflate(getContext(), R.layout.item_fnishtest_tasks_list, null);
                holder = new TaskRowHolder(view);
                view.setTag(holder);
            } else {
                holder = (TaskRowHolder) view.getTag();
            }

            // bindTaskItem sets layout and listeners and bindTask fills text and image; both must
            // run on every bind because the holder may carry another row's state.
            bindTaskItem(holder, i);
            bindTask(holder, i);
            return view;
        }

        class TaskRowHolder {
            TextView descText;
            TextView subDescText;
            ImageView coverImage;
            ImageView openIcon;
            ImageView closeIcon;
            TextView questionDescText;
            LinearLayout decLayout;
            LinearLayout closeLayout;
            LinearLayout questionListLayout;
            FrameLayout contentFrame;
            TextView closeText;

            public TaskRowHolder(View itemView) {
                // The top padding is a fiftieth of the screen height and the bottom padding a
                // hundredth.
                itemView.setPadding(0, (int) ScreenMetrics.screenHeight / 50, 0, (int) ScreenMetrics.screenHeight / 100);
                descText = (TextView) itemView.findViewById(R.id.tv_item_desc);
                coverImage = (ImageView) itemView.findViewById(R.id.iv_rouce);
                openIcon = (ImageView) itemView.findViewById(R.id.iv_open);
                closeIcon = (ImageView) itemView.findViewById(R.id.iv_close);
                subDescText = (TextView) itemView.findViewById(R.id.tv_item_desc1);
                questionDescText = (TextView) itemView.findViewById(R.id.tv_question_desc);
                closeText = (TextView) itemView.findViewById(R.id.tv_close);
                closeText.setTextSize(ScreenMetrics.getHeightUnit50());
                decLayout = (LinearLayout) itemView.findViewById(R.id.ll_dec);
                closeLayout = (LinearLayout) itemView.findViewById(R.id.ll_close);
                questionListLayout = (LinearLayout) itemView.findViewById(R.id.ll_question_list);
                contentFrame = (FrameLayout) itemView.findViewById(R.id.fl_coutent);
            }
        }

        /**
         * The photo path gets "medium/" added unless it already contains "medium". For example,
         * "a.jpg" loads examTaskPhotoUrl + "medium/a.jpg". The photo must be non-null, and the
         * exam and range lists must each have at least one entry; the summary uses only their
         * first entries.
         */
        private void bindTask(TaskRowHolder holder, int i) {
            holder.descText.setText(tasks.get(i).getName());
            if (tasks.get(i).getPhoto().contains("medium")) {
                GlideUtils.LoadImage(getContext(), ApiUrls.examTaskPhotoUrl + tasks.get(i).getPhoto(), holder.coverImage);
            } else {
                GlideUtils.LoadImage(getContext(), ApiUrls.examTaskPhotoUrl + "medium/" + tasks.get(i).getPhoto(), holder.coverImage);
            }
            StringBuilder sb = new StringBuilder();
            sb.append(getString(R.string.string_photo5)).append(tasks.get(i).getExam().get(0).getExamCount()).append(getString(R.string.ti_thebest_grade)).append(tasks.get(i).getRange().get(0).getMax());
            holder.questionDescText.setText(sb.toString());
        }

    }


    /**
     * Shows one row per flattened record. Keys in dates mark the rows where a new date group
     * begins.
     */
    class TimelineAdapter extends RecyclerView.Adapter {
        private Context context;
        private TestTaskBean task;
        private ArrayList<TestTaskBean.RecordsBeanX.RecordsBean> records;
        private HashMap<Integer, String> dates;

        public TimelineAdapter(Context context, TestTaskBean task, ArrayList<TestTaskBean.RecordsBeanX.RecordsBean> records, HashMap<Integer, String> dates) {
            this.context = context;
            this.task = task;
            this.records = records;
            this.dates = dates;
        }

        @Override
        public int getItemCount() {
            return records != null && records.size() > 0 ? records.size() : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((TimelineHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public TimelineHolder createHolder(ViewGroup parent, int viewType) {
            return new TimelineHolder(View.inflate(getContext(), R.layout.item_question_score, null));
        }

        /**
         * The top connector line is hidden on the first row and the bottom one on the last, so the
         * timeline does not run past its ends. With group sizes 2 and 3, rows 0 and 2 show a date
         * and a dot.
         */
        public void bindHolder(TimelineHolder holder, int pos) {
            if (pos == 0) {
                holder.topLine.setVisibility(View.INVISIBLE);
            } else {
                holder.topLine.setVisibility(View.VISIBLE);
            }
            if (pos == getItemCount() - 1) {
                holder.bottomLine.setVisibility(View.INVISIBLE);
            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
            }
            // Date and dot are shown only on the first row of each date group
            if (pos == 0 || dates.containsKey(pos)) {
                // The height is set back to WRAP_CONTENT because a recycled holder may still have
                // the zero height set by the other branch.
                holder.dotImage.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.dotImage.setVisibility(View.VISIBLE);
                holder.dateText.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.dateText.setVisibility(View.VISIBLE);
                if (pos == 0) {
                    // Position 0 takes the first group's date straight from the task, with "-"
                    // shown as ".". Later group dates come from the map, with "-" shown as "." too.
                    holder.dateText.setText(task.getRecords().get(pos).getDate().replace("-", "."));
                } else {
                    String date = dates.get(pos);
                    holder.dateText.setText(date == null ? null : date.replace("-", "."));
                }
            } else {
                // The date stays INVISIBLE and keeps its space, while the dot's height is set to
                // zero so it takes no room.
                holder.dateText.setVisibility(View.INVISIBLE);
                holder.dotImage.getLayoutParams().height = 0;
                holder.dotImage.setVisibility(View.INVISIBLE);
            }

            // Every row shows the current user's name, not a value from the record.
            holder.userText.setText(UserInfoUtil.getUserName(MyApplication.getContext()));

            holder.scoreText.setText(records.get(pos).getScore() + getString(R.string.string_fen));
            // Only the exact string "false" counts as not passed; any other status, including
            // null, shows as passed.
            if ("false".equals(records.get(pos).getStatus())) {
                holder.statusText.setText(getString(R.string.not_pass));
            } else {
                holder.statusText.setText(getString(R.string.pass));
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        class TimelineHolder extends RecyclerView.ViewHolder {
            private View itemView;
            private TextView dateText;
            private ImageView dotImage;
            private TextView userText;
            private TextView scoreText;
            private TextView statusText;
            private View topLine;
            private View bottomLine;

            public TimelineHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;

                // Each row is fixed at an eleventh of the screen height, the same unit setupNotes
                // uses, so three rows fill the capped recycler exactly.
                itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (ScreenMetrics.screenHeight / 11)));

                bottomLine = itemView.findViewById(R.id.time_line_view);
                topLine = itemView.findViewById(R.id.time_line_view1);
                // The top line is a short stub of a hundred-and-fifteenth of the height, and the
                // bottom line is a twelfth, reaching down toward the next row.
                topLine.getLayoutParams().height = (int) (ScreenMetrics.screenHeight / 115);
                bottomLine.getLayoutParams().height = (int) (ScreenMetrics.screenHeight / 12);
                dateText = (TextView) itemView.findViewById(R.id.accept_station_tv);
                userText = (TextView) itemView.findViewById(R.id.tv_question_user);
                scoreText = (TextView) itemView.findViewById(R.id.tv_question_score);
                statusText = (TextView) itemView.findViewById(R.id.tv_exam_stuse);
                dateText.setTextSize(ScreenMetrics.getHeightUnit50());
                userText.setTextSize(ScreenMetrics.getHeightUnit45());
                scoreText.setTextSize(ScreenMetrics.getHeightUnit45());
                statusText.setTextSize(ScreenMetrics.getHeightUnit45());
                dotImage = (ImageView) itemView.findViewById(R.id.dot_iv);
            }
        }
    }
}
