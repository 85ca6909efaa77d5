/*
 * Shows a list of study tasks, each with a name, a picture, an expiry label and a count of its
 * courses and finished courses. Under a row it can show that task's study records as a nested
 * timeline list. Rows with two or more records start collapsed and open or close on tap, and
 * `expandedPositions` remembers which rows are open. Tasks come from the static list that
 * `newInstance` sets, or from a network load each time the fragment becomes visible to the user.
 * That load keeps only tasks with status 5 or 6, sorts them and refills the shared list in place
 * before telling the adapter to refresh.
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
import com.domain.StudyTaskBean;
import com.example.foxconniqdemo.MessageRouter;
import com.example.foxconniqdemo.R;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.app.state.ScreenMetrics;
import com.utils.DataUtils;
import com.utils.GlideUtils;
import com.utils.HttpUtls;
import com.utils.SortUtils;
import com.utils.UserInfoUtil;
import com.view.InerRecyview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StudyObsoleteFragment extends Fragment {

    private View rootView;
    /**
     * Static, so every instance of this fragment shares one list. `TaskAdapter` keeps this same
     * reference, which is why `loadData` clears and refills it in place instead of assigning a new
     * list.
     */
    private static List<StudyTaskBean> studyTasks;
    private TaskAdapter taskAdapter;
    /**
     * Holds the nested list most recently built by `bindRecordList`. `setupRecordList` reads this
     * field, so it has to run after `bindRecordList` has assigned it.
     */
    InerRecyview recordList;
    /**
     * Adapter positions, stored as decimal strings such as "3", of task rows whose record list is
     * open. The keys are positions, not task identities.
     */
    private Set<String> expandedPositions = new HashSet<>();

    /**
     * The list goes into the static field, not into the bundle, so the bundle is empty. Passing
     * null leaves the field null, and `onActivityCreated` then swaps in an empty list.
     */
    public static StudyObsoleteFragment newInstance(List<StudyTaskBean> datas) {
        StudyObsoleteFragment fragment = new StudyObsoleteFragment();
        Bundle bundle = new Bundle();
        studyTasks = datas;
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.view_study_tasks, null);
        return rootView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        XRecyclerView listview = (XRecyclerView) rootView.findViewById(R.id.lv_task);
        // One twentieth of the screen width on each side; for example, 1080 px gives 54 px.
        // `bindTaskItem` uses the same margin when it sizes the task picture.
        int width = (int) ScreenMetrics.screenWidth / 20;
        ((LinearLayout) rootView.findViewById(R.id.ll_bg)).setPadding(width, 0, width, 0);
        listview.setPullRefreshEnabled(false);
        listview.setLoadingMoreEnabled(false);
        // Covers fragments created without `newInstance`, or given null, so the adapter always
        // gets a list it can grow later.
        if (studyTasks == null) {
            studyTasks = new ArrayList<>();
        }
        // The adapter is handed the shared static list itself, so later changes to that list
        // appear after `notifyDataSetChanged`.
        taskAdapter = new TaskAdapter(studyTasks);
        listview.setAdapter(taskAdapter);
        listview.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
    }

    /**
     * Holds only the task list and hands the real binding to the fragment's `bindTaskItem` and
     * `bindTaskHeader`.
     */
    class TaskAdapter extends RecyclerView.Adapter {
        private List<StudyTaskBean> tasks;

        public TaskAdapter(List<StudyTaskBean> datas) {
            tasks = datas;
        }

        public TaskHolder createHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(getContext(), R.layout.item_overtest_tasks_list, null);
            return new TaskHolder(view, viewType);
        }

        /**
         * The item part runs first and sets up the expand state and sizes. The header part then
         * fills in the texts and the picture, using the task's completion status.
         */
        public void bindHolder(TaskHolder holder, int position) {
            bindTaskItem(holder, position, tasks);
            bindTaskHeader(holder, position, tasks, tasks.get(position).getCompletionStatus());
        }

        @Override
        public int getItemCount() {
            return tasks == null ? 0 : tasks.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((TaskHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        /**
         * Does the one-time setup for a task row: a touch-feedback background, sizes taken from
         * screen metrics, and cached child views.
         */
        class TaskHolder extends RecyclerView.ViewHolder {
            View itemRoot;
            TextView descText;
            ImageView resourceImage;
            TextView descText1;
            LinearLayout decLayout, closeLayout;
            TextView questionDescText;
            ImageView openImage;
            LinearLayout questionListLayout;
            FrameLayout contentFrame;
            TextView closeText, xqText, descTimeText, desc1Text;
            ImageView timeImage;

            public TaskHolder(View itemView, int type) {
                super(itemView);
                itemRoot = itemView;
                TypedValue typedValue = new TypedValue();
                // Resolves the theme's `selectableItemBackground` to a resource id, so the whole
                // row shows the standard press feedback.
                getContext().getTheme().resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
                this.itemView.setBackgroundResource(typedValue.resourceId);

                // Top padding is 1/50 of the screen height and bottom padding 1/100; at 1920 px
                // that is 38 px and 19 px.
                itemView.setPadding(0, (int) ScreenMetrics.screenHeight / 50, 0, (int) ScreenMetrics.screenHeight / 100);
                descText = itemView.findViewById(R.id.tv_item_desc);
                resourceImage = (ImageView) itemView.findViewById(R.id.iv_rouce);
                descText1 = itemView.findViewById(R.id.tv_item_desc1);
                decLayout = itemView.findViewById(R.id.ll_dec);
                closeLayout = itemView.findViewById(R.id.ll_close);
                questionDescText = itemView.findViewById(R.id.tv_question_desc);
                openImage = itemView.findViewById(R.id.iv_open);
                openImage.setPadding(0, 0, 0, ScreenMetrics.getHeightUnit50() / 2);
                questionListLayout = itemView.findViewById(R.id.ll_question_list);
                contentFrame = itemView.findViewById(R.id.fl_coutent);
                closeText = itemView.findViewById(R.id.tv_close);
                xqText = itemView.findViewById(R.id.tv_xq);
                closeText.setTextSize(ScreenMetrics.getHeightUnit50());
                descTimeText = itemView.findViewById(R.id.tv_desctime);
                timeImage = itemView.findViewById(R.id.iv_time);
                desc1Text = (TextView) itemView.findViewById(R.id.tv_desc1);
                desc1Text.setVisibility(View.GONE);
                // Lets the content frame grow to fit the nested record list, and shrink back when
                // `bindTaskItem` empties it.
                contentFrame.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
    }

    /**
     * Builds the nested list inside a freshly inflated layout and sets its height from the record
     * count. Each record row is 1/9 of the screen height (see `RecordHolder`). So three or more
     * records get a three-row-high scrolling window, one record wraps, and two records get exactly
     * two rows. For example, at 1920 px, two records give 3840 / 9 = 426 px.
     */
    private void bindRecordList(View rootView, int position, List<StudyTaskBean> datas) {
        recordList = rootView.findViewById(R.id.lv_note);
        recordList.removeAllViews();
        StudyTaskBean bean = datas.get(position);
        int size = bean.getStudyRecord().size();
        if (size >= 3) {
            recordList.getLayoutParams().height = (int) (ScreenMetrics.screenHeight * 3f / 9);
        } else if (size == 1) {
            recordList.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            recordList.getLayoutParams().height = (int) (ScreenMetrics.screenHeight * size / 9f);
        }
        recordList.setPullRefreshEnabled(false);
        // Needs `recordList` to be assigned first, which the lines above do.
        setupRecordList(bean);
    }

    private void setupRecordList(StudyTaskBean bean) {
        // A new adapter is created on every bind, holding the single task whose records it shows.
        RecordAdapter recordAadapter = new RecordAdapter(getContext(), bean);
        recordList.setAdapter(recordAadapter);
        recordList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
    }

    /**
     * Shows one task's study records as timeline rows: the user name, the course name, and a
     * status that is either finished or a percentage.
     */
    class RecordAdapter extends RecyclerView.Adapter {
        private Context context;
        private StudyTaskBean bean;

        public RecordAdapter(Context context, StudyTaskBean bean) {
            this.context = context;
            this.bean = bean;
        }

        public RecordHolder createHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(context, R.layout.item_study_score, null);
            return new RecordHolder(view);
        }

        public void bindHolder(RecordHolder holder, int position) {
            // Row 0 starts the timeline, so its upper connector is hidden, while later rows show
            // it to join with the row above.
            if (position == 0) {
                holder.timeLineSecondary.setVisibility(View.INVISIBLE);
            } else {
                holder.timeLineSecondary.setVisibility(View.VISIBLE);
            }

            // Only the first row shows the dot and the section label. Later rows set the dot's
            // height to 0 as well as hiding it, so it takes no vertical space.
            if (position == 0) {
                holder.dotImage.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.dotImage.setVisibility(View.VISIBLE);
                holder.stationText.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.stationText.setVisibility(View.VISIBLE);
                holder.stationText.setText(getString(R.string.learn_note));
            } else {
                holder.stationText.setVisibility(View.INVISIBLE);
                holder.dotImage.getLayoutParams().height = 0;
                holder.dotImage.setVisibility(View.INVISIBLE);
            }

            holder.userNameText.setText(UserInfoUtil.getUserName(MyApplication.getContext()));
            holder.scoreText.setText(bean.getStudyRecord().get(position).getName());
            // A converted progress of exactly 1 counts as finished and gets the blue label. Any
            // other value shows as a percentage; for example, 0.5 gives the schedule text followed
            // by "50.0%".
            double studyProgress = DataUtils.getDouble1(bean.getStudyRecord().get(position).getStudyProgress());
            if (1 == studyProgress) {
                holder.statusText.setTextColor(0xff66c0f9);
                holder.statusText.setText(getString(R.string.okay_ed));
            } else {
                holder.statusText.setTextColor(0xffff7f9f);
                holder.statusText.setText(getString(R.string.schedule) + studyProgress * 100 + "%");
            }
            // `position` is the one captured when this row was bound, so a tap opens the course
            // detail for that record's course id.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MessageRouter.openCourseDetail(bean.getStudyRecord().get(position).getCourseId(), getContext());
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 when there is no bean or its record list is empty; otherwise returns the
            // record count.
            return bean == null || (bean != null && bean.getStudyRecord().size() <= 0) ? 0 : bean.getStudyRecord().size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((RecordHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        class RecordHolder extends RecyclerView.ViewHolder {

            private View timeLineView;
            private View timeLineSecondary;
            private View rootView;

            private TextView stationText;
            private TextView userNameText;
            private TextView scoreText;
            private ImageView dotImage;
            private TextView statusText;

            private RecordHolder(final View itemView) {
                super(itemView);
                rootView = itemView;
                // Fixes each record row at 1/9 of the screen height, the unit that
                // `bindRecordList` uses to size the nested list.
                itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (ScreenMetrics.screenHeight / 9f)));

                timeLineView = itemView.findViewById(R.id.time_line_view);
                timeLineSecondary = itemView.findViewById(R.id.time_line_view1);
                timeLineSecondary.getLayoutParams().height = (int) (ScreenMetrics.screenHeight / 115f);
                timeLineView.getLayoutParams().height = (int) (ScreenMetrics.screenHeight / 10f);
                stationText = itemView.findViewById(R.id.accept_station_tv);
                userNameText = itemView.findViewById(R.id.tv_question_user);
                scoreText = itemView.findViewById(R.id.tv_question_score);
                statusText = itemView.findViewById(R.id.tv_exam_stuse);

                stationText.setTextSize(ScreenMetrics.getHeightUnit50());
                userNameText.setTextSize(ScreenMetrics.getHeightUnit45());
                scoreText.setTextSize(ScreenMetrics.getHeightUnit45());
                statusText.setTextSize(ScreenMetrics.getHeightUnit45());

                dotImage = itemView.findViewById(R.id.dot_iv);

            }
        }
    }

    /**
     * Picks one of three layouts from the record count: none, exactly one, or two or more. It then
     * sizes the row's views from screen metrics, whichever case applied.
     */
    private void bindTaskItem(final TaskAdapter.TaskHolder holder, int position, List<StudyTaskBean> datas) {
        // No records. The content is cleared, the expand controls are hidden and the click
        // listener is removed, so a recycled holder keeps nothing from its previous row.
        if (datas == null || datas.get(position).getStudyRecord() == null || datas.get(position).getStudyRecord().size() == 0) {
            holder.xqText.setVisibility(View.GONE);
            holder.openImage.setVisibility(View.GONE);
            if (holder.contentFrame.getChildCount() > 0) {
                holder.contentFrame.removeAllViews();
            }
            holder.closeLayout.setVisibility(View.GONE);
            holder.questionListLayout.setOnClickListener(null);
        } else if (datas.get(position).getStudyRecord().size() == 1) {
            if (holder.contentFrame.getChildCount() > 0) {
                holder.contentFrame.removeAllViews();
            }
            View rootView = View.inflate(getContext(), R.layout.fragment_note1, null);
            bindRecordList(rootView, position, datas);
            holder.contentFrame.addView(rootView);
            holder.xqText.setVisibility(View.GONE);
            holder.openImage.setVisibility(View.GONE);
            holder.closeLayout.setVisibility(View.GONE);
            holder.questionListLayout.setOnClickListener(null);
        } else {
            // Two or more records. A row found in `expandedPositions` is rebuilt open, with the
            // close control showing. Otherwise it is shown collapsed, with the details text and
            // the open arrow.
            if (expandedPositions.contains("" + position)) {
                if (holder.contentFrame.getChildCount() > 0) {
                    holder.contentFrame.removeAllViews();
                }
                // A new nested layout is inflated on each bind, because the frame was just
                // emptied.
                View rootView = View.inflate(getContext(), R.layout.fragment_note1, null);
                bindRecordList(rootView, position, datas);
                holder.contentFrame.addView(rootView);
                holder.xqText.setVisibility(View.INVISIBLE);
                holder.openImage.setVisibility(View.INVISIBLE);
                holder.closeLayout.setVisibility(View.VISIBLE);
            } else {
                if (holder.contentFrame.getChildCount() > 0) {
                    holder.contentFrame.removeAllViews();
                }
                holder.xqText.setVisibility(View.VISIBLE);
                holder.openImage.setVisibility(View.VISIBLE);
                holder.closeLayout.setVisibility(View.GONE);
            }
            // The tag carries the position string that the click handlers use as the key into
            // `expandedPositions`.
            holder.questionListLayout.setTag("" + position);
            holder.questionListLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on a row that is already open does nothing. Otherwise the position is
                    // recorded before the nested list is built, so a later rebind of the row also
                    // shows it open.
                    if (expandedPositions.contains(v.getTag().toString())) {
                        return;
                    } else {
                        expandedPositions.add(v.getTag().toString());
                    }
                    if (holder.contentFrame.getChildCount() > 0) {
                        holder.contentFrame.removeAllViews();
                    }
                    View rootView = View.inflate(getContext(), R.layout.fragment_note1, null);
                    bindRecordList(rootView, position, datas);
                    holder.contentFrame.addView(rootView);
                    holder.xqText.setVisibility(View.INVISIBLE);
                    holder.openImage.setVisibility(View.INVISIBLE);
                    holder.closeLayout.setVisibility(View.VISIBLE);
                }
            });
            holder.closeLayout.setTag("" + position);
            holder.closeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Acts only on a row that is currently open. It removes the position and
                    // empties the frame, which brings the row back to the collapsed layout.
                    if (!expandedPositions.contains(v.getTag().toString())) {
                        return;
                    } else {
                        expandedPositions.remove(v.getTag().toString());
                    }
                    if (holder.contentFrame.getChildCount() > 0) {
                        holder.contentFrame.removeAllViews();
                    }
                    holder.openImage.setVisibility(View.VISIBLE);
                    holder.xqText.setVisibility(View.VISIBLE);
                    holder.closeLayout.setVisibility(View.GONE);
                }
            });
        }

        // Makes the task picture 16:9 across the content width. At 1080 px the margin is 54 px,
        // the content is 972 px and the picture height is 546 px.
        int width = (int) ScreenMetrics.screenWidth / 20;
        holder.resourceImage.getLayoutParams().height = (int) ((ScreenMetrics.screenWidth - (width * 2)) * 9f / 16f);

        // At 1080 × 1920 these give 21 px of side padding, 10 px from the height/180 value and 13
        // px from the height/140 value. The description layout puts the larger value on top, and
        // the question row puts it at the bottom.
        int widths = (int) ScreenMetrics.screenWidth / 50;
        int height = (int) ScreenMetrics.screenHeight / 180;
        int heights = (int) ScreenMetrics.screenHeight / 140;
        holder.decLayout.setPadding(widths, heights, widths, height);
        holder.desc1Text.setPadding(widths, 0, widths, 0);
        holder.questionListLayout.setPadding(widths, height, widths, heights);
        holder.descText.setTextSize(ScreenMetrics.getHeightUnit40());
        holder.descText1.setTextSize(ScreenMetrics.getHeightUnit40());
        holder.xqText.setTextSize(ScreenMetrics.getHeightUnit50());
        holder.descTimeText.setTextSize(ScreenMetrics.getHeightUnit38());
        holder.timeImage.getLayoutParams().width = (int) (ScreenMetrics.screenWidth / 12f);
        holder.questionDescText.setTextSize(ScreenMetrics.getHeightUnit45());
        holder.desc1Text.setTextSize(ScreenMetrics.getHeightUnit45());
    }

    /**
     * Fills in the row's texts and loads its picture. A photo path that already contains "medium"
     * is added straight after the base URL; any other path gets "medium/" put in front of it.
     */
    private void bindTaskHeader(TaskAdapter.TaskHolder holder, int position, List<StudyTaskBean> datas, int completionStatus) {
        holder.descText.setText(datas.get(position).getName());
        GlideUtils.LoadImage(getContext(), datas.get(position).getPhoto().contains("medium") ? ApiUrls.studyTaskPhotoUrl
                + datas.get(position).getPhoto() : ApiUrls.studyTaskPhotoUrl + "medium/" + datas.get(position).getPhoto(), holder.resourceImage);
        // Status 5 chooses the finished-expiry label; every other status gets the unfinished one.
        if (completionStatus == 5) {
            holder.descTimeText.setText(getString(R.string.task_expire_finish));
        } else {
            holder.descTimeText.setText(getString(R.string.task_expire_unfinish));
        }
        if (datas.get(position).getStudyRecord() != null) {
            int finish = 0;
            // Counts the records whose raw `getStudyProgress` equals 1, to show as the finished
            // count.
            for (int i = 0; i < datas.get(position).getStudyRecord().size(); i++) {
                if (datas.get(position).getStudyRecord().get(i).getStudyProgress() == 1) {
                    finish++;
                }
            }
            // Builds HTML text in which the total record count and the finished count are coloured
            // `#66c0f9`; for example, 4 records with 3 finished shows 4 and 3 highlighted.
            holder.questionDescText.setText(Html.fromHtml(getString(R.string.string_photo5) + "<font color=\"#66c0f9\">" +
                    datas.get(position).getStudyRecord().size() + "</font>" + getString(R.string.door_course_complete)
                    + "<font color=\"#66c0f9\">" + finish + "</font>" + getString(R.string.door)));
        } else {
            holder.questionDescText.setText("");
        }
    }

    /**
     * Puts statuses 1–4 under key 0 and statuses 5–6 under key 1, and drops any other status. Both
     * keys are always present, even when their lists are empty.
     */
    private HashMap<Integer, List<StudyTaskBean>> groupByStatus(List<StudyTaskBean> result) {
        HashMap<Integer, List<StudyTaskBean>> map = new HashMap<>();
        // 0 正常 1过期
        List<StudyTaskBean> normal = new ArrayList<>();
        List<StudyTaskBean> overtime = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            int completionStatus = result.get(i).getCompletionStatus();
            if (completionStatus == 1 || completionStatus == 2 || completionStatus == 3 || completionStatus == 4) {
                normal.add(result.get(i));
            } else if (completionStatus == 5 || completionStatus == 6) {
                overtime.add(result.get(i));
            }
        }
        map.put(0, normal);
        map.put(1, overtime);
        return map;
    }

    /**
     * Fetches the user's tasks and replaces the shown list with the key-1 group, sorted. A
     * failure, a null result or an empty result leaves the current list as it is.
     */
    private void loadData() {
        HashMap<String, String> parms = buildRequestParams();
        HttpUtls.getResult(getContext(), ApiUrls.studyTaskList2Url, parms, new HttpUtls.ResultListener() {
            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess(String result) {
                List<StudyTaskBean> datas = (List<StudyTaskBean>) DataUtils.parseJson(result, new TypeToken<List<StudyTaskBean>>() {
                }.getType(), getContext());

                if (datas != null && datas.size() > 0) {
                    HashMap<Integer, List<StudyTaskBean>> hashMap = groupByStatus(datas);
                    // `groupByStatus` always fills key 1, so a non-empty response with no status 5
                    // or 6 tasks clears the shown list.
                    List<StudyTaskBean> overtime = hashMap.get(1);
                    if (overtime != null) {
                        if (studyTasks == null) {
                            studyTasks = new ArrayList<>();
                        }
                        studyTasks.clear();
                        studyTasks.addAll(sortByTime(overtime));
                    }
                    // The adapter is null until `onActivityCreated` runs; in that case the
                    // refilled list is picked up when the adapter is created there.
                    if (taskAdapter != null) {
                        taskAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @NonNull
    private HashMap<String, String> buildRequestParams() {
        HashMap<String, String> parms = new HashMap<>();
        parms.put("UserName", UserInfoUtil.getUserName(MyApplication.getContext()));
        parms.put("CompanyId", UserInfoUtil.getCompanyIds(MyApplication.getContext()));
        return parms;
    }

    /**
     * `SortUtils.sortTime2` sorts the given list in place, and the same list is returned.
     */
    private List<StudyTaskBean> sortByTime(List<StudyTaskBean> datas) {
        SortUtils.sortTime2(datas);
        return datas;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            loadData();
        }
    }

}
