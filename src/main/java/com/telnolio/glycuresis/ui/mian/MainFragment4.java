/*
 * Shows the paged comment list for the selected course and loads the next page when the
 * pull-to-refresh footer is pulled. loadComments posts the course id and pageIndex. Its callback
 * replaces (method 1) or extends (method 2) comments, advances pageIndex on each non-empty page
 * and sends commentHandler a code: 1 first page, 2 failure, 3 no more pages, 5 page appended.
 * commentHandler also accepts code 6 carrying a Pinglun_message in msg.obj, which goes to the top
 * of the list. onAttach hands the handler to the host activity so the activity can send it
 * messages.
 */
package com.telnolio.glycuresis.ui.mian;

import Listview.AbPullToRefreshView3;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Adapter.fengmian_listAdapter;
import com.bean.Pinglun_message;
import com.app.config.ServerUrls;
import com.example.foxconniqdemo.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.net.HttpRequestTask;
import com.app.state.AppState;
import com.app.state.ScreenMetrics;
import com.telnolio.glycuresis.Kecheng_playcontent;
import com.telnolio.glycuresis.customviewgroup.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论页页面
 */
public class MainFragment4 extends BaseFragment implements
        AbPullToRefreshView3.OnFooterLoadListener {
    private ListView listView;
    private AbPullToRefreshView3 refreshView;
    private TextView emptyText;
    private Kecheng_playcontent activity;
    /**
     * Number of non-empty pages received so far. It is also the next page requested, so the first
     * request asks for page 0, and it tells a first-load failure (0) from a load-more failure.
     */
    private int pageIndex = 0; //分页标志
    /**
     * Null until a first non-empty page is parsed; handler cases treat null and empty alike as "no
     * comments".
     */
    private List<Pinglun_message> comments = null;
    private RelativeLayout emptyLayout;
    /**
     * Set to null by appendComments when it starts a new list, so case 5 builds a fresh adapter
     * over that list.
     */
    private fengmian_listAdapter commentAdapter;

    public MainFragment4() {
        tag = "MainFragment4";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment4;
    }

    @Override
    protected void initView(View view) {
        // Each view setup starts again from page 0 with no list.
        pageIndex = 0;
        comments = null;
        emptyLayout = (RelativeLayout) view.findViewById(R.id.video_pinglun_li);
        listView = (ListView) view.findViewById(R.id.video_pinglun_list);
        refreshView = (AbPullToRefreshView3) view
                .findViewById(R.id.fragment4_mPullRefreshView);

        refreshView.setOnFooterLoadListener(this);
        refreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(
                R.drawable.progress_circular));

        // Asks the parent not to intercept touch events, so the list keeps its gestures inside the
        // refresh view.
        listView.getParent().requestDisallowInterceptTouchEvent(true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Margins scale with the screen: left is width/36.7 and right is height/40, e.g. width
        // 1080 gives 29 px and height 1920 gives 48 px.
        params.setMargins((int) (ScreenMetrics.screenWidth / 36.7), 0,
                (int) (ScreenMetrics.screenHeight / 40.0F), 0);
        listView.setLayoutParams(params);
        emptyText =(TextView) view
                .findViewById(R.id.video_pinglun_text);

        emptyText.setText(getString(R.string.loading));
        emptyText.setClickable(false);
        emptyText.setTextColor(0xff33B7FE);

        // setTextSize takes sp, so dividing height/40 by density gives a size that scales with the
        // screen, e.g. 1920/40 = 48 px, density 3 gives 16 sp.
        emptyText.setTextSize(ScreenMetrics.screenHeight / 40.0F / ScreenMetrics.density);
        // Clickable only after showState(1), which happens only when pageIndex is 0, so this retry
        // repeats a first-page load.
        emptyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emptyText.setText(getString(R.string.loading));
                emptyText.setTextColor(0xff33B7FE);
                emptyText.setClickable(false);
                loadComments(1);
            }
        });
        loadComments(1);
    }

    private void loadComments(int method) {
        String url = ServerUrls.sendMessageUrl;
        String body = "send=" + AppState.selectedCourse.getCourseId()
                + "&&page=" + pageIndex;
        new HttpRequestTask(body, new HttpRequestTask.ResponseCallback() {

            @Override
            public void onResponse(String response) {
                // Trace: a null response returns without sending any message. "[]" after at least
                // one page gives code 3. "[]" on the first page clears comments and sends code 1,
                // which shows the no-comment text.
                int statusCode = 1;
                if (response == null || response.equals("[]")) {
                    if ("[]".equals(response)) {
                        if (pageIndex > 0) {
                            statusCode = 3;
                        } else {
                            comments= null;
                        }
                    } else {
                        return;
                    }
                } else {
                    // Advanced before parsing and only for a non-empty page. A method other than 1
                    // or 2 returns without sending any message.
                    pageIndex++;
                    Log.e("APS", response);
                    switch (method) {
                        case 1:
                            parseComments(response);
                            statusCode = 1;
                            break;
                        case 2:
                            appendComments(response);
                            statusCode = 5;
                            break;
                        default:
                            return;
                    }
                }
                commentHandler.sendEmptyMessage(statusCode);
            }

            @Override
            public void onFailure() {
                commentHandler.sendEmptyMessage(2);
            }
        }).execute(url);
    }

    /**
     * 解析评论
     *
     * @param response
     */
    private void parseComments(String response) {
        Gson gson = new Gson();
        // Replaces the whole list; handler case 1 then builds a new adapter around it.
        comments = gson.fromJson(response,
                new TypeToken<List<Pinglun_message>>() {
                }.getType());
    }

    private void appendComments(String response) {
        Gson gson = new Gson();
        List<Pinglun_message> addedComments = gson
                .fromJson(response,
                        new TypeToken<List<Pinglun_message>>() {
                        }.getType());
        // comments is null when the first page failed or came back empty, so a new list is started
        // and the adapter is rebuilt for it.
        if (comments == null) {
            comments = new ArrayList<Pinglun_message>();
            commentAdapter = null;
        }
        // New rows are added to the existing list, which case 5 then shows.
        comments.addAll(addedComments);
    }

    // 处理评论返回值
    private Handler commentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://第一次进去
                    // Stops the footer spinner and either wraps comments in a new adapter or shows
                    // the no-comment text, returning before the notify below.
                    refreshView.onFooterLoadFinish();
                    if (comments != null && comments.size() >= 1) {
                        commentAdapter = new fengmian_listAdapter(
                                getActivity(), comments);
                        listView.setAdapter(commentAdapter);
                        showList();
                    } else {
                        showState(2);
                        return;
                    }
                    break;
                case 2:
                    // A first-page failure shows the retry text. A later failure keeps the current
                    // list and only shows a toast.
                    if (pageIndex == 0) {
                        showState(1);
                    } else {
                        refreshView.onFooterLoadFinish();
                        Toast.makeText(activity, getString(R.string.new_fail), Toast.LENGTH_SHORT).show();
                    }
                    return;
                case 3:
                    refreshView.onFooterLoadFinish();
                    Toast.makeText(activity, getString(R.string.pl_allload_suc), Toast.LENGTH_SHORT).show();
                    return;
                case 5:
                    // After an append, an adapter is built only when appendComments started a new
                    // list.
                    refreshView.onFooterLoadFinish();
                    if (comments == null || comments.size() < 1) {
                        emptyText.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        return;
                    } else {
                        if (commentAdapter == null) {
                            commentAdapter = new fengmian_listAdapter(
                                    getActivity(), comments);
                            listView.setAdapter(commentAdapter);
                        }
                        emptyText.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 6:
                    // Inserts the message at index 0. With no list yet, a new list and adapter are
                    // created and the list is shown.
                    if (comments != null && comments.size() >= 1) {
                        comments.add(0, (Pinglun_message) msg.obj);
                    } else {
                        comments = new ArrayList<Pinglun_message>();
                        comments.add(0, (Pinglun_message) msg.obj);
                        commentAdapter = new fengmian_listAdapter(
                                getActivity(), comments);
                        listView.setAdapter(commentAdapter);
                        emptyText.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    return;
            }
            // Only cases 1, 5 and 6 reach this line, since they break instead of returning; it
            // redraws rows after the list changed.
            commentAdapter.notifyDataSetChanged();
        }
    };

    /**
     * 显示列表
     */
    private void showList() {
        listView.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.GONE);
    }

    /**
     * 显示没有数据
     *
     * @param stateFlag
     */
    private void showState(int stateFlag) {
        // Flag 1 shows the clickable retry text. Any other value shows the non-clickable "no
        // comments" text.
        listView.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
        if (stateFlag == 1) {//出现的是没有网络
            emptyText.setGravity(Gravity.CENTER);
            emptyText.setTextColor(0xff33B7FE);
            emptyText.setText(getString(R.string.new_fail));
            emptyText.setClickable(true);
        } else {
            emptyText.setGravity(Gravity.TOP | Gravity.LEFT); //显示没有评论
            emptyText.setTextColor(0xff000000);
            emptyText.setText(getString(R.string.tem_course_none_pl));
            emptyText.setClickable(false);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = (Kecheng_playcontent) activity;
        // The activity gets commentHandler here; code 6 expects a Pinglun_message in msg.obj.
        this.activity.setPinglunHandler(commentHandler);
        super.onAttach(activity);
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    public void onFooterLoad(AbPullToRefreshView3 view) {
        // Pulling the footer requests the page at the current pageIndex in append mode.
        loadComments(2);
    }
}
