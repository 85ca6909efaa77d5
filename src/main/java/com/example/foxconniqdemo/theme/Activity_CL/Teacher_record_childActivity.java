/*
 * Shows a paged list of course records fetched from ServerUrls.courseRecordUrl, using a class id
 * and flag read from saved preferences. load_data resets to page 1 and replaces the list and its
 * adapter. A footer pull on AbPullToRefreshView advances the page, and load_add appends that page
 * to the same list. One TextView serves as the retry button after a failure and as the empty
 * notice when page 1 has no records. hdl shows toasts for the end of data and for failed appends.
 */
package com.example.foxconniqdemo.theme.Activity_CL;

import Listview.AbPullToRefreshView;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Adapter.TeacherRecordChildAdapter;
import com.MyApplication.AppBaseActivity;
import com.app.config.ServerUrls;
import com.app.state.ScreenMetrics;
import com.bean.Teacher_record_childBean;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.theme.college.ItemBottomSpacingDecoration;
import com.example.foxconniqdemo.tools.PreferenceUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.net.HttpRequestTask;

import java.util.ArrayList;

public class Teacher_record_childActivity extends AppBaseActivity implements  View.OnClickListener, AbPullToRefreshView.OnFooterLoadListener {
    private ImageView back;
    private TextView title;
    private RecyclerView rcy;
    private TextView network;
    private AbPullToRefreshView AbPullToRefreshView;
    private TeacherRecordChildAdapter ch1;
    private ArrayList<Teacher_record_childBean> list;
    private ProgressDialog pd;
    /**
     * 1-based number of the last page requested; load_data resets it, footer pulls raise it, and a
     * failed append lowers it again.
     */
    private int page = 1;
    private String CLASSID = "";

    private String flag = "";
    ItemBottomSpacingDecoration itemDecoration;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_record_child);
        pd = new ProgressDialog(this, R.style.dialog);
        back = findViewById(R.id.teacher_record_child_back);
        title = findViewById(R.id.teacher_record_child_title);
        rcy = findViewById(R.id.teacher_record_child_recy);
        network = findViewById(R.id.teacher_record_child_network_content);
        AbPullToRefreshView = findViewById(R.id.teacher_record_child_mPullRefreshView);
        network.setTextSize(ScreenMetrics.getHeightUnit35());
        this.AbPullToRefreshView.setOnFooterLoadListener(this);
        this.AbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        // Only footer loading is enabled; the pull-down refresh gesture is turned off.
        this.AbPullToRefreshView.setPullRefreshEnable(false);
        // Both query values default to the empty string when the preference was never saved.
        CLASSID =PreferenceUtil.getPreference(Teacher_record_childActivity.this, "teacher_classes", "").toString();
        flag = PreferenceUtil.getPreference(Teacher_record_childActivity.this, "teacher_flag", "").toString();

        title.setTextSize(ScreenMetrics.getHeightUnit35());
        network.setTextSize(ScreenMetrics.getHeightUnit35());
        network.setText(getString(R.string.network_fresh));
        showclick();
        load_data();
    }
    //控件的点击事件
    private void showclick() {
        back.setOnClickListener(this);
        network.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.teacher_record_child_back:
                finish();
                break;
            // Tapping the notice retries from page 1; as the last case it needs no break.
            case R.id.teacher_record_child_network_content:
                load_data();
        }
    }

    /* 网络加载不可用主页面
     * */
    private void disapper_view() {
        network.setVisibility(View.VISIBLE);
        rcy.setVisibility(View.GONE);
        // Setting the listener again also makes the view clickable, undoing setClickable(false)
        // from the empty-result branch.
        network.setOnClickListener(this);
    }

    /*网络加载成功视图
     * */
    private void appear_view() {
        network.setVisibility(View.GONE);
        rcy.setVisibility(View.VISIBLE);
    }
    /**
     * The Handler is created with the activity, so it posts to the main thread, where toasts and
     * view changes are allowed.
     */
    private Handler hdl = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Toast.makeText(Teacher_record_childActivity.this, getString(R.string.allload_suc), Toast.LENGTH_SHORT).show();
                    // After an empty page the footer stops offering more loads.
                    AbPullToRefreshView.setLoadMoreEnable(false);
                    break;
                case 2:
                   Toast.makeText(Teacher_record_childActivity.this, getString(R.string.new_fail), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    //页面加载
    private void load_data() {
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setContentView(R.layout.customprogressdialog2);
        page = 1;
        //获取联网地址
        String url = ServerUrls.courseRecordUrl;
        // With flag "1", page 1 and class id "7" the query is "?&flag=1&page=1&classid=7".
        String param = "?&flag=" + flag +"&page=" + page + "&classid=" + CLASSID;
        new HttpRequestTask(param, new HttpRequestTask.ResponseCallback() {

            @Override
            public void onSuccess(String results) {
                pd.dismiss();
                appear_view();
                //判断获取到的数据为null或等于[]或长度不大于4的情况
                if (results != null && !results.equalsIgnoreCase("[]") && results.length() > 4) {

                    Gson gson = new Gson();
                    list = gson.fromJson(results, new TypeToken<ArrayList<Teacher_record_childBean>>() {
                    }.getType());
                    show_view();
                } else {
                    disapper_view();
                    network.setText(getString(R.string.none_notice_s));
                    // This must follow disapper_view, whose setOnClickListener would otherwise
                    // leave the notice clickable.
                    network.setClickable(false);
                }

            }

            @Override
            public void onFailure() {
                pd.dismiss();
                disapper_view();
            }
        }).execute(url);
    }
    //数据的显示
    private void show_view() {
        // The adapter is rebuilt over the whole list on a full load; appends only notify it.
        ch1 = new TeacherRecordChildAdapter(this, list);
        rcy.setLayoutManager(new GridLayoutManager(this, 1));
        // show_view runs on every full reload, and RecyclerView keeps each added decoration.
        // Adding the spacing only once keeps the gaps from stacking.
        if (itemDecoration == null) {
            itemDecoration = new ItemBottomSpacingDecoration(40);
            rcy.addItemDecoration(itemDecoration);
        }
        rcy.setAdapter(ch1);
    }
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Without a first page there is nothing to append to, so page 1 is loaded again.
        if (list == null) {
            view.onFooterLoadFinish();
            load_data();
            return;
        }
        // The page advances before the request so that load_add asks for the next page.
        page++;
        load_add();
    }
    /*load_add()页面的加载
 * */
    private void load_add() {
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setContentView(R.layout.customprogressdialog2);
        //获取联网地址
        String url = ServerUrls.courseRecordUrl;
        String param = "?&flag=" + flag + "&page=" + page + "&classid=" + CLASSID;
        new HttpRequestTask(param, new HttpRequestTask.ResponseCallback() {

            @Override
            public void onSuccess(String results) {
                // The footer must be released on both success and failure, or it stays in its
                // loading state.
                AbPullToRefreshView.onFooterLoadFinish();
                pd.dismiss();
                appear_view();
                //判断获取到的数据为null或等于[]或长度不大于4的情况
                if (results != null && !results.equalsIgnoreCase("[]") && results.length() > 4) {

                    Gson gson = new Gson();
                    ArrayList<Teacher_record_childBean> list_add = gson.fromJson(results, new TypeToken<ArrayList<Teacher_record_childBean>>() {
                    }.getType());
                    // New records are appended after the ones already shown, keeping the earlier
                    // pages in place.
                    list.addAll(list_add);
                    ch1.notifyDataSetChanged();
                } else {
                    // An empty page is treated as the end of data, so message 0 disables further
                    // footer loads.
                    hdl.sendEmptyMessage(0);
                }

            }

            @Override
            public void onFailure() {
                AbPullToRefreshView.onFooterLoadFinish();
                pd.dismiss();
                // Rolling back means the next footer pull asks for the same page; a failed page 3
                // sets page to 2, and the next pull requests 3 again.
                page--;
                hdl.sendEmptyMessage(2);
            }
        }).execute(url);

    }
}
