/*
 * Shows the courses of one category node in a grid, with three sort tabs, a popup filter over up
 * to five category levels plus a free/paid toggle, and pull-up paging. At start the node comes
 * from AppState.categoryBean and the category tree is loaded if AppState holds none. get_location
 * finds the node's index path, values_get turns that path into GenreName parameters, and getdata
 * fetches page 0. Network callbacks post codes to the hdl handler, which sets the adapter and
 * shows hints or toasts. The path array location_id, the per-level lists as_1 to as_5 and the
 * parameter map hash are state shared by the popup, paging and analytics.
 */
package com.example.foxconniqdemo.Second_class;

import Listview.AbPullToRefreshView3;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.app.state.AppState;
import com.app.state.BigDataUploader;
import com.app.state.ScreenMetrics;
import com.app.config.ServerUrls;
import com.bean.Kecheng_tj;
import com.bean.NextBean_B;
import com.bean.NextBean_D;
import com.bean.User_Info;
import com.domain.CourseCategoryBean;
import com.domain.SerchRelativeBean;
import com.example.foxconniqdemo.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.net.HttpRequestTask;
import com.norbevik.JsonParser;
import com.telnolio.glycuresis.Kecheng_playcontent;
import com.utils.HttpUtls;
import com.utils.UserInfoUtil;
import com.view.ProjectGridBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 *
 * 课程列表
 */
public class Theme_kechenglist_project_ad extends BaseActivity implements AbPullToRefreshView3.OnFooterLoadListener, View.OnClickListener, AdapterView.OnItemClickListener{
    private TextView tx_zh,tx_rq,tx_pf,tx_sx,title,free,no_free,tx_hint;
    private SimpleDraweeView  back;
    private GridView gv;
    private ImageView image;
    /**
     * currIndex is the active sort tab, 0 to 2, and also the cursor position. bmpW and offset are
     * the cursor width and margin set by InitImage, and moveCursor uses them for its step size.
     */
    private int currIndex = 0,bmpW,offset;
    /**
     * Static, so shared by every instance of this activity. add_view copies the located path into
     * it and uses it to pick each grid's heading from the parent level's list.
     */
    private  static int localist[]={0 ,0, 0, 0,0};//标立所筛选的位置
    private mybaseadpate_public mpd2;
    private ProgressDialog pd;
    private AbPullToRefreshView3 mAbPullToRefreshView = null;
    private List<Kecheng_tj> list_url = null;
    /**
     * Next page number for paging. It is 0 until a first page has arrived, after which hdl sets it
     * to 1 and each non-empty footer load adds one. onFooterLoad does nothing while it is 0.
     */
    private int page=0;
    private List<NextBean_D> nba_zh;
    private NextBean_B nb;
    private PopupWindow pw;
    private LinearLayout my_li1;
    private ScrollView sv;
    private ProjectGridBuilder gtp;
    /**
     * Pay value sent with course requests. The toggle changes it at once, but it only takes effect
     * when the popup closes and values_get sees it differ from is_pay_back.
     */
    private String is_pay="free";
    /**
     * Index path of the chosen category: slot k holds the child index at level k+1, and -1 marks
     * levels below the chosen depth. All slots start at zero.
     */
    private int location_id[]=new int[5];
    /**
     * Flattened copies of the child lists along location_id. as_1 holds the top level and as_k the
     * children of the node chosen at level k-1; they feed the popup grids.
     */
    private ArrayList<NextBean_B> as_1=new ArrayList<>(),as_2=new ArrayList<>(),as_3=new ArrayList<>(),as_4=new ArrayList<>(),as_5=new ArrayList<>();
    /**
     * Id of the category node to locate in the tree. It is set from AppState.categoryBean at
     * creation and from AppState.selectedFilterId after each grid click.
     */
    private int ids=0;
    /**
     * GenreName1 up to GenreName5 for the current path, merged into every course request and
     * copied into analytics events.
     */
    private HashMap<String,String> hash=new HashMap<>();
    /**
     * ondimiss_str is the current path as a query fragment. The _back fields hold the fragment and
     * pay value of the last request, so values_get refetches only when one of them changed.
     */
    private String ondimiss_str=null,ondimiss_str_back=null,is_pay_back="free";
    /**
     * Set once the filter popup has been opened, which switches the analytics event in
     * onItemClick.
     */
    private boolean is_sx=false;
    /**
     * Main-thread handler for results. Code 0 is a failed request, 1 a grid click in the popup,
     * 161 a non-empty first page, 162 an empty one, and 16 a footer load that returned nothing
     * more.
     */
    private Handler hdl=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://如果失败了
                    // With no list shown, the hint becomes a blue clickable retry line; its click
                    // listener from onCreate reloads the tree or the courses. With a list already
                    // shown, only a toast appears and the loaded courses stay.
                    if (list_url == null) {
                        add(getString(R.string.network_fresh));
                        tx_hint.setTextColor(0xff33b7fe);
                        tx_hint.setClickable(true);
                        gv.setAdapter(null);
                    }else{
                        Toast.makeText(Theme_kechenglist_project_ad.this,getString(R.string.new_fail),Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1:
                    // click_view reads msg.arg1 as the level of the clicked grid and msg.arg2 as
                    // the index within that level's list. The new title also becomes the heading
                    // of the next grid.
                    ids=AppState.selectedFilterId;
                    title.setText(msg.obj.toString());
                    //获取到ProjectId后再来布局。。属性并将int参赛传入
                    click_view(ids,msg.arg1,msg.arg2);
                    break;
                case 2:
                    break;
                case 161:
                    // Marks that page 0 is loaded, so the next footer load asks for page 1.
                    page=1;
                    mpd2 = new mybaseadpate_public(Theme_kechenglist_project_ad.this, list_url, 0);
                    gv.setAdapter(mpd2);
                    // Tab 0 keeps the order the server sent. Tabs 1 and 2 map to sort keys 2 and
                    // 3, so a fresh list is re-sorted to match the highlighted tab.
                    if (currIndex!=0){//如果是在指定位置
                        order_data(currIndex + 1);

                    }
                    break;
                case 162://如果返回列表为空
                    // Empty result: the hint becomes a black, non-clickable notice and the grid is
                    // cleared. getdata has already set list_url to null.
                    add(getString(R.string.series_tem_course_other));
                    tx_hint.setTextColor(0xff000000);
                    tx_hint.setClickable(false);
                    Toast.makeText(Theme_kechenglist_project_ad.this,getString(R.string.series_tem_course),Toast.LENGTH_SHORT).show();
                    gv.setAdapter(null);

                    break;
                case 16:
                    Toast.makeText(Theme_kechenglist_project_ad.this,getString(R.string.data_allload_suc),Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * Sets the hint text and makes it visible; callers set its colour and clickability afterwards.
     */
    private void add(String text){
        tx_hint.setText(text);
        hint_apper();
    }
    /**
     * Scrolls the popup's ScrollView to its bottom so the grid just added is in view. The scroll
     * is posted again so it runs on a later pass of the main loop, after the views added by
     * click_view or add_view.
     */
    Handler hdls=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    this.post(new Runnable() {
                        @Override
                        public void run() {
                            sv.fullScroll(ScrollView.FOCUS_DOWN);// 改变滚动条的位置
                        }
                    });
                    break;
            }
        }
    };
    /**
     * Finds the node with id ids in nba_zh, searching only at the depth given by
     * AppState.categoryBean's level, and writes its index path into location_id with -1 for deeper
     * slots. For example, at level 2 a match at nba_zh[3].next[1] gives {3, 1, -1, -1, -1}. With
     * no match location_id keeps what it held, and a level outside 1 to 5 changes nothing.
     */
    private void get_location(int ids) {
        //获取位置
        boolean is_update=false;
        // Each case nests one loop per level and uses is_update to break out of the enclosing
        // loops once the first match is written.
        switch (AppState.categoryBean.getLevel()) {
            case 1:
                for (int i = 0; i < nba_zh.size(); i++) {
                    if (nba_zh.get(i).getId() == ids) {
                        location_id[0] = i;
                        location_id[1] = -1;
                        location_id[2] = -1;
                        location_id[3] = -1;
                        location_id[4] = -1;
                        is_update=true;
                        break;
                    }
                }
                break;
            case 2:
                for (int i = 0; i < nba_zh.size(); i++) {
                    for (int y = 0; y < nba_zh.get(i).getNext().size(); y++) {
                        if (nba_zh.get(i).getNext().get(y).getId() == ids) {
                            location_id[0] = i;
                            location_id[1] = y;
                            location_id[2] = -1;
                            location_id[3] = -1;
                            location_id[4] = -1;
                            is_update=true;
                            break;
                        }

                    }if (is_update){
                        break;
                    }
                }
                break;
            case 3:
                for (int i = 0; i < nba_zh.size(); i++) {
                    for (int y = 0; y < nba_zh.get(i).getNext().size(); y++) {
                        for (int x = 0; x < nba_zh.get(i).getNext().get(y).getNext().size(); x++) {
                            if (nba_zh.get(i).getNext().get(y).getNext().get(x).getId() == ids) {
                                location_id[0] = i;
                                location_id[1] = y;
                                location_id[2] = x;
                                location_id[3] = -1;
                                location_id[4] = -1;
                                is_update=true;
                                break;
                            }
                        }
                        if (is_update){
                            break;
                        }
                    }
                    if (is_update){
                        break;
                    }
                }
                break;

            case 4:
                for (int i = 0; i < nba_zh.size(); i++) {
                    for (int y = 0; y < nba_zh.get(i).getNext().size(); y++) {
                        for (int x = 0; x < nba_zh.get(i).getNext().get(y).getNext().size(); x++) {
                            for (int z = 0; z < nba_zh.get(i).getNext().get(y).getNext().get(x).getNext().size(); z++) {
                                if (nba_zh.get(i).getNext().get(y).getNext().get(x).getNext().get(z).getId() == ids) {
                                    location_id[0] = i;
                                    location_id[1] = y;
                                    location_id[2] = x;
                                    location_id[3] = z;
                                    location_id[4] = -1;
                                    is_update=true;
                                    break;
                                }
                            }
                            if (is_update){
                                break;
                            }
                        }
                        if (is_update){
                            break;
                        }
                    }
                    if (is_update){
                        break;
                    }
                }
                break;
            case 5:
                for (int i = 0; i < nba_zh.size(); i++) {
                    for (int y = 0; y < nba_zh.get(i).getNext().size(); y++) {
                        for (int x = 0; x < nba_zh.get(i).getNext().get(y).getNext().size(); x++) {
                            for (int z= 0; z < nba_zh.get(i).getNext().get(y).getNext().get(x).getNext().size(); z++) {
                                for (int j = 0; j < nba_zh.get(i).getNext().get(y).getNext().get(x).getNext().get(z).getNext().size(); j++) {
                                    if (nba_zh.get(i).getNext().get(y).getNext().get(x).getNext().get(z).getNext().get(j).getId() == ids) {
                                        location_id[0] = i;
                                        location_id[1] = y;
                                        location_id[2] = x;
                                        location_id[3] = z;
                                        location_id[4] = j;
                                        is_update=true;
                                        break;
                                    }
                                }
                            }
                            if (is_update){
                                break;
                            }
                        }
                        if (is_update){
                            break;
                        }
                    }
                    if (is_update){
                        break;
                    }
                }
                break;
        }
    }
    /**
     * Rebuilds the popup body for node id. It locates the path, refills the level lists and adds
     * two header children. It then adds one grid per level, from 2 down to the chosen depth, each
     * marking its chosen index, plus an unmarked grid of the chosen node's children if there are
     * any. The header children always take positions 0 and 1, so the grid for level k sits at
     * child index k, which click_view relies on when it trims. createpopuwindows_2 catches any
     * NullPointerException.
     */
    private void add_view(int id) throws NullPointerException{
        //获取到位置后按层级加载
        get_location(id);

    // Must follow get_location, because list_value reads location_id to pick which child lists to
    // copy.
    list_value();
        // The grid headings below use localist, the copied path, to take each parent's name from
        // the list one level up.
        System.arraycopy(location_id, 0, localist, 0, localist.length);
        // Either branch adds exactly two children. The blank views stand in for the pay label and
        // toggle row when the company has a unit configured or nobody is logged in.
        if (show_company_unit(AppState.companyId)||User_Info.getUser()==null) {
            my_li1.addView(new View(this));
            my_li1.addView(new View(this));
        }else{
            price_textview();
        }
        // The deepest slot that is not -1 picks the branch. At level 5 there is nothing below, so
        // no open grid follows.
        if (location_id[4] != -1) {
            my_li1.addView(gtp.createProjectView(as_2, as_1.get(localist[0]).getName(), 2, hdl, location_id[1]));
            my_li1.addView(gtp.createProjectView(as_3, as_2.get(localist[1]).getName(), 3, hdl, location_id[2]));
            my_li1.addView(gtp.createProjectView(as_4, as_3.get(localist[2]).getName(), 4, hdl, location_id[3]));
            my_li1.addView(gtp.createProjectView(as_5, as_4.get(localist[3]).getName(), 5, hdl, location_id[4]));
        } else if (location_id[3] != -1) {
            my_li1.addView(gtp.createProjectView(as_2, as_1.get(localist[0]).getName(), 2, hdl, location_id[1]));
            my_li1.addView(gtp.createProjectView(as_3, as_2.get(localist[1]).getName(), 3, hdl, location_id[2]));
            my_li1.addView(gtp.createProjectView(as_4, as_3.get(localist[2]).getName(), 4, hdl, location_id[3]));
            // The next level's grid is added with no index marked and headed by the title, and
            // only when the chosen node has children.
            if (as_5 != null && as_5.size() > 0) {
                my_li1.addView(gtp.createProjectView(as_5, title.getText().toString(), 5, hdl, -1));
            }
        } else if (location_id[2] != -1) {
            my_li1.addView(gtp.createProjectView(as_2, as_1.get(localist[0]).getName(), 2, hdl, location_id[1]));
            my_li1.addView(gtp.createProjectView(as_3, as_2.get(localist[1]).getName(), 3, hdl, location_id[2]));
            if (as_4 != null && as_4.size() > 0) {
                my_li1.addView(gtp.createProjectView(as_4, title.getText().toString(), 4, hdl, -1));
            }
        } else if (location_id[1] != -1) {
            my_li1.addView(gtp.createProjectView(as_2, as_1.get(localist[0]).getName(), 2, hdl, location_id[1]));
            if (as_3 != null && as_3.size() > 0) {
                my_li1.addView(gtp.createProjectView(as_3, title.getText().toString(), 3, hdl, -1));
            }

        }else {
            if (as_2 != null && as_2.size() > 0) {
                my_li1.addView(gtp.createProjectView(as_2, title.getText().toString(), 2, hdl, -1));
            }
        }
    }
    /**
     * Handles a click at level lev on item idsx. It drops the grids below that level, records idsx
     * in location_id, resets deeper slots to -1 and rebuilds the lists below. It then opens the
     * next level's grid, or closes the popup when the chosen node has no children. Closing runs
     * the popup's dismiss listener, which applies the filter through values_get.
     */
    private void click_view(int ids,int lev,int idsx){
        //移除当前层级之后的视图
        if (my_li1.getChildCount()>=lev&&lev!=5){
            // Removes children at index lev+1 and above, working back from the end. With the two
            // header children at 0 and 1, a click on level 3 with five children removes only index
            // 4, the level 4 grid.
            for (int i=my_li1.getChildCount()-1;i>=lev+1;i--){
                my_li1.removeViewAt(i);
            }
        }
        //按层级加载下一层
        switch (lev) {
            case 1:
                location_id[0] = idsx;
                location_id[1] = -1;
                location_id[2] = -1;
                location_id[3] = -1;
                location_id[4] = -1;

                // Fills as_2 through as_5 from location_id as it now stands, so only the newly
                // chosen node's children appear at lev+1.
                list_value(idsx);
                if (as_2 != null && as_2.size() > 0) {
                    my_li1.addView(gtp.createProjectView(as_2, title.getText().toString(), lev + 1, hdl, -1));
                }else{
                    // A leaf was chosen, so the popup closes and the dismiss listener applies the
                    // choice.
                    pw.dismiss();
                }
                break;
            case 2:
                location_id[1] = idsx;
                location_id[2] = -1;
                location_id[3] = -1;
                location_id[4] = -1;


                list_value(idsx);
                if (as_3 != null && as_3.size() > 0) {
                    my_li1.addView(gtp.createProjectView(as_3, title.getText().toString(), lev + 1, hdl, -1));
                }else{
                    pw.dismiss();
                }

                break;
            case 3:
                location_id[2] = idsx;
                location_id[3] = -1;
                location_id[4] = -1;

                list_value(idsx);
                if (as_4 != null && as_4.size() > 0) {
                    my_li1.addView(gtp.createProjectView(as_4, title.getText().toString(), lev + 1, hdl, -1));
                }else{
                    pw.dismiss();
                }
                break;
            case 4:
                location_id[3] = idsx;
                location_id[4] = -1;

                list_value(idsx);
                if (as_5 != null && as_5.size() > 0) {
                    my_li1.addView(gtp.createProjectView(as_5, title.getText().toString(), lev + 1, hdl, -1));
                }else{
                    pw.dismiss();
                }
                break;
            // Level 5 is the deepest level, so the choice is recorded and the popup closes at
            // once; the trim above is skipped for it.
            case 5:
                location_id[4] = idsx;

                pw.dismiss();
                break;
        }
        // Scrolls after every click so the new grid, or the end of the content, is visible.
        hdls.sendEmptyMessage(1);
    }
    /**
     * Adds a label and a row of two toggle buttons, free and paid, as the two header children of
     * the popup. It also sets is_pay_back from the current pay value, so values_get compares later
     * toggles against the value in force when the popup opened.
     */
    private void price_textview() {//价格
        TextView zong=new TextView(this);
        free=new TextView(this);
        no_free=new TextView(this);
        zong.setText(getString(R.string.form));
        zong.setTextSize(ScreenMetrics.getHeightUnit45());
        zong.setTextColor(0xff000000);
        zong.setPadding((int)(15*ScreenMetrics.density),(int)(5*ScreenMetrics.density),(int)(5*ScreenMetrics.density),(int)(5*ScreenMetrics.density));

        LinearLayout ll=new LinearLayout(this);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setBackgroundColor(0xfff2f2f2);
        zong.setBackgroundColor(0xfff2f2f2);
        free.setText(getString(R.string.free));
        free.setTextSize(ScreenMetrics.getHeightUnit50());
        no_free.setText(getString(R.string.charge));
        no_free.setTextSize(ScreenMetrics.getHeightUnit50());
        //初始化
        if (is_pay.equals("free")){
            // is_pay_back is rewritten before any toggle, so opening the popup never counts as a
            // pay change on its own.
            is_pay_back="free";
            selected_free();
        }else{
            is_pay_back="buy";
            unselect_free();
        }
        // The buttons only change is_pay and their look; no request is made until the popup is
        // dismissed.
        free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_free();
                is_pay="free";
            }
        });
        no_free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unselect_free();
                is_pay="buy";
            }
        });
        ll.addView(free);
        ll.addView(no_free);
        // Each button is 1/4.5 of the screen width, for example 240 px on a 1080 px screen. The
        // paid button's left margin is 1/35 of that width, 30 px there after truncation.
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams((int)(ScreenMetrics.screenWidth/4.5),LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins((int)(5*ScreenMetrics.density),(int)(5*ScreenMetrics.density),0,(int)(5*ScreenMetrics.density));
        free.setLayoutParams(lp);


        LinearLayout.LayoutParams lp2=new LinearLayout.LayoutParams((int)(ScreenMetrics.screenWidth/4.5),LinearLayout.LayoutParams.WRAP_CONTENT);
        lp2.setMargins((int)(ScreenMetrics.screenWidth/35),(int)(5*ScreenMetrics.density),(int)(5*ScreenMetrics.density),(int)(5*ScreenMetrics.density));
        no_free.setLayoutParams(lp2);
        my_li1.addView(zong);
        my_li1.addView(ll);
        no_free.setGravity(Gravity.CENTER);
        free.setGravity(Gravity.CENTER);
        no_free.setPadding((int)(5*ScreenMetrics.density),(int)(5*ScreenMetrics.density),(int)(5*ScreenMetrics.density),(int)(5*ScreenMetrics.density));
        free.setPadding((int)(5*ScreenMetrics.density),(int)(5*ScreenMetrics.density),(int)(5*ScreenMetrics.density),(int)(5*ScreenMetrics.density));
    }
    /**
     * Marks free as chosen by giving it the highlight text colour 0xff33b7fe and the paid button
     * black text. The two backgrounds are set the other way round from unselect_free.
     */
    private void selected_free(){
        free.setTextColor(0xff33b7fe);
        no_free.setTextColor(0xff000000);
        free.setBackgroundResource(R.drawable.shuaixuan_listview_unselect);
        no_free.setBackgroundResource(R.drawable.shuaixuan_listview_selected);
    }
    private void unselect_free(){
        no_free.setTextColor(0xff33b7fe);
        free.setTextColor(0xff000000);
        no_free.setBackgroundResource(R.drawable.shuaixuan_listview_unselect);
        free.setBackgroundResource(R.drawable.shuaixuan_listview_selected);
    }
    /**
     * Loads the category tree for the company, adding the user name when someone is logged in. On
     * success it stores the tree in nba_zh and AppState.nextListD, locates the current node and
     * applies its path. A null body, the text null or an empty array counts as failure and goes to
     * hdl code 0.
     */
    public void get_ad_fenlei_zh() {  //分类目录
        String getUrl = ServerUrls.genreListUrl;
        String UrlPram;
        if (User_Info.getUser()==null) {
            UrlPram = "&CompanyId=" + AppState.companyId;
        }else{
            UrlPram = "&CompanyId=" + AppState.companyId + "&&UserName=" + User_Info.getUser();
        }
        // The dialog is not closed on the success path here. On a first load ondimiss_str_back is
        // still null, so values_get calls getdata, whose callbacks dismiss it.
        pd.show();
        pd.setContentView(R.layout.customprogressdialog2);
        new HttpRequestTask(UrlPram, new HttpRequestTask.ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                if (result != null && !result.equalsIgnoreCase("null") && !result.equals("[]")) {
                    Gson gs = new Gson();
                    nba_zh = gs.fromJson(result, new TypeToken<List<NextBean_D>>() {
                    }.getType());
                    AppState.nextListD = nba_zh;
                    // An IndexOutOfBoundsException while locating or building the path means the
                    // tree lacks the node's branch. The tree is dropped and a non-clickable notice
                    // is shown instead of a list.
                    try {
                        get_location(ids);
                        values_get();
                    }catch (IndexOutOfBoundsException e){
                        pd.dismiss();
                        nba_zh =null;
                        add(getString(R.string.preject_tem_none_course));
                        tx_hint.setTextColor(0xff000000);
                        tx_hint.setClickable(false);
                    }
                }else{
                    pd.dismiss();
                    hdl.sendEmptyMessage(0);
                }
            }

            @Override
            public void onFailure() {
                pd.dismiss();
                hdl.sendEmptyMessage(0);
            }
        }).execute(getUrl);
    }
    private void hint_apper(){
        tx_hint.setVisibility(View.VISIBLE);
    }
    private void hint_close(){
        tx_hint.setVisibility(View.GONE);
    }
    /**
     * Turns location_id into the genre filter. It rebuilds hash with GenreName1 up to the deepest
     * chosen level and builds the same names as a query fragment in ondimiss_str. For example, {1,
     * 0, -1, -1, -1} gives GenreName1 from nba_zh[1] and GenreName2 from its child 0. It reloads
     * page 0 only when the fragment or the pay value differs from the last request.
     */
    private void values_get(){
        //获取下表选中的值 即确定
        if (hash!=null&&hash.size()!=0){
            // Cleared first so names from a deeper earlier path do not linger; hash.size() is
            // later read as the path depth.
            hash.clear();
        }
        if (location_id[4]!=-1){
            ondimiss_str="&GenreName1="+nba_zh.get(location_id[0]).getName()+"&GenreName2="+nba_zh.get(location_id[0]).getNext().get(location_id[1]).getName()+"&GenreName3="+nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2]).getName()+"&GenreName4="+nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2]).getNext().get(location_id[3]).getName()+"&GenreName5="+nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2]).getNext().get(location_id[3]).getNext().get(location_id[4]).getName();
            hash.put("GenreName1",nba_zh.get(location_id[0]).getName());
            hash.put("GenreName2",nba_zh.get(location_id[0]).getNext().get(location_id[1]).getName());
            hash.put("GenreName3",nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2]).getName());
            hash.put("GenreName4",nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2]).getNext().get(location_id[3]).getName());
            hash.put("GenreName5",nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2]).getNext().get(location_id[3]).getNext().get(location_id[4]).getName());
        }else if (location_id[3]!=-1){
            ondimiss_str="&GenreName1="+nba_zh.get(location_id[0]).getName()+"&GenreName2="+nba_zh.get(location_id[0]).getNext().get(location_id[1]).getName()+"&GenreName3="+nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2]).getName()+"&GenreName4="+nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2]).getNext().get(location_id[3]).getName();
            hash.put("GenreName1",nba_zh.get(location_id[0]).getName());
            hash.put("GenreName2",nba_zh.get(location_id[0]).getNext().get(location_id[1]).getName());
            hash.put("GenreName3",nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2]).getName());
            hash.put("GenreName4",nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2]).getNext().get(location_id[3]).getName());
        }else if (location_id[2]!=-1){
            ondimiss_str="&GenreName1="+nba_zh.get(location_id[0]).getName()+"&GenreName2="+nba_zh.get(location_id[0]).getNext().get(location_id[1]).getName()+"&GenreName3="+nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2]).getName();
            hash.put("GenreName1",nba_zh.get(location_id[0]).getName());
            hash.put("GenreName2",nba_zh.get(location_id[0]).getNext().get(location_id[1]).getName());
            hash.put("GenreName3",nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2]).getName());
        }else if(location_id[1]!=-1){
            ondimiss_str="&GenreName1="+nba_zh.get(location_id[0]).getName()+"&GenreName2="+nba_zh.get(location_id[0]).getNext().get(location_id[1]).getName();
            hash.put("GenreName1",nba_zh.get(location_id[0]).getName());
            hash.put("GenreName2",nba_zh.get(location_id[0]).getNext().get(location_id[1]).getName());

        }else{
            ondimiss_str="&GenreName1="+nba_zh.get(location_id[0]).getName();
            hash.put("GenreName1",nba_zh.get(location_id[0]).getName());
        }
        // The _back values change only here, after getdata is started, so they hold the filter of
        // the latest request.
        if (ondimiss_str_back==null||(!ondimiss_str_back.equals(ondimiss_str))||!is_pay.equals(is_pay_back)) {
            page=0;
            getdata();
            ondimiss_str_back = ondimiss_str;
            is_pay_back=is_pay;
        }
    }
    /**
     * Refills all five level lists from nba_zh along location_id. as_1 always gets the whole top
     * level. For k from 2, as_k gets the children of the node at slot k-2 when slot k-1 is chosen,
     * or when slot k-2 is chosen and that node has children. Each entry copies id, name, photo,
     * photo type and caption into a new NextBean_B.
     */
    public void list_value(){
        // Clearing first stops lists from a previous path mixing with the new one; a level whose
        // condition fails stays empty.
        as_1.clear();as_2.clear();as_3.clear();as_4.clear();as_5.clear();
        for (int a=0;a<nba_zh.size();a++){
            nb = new NextBean_B();
            nb.setId(nba_zh.get(a).getId());
            nb.setName(nba_zh.get(a).getName());
            nb.setPhoto(nba_zh.get(a).getPhoto());
            nb.setCaption(nba_zh.get(a).getCaption());
            nb.setPhotoType(nba_zh.get(a).getPhotoType());
            as_1.add(nb);
        }

        if (location_id[1]!=-1|| (location_id[0]!=-1&&nba_zh.get(location_id[0]).getNext().size()>0)) {
            for (int a = 0; a < nba_zh.get(location_id[0]).getNext().size(); a++) {
                nb = new NextBean_B();
                nb.setId(nba_zh.get(location_id[0]).getNext().get(a).getId());
                nb.setName(nba_zh.get(location_id[0]).getNext().get(a).getName());
                nb.setPhoto(nba_zh.get(location_id[0]).getNext().get(a).getPhoto());
                nb.setPhotoType(nba_zh.get(location_id[0]).getNext().get(a).getPhotoType());
                nb.setCaption(nba_zh.get(location_id[0]).getNext().get(a).getCaption());
                as_2.add(nb);
            }
        }
        if (location_id[2]!=-1|| (location_id[1]!=-1&&nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().size()>0)){
            for (int a=0;a<nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().size();a++){
                nb=new NextBean_B();
                nb.setId(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(a).getId());
                nb.setName(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(a).getName());
                nb.setPhoto(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(a).getPhoto());
                nb.setPhotoType(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(a).getPhotoType());
                nb.setCaption(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(a).getCaption());
                as_3.add(nb);
            }
        }
        if (location_id[3]!=-1|| (location_id[2]!=-1&&nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2]).getNext().size()>0)) {
            for (int a = 0; a < nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2]).getNext().size(); a++) {
                nb = new NextBean_B();
                nb.setId(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2]).getNext().get(a).getId());
                nb.setName(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2]).getNext().get(a).getName());
                nb.setPhoto(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2]).getNext().get(a).getPhoto());
                nb.setPhotoType(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2]).getNext().get(a).getPhotoType());
                nb.setCaption(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2]).getNext().get(a).getCaption());
                as_4.add(nb);
            }
        }
        if (location_id[4]!=-1|| (location_id[3]!=-1&&nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2]).getNext().get(location_id[3]).getNext().size()>0)) {
            for (int a = 0; a < nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2]).getNext().get(location_id[3]).getNext().size(); a++) {
                nb = new NextBean_B();
                nb.setId(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2]).getNext().get(location_id[3]).getNext().get(a).getId());
                nb.setName(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2]).getNext().get(location_id[3]).getNext().get(a).getName());
                nb.setPhoto(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2]).getNext().get(location_id[3]).getNext().get(a).getPhoto());
                nb.setPhotoType(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2]).getNext().get(location_id[3]).getNext().get(a).getPhotoType());
                nb.setCaption(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2]).getNext().get(location_id[3]).getNext().get(a).getCaption());
                as_5.add(nb);
            }
        }
    }
    /**
     * Does the same copying as list_value() for levels 2 to 5 and runs after a grid click. It
     * keeps as_1 and fills each list whenever its parent slot is chosen, without checking the size
     * of the child list.
     */
    public void list_value(int idsx) {
        //由于click点上的数据为准所以现清掉list后再进行循环列队
        as_2.clear();as_3.clear();as_4.clear();as_5.clear();
            // Each block reads the path from slot 0 down, so every slot up to the one tested must
            // already hold a valid index.
            if (location_id[0] != -1) {
                for (int i = 0; i < nba_zh.get(location_id[0]).getNext().size(); i++) {
                    nb = new NextBean_B();
                    nb.setId(nba_zh.get(location_id[0]).getNext().get(i).getId());
                    nb.setName(nba_zh.get(location_id[0]).getNext().get(i).getName());
                    nb.setPhoto(nba_zh.get(location_id[0]).getNext().get(i).getPhoto());
                    nb.setPhotoType(nba_zh.get(location_id[0]).getNext().get(i).getPhotoType());
                    nb.setCaption(nba_zh.get(location_id[0]).getNext().get(i).getCaption());
                    as_2.add(nb);
                }
            }
            if (location_id[1] != -1) {
                for (int i = 0; i < nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().size(); i++) {
                    nb = new NextBean_B();
                    nb.setId(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(i).getId());
                    nb.setName(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(i).getName());
                    nb.setPhoto(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(i).getPhoto());
                    nb.setPhotoType(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(i).getPhotoType());
                    nb.setCaption(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(i).getCaption());
                    as_3.add(nb);
                }
            }
            if (location_id[2] != -1) {
                for (int i = 0; i < nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2]).getNext().size(); i++) {
                nb=new NextBean_B();
                nb.setId(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2]).getNext().get(i).getId());
                nb.setName(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2]).getNext().get(i).getName());
                nb.setPhoto(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2]).getNext().get(i).getPhoto());
                nb.setPhotoType(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2]).getNext().get(i).getPhotoType());
                nb.setCaption(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2]).getNext().get(i).getCaption());
                as_4.add(nb);
            }
        }
            if (location_id[3] != -1) {
                for (int i = 0; i < nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2]).getNext().get(location_id[3]).getNext().size(); i++) {
                nb = new NextBean_B();
                nb.setId(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2]).getNext().get(location_id[3]).getNext().get(i).getId());
                nb.setName(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2]).getNext().get(location_id[3]).getNext().get(i).getName());
                nb.setPhoto(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2]).getNext().get(location_id[3]).getNext().get(i).getPhoto());
                nb.setPhotoType(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2]).getNext().get(location_id[3]).getNext().get(i).getPhotoType());
                nb.setCaption(nba_zh.get(location_id[0]).getNext().get(location_id[1]).getNext().get(location_id[2]).getNext().get(location_id[3]).getNext().get(i).getCaption());
                as_5.add(nb);
            }
        }
    }
    /**
     * Opens the filter popup under the tab cursor at full screen width, dims the page behind it,
     * highlights the filter tab and builds the contents with add_view. The popup is focusable and
     * touchable outside, so a tap outside closes it. The dismiss listener then restores the page
     * and applies the chosen path and pay value.
     */
    public void createpopuwindows_2(){
        View view = LayoutInflater.from(this).inflate(
                R.layout.theme_kechenglist_select, null);
        pw = new PopupWindow(view,
                (int)(ScreenMetrics.screenWidth), LinearLayout.LayoutParams.WRAP_CONTENT);
        pw.setFocusable(true);
        pw.setBackgroundDrawable(this.getResources().getDrawable(R.color.blue));
        pw.setOutsideTouchable(true);
        // 0x4f000000 is a translucent black overlay; onDismiss resets it to transparent.
        findViewById(R.id.theme_kechenglist_view).setBackgroundColor(0x4f000000 );
        color_change(tx_sx);
        pw.showAsDropDown(image);
        my_li1=(LinearLayout)view.findViewById(R.id.theme_kechenglist_select_li1);
        sv = (ScrollView) view.findViewById(R.id.theme_kechenglist_select_sv);
        if (my_li1.getChildCount() != 0) {
            my_li1.removeAllViews();
        }
        gtp=new ProjectGridBuilder(this);
        // add_view may throw partway through, in which case the popup shows the grids added before
        // the failure.
        try {
            add_view(ids);
        }catch (NullPointerException e){
            // 分类数据不完整时忽略
        }
        hdls.sendEmptyMessage(1);
        // Every way of closing the popup, a leaf click or a tap outside, ends here, so values_get
        // is the one place where a new filter is applied.
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {//弹窗关闭时应用筛选
            @Override
            public void onDismiss() {
                tx_sx.setTextColor(0xff000000);
                findViewById(R.id.theme_kechenglist_view).setBackgroundColor(Color.TRANSPARENT);
                values_get();//获取点击的值
            }
        });
    }
    //获取课程列表
    private void getdata(){//获取网址的值
        // Requests the course page given by page, sending the company id, the genre names in hash
        // and the pay value, and hands the result to hdl. The codes are 161 with the parsed list,
        // 162 when the body is null, empty or an empty array, and 0 on failure. An already showing
        // progress dialog is reused, as during the first load from get_ad_fenlei_zh.
        HashMap<String,String> hashStr =new HashMap<>();
        hashStr.put("CompanyId", AppState.companyId);
        hashStr.putAll(hash);
        hashStr.put("page",page+"");
        hashStr.put("Pay",is_pay);
        if (!pd.isShowing()){
            pd.show();
            pd.setContentView(R.layout.customprogressdialog2);
        }
        HttpUtls.getResult(this, ServerUrls.courseFilterGenreUrl, hashStr, new HttpUtls.ResultListener() {
            @Override
            public void onFailure() {
                pd.dismiss();
                hdl.sendEmptyMessage(0);
            }

            @Override
            public void onSuccess(String jsonResult) {
                pd.dismiss();
                hint_close();
                // A non-empty array replaces list_url entirely; this request always starts a new
                // list rather than appending.
                if (jsonResult!=null&&!jsonResult.equals("[]")&&!jsonResult.equals("[ ]")&&jsonResult.length()> 0){
                    if (list_url !=null){
                        list_url =null;
                    }
                    list_url = JsonParser.parseKechengTj(jsonResult);
                    hdl.sendEmptyMessage(161);
                }else if (jsonResult==null||jsonResult.equals("[]")||jsonResult.equals("[ ]")||jsonResult.length()== 0){
                    list_url =null;
                    hdl.sendEmptyMessage(162);
                }
            }
        });
    }
    /**
     * Sizes the tab cursor, sets its starting position and stores bmpW and offset for moveCursor.
     * bmpW is 24% of ScreenMetrics.screenWidth and the view is 23% of the display width. If both
     * widths are 1000 px, bmpW is 240 and offset is ((1000 - 280) / 3 - 240) / 2 = 0.
     */
    public void InitImage() {
        image =  findViewById(R.id.cursor);
        bmpW = (int) (ScreenMetrics.screenWidth/100F*24);// 获取图片宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        LinearLayout.LayoutParams ll2=new LinearLayout.LayoutParams(screenW*23/100, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll2.setMargins(0, 0, 0, 0);
        image.setLayoutParams(ll2);
        offset = ((screenW - screenW * 28/100)/3- bmpW) / 2;// 计算偏移量
        Matrix matrix = new Matrix();
        // The starting shift is the display width divided by 5.5, 181 px at 1000 px after
        // truncation, and it is applied through the image matrix rather than the animation.
        matrix.postTranslate((int)(screenW/5.5), 0);
        image.setImageMatrix(matrix);// 设置动画初始位置
    }

    /**
     * Slides the cursor from the current tab to tab idx in 200 ms and records idx in currIndex,
     * which hdl also uses to re-sort fresh lists. One tab step is offset * 2 + bmpW, so with
     * offset 0 and bmpW 240 a move from tab 0 to tab 2 animates from 0 to 480 px.
     */
    public void moveCursor(int idx){
        int three = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
        Animation animation = new TranslateAnimation(currIndex * three ,idx * three, 0, 0);
        currIndex=idx;
        // setFillAfter keeps the cursor at its end position; without it the view would snap back
        // to the start after the animation.
        animation.setFillAfter(true);
        animation.setDuration(200);
        image.startAnimation(animation);
    }
    private void color_change(TextView tx){
        tx.setTextColor(0xff33b7fe);
    }
    /**
     * Resets the three sort tabs to black before one is highlighted. The filter tab is reset
     * separately when the popup closes.
     */
    private void color_return(){
        tx_zh.setTextColor(0xff000000);
        tx_rq.setTextColor(0xff000000);
        tx_pf.setTextColor(0xff000000);



    }
    /**
     * This activity is the one click listener for the tabs and the back button, and onClick
     * dispatches by view id.
     */
    private void setlistern(){
        tx_zh.setOnClickListener(this);
        tx_rq.setOnClickListener(this);
        tx_pf.setOnClickListener(this);
        tx_sx.setOnClickListener(this);
        back.setOnClickListener(this);
    }
    /**
     * Each sort tab sorts the loaded list with key 1, 2 or 3 and moves the cursor to tab 0, 1 or
     * 2. The filter tab opens the popup only once the tree has loaded. The back button logs the
     * return event before finishing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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
            case R.id.theme_kechenglist_pf:
                color_return();
                color_change(tx_pf);
                order_data(3);
                moveCursor(2);
                break;
            case R.id.theme_kechenglist_sx:
                if (nba_zh ==null){
                    Toast.makeText(Theme_kechenglist_project_ad.this,getString(R.string.preject_tem_none_course_s),Toast.LENGTH_SHORT).show();
                    break;
                }
                // From here on, item clicks are logged as filtered browsing, even if the popup
                // changed nothing.
                is_sx=true;
                createpopuwindows_2();
                break;
            case R.id.theme_kechenglist_back:
                collect_rerurn();
                finish();
                break;
        }

    }

    /**
     * A search result passed as data1 is turned into a CourseCategoryBean and becomes
     * AppState.categoryBean, and every later lookup uses it; otherwise the bean already in
     * AppState is used. The views are then bound, the tree is taken from AppState when present,
     * and the first load starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_kechenglist);
        pd=new ProgressDialog(this,R.style.dialog);
        if (this.getIntent().getSerializableExtra("data1")!=null){
            SerchRelativeBean.commentBean commentbean=(SerchRelativeBean.commentBean)this.getIntent().getSerializableExtra("data1");
            CourseCategoryBean bean=new CourseCategoryBean();
            bean.setCategoryId(commentbean.getGenreId());
            bean.setLevel(commentbean.getLevel());
            bean.setCompanyId(commentbean.getCompanyId());
            bean.setName(commentbean.getName());
            bean.setParentId(commentbean.getParentId());
            bean.setPhoto(commentbean.getPhoto());
            AppState.categoryBean=bean;
        }
        back=(SimpleDraweeView) findViewById(R.id.theme_kechenglist_back);
        gv =(GridView) findViewById(R.id.theme_kechenglist_gridview2);
        title = (TextView) findViewById(R.id.theme_kechenglist_rel_tx1);
        tx_zh = (TextView)findViewById(R.id.theme_kechenglist_zh);
        tx_rq = (TextView)findViewById(R.id.theme_kechenglist_rq);
        tx_pf = (TextView) findViewById(R.id.theme_kechenglist_pf);
        tx_sx = (TextView) findViewById(R.id.theme_kechenglist_sx);
        tx_hint=(TextView)findViewById(R.id.theme_kechenglist_tv);
        tx_hint.setTextSize(ScreenMetrics.getHeightUnit45());
        tx_hint.setTextColor(0xff000000);
        tx_hint.setPadding((int)(ScreenMetrics.screenHeight/40),(int)(ScreenMetrics.screenHeight/40),0,0);
        tx_hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nba_zh ==null||nba_zh.size()<1) {
                    get_ad_fenlei_zh();
                }else{
                    getdata();
                }
            }
        });
        title.setTextSize(ScreenMetrics.getHeightUnit40());
        tx_zh.setTextSize(ScreenMetrics.getHeightUnit45());
        tx_rq.setTextSize(ScreenMetrics.getHeightUnit45());
        tx_pf.setTextSize(ScreenMetrics.getHeightUnit45());
        tx_sx.setTextSize(ScreenMetrics.getHeightUnit45());
        // The tree may already be in AppState from an earlier screen; get_ad_fenlei_zh fetches it
        // only when it is missing or empty.
        nba_zh =AppState.nextListD;
        title.setText(AppState.categoryBean.getName());
        gv.setOnItemClickListener(this);
        // When a user is logged in and any company id in the user's list equals 2, the third tab
        // gets a different label. order_data compares that label with R.string.pf, so it then
        // sorts by credit instead of rating.
        String[] split = UserInfoUtil.getCompanyIds(this).split(",");
        boolean show_free = false;
        for (int i = 0; i< split.length; i++) {
            if (split[i].equalsIgnoreCase("2")) {
                show_free = true;
                break;
            }
        }
        if (User_Info.getUser()!=null&&show_free){//如果是用户登录了
            tx_pf.setText(getString(R.string.xf));
        }
        mAbPullToRefreshView = (AbPullToRefreshView3) findViewById(R.id.theme_kechenglist_mPullRefreshView);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        // ids must be set before get_location or the tree request, since both locate this node.
        ids=AppState.categoryBean.getCategoryId();
        try {
            color_change(tx_zh);
            InitImage();
            setlistern();
            // An IndexOutOfBoundsException here means the node's path points past the tree, and it
            // is handled the same way as in get_ad_fenlei_zh.
            if (nba_zh==null||nba_zh.size()<1){
                get_ad_fenlei_zh();
            }else{
                get_location(ids);
                values_get();
            }
        }catch (IndexOutOfBoundsException e){
            nba_zh =null;
            add(getString(R.string.preject_tem_none_course));
            tx_hint.setTextColor(0xff000000);
            tx_hint.setClickable(false);
        }
    }

    /**
     * Removes this screen's function labels from AppState and drops the shared category tree, so
     * the next visit loads the tree again.
     */
    @Override
    protected void onDestroy() {
        ids=0;
        AppState.removeFunction("视频播放");
        AppState.removeFunction("课程列表");
        AppState.removeFunction("筛选");
        AppState.removeFunction("专区");
        AppState.nextListD = null;
        super.onDestroy();
    }
    @Override
    protected void onPause() {
        AppState.onAppPaused();
        super.onPause();
    }
    /**
     * Re-adds the same label that onDestroy removes, and calls AppState.onUserLogin each time the
     * screen returns.
     */
    @Override
    protected void onResume() {
        AppState.addFunction("专区");
        AppState.onUserLogin();
        super.onResume();
    }
    /**
     * Loads the next page on pull-up. While page is 0 no first page has arrived, so the footer
     * closes at once. A non-empty reply advances page and appends to list_url, or starts a new
     * list and adapter when list_url is null; an empty array posts code 16. The footer spinner is
     * closed on every path.
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView3 view) {
        if (page!=0) {
            // This local map shadows the hash field and repeats getdata's parameters with the
            // current page.
            HashMap<String, String> hash = new HashMap<>();
            hash.put("CompanyId", AppState.companyId);
            hash.putAll(this.hash);
            hash.put("page", page + "" );
            hash.put("Pay", is_pay);
            HttpUtls.getResult(Theme_kechenglist_project_ad.this, ServerUrls.courseFilterGenreUrl, hash, new HttpUtls.ResultListener() {
                @Override
                public void onFailure() {
                    hdl.sendEmptyMessage(0);
                    mAbPullToRefreshView.onFooterLoadFinish();

                }

                @Override
                public void onSuccess(String jsonResult) {
                    if (jsonResult != null && !jsonResult.equals("[]")) {
                        hint_close();
                        // page advances only on a non-empty reply, so after a failure or an empty
                        // reply the same page is requested again.
                        page++;
                        if (list_url == null) {//归属于第一次添加
                            list_url = JsonParser.parseKechengTj(jsonResult);
                            mpd2 = new mybaseadpate_public(Theme_kechenglist_project_ad.this, list_url, 0);
                            gv.setAdapter(mpd2);
                        } else {//否则就往数据里面添加
                            // Appended pages keep server order; order_data is not called here.
                            list_url.addAll(JsonParser.parseKechengTj(jsonResult));
                            mpd2.notifyDataSetChanged();
                        }

                    } else {
                        hdl.sendEmptyMessage(16);
                    }
                    mAbPullToRefreshView.onFooterLoadFinish();
                }
            });
        }else{
            mAbPullToRefreshView.onFooterLoadFinish();
        }

    }
    /**
     * Hands the whole list and the clicked course to AppState, logs an analytics event and opens
     * Kecheng_playcontent. After the filter popup has been used, the event is Browse/ReSelected
     * with the course id and the current genre names. Otherwise it is Browse/ProjectSelected with
     * the course id and the page title.
     */
    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position,
                            long id) {
        HashMap<String,String> hash = new HashMap<>();
        AppState.setCourseList(list_url);//把全部的列表数据加载进去
        AppState.selectedCourse=list_url.get(position);
        AppState.addFunction("专区");//put last click data
        String[] event;
        if (is_sx){
            //筛选
            event=new String[]{"Browse","ReSelected"};
            hash.put("CourseID", AppState.selectedCourse.getCourseId() + "" );
            // hash.size() is the depth of the current path, so each case copies GenreName1 up to
            // that level; a size outside 1 to 5 copies none.
            switch (this.hash.size()){
                case 1:
                    hash.put("GenreName1",this.hash.get("GenreName1"));
                    break;
                case 2:
                    hash.put("GenreName1",this.hash.get("GenreName1"));
                    hash.put("GenreName2",this.hash.get("GenreName2"));
                    break;
                case 3:
                    hash.put("GenreName1",this.hash.get("GenreName1"));
                    hash.put("GenreName2",this.hash.get("GenreName2"));
                    hash.put("GenreName3",this.hash.get("GenreName3"));
                    break;
                case 4:
                    hash.put("GenreName1",this.hash.get("GenreName1"));
                    hash.put("GenreName2",this.hash.get("GenreName2"));
                    hash.put("GenreName3",this.hash.get("GenreName3"));
                    hash.put("GenreName4",this.hash.get("GenreName4"));
                    break;
                case 5:
                    hash.put("GenreName1",this.hash.get("GenreName1"));
                    hash.put("GenreName2",this.hash.get("GenreName2"));
                    hash.put("GenreName3",this.hash.get("GenreName3"));
                    hash.put("GenreName4",this.hash.get("GenreName4"));
                    hash.put("GenreName5",this.hash.get("GenreName5"));
                    break;
            }
            AppState.addFunction("筛选");//put last click data
            AppState.addFunction("课程列表");
        }else{
            event=new String[]{"Browse","ProjectSelected"};
            hash.put("CourseID", AppState.selectedCourse.getCourseId() + "" );
            hash.put("Project",title.getText().toString());
        }
        AppState.addFunction("视频播放");
        BigDataUploader.logBigData(event,hash);
        Intent intent = new Intent(Theme_kechenglist_project_ad.this, Kecheng_playcontent.class);
        startActivity(intent);
    }
    /**
     * Sorts list_url in descending order of key sortKey: 1 is publish date, 2 is study count, 3 is
     * rating or credit. It exchanges positions in an index array, using O(n squared) comparisons,
     * and equal keys do not keep their order. Lists with fewer than two items are left as they
     * are, and the adapter is not rebuilt.
     */
    public  void order_data(int sortKey) {//排序版部分
        // pxlist collects the sorted order, which then becomes list_url and backs a new adapter.
        List<Kecheng_tj> pxlist=new ArrayList<Kecheng_tj>();
        if (list_url !=null&&list_url.size()>1) {
            int[] s = new int[list_url.size()];
            for (int i = 0; i < s.length; i++) {
                s[i] = i;
            }
            int mark;
            // Each pass j swaps in any later item with a larger key, leaving the largest remaining
            // item at j. Keys 3, 5, 4 become 5, 3, 4 after j = 0 and 5, 4, 3 after j = 1.
            for (int j = 0; j < s.length; j++) {
                for (int k = j + 1; k < s.length; k++) {
                    switch (sortKey) {//点击"以时间排序"
                        case 1:
                            // Dates are compared as epoch seconds. Missing or unreadable dates
                            // count as 0 and so move to the end.
                            if (getSecondsFromDate(list_url.get(s[k]).getPublishDate()) > getSecondsFromDate(list_url.get(s[j]).getPublishDate())) {
                                mark = s[j];
                                s[j] = s[k];
                                s[k] = mark;
                            }
                            break;
                        case 2://根据最热
                            if (list_url.get(s[k]).getStudy()>list_url.get(s[j]).getStudy()){
                                mark=s[j];
                                s[j]=s[k];
                                s[k]=mark;
                            }
                            break;
                        case 3://根据评分或者根据学分
                            // The tab label decides between rating and credit; onCreate changes it
                            // for logged-in users of company 2.
                            if (tx_pf.getText().toString().equalsIgnoreCase(getString(R.string.pf))) {
                                // Rating is getStars() divided by getStar() + 1; the + 1 keeps the
                                // divisor nonzero for a course whose getStar() returns 0.
                                if ((list_url.get(s[k]).getStars() / (list_url.get(s[k]).getStar() + 1)) > (list_url.get(s[j]).getStars() / (list_url.get(s[j]).getStar() + 1))) {
                                    mark = s[j];
                                    s[j] = s[k];
                                    s[k] = mark;
                                }
                            }else{
                                // Courses without an exam count as zero credit, so they end up
                                // behind any course with a positive credit value.
                                Double x =new Double(0.0);
                                Double y=new Double(0.0);
                                if (list_url.get(s[k]).getExam()!=0){//有考试的情况下
                                    x=new Double(list_url.get(s[k]).getCreditValue());
                                }
                                if (list_url.get(s[j]).getExam()!=0){
                                    y=new Double(list_url.get(s[j]).getCreditValue());
                                }
                                if (x.compareTo(y)>0){
                                    mark = s[j];
                                    s[j] = s[k];
                                    s[k] = mark;
                                }
                            }
                            break;
                    }
                }
            }
            for (int i = 0; i < s.length; i++) {
                pxlist.add(list_url.get(s[i]));
            }
            list_url.clear();
            for (int i = 0; i < s.length; i++) {
                list_url.add(pxlist.get(i));
            }
            // From here list_url refers to pxlist itself.
            this.list_url = pxlist;
            mpd2 = new mybaseadpate_public(this, list_url, 0);
            gv.setAdapter(mpd2);
        }
    }
    /**
     * Parses text in the form yyyy-MM-dd HH:mm:ss in the device's default time zone and returns
     * whole seconds since the epoch. Null, blank or unparseable input returns 0, so order_data
     * treats such dates as the oldest.
     */
    public static long getSecondsFromDate(String date) {
        if (date == null || date.trim().equals("")) {
            return 0L;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date d;
        try {
            d = simpleDateFormat.parse(date);
            return d.getTime() / 1000;
        } catch (ParseException e) {

            e.printStackTrace();
        }
        return 0L;
    }

    /**
     * Logs a Browse/Return3 analytics event with the page title and the genre names of the current
     * path, taken from hash by its size as in onItemClick. Both the back button and onBackPressed
     * call it.
     */
    public void collect_rerurn(){//后台统计返回课程picker（专区）
        HashMap<String,String> hash=new HashMap<>();
        String[] event;

        event=new String[]{"Browse","Return3"};
            hash.put("Project",title.getText().toString());
            switch (this.hash.size()){
                case 1:
                    hash.put("GenreName1",this.hash.get("GenreName1"));
                    break;
                case 2:
                    hash.put("GenreName1",this.hash.get("GenreName1"));
                    hash.put("GenreName2",this.hash.get("GenreName2"));
                    break;
                case 3:
                    hash.put("GenreName1",this.hash.get("GenreName1"));
                    hash.put("GenreName2",this.hash.get("GenreName2"));
                    hash.put("GenreName3",this.hash.get("GenreName3"));
                    break;
                case 4:
                    hash.put("GenreName1",this.hash.get("GenreName1"));
                    hash.put("GenreName2",this.hash.get("GenreName2"));
                    hash.put("GenreName3",this.hash.get("GenreName3"));
                    hash.put("GenreName4",this.hash.get("GenreName4"));
                    break;
                case 5:
                    hash.put("GenreName1",this.hash.get("GenreName1"));
                    hash.put("GenreName2",this.hash.get("GenreName2"));
                    hash.put("GenreName3",this.hash.get("GenreName3"));
                    hash.put("GenreName4",this.hash.get("GenreName4"));
                    hash.put("GenreName5",this.hash.get("GenreName5"));
                    break;
        }
        BigDataUploader.logBigData(event,hash);
    }

    /**
     * Returns true only when AppState.companyCodes has an entry whose id equals companyId,
     * compared as text ignoring case, and whose unit is non-empty; the first matching entry
     * decides. A true result hides the pay toggle in the popup.
     */
    private boolean show_company_unit(String companyId) {
        if (AppState.companyCodes == null || AppState.companyCodes.size() < 1)
            return false;
        for (int i = 0; i < AppState.companyCodes.size(); i++) {
            if (("" + AppState.companyCodes.get(i).getCompanyId()).equalsIgnoreCase(companyId)) {
                if (AppState.companyCodes.get(i).getUnit() != null && AppState.companyCodes.get(i).getUnit().length() >= 1)
                    return true;
                else
                    return false;
            }
        }
        return false;
    }

    /**
     * Logs the return event before the default back handling finishes the activity, as the back
     * button in onClick does.
     */
    @Override
    public void onBackPressed() {
        collect_rerurn();
        super.onBackPressed();
    }
}
