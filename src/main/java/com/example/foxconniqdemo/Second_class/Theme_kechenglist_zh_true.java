/*
 * Shows a filterable, sortable grid of courses for the category held in AppState.categoryBean. It
 * first loads a three-level category tree, or reuses the one cached in AppState.nextListB, and
 * adds a synthetic "all" entry at the front of each level. It finds the path of the current
 * category in that tree and turns the chosen names into filter parameters for a paged course
 * request. A popup rebuilds one grid per level as the user picks entries and refetches on dismiss
 * only when the category path or pay filter changed. Sort tabs reorder the loaded page in place, a
 * footer pull appends later pages, and tapping a course logs an analytics event and opens
 * playback.
 */
package com.example.foxconniqdemo.Second_class;

import Listview.AbPullToRefreshView3;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.Adapter.mybaseadpate_public;
import com.MyApplication.BaseActivity;
import com.app.config.ServerUrls;
import com.app.state.AppState;
import com.app.state.BigDataUploader;
import com.app.state.ScreenMetrics;
import com.bean.Kecheng_tj;
import com.bean.NextBean_A;
import com.bean.NextBean_B;
import com.bean.User_Info;
import com.example.foxconniqdemo.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.net.CrashReporter;
import com.net.HttpRequestTask;
import com.norbevik.JsonParser;
import com.telnolio.glycuresis.Kecheng_playcontent;
import com.utils.HttpUtls;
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
 * Activity that owns the whole screen; it also listens for footer loads, tab clicks and grid item
 * taps itself.
 */
public class Theme_kechenglist_zh_true extends BaseActivity implements
        AbPullToRefreshView3.OnFooterLoadListener, View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Grid that shows list_url through the mpd2 adapter; it gets a null adapter when loading fails
     * or returns no courses.
     */
    private GridView gv;

    private ImageView image;

    /**
     * tx_zh, tx_rq and tx_pf are the three sort tabs, tx_sx opens the filter popup, and
     * free/no_free are created anew each time the popup builds its pay row.
     */
    private TextView tx_zh, tx_rq, tx_pf, tx_sx, free, no_free, title;

    /**
     * Index of the active sort tab (0, 1 or 2); the cursor animation starts from it, and a fresh
     * first page is re-sorted with order currIndex + 1.
     */
    private int currIndex = 0;

    /**
     * Width of the sliding cursor image; with offset it sets the per-tab step bmpW + 2 * offset
     * used by moveCursor.
     */
    private int bmpW;

    /**
     * Horizontal padding on each side of the cursor inside one tab slot, derived in InitImage.
     */
    private int offset;

    private AbPullToRefreshView3 mAbPullToRefreshView = null;

    private SimpleDraweeView back;

    private PopupWindow pw;

    /**
     * Scratch bean reused by the list_value methods while copying tree nodes into as_1, as_2 and
     * as_3.
     */
    private NextBean_B nb;

    /**
     * Courses currently bound to the grid; null means nothing loaded, and onItemClick indexes into
     * it by grid position.
     */
    private List<Kecheng_tj> list_url = null;

    private LinearLayout my_li1;

    private ScrollView sv;

    /**
     * Page number the footer loader will request next. It is 0 until the first page arrives, and
     * the footer loader does nothing while it is 0.
     */
    private int page = 0;

    /**
     * Category tree parsed from the server, with the synthetic "all" entries added at index 0 of
     * each level by add_json_true.
     */
    public List<NextBean_A> nba_zh_true;

    /**
     * Flat copies of the tree levels fed to the popup grids: as_1 holds top-level nodes, as_2 the
     * children of the chosen level-1 node, and as_3 the children of the chosen level-2 node.
     */
    private ArrayList<NextBean_B> as_1 = new ArrayList<>(),

            as_2 = new ArrayList<>(),
            as_3 = new ArrayList<>();

    /**
     * Category id whose path in the tree get_location searches for; it starts from
     * AppState.categoryBean and is replaced by AppState.selectedFilterId when a grid entry is
     * picked.
     */
    private int ids = 0;

    /**
     * is_pay is the pay filter sent to the server ("free" or "buy"). ondimiss_str encodes the
     * current category path. The _back copies hold the values last fetched, so values_get can tell
     * whether anything changed.
     */
    private String is_pay = "free", ondimiss_str = null, ondimiss_str_back = null,
            is_pay_back = "free";

    /**
     * Category-name filter parameters built by values_get; getdata and onFooterLoad merge them
     * into each request, and its size (1 to 3) drives which names the analytics events carry.
     */
    private HashMap<String, String> hash = new HashMap<String, String>();

    private TextView tx_hint;

    private ProgressDialog pd;

    private ThemeGridBuilder themeGridBuilder;

    /**
     * Adapter over list_url; it is replaced on a fresh load or re-sort and only notified when the
     * footer loader appends.
     */
    private mybaseadpate_public mpd2;

    /**
     * Set once the filter popup has been opened, so a later course tap is logged as a reselection
     * rather than a plain selection.
     */
    private boolean is_sx = false;

    private CrashReporter crashReporter;

    /**
     * Titles for the three grid levels; index 0 is overwritten from string resources in onCreate,
     * and the array is static, so it is shared by every instance.
     */
    private static String kechenglist_title[] = new String[]{"课程分类", "二级目录",
            "三级目录",};

    private static int localist[] = new int[3];

    private static String locastring[] = new String[3];

    private static ArrayList<String> alist = null;

    /**
     * Shows message in the hint text view and makes it visible; callers set its color and
     * clickability afterwards.
     */
    private void add(String message) {
        tx_hint.setText(message);
        hint_apper();
    }

    /**
     * Fetches the category tree with the company id, and the user name when one is logged in, then
     * hands off to add_json_true, get_location and values_get to load the first course page.
     */
    public void getdata_true() {
        String make_header_url = ServerUrls.categoryListUrl;
        StringBuilder stringBuilder = new StringBuilder();
        // The user name is appended only when a user is logged in, so anonymous requests carry
        // just the company id.
        if (User_Info.getUser() != null)
            stringBuilder.append("&CompanyId=" + AppState.companyId + "&&UserName="
                    + User_Info.getUser());
        else
            stringBuilder.append("&CompanyId=" + AppState.companyId);
        String make_header_url2 = stringBuilder.toString();
        // The dialog is shown before the request and left open on success so that getdata, which
        // checks isShowing, reuses it instead of opening a second one.
        pd.show();
        pd.setContentView(R.layout.customprogressdialog2);
        new HttpRequestTask(make_header_url2,
                new HttpRequestTask.ResponseCallback() {

                    @Override
                    public void onSuccess(String result) {
                        // A null result or the literal text null closes the progress dialog and
                        // is handled like a failed request.
                        if (result == null || result.equalsIgnoreCase("null")) {
                            pd.dismiss();
                            hdl.sendEmptyMessage(0);
                        } else {
                            // Order matters here: the tree must have its "all" entries before
                            // get_location computes indexes into it, and values_get reads those
                            // indexes to build the filter.
                            add_json_true(result);
                            // Caches the prepared tree so that later openings of this screen skip
                            // the category request in onCreate.
                            AppState.nextListB = nba_zh_true;
                            get_location(ids);
                            values_get();
                        }
                    }

                    @Override
                    public void onFailure() {
                        pd.dismiss();
                        hdl.sendEmptyMessage(0);
                    }
                }).execute(make_header_url);
    }

    /**
     * Requests the first page of courses for the current filter (company, category names and page)
     * and reports the outcome to hdl as message 161 for data, 162 for an empty result, or 0 for
     * failure.
     */
    private void getdata() {
        HashMap<String, String> params = new HashMap<>();
        params.put("CompanyId", AppState.companyId + "");
        // Category names from values_get are merged after CompanyId, so the page set next is never
        // overwritten by them.
        params.putAll(hash);
        params.put("page", page + "");
        // When the level-1 choice is the synthetic "all" entry, the pay filter is left out of the
        // request.
        String categoryName1 = nba_zh_true.get(location_id[0]).getName();
        if (categoryName1.equalsIgnoreCase(getString(R.string.string_all))) {
        } else {
            params.put("Pay", is_pay);
        }
        // Avoids re-showing the dialog when getdata_true already opened it for the same load.
        if (!pd.isShowing()) {
            pd.show();
            pd.setContentView(R.layout.customprogressdialog2);
        }
        HttpUtls.getResult(this, ServerUrls.courseFilterUrl, params, new HttpUtls.ResultListener() {

            @Override
            public void onSuccess(String result) {
                pd.dismiss();
                // A non-empty result that is not an empty JSON array (with or without a space
                // inside) counts as data; anything else takes the empty branch below.
                if (result != null && !result.equals("[]") && !result.equals("[ ]") && result.length() > 0) {
                    hint_close();
                    if (list_url != null)
                        list_url = null;
                    // The parsed page replaces the previous list entirely; appending happens only
                    // in onFooterLoad.
                    list_url = JsonParser.parseKechengTj(result);
                    // Message 161 is handled on the handler's thread, where the adapter is rebuilt
                    // and page is set to 1.
                    hdl.sendEmptyMessage(161);
                } else if (result == null || result.equals("[]") || result.equals("[ ]") || result.length() == 0) {
                    // Clearing list_url here makes a later failure message show the clickable
                    // retry hint instead of a toast.
                    list_url = null;
                    hdl.sendEmptyMessage(162);

                }
            }

            @Override
            public void onFailure() {
                pd.dismiss();
                hdl.sendEmptyMessage(0);
            }
        });
    }

    private void hint_apper() {
        tx_hint.setVisibility(View.VISIBLE);
    }

    private void hint_close() {
        tx_hint.setVisibility(View.GONE);
    }

    /**
     * Parses the tree JSON into nba_zh_true and inserts an "all" node at the front of the top
     * level and of every level-2 and level-3 child list.
     */
    private void add_json_true(String result) {
        Gson gson = new Gson();
        nba_zh_true = gson.fromJson(result, new TypeToken<List<NextBean_A>>() {
        }.getType());
        // The top-level "all" node gets the fixed id 9999, an empty child list and a default photo
        // name, built as JSON so Gson fills it like a server node.
        StringBuffer sb = new StringBuffer();
        sb.append("{" + "\"Next\":" + "[]," + "\"Name\":" + "\""
                + getString(R.string.string_all) + "\"," + "\"Id\":"
                + "9999" + "," + "\"Photo\":" + "\"" + "def.png" + "\"" + "}");
        NextBean_A nba = gson.fromJson(sb.toString(), NextBean_A.class);
        // Once inserted at index 0, the loop below starts at 1, so the new "all" node does not
        // receive nested "all" children of its own.
        nba_zh_true.add(0, nba);
        // Each child "all" node gets the id 9999 plus its parent's id; for a parent with id 12
        // that is 10011, which keeps these ids apart from each other.
        for (int i = 1; i < nba_zh_true.size(); i++) {
            StringBuffer sb2 = new StringBuffer();
            sb2.append("{" + "\"Next\":" + "[]," + "\"Name\":" + "\""
                    + getString(R.string.string_all) + "\"," + "\"Id\":"
                    + (9999 + nba_zh_true.get(i).getId()) + "," + "\"Photo\":"
                    + "\"" + "def.png" + "\"" + "}");
            NextBean_A.NextBeanX nbn = gson.fromJson(sb2.toString(), NextBean_A.NextBeanX.class);
            // After this insert, index 0 of every child list is "all", and the inner loop again
            // starts at 1 so real children only get the nested entry.
            nba_zh_true.get(i).getNext().add(0, nbn);
            // Same pattern one level down: each real level-2 node gets a level-3 "all" entry with
            // id 9999 plus that node's id.
            for (int d = 1; d < nba_zh_true.get(i).getNext().size(); d++) {
                StringBuffer sb3 = new StringBuffer();
                sb3.append("{"
                        + "\"Next\":"
                        + "[],"
                        + "\"Name\":"
                        + "\""
                        + getString(R.string.string_all)
                        + "\","
                        + "\"Id\":"
                        + (9999 + nba_zh_true.get(i).getNext().get(d).getId())
                        + ","+ "\"Photo\":" + "\"" + "def.png" + "\"" + "}");
                NextBean_A.NextBeanX.NextBean nbnx = gson.fromJson(sb3.toString(),
                        NextBean_A.NextBeanX.NextBean.class);
                nba_zh_true.get(i).getNext().get(d).getNext().add(0, nbnx);
            }

        }
    }

    /**
     * Builds the "form" label and a horizontal row of two toggle buttons (free and charge) and
     * appends both to the popup container, so they become its first two children.
     */
    private void price_textview() {

        TextView tx = new TextView(this);
        free = new TextView(this);
        no_free = new TextView(this);
        tx.setText(getString(R.string.form));
        tx.setTextSize(ScreenMetrics.getHeightUnit45());
        tx.setTextColor(Color.BLACK);
        tx.setPadding((int) (ScreenMetrics.density * 15.0F),
                (int) (ScreenMetrics.density * 5.0F),
                (int) (ScreenMetrics.density * 5.0F),
                (int) (ScreenMetrics.density * 5.0F));
        LinearLayout li = new LinearLayout(this);
        li.setOrientation(LinearLayout.HORIZONTAL);
        li.setBackgroundColor(0xfff2f2f2);
        tx.setBackgroundColor(0xfff2f2f2);
        free.setText(getString(R.string.free));
        free.setTextSize(ScreenMetrics.getHeightUnit50());

        no_free.setText(getString(R.string.charge));
        no_free.setTextSize(ScreenMetrics.getHeightUnit50());
        // Both buttons start from the current is_pay, and is_pay_back is synced to it so that
        // merely opening the popup does not count as a pay filter change.
        if (is_pay.equals("free")) {
            is_pay_back = "free";
            selected_free();
        } else {
            is_pay_back = "buy";
            unselect_free();
        }
        // Tapping a button changes only is_pay and the colors; nothing is fetched until the popup
        // is dismissed and values_get compares against is_pay_back.
        free.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selected_free();
                is_pay = "free";

            }
        });
        no_free.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                unselect_free();
                is_pay = "buy";

            }
        });
        li.addView(free);
        li.addView(no_free);

        // Each button is about a quarter of the screen wide (screenWidth / 4.5); the second one's
        // left margin scales with the screen width rather than the density.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                (int) (ScreenMetrics.screenWidth / 4.5), LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins((int) (ScreenMetrics.density * 5.0F),
                (int) (ScreenMetrics.density * 5.0F), 0,
                (int) (ScreenMetrics.density * 5.0F));
        free.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                (int) (ScreenMetrics.screenWidth / 4.5), LayoutParams.WRAP_CONTENT);
        layoutParams2.setMargins((int) (ScreenMetrics.screenWidth / 35.0F),
                (int) (ScreenMetrics.density * 5.0F),
                (int) (ScreenMetrics.density * 5.0F),
                (int) (ScreenMetrics.density * 5.0F));
        no_free.setLayoutParams(layoutParams2);
        // The label and the button row occupy child indexes 0 and 1 of my_li1, which click_view
        // relies on when it trims grids from index what + 2.
        my_li1.addView(tx);
        my_li1.addView(li);
        no_free.setGravity(Gravity.CENTER);
        free.setGravity(Gravity.CENTER);
        no_free.setPadding((int) (ScreenMetrics.density * 5.0F),
                (int) (ScreenMetrics.density * 5.0F),
                (int) (ScreenMetrics.density * 5.0F),
                (int) (ScreenMetrics.density * 5.0F));
        free.setPadding((int) (ScreenMetrics.density * 5.0F),
                (int) (ScreenMetrics.density * 5.0F),
                (int) (ScreenMetrics.density * 5.0F),
                (int) (ScreenMetrics.density * 5.0F));
    }

    /**
     * Marks free as active with the accent color; the background drawables are applied crosswise,
     * so the active button takes the "unselect" drawable.
     */
    private void selected_free() {
        free.setTextColor(0xff33b7fe);
        no_free.setTextColor(Color.BLACK);
        free.setBackgroundResource(R.drawable.shuaixuan_listview_unselect);
        no_free.setBackgroundResource(R.drawable.shuaixuan_listview_selected);

    }

    private void unselect_free() {
        no_free.setTextColor(0xff33b7fe);
        free.setTextColor(Color.BLACK);
        no_free.setBackgroundResource(R.drawable.shuaixuan_listview_unselect);
        free.setBackgroundResource(R.drawable.shuaixuan_listview_selected);
    }

    /**
     * Main-thread handler for load results and grid selections. Codes: 0 failure, 1 grid pick, 16
     * no more pages, 161 first page loaded, 162 empty result; code 2 is ignored.
     */
    private Handler hdl = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    break;
                // A grid pick: the label in obj becomes the title, arg1 is the level (1 to 3) and
                // arg2 the position within that level, which click_view uses to update location_id
                // and the grids.
                case 1:
                    ids = AppState.selectedFilterId;
                    title.setText(msg.obj.toString());
                    click_view(ids, msg.arg1, msg.arg2);
                    break;
                // With nothing loaded, failure turns the hint into a clickable retry line and
                // empties the grid. With data already shown, only a toast appears and the grid
                // stays.
                case 0:
                    if (list_url == null) {
                        add(getString(R.string.network_fresh));
                        tx_hint.setTextColor(0xff33b7fe);
                        tx_hint.setClickable(true);
                    } else {
                        Toast.makeText(Theme_kechenglist_zh_true.this,
                                getString(R.string.new_fail),
                                Toast.LENGTH_SHORT)
                                .show();
                        break;
                    }
                    gv.setAdapter(null);
                    break;
                case 16:

                    Toast.makeText(Theme_kechenglist_zh_true.this,
                            getString(R.string.data_allload_suc),
                            Toast.LENGTH_SHORT).show();

                    break;
                // No courses match: a non-clickable explanatory hint replaces the grid contents,
                // and a toast repeats the notice.
                case 162:
                    add(getString(R.string.series_tem_course_other));
                    tx_hint.setTextColor(Color.BLACK);
                    tx_hint.setClickable(false);
                    Toast.makeText(Theme_kechenglist_zh_true.this,
                            getString(R.string.series_tem_course),
                            Toast.LENGTH_SHORT).show();
                    gv.setAdapter(null);
                    break;
                // First page loaded: the next footer load asks for page 1 because getdata
                // requested page 0.
                case 161:
                    page = 1;
                    mpd2 = new mybaseadpate_public(Theme_kechenglist_zh_true.this,
                            list_url, 0);
                    gv.setAdapter(mpd2);
                    // Tab 0 needs no re-sort; otherwise the active tab's order (tab 1 to order 2,
                    // tab 2 to order 3) is applied to the fresh page.
                    if (currIndex!= 0) {
                        order_data(currIndex + 1);
                    }
                    break;
            }

        }
    };

    /**
     * Registers the course-list function label and user state with AppState before the base class
     * resumes.
     */
    @Override
    protected void onResume() {
        AppState.addFunction("课程列表");
        AppState.onUserLogin();
        super.onResume();
    }

    /**
     * Returns true only when the company with the given id is in AppState.companyCodes and has a
     * non-empty unit; ids are compared as strings, ignoring case, and the first match ends the
     * search.
     */
    private boolean show_company_unit(String companyId) {
        boolean valued_comp_name = false;

        if (AppState.companyCodes != null
                && AppState.companyCodes.size() >= 1) {
            for (int i = 0; i < AppState.companyCodes.size(); i++) {
                // The id is turned into a string by concatenation, so a numeric company id is
                // compared against the string argument.
                if (("" + AppState.companyCodes.get(i).getCompanyId())
                        .equalsIgnoreCase(companyId)) {

                    // A matching company without a unit still ends the loop, and the method then
                    // returns false.
                    if (AppState.companyCodes.get(i).getUnit()!= null
                            && AppState.companyCodes.get(i).getUnit().length() >= 1) {
                        valued_comp_name = true;
                    }

                    break;
                }
            }
        }

        return valued_comp_name;
    }

    /**
     * Rebuilds hash and ondimiss_str from the selected path in location_id, then loads the first
     * page only if the path or the pay filter differs from the last request.
     */
    private void values_get() {
        if (hash != null && hash.size() != 0)
            hash.clear();

        // location_id[2] set means a full three-level path; -1 in a slot means that level is not
        // chosen, so the branches go from deepest to shallowest.
        if (location_id[2] != -1) {
            ondimiss_str = "&CategoryName1="
                    + nba_zh_true.get(location_id[0]).getName()
                    + "&CategoryName2="
                    + nba_zh_true.get(location_id[0]).getNext()
                    .get(location_id[1]).getName() + "&CategoryName3="
                    + nba_zh_true.get(location_id[0]).getNext()
                    .get(location_id[1]).getNext().get(location_id[2]).getName();
            hash.put("CategoryName1", nba_zh_true.get(location_id[0]).getName());
            hash.put("CategoryName2",
                    nba_zh_true.get(location_id[0]).getNext()
                            .get(location_id[1]).getName());
            String categoryName3 = nba_zh_true.get(location_id[0]).getNext()
                    .get(location_id[1]).getNext().get(location_id[2]).getName();
            // A level-3 "all" choice sends only the first two names, widening the search to every
            // course under the level-2 node.
            if (categoryName3.equalsIgnoreCase(getString(R.string.string_all))) {
            } else {
                hash.put("CategoryName3",
                        nba_zh_true.get(location_id[0]).getNext()
                                .get(location_id[1]).getNext().get(location_id[2])
                                .getName());
            }

        } else if (location_id[1] != -1) {
            // Level 1 is always sent, even when it is the "all" entry; getdata instead drops the
            // pay filter in that case.
            hash.put("CategoryName1", nba_zh_true.get(location_id[0]).getName());
            String categoryName2 =  nba_zh_true.get(
                    location_id[0]).getNext().get(location_id[1])
                    .getName();
            if (categoryName2.equalsIgnoreCase(getString(R.string.string_all))) {
            } else {
                hash.put("CategoryName2",
                        nba_zh_true.get(location_id[0]).getNext()
                                .get(location_id[1]).getName());
            }

            // ondimiss_str keeps the level-2 name even when it is "all", since it only serves as a
            // change key and is never sent.
            ondimiss_str = "&CategoryName1="
                    + nba_zh_true.get(location_id[0]).getName()
                    + "&CategoryName2="
                    + nba_zh_true.get(location_id[0]).getNext()
                    .get(location_id[1]).getName();
        } else {
            // Only a top-level node is chosen, so a single name goes into hash and the key.
            hash.put("CategoryName1", nba_zh_true.get(location_id[0]).getName());
            ondimiss_str = "&CategoryName1="
                    + nba_zh_true.get(location_id[0]).getName();
        }

        // ondimiss_str_back is null on the first call, so the first pass always fetches. Later,
        // re-dismissing the popup with the same path and pay choice leaves the list alone.
        if (ondimiss_str_back == null || !ondimiss_str_back.equals(ondimiss_str)||
                !is_pay.equals(is_pay_back)) {
            page = 0;
            getdata();
            ondimiss_str_back = ondimiss_str;
            is_pay_back = is_pay;
        }

    }

    /**
     * Opens the filter popup below the cursor image, dims the course area, and fills the popup
     * with the pay row (or two placeholders) and one grid per category level.
     */
    public void createpopuwindows_2() {

        View view = LayoutInflater.from(this).inflate (
                R.layout.theme_kechenglist_select, null);
        pw = new PopupWindow(view, (int) ScreenMetrics.screenWidth,
                LayoutParams.WRAP_CONTENT);

        pw.setFocusable(true);
        // A background drawable plus outside-touchable lets taps outside the popup dismiss it,
        // which triggers the refetch check in the dismiss listener.
        pw.setBackgroundDrawable(getResources().getDrawable(R.color.blue));
        pw.setOutsideTouchable(true);
        // Dims the list area behind the popup; the dismiss listener restores it to transparent.
        findViewById(R.id.theme_kechenglist_view).setBackgroundColor(
                0x4F000000);
        color_change(tx_sx);
        pw.showAsDropDown(image);
        sv = (ScrollView) view.findViewById(R.id.theme_kechenglist_select_sv);
        my_li1 = (LinearLayout) view
                .findViewById(R.id.theme_kechenglist_select_li1);
        // The popup view is newly inflated each time, so this clears any children before the grids
        // are rebuilt.
        if (my_li1.getChildCount() != 0)
            my_li1.removeAllViews();
        themeGridBuilder = new ThemeGridBuilder(this);

        // add_view indexes the tree by location_id, so a missing tree or a bad path fails here;
        // the popup then stays without grids and the user is asked to refresh.
        try {
            add_view(ids);
        } catch (NullPointerException e) {
            ToastUtils.showToast(this, getString(R.string.please_fresh_current_view));
            crashReporter.report(e, null, "Y");
        }
        // Asks hdls to scroll the popup to its bottom so the deepest grid is visible.
        hdls.sendEmptyMessage(1);
        // Dismissing the popup, by outside tap or by click_view, is the single point where filter
        // changes are applied.
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                tx_sx.setTextColor(Color.BLACK);
                findViewById(R.id.theme_kechenglist_view).setBackgroundColor(
                        Color.TRANSPARENT);

                // Skips the refetch when no tree has been loaded, because values_get indexes into
                // it.
                if (!(nba_zh_true == null || nba_zh_true.size() == 0)) {

                    values_get();
                }
            }
        });
    }

    /**
     * Handler whose message 1 scrolls the popup's scroll view to the bottom; the scroll is posted
     * so it runs after pending layout of newly added grids.
     */
    Handler hdls = new Handler() {
        public void handleMessage(android.os.Message msg) {

            super.handleMessage(msg);
            if (msg.what == 1) {
                post(new Runnable() {

                    @Override
                    public void run() {

                        sv.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });

            }
        }
    };

    /**
     * Indexes of the selected node at each level of nba_zh_true: [0] top level, [1] within its
     * children, [2] within theirs, with -1 meaning no choice at that level.
     */
    private int location_id[] = new int[3];

    /**
     * Finds id at the depth given by AppState.categoryBean's level and stores its path in
     * location_id; the first match wins. With no match or another level value, location_id keeps
     * its earlier contents.
     */
    private void get_location(int id)throws NullPointerException {

        // Example: level 2 with a matching child at tree[3].next[1] gives location_id {3, 1, -1}.
        switch (AppState.categoryBean.getLevel()) {
            case 1:
                // Level 1 clears the deeper slots, so later code treats the choice as top level
                // only.
                for (int d = 0; d < nba_zh_true.size(); d++) {
                    if (nba_zh_true.get(d).getId() == id) {
                        location_id[0] = d;
                        location_id[1] = -1;
                        location_id[2] = -1;
                        break;
                    }
                }
                break;
            case 2:
                boolean isfound_level2 = false;
                // A flag is needed because break leaves only the inner loop; without it the outer
                // loop would keep scanning after a match.
                for (int l = 0; l < nba_zh_true.size(); l++) {
                    for (int D = 0; D < nba_zh_true.get(l).getNext().size(); D++) {
                        if (nba_zh_true.get(l).getNext().get(D).getId() == id) {
                            location_id[0] = l;
                            location_id[1] = D;
                            location_id[2] = -1;
                            isfound_level2 = true;
                            break;
                        }
                    }
                    if (isfound_level2) {
                        break;
                    }
                }

                break;
            case 3:
                boolean isfound_level3 = false;
                // Level 3 scans every grandchild list; two flags carry the match out of the middle
                // and outer loops.
                for (int C = 0; C < nba_zh_true.size(); C++) {
                    for (int J = 0; J < nba_zh_true.get(C).getNext().size(); J++) {
                        for (int k = 0; k < nba_zh_true.get(C).getNext().get(J)
                                .getNext().size(); k++) {
                            if (nba_zh_true.get(C).getNext().get(J).getNext()
                                    .get(k).getId() == id) {
                                location_id[0] = C;
                                location_id[1] = J;
                                location_id[2] = k;
                                isfound_level3 = true;
                                break;
                            }
                        }
                        if (isfound_level3) {
                            break;
                        }
                    }
                    if (isfound_level3) {
                        break;
                    }
                }
                break;

        }
    }

    /**
     * Locates value, refreshes as_1 to as_3, adds the pay row or placeholders, then adds grids for
     * each selected level plus one unselected grid for the next level when it has entries.
     */
    private void add_view(int value)throws NullPointerException {
        System.currentTimeMillis();
        get_location(value);
        // as_1 to as_3 must be rebuilt after get_location, since they are copied from the nodes
        // location_id points to.
        list_value();

        // Two empty views stand in for the label and pay row when the company has a unit, so grids
        // start at child index 2 in both cases.
        if (show_company_unit(AppState.companyId)) {
            my_li1.addView(new View(this));
            my_li1.addView(new View(this));
        } else {
            price_textview();
        }

        // Each grid gets hdl so that picks come back as message 1 with its level number; the last
        // argument is the highlighted position, and -1 highlights none.
        if (location_id[2] != -1) {
            my_li1.addView(themeGridBuilder.createThemeView(
                    as_1, kechenglist_title[0], 1, hdl,
                    location_id[0]));
            my_li1.addView(themeGridBuilder.createThemeView(
                    as_2,
                    as_1.get(location_id[0]).getName(), 2, hdl,
                    location_id[1]));
            my_li1.addView(themeGridBuilder.createThemeView(
                    as_3,
                    as_2.get(location_id[1]).getName(), 3, hdl,
                    location_id[2]));
        } else if (location_id[1] != -1) {
            my_li1.addView(themeGridBuilder.createThemeView(
                    as_1, kechenglist_title[0], 1, hdl,
                    location_id[0]));
            my_li1.addView(themeGridBuilder.createThemeView(
                    as_2,
                    as_1.get(location_id[0]).getName(), 2, hdl,
                    location_id[1]));
            // A level-2 node without children gets no third grid, so the user can stop at level 2.
            if (as_3 != null && as_3.size() > 0) {
                my_li1.addView(themeGridBuilder.createThemeView(
                        as_3,
                        title.getText().toString(), 3, hdl, -1));
            }
        } else {
            my_li1.addView(themeGridBuilder.createThemeView(
                    as_1, kechenglist_title[0], 1, hdl,
                    location_id[0]));
            if (as_2 != null && as_2.size() > 0) {
                my_li1.addView(themeGridBuilder.createThemeView(
                        as_2,
                        title.getText().toString(), 2, hdl, -1));
            }

        }

    }

    /**
     * Handles a pick at level what and position location. It drops grids deeper than that level,
     * updates location_id, and either adds the next level's grid or dismisses the popup when there
     * is nothing below.
     */
    private void click_view(int id, int what, int location) {
        int d = my_li1.getChildCount();
        // Grids sit at child index level + 1, after the two header children. Example: a level-1
        // pick with children [label, row, g1, g2, g3] removes indexes 4 and 3, keeping g1. A
        // level-3 pick removes nothing.
        if (d >= what && what != 3)
            for (int C = my_li1.getChildCount() - 1; C >= what + 2; C--) {
                my_li1.removeViewAt(C);
            }
        // Each case resets the deeper slots of location_id to -1 before list_value, so the child
        // lists follow the new choice.
        switch (what) {
            // A new top-level pick replaces the entire lower path.
            case 1:
                location_id[0] = location;
                location_id[1] = -1;
                location_id[2] = -1;
                list_value(location);
                // A node without children ends the selection; dismissing triggers values_get
                // through the popup's dismiss listener.
                if (as_2 != null && as_2.size() > 0)
                    my_li1.addView(themeGridBuilder.createThemeView(
                            as_2,
                            title.getText().toString(), what + 1, hdl, -1));
                else {

                    // Dismiss fires the popup's dismiss listener, which calls values_get for the
                    // new path.
                    pw.dismiss();
                }
                break;
            // A level-2 pick keeps the level-1 choice and clears only level 3.
            case 2:

                location_id[1] = location;
                location_id[2] = -1;
                list_value(location);
                if (as_3 != null && as_3.size() > 0)
                    my_li1.addView(themeGridBuilder.createThemeView(
                            as_3,
                            title.getText().toString(), what + 1, hdl, -1));
                else {

                    pw.dismiss();
                }
                break;
            // Level 3 is the deepest, so the pick is final and the popup closes.
            case 3:
                location_id[2] = location;
                pw.dismiss();
                break;
            default:
                break;
        }

        // Scrolls the popup to the bottom again so the newly added grid is visible.
        hdls.sendEmptyMessage(1);

    }

    /**
     * Rebuilds as_2 and as_3 from the current location_id; callers must set location_id before
     * calling, and each list is left empty when its parent slot is -1.
     */
    public void list_value(int location) {
        as_2.clear();
        as_3.clear();
        if (location_id[0] != -1) {
            for (int i = 0; i < nba_zh_true.get(location_id[0]).getNext()
                    .size(); i++) {
                nb = new NextBean_B();
                nb.setId(nba_zh_true.get(location_id[0]).getNext().get(i)
                        .getId());

                nb.setName(nba_zh_true.get(location_id[0]).getNext().get(i)
                        .getName());
                nb.setPhoto(nba_zh_true.get(location_id[0]).getNext().get(i)
                        .getPhoto());
                as_2.add(nb);
            }
        }
        // location_id[1] set requires location_id[0] to be valid too, since the lookup goes
        // through both.
        if (location_id[1] != -1) {

            for (int i = 0; i < nba_zh_true.get(location_id[0]).getNext()
                    .get(location_id[1]).getNext()
                    .size(); i++) {
                nb = new NextBean_B();
                nb.setId(nba_zh_true.get(location_id[0]).getNext()
                        .get(location_id[1]).getNext().get(i).getId());

                nb.setName(nba_zh_true.get(location_id[0]).getNext()
                        .get(location_id[1]).getNext().get(i).getName());
                nb.setPhoto(nba_zh_true.get(location_id[0]).getNext()
                        .get(location_id[1]).getNext().get(i).getPhoto());

                as_3.add(nb);

            }

        }
    }

    /**
     * Rebuilds all three grid lists from nba_zh_true and location_id; as_1 always gets every
     * top-level node.
     */
    public void list_value() {
        as_1.clear();
        as_2.clear();
        as_3.clear();

        for (int i = 0; i < nba_zh_true.size(); i++) {
            nb = new NextBean_B();
            nb.setId(nba_zh_true.get(i).getId());
            nb.setName(nba_zh_true.get(i).getName());
            nb.setPhoto(nba_zh_true.get(i).getPhoto());
            as_1.add(nb);
        }
        // Children of the top-level choice are listed when a level-2 choice exists or when that
        // node has any children, so an unselected next-level grid can be offered.
        if (location_id[1] != -1
                || (location_id[0] != -1 && nba_zh_true.get(location_id[0])
                .getNext().size() > 0)) {
            for (int d = 0; d < nba_zh_true.get(location_id[0]).getNext()
                    .size(); d++) {
                nb = new NextBean_B();
                nb.setId(nba_zh_true.get(location_id[0]).getNext().get(d)
                        .getId());

                nb.setName(nba_zh_true.get(location_id[0]).getNext().get(d)
                        .getName());
                nb.setPhoto(nba_zh_true.get(location_id[0]).getNext().get(d)
                        .getPhoto());
                as_2.add(nb);
            }
        }
        // Same rule one level down: grandchildren are listed for a level-3 choice or for a level-2
        // choice whose node has children.
        if (location_id[2] != -1
                || (location_id[1] != -1 && nba_zh_true.get(location_id[0])
                .getNext().get(location_id[1]).getNext().size() > 0))
            for (int b = 0; b < nba_zh_true.get(location_id[0]).getNext()
                    .get(location_id[1]).getNext().size(); b++) {
                nb = new NextBean_B();
                nb.setId(nba_zh_true.get(location_id[0]).getNext()
                        .get(location_id[1]).getNext().get(b).getId());

                nb.setName(nba_zh_true.get(location_id[0]).getNext()
                        .get(location_id[1]).getNext().get(b).getName());
                nb.setPhoto(nba_zh_true.get(location_id[0]).getNext()
                        .get(location_id[1]).getNext().get(b).getPhoto());
                as_3.add(nb);
            }
    }

    /**
     * Colors tx with the accent color; it also sets the filter tab's height to one fortieth of the
     * screen height on every call, whichever view is passed.
     */
    private void color_change(TextView tx) {
        tx_sx.getLayoutParams().height = (int) ScreenMetrics.screenHeight / 40;
        tx.setTextColor(0xff33b7fe);
    }

    /**
     * Resets only the three sort tabs; the filter tab color is handled by color_change and the
     * popup dismiss listener.
     */
    private void color_return() {
        tx_zh.setTextColor(Color.BLACK);
        tx_rq.setTextColor(Color.BLACK);
        tx_pf.setTextColor(Color.BLACK);
    }

    /**
     * Sizes the tab cursor and sets its start position. Example with both widths at 1000 px: bmpW
     * is 240, offset is ((1000 - 280) / 3 - 240) / 2 = 0, so each tab move spans 240 px.
     */
    public void InitImage() {
        image = (ImageView) findViewById(R.id.cursor);
        // bmpW comes from ScreenMetrics while screenW comes from the display metrics; offset below
        // combines both.
        bmpW = (int) ((ScreenMetrics.screenWidth / 100) * 24);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                (23 * screenW / 100), LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);
        image.setLayoutParams(layoutParams);
        // The 28 percent taken off the width is left out of the three-tab span before splitting it
        // evenly.
        offset = ((screenW - (screenW * 28 / 100)) / 3 - bmpW) / 2;

        Matrix matrix = new Matrix();
        // Shifts the image content right by screenW / 5.5, about 181 px on a 1000 px screen.
        matrix.postTranslate((int) (screenW / 5.5), 0);
        image.setImageMatrix(matrix);
    }

    /**
     * Slides the cursor from the current tab slot to slot d and records d as currIndex, which hdl
     * uses to re-sort fresh pages.
     */
    public void moveCursor(final int d) {
        Animation animation = new TranslateAnimation(
                currIndex * (bmpW + offset * 2), d * (bmpW + offset * 2), 0, 0);
        // currIndex must be updated only after the animation's start point has been read from it.
        currIndex = d;
        // Fill-after keeps the cursor at its end position; without it the view would snap back
        // when the animation ends.
        animation.setFillAfter(true);
        animation.setDuration(200);
        image.startAnimation(animation);
    }

    /**
     * Routes the tab and back clicks to onClick; the hint and grid have their own listeners set in
     * onCreate.
     */
    private void setlistern() {
        tx_zh.setOnClickListener(this);
        tx_rq.setOnClickListener(this);
        tx_pf.setOnClickListener(this);
        tx_sx.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    /**
     * Binds views, sizes the text, chooses the rating-tab label, and starts loading from the
     * cached tree or the network. Any exception in that setup is reported and closes the screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        crashReporter = new CrashReporter(this);
        // Views must be bound before the hint listener and sizing below, which dereference them.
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
        tx_hint.setTextColor(Color.BLACK);
        tx_hint.setPadding((int) (ScreenMetrics.screenHeight / 40),
                (int) (ScreenMetrics.screenHeight / 40), 0, 0);
        // Overwrites the shared static title with the localized classification label.
        kechenglist_title[0] = getString(R.string.kc_classify);
        // The retry hint reloads courses when a tree exists, otherwise the whole tree first.
        tx_hint.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (nba_zh_true != null && nba_zh_true.size() > 0) {
                    getdata();
                } else {
                    getdata_true();
                }
            }
        });

        title.setTextSize(ScreenMetrics.getHeightUnit40());
        tx_zh.setTextSize(ScreenMetrics.getHeightUnit45());
        tx_rq.setTextSize(ScreenMetrics.getHeightUnit45());
        tx_pf.setTextSize(ScreenMetrics.getHeightUnit45());
        tx_sx.setTextSize(ScreenMetrics.getHeightUnit45());
        // A missing category bean or user data throws inside this block; the catches report it and
        // finish the activity instead of showing a half-built screen.
        try {
            String compays[] = UserInfoUtil.getCompanyIds(this).split(",");
            boolean is_hc = false;
            // The rating tab switches to the R.string.xf label only for a logged-in user whose
            // company id list contains "2"; order_data(3) checks this label to choose between star
            // and credit sorting.
            for (int l = 0; l < compays.length; l++) {
                if (compays[l].equalsIgnoreCase("2")) {
                    is_hc = true;
                    break;
                }
            }

            // Without a logged-in user the tab keeps its layout text even when the company
            // matches.
            if (User_Info.getUser() != null && is_hc)
                tx_pf.setText(getString(R.string.xf));

            title.setText(AppState.categoryBean.getName());
            gv.setOnItemClickListener(this);
            mAbPullToRefreshView = (AbPullToRefreshView3) this
                    .findViewById(R.id.theme_kechenglist_mPullRefreshView);
            mAbPullToRefreshView.setOnFooterLoadListener(this);
            mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
                    this.getResources().getDrawable(
                            R.drawable.progress_circular));

            // The starting category comes from the bean set before this activity opened;
            // get_location searches the tree for it.
            ids = AppState.categoryBean.getCategoryId();

            color_change(tx_zh);
            InitImage();
            setlistern();
            // A cached non-empty tree already has its "all" entries, so it is located directly
            // without a network call.
            nba_zh_true = AppState.nextListB;
            if (nba_zh_true == null || nba_zh_true.size() == 0) {
                getdata_true();
            } else {
                get_location(ids);

                values_get();


            }
        }catch(NullPointerException e){
            ToastUtils.showToast(this,getString(R.string.please_fresh_current_view));
            crashReporter.report(e, null, "Y");
            finish();
        }catch (Exception e){
            ToastUtils.showToast(this,getString(R.string.please_fresh_current_view));
            crashReporter.report(e, null, "Y");
            finish();
        }
    }

    /**
     * Logs the return event before the normal back handling closes the screen.
     */
    @Override
    public void onBackPressed() {
        collect_rerurn();
        super.onBackPressed();
    }

    /**
     * Dispatches the back button, the three sort tabs and the filter tab. Each sort tab resets
     * colors, highlights itself, re-sorts the loaded list and moves the cursor to its slot.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.theme_kechenglist_back:
                collect_rerurn();

                this.finish();
                break;
            // The rating tab uses order 3 and cursor slot 2; the popularity tab uses order 2 and
            // slot 1; the default tab uses order 1 and slot 0.
            case R.id.theme_kechenglist_pf:
                color_return();
                color_change(tx_pf);
                order_data(3);
                moveCursor(2);
                break;
            case R.id.theme_kechenglist_rq:
                color_return();
                color_change(tx_rq);
                order_data(2);
                moveCursor(1);
                break;
            // Opening the filter marks later course taps as reselections for analytics.
            case R.id.theme_kechenglist_sx:
                is_sx = true;
                createpopuwindows_2();
                break;
            case R.id.theme_kechenglist_zh:
                color_return();
                color_change(tx_zh);
                order_data(1);
                moveCursor(0);
                break;

            default:
                break;
        }
    }

    /**
     * Appends the next page of courses to the grid when the footer is pulled; the footer spinner
     * is stopped on every path.
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView3 view) {
        // page is 0 until a first page has loaded, and no more pages are requested before that.
        if (page != 0) {
            HashMap<String, String> params2 = new HashMap<>();
            params2.put("CompanyId", AppState.companyId);
            params2.putAll(hash);
            params2.put("page", page + "");
            String categoryName1 = nba_zh_true.get(
                    location_id[0]).getName();
            // Same pay rule as getdata: the "all" top-level choice omits Pay.
            if (categoryName1.equalsIgnoreCase(getString(R.string.string_all))) {
            } else {
                params2.put("Pay", is_pay);
            }

            HttpUtls.getResult(this, ServerUrls.courseFilterUrl, params2, new HttpUtls.ResultListener() {

                @Override
                public void onSuccess(String result) {
                    // Only the exact "[]" text signals the end here; getdata also treats "[ ]" and
                    // an empty string as empty.
                    if (result != null && !result.equals("[]")) {
                        hint_close();
                        // page advances only after a successful non-empty page, so a failed
                        // request retries the same page on the next pull.
                        page++;
                        // When earlier loading left no list, this page starts a new adapter;
                        // otherwise it is appended in place and the adapter notified.
                        if (list_url == null) {
                            list_url = JsonParser.parseKechengTj(result);
                            mpd2 = new mybaseadpate_public(Theme_kechenglist_zh_true.this,
                                    list_url, 0);
                            gv.setAdapter(mpd2);
                        } else {
                            list_url.addAll(JsonParser.parseKechengTj(result));
                            mpd2.notifyDataSetChanged();
                        }
                    } else {
                        // No more data: shows the "all loaded" toast and leaves the list and page
                        // unchanged.
                        hdl.sendEmptyMessage(16);
                    }
                    // The footer must be told to finish on every outcome, otherwise its loading
                    // state stays visible.
                    mAbPullToRefreshView.onFooterLoadFinish();
                }

                @Override
                public void onFailure() {
                    hdl.sendEmptyMessage(0);
                    mAbPullToRefreshView.onFooterLoadFinish();
                }
            });
        } else {
            mAbPullToRefreshView.onFooterLoadFinish();
        }
    }

    /**
     * Publishes the current list and the tapped course to AppState, logs an analytics event with
     * the course id and category names, and opens the playback screen.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position indexes list_url directly, so the adapter must have been built from this same
        // list, as every setAdapter call here does.
        AppState.setCourseList(list_url);
        AppState.selectedCourse = list_url.get(position);

        String[] str = null;
        // After the filter popup has been used the event is tagged ReSelected, otherwise Selected.
        if (is_sx) {
            AppState.addFunction("筛选");

            str = new String[]{"Browse", "ReSelected"};

        }
        if (str == null) {
            str = new String[]{"Browse", "Selected"};

        }
        AppState.addFunction("课程列表");
        AppState.addFunction("视频播放");
        HashMap<String, String> keyValue = new HashMap<>();
        keyValue.put("CourseID", AppState.selectedCourse.getCourseId() + "");
        // hash holds 1 to 3 names, filled from level 1 downward, so its size says how many levels
        // to copy. An empty hash adds no names.
        switch (hash.size()) {
            case 1:
                keyValue.put("CategoryName1", hash.get("CategoryName1"));
                break;
            case 2:
                keyValue.put("CategoryName1", hash.get("CategoryName1"));
                keyValue.put("CategoryName2", hash.get("CategoryName2"));
                break;
            case 3:
                keyValue.put("CategoryName1", hash.get("CategoryName1"));
                keyValue.put("CategoryName2", hash.get("CategoryName2"));
                keyValue.put("CategoryName3", hash.get("CategoryName3"));
                break;
        }
        // The event array and key map go to BigDataUploader together; the map always includes
        // CourseID.
        BigDataUploader.logBigData(str, keyValue);
        Intent intent = new Intent(this, Kecheng_playcontent.class);
        startActivity(intent);
    }

    /**
     * Logs the return event with the selected category names under the CategeryName keys as
     * spelled here, plus Result Y.
     */
    public void collect_rerurn() {
        String[] str = {"Browse", "Return2"};
        HashMap<String, String> keyValue = new HashMap<>();
        // Same size-based copy as in onItemClick: size n copies CategoryName1 through CategoryName
        // n.
        switch (hash.size()) {

            case 1:
                keyValue.put("CategeryName1", hash.get("CategoryName1"));
                break;
            case 2:
                keyValue.put("CategeryName1", hash.get("CategoryName1"));
                keyValue.put("CategeryName2", hash.get("CategoryName2"));
                break;
            case 3:
                keyValue.put("CategeryName1", hash.get("CategoryName1"));
                keyValue.put("CategeryName2", hash.get("CategoryName2"));
                keyValue.put("CategeryName3", hash.get("CategoryName3"));
                break;
        }
        // Result is added after the names, so it is present even when no category names were set.
        keyValue.put("Result", "Y");
        BigDataUploader.logBigData(str, keyValue);
    }

    /**
     * Tells AppState the screen is paused before the base class handles pause.
     */
    @Override
    protected void onPause() {
        AppState.onAppPaused();
        super.onPause();
    }

    /**
     * Resets the located category id and removes the three function labels this screen may have
     * registered.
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
     * Converts text in yyyy-MM-dd HH:mm:ss form to whole seconds since the epoch; null, blank or
     * unparseable text yields 0.
     */
    public static long getSecondsFromDate(String dateStr) {
        // Blank input returns early, so the parser never sees an empty string.
        if (dateStr == null || dateStr.trim().equals(""))
            return 0;
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date;
        long dateTime = 0;
        try {
            date = s.parse(dateStr);

            // Milliseconds divided by 1000 drops the fraction of a second.
            dateTime = (date.getTime()) / 1000;
        } catch (ParseException e) {
            // A parse failure is only printed, and dateTime stays 0, so such courses sort as the
            // oldest under order 1.
            e.printStackTrace();
        }
        return dateTime;
    }


    /**
     * Sorts list_url in descending order by publish date (1), study count (2) or rating/credit
     * (3), then binds a new adapter; lists with fewer than two items and unknown orders leave the
     * order unchanged.
     */
    public void order_data(int order) {

        List<Kecheng_tj> return_list = new ArrayList<Kecheng_tj>();
        int count = 0;
        // Returns early for null, empty or single-item lists, which have nothing to reorder and
        // keep their adapter.
        if (list_url != null && list_url.size() > 1) {
            count = list_url.size();
            // Sorts an index array instead of the beans; the beans are copied out in the final
            // index order afterwards.
            int indexes[] = new int[count];
            for (int i = 0; i < indexes.length; i++) {
                indexes[i] = i;
            }
            // Each pass swaps any later index whose value beats position i, so position i ends
            // with the largest remaining value. Example: values 2, 5, 3 end as 5, 3, 2.
            for (int i = 0; i < indexes.length; i++) {
                for (int d = i + 1; d < indexes.length; d++) {
                    switch (order) {
                        // Newest first: publish times are compared as seconds from
                        // getSecondsFromDate, and dates that cannot be parsed count as 0.
                        case 1:

                            if (getSecondsFromDate(list_url.get(indexes[d])
                                    .getPublishDate()) > getSecondsFromDate(
                                    list_url.get(indexes[i]).getPublishDate())) {
                                int ex = indexes[i];
                                indexes[i] = indexes[d];
                                indexes[d] = ex;
                            }

                            break;
                        // Most studied first, by getStudy.
                        case 2:
                            if (list_url.get(indexes[d]).getStudy() > list_url.get(
                                    indexes[i]).getStudy()) {
                                int ex = indexes[i];
                                indexes[i] = indexes[d];
                                indexes[d] = ex;
                            }
                            break;
                        // The rating tab label decides the measure: with the R.string.pf label it
                        // sorts by rating, otherwise by credit value.
                        case 3:

                            // The tab text is compared case-insensitively with the pf string
                            // resource.
                            if (tx_pf.getText().toString()
                                    .equalsIgnoreCase(getString(R.string.pf))) {
                                // Rating is getStars / (getStar + 1); the + 1 keeps a zero count
                                // from dividing by zero. Example: 9 and 2 give 9 / 3 = 3.
                                if ((list_url.get(indexes[d]).getStars()
                                        / (list_url.get(indexes[d]).getStar() + 1)) > (list_url
                                        .get(indexes[i]).getStars() / (list_url.get(indexes[i])
                                        .getStar() + 1))) {
                                    int ex = indexes[i];
                                    indexes[i] = indexes[d];
                                    indexes[d] = ex;
                                }
                            } else {
                                // Credit sort: a course whose getExam is 0 counts as 0 credit, so
                                // it sorts after courses with positive credit values.
                                Double credit1 = new Double(0);
                                Double credit2 = new Double(0);
                                // Only courses with a nonzero exam value contribute their credit
                                // value to the comparison.
                                if (list_url.get(indexes[d]).getExam() != 0) {
                                    credit1 = new Double(list_url.get(indexes[d])
                                            .getCreditValue());
                                }
                                if (list_url.get(indexes[i]).getExam() != 0) {
                                    credit2 = new Double(list_url.get(indexes[i])
                                            .getCreditValue());
                                }
                                if (credit1.compareTo(credit2) > 0) {
                                    int ex = indexes[i];
                                    indexes[i] = indexes[d];
                                    indexes[d] = ex;
                                }

                            }

                            break;
                        default:
                            break;
                    }
                }
            }
            // Collects the beans in sorted index order into the new list.
            for (int d = 0; d < indexes.length; d++) {
                return_list.add(list_url.get(indexes[d]));
            }
            list_url.clear();
            for (int d = 0; d < indexes.length; d++) {
                list_url.add(return_list.get(d));
            }

            list_url = return_list;
            // A new adapter is bound to the sorted list, so grid positions and onItemClick indexes
            // match the new order.
            mpd2 = new mybaseadpate_public(Theme_kechenglist_zh_true.this,
                    list_url, 0);
            gv.setAdapter(mpd2);
        }

    }


}
