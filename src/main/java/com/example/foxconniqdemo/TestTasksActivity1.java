/*
 * Shows the user's exam tasks as a list fetched from the server, opens the exam screen for a
 * tapped task, and keeps the countdown text on each card current. onCreate builds the views and
 * requests the list, and the reply fills testTaskBeans, which TestTaskListAdapter renders by
 * completion status: statuses 1 to 4 share one card layout, and every other status uses an
 * expired-style layout. Each card in statuses 1 to 4 runs a once-a-minute Timer; when it expires,
 * it changes the bean's status and redraws the list, and onDestroy cancels the timers kept by the
 * adapter. Opening an exam records the task in hashmap. While that map is not empty, onResume
 * reloads the list and the next tap fetches the attempt count again before the exam opens.
 * Expanding a card inflates a nested timeline of exam records grouped by date.
 */
package com.example.foxconniqdemo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.MyApplication.AppBaseActivity;
import com.MyApplication.MyApplication;
import com.app.state.AppState;
import com.app.state.ScreenMetrics;
import com.app.config.ApiUrls;
import com.domain.TestTaskBean;
import com.domain.TestTaskCourseBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.utils.DataUtils;
import com.utils.DateUtils;
import com.utils.GlideUtils;
import com.utils.HttpUtls;
import com.utils.ProgressDialogUtils;
import com.utils.ToastUtils;
import com.utils.UiUtils;
import com.utils.UserInfoUtil;
import com.view.InerRecyview;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能:测试任务列表
 */
public class TestTasksActivity1 extends AppBaseActivity implements View.OnClickListener {

    /**
     * 返回按钮
     */
    SimpleDraweeView backImage;

    /**
     * 测试任务列表
     */
    private XRecyclerView recyclerView;

    /**
     * 测试任务集合
     */
    List<TestTaskBean> testTaskBeans;

    /**
     * 测试任务适配器
     */
    TestTaskListAdapter myadapter;

    /**
     * 当没有测试任务的时候，提示语
     */
    TextView noTasks;

    /**
     * Holds the keys "position" and "taskid", both as Integer, for the last task whose exam was
     * opened from setOnClick. onResume and setOnClick treat a non-empty map as a sign that the
     * cached attempt counts may be stale. getServer2 and getExamCountServer clear it on a
     * successful reply, except on the paths that return early.
     */
    HashMap<String, Integer> hashmap = new HashMap<String, Integer>();

    /**
     * 从服务器端获取数据传入参数 参数：1.用户名 2.公司编号
     */
    private void getDataFromServer() {
        // Shown before the request. The dialog is dismissed in both onFailure and onSuccess, so
        // each call closes the dialog it opened.
        ProgressDialogUtils.displayProgressDialog(this, getString(R.string.loading));
        // The list request sends the stored user name and company id as its parameters.
        HashMap<String, String> map = getUserNameFromSqlite();
        HttpUtls.getResult(getApplicationContext(), ApiUrls.examTaskList2Url, map, new HttpUtls.ResultListener() {
            @Override
            public void onFailure() {
                // The retry prompt appears only while testTaskBeans is still null. After an
                // earlier successful load, the old list stays on screen and the failure shows
                // nothing.
                ProgressDialogUtils.dismissProgressDialog();
                if (testTaskBeans == null) {
                    noTasks.setVisibility(View.VISIBLE);
                    noTasks.setText(getString(R.string.networkp_fresh));
                    noTasks.setGravity(Gravity.CENTER);
                    noTasks.setTextColor(Color.parseColor("#3e8bff"));
                    // Tapping the prompt hides it and sends the same request again. A second
                    // failure shows it again with a new listener.
                    noTasks.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getDataFromServer();
                            noTasks.setVisibility(View.GONE);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(String string) {
                ProgressDialogUtils.dismissProgressDialog();
                // The activity is passed to parseJson as its context. A null or empty result goes
                // to the else branch below instead of building an adapter.
                testTaskBeans = (List<TestTaskBean>) DataUtils.parseJson(string, new TypeToken<List<TestTaskBean>>() {
                }.getType(), TestTasksActivity1.this);
                if (testTaskBeans != null && testTaskBeans.size() > 0) {
                    // The adapter keeps this same list object, so getServer2 and the countdown
                    // timers can change testTaskBeans in place and only need notifyDataSetChanged
                    // to redraw.
                    myadapter = new TestTaskListAdapter(testTaskBeans);
                    recyclerView.setAdapter(myadapter);
                    // A vertical, non-reversed layout, set together with each new adapter.
                    recyclerView.setLayoutManager(new LinearLayoutManager(TestTasksActivity1.this, LinearLayoutManager.VERTICAL, false));

                } else {
                    // An empty or null reply shows the no-task message aligned top-left in black,
                    // in place of the centred blue retry style used on failure.
                    noTasks.setVisibility(View.VISIBLE);
                    noTasks.setText(getString(R.string.you_none_test_task));
                    noTasks.setGravity(Gravity.START | Gravity.TOP);
                    noTasks.setTextColor(Color.parseColor("#000000"));
                }
            }
        });
    }


    /**
     * Fetches attempt data (a RangeBean list) for the task stored under "taskid" and writes it
     * into the bean at the stored "position", so callers must fill both keys first. With isToExam
     * true it also shows a dialog and, after the refresh, repeats the attempt-limit check of
     * setOnClick, opening QuestionsActyivity when attempts remain.
     */
    private void getExamCountServer(final boolean isToExam) {
        if (isToExam == true) {
            ProgressDialogUtils.displayProgressDialog(this, getString(R.string.skiping));
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("UserName", UserInfoUtil.getUserName(MyApplication.getContext()));
        // Concatenating with an empty string turns the stored Integer task id into the string
        // parameter.
        map.put("TaskId", hashmap.get("taskid") + "");
        HttpUtls.getResult(getApplicationContext(), ApiUrls.examTaskList2Url, map, new HttpUtls.ResultListener() {
            @Override
            public void onFailure() {
                ProgressDialogUtils.dismissProgressDialog();
                ToastUtils.showToast(TestTasksActivity1.this, getString(R.string.new_fail));
            }

            @Override
            public void onSuccess(String string) {
                ProgressDialogUtils.dismissProgressDialog();
                // The reply is parsed as a list of attempt ranges rather than as tasks.
                List<TestTaskBean.RangeBean> rangeBeanList = (List<TestTaskBean.RangeBean>) DataUtils.parseJson(string, new TypeToken<List<TestTaskBean.RangeBean>>() {
                }.getType(), TestTasksActivity1.this);
                if ((rangeBeanList != null) && (rangeBeanList.size() > 0)) {
                    // Replacing the range of the stored position makes the card recompute its
                    // remaining attempts and best score on the next bind.
                    testTaskBeans.get(hashmap.get("position")).setRange(rangeBeanList);
                    if (myadapter != null) {
                        myadapter.notifyDataSetChanged();
                    }
                }

                // The exam-opening check runs only for a tap, not for a plain refresh.
                if (isToExam == true) {
                    Intent intent;
                    TestTaskCourseBean testTaskCourseBean;
                    Integer position = hashmap.get("position");
                    // Only the first exam entry of the task is read. A limitCount of 0 means no
                    // limit, as both the check below and setItemData treat it.
                    int limitCount = testTaskBeans.get(position.intValue()).getExam().get(0).getLimitCount(); // 限制考试次数
                    // With no range data the method returns before hashmap.clear. The map stays
                    // filled, so the next onResume or tap repeats the refresh.
                    if (rangeBeanList == null || rangeBeanList.size() == 0) {
                        return;
                    } else {
                        int count = rangeBeanList.get(0).getCount(); // 用户已考试次数
                        // A count of -1 skips the limit check and opens the exam straight away.
                        if (count != -1) {
                            int sytime = limitCount - count;//剩余次数
                            // Example: limitCount 3 and count 3 give 0 remaining and a toast,
                            // after which control falls through to hashmap.clear. limitCount 0
                            // with count 0 also gives 0, but the exam still opens because a limit
                            // of 0 means unlimited.
                            if (sytime == 0 && limitCount != 0) {
                                ToastUtils.showToast(TestTasksActivity1.this, getString(R.string.exam_count_zero));
                            } else {
                                intent = new Intent(TestTasksActivity1.this, QuestionsActyivity.class);
                                intent.putExtra("PageId", testTaskBeans.get(position).getExam().get(0).getPageId());
                                intent.putExtra("TaskId", testTaskBeans.get(position).getTaskId());
                                testTaskCourseBean = new TestTaskCourseBean();
                                // A new TestTaskCourseBean that carries only the task name is
                                // placed in the shared AppState before the exam screen starts.
                                AppState.testTaskCourse = testTaskCourseBean;
                                AppState.testTaskCourse.setName(testTaskBeans.get(position).getName());
                                TestTasksActivity1.this.startActivity(intent);
                                return;
                            }

                        } else {
                            // Same launch as the branch above: the page id of the first exam and
                            // the task id go into the intent.
                            intent = new Intent(TestTasksActivity1.this, QuestionsActyivity.class);
                            intent.putExtra("PageId", testTaskBeans.get(position).getExam().get(0).getPageId());
                            intent.putExtra("TaskId", testTaskBeans.get(position).getTaskId());
                            testTaskCourseBean = new TestTaskCourseBean();
                            AppState.testTaskCourse = testTaskCourseBean;
                            AppState.testTaskCourse.setName(testTaskBeans.get(position).getName());
                            TestTasksActivity1.this.startActivity(intent);
                            return;
                        }
                    }
                }
                // Reached on every successful reply except the early returns above, including those
                // after opening the exam, which keep hashmap filled so onResume reloads the list.
                // Clearing makes the next tap use the cached range directly.
                hashmap.clear();

            }
        });
    }

    /**
     * Reloads the task list silently, with no dialog and an empty onFailure, and copies the result
     * into the existing testTaskBeans so that the adapter holding the same list sees it. Called
     * from onResume while hashmap is not empty; a successful parse clears hashmap and ends that
     * refresh cycle.
     */
    private void getServer2() {
        HashMap<String, String> map = getUserNameFromSqlite();
        HttpUtls.getResult(getApplicationContext(), ApiUrls.examTaskList2Url, map, new HttpUtls.ResultListener() {
            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess(String string) {
                List<TestTaskBean> mtesttaskbeans = (List<TestTaskBean>) DataUtils.parseJson(string, new TypeToken<List<TestTaskBean>>() {
                }.getType(), TestTasksActivity1.this);
                // A null parse leaves both the list and hashmap unchanged, so the next onResume
                // tries again.
                if (mtesttaskbeans == null) return;
                // If the first load never produced a list, nothing is copied here, and only the
                // redraw and the clear below run.
                if (testTaskBeans != null) {
                    testTaskBeans.clear();
                    testTaskBeans.addAll(mtesttaskbeans);
                }
                if (myadapter != null) {
                    myadapter.notifyDataSetChanged();
                }
                // Clearing means the next tap uses the freshly loaded counts directly instead of
                // refreshing them again.
                hashmap.clear();
            }
        });
    }

    @NonNull
    private HashMap<String, String> getUserNameFromSqlite() {
        HashMap<String, String> map = new HashMap<>();
        map.put("UserName", UserInfoUtil.getUserName(TestTasksActivity1.this));
        map.put("CompanyId", UserInfoUtil.getCompanyIds(this));
        return map;
    }


    /**
     * 初始化View
     */

    private void initView1() {
        // Applies the slide-in transition as the screen opens.
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        TextView title = (TextView) findViewById(R.id.tv_study_title);
        // Text sizes throughout come from ScreenMetrics, so they scale with the screen height.
        title.setTextSize(ScreenMetrics.getHeightUnit35());
        backImage = (SimpleDraweeView) findViewById(R.id.sdv_back);
        backImage.setOnClickListener(this);
        recyclerView = (XRecyclerView) findViewById(R.id.rv_list);
        // Side padding of one twentieth of the screen width. The setViewSize methods subtract the
        // same amount twice when they size the card image.
        int padding = (int) ScreenMetrics.screenWidth / 20;
        recyclerView.setPadding(padding, 0, padding, 0);
        recyclerView.setPullRefreshEnabled(false); //设置是否下拉刷新
        recyclerView.setLoadingMoreEnabled(false); //设置是否加载更多
        noTasks = (TextView) findViewById(R.id.tv_test_tasks);
        noTasks.setTextSize(ScreenMetrics.getHeightUnit40());
        // The left and right padding are both one fiftieth of the width, and the top padding is
        // one hundredth of the height.
        noTasks.setPadding((int) ScreenMetrics.getWidth() / 50, (int) ScreenMetrics.screenHeight / 100, (int) (ScreenMetrics.getWidth() / 50.0F), 0);
    }

    /**
     * 测试任务列表适配器
     */
    class TestTaskListAdapter extends RecyclerView.Adapter {

        /**
         * The same list object as the activity's testTaskBeans when built in getDataFromServer.
         * Binding reads it, and the timers change bean statuses inside it.
         */
        private List<TestTaskBean> beans;
        /**
         * Countdown timers keyed by adapter position. updateTimeUI cancels and replaces the entry
         * for a position on each bind of statuses 1 to 4, and cancelTimers stops them all.
         */
        private SparseArray<Timer> arrays;

        public TestTaskListAdapter(List<TestTaskBean> beans) {
            this.beans = beans;
            arrays = new SparseArray<>();
        }

        /**
         * Cancels every timer stored in the array, without removing the entries. Called from
         * onDestroy.
         */
        private void cancelTimers() {
            if (arrays == null) {
                return;
            }

            // Iterates by index over the SparseArray and reads each entry back through its key.
            for (int i = 0, size = arrays.size(); i < size; i++) {
                Timer timer = arrays.get(arrays.keyAt(i));
                if (timer != null) {
                    timer.cancel();
                }
            }
        }

        public void bindHolder(TestTaskViewHolder holder, int position) {
            // The view type equals the completion status for 1 to 6, and is 0 for any other
            // status. Each group has its own sizing and data methods because its holders look up
            // different child views.
            int itemViewType = getItemViewType(position);
            switch (itemViewType) {
                case 1:
                case 2:
                case 3:
                case 4:
                    // Sizing runs before the data is set, because setViewSize clears any expanded
                    // record list left on a recycled holder.
                    setViewSize(holder, position, beans);
                    setItemData(holder, position, beans, itemViewType, arrays);
                    break;
                case 5:
                case 6:
                    // Expired cards take the date-free sizing path and have no timer.
                    setViewSize1(holder, position, beans);
                    setItemData1(holder, position, beans, itemViewType);
                    break;
                case 0:
                    // The fallback type 0 uses the third pair of methods, which read no time
                    // fields.
                    setViewSize2(holder, position, beans);
                    setItemData2(holder, position, beans, itemViewType);
                    break;
            }
        }

        public TestTaskViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = null;
            // Types 1 to 4 use the card with the start and finish timeline. Every other type, 0
            // included, uses the expired layout.
            if (viewType == 1 || viewType == 2 || viewType == 3 || viewType == 4) {
                view = View.inflate(TestTasksActivity1.this, R.layout.item_pendingtest_tasks, null);// 1,2,3,4状态布局为待开始，进行中，考试通过，考试未通过
            } else {
                view = View.inflate(TestTasksActivity1.this, R.layout.item_overtest_tasks_list, null); //5，6状态布局为失效状态。
            }
            // The view type is passed in so the holder knows which child views to look up.
            TestTaskViewHolder viewHolder = new TestTaskViewHolder(view, viewType);
            return viewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            TestTaskBean testTaskBean = beans.get(position);
            int completionStatus = testTaskBean.getCompletionStatus();
            if (completionStatus == 1) {
                return 1;
            } else if (completionStatus == 2) {
                return 2;
            } else if (completionStatus == 3) {
                return 3;
            } else if (completionStatus == 4) {
                return 4;
            } else if (completionStatus == 5) {
                return 5;
            } else if (completionStatus == 6) {
                return 6;
            } else return super.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return beans == null ? 0 : beans.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((TestTaskViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        /**
         * Looks up a different set of child views for each view-type group. Fields not found for a
         * group stay null, so each set method touches only the fields that its own group fills.
         */
        class TestTaskViewHolder extends RecyclerView.ViewHolder {
            View itemRoot;
            TextView descText;//标题
            ImageView sourceImage;//源图片
            LinearLayout descLayout;//标题的布局
            LinearLayout closeLayout;//关闭的布局
            ImageView openIcon;//打开图标
            LinearLayout questionListLayout;//题目列表布局
            TextView descText1;//标题1
            TextView questionDesc;//答案说明或统计
            TextView xqText;//查看详情
            TextView closeText;//关闭
            ImageView closeIcon;//关闭图标
            TextView timeText;//时间详情
            ImageView timeIcon;//时间图标
            ImageView startIcon;//开始图标
            ImageView finishIcon;//结束图标
            View startLine;//开始线
            View finishLine;//结束线
            TextView zbText;//已准备文字
            TextView startText;//已开始文字
            TextView finishText;//已结束文字
            FrameLayout contentFrame;//内容展示布局
            /**
             * The timer last started for this holder. setItemData cancels it before updateTimeUI
             * starts a new one, so a recycled holder does not keep an old timer writing to its
             * text.
             */
            Timer countdownTimer; // 定时器任务


            public TestTaskViewHolder(View itemView, int viewtype) {
                super(itemView);
                this.itemRoot = itemView;
                // Resolves the theme's selectable background so that the card shows touch
                // feedback.
                TypedValue typedValue = new TypedValue();
                TestTasksActivity1.this.getTheme().resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
                itemView.setBackgroundResource(typedValue.resourceId); //添加水波纹
                // Types 1 to 4 also look up the timeline icons, lines and date labels used by
                // setItemData.
                if (viewtype == 1 || viewtype == 2 || viewtype == 3 || viewtype == 4) {
                    itemView.setPadding(0, (int) ScreenMetrics.screenHeight / 50, 0, (int) ScreenMetrics.screenHeight / 100);
                    descText = (TextView) itemView.findViewById(R.id.tv_item_desc);
                    timeText = (TextView) itemView.findViewById(R.id.tv_desctime);
                    sourceImage = (ImageView) itemView.findViewById(R.id.iv_rouce);
                    startIcon = (ImageView) itemView.findViewById(R.id.iv_start);
                    finishIcon = (ImageView) itemView.findViewById(R.id.iv_finsh);
                    descLayout = (LinearLayout) itemView.findViewById(R.id.ll_dec);
                    startLine = itemView.findViewById(R.id.v_start);
                    finishLine = itemView.findViewById(R.id.v_finsh);
                    timeIcon = (ImageView) itemView.findViewById(R.id.iv_time);
                    zbText = (TextView) itemView.findViewById(R.id.tv_zb);
                    zbText.setTextSize(ScreenMetrics.getHeightUnit50());
                    startText = (TextView) itemView.findViewById(R.id.tv_start);
                    startText.setTextSize(ScreenMetrics.getHeightUnit50());
                    finishText = (TextView) itemView.findViewById(R.id.tv_finsh);
                    finishText.setTextSize(ScreenMetrics.getHeightUnit50());
                    questionDesc = (TextView) itemView.findViewById(R.id.tv_question_desc);
                    closeLayout = (LinearLayout) itemView.findViewById(R.id.ll_close);
                    openIcon = (ImageView) itemView.findViewById(R.id.iv_open);
                    questionListLayout = (LinearLayout) itemView.findViewById(R.id.ll_question_list);
                    contentFrame = (FrameLayout) itemView.findViewById(R.id.fl_coutent);
                    closeText = (TextView) itemView.findViewById(R.id.tv_close);
                    closeText.setTextSize(ScreenMetrics.getHeightUnit50());
                    xqText = (TextView) itemView.findViewById(R.id.tv_xq);
                } else if (viewtype == 5 || viewtype == 6) {
                    // The expired group looks up descText1 and the time views, but none of the
                    // timeline icons.
                    itemView.setPadding(0, (int) ScreenMetrics.screenHeight / 50, 0, (int) ScreenMetrics.screenHeight / 100);
                    descText = (TextView) itemView.findViewById(R.id.tv_item_desc);
                    sourceImage = (ImageView) itemView.findViewById(R.id.iv_rouce);
                    descText1 = (TextView) itemView.findViewById(R.id.tv_item_desc1);
                    descLayout = (LinearLayout) itemView.findViewById(R.id.ll_dec);
                    closeLayout = (LinearLayout) itemView.findViewById(R.id.ll_close);
                    questionDesc = (TextView) itemView.findViewById(R.id.tv_question_desc);
                    openIcon = (ImageView) itemView.findViewById(R.id.iv_open);
                    questionListLayout = (LinearLayout) itemView.findViewById(R.id.ll_question_list);
                    contentFrame = (FrameLayout) itemView.findViewById(R.id.fl_coutent);
                    closeText = (TextView) itemView.findViewById(R.id.tv_close);
                    xqText = (TextView) itemView.findViewById(R.id.tv_xq);
                    closeText.setTextSize(ScreenMetrics.getHeightUnit50());
                    timeText = (TextView) itemView.findViewById(R.id.tv_desctime);
                    timeIcon = (ImageView) itemView.findViewById(R.id.iv_time);
                } else if (viewtype == 0) {
                    // Type 0 also looks up closeIcon, but not timeText or xqText; setViewSize2 and
                    // setItemData2 do not use those two.
                    itemView.setPadding(0, (int) ScreenMetrics.screenHeight / 50, 0, (int) ScreenMetrics.screenHeight / 100);
                    descText = (TextView) itemView.findViewById(R.id.tv_item_desc);
                    sourceImage = (ImageView) itemView.findViewById(R.id.iv_rouce);
                    descText1 = (TextView) itemView.findViewById(R.id.tv_item_desc1);
                    openIcon = (ImageView) itemView.findViewById(R.id.iv_open);
                    closeIcon = (ImageView) itemView.findViewById(R.id.iv_close);
                    questionDesc = (TextView) itemView.findViewById(R.id.tv_question_desc);
                    closeLayout = (LinearLayout) itemView.findViewById(R.id.ll_close);
                    closeText = (TextView) itemView.findViewById(R.id.tv_close);
                    closeText.setTextSize(ScreenMetrics.getHeightUnit50());
                    descLayout = (LinearLayout) itemView.findViewById(R.id.ll_dec);
                    questionListLayout = (LinearLayout) itemView.findViewById(R.id.ll_question_list);
                    contentFrame = (FrameLayout) itemView.findViewById(R.id.fl_coutent);
                }
            }
        }
    }

    /**
     * Fills a card whose status is outside 1 to 6 with its title, image, and a line giving the
     * exam count and best score. It reads the first exam entry and the first range entry, so both
     * lists must be non-empty.
     */
    private void setItemData2(TestTaskListAdapter.TestTaskViewHolder holder, final int position, List<TestTaskBean> beans, int itemViewType) {
        holder.descText.setText(beans.get(position).getName()); //标题
        // Uses the same image-path rule as setItemData.
        if (beans.get(position).getPhoto().contains("medium")) {
            GlideUtils.LoadImage(TestTasksActivity1.this, ApiUrls.examTaskPhotoUrl + beans.get(position).getPhoto(), holder.sourceImage);
        } else {
            GlideUtils.LoadImage(TestTasksActivity1.this, ApiUrls.examTaskPhotoUrl + "medium/" + beans.get(position).getPhoto(), holder.sourceImage);
        }
        // The best score is printed as returned here, with no substitution for -1.
        holder.questionDesc.setText(getString(R.string.string_photo5) + beans.get(position).getExam().get(0).getExamCount() + getString(R.string.ti_thebest_grade) + beans.get(position).getRange().get(0).getMax());
    }

    /**
     * Fills an expired card (status 5 or 6). For status 5, the flag isT chooses between two
     * messages: updateTimeUI sets it when a running exam (status 2) times out, while a passed exam
     * (status 3) that times out leaves it unchanged.
     */
    private void setItemData1(TestTaskListAdapter.TestTaskViewHolder holder, final int position, List<TestTaskBean> beans, int itemViewType) {
        holder.descText.setText(beans.get(position).getName()); //标题
        if (beans.get(position).getPhoto().contains("medium")) {
            GlideUtils.LoadImage(TestTasksActivity1.this, ApiUrls.examTaskPhotoUrl + beans.get(position).getPhoto(), holder.sourceImage);
        } else {
            GlideUtils.LoadImage(TestTasksActivity1.this, ApiUrls.examTaskPhotoUrl + "medium/" + beans.get(position).getPhoto(), holder.sourceImage);
        }
        if (itemViewType == 5) {
            // isT true marks a task that expired while in progress, and false marks one that
            // reached status 5 another way.
            if (beans.get(position).isT()) {
                holder.timeText.setText(getString(R.string.task_expired)); //任务已失效
            } else {
                holder.timeText.setText(getString(R.string.task_expired_pass)); //任务已失效
            }
        } else {
            holder.timeText.setText(getString(R.string.task_expired_unpass)); //任务已失效
        }
        // A max of -1 is shown as 0. Because the ternary promotes 0 to double, it prints as "0.0",
        // and a max of 85 prints as "85.0".
        double rMax = beans.get(position).getRange().get(0).getMax();
        holder.questionDesc.setText(getString(R.string.string_photo5) + beans.get(position).getExam().get(0).getExamCount() + getString(R.string.ti_thebest_grade) + (rMax == -1 ? 0 : rMax));
    }

    /**
     * Fills a card in status 1 to 4. Status 1 counts down to the start time and status 2 to the
     * completion time. Statuses 3 and 4 show a passed or failed label but still start a timer
     * toward the completion time, and its expiry moves the task to an expired status. The three
     * dates are set for every status, and only statuses 2 to 4 get a click that leads to
     * setOnClick.
     */
    private void setItemData(TestTaskListAdapter.TestTaskViewHolder holder, final int position, List<TestTaskBean> beans, final int itemViewType
            , final SparseArray<Timer> holderArrays) {
        holder.descText.setText(beans.get(position).getName()); //标题
        // Paths that already contain "medium" are used as they are. Any other path gets "medium/"
        // in front, so "a.jpg" loads examTaskPhotoUrl + "medium/a.jpg".
        if (beans.get(position).getPhoto().contains("medium")) {
            GlideUtils.LoadImage(TestTasksActivity1.this, ApiUrls.examTaskPhotoUrl + beans.get(position).getPhoto(), holder.sourceImage);
        } else {
            GlideUtils.LoadImage(TestTasksActivity1.this, ApiUrls.examTaskPhotoUrl + "medium/" + beans.get(position).getPhoto(), holder.sourceImage);
        }
        // Milliseconds until the start time, which is negative once the start has passed.
        final long distanceCurrentTime = getDistanceCurrentTime(beans.get(position).getStartTime()); //距离开始时间的剩余时间

        // Status 1 hides the question summary, because there are no attempts before the exam
        // starts.
        if (beans.get(position).getCompletionStatus() == 1) {
            holder.questionListLayout.setVisibility(View.GONE);
            // The first positive value among year, day, hour, minute and second, checked in that
            // order, is the one shown. When none is positive, no text is set here.
            long year = DateUtils.getYear1(distanceCurrentTime);
            long day = DateUtils.getDay1(distanceCurrentTime);
            long hour = DateUtils.getHour1(distanceCurrentTime);
            long minute = DateUtils.getMinute1(distanceCurrentTime);
            long second = DateUtils.getSecond1(distanceCurrentTime);
            if (year > 0) {
                holder.timeText.setText(getString(R.string.exam_start_have) + year + getString(R.string.year));
            } else if (day > 0) {
                holder.timeText.setText(getString(R.string.exam_start_have) + day + getString(R.string.date));
            } else if (hour > 0) {
                holder.timeText.setText(getString(R.string.exam_start_have) + hour + getString(R.string.hours));
            } else if (minute > 0) {
                holder.timeText.setText(getString(R.string.exam_start_have) + minute + getString(R.string.string_fen));
            } else if (second > 0) {
                holder.timeText.setText(getString(R.string.exam_start_have) + second + getString(R.string.second));
            }

            try {

                // 取消已经存在的定时器等待任务
                if (holder.countdownTimer != null) {
                    holder.countdownTimer.cancel();
                }
                // updateTimeUI runs its first tick at once on the timer thread, but that tick
                // posts its text to the main thread. The text read just after this call still
                // holds what was set above.
                updateTimeUI(distanceCurrentTime, itemViewType, position, holder, holderArrays);
                String timeText = holder.timeText.getText().toString();
                // The start offset, 8 here and 7 in the status 2 to 4 branch, is a fixed character
                // index into the displayed text, so it depends on the prefix string resources.
                UiUtils.setTextForegroundColor(timeText, "#3ba4fe", holder.timeText, 8, timeText.length() - 1);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Grey start and finish markers show that the exam has not begun.
            holder.startText.setTextColor(Color.parseColor("#c5c5c5"));
            holder.finishText.setTextColor(Color.parseColor("#c5c5c5"));
            holder.startIcon.setImageResource(R.drawable.finish_icon);
            holder.finishIcon.setImageResource(R.drawable.finish_icon);
            holder.timeIcon.setImageResource(R.drawable.start_time_icon);
            holder.startLine.setBackgroundColor(Color.parseColor("#c5c5c5"));
            holder.finishLine.setBackgroundColor(Color.parseColor("#c5c5c5"));
        } else if (beans.get(position).getCompletionStatus() == 2 || beans.get(position).getCompletionStatus() == 3
                || beans.get(position).getCompletionStatus() == 4) {
            // Statuses 2 to 4 show the summary of exam count, best score and remaining attempts.
            holder.questionListLayout.setVisibility(View.VISIBLE);
            // Milliseconds until the completion time, the end of the exam window.
            long endTiem = getDistanceCurrentTime(beans.get(position).getCompletionTime());
            long year = DateUtils.getYear1(endTiem);
            long day = DateUtils.getDay1(endTiem);
            long hour = DateUtils.getHour1(endTiem);
            long minute = DateUtils.getMinute1(endTiem);
            long second = DateUtils.getSecond1(endTiem);
            // Only status 2 shows a countdown text. Statuses 3 and 4 show a fixed result label.
            if (beans.get(position).getCompletionStatus() == 2) {
                if (year > 0) {
                    holder.timeText.setText(getString(R.string.end_of_exam_countdown) + year + getString(R.string.year));
                } else if (day > 0) {
                    holder.timeText.setText(getString(R.string.end_of_exam_countdown) + day + getString(R.string.date));
                } else if (hour > 0) {
                    holder.timeText.setText(getString(R.string.end_of_exam_countdown) + hour + getString(R.string.hours));
                } else if (minute > 0) {
                    holder.timeText.setText(getString(R.string.end_of_exam_countdown) + minute + getString(R.string.string_fen));
                } else if (second > 0) {
                    holder.timeText.setText(getString(R.string.end_of_exam_countdown) + second + getString(R.string.second));
                }
            } else {
                if (beans.get(position).getCompletionStatus() == 3) {
                    holder.timeText.setText(getString(R.string.test_passed)); //考试已通过
                } else if (beans.get(position).getCompletionStatus() == 4) {
                    holder.timeText.setText(getString(R.string.test_unpass)); //考试未通过
                }
            }

            try {
                // 取消已经存在的定时器等待任务
                if (holder.countdownTimer != null) {
                    holder.countdownTimer.cancel();
                }
                // Statuses 3 and 4 also get a timer. Its ticks change no text for them, but when
                // it reaches zero the task moves to status 5 or 6.
                updateTimeUI(endTiem, itemViewType, position, holder, holderArrays);
                String timeText = holder.timeText.getText().toString();
                UiUtils.setTextForegroundColor(timeText, "#3ba4fe", holder.timeText, 7, timeText.length() - 1);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // An orange start marker shows that the exam window has opened.
            holder.startText.setTextColor(Color.parseColor("#f5a623"));
            holder.finishText.setTextColor(Color.parseColor("#c5c5c5"));
            holder.startIcon.setImageResource(R.drawable.start_icon);
            holder.finishIcon.setImageResource(R.drawable.finish_icon);
            holder.timeIcon.setImageResource(R.drawable.finish_time_icon);
            holder.startLine.setBackgroundColor(Color.parseColor("#f5a623"));
            holder.finishLine.setBackgroundColor(Color.parseColor("#c5c5c5"));
            String statusText; //统计文字
            double rMax;//最高成绩
            // Only the first exam and first range entries are read, so both lists must be
            // non-empty for a status 2 to 4 task.
            int limitCount = beans.get(position).getExam().get(0).getLimitCount();// 限制考试次数
            int count = beans.get(position).getRange().get(0).getCount();//已经考试了多少次
            // A limit of 0 shows the unlimited-attempts text, whatever the count.
            if (limitCount == 0) {
                statusText = getString(R.string.toties_quoties_exam); //任意考试
            } else {
                // A count of -1 is read as zero attempts. Example: limit 3 with count -1 gives 3
                // remaining, and limit 3 with count 1 gives 2.
                if (count == -1) count = 0;

                int sytime = limitCount - count;
                statusText = getString(R.string.exam_have_count) + sytime + getString(R.string.next);
            }


            rMax = beans.get(position).getRange().get(0).getMax();
            // The best score prints as a double, so -1 appears as "0.0".
            holder.questionDesc.setText(getString(R.string.string_photo5) + beans.get(position).getExam().get(0).getExamCount() + getString(R.string.ti_thebest_grade) + (rMax == -1 ? 0 : rMax) + "，" + statusText);
        }
        //修改时间
        holder.zbText.setText(getString(R.string.ready) + beans.get(position).getPublishTime().split(" ")[0]);
        // Each date string is cut at its first space, keeping the part before it. A value without
        // a space is shown whole.
        holder.startText.setText(getString(R.string.string_star) + beans.get(position).getStartTime().split(" ")[0]);
        holder.finishText.setText(getString(R.string.finish_s) + beans.get(position).getCompletionTime().split(" ")[0]);
        //设置点击
        if (beans.get(position).getCompletionStatus() == 2 || beans.get(position).getCompletionStatus() == 3
                || beans.get(position).getCompletionStatus() == 4) {
            // The listener captures the position and list of this bind, and a later bind replaces
            // it.
            holder.itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setOnClick(position, beans);
                }
            });
        } else {
            // Status 1 cards get no click, so an exam cannot be opened from the list before it
            // starts.
            holder.itemRoot.setOnClickListener(null);
        }
    }

    /**
     * 点击任务进入考试，若有未刷新的考试次数则先从服务器获取
     */
    private void setOnClick(int position, List<TestTaskBean> beans) {
        // A non-empty hashmap means an exam was opened and the list has not been reloaded since.
        // The attempt count is fetched first, and getExamCountServer decides whether to open the
        // exam.
        if (hashmap != null && hashmap.size() > 0) {
            hashmap.put("position", position);
            hashmap.put("taskid", beans.get(position).getTaskId());
            getExamCountServer(true);
        } else {
            int taskId = beans.get(position).getTaskId();
            // Only the first exam entry's limit is checked, and a limit of 0 means unlimited.
            int limitCount = beans.get(position).getExam().get(0).getLimitCount();// 限制考试次数
            Intent intent;
            TestTaskCourseBean testTaskCourseBean;
            // Uses the same rule as getExamCountServer: a count of -1 opens without a check, and
            // otherwise the exam is blocked only when a non-zero limit equals the count. Example:
            // limit 2 with count 2 shows the toast, and limit 0 with count 5 opens.
            if (beans.get(position).getRange().get(0).getCount() != -1) {
                if (limitCount - beans.get(position).getRange().get(0).getCount() == 0
                        && limitCount != 0) {
                    ToastUtils.showToast(this, getString(R.string.exam_count_zero));
                    return;
                }
                // Recording the task before leaving makes onResume reload the list and marks the
                // cached counts as stale for the next tap.
                hashmap.put("position", position);
                hashmap.put("taskid", taskId);
                // The intent carries the page id of the first exam and the task id.
                intent = new Intent(this, QuestionsActyivity.class);
                intent.putExtra("PageId", beans.get(position).getExam().get(0).getPageId());
                intent.putExtra("TaskId", beans.get(position).getTaskId());
                testTaskCourseBean = new TestTaskCourseBean();
            } else {
                hashmap.put("position", position);
                hashmap.put("taskid", taskId);
                // Same launch as the counted branch, with no limit check because the count is -1.
                intent = new Intent(this, QuestionsActyivity.class);
                intent.putExtra("PageId", beans.get(position).getExam().get(0).getPageId());
                intent.putExtra("TaskId", beans.get(position).getTaskId());
                testTaskCourseBean = new TestTaskCourseBean();
            }
            // The task name is placed in the shared AppState before the exam screen starts.
            AppState.testTaskCourse = testTaskCourseBean;
            AppState.testTaskCourse.setName(beans.get(position).getName());
            startActivity(intent);
        }
    }

    /**
     * Sizes the card parts for statuses 1 to 4 and wires the expand and collapse of the record
     * list.
     */
    private void setViewSize(TestTaskListAdapter.TestTaskViewHolder holder, final int position, final List<TestTaskBean> beans) {
        // Clears any expanded content and hides the collapse control first, because a recycled
        // holder may still show another task's records.
        holder.contentFrame.removeAllViews();
        holder.closeLayout.setVisibility(View.GONE);
        // With no records, the details text and arrow are hidden and the click is removed, so the
        // card cannot expand.
        if (beans == null || beans.get(position).getRecords().size() == 0) {
            holder.xqText.setVisibility(View.INVISIBLE);
            holder.openIcon.setVisibility(View.INVISIBLE);
            holder.questionListLayout.setOnClickListener(null);
        } else {
            holder.xqText.setVisibility(View.VISIBLE);
            holder.openIcon.setVisibility(View.VISIBLE);
            holder.questionListLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each expand inflates a fresh record list. The frame is emptied first, so
                    // repeated taps show only one copy.
                    View contrntView = View.inflate(TestTasksActivity1.this, R.layout.fragment_note1, null);
                    initView(contrntView, position, beans);
                    holder.contentFrame.removeAllViews();
                    holder.contentFrame.addView(contrntView);
                    holder.openIcon.setVisibility(View.INVISIBLE);
                    holder.xqText.setVisibility(View.INVISIBLE);
                    holder.closeLayout.setVisibility(View.VISIBLE);

                }
            });
            // Collapsing empties the frame and restores the expand controls.
            holder.closeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.contentFrame.getChildCount() > 0) {
                        holder.contentFrame.removeAllViews();
                    }
                    holder.openIcon.setVisibility(View.VISIBLE);
                    holder.xqText.setVisibility(View.VISIBLE);
                    holder.closeLayout.setVisibility(View.GONE);
                }
            });
        }
        // The same side space as the list padding set in initView1.
        int space = (int) ScreenMetrics.screenWidth / 20;
        // Image height for a 16:9 ratio at the card width. Example: a 1080-pixel-wide screen gives
        // space 54, a card width of 972 and a height of 546.75, truncated to 546.
        holder.sourceImage.getLayoutParams().height = (int) ((ScreenMetrics.screenWidth - space * 2) * 9.0F / 16.0F);// 图片按16:9显示
        int space1 = (int) ScreenMetrics.screenWidth / 50;
        int space2 = (int) ScreenMetrics.screenHeight / 100;
        holder.descLayout.setPadding(space1, space2, space1, space2);
        holder.questionListLayout.setPadding(space1, space2, space1, space2);
        holder.descText.setTextSize(ScreenMetrics.getHeightUnit40());
        holder.timeText.setTextSize(ScreenMetrics.getHeightUnit38());
        // The time icon is one twelfth of the screen width wide.
        holder.timeIcon.getLayoutParams().width = (int) (ScreenMetrics.screenWidth / 12.0F);
        holder.xqText.setTextSize(ScreenMetrics.getHeightUnit50());
        holder.questionDesc.setTextSize(ScreenMetrics.getHeightUnit45());
    }


    /**
     * Does the same sizing and expand wiring as setViewSize for expired cards (status 5 or 6), and
     * also sizes descText1.
     */
    private void setViewSize1(TestTaskListAdapter.TestTaskViewHolder holder, final int position, final List<TestTaskBean> beans) {
        if (beans == null || beans.get(position).getRecords().size() == 0) {
            holder.xqText.setVisibility(View.INVISIBLE);
            holder.openIcon.setVisibility(View.INVISIBLE);
            holder.questionListLayout.setOnClickListener(null);
        } else {
            holder.xqText.setVisibility(View.VISIBLE);
            holder.openIcon.setVisibility(View.VISIBLE);
            holder.questionListLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View contrntView = View.inflate(TestTasksActivity1.this, R.layout.fragment_note1, null);
                    initView(contrntView, position, beans);
                    // The inflated record list is added to the content frame under the card.
                    holder.contentFrame.addView(contrntView);
                    holder.xqText.setVisibility(View.INVISIBLE);
                    holder.openIcon.setVisibility(View.INVISIBLE);
                    holder.closeLayout.setVisibility(View.VISIBLE);
                }
            });
            holder.closeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Collapse removes the added list only when the frame has children.
                    if (holder.contentFrame.getChildCount() > 0) {
                        holder.contentFrame.removeAllViews();
                    }
                    holder.openIcon.setVisibility(View.VISIBLE);
                    holder.xqText.setVisibility(View.VISIBLE);
                    holder.closeLayout.setVisibility(View.GONE);
                }
            });

        }
        // Uses the same 16:9 image calculation as setViewSize.
        int space = (int) ScreenMetrics.screenWidth / 20;
        holder.sourceImage.getLayoutParams().height = (int) ((ScreenMetrics.screenWidth - space * 2) * 9.0F / 16.0F);// 图片按16:9显示
        int space1 = (int) ScreenMetrics.screenWidth / 50;
        int space2 = (int) ScreenMetrics.screenHeight / 100;
        holder.descLayout.setPadding(space1, space2, space1, space2);
        holder.questionListLayout.setPadding(space1, space2, space1, space2);
        holder.descText.setTextSize(ScreenMetrics.getHeightUnit40());
        holder.descText1.setTextSize(ScreenMetrics.getHeightUnit40());
        holder.xqText.setTextSize(ScreenMetrics.getHeightUnit50());
        holder.timeText.setTextSize(ScreenMetrics.getHeightUnit38());
        holder.timeIcon.getLayoutParams().width = (int) (ScreenMetrics.screenWidth / 12.0F);
        holder.questionDesc.setTextSize(ScreenMetrics.getHeightUnit45());
    }

    /**
     * Handles cards with a status outside 1 to 6. Their holders have no xqText or timeText, so
     * only the arrow and the collapse layout are switched.
     */
    private void setViewSize2(TestTaskListAdapter.TestTaskViewHolder holder, final int position, final List<TestTaskBean> beans) {
        if (beans == null || beans.get(position).getRecords().size() == 0) {
            holder.openIcon.setVisibility(View.GONE);
            holder.questionListLayout.setOnClickListener(null);
        } else {
            // The bound position is stored as the view's tag, and the click compares it with the
            // captured position.
            holder.questionListLayout.setTag(position);
            holder.questionListLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the bound position as an Integer, and toString with parseInt
                    // turns it back into an int.
                    int nPosition = Integer.parseInt(v.getTag().toString());
                    if (position == nPosition) {
                        View contrntView = View.inflate(TestTasksActivity1.this, R.layout.fragment_note1, null);
                        initView(contrntView, position, beans);
                        // The inflated record list is added to the content frame under the card.
                        holder.contentFrame.addView(contrntView);
                        holder.openIcon.setVisibility(View.INVISIBLE);
                        holder.closeLayout.setVisibility(View.VISIBLE);
                    }

                }
            });
            // The collapse layout carries the same position tag for the same check.
            holder.closeLayout.setTag(position);
            holder.closeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int nPosition = Integer.parseInt(v.getTag().toString());
                    if (position == nPosition) {
                        if (holder.contentFrame.getChildCount() > 0) {
                            holder.contentFrame.removeAllViews();
                        }
                        holder.openIcon.setVisibility(View.VISIBLE);
                        holder.closeLayout.setVisibility(View.GONE);
                    }

                }
            });
        }
        // Uses the same 16:9 image calculation as setViewSize.
        int space = (int) ScreenMetrics.screenWidth / 20;
        holder.sourceImage.getLayoutParams().height = (int) ((ScreenMetrics.screenWidth - space * 2) * 9.0F / 16.0F);// 图片按16:9显示
        int space1 = (int) ScreenMetrics.screenWidth / 50;
        int space2 = (int) ScreenMetrics.screenHeight / 100;
        holder.descLayout.setPadding(space1, space2, space1, space2);
        holder.questionListLayout.setPadding(space1, space2, space1, space2);
        holder.descText.setTextSize(ScreenMetrics.getHeightUnit40());
        holder.questionDesc.setTextSize(ScreenMetrics.getHeightUnit45());
    }

    /**
     * 考试记录详情的布局
     */
    private void initView(View contentView, int position, List<TestTaskBean> beans) {
        // Assigns the nested record list to the recyclerView field, which initData2 then reads.
        // From here on the field refers to this nested list, not the task list set in initView1.
        recyclerView = (InerRecyview) contentView.findViewById(R.id.lv_note);
        // num counts the records across all date groups.
        int num = 0;
        TestTaskBean testTaskBean = beans.get(position);
        if (testTaskBean != null && testTaskBean.getRecords().size() > 0) {
            // Adds the size of each group's inner record list.
            for (int i = 0; i < testTaskBean.getRecords().size(); i++) {
                num += testTaskBean.getRecords().get(i).getRecords().size();
            }
        }
        // The height fits at most three rows of screenHeight / 11, the row height set in
        // ScoreViewHolder, and fewer records shrink it. Example: an 1100-pixel screen gives rows
        // of 100, so 2 records give 200 and 5 give 300.
        if (num >= 3) {
            recyclerView.getLayoutParams().height = (int) (3 * ScreenMetrics.screenHeight / 11F); // 设置列表的高度
        } else
            recyclerView.getLayoutParams().height = (int) (num * ScreenMetrics.screenHeight / 11F); // 设置列表的高度
        // The nested list does not pull to refresh.
        recyclerView.setPullRefreshEnabled(false);
        initData2(testTaskBean); // 显示考试记录列表
    }

    private void initData() {
        getDataFromServer(); //测试任务数据
    }

    /**
     * 显示考试记录
     */
    private void initData2(TestTaskBean testTaskBean) {
        // Flattens the date groups into one record list and builds dataMap, which maps the flat
        // index where each group after the first starts to that group's date.
        HashMap<Integer, String> dataMap = new HashMap<>();
        ArrayList<TestTaskBean.RecordsBeanX.RecordsBean> records = new ArrayList<>();
        if (testTaskBean != null && testTaskBean.getRecords().size() > 0) {
            records.clear();
            dataMap.clear();

            // The records are appended group by group, so flat indices follow group order.
            for (int i = 0; i < testTaskBean.getRecords().size(); i++) {
                records.addAll(testTaskBean.getRecords().get(i).getRecords());
            }
            // 记录每个日期分组开始的位置
            for (int i = 0, length = 0; i < testTaskBean.getRecords().size() - 1; i++) {
                // Example: groups of sizes 2, 3 and 1 give the entries 2 for the second date and 5
                // for the third date. The last group's size is not needed, so the loop stops one
                // group early.
                length += testTaskBean.getRecords().get(i).getRecords().size();
                dataMap.put(length, testTaskBean.getRecords().get(i + 1).getDate());
            }
        }
        // A null bean still builds an adapter, with an empty record list and an empty map.
        ScoreTimelineAdapter adapter = new ScoreTimelineAdapter(this, testTaskBean, records, dataMap);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * 考试记录列表的适配器
     */
    class ScoreTimelineAdapter extends RecyclerView.Adapter {
        private Context context;
        // 记录总长度的节点，也就是分割线的位置
        private HashMap<Integer, String> dateMap;
        // 测试任务对象
        private TestTaskBean taskBean;
        // 所有考试记录的集合
        private ArrayList<TestTaskBean.RecordsBeanX.RecordsBean> records;


        /**
         * Keeps the flat records, the date map and the task, whose first group supplies the row 0
         * date.
         */
        private ScoreTimelineAdapter(Context context, TestTaskBean taskBean, ArrayList<TestTaskBean.RecordsBeanX.RecordsBean> records, HashMap<Integer, String> dateMap) {
            this.context = context;
            this.taskBean = taskBean;
            this.records = records;
            this.dateMap = dateMap;
        }


        /**
         * Draws one record as a timeline row. The upper line is hidden on the first row and the
         * lower line on the last. A dot with a date label appears on row 0 and on each index found
         * in dateMap, which are the first rows of their date groups.
         */
        public void bindHolder(ScoreViewHolder holder, final int position) {
            if (position == 0) {
                holder.timeLineSecondView.setVisibility(View.INVISIBLE);
            } else {
                holder.timeLineSecondView.setVisibility(View.VISIBLE);
            }
            // The last row has no line below it.
            if (position == getItemCount() - 1) {
                holder.timeLineView.setVisibility(View.INVISIBLE);
            } else {
                holder.timeLineView.setVisibility(View.VISIBLE);
            }


            // A dot and date label mark the first row of each date group.
            if (position == 0 || dateMap.containsKey(position)) {
                holder.dotImage.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.dotImage.setVisibility(View.VISIBLE);
                holder.stationText.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.stationText.setVisibility(View.VISIBLE);
                // 0点的情况，从记录中获取
                if (position == 0) {
                    // Row 0 is not in dateMap, so it takes the date of the first group. Dashes in
                    // the date are replaced with dots.
                    holder.stationText.setText(taskBean.getRecords().get(position).getDate().replace("-", "."));
                } else {
                    String date = dateMap.get(position);
                    // Other group starts take their date from dateMap, with a null date leaving
                    // the label empty.
                    holder.stationText.setText(date == null ? null : date.replace("-", "."));
                }
            } else {
                holder.stationText.setVisibility(View.INVISIBLE);
                // Height 0 collapses the dot on rows inside a group, while the label is only made
                // invisible and keeps its space.
                holder.dotImage.getLayoutParams().height = 0;
                holder.dotImage.setVisibility(View.INVISIBLE);
            }
            holder.userText.setText(UserInfoUtil.getUserName(MyApplication.getContext()));
            // The score is followed by the same unit string that the countdowns use for minutes.
            holder.scoreText.setText(records.get(position).getScore()+getString(R.string.string_fen));
            // Only the exact string "false" counts as not passed. Any other value, null included,
            // shows passed.
            if ("false".equals(records.get(position).getStatus())) {
                holder.statusText.setText(getString(R.string.not_pass));
            } else {
                holder.statusText.setText(getString(R.string.pass));
            }
            // 设置问题的点击事件

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                // The listener does nothing on click, but setting it makes the row clickable.
                @Override
                public void onClick(View v) {

                }
            });

        }

        public ScoreViewHolder createHolder(ViewGroup parent, int viewType) {
            // Inflated with no parent. The holder sets the row's layout params itself.
            View view = View.inflate(context, R.layout.item_question_score, null);
            ScoreViewHolder viewHolder = new ScoreViewHolder(view);
            return viewHolder;
        }


        @Override
        public int getItemCount() {
            // A null or empty record list gives no rows.
            return (records == null || records.size() <= 0) ? 0 : records.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((ScoreViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        class ScoreViewHolder extends RecyclerView.ViewHolder {
            // 顶层根布局
            private View rootView;
            // 时间线纵向的线
            private View timeLineView;
            // 时间线的上面的纵向的线
            private View timeLineSecondView;
            // 节点文字
            private TextView stationText;
            // 用户名
            private TextView userText;
            // 分数
            private TextView scoreText;
            // 通过与否
            private TextView statusText;
            // 小圆点
            private ImageView dotImage;

            private ScoreViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                // A fixed row height of screenHeight / 11, matching the height calculation in
                // initView.
                rootView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, (int) (ScreenMetrics.screenHeight / 11F)));
                // The two vertical line segments get fixed heights below, one above the dot and
                // one below it.
                timeLineView = itemView.findViewById(R.id.time_line_view);
                timeLineSecondView = itemView.findViewById(R.id.time_line_view1);
                timeLineSecondView.getLayoutParams().height = (int) (ScreenMetrics.screenHeight / 115F);
                timeLineView.getLayoutParams().height = (int) (ScreenMetrics.screenHeight / 12F);
                stationText = (TextView) itemView.findViewById(R.id.accept_station_tv);
                userText = (TextView) itemView.findViewById(R.id.tv_question_user);
                scoreText = (TextView) itemView.findViewById(R.id.tv_question_score);
                statusText = (TextView) itemView.findViewById(R.id.tv_exam_stuse);
                stationText.setTextSize(ScreenMetrics.getHeightUnit50());
                userText.setTextSize(ScreenMetrics.getHeightUnit45());
                scoreText.setTextSize(ScreenMetrics.getHeightUnit45());
                statusText.setTextSize(ScreenMetrics.getHeightUnit45());
                dotImage = (ImageView) itemView.findViewById(R.id.dot_iv);


            }
        }
    }


    /**
     * Starts a countdown for one task card on a java.util.Timer thread, ticking once a minute from
     * now. Views are only touched inside runOnUiThread, because this code runs off the main
     * thread. The new timer is stored under the adapter position so cancelTimers can stop it when
     * the screen is destroyed. A timer already stored under the same position is cancelled before
     * it is replaced in the array, and the caller must still cancel the holder's previous timer
     * first.
     */
    private void updateTimeUI(final long distance, final int itemViewType, final int position, final TestTaskListAdapter.TestTaskViewHolder holder, SparseArray<Timer> timerArray) {
        // Reads the bean from testTaskBeans rather than the adapter's list. They are the same
        // object while the adapter is built from that field.
        final TestTaskBean taskBean = testTaskBeans.get(position);
        Timer previousTimer = timerArray.get(position);
        if (previousTimer != null) {
            previousTimer.cancel();
        }
        holder.countdownTimer = new Timer();
        // Storing the timer under its position lets cancelTimers stop it in onDestroy.
        timerArray.put(position, holder.countdownTimer);
        TimerTask timerTask = new TimerTask() {
            int tick = 0;  // 已执行的次数，每次减去一分钟
            long remainingTime;

            public void run() {
                try {
                    // The first run happens at delay 0 with tick 0, so it shows distance,
                    // and later runs step down by one minute each. With distance 150000 ms the
                    // values are 150000, 90000 and 30000, and the fourth run gives -30000, which
                    // ends the countdown.
                    remainingTime = distance - tick++ * 1000 * 60;
                    // At zero or below, the status is advanced on the main thread and the list is
                    // redrawn. The rebind then uses the new status, for example 1 becomes 2 and
                    // gets the exam-end countdown.
                    if (remainingTime <= 0) {
                        if (itemViewType == 1) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    taskBean.setCompletionStatus(2); // 倒计时结束，开始考试
                                    if (myadapter != null) {
                                        myadapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        } else if (itemViewType == 2 || itemViewType == 3 || itemViewType == 4) {
                            // Type 2 sets isT so that setItemData1 can tell a timed-out running
                            // exam from a passed one, since both end in status 5.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    if (itemViewType == 3) {//已通过
                                        taskBean.setCompletionStatus(5);//状态已失效已通过
                                    } else if (itemViewType == 2) {//考试中
                                        taskBean.setCompletionStatus(5);//状态已失效
                                        taskBean.setT(true);
                                    } else {//已未通过
                                        taskBean.setCompletionStatus(6);//状态已失效未通过
                                    }
                                    if (myadapter != null) {
                                        myadapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                        // No further ticks run after the expiry has been posted.
                        holder.countdownTimer.cancel();
                    } else {
                        // Types 3 and 4 post no text update while time remains; only their expiry
                        // matters.
                        if (itemViewType == 1) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    // Uses the same largest-positive-unit choice as the first text
                                    // set in setItemData.
                                    long year = DateUtils.getYear1(remainingTime);
                                    long day = DateUtils.getDay1(remainingTime);
                                    long hour = DateUtils.getHour1(remainingTime);
                                    long minute = DateUtils.getMinute1(remainingTime);
                                    long second = DateUtils.getSecond1(remainingTime);
                                    if (year > 0) {
                                        holder.timeText.setText(getString(R.string.exam_start_have) + year + getString(R.string.year));
                                    } else if (day > 0) {
                                        holder.timeText.setText(getString(R.string.exam_start_have) + day + getString(R.string.date));
                                    } else if (hour > 0) {
                                        holder.timeText.setText(getString(R.string.exam_start_have) + hour + getString(R.string.hours));
                                    } else if (minute > 0) {
                                        holder.timeText.setText(getString(R.string.exam_start_have) + minute + getString(R.string.string_fen));
                                    } else if (second > 0) {
                                        holder.timeText.setText(getString(R.string.exam_start_have) + second + getString(R.string.second));
                                    } else {
                                        // When no unit is positive, the return leaves the text as
                                        // it was.
                                        return;
                                    }
                                }
                            });
                        } else if (itemViewType == 2) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    long year = DateUtils.getYear1(remainingTime);
                                    long day = DateUtils.getDay1(remainingTime);
                                    long hour = DateUtils.getHour1(remainingTime);
                                    long minute = DateUtils.getMinute1(remainingTime);
                                    long second = DateUtils.getSecond1(remainingTime);
                                    if (year > 0) {
                                        holder.timeText.setText(getString(R.string.end_of_exam_countdown) + year + getString(R.string.year));
                                    } else if (day > 0) {
                                        holder.timeText.setText(getString(R.string.end_of_exam_countdown) + day + getString(R.string.date));
                                    } else if (hour > 0) {
                                        holder.timeText.setText(getString(R.string.end_of_exam_countdown) + hour + getString(R.string.hours));
                                    } else if (minute > 0) {
                                        holder.timeText.setText(getString(R.string.end_of_exam_countdown) + minute + getString(R.string.string_fen));
                                    } else if (second > 0) {
                                        holder.timeText.setText(getString(R.string.end_of_exam_countdown) + second + getString(R.string.second));
                                    } else {
                                        return;
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        };
        // The first run is at delay 0, then one every 60000 ms. At a fixed rate, runs that were
        // delayed are caught up in quick succession.
        holder.countdownTimer.scheduleAtFixedRate(timerTask, 0, 60 * 1000);
    }

    /**
     * @param examTime 表示考试的时间
     * @return 表示倒计时时间
     */
    public long getDistanceCurrentTime(String examTime) {
        // The result is the parsed time minus now, in milliseconds, and is positive when the time
        // lies ahead. Example: a time 90 seconds away gives 90000.
        long currentTime = new Date().getTime();
        long start = DateUtils.getlongTime(examTime);
        long remainingTime = start - currentTime;
        return remainingTime;
    }


    @Override
    public void onClick(View view) {
        // Only the back image is handled, and it closes the screen.
        switch (view.getId()) {
            case R.id.sdv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views must exist before initData, because the reply callbacks write to noTasks and
        // recyclerView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_tasks1);
        initView1();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Removes the same name that onResume adds to AppState.
        AppState.removeFunction("\u8003\u8bd5\u4efb\u52a1");
        // Timer threads keep running until they are cancelled, so the adapter's timers are stopped
        // before the activity goes away.
        if (myadapter != null) {
            myadapter.cancelTimers();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Paired with the AppState calls made in onResume.
        AppState.onAppPaused();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Registers the same name that onDestroy removes.
        AppState.addFunction("\u8003\u8bd5\u4efb\u52a1");
        AppState.onUserLogin();
        // 从考试页面返回后刷新任务数据
        if (hashmap != null && hashmap.size() > 0) {
            // hashmap is filled when setOnClick opens an exam, so returning from elsewhere does
            // not reload the list. getServer2 clears the map on success.
            getServer2();
        }
        super.onResume();
    }

}
