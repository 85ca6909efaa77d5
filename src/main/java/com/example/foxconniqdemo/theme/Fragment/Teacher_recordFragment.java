/*
 * Shows a single-column list of teacher records fetched from ServerUrls.courseRecordUrl, filtered
 * by flag and paged from 1. onCreateView binds the views and calls loadRecords, which resets page
 * to 1, fetches the first page and builds the adapter. Footer pulls go through onFooterLoad to
 * loadMoreRecords, which appends later pages to records. Each network callback returns early once
 * the fragment is no longer added, so it touches no views after that. Tapping a row saves that
 * record's class id and the current flag to preferences and then opens
 * Teacher_record_childActivity.
 */
package com.example.foxconniqdemo.theme.Fragment;

import Listview.AbPullToRefreshView;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.Adapter.TeacherRecordAdapter;
import com.app.config.ServerUrls;
import com.app.state.ScreenMetrics;
import com.bean.Teacher_recordBean;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.theme.Activity_CL.Teacher_recordActivity;
import com.example.foxconniqdemo.theme.Activity_CL.Teacher_record_childActivity;
import com.example.foxconniqdemo.theme.college.ItemBottomSpacingDecoration;
import com.example.foxconniqdemo.tools.PreferenceUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.net.HttpRequestTask;
import com.net.HttpRequestTask.ResponseCallback;

import java.util.ArrayList;

public class Teacher_recordFragment extends Fragment implements
        AbPullToRefreshView.OnFooterLoadListener, View.OnClickListener {
    /**
     * The Activity this fragment is attached to, set again in onAttach when the system restores
     * it. The caller must pass a Teacher_recordActivity, or the cast throws ClassCastException.
     */
    private Teacher_recordActivity activity;

    public static Teacher_recordFragment newInstance(Activity activity) {
        Teacher_recordFragment fragment = new Teacher_recordFragment();
        fragment.activity = (Teacher_recordActivity) activity;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Teacher_recordActivity) context;
    }

    private RecyclerView recyclerView;
    private TextView emptyView;
    private ProgressDialog progressDialog;
    /**
     * The first page number is 1. loadRecords resets it and onFooterLoad advances it.
     */
    private int page = 1;
    /**
     * Sent as the flag query parameter and saved for the child screen on a row click. setFlag
     * changes it before the next load.
     */
    private int flag = 1;
    private TeacherRecordAdapter adapter;
    private AbPullToRefreshView refreshView;
    ItemBottomSpacingDecoration itemDecoration;
    private ArrayList<Teacher_recordBean> records;

    /**
     * Shows the outcome of a load-more request: 0 means a page came back empty, so load-more is
     * switched off, and 2 reports a failed fetch.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Toast.makeText(activity,
                            getString(R.string.allload_suc), Toast.LENGTH_SHORT)
                            .show();
                    refreshView.setLoadMoreEnable(false);
                    break;
                case 2:
                    Toast.makeText(activity,
                            getString(R.string.new_fail), Toast.LENGTH_SHORT)
                            .show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 从网络加载数据
     */
    private void loadRecords() {

        // setContentView comes after show so the custom layout replaces what the dialog installs
        // on first show, and outside touches cannot dismiss it.
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setContentView(R.layout.customprogressdialog2);
        // Reset before the URL is built, so a retry or reload always asks for page 1, e.g.
        // "?&flag=1&page=1".
        page = 1;
        String courseRecordUrl = ServerUrls.courseRecordUrl;

        String url = "";

        url = "?&flag=" + flag + "&page=" + page;

        new HttpRequestTask(url, new ResponseCallback() {
            @Override
            public void onFailure() {
                // Skips all UI work if the fragment was removed while the request was running.
                if (!isAdded()) return;
                progressDialog.dismiss();
                showEmptyState();
            }

            @Override
            public void onSuccess(String result) {
                if (!isAdded()) return;
                progressDialog.dismiss();
                showContent();
                // A null body, "[]" or any body of four characters or fewer means there are no
                // records.
                if (result == null || result.equalsIgnoreCase("[]")
                        || result.length() <= 4) {
                    showEmptyState();
                    emptyView.setText(getString(R.string.none_notice_s));
                    // Must follow showEmptyState, whose setOnClickListener makes the view
                    // clickable again; with no data there is nothing to retry.
                    emptyView.setClickable(false);
                    return;
                }
                Gson gson = new Gson();
                // Replaces records, so a retry drops earlier pages and setupAdapter builds a new
                // adapter.
                records = gson.fromJson(result,
                        new TypeToken<ArrayList<Teacher_recordBean>>() {
                        }.getType());
                setupAdapter();
            }
        }).execute(courseRecordUrl);
    }

    /*
    * 设置列表Adapter
      */
    private void setupAdapter() {
        adapter = new TeacherRecordAdapter(activity, records);
        recyclerView
                .setLayoutManager(new GridLayoutManager(activity, 1));
        // setupAdapter runs on each load. This guard keeps the decoration from being added more
        // than once.
        if (itemDecoration == null) {
            itemDecoration = new ItemBottomSpacingDecoration(40);
            recyclerView.addItemDecoration(itemDecoration);
        }
        recyclerView.setAdapter(adapter);
        // The listener reads records and flag at click time, so it sees rows appended later and
        // the current flag.
        adapter.setOnItemClickListener(new TeacherRecordAdapter.TeacherRecordItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Both values are stored as strings before the child activity starts, e.g. class
                // id 12 becomes "12".
                PreferenceUtil.putPreference(activity, "teacher_classes", records.get(position
                ).getCLASSID() + "");
                PreferenceUtil.putPreference(activity, "teacher_flag", flag + "");
                startActivity(new Intent(
                        activity,
                        Teacher_record_childActivity.class));
            }
        });
    }

    /*
    * 当没有网络或没有数据时设置页面
     */
    private void showEmptyState() {
        // Hides the list and turns the empty text into a retry button, leaving load-more as it
        // was.
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        setEmptyClickListener();
    }

    /*
     * 网络恢复后要显示的内容
      */
    private void showContent() {
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /*
     * 设置空页面点击事件
      */
    private void setEmptyClickListener() {
        emptyView.setOnClickListener(this);
    }

    /**
     * 底部加载时更多操作
     */
    private void loadMoreRecords() {
        // Unlike the first load, page is not reset here; onFooterLoad has already advanced it,
        // e.g. from 1 to 2.
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setContentView(R.layout.customprogressdialog2);
        String courseRecordUrl = ServerUrls.courseRecordUrl;
        String url = "";
        url = "?&flag=" + flag + "&page=" + page;
        new HttpRequestTask(url, new ResponseCallback() {
            @Override
            public void onFailure() {
                if (!isAdded()) return;
                // Steps page back so the next footer pull requests the same page, e.g. a failed
                // page 3 leaves page at 2.
                page = page - 1;
                refreshView.onFooterLoadFinish();
                progressDialog.dismiss();
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onSuccess(String result) {
                if (!isAdded()) return;

                // The footer spinner and the dialog are stopped before the empty check, so both
                // close whether or not data came back.
                refreshView.onFooterLoadFinish();
                progressDialog.dismiss();
                showContent();
                if (result == null || result.equalsIgnoreCase("[]")
                        || result.length() <= 4) {
                    // An empty page marks the end of the list, and the handler turns load-more
                    // off.
                    handler.sendEmptyMessage(0);
                    return;
                }
                Gson gson = new Gson();
                ArrayList<Teacher_recordBean> records2 = gson
                        .fromJson(
                                result,
                                new TypeToken<ArrayList<Teacher_recordBean>>() {
                                }.getType());
                // New rows are appended to the list the adapter holds, which then shows them.
                records.addAll(records2);
                adapter.notifyDataSetChanged();
            }
        }).execute(courseRecordUrl);
    }

    /**
     * Affects only requests made after the call; the fragment does not reload by itself.
     */
    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.teacher_re_network_content:
                loadRecords();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater
                .inflate(R.layout.teacher_recored_fragment, container, false);
        // Built with the activity field, which newInstance or onAttach sets before onCreateView
        // runs.
        progressDialog = new ProgressDialog(activity, R.style.dialog);

        recyclerView = (RecyclerView) v.findViewById(R.id.teacher_re_recy);
        emptyView = (TextView) v.findViewById(R.id.teacher_re_network_content);
        refreshView = (AbPullToRefreshView) v
                .findViewById(R.id.teacher_re_mPullRefreshView);
        emptyView.setTextSize(ScreenMetrics.getHeightUnit35());
        refreshView.setOnFooterLoadListener(this);

        // 设置进度条样式
        refreshView.getFooterView().setFooterProgressBarDrawable(
                getResources().getDrawable(R.drawable.progress_circular));
        // 去除下拉刷新功能
        refreshView.setPullRefreshEnable(false);
        emptyView.setText(getString(R.string.network_fresh));
        // Registered early so the network_fresh text already works as a retry before any failure.
        setEmptyClickListener();
        // Runs after the views are bound, since its callbacks use emptyView, recyclerView and
        // refreshView.
        loadRecords();
        return v;
    }

    @Override
    public void onDestroyView() {
        // Closes the dialog together with the view so it is not left showing once the view is
        // gone.
        progressDialog.dismiss();
        super.onDestroyView();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Without a first page there is nothing to append to, so page 1 is loaded again.
        if (records == null) {
            view.onFooterLoadFinish();
            loadRecords();
            return;
        }
        // Advances to the next page, and the failure path in loadMoreRecords steps it back.
        page = page + 1;
        loadMoreRecords();
    }
}
