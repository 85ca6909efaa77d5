/*
 * Shows a single-column list of plan entries for the hosting Kecheng_plan_Activity, fetched page
 * by page from ServerUrls.importNoticeUrl with the activity's nid and an optional months filter.
 * onCreateView binds the views and calls loadPlans, which resets paging, fetches page 0 and builds
 * a fresh adapter. Each footer pull then goes through onFooterLoad to loadMorePlans, which appends
 * the next page to planList. The page counter, planList and the footer's load-more switch are
 * shared by these two paths. When a first load fails or returns nothing, an empty-state text
 * replaces the list, and after a failure tapping that text calls loadPlans again.
 */
package com.example.foxconniqdemo.theme.Fragment;

import Listview.AbPullToRefreshView;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.Adapter.KechengPlanAdapter;
import com.app.config.ServerUrls;
import com.app.state.ScreenMetrics;
import com.bean.Kecheng_plan_bean;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.theme.Activity_CL.Kecheng_plan_Activity;
import com.example.foxconniqdemo.theme.college.ItemBottomSpacingDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.net.HttpRequestTask;
import com.net.HttpRequestTask.ResponseCallback;

import java.util.ArrayList;

public class Kecheng_planFragment extends Fragment implements
        AbPullToRefreshView.OnFooterLoadListener, View.OnClickListener {
    /**
     * The Activity this fragment is attached to, set again in onAttach when the system restores
     * it; loadPlans reads nid from it and setupAdapter builds on it.
     */
    private Kecheng_plan_Activity activity;

    /**
     * Takes a plain Activity but casts it to Kecheng_plan_Activity, so passing any other Activity
     * type throws ClassCastException here.
     */
    public static Kecheng_planFragment newInstance(Activity activity) {
        Kecheng_planFragment fragment = new Kecheng_planFragment();
        fragment.activity = (Kecheng_plan_Activity) activity;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Kecheng_plan_Activity) context;
    }

    // UI
    private RecyclerView recyclerView;
    private TextView emptyView;
    private KechengPlanAdapter adapter;
    private ScrollView scrollView;
    private AbPullToRefreshView refreshView;
    private ProgressDialog progressDialog;
    private int months = 0;
    private int page = 0;// 起始位置
    private ArrayList<Kecheng_plan_bean> planList;
    /**
     * Does the UI work for loadMorePlans: 0 reports a failed fetch, 1 redraws the list after rows
     * were appended and stops the footer spinner, and 16 turns off load-more once a page came back
     * empty.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Toast.makeText(getActivity(), getString(R.string.new_fail),
                            Toast.LENGTH_SHORT).show();

                    break;
                case 1:
                    adapter.notifyDataSetChanged();
                    refreshView.onFooterLoadFinish();
                    break;
                case 16:

                    refreshView.setLoadMoreEnable(false);
                    Toast.makeText(getActivity(),
                            getString(R.string.data_allload_suc),
                            Toast.LENGTH_SHORT).show();
                default:
                    break;
            }
        }
    };

    /**
     * 从网络加载数据
     */
    private void loadPlans() {
        // setContentView comes after show so the custom layout replaces the content the dialog
        // installs when first shown, and a touch outside cannot dismiss it.
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setContentView(R.layout.customprogressdialog2);
        String importNoticeUrl = ServerUrls.importNoticeUrl;
        // The query string goes to the HttpRequestTask constructor and the base URL to execute.
        // With months 0 no months parameter is sent, e.g. nid 7 gives "?nid=7&page=0" and months 3
        // gives "?nid=7&page=0&months=3".
        String url = "";

        if (months == 0) {// 未设置月份时只带nid
            // The first load always asks for page 0. The page field is reset here, so the next
            // footer load asks for page 1.
            url = "?nid=" + activity.nid + "&page=0";
        } else {
            url = "?nid=" + activity.nid + "&page=" + 0 + "&months="
                    + months;
        }
        page = 0;
        // Re-enables footer loading, which an earlier empty page or empty state may have switched
        // off.
        refreshView.setLoadMoreEnable(true);
        new HttpRequestTask(url, new ResponseCallback() {
            @Override
            public void onFailure() {
                progressDialog.dismiss();
                // showEmptyState makes the empty text clickable, so tapping it retries through
                // onClick.
                showEmptyState();
            }

            @Override
            public void onSuccess(String result) {
                progressDialog.dismiss();
                showContent();

                // A null body, "[]" or any body of four characters or fewer counts as no data.
                if (result == null || result.equalsIgnoreCase("[]")
                        || result.length() <= 4) {

                    showEmptyState();
                    // setClickable(false) must follow showEmptyState, because its
                    // setOnClickListener makes the view clickable again; with no data there is
                    // nothing to retry.
                    emptyView.setText(getString(R.string.tem_course_plan));
                    emptyView.setClickable(false);
                    return;
                }
                // 解析得到的json数据
                Gson gson = new Gson();
                        // Replaces planList with the first page, dropping rows loaded earlier, and
                        // setupAdapter builds a new adapter on it.
                        planList = gson
                                .fromJson(
                                        result,
                                        new TypeToken<ArrayList<Kecheng_plan_bean>>() {
                                        }.getType());
                setupAdapter();
            }
        }).execute(importNoticeUrl);
    }

    /**
     * 底部加载更多操作
     */
    private void loadMorePlans() {
        String importNoticeUrl = ServerUrls.importNoticeUrl;
        String url = "";
        if (months == 0) {
            // page was already advanced by onFooterLoad, e.g. the 0 set by loadPlans becomes 1
            // here.
            url = "?nid=" + activity.nid + "&page=" + page;
        } else {
            url = "?nid=" + activity.nid + "&page=" + page + "&months="
                    + months;
        }
        new HttpRequestTask(url, new ResponseCallback() {
            @Override
            public void onFailure() {
                // Steps page back so the next footer pull asks for the same page again, e.g. a
                // failed page 2 leaves page at 1 and the retry requests 2.
                page = page - 1;
                handler.sendEmptyMessage(0);
                refreshView.onFooterLoadFinish();
            }

            @Override
            public void onSuccess(String result) {
                if (result == null || result.equalsIgnoreCase("[]")
                        || result.length() <= 4) {
                    // An empty page marks the end of the list: the handler turns load-more off,
                    // and the spinner is stopped here.
                    handler.sendEmptyMessage(16);
                    refreshView.onFooterLoadFinish();
                    return;
                }
                // 解析得到的json数据
                Gson gson = new Gson();
                ArrayList<Kecheng_plan_bean> planList2 = gson.fromJson(
                        result, new TypeToken<ArrayList<Kecheng_plan_bean>>() {
                        }.getType());
                // Appends to the list that setupAdapter handed to the adapter, and the handler
                // then calls notifyDataSetChanged.
                planList.addAll(planList2);
                handler.sendEmptyMessage(1);
            }
        }).execute(importNoticeUrl);
    }

    /**
     * 设置适配器
     */
    ItemBottomSpacingDecoration itemDecoration = null;

    private void setupAdapter() {
        adapter = new KechengPlanAdapter(activity, planList);
        // A GridLayoutManager with a span count of 1 lays the rows out as a single column.
        recyclerView
                .setLayoutManager(new GridLayoutManager(activity, 1));
        // Every successful first load calls this method on the same RecyclerView, so the spacing
        // decoration is added only on the first call.
        if (itemDecoration == null) {
            itemDecoration = new ItemBottomSpacingDecoration(40);
            recyclerView.addItemDecoration(itemDecoration);
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * 当没有网络或没有数据时设置页面
     */
    private void showEmptyState() {
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        emptyView.setOnClickListener(this);
        // Footer loading is switched off so no load-more request runs while the list is hidden.
        refreshView.setLoadMoreEnable(false);
    }

    /**
     * 网络恢复后要显示的内容
     */
    private void showContent() {
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        refreshView.setLoadMoreEnable(true);
    }

    /**
     * Stores the month filter for later requests. It takes effect on the next loadPlans or
     * loadMorePlans call, and 0 drops the months parameter.
     */
    public void setMonths(int months) {
        this.months = months;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The empty-state text is the retry target, and tapping it reloads from page 0.
            case R.id.kecheng_plan_network_content:
                loadPlans();
                break;

            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.kecheng_plan_fragment, container, false);
        // Uses the activity field rather than getActivity(); newInstance or onAttach sets it
        // before the view is created.
        progressDialog = new ProgressDialog(activity, R.style.dialog);

        refreshView = (AbPullToRefreshView) v
                .findViewById(R.id.kecheng_plan_mPullRefreshView);
        scrollView = (ScrollView) v.findViewById(R.id.kecheng_plan_scroll);
        emptyView = (TextView) v.findViewById(R.id.kecheng_plan_network_content);
        recyclerView = (RecyclerView) v.findViewById(R.id.kecheng_plan_recy);

        refreshView.setOnFooterLoadListener(this);
        refreshView.getFooterView().setFooterProgressBarDrawable(
                getResources().getDrawable(R.drawable.progress_circular));
        // Only footer loading is used. With pull-down refresh off, a full reload happens only
        // through loadPlans.
        refreshView.setPullRefreshEnable(false);
        emptyView.setTextSize(ScreenMetrics.getHeightUnit35());
        emptyView.setText(getString(R.string.network_fresh));

        // Called last because loadPlans uses progressDialog, refreshView and emptyView, which are
        // bound above.
        loadPlans();

        return v;
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Advances page before the request, and the failure callback in loadMorePlans undoes this.
        page = page + 1;
        loadMorePlans();
    }
}
