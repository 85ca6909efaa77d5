/*
 * Shows a grid of courses recommended for the currently selected course and lets a tap switch
 * playback to one of them. initView shows a loading message and calls loadCourses, which posts the
 * company id and selected course id to the similar-course URL. The callback parses the JSON into
 * courseList and sends dataHandler a status code (1 data, 2 request failure, 3 nothing to show),
 * and the handler makes the view changes. initView and the tap handler both use the host activity
 * that onAttach stores. A tap saves the position reached in the old course, reports progress,
 * swaps courses and has the activity restart.
 */
package com.telnolio.glycuresis.ui.mian;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.Adapter.mybaseadpate_public;
import com.bean.Course_tb;
import com.bean.Kecheng_tj;
import com.bean.User_Info;
import com.app.config.ServerUrls;
import com.example.foxconniqdemo.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.net.HttpRequestTask;
import com.app.state.AppState;
import com.app.state.ProgressSync;
import com.app.state.ScreenMetrics;
import com.telnolio.glycuresis.Kecheng_playcontent;
import com.telnolio.glycuresis.customviewgroup.BaseFragment;
import com.telnolio.glycuresis.helper.StudyTracker;
import com.utils.ToastUtils;

import java.util.List;

/**
 * 课程页页面
 */
public class MainFragment3 extends BaseFragment {

    /**
     * Preferences file "is_learn" stores the last position watched, keyed by user and course; the
     * editor is reused for every tap.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private TextView errorText;
    private GridView gridView;

    private mybaseadpate_public adapter;
    private Kecheng_playcontent activity;
    /**
     * Recommended courses. After a tap the list also holds the previously selected course, swapped
     * in for the tapped one.
     */
    private List<Kecheng_tj> courseList ;
    private List<Course_tb> courseTbList = null;

    public MainFragment3() {
        tag = "MainFragment3";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment3;
    }

    @Override
    protected void initView(View view) {
        prefs = activity.getSharedPreferences("is_learn", Context.MODE_PRIVATE);
        prefsEditor=prefs.edit();

        gridView = (GridView) view.findViewById(R.id.fragment_MyGridView);
        errorText = (TextView) view.findViewById(R.id.fragment3_error);

        errorText.setText(getString(R.string.loading));
        errorText.setClickable(false);
        errorText.setTextColor(0xff33B7FE);
        // The request runs asynchronously, so the text size and listener below are set before any
        // result reaches dataHandler.
        loadCourses();

        errorText.setTextSize(ScreenMetrics.getHeightUnit45());
        // The text is clickable only in the request-failure state set by showState(1), so a tap
        // here acts as a retry: it refreshes the activity and reloads.
        errorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.fresh();
                errorText.setText(getString(R.string.loading));
                errorText.setTextColor(0xff33B7FE);
                errorText.setClickable(false);
                loadCourses();
            }
        });
    }

    private void loadCourses() {
        String url = ServerUrls.similarCourseUrl;
        // AppState.selectedCourse must be set before this fragment loads, since its id goes into
        // the form body.
        String body = "CompanyId=" + AppState.companyId + "&CourseId=" + AppState.selectedCourse.getCourseId();
        new HttpRequestTask(body, new HttpRequestTask.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                // A null response, "[]" or "Fail" all keep code 3, which shows the "not
                // recommended" text instead of the failure toast.
                int statusCode=3;
                if (response == null || response.equals("[]") || response.equals("Fail")
                        ) {
                } else {
                    Gson gson = new Gson();
                    courseList=gson.fromJson(response,//获取推荐课程bean,并且显示出来
                            new TypeToken<List<Kecheng_tj>>() {
                            }.getType());

                    statusCode = 1;
                }
                dataHandler.sendEmptyMessage(statusCode);
            }

            @Override
            public void onFailure() {
                dataHandler.sendEmptyMessage(2);
            }
        }).execute(url);
    }

    //获取课程
    private Handler dataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://显示数据
                    adapter = new mybaseadpate_public(getActivity(),
                            courseList,0);
                    gridView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int pos, long id) {
                            StudyTracker.restartStudy();
                            StudyTracker.currentCourse=null;

                            // Runs before selectedCourse is replaced, so the key uses the old
                            // course id. The value is "<wareId>,<action>", preferring
                            // currentActionB when it is nonzero: wareId 12, currentAction 3,
                            // currentActionB 0 gives "12,3"; with currentActionB 5 it gives
                            // "12,5".
                            if (AppState.playIndex!=null){//记住刚刚看过课程的ware和Action或者ActionB
                                prefsEditor.putString("learn_ing_username="+ User_Info.getUser()+"&courseid="+ AppState.selectedCourse.getCourseId()
                                        ,(AppState.playIndex.getWareId()+",")
                                                +(AppState.currentActionB==0?AppState.currentAction:AppState.currentActionB)
                                );
                                prefsEditor.commit();
                            }
                            // The reply goes to placeholderHandler, which only reads msg.what and
                            // does nothing with it.
                            ProgressSync.reportProgress( AppState.gradeFlag,placeholderHandler);

                            // Swap: the old course is appended at the end, so pos still points at
                            // the tapped item. Example: list [A,B], current C, tap pos 1 gives
                            // [A,B,C], selected B, then remove leaves [A,C].
                            courseList.add(AppState.selectedCourse);

                            AppState.selectedCourse=courseList.get(pos);

                            courseList.remove(AppState.selectedCourse);

                            adapter.notifyDataSetChanged();

                            // Playback flags are cleared before restart so the activity prepares
                            // the new course from scratch.
                            AppState.isPrepared=false;
                            AppState.isPlaying=false;

                            activity.restart();
                            StudyTracker.isStudying=false;

                        }
                    });
                    showGrid();
                    break;
                case 2://请求失败
                    try {
                        // getString throws IllegalStateException when the fragment is no longer
                        // attached; it is caught so a late callback does not crash.
                        ToastUtils.showToast(activity,getString(R.string.new_fail));
                    } catch (IllegalStateException e) {
                        // IGNORED
                    }
                    showState(1);
                    break;
                case 3://没有推荐课程
                    showState(2);
                    break;
                default:
                    break;
            }
        }
    };

    //进度刷新占位
    private Handler placeholderHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int stateflag = msg.what;
        }
    };

    /**
     * 如果没有网络给的提示信息
     * @param stateFlag
     */
    private void showState(int stateFlag) {
        // Flag 1 shows the clickable retry text. Any other value shows the non-clickable "not
        // recommended" text.
        gridView.setVisibility(View.GONE);
        errorText.setVisibility(View.VISIBLE);
        try {
            if (stateFlag == 1) {//没有网络
                errorText.setGravity(Gravity.CENTER);
                errorText.setTextColor(0xff33B7FE);//蓝色
                errorText.setText(getString(R.string.new_fail));
                errorText.setClickable(true);
            } else {
                errorText.setGravity(Gravity.TOP | Gravity.LEFT);
                errorText.setTextColor(0xff000000);
                errorText.setText(getString(R.string.this_course_is_not_recommended));
                errorText.setClickable(false);
            }
        } catch (IllegalStateException e) {
            // IGNORED
        }
    }

    /**
     * 显示gridView
     */
    private void showGrid() {
        gridView.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.GONE);
        errorText.setClickable(true);
    }

    @Override
    public void onAttach(Activity activity) {
        // Throws ClassCastException if the host is not a Kecheng_playcontent.
        this.activity = (Kecheng_playcontent) activity;
        super.onAttach(activity);
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }
}
