/*
 * Shows a grid of courses for one category, filtered by a three-level category tree and a
 * free/charge choice, with three sort tabs, a filter popup and paging from the footer. onCreate
 * reads the selected category from AppState and uses the cached tree, or fetches it with
 * getdata_nba. In that case add_json inserts "all" entries at each level. get_location turns the
 * category id into indices in location_id, and values_get turns those indices into request
 * parameters in hash, calling getdata only when the filter changed. HTTP callbacks post codes to
 * messageHandler, which rebuilds the adapter and reapplies the current sort. The popup's level
 * views report picks back through the same handler, and dismissing the popup runs values_get
 * again.
 */
package com.example.foxconniqdemo.Second_class;

import Listview.AbPullToRefreshView3;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.Adapter.mybaseadpate_public;
import com.MyApplication.BaseActivity;
import com.app.state.AppState;
import com.app.state.BigDataUploader;
import com.app.state.ScreenMetrics;
import com.bean.Kecheng_tj;
import com.bean.NextBean_A;
import com.bean.NextBean_A.NextBeanX;
import com.bean.NextBean_B;
import com.bean.User_Info;
import com.app.config.ServerUrls;
import com.example.foxconniqdemo.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.net.CrashReporter;
import com.net.HttpRequestTask;
import com.norbevik.JsonParser;
import com.telnolio.glycuresis.Kecheng_playcontent;
import com.utils.HttpUtls;
import com.utils.HttpUtls.ResultListener;
import com.utils.ToastUtils;
import com.utils.UserInfoUtil;
import com.view.ThemeGridBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The activity itself acts as the footer-load listener for the pull-to-refresh view, the click
 * listener for the tabs and back button, and the item-click listener for the course grid.
 */
public class Theme_kechenglist extends BaseActivity implements
        AbPullToRefreshView3.OnFooterLoadListener, OnClickListener,
        OnItemClickListener {
    private SimpleDraweeView back;
    private GridView gv;
    private TextView tx_zh, tx_rq, tx_pf, tx_sx, title, free, no_free, tx_hint;


    /**
     * Category tree shared through AppState.nextListA. After add_json, index 0 is a synthetic
     * "all" root with no children, and every child list below a real level-1 or level-2 node
     * starts with an "all" placeholder at index 0.
     */
    public List<NextBean_A> nba;
    /**
     * Scratch bean that both list_value overloads reassign before each add, so every flattened
     * entry is a separate object.
     */
    private NextBean_B tempBean;
    /**
     * Container inside the popup, rebuilt on each open. Child 0 is the price label, child 1 is the
     * free/charge row, and children from index 2 on are the category level views in order, which
     * click_view relies on when it trims.
     */
    private LinearLayout my_li1;
    private ProgressDialog pd;
    /**
     * Static, so it is shared across instances; onCreate overwrites entry 0 with a string
     * resource, and only entry 0 is read in this class.
     */
    private static String[] kechenglist_title = {"课程分类", "二级目录", "三级目录"};
    private ThemeGridBuilder filterBuilder;
    private ImageView image;
    /**
     * Index of the active sort tab, 0 to 2. moveCursor updates it, and messageHandler maps it to
     * order_data(currIndex + 1) after each fresh load.
     */
    private int currIndex = 0;
    private int bmpW;// 动画图片宽度
    private int offset;// 动画图片偏移量
    private ScrollView sv;
    private AbPullToRefreshView3 mAbPullToRefreshView = null;
    /**
     * Course list behind the grid. It is null before any successful load and after an empty
     * result, which is how the failure handler decides between showing a retry hint and showing a
     * toast.
     */
    private List<Kecheng_tj> list_url = null;
    /**
     * Server page number sent with requests. values_get resets it to 0 for a new filter, a fresh
     * result sets it to 1, and each non-empty footer page adds one; onFooterLoad does nothing
     * while it is 0.
     */
    private int page = 0;
    private mybaseadpate_public productAdapter;
    /**
     * Set once the filter popup has been opened; onItemClick then logs "ReSelected" instead of
     * "Selected".
     */
    private boolean is_sx = false;
    private static int[] localist = new int[3];
    private PopupWindow pw;
    private static String[] locastring = new String[3];
    private static ArrayList<String> alist = null;

    private ArrayList<NextBean_B> categoryLevel1 = new ArrayList<>();
    private ArrayList<NextBean_B> categoryLevel2 = new ArrayList<>();
    private ArrayList<NextBean_B> categoryLevel3 = new ArrayList<>();
    /**
     * Id of the category the page was opened for; get_location looks it up in the tree.
     */
    private int ids = 0;
    /**
     * Price filter: "free", "buy", or the literal string "null" for no filter, which getdata and
     * onFooterLoad test with equalsIgnoreCase.
     */
    private String is_pay = "null";
    /**
     * Category name parameters for the course request. values_get always adds CategoryName1 and
     * adds deeper names only as a prefix, so its size (1 to 3) tells the analytics code which
     * names exist.
     */
    private HashMap<String, String> hash = new HashMap<>();
    /**
     * ondimiss_str and is_pay hold the filter just computed; the _back fields hold the last filter
     * actually requested. values_get compares the two to skip requests when nothing changed.
     */
    private String ondimiss_str = null;
    private String ondimiss_str_back = null;
    private String is_pay_back = "null";

    /**
     * Main-thread handler: a Handler built without a Looper binds to the thread that constructs
     * the activity. HTTP callbacks post codes here so that all view updates happen on that thread.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 选择了目录项
                case 1:
                    // A category pick: obj becomes the page title, arg1 is taken as the level (1
                    // to 3) and arg2 as the index within that level, which is what click_view
                    // expects.
                    ids = AppState.selectedFilterId;
                    title.setText(msg.obj.toString());
                    click_view(ids, msg.arg1, msg.arg2);
                    break;
                // 失败
                case 0:
                    // No list has loaded yet, so the hint becomes a highlighted, clickable retry
                    // link (its click listener is set in onCreate) and the grid is emptied; if an
                    // earlier list exists it stays and only a toast is shown.
                    if (list_url == null) {
                        add(getString(R.string.network_fresh));
                        tx_hint.setTextColor(0xff33b7fe);
                        tx_hint.setClickable(true);
                        gv.setAdapter(null);
                    } else {
                        Toast.makeText(Theme_kechenglist.this, getString(R.string.new_fail), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // 全部加载完成
                case 16:
                    Toast.makeText(Theme_kechenglist.this, getString(R.string.data_allload_suc), Toast.LENGTH_SHORT).show();
                    break;
                // 请求获得的数据为空
                case 162:

                    // The filter returned nothing. The hint is shown in plain text and made
                    // non-clickable, because retrying the same filter would return the same
                    // result.
                    add(getString(R.string.series_tem_course_other));
                    tx_hint.setTextColor(0xff000000);
                    tx_hint.setClickable(false);
                    Toast.makeText(Theme_kechenglist.this, getString(R.string.series_tem_course), Toast.LENGTH_SHORT).show();
                    gv.setAdapter(null);
                    break;
                case 161:
                    // The first request used page 0, so the next footer load asks for page 1.
                    page = 1;
                    productAdapter = new mybaseadpate_public(Theme_kechenglist.this, list_url, 0);
                    gv.setAdapter(productAdapter);
                    // Tab 0's order (publish date) is not reapplied here, so its rows keep the
                    // server order. Other tabs are re-sorted; for example, currIndex 2 calls
                    // order_data(3).
                    if (currIndex != 0) {
                        order_data(currIndex + 1);
                    }
                    break;
            }
        }

    };
    /**
     * Selected index at each level [level1, level2, level3], where -1 means nothing is chosen at
     * that level. The array starts as all zeros until get_location or click_view sets it.
     */
    private int[] location_id = new int[3];
    /**
     * Keeps the popup's scroll view at the bottom so that a newly added level view is visible.
     */
    Handler scrollHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 滚动到布局最底部
                case 1:
                    // Posting defers the scroll until after the views just added have been laid
                    // out; an immediate fullScroll would stop at the old bottom.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            sv.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                    break;
            }
        }
    };
    private CrashReporter crashReporter;
    private boolean b_public = true;

    /**
     * Shows msg in the hint text view and makes it visible.
     */
    private void add(String msg) {
        tx_hint.setText(msg);
        hint_apper();
    }

    /**
     * Parses the category tree JSON into nba and inserts "all" entries. The local variable nba
     * below shadows the field, which is why the rest of the method writes this.nba.
     */
    private void add_json(String json) {

        Gson gson = new Gson();
        nba = gson.fromJson(json, new TypeToken<List<NextBean_A>>() {
        }.getType());
        // Root placeholder with Id 9999 and an empty Next list, placed at index 0 so that level 1
        // offers "all" first.
        NextBean_A nba = gson.fromJson(new StringBuffer().append("{\"Next\":[]," + "\"Name\":\"" + getString(R.string.string_all) + "\",\"Id\":9999,\"Photo\":\"def.png\"}").toString(),
                NextBean_A.class);
        this.nba.add(0, nba);

        // Starts at 1 to skip the root placeholder. Each placeholder's Id is its parent's Id plus
        // 9999, so a node with Id 12 gets a child placeholder with Id 10011.
        for (int i = 1; i < this.nba.size(); i++) {
            NextBeanX nbai = gson.fromJson(
                    new StringBuffer().append(
                            "{\"Next\":[],\"Name\":\"" + getString(R.string.string_all) + "\",\"Id\":" + (this.nba.get(i).getId() + 9999) + ",\"Photo\":\"def.png\"}").toString(),
                    NextBean_A.NextBeanX.class);
            this.nba.get(i).getNext().add(0, nbai);

            // Starts at 1 because index 0 is now the placeholder just inserted, which needs no
            // child of its own.
            for (int j = 1; j < this.nba.get(i).getNext().size(); j++) {
                NextBeanX.NextBean nbai1 = gson.fromJson(
                        new StringBuffer().append(
                                "{\"Next\":[],\"Name\":\"" + getString(R.string.string_all) + "\",\"Id\":" + (this.nba.get(i).getNext().get(j).getId() + 9999) + ",\"Photo\":\"def.png\"}").toString(),
                        NextBeanX.NextBean.class);
                this.nba.get(i).getNext().get(j).getNext().add(0, nbai1);
            }

        }

    }

    /**
     * 构建筛选弹窗中的价格选项与各级目录视图
     *
     * @param categoryId
     */
    private void add_view(int categoryId) {
        System.currentTimeMillis();
        try {
            get_location(categoryId);
            list_value();
            price_textview();
            // With all three levels located, each level view highlights its stored index. Level 2
            // is titled with the chosen level-1 name and level 3 with the chosen level-2 name.
            if (location_id[2] != -1) {
                my_li1.addView(filterBuilder.createThemeView(categoryLevel1, kechenglist_title[0], 1, messageHandler, location_id[0]));
                my_li1.addView(filterBuilder.createThemeView(categoryLevel2, categoryLevel1.get(location_id[0]).getName(), 2, messageHandler, location_id[1]));
                my_li1.addView(filterBuilder.createThemeView(categoryLevel3, categoryLevel2.get(location_id[1]).getName(), 3, messageHandler, location_id[2]));
            } else {
                if (location_id[1] != -1) {
                    my_li1.addView(filterBuilder.createThemeView(categoryLevel1, kechenglist_title[0], 1, messageHandler, location_id[0]));
                    my_li1.addView(filterBuilder.createThemeView(categoryLevel2, categoryLevel1.get(location_id[0]).getName(), 2, messageHandler, location_id[1]));
                    // Level 2 is chosen but level 3 is not, so the level-3 view is added only when
                    // it has entries, with no item highlighted (-1).
                    if (categoryLevel3 != null && categoryLevel3.size() > 0) {
                        // 创建三级目录的view
                        my_li1.addView(filterBuilder.createThemeView(categoryLevel3, title.getText().toString(), 3, messageHandler, -1));
                    }
                } else {
                    my_li1.addView(filterBuilder.createThemeView(categoryLevel1, kechenglist_title[0], 1, messageHandler, location_id[0]));
                    // If the chosen level-1 node has no children, only level 1 is shown.
                    if (categoryLevel2 == null || categoryLevel2.size() <= 0) {
                        return;
                    }

                    // 创建二级目录的view
                    my_li1.addView(filterBuilder.createThemeView(categoryLevel2, title.getText().toString(), 2, messageHandler, -1));
                }


            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * Handles a pick at level view_num (1 to 3) at index j. Views deeper than view_num are removed
     * first: a level-1 pick removes children from index 3 on, which keeps the label, the price row
     * and level 1. Picks at level 3 never trim.
     */
    private void click_view(int categoryId, int view_num, int j) {
        // 判断是否要删除之前的布局
        if (my_li1.getChildCount() >= view_num && view_num != 3) {
            for (int i = my_li1.getChildCount() - 1; i >= view_num + 2; i--)
                my_li1.removeViewAt(i);
        }
        switch (view_num) {
            case 1:// 选择的是一级目录
                location_id[0] = j;
                location_id[1] = -1;
                location_id[2] = -1;

                // Rebuilds categoryLevel2 and categoryLevel3 from location_id, which has just been
                // updated; the argument does not affect the result.
                list_value(j);
                // 如果之选类的没有子项就不动态添加view
                if (categoryLevel2 == null || categoryLevel2.size() <= 0) {
                    // With no deeper level to offer, the popup is dismissed, and its dismiss
                    // listener runs values_get, which requests courses if the filter changed.
                    pw.dismiss();
                    break;
                }
                // The new level-2 view is titled with the page title text, which the level-1 pick
                // has just set.
                my_li1.addView(filterBuilder.createThemeView(categoryLevel2, title.getText().toString(), view_num + 1, messageHandler, -1));
                break;

            case 2:// 选择的是二级目录
                // Choosing level 2 clears any level-3 choice, so values_get builds the query from
                // the first two levels only.
                location_id[1] = j;
                location_id[2] = -1;
                list_value(j);

                if (categoryLevel3 == null || categoryLevel3.size() <= 0) {
                    pw.dismiss();
                    break;
                }

                //创建三级目录的view
                my_li1.addView(filterBuilder.createThemeView(categoryLevel3, title.getText().toString(), view_num + 1, messageHandler, -1));
                break;

            case 3:// 选择的是三级目录
                location_id[2] = j;
                pw.dismiss();
                break;

        }
        // Scrolls so that any level view just added becomes visible.
        scrollHandler.sendEmptyMessage(1);
    }

    private void color_change(TextView tx) {
        tx.setTextColor(0xff33b7fe);
    }

    private void color_return() {
        tx_zh.setTextColor(0xff000000);
        tx_rq.setTextColor(0xff000000);
        tx_pf.setTextColor(0xff000000);
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone and returns whole seconds since the
     * epoch. Null, blank or unparseable input returns 0, so such courses sort last under publish
     * date.
     */
    public static long getSecondsFromDate(String string) {
        if (string == null || string.trim().equals("")) {
            return 0;

        }
        long seconds = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date;
        try {
            date = sdf.parse(string);
            seconds = date.getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        return seconds;

    }

    /**
     * 运行时候 获取当前分类具体的位置
     */
    private void get_location(int categoryId) {
        // Finds categoryId at the depth given by AppState.categoryBean's level and stores its
        // indices, leaving deeper slots at -1. The first match wins; if nothing matches,
        // location_id keeps its earlier values.
        switch (AppState.categoryBean.getLevel()) {
            case 1:
                for (int i = 0; i < nba.size(); i++) {
                    if (nba.get(i).getId() == categoryId) {
                        location_id[0] = i;
                        location_id[1] = -1;
                        location_id[2] = -1;
                        break;
                    }
                }
                break;
            case 2:
                // Flag that lets the outer loop stop once the inner loop finds a match, since
                // break only leaves the innermost loop.
                boolean findIt = false;
                for (int i = 0; i < nba.size(); i++) {
                    for (int j = 0; j < nba.get(i).getNext().size(); j++) {
                        if (nba.get(i).getNext().get(j).getId() == categoryId) {
                            location_id[0] = i;
                            location_id[1] = j;
                            location_id[2] = -1;
                            findIt = true;
                            break;
                        }
                    }
                    if (findIt) {
                        break;
                    }
                }
                break;
            case 3:
                findIt = false;
                for (int i = 0; i < nba.size(); i++) {
                    for (int j = 0; j < nba.get(i).getNext().size(); j++) {
                        for (int k = 0; k < nba.get(i).getNext().get(j).getNext().size(); k++) {
                            if (nba.get(i).getNext().get(j).getNext().get(k).getId() == categoryId) {
                                location_id[0] = i;
                                location_id[1] = j;
                                location_id[2] = k;
                                findIt = true;
                                break;
                            }
                        }
                        if (findIt) {
                            break;
                        }
                    }
                    if (findIt) {
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Requests the current page of courses for the current filter. Parameters are CompanyId "1",
     * the category names in hash, and page, with Pay added only when a price is chosen and the
     * level-1 choice is not the "all" entry.
     */
    private void getdata() {

        HashMap<String, String> hash2 = new HashMap<>();
        hash2.put("CompanyId", "1");
        hash2.putAll(hash);
        hash2.put("page", "" + page);


        if (!nba.get(location_id[0]).getName().equalsIgnoreCase(getString(R.string.string_all))
                && !is_pay.equalsIgnoreCase("null")) {
            hash2.put("Pay", is_pay);
        }

        // Avoids showing the dialog twice; the custom layout is set after show.
        if (!pd.isShowing()) {
            pd.show();
            pd.setContentView(R.layout.customprogressdialog2);
        }

        HttpUtls.getResult(this, ServerUrls.courseFilterUrl, hash2, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                try {
                    pd.dismiss();
                    // An empty result is any of null, "[]", "[ ]" or the empty string. It clears
                    // list_url so that the 162 handler and later failures treat the page as having
                    // nothing loaded.
                    if (json == null || json.equals("[]") || json.equals("[ ]") || json.length() <= 0) {
                        if (json == null || json.equals("[]") || json.equals("[ ]") || json.length() == 0) {
                            list_url = null;
                            messageHandler.sendEmptyMessage(162);
                        }
                    } else {
                        hint_close();
                        // Both branches replace the list with the parsed page and post 161, which
                        // builds a new adapter and re-sorts. Exceptions in this callback are only
                        // printed, and the dialog has already been dismissed.
                        if (list_url == null) {
                            list_url = JsonParser.parseKechengTj(json);
                            messageHandler.sendEmptyMessage(161);
                        } else {
                            list_url = null;
                            list_url = JsonParser.parseKechengTj(json);
                            messageHandler.sendEmptyMessage(161);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                // Posts the failure code; messageHandler chooses a retry hint or a toast based on
                // list_url.
                messageHandler.sendEmptyMessage(0);
                pd.dismiss();
            }
        });


    }

    // 显示提示文字
    private void hint_apper() {
        tx_hint.setVisibility(View.VISIBLE);
    }

    // 隐藏提示文字
    private void hint_close() {
        tx_hint.setVisibility(View.GONE);
    }

    /**
     * 创建免费/收费的筛选构件
     */
    private void price_textview() {
        TextView tx_1 = new TextView(this);
        free = new TextView(this);
        no_free = new TextView(this);
        tx_1.setText(getString(R.string.form));
        tx_1.setTextSize(ScreenMetrics.getHeightUnit45());
        tx_1.setTextColor(0xff000000);
        // Padding scales with density; at density 2 the left padding is 15 * 2 = 30 px and the
        // other sides are 10 px.
        tx_1.setPadding((int) (15 * ScreenMetrics.density),
                (int) (5 * ScreenMetrics.density),
                (int) (5 * ScreenMetrics.density),
                (int) (5 * ScreenMetrics.density));

        LinearLayout li2 = new LinearLayout(this);
        li2.setOrientation(LinearLayout.HORIZONTAL);
        li2.setBackgroundColor(0xfff2f2f2);
        tx_1.setBackgroundColor(0xfff2f2f2);
        free.setText(getString(R.string.free));
        free.setTextSize(ScreenMetrics.getHeightUnit50());
        no_free.setText(getString(R.string.charge));
        no_free.setTextSize(ScreenMetrics.getHeightUnit50());
        // Copying the current choice into is_pay_back means that opening and closing the popup
        // without a change does not count as a change.
        if (is_pay.equals("free")) {
            is_pay_back = "free";
            selected_free();
        } else if (is_pay.equals("buy")) {
            is_pay_back = "buy";
            unselect_free();
        } else {
            unselect_null();
        }

        free.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_free();
                is_pay = "free";
            }
        });
        no_free.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                unselect_free();
                is_pay = "buy";
            }
        });
        li2.addView(free);
        li2.addView(no_free);

        // Each button is a fixed fraction of the screen width; at 1080 px that is (int)(1080 /
        // 4.5) = 240 px.
        LayoutParams lp2 = new LayoutParams(
                (int) (ScreenMetrics.screenWidth / 4.5), LayoutParams.WRAP_CONTENT);

        lp2.setMargins((int) (5 * ScreenMetrics.density),
                (int) (5 * ScreenMetrics.density), 0,
                (int) (5 * ScreenMetrics.density));
        free.setLayoutParams(lp2);


        LayoutParams lp3 = new LayoutParams(
                (int) (ScreenMetrics.screenWidth / 4.5), LayoutParams.WRAP_CONTENT);

        // The charge button's left gap is screenWidth / 35, which is 30 px on a 1080 px screen, so
        // it sits just right of the free button.
        lp3.setMargins(
                (int) (ScreenMetrics.screenWidth / 35.0F), //left
                (int) (5 * ScreenMetrics.density),// int top,
                (int) (5 * ScreenMetrics.density),// int right,
                (int) (5 * ScreenMetrics.density));// int bottom
        no_free.setLayoutParams(lp3);

        my_li1.addView(tx_1);
        my_li1.addView(li2);

        no_free.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        free.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        no_free.setPadding((int) (5 * ScreenMetrics.density),
                (int) (5 * ScreenMetrics.density),
                (int) (5 * ScreenMetrics.density),
                (int) (5 * ScreenMetrics.density));
        free.setPadding((int) (5 * ScreenMetrics.density),
                (int) (5 * ScreenMetrics.density),
                (int) (5 * ScreenMetrics.density),
                (int) (5 * ScreenMetrics.density));
    }

    /**
     * Highlights "free": the free text gets the accent colour and the two buttons swap background
     * drawables. unselect_free is the mirror image, and unselect_null sets both to the plain look.
     */
    private void selected_free() {
        free.setTextColor(0xff33b7fe);
        no_free.setTextColor(0xff000000);
        free.setBackgroundResource(R.drawable.shuaixuan_listview_unselect);
        no_free.setBackgroundResource(R.drawable.shuaixuan_listview_selected);
    }

    /**
     * 点击事件实现
     */
    private void setlistern() {
        tx_zh.setOnClickListener(this);
        tx_rq.setOnClickListener(this);
        tx_pf.setOnClickListener(this);
        tx_sx.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    private void unselect_free() {
        no_free.setTextColor(0xff33b7fe);
        free.setTextColor(0xff000000);

        no_free.setBackgroundResource(R.drawable.shuaixuan_listview_unselect);
        free.setBackgroundResource(R.drawable.shuaixuan_listview_selected);
    }

    private void unselect_null() {
        no_free.setTextColor(0xff000000);
        free.setTextColor(0xff000000);

        no_free.setBackgroundResource(R.drawable.shuaixuan_listview_selected);
        free.setBackgroundResource(R.drawable.shuaixuan_listview_selected);
    }

    /**
     * 消失后的 值的处理
     */
    private void values_get() {
        if (hash != null && hash.size() != 0) {
            hash.clear();
        }
        if (location_id[2] != -1) {
            ondimiss_str = "&CategoryName1=" + nba.get(location_id[0]).getName()
                    + "&CategoryName2=" + nba.get(location_id[0]).getNext().get(location_id[1]).getName()
                    + "&CategoryName3=" + nba.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2]).getName()
            ;
            hash.put("CategoryName1", nba.get(location_id[0]).getName());
            hash.put("CategoryName2", nba.get(location_id[0]).getNext().get(location_id[1]).getName());
            if (!nba.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2]).getName().equalsIgnoreCase(getString(R.string.string_all))) {
                hash.put("CategoryName3", nba.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2]).getName());
            }
        } else if (location_id[1] != -1) {
            hash.put("CategoryName1", nba.get(location_id[0]).getName());
            if (!nba.get(location_id[0]).getNext().get(location_id[1]).getName().equalsIgnoreCase(getString(R.string.string_all))) {
                hash.put("CategoryName2", nba.get(location_id[0]).getNext().get(location_id[1]).getName());
            }
            ondimiss_str = "&CategoryName1=" + nba.get(location_id[0]).getName()
                    + "&CategoryName2=" + nba.get(location_id[0]).getNext().get(location_id[1]).getName();
        } else {
            hash.put("CategoryName1", nba.get(location_id[0]).getName());
            ondimiss_str = "&CategoryName1=" + nba.get(location_id[0]).getName();
        }
        if (ondimiss_str_back == null || (!ondimiss_str_back.equals(ondimiss_str)) || (!is_pay.equals(is_pay_back))) {
            page = 0;
            getdata();
            ondimiss_str_back = ondimiss_str;
            is_pay_back = is_pay;
        }
    }

    /**
     * Sizes the tab cursor. bmpW is 24% of ScreenMetrics width, and offset centres it within a
     * third of the width left after 28%. With both widths at 1080, bmpW is 259, (1080 - 302) / 3 =
     * 259, offset is 0, and the matrix shift is (int)(1080 / 5.5) = 196.
     */
    public void InitImage() {
        image = (ImageView) findViewById(R.id.cursor);
        bmpW = (int) (ScreenMetrics.screenWidth / 100.0F * 24.0F);// 获取图片宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        LayoutParams lp = new LayoutParams(screenW * 23 / 100,
                LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        image.setLayoutParams(lp);
        offset = (((screenW - screenW * 28 / 100) / 3) - bmpW) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate((int) (screenW / 5.5), 0);// 偏移量
        image.setImageMatrix(matrix);
    }

    /**
     * Logs a "Browse/Return2" event carrying the category names currently in hash; because hash
     * keys always form a prefix, switching on size copies exactly those present. An empty hash
     * logs only Result.
     */
    public void collect_rerurn() {
        String[] event = {"Browse", "Return2"};
        HashMap<String, String> map = new HashMap<>();
        switch (hash.size()) {
            case 1:
                map.put("CategeryName1", hash.get("CategoryName1"));
                break;
            case 2:
                map.put("CategeryName1", hash.get("CategoryName1"));
                map.put("CategeryName2", hash.get("CategoryName2"));
                break;
            case 3:
                map.put("CategeryName1", hash.get("CategoryName1"));
                map.put("CategeryName2", hash.get("CategoryName2"));
                map.put("CategeryName3", hash.get("CategoryName3"));
                break;
        }
        map.put("Result", "Y");
        BigDataUploader.logBigData(event, map);
    }

    /**
     *	创建筛选弹窗
     */
    public void createpopuwindows_2() {
        View pw_view = LayoutInflater.from(this).inflate(
                R.layout.theme_kechenglist_select, null);

        pw = new PopupWindow(pw_view, (int) ScreenMetrics.screenWidth,
                LayoutParams.WRAP_CONTENT);
        pw.setFocusable(true);
        pw.setBackgroundDrawable(getResources().getDrawable(R.color.blue));
        pw.setOutsideTouchable(true);
        View ll = findViewById(R.id.theme_kechenglist_view);
        ll.setBackgroundColor(0x4f000000);

        color_change(tx_sx);
        pw.showAsDropDown(image);

        sv = (ScrollView) pw_view.findViewById(R.id.theme_kechenglist_select_sv);
        my_li1 = (LinearLayout) pw_view.findViewById(R.id.theme_kechenglist_select_li1);
        //  将存放目录view的LinearLayout清空
        if (my_li1.getChildCount() != 0) {
            my_li1.removeAllViews();
        }
        //创建目录view的构建器
        filterBuilder = new ThemeGridBuilder(this);
        add_view(ids);

        //滑动到布局最底部
        scrollHandler.sendEmptyMessage(1);


        // On close, the page colours are restored and the filter is reapplied, but only when the
        // category tree has loaded, because values_get indexes into nba.
        pw.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                tx_sx.setTextColor(0xff000000);
                View ll = Theme_kechenglist.this.findViewById(R.id.theme_kechenglist_view);
                ll.setBackgroundColor(0x00000000);
                if (nba == null || nba.size() == 0) {
                } else {
                    values_get();
                }
            }
        });
    }

    /**
     * Slides the cursor from tab currIndex to tab one, with step offset * 2 + bmpW; with step 259,
     * moving from tab 0 to tab 2 animates 0 to 518 px. currIndex is updated here, which later
     * re-sorts after reloads depend on.
     */
    public void moveCursor(int one) {
        Animation animation = null;
        int two = offset * 2 + bmpW;
        int three = two * one;// 页卡1 -> 页卡2 偏移量
        int four = two * currIndex;
        animation = new TranslateAnimation(four, three, 0, 0);
        currIndex = one;
        animation.setFillAfter(true);// True:图片停在动画结束位置
        animation.setDuration(200);
        image.startAnimation(animation);
    }

    /**
     * Fetches the category tree. On success it augments and caches the tree, locates the current
     * category and calls values_get; on the first load ondimiss_str_back is still null, so a
     * course request follows and its callback dismisses the dialog shown here.
     */
    public void getdata_nba() {
        String url = ServerUrls.categoryListUrl;
        String information = null;

        if(User_Info.getUser() != null) {
            information = "&CompanyId=1" + "&&UserName=" + User_Info.getUser();
        } else {
            information = "&CompanyId=1";
        }
        pd.show();
        pd.setContentView(R.layout.customprogressdialog2);


        new HttpRequestTask(
                information,
                new HttpRequestTask.ResponseCallback() {
                    @Override
                    public void onFailure() {
                        pd.dismiss();
                        messageHandler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onSuccess(String serverReplyMessage) {

                        // A null body or the literal text "null" is treated the same as a network
                        // failure.
                        if (serverReplyMessage == null || serverReplyMessage.equals("null")) {
                            pd.dismiss();
                            messageHandler.sendEmptyMessage(0);
                        } else {
                            add_json(serverReplyMessage);
                            AppState.nextListA = nba;
                            get_location(ids);
                            values_get();
                        }

                    }
                }).execute(url);
    }

    /**
     * Flattens the tree into the three lists shown by the popup. Level 1 is always filled; level 2
     * is filled from the chosen level-1 node when it has children; level 3 is filled from the
     * chosen level-2 node. The lists are cleared first so repeated opens do not append duplicates.
     */
    public void list_value() {
        categoryLevel1.clear();
        categoryLevel2.clear();
        categoryLevel3.clear();
        for (int i = 0; i < nba.size(); i++) {
            tempBean = new NextBean_B();
            tempBean.setId(nba.get(i).getId());
            tempBean.setName(nba.get(i).getName());
            tempBean.setPhoto(nba.get(i).getPhoto());
            categoryLevel1.add(tempBean);
        }

        if (location_id[1] != -1 || ((location_id[0] != -1) && nba.get(location_id[0]).getNext().size() > 0)) {
            for (int i = 0; i < nba.get(location_id[0]).getNext().size(); i++) {
                tempBean = new NextBean_B();
                tempBean.setId(nba.get(location_id[0]).getNext().get(i).getId());
                tempBean.setName(nba.get(location_id[0]).getNext().get(i).getName());
                tempBean.setPhoto(nba.get(location_id[0]).getNext().get(i).getPhoto());
                categoryLevel2.add(tempBean);
            }
        }

        if (location_id[2] != -1 || (location_id[1] != -1 && nba.get(location_id[0]).getNext().get(location_id[1]).getNext().size() > 0)) {
            for (int i = 0; i < nba.get(location_id[0]).getNext().get(location_id[1]).getNext().size(); i++) {
                    tempBean = new NextBean_B();
                    tempBean.setId(nba.get(location_id[0]).getNext().get(location_id[1]).getNext().get(i).getId());
                    tempBean.setName(nba.get(location_id[0]).getNext().get(location_id[1]).getNext().get(i).getName());
                    tempBean.setPhoto(nba.get(location_id[0]).getNext().get(location_id[1]).getNext().get(i).getPhoto());
                    categoryLevel3.add(tempBean);
            }
        }
    }

    /**
     * 按已选位置重建二、三级目录数据
     *
     * @param k
     */
    public void list_value(int k) {
        categoryLevel2.clear();
        categoryLevel3.clear();

        if (location_id[0] != -1) {
            for (int i = 0; i < nba.get(location_id[0]).getNext().size(); i++) {
                tempBean = new NextBean_B();
                tempBean.setId(nba.get(location_id[0]).getNext().get(i).getId());
                tempBean.setName(nba.get(location_id[0]).getNext().get(i).getName());
                tempBean.setPhoto(nba.get(location_id[0]).getNext().get(i).getPhoto());
                categoryLevel2.add(tempBean);
            }
        }

        if (location_id[1] != -1) {
            for (int i = 0; i < nba.get(location_id[0]).getNext().get(location_id[1]).getNext().size(); i++) {
                tempBean = new NextBean_B();
                tempBean.setId(nba.get(location_id[0]).getNext().get(location_id[1]).getNext().get(i).getId());
                tempBean.setName(nba.get(location_id[0]).getNext().get(location_id[1]).getNext().get(i).getName());
                tempBean.setPhoto(nba.get(location_id[0]).getNext().get(location_id[1]).getNext().get(i).getPhoto());
                categoryLevel3.add(tempBean);
            }
        }
    }

    /**
     * Logs the return event before the activity closes.
     */
    @Override
    public void onBackPressed() {
        collect_rerurn();
        super.onBackPressed();
    }

    /**
     * Sort tabs map to order_data keys 1, 2 and 3 and to cursor positions 0, 1 and 2. Each tab
     * resets all tab colours and then highlights itself.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 综合
            case R.id.theme_kechenglist_zh:
                color_return();
                color_change(tx_zh);
                order_data(1);
                moveCursor(0);
                break;
            case R.id.theme_kechenglist_rq:
                color_return();
                color_change(tx_rq);
                order_data(2);
                moveCursor(1);
                break;
            // 评分
            case R.id.theme_kechenglist_pf:
                color_return();
                color_change(tx_pf);
                order_data(3);
                moveCursor(2);
                break;
            // 筛选
            case R.id.theme_kechenglist_sx:
                // Records that filtering was used so that later course picks are logged as
                // re-selections.
                is_sx = true;
                createpopuwindows_2();
                break;
            case R.id.theme_kechenglist_back:
                collect_rerurn();
                finish();
                break;
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The dialog is created before any request can be made, because both load paths show it.
        super.onCreate(savedInstanceState);
        crashReporter = new CrashReporter(this);
        setContentView(R.layout.theme_kechenglist);

        pd = new ProgressDialog(this, R.style.dialog);

        back = (SimpleDraweeView) findViewById(R.id.theme_kechenglist_back);
        gv = (GridView) findViewById(R.id.theme_kechenglist_gridview2);
        title = (TextView) findViewById(R.id.theme_kechenglist_rel_tx1);
        tx_zh = (TextView) findViewById(R.id.theme_kechenglist_zh);
        tx_rq = (TextView) findViewById(R.id.theme_kechenglist_rq);
        tx_pf = (TextView) findViewById(R.id.theme_kechenglist_pf);
        tx_sx = (TextView) findViewById(R.id.theme_kechenglist_sx);




        tx_hint = (TextView) findViewById(R.id.theme_kechenglist_tv);

        tx_hint.setTextSize(ScreenMetrics.getHeightUnit45());
        tx_hint.setTextColor(0xff000000);
        tx_hint.setPadding((int) (ScreenMetrics.screenHeight / 40.0F),
                (int) (ScreenMetrics.screenHeight / 40.0F),
                0, 0);


        // Retry target for the failure hint: it reloads the tree if that never arrived, otherwise
        // it reloads the course page.
        tx_hint.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (nba == null || nba.size() <= 0) {
                    getdata_nba();
                } else {
                    getdata();
                }

            }
        });


        title.setTextSize(ScreenMetrics.getHeightUnit40());
        tx_zh.setTextSize(ScreenMetrics.getHeightUnit45());
        tx_rq.setTextSize(ScreenMetrics.getHeightUnit45());
        tx_pf.setTextSize(ScreenMetrics.getHeightUnit45());
        tx_sx.setTextSize(ScreenMetrics.getHeightUnit45());

        // If the user's company ids include "2", the third tab is relabelled. order_data compares
        // this label with R.string.pf to choose between sorting by rating and sorting by credit
        // value.
        boolean is_business = false;
        kechenglist_title[0] = getString(R.string.kc_classify);
        String company_id[] = UserInfoUtil.getCompanyIds(this).split(",");
        for (int i = 0; i < company_id.length; i++) {
            if (company_id[i].equalsIgnoreCase("2")) {
                is_business = true;
                break;
            }
        }
        if (User_Info.getUser() != null) {
            if (is_business) {
                tx_pf.setText(getString(R.string.xf));
            }
        }
        // A missing AppState.categoryBean or any other exception during setup shows a toast,
        // reports the error and closes the page, rather than leaving it half-built.
        try {
            title.setText(AppState.categoryBean.getName());
            gv.setOnItemClickListener(this);

            mAbPullToRefreshView = (AbPullToRefreshView3) findViewById(R.id.theme_kechenglist_mPullRefreshView);
            mAbPullToRefreshView.setOnFooterLoadListener(this);
            mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
                    this.getResources().getDrawable(
                            R.drawable.progress_circular));

            ids = AppState.categoryBean.getCategoryId();

            color_change(tx_zh);
            InitImage();
            setlistern();

            // Reuses the tree cached by an earlier load, so the tree request is skipped.
            nba = AppState.nextListA;
            if (nba == null || nba.size() <= 0) {
                getdata_nba();
            } else {
                get_location(ids);
                values_get();
            }
        } catch (NullPointerException e) {
            ToastUtils.showToast(this, getString(R.string.please_fresh_current_view));
            crashReporter.report(e, null, "Y");
            finish();
        } catch (Exception e) {
            ToastUtils.showToast(this, getString(R.string.please_fresh_current_view));
            crashReporter.report(e, null, "Y");
            finish();
        }
    }

    /**
     * Resets the stored category id and removes the function markers that onResume and onItemClick
     * added, then calls the superclass.
     */
    @Override
    protected void onDestroy() {
        ids = 0;
        AppState.removeFunction("视频播放");
        AppState.removeFunction("课程列表");
        AppState.removeFunction("筛选");
        super.onDestroy();
    }


    /**
     * Appends the next page to the grid. While page is 0 no first page exists yet, so it only
     * finishes the footer. Every path calls onFooterLoadFinish so the footer spinner stops.
     * Appended rows are not re-sorted.
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView3 view) {
        if (page != 0) {
            HashMap<String, String> hash2 = new HashMap<>();
            hash2.put("CompanyId", AppState.companyId);
            hash2.putAll(hash);
            hash2.put("page", "" + page);
            if (!nba.get(location_id[0]).getName().equalsIgnoreCase(getString(R.string.string_all)) && !is_pay.equalsIgnoreCase("null")) {
                hash2.put("Pay", is_pay);
            }

            HttpUtls.getResult(this, ServerUrls.courseFilterUrl, hash2, new ResultListener() {
                @Override
                public void onSuccess(String json) {

                    // Only null or "[]" is treated as the end of the list; any other body is
                    // parsed and page advances by one.
                    if (json == null || json.equals("[]")) {
                        messageHandler.sendEmptyMessage(16);
                    } else {
                        hint_close();
                        page++;
                        if (list_url == null) {
                            list_url = JsonParser.parseKechengTj(json);
                            productAdapter = new mybaseadpate_public(Theme_kechenglist.this, list_url, 0);
                            gv.setAdapter(productAdapter);
                        } else {
                            list_url.addAll(JsonParser.parseKechengTj(json));
                            productAdapter.notifyDataSetChanged();
                        }
                    }
                    mAbPullToRefreshView.onFooterLoadFinish();

                }

                @Override
                public void onFailure() {
                    messageHandler.sendEmptyMessage(0);
                    mAbPullToRefreshView.onFooterLoadFinish();
                }
            });

        } else {
            mAbPullToRefreshView.onFooterLoadFinish();
        }
    }

    /**
     * Stores the current list and the clicked course in AppState, records function markers, logs a
     * Browse event with the course id and the category names present, then opens the playback
     * screen.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        AppState.setCourseList(list_url);
        // position indexes list_url, which is the list the current adapter was built from.
        AppState.selectedCourse = list_url.get(position);

        final String[] event;
        if (is_sx) {
            AppState.addFunction("筛选");
            event = new String[]{"Browse", "ReSelected"};
        } else {
            event = new String[]{"Browse", "Selected"};
        }

        AppState.addFunction("课程列表");
        AppState.addFunction("视频播放");

        HashMap<String, String> map = new HashMap<>();
        map.put("CourseID", "" + AppState.selectedCourse.getCourseId());
        switch (hash.size()) {
            case 1:
                map.put("CategoryName1", hash.get("CategoryName1"));
                break;
            case 2:
                map.put("CategoryName1", hash.get("CategoryName1"));
                map.put("CategoryName2", hash.get("CategoryName2"));
                break;
            case 3:
                map.put("CategoryName1", hash.get("CategoryName1"));
                map.put("CategoryName2", hash.get("CategoryName2"));
                map.put("CategoryName3", hash.get("CategoryName3"));
                break;
        }
        BigDataUploader.logBigData(event, map);
        Intent intent = new Intent(this, Kecheng_playcontent.class);
        startActivity(intent);
    }

    /**
     * Tells AppState the app is pausing before the superclass pause.
     */
    @Override
    protected void onPause() {
        AppState.onAppPaused();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Re-registers the course list marker and notifies AppState of the login on each resume.
        AppState.addFunction("课程列表");
        AppState.onUserLogin();
        super.onResume();
    }

    /**
     * Sorts list_url in descending order by key k: 1 is publish date, 2 is study count, 3 is
     * rating or credit. For each i, every later j that beats position i is swapped in, so position
     * i ends up holding the best remaining item. With study counts [3,7,5]: i=0 gives [7,3,5], i=1
     * gives [7,5,3]. Lists of size 0 or 1 are left alone.
     */
    public void order_data(int k) {
        List<Kecheng_tj> list_test = new ArrayList<>();
        if (list_url == null || list_url.size() <= 1) {

        } else {
            // An index permutation is sorted instead of the list itself, and the courses are
            // rebuilt in that order afterwards.
            int[] test = new int[list_url.size()];
            for (int i = 0; i < test.length; i++) {
                test[i] = i;
            }
            int j = 0;
            int temp;
            for (int i = 0; i < test.length; i++) {
                j = i + 1;
                for (; j < test.length; j++) {
                    switch (k) {
                        // 综合
                        case 1:
                            if (getSecondsFromDate(list_url.get(test[j]).getPublishDate()) > getSecondsFromDate(list_url.get(test[i]).getPublishDate())) {
                                temp = test[i];
                                test[i] = test[j];
                                test[j] = temp;
                            }
                            break;
                        case 2:
                            if (list_url.get(test[j]).getStudy() > list_url.get(test[i]).getStudy()) {
                                temp = test[i];
                                test[i] = test[j];
                                test[j] = temp;
                            }
                            break;
                        // 评分
                        case 3:
                            // Rating is Stars / (Star + 1); the +1 keeps the divisor nonzero when
                            // Star is 0. Under the relabelled tab, credit value counts only when
                            // the course's exam value is nonzero, and otherwise counts as 0.
                            if (tx_pf.getText().toString().equalsIgnoreCase(getString(R.string.pf))) {
                                if (list_url.get(test[j]).getStars() / (list_url.get(test[j]).getStar() + 1) > list_url.get(test[i]).getStars() / (list_url.get(test[i]).getStar() + 1)) {
                                    temp = test[i];
                                    test[i] = test[j];
                                    test[j] = temp;
                                }
                            } else {
                                Double a1 = new Double(0);
                                Double a2 = new Double(0);
                                if (list_url.get(test[j]).getExam() != 0) {
                                    a1 = new Double(list_url.get(test[j]).getCreditValue());
                                }
                                if (list_url.get(test[i]).getExam() != 0) {
                                    a2 = new Double(list_url.get(test[i]).getCreditValue());
                                }

                                if(a1.compareTo(a2) > 0) {
                                    temp = test[i];
                                    test[i] = test[j];
                                    test[j] = temp;
                                }
                            }
                            break;
                        default:
                            break;
                    }

                }
            }
            // Collects courses in sorted index order before list_url is touched, because the
            // indices refer to the unsorted list.
            for (int i = 0; i < test.length; i++) {
                list_test.add(list_url.get(test[i]));
            }
            list_url.clear();
            for (int i = 0; i < test.length; i++) {
                list_url.add(list_test.get(i));
            }
            // list_url now refers to the sorted list, and a new adapter is set so that grid
            // positions match the list onItemClick indexes.
            list_url = list_test;
            productAdapter = new mybaseadpate_public(Theme_kechenglist.this, list_url, 0);
            gv.setAdapter(productAdapter);
        }


    }

}
