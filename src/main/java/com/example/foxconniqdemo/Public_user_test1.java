/*
 * Builds a course home screen with five sections: a banner carousel, a category grid, premium
 * courses, a topic section and a paged list of recommended courses. Each section loader first
 * draws the JSON stored in SharedPreferences under a per-user key, then requests the server. It
 * redraws and stores the response only when it differs from the stored copy. The shared loadFlags
 * array marks sections that are loading or loaded, so fresh() refetches only the others;
 * pull-to-refresh clears every flag. Banner taps choose a screen from the ad's type letter,
 * fetching its content first when needed, and the b_ad flag keeps paused screens from launching
 * anything.
 */
package com.example.foxconniqdemo;

import Listview.AbPullToRefreshView;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.Adapter.Pic_adapter;
import com.Adapter.mybaseadpate_public;
import com.MyApplication.BaseActivity;
import com.app.config.ApiUrls;
import com.app.config.ServerUrls;
import com.app.state.AppState;
import com.app.state.BigDataUploader;
import com.app.state.ProgressSync;
import com.app.state.ScreenMetrics;
import com.bean.CourseCategoryPreferBean;
import com.bean.Course_tb;
import com.bean.Kecheng_project;
import com.bean.Kecheng_tj;
import com.bean.NextBean_A;
import com.bean.NextBean_D;
import com.bean.User_Info;
import com.bean.ad_skip;
import com.net.HttpRequestTask;
import com.norbevik.JsonParser;
import com.norrarex.util.NavDataLoader;
import com.norrarex.util.PrefsHelper;
import com.domain.CourseCategoryBean;
import com.domain.newsBean;
import com.example.foxconniqdemo.Second_class.Kecheng_series;
import com.example.foxconniqdemo.Second_class.Theme_jp_more;
import com.example.foxconniqdemo.Second_class.Theme_kechenglist;
import com.example.foxconniqdemo.Second_class.Theme_kechenglist_ad;
import com.example.foxconniqdemo.Second_class.Theme_kechenglist_project_ad;
import com.example.foxconniqdemo.second_Activity.Ask;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fox.widght.CycleView;
import com.fox.widght.WebActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.karics.library.zxing.android.CaptureActivity;
import com.telnolio.glycuresis.Kecheng_playcontent;
import com.utils.DataUtils;
import com.utils.HttpUtls;
import com.utils.UserInfoUtil;
import com.view.CategoryGridPager;
import com.example.foxconniqdemo.setting.MyGridView;
import com.view.RecommendSection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Home activity that acts as its own pull-to-refresh, click and grid-item listener. onCreate binds
 * views, then calls init() to start every loader. onResume runs fresh() each time the screen
 * returns, so any section whose flag is false is loaded again.
 */
public class Public_user_test1 extends BaseActivity implements AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener, View.OnClickListener, AdapterView.OnItemClickListener {


    LinearLayout my_li1;
    private AbPullToRefreshView mAbPullToRefreshView = null;
    private SimpleDraweeView tj_sdv;
    private TextView tj_tx;
    private ImageView tj_imv;
    private LinearLayout tj_li1;
    private SimpleDraweeView jp_sdv;
    private TextView jp_tx;
    private TextView jp_more;
    private LinearLayout jp_li1;
    private ImageView jp_imv;
    private TextView search_tx;
    CycleView bannerView;
    Pic_adapter picAdapter;
    /**
     * Topic "more" list, left as declared here.
     */
    private ArrayList<SparseArray<Object>> listsp;//专题更多对象
    private SparseArray<Object> sp;//专题对象
    /**
     * Course list type declared for the topic data; the topic loaders fill list_url_igv instead.
     */
    private List<Course_tb> list_url_igv1 = null;
    /**
     * Recommended courses shown in tjGridView; the first page replaces it and footer loads append
     * to it, so a grid position indexes this list.
     */
    private List<Kecheng_tj> list_url = null;
    /**
     * Premium courses; also passed whole to the "more" screen as the "data" extra.
     */
    private ArrayList<Kecheng_tj> list_jp = null;
    /**
     * Projects parsed from the topic response and handed to RecommendSection.
     */
    private List<Kecheng_project> list_url_igv = null;
    private  RecommendSection courseListView;
    private ImageView pic_index;
    private ImageView qrcode;//扫描入口
    private LinearLayout first_li2_theme, photoCategroyLayout;
    private MyGridView gridViewMain;
    private mybaseadpate_public tjAdapter;
    private mybaseadpate_public jpAdapter;
    private MyGridView tjGridView, jpGridView;
    private ScrollView scrollView;
    /**
     * True when the last banner request was built from non-empty AppState.companyIds; onResume
     * compares it with the login state to decide whether the banner must be reloaded.
     */
    private boolean adEnabled = false;
    private SharedPreferences preferences;
    /**
     * Single editor obtained once in onCreate and shared by every cache write through PrefsHelper
     * and by onResume.
     */
    private SharedPreferences.Editor editor;
    ProgressDialog progressDialog;
    /**
     * Index 0 is categories, 1 banner ads, 2 premium, 3 topics, 4 recommended. Each loader sets
     * its slot to true before its request and sets it back to false on failure or empty data, so
     * fresh() retries just those sections.
     */
    private boolean[] loadFlags = new boolean[5];//分类、广告、精品、专题、推荐 是否正在或已经加载
    /**
     * Message codes used by the callbacks: 0 load-failure toast, 1 scroll to top, 2
     * missing-content toast, 3 end footer loading, 4 end header refresh, 5 end header refresh with
     * a failure toast, 6 empty-page toast, 16 stop paging.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(Public_user_test1.this, getString(R.string.new_fail), Toast.LENGTH_SHORT)
                            .show();

                    break;
                case 1:
                    // Posting runs the scroll after the pending layout of the newly set adapter,
                    // so the view lands at the top of the filled content.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.scrollTo(0, 0);
                        }
                    });
                    break;

                case 2:
                    Toast.makeText(Public_user_test1.this, getString(R.string.skip_content_null_refresh), Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 3:
                    mAbPullToRefreshView.onFooterLoadFinish();
                    break;
                case 4:
                    // The ad loader sends 4 on every reply, which also covers launch and resume;
                    // the check makes it end only a refresh that is actually in progress.
                    if (mAbPullToRefreshView.isRefreshing()) {
                        mAbPullToRefreshView.onHeaderRefreshFinish();
                    }
                    break;
                case 5:
                    // Sent on ad failure when nothing usable is cached, so the toast appears only
                    // during a refresh.
                    if (mAbPullToRefreshView.isRefreshing()) {
                        mAbPullToRefreshView.onHeaderRefreshFinish();
                        Toast.makeText(Public_user_test1.this, getString(R.string.new_fail), Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                case 6:
                    Toast.makeText(Public_user_test1.this, getString(R.string.page_skip_data_null), Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 16:
                    // Clearing b_public makes onFooterLoad stop requesting pages until
                    // onHeaderRefresh sets it again.
                    b_public = false;
                    Toast.makeText(Public_user_test1.this, getString(R.string.data_allload_suc),
                            Toast.LENGTH_SHORT).show();
            }
        }
    };
    private NavDataLoader dataLoader = new NavDataLoader();
    private CategoryGridPager c_view;
    /**
     * Next recommended page to request. getdata_video1_add resets it to 0 and then loads page 0,
     * so footer loads start from 1.
     */
    private int page = 0;
    private boolean is_first = true;

    /**
     * Chooses the action from the ad's type letter with case-insensitive checks; the letters
     * differ, so at most one branch runs per tap.
     */
    private CycleView.OnBannerClickListener listener=new CycleView.OnBannerClickListener() {

        @Override
        public void onBannerClick(ad_skip ad, int t, View imageView) {

            if (ad.getType().equalsIgnoreCase("D")) {

                // Type D fetches the course by id; get_ad_content then opens the player.
                get_ad_content(ad.getCourseId());//课程ID
            }


            if (ad.getType().equalsIgnoreCase("P")) {
                get_zt_content(ad.getProjectId());//专题ID
            }
            // Type C puts the category into AppState.categoryBean. It acts only when both the
            // category id and the level are non-zero.
            if (ad.getType().equalsIgnoreCase("C")) {
                CourseCategoryBean bean= new CourseCategoryBean();
                bean.setCategoryId(ad.getCategoryId());
                bean.setName(ad.getName());
                bean.setLevel(ad.getCategoryLevel());
                bean.setCompanyId(ad.getCompanyId());
                AppState.categoryBean = bean;

                if (bean.getCategoryId() != 0 && bean.getLevel() != 0) {
                    // For company 1 the category list screen opens at once; for other companies
                    // the category tree is fetched first and the screen opens from get_ad_fenlei.
                    if (bean.getCompanyId()==1){
                        AppState.addFunction("");
                        startActivity(new Intent(Public_user_test1.this,Theme_kechenglist.class));
                    }else {
                        get_ad_fenlei(bean.getCompanyId());//官网分类ID
                    }

                }
            }
            // Type G follows the same zero checks as C but always fetches the topic genre tree.
            if (ad.getType().equalsIgnoreCase("G")) {
                CourseCategoryBean bean= new CourseCategoryBean();
                bean.setCategoryId(ad.getCategoryId());
                bean.setName(ad.getName());
                bean.setLevel(ad.getCategoryLevel());
                bean.setCompanyId(ad.getCompanyId());
                AppState.categoryBean = bean;

                if (bean.getCategoryId() != 0 && bean.getLevel() != 0) {
                    get_ad_fenlei_zh(bean.getCompanyId());//官网分类ID
                }
            }
            if (ad.getType().equalsIgnoreCase("S")) {
                AppState.addFunction("");
                startActivity(new Intent(Public_user_test1.this, StudyTasksActivity.class));
            }

            if (ad.getType().equalsIgnoreCase("E")) {
                AppState.addFunction("");
                startActivity(new Intent(Public_user_test1.this, TestTasksActivity2.class));
            }
            if (ad.getType().equalsIgnoreCase("R")) {
                AppState.addFunction("");
                startActivity(new Intent(Public_user_test1.this, Ask.class));
            }

            // Type W opens the web page only when the link has at least one character; the ad name
            // becomes the page title.
            if (ad.getType().equalsIgnoreCase("W")) {

                Intent in = new Intent(Public_user_test1.this, WebActivity.class);
                if (ad.getWebLink() != null && ad.getWebLink().length() >= 1) {
                    in.putExtra("url", ad.getWebLink());
                    in.putExtra("title", ad.getName());
                    AppState.addFunction("");
                    startActivity(in);
                }
            }
            // Type N acts only when a news id is present; getNewResouceFromServer fetches the
            // article and opens the reader itself.
            if (ad.getType().equalsIgnoreCase("N")) {

                Intent in = new Intent(Public_user_test1.this, ReadDetailActivity.class);
                if (ad.getNewsId()!=null){
                    getNewResouceFromServer(ad.getNewsId(),Public_user_test1.this);
                }


            }
        }

    };

    /**
     * 方法功能：获取咨询内容的指定新闻内容
     */
    private void getNewResouceFromServer(String id, final Context context) {

        // Appends the news id to the news URL. On a parsed result it opens the reader with the
        // article id and URL, then clears AppState.adSkipCache. A failure does nothing.
        HttpUtls.getResultData(ApiUrls.newsUrl + id, new HttpUtls.ResultListener() {
            @Override
            public void onSuccess(String result) {

                newsBean.NewsBean newsBean = (newsBean.NewsBean) DataUtils.parseJson(result, new TypeToken<newsBean.NewsBean>() {
                }.getType(), context);
                if (newsBean != null) {
                    Intent intent = new Intent(context, ReadDetailActivity.class);
                    intent.putExtra("id", newsBean.getId());
                    intent.putExtra("url", newsBean.getNews_url());
                    context.startActivity(intent);
                    AppState.adSkipCache = null;
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }
    /**
     * Gates footer paging: true after a header refresh, false once the server returns an empty
     * page.
     */
    boolean  b_public =true;
    // Activity不可见时不再响应广告跳转
    public boolean b_ad = true;

    /**
     * Stores the display size and density in the static ScreenMetrics fields. The banner height
     * (width / 3) and section icon width (width / 21) are read from there.
     */
    private void getWindowInfo() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        ScreenMetrics.screenWidth = metrics.widthPixels;
        ScreenMetrics.screenHeight = metrics.heightPixels;
        ScreenMetrics.density = metrics.density;
    }
    /**
     * getWindowInfo runs first because getdata_ad may draw the cached banner at once, and its
     * height comes from ScreenMetrics.screenWidth.
     */
    private void init() {
        getWindowInfo();
        getdata_ad();
        dataLoader.initialize(this, 1);
        ProgressSync.sendOnlineStatus(this, "", false);

        getdata_jp();

        getdata_video2();
        getdata_video1_add();

    }


    /**
     * 头图广告
     */
    private void getdata_ad() {
        String adkIds = "";
        String urlString = ServerUrls.advertisListUrl;

        // A null array, or one holding a single empty string, means no companies. The request then
        // asks only for company 1 and adEnabled stays false.
        if (AppState.companyIds != null && !(AppState.companyIds.length == 1 && AppState.companyIds[0].length() == 0)) {

            adEnabled = true;
            String strtp = "";
            boolean b_all = false;
            // Joins the ids with commas. For ["5","7"]: i=0 gives "5" then "5,"; i=1 gives "5,7".
            // b_all is overwritten each pass, so it only reflects whether the last id is "1".
            for (int i = 0; i < AppState.companyIds.length; i++) {
                if (strtp != null && strtp.length() > 1) {
                    strtp += AppState.companyIds[i];
                } else {
                    strtp = AppState.companyIds[i];
                }
                if (i != AppState.companyIds.length - 1) {
                    strtp += ",";
                }
                if (AppState.companyIds[i].equals("1")) {
                    b_all = true;
                } else {
                    b_all = false;
                }

            }

            if (b_all) {
                Log.e("", "1");
                adkIds += "CompanyId=" + strtp;
            } else {
                Log.e("", "2");
                adkIds += "CompanyId=1," + strtp;
            }

        } else {
            adkIds += "CompanyId=1";
            adEnabled = false;
        }


        // Marked before the cache is drawn, so a fresh() running meanwhile does not start a second
        // banner request.
        loadFlags[1] = true;
        if (PrefsHelper.getString(preferences, "public_data_ad_UserName" + User_Info.getUser()) != null && !PrefsHelper.getString(preferences, "public_data_ad_UserName" + User_Info.getUser()).equalsIgnoreCase("[]")) {
            appear_data_ad(PrefsHelper.getString(preferences, "public_data_ad_UserName" + User_Info.getUser()));
        }

        new HttpRequestTask(adkIds, new HttpRequestTask.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // Every banner reply ends the header spinner, so pull-to-refresh finishes when the
                // ad request returns, not when the other sections do.
                messageHandler.sendEmptyMessage(4);
                if (response != null && !response.equalsIgnoreCase("[]")) {
                    boolean is_compare = false;
                    loadFlags[1] = true;
                    if (PrefsHelper.getString(preferences, "public_data_ad_UserName" + User_Info.getUser()) != null && PrefsHelper.getString(preferences, "public_data_ad_UserName" + User_Info.getUser()).equalsIgnoreCase(response)) {
                        is_compare = false;
                    } else {
                        is_compare = true;
                    }
                    // The banner is rebuilt and the cache overwritten only when the reply differs
                    // from the stored text (compared ignoring case), so an unchanged reply leaves
                    // the banner drawn from cache alone.
                    if (is_compare) {

                        PrefsHelper.putString(editor, "public_data_ad_UserName" + User_Info.getUser(), response);

                        List<ad_skip> list = new ArrayList<>();
                        Gson gson = new Gson();
                        list = gson.fromJson(response, new TypeToken<List<ad_skip>>() {
                        }.getType());

                        if (list != null && list.size() >= 1) {

                            bannerView.setVisibility(View.VISIBLE);
                            bannerView.setImageResources(list, listener);
                        } else {
                            bannerView.setVisibility(View.GONE);
                        }
                        // Banner height is a third of the screen width, e.g. 1080 px wide gives
                        // 360 px.
                        int bannerHeight = (int) (ScreenMetrics.screenWidth / 3.0f);
                        bannerView.getLayoutParams().height = bannerHeight;

                    }


                } else {

                    // An empty reply replaces the cache, so the next cached draw sees "[]" and
                    // skips the stale banner.
                    PrefsHelper.putString(editor, "public_data_ad_UserName" + User_Info.getUser(), response);
                    bannerView.setVisibility(View.GONE);

                }
            }

            @Override
            public void onFailure() {
                // With no usable cache the failure ends the refresh with a toast; otherwise the
                // cached banner stays and the spinner just stops.
                if (PrefsHelper.getString(preferences, "public_data_ad_UserName" + User_Info.getUser()) == null || PrefsHelper.getString(preferences, "public_data_ad_UserName" + User_Info.getUser()).equalsIgnoreCase("[]")) {
                    messageHandler.sendEmptyMessage(5);
                } else {
                    messageHandler.sendEmptyMessage(4);
                }

                // Clearing the flag lets the next fresh() retry the banner.
                loadFlags[1] = false;
            }
        }).execute(urlString);


    }


    /**
     * 官网精品课
     */
    private void getdata_jp() {
        String adkIds = "&CompanyId=" + 1;
        String urlString = ServerUrls.coursePreferListUrl;

        loadFlags[2] = true;
        if (PrefsHelper.getString(preferences, "public_data_jp_UserName" + User_Info.getUser()) != null && !PrefsHelper.getString(preferences, "public_data_jp_UserName" + User_Info.getUser()).equalsIgnoreCase("[]")) {
            appear_data_jp(PrefsHelper.getString(preferences, "public_data_jp_UserName" + User_Info.getUser()));
        }

        new HttpRequestTask(adkIds, new HttpRequestTask.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // Replies of four characters or fewer, such as "[]", count as empty.
                if (response != null && response.length() > 4) {
                    boolean is_compare = false;
                    loadFlags[2] = true;
                    if (PrefsHelper.getString(preferences, "public_data_jp_UserName" + User_Info.getUser()) != null && PrefsHelper.getString(preferences, "public_data_jp_UserName" + User_Info.getUser()).equalsIgnoreCase(response)) {
                        is_compare = false;
                    } else {
                        is_compare = true;
                    }
                    // An unchanged reply returns here, so the views already drawn from cache stay
                    // as they are.
                    if (is_compare == false) return;
                    PrefsHelper.putString(editor, "public_data_jp_UserName" + User_Info.getUser(), response);
                    jp_appear();
                    list_jp = JsonParser.parseKechengTj(response);
                    // With more than one course the adapter is built in mode 1 and the "more" link
                    // is shown; a single course uses mode 0 and hides the link.
                    if (list_jp.size() > 1) {
                        jpAdapter = new mybaseadpate_public(Public_user_test1.this, list_jp, 1);
                        jp_more.setVisibility(View.VISIBLE);
                    } else {
                        jpAdapter = new mybaseadpate_public(Public_user_test1.this, list_jp, 0);
                        jp_more.setVisibility(View.GONE);

                    }
                    if (list_jp != null && list_jp.size() > 0) {
                        jpGridView.setAdapter(jpAdapter);
                        jp_sdv.setVisibility(View.VISIBLE);
                    } else {
                        // A reply that parses to no courses clears the flag so a later fresh()
                        // tries again, and it hides the section.
                        loadFlags[2] = false;
                        jp_gone();
                    }
                } else {

                    PrefsHelper.putString(editor, "public_data_jp_UserName" + User_Info.getUser(), response);
                    jp_gone();
                }


            }

            @Override
            public void onFailure() {
                loadFlags[2] = false;
                // On failure the section is hidden only when no usable cache was drawn; a cached
                // list stays visible.
                if (PrefsHelper.getString(preferences, "public_data_jp_UserName" + User_Info.getUser()) == null || PrefsHelper.getString(preferences, "public_data_jp_UserName" + User_Info.getUser()).equalsIgnoreCase("[]")) {
                    jp_gone();
                }

            }
        }).execute(urlString);


    }


    /**
     * 官网标签课程
     */
    private void getdata_video2() {

        // Loads the topic section with the fixed parameter Prefer=1; it is the only loader that
        // sends no company id.
        String str = ServerUrls.courseProjectUrl;
        loadFlags[3] = true;
        if (PrefsHelper.getString(preferences, "public_data_video2_UserName" + User_Info.getUser()) != null && !PrefsHelper.getString(preferences, "public_data_video2_UserName" + User_Info.getUser()).equalsIgnoreCase("[]")) {
            appear_data_video2(PrefsHelper.getString(preferences, "public_data_video2_UserName" + User_Info.getUser()));
        }
        new HttpRequestTask("Prefer=1", new HttpRequestTask.ResponseCallback() {
            @Override
            public void onSuccess(String str1) {
                if (str1 != null && !str1.equalsIgnoreCase("[]")) {
                    loadFlags[3] = true;
                    boolean is_compare = false;
                    if (PrefsHelper.getString(preferences, "public_data_video2_UserName" + User_Info.getUser()) != null && PrefsHelper.getString(preferences, "public_data_video2_UserName" + User_Info.getUser()).equalsIgnoreCase(str1)) {
                        is_compare = false;
                    } else {
                        is_compare = true;
                    }
                    if (is_compare) {
                        PrefsHelper.putString(editor, "public_data_video2_UserName" + User_Info.getUser(), str1);

                        list_url_igv = JsonParser.parseKechengProjects(str1);
                        courseListView = new RecommendSection(Public_user_test1.this);
                        // Old section views are removed first, so each draw replaces the content
                        // of my_li1 rather than stacking views.
                        if (null != my_li1 && my_li1.getChildCount() >= 1) {
                            my_li1.removeAllViews();
                        }
                        if (list_url_igv != null && list_url_igv.size() >= 1) {
                            try {
                                my_li1.addView(courseListView.createView(list_url_igv, getString(R.string.topic_name), 0));
                            } catch (Exception e) {
                                // If building the section view throws, the flag is cleared so the
                                // next fresh() retries.
                                loadFlags[3] = false;
                            }
                        }
                    }


                } else {

                    // An empty reply clears the flag and stores the reply, but the views already
                    // in my_li1 are left in place.
                    loadFlags[3] = false;
                    PrefsHelper.putString(editor, "public_data_video2_UserName" + User_Info.getUser(), str1);

                }


            }

            @Override
            public void onFailure() {
                loadFlags[3] = false;


            }
        }).execute(str);

    }

    /**
     * 官网推荐课程
     */
    private void getdata_video1_add() {

        String str = ServerUrls.recommendCourseUrl;
        String str_param = "";
        // Loading starts over at page 0, dropping any pages appended by footer loads.
        page = 0;
        str_param += "CompanyId=" + 1 + "&page=" + page;
        loadFlags[4] = true;
        // Failures while showing the custom progress dialog are swallowed so loading continues
        // without it.
        try {
            progressDialog.show();
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setContentView(R.layout.customprogressdialog2);
        } catch (Exception e) {

        }
        if (PrefsHelper.getString(preferences, "public_data_video1_UserName" + User_Info.getUser()) != null && !PrefsHelper.getString(preferences, "public_data_video1_UserName" + User_Info.getUser()).equalsIgnoreCase("[]")) {
            // Drawing the cache bumps page from 0 to 1, so footer loading can work even before the
            // server replies.
            appear_data_video1_add(PrefsHelper.getString(preferences, "public_data_video1_UserName" + User_Info.getUser()));

        }

        new HttpRequestTask(str_param, new HttpRequestTask.ResponseCallback() {
            @Override
            public void onSuccess(String str1) {
                // The dialog is dismissed before any early return, so an unchanged reply still
                // removes it.
                progressDialog.dismiss();

                if (str1 != null && !str1.equalsIgnoreCase("[]")) {
                    boolean is_compare = false;
                    if (PrefsHelper.getString(preferences, "public_data_video1_UserName" + User_Info.getUser()) != null && PrefsHelper.getString(preferences, "public_data_video1_UserName" + User_Info.getUser()).equalsIgnoreCase(str1)) {
                        is_compare = false;
                    } else {
                        is_compare = true;
                    }
                    if (is_compare == false) return;
                    PrefsHelper.putString(editor, "public_data_video1_UserName" + User_Info.getUser(), str1);
                    list_url = null;
                    tj_appear();
                    // Page 0 has just been loaded, so the next footer request asks for page 1.
                    page = 1;
                    list_url = JsonParser.parseKechengTj(str1);
                    tjAdapter = new mybaseadpate_public(Public_user_test1.this, list_url, 0);
                    if (list_url != null && list_url.size() > 0) {
                        tjGridView.setAdapter(tjAdapter);
                        // Sends code 1 so the list is shown from its top after the grid is filled.
                        messageHandler.sendEmptyMessage(1);
                    } else {
                        tj_gone();
                    }


                } else {
                    PrefsHelper.putString(editor, "public_data_video1_UserName" + User_Info.getUser(), str1);
                    loadFlags[4] = false;
                    tj_gone();
                }


            }

            @Override
            public void onFailure() {
                progressDialog.dismiss();
                // Unlike the other loaders, a failed first page always shows the failure toast,
                // with or without a cache.
                messageHandler.sendEmptyMessage(0);
                loadFlags[4] = false;
                if (PrefsHelper.getString(preferences, "public_data_video1_UserName" + User_Info.getUser()) == null || PrefsHelper.getString(preferences, "public_data_video1_UserName" + User_Info.getUser()).equalsIgnoreCase("[]")) {
                    tj_gone();
                }
            }
        }).execute(str);

    }

    /**
     * 上拉加载更多推荐课程
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Once b_public is false each pull only ends the footer animation, with no request.
        if (b_public) {
            String str = ServerUrls.recommendCourseUrl;
            String str_param = "";
            // Requests the current page value; page grows only after a non-empty reply, so a
            // failed page is asked for again on the next pull.
            str_param += "&CompanyId=" + 1 + "&page=" + page;
            new HttpRequestTask(str_param, new HttpRequestTask.ResponseCallback() {
                @Override
                public void onSuccess(String str1) {

                    if (str1 != null && !str1.equals("[]")) {

                        tj_appear();
                        page++;
                        // If no first page was ever loaded there is no adapter to notify, so one
                        // is created; otherwise the rows are appended and the existing adapter
                        // refreshed. For example, page 1 with 10 courses grows the list and sets
                        // page to 2.
                        if (list_url == null) {
                            list_url = JsonParser.parseKechengTj(str1);
                            tjAdapter = new mybaseadpate_public(Public_user_test1.this, list_url, 0);
                            tjGridView.setAdapter(tjAdapter);
                        } else {
                            list_url.addAll(JsonParser.parseKechengTj(str1));
                            tjAdapter.notifyDataSetChanged();
                        }
                        messageHandler.sendEmptyMessage(3);
                    } else {
                        // page is 0 only when no list has been loaded, so an empty reply then
                        // hides the whole section.
                        if (page == 0) {
                            tj_gone();
                        }
                        // Code 16 clears b_public and shows the all-loaded toast, ending paging
                        // until the next header refresh.
                        messageHandler.sendEmptyMessage(16);
                        mAbPullToRefreshView.onFooterLoadFinish();
                    }
                }

                @Override
                public void onFailure() {
                    if (page == 0) {
                        tj_gone();
                    }
                    messageHandler.sendEmptyMessage(0);
                    mAbPullToRefreshView.onFooterLoadFinish();
                }
            }).execute(str);
        } else {
            mAbPullToRefreshView.onFooterLoadFinish();
        }


    }




    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {

        /**
         *  下拉刷新
         */

        b_public = true;
        // A new all-false array makes fresh() reload every section, including those already
        // loaded.
        loadFlags = new boolean[5];
        fresh();

    }

    /**
     * 调用单独刷新或则全部刷新
     */
    private void fresh() {
        // Each section loads only when its flag is false. Loaders set their flag as they start, so
        // right after init() the first onResume normally finds all flags set and starts nothing.
        if (!loadFlags[0]) {  setCategoryViewData();}
        if (!loadFlags[1]) {  getdata_ad(); }
        if (!loadFlags[2]) {  getdata_jp();  }
        if (!loadFlags[3]) {  getdata_video2();}
        if (!loadFlags[4]) {  getdata_video1_add();}

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publicview_test);

        // The dialog, preferences and editor must exist before init(), because the loaders read
        // the cache and getdata_video1_add shows the dialog.
        progressDialog = new ProgressDialog(this, R.style.dialog);
        preferences = getSharedPreferences("phone_move", Context.MODE_PRIVATE);
        editor = preferences.edit();
        search_tx = (TextView) findViewById(R.id.first_02_theme);
        first_li2_theme = (LinearLayout) findViewById(R.id.first_li2_theme);
        qrcode = (ImageView) findViewById(R.id.qrcode);
        search_tx.setTextSize(ScreenMetrics.getHeightUnit40());
        bannerView = (CycleView) findViewById(R.id.ids);

        tj_sdv = (SimpleDraweeView) findViewById(R.id.public_zhuanti_sdv);
        tj_tx = (TextView) findViewById(R.id.public_zhuanti_tj);
        tj_imv = (ImageView) findViewById(R.id.public_zhuanti_tj_imv);
        tj_li1 = (LinearLayout) findViewById(R.id.public_zhuanti_li1);

        jp_sdv = (SimpleDraweeView) findViewById(R.id.public_jingpin_sdv);
        jp_tx = (TextView) findViewById(R.id.public_jingpin_tj);
        jp_more = (TextView) findViewById(R.id.public_jingpin_tj_more);
        jp_li1 = (LinearLayout) findViewById(R.id.public_jingpin_li1);
        jp_imv = (ImageView) findViewById(R.id.public_view_imv);
        my_li1 = (LinearLayout) findViewById(R.id.my_li1_public);

        pic_index = (ImageView) findViewById(R.id.fliter_imv_theme);
        tjGridView = (MyGridView) findViewById(R.id.public_gridview2);
        jpGridView = (MyGridView) findViewById(R.id.public_jingpin_gridview2);

        scrollView = (ScrollView) findViewById(R.id.sv_id1);
        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.public_mPullRefreshView);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.getHeaderView()
                .setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView()
                .setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));

        tj_tx.setTextSize(ScreenMetrics.getHeightUnit40());
        jp_tx.setTextSize(ScreenMetrics.getHeightUnit40());
        jp_more.setTextSize(ScreenMetrics.getHeightUnit45());
        jp_more.setOnClickListener(this);






        tj_sdv.setImageResource(R.drawable.page_first_tjkc);
        jp_sdv.setImageResource(R.drawable.page_first_jpkc);

        photoCategroyLayout = (LinearLayout) findViewById(R.id.ll_categroy_photo);

        // Started before init() so the category grid can draw from its cache along with the other
        // sections.
        setCategoryViewData();

        init();
        // When a recommended-course cache exists, its rows are already drawn, so the dialog opened
        // by getdata_video1_add is closed at once.
        if (PrefsHelper.getString(preferences, "public_data_video1_UserName" + User_Info.getUser()) != null) {
            progressDialog.dismiss();
        }
        setListern();

        tjGridView.setOnItemClickListener(this);

        // Premium tap: the whole premium list and the tapped course go into AppState for the
        // player, and a browse event with the course id is logged before the player opens.
        jpGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppState.setCourseList(list_jp);
                AppState.selectedCourse =list_jp.get(position);
                AppState.addFunction("");
                AppState.addFunction("");
                HashMap<String,String> map = new HashMap<>();
                map.put("CourseID",AppState.selectedCourse.getCourseId()+"");
                BigDataUploader.logBigData(new String[]{"Browse", "GCourseWay"},map);
                startActivity(new Intent(Public_user_test1.this, Kecheng_playcontent.class));
            }
        });

    }

    /**
     * Shows the premium header, container and grid together; jp_gone hides the same three views.
     */
    private void jp_appear() {

        jp_imv.setVisibility(View.VISIBLE);
        jp_li1.setVisibility(View.VISIBLE);
        jpGridView.setVisibility(View.VISIBLE);
    }

    /**
     * 加载课程分类
     */
    private void setCategoryViewData() {

        HashMap<String, String> map = new HashMap<>();
        map.put("CompanyId", "1");
        loadFlags[0] = true;
        // A cached value shorter than three characters is taken as empty and not drawn.
        if (PrefsHelper.getString(preferences, "public_category_UserName" + User_Info.getUser()) != null&&PrefsHelper.getString(preferences, "public_category_UserName" + User_Info.getUser()).length()>=3) {
            appear_setCategoryViewData(PrefsHelper.getString(preferences, "public_category_UserName" + User_Info.getUser()));
        }
        HttpUtls.getResult( this,ServerUrls.courseCategoryPrefer2Url, map, new HttpUtls.ResultListener() {
            @Override
            public void onSuccess(String result) {


                // A reply containing "ERROR" or shorter than three characters is treated as a
                // failure; it is stored and the flag cleared so a later fresh() retries.
                if (result != null && result.indexOf("ERROR")==-1&&result.length()>=3) {
                    loadFlags[0] = true;
                    boolean is_compare = false;
                    if (PrefsHelper.getString(preferences, "public_category_UserName" + User_Info.getUser()) != null && PrefsHelper.getString(preferences, "public_category_UserName" + User_Info.getUser()).equalsIgnoreCase(result)) {
                        is_compare = false;
                    } else {
                        is_compare = true;
                    }
                    if (is_compare == false) return;
                    PrefsHelper.putString(editor, "public_category_UserName" + User_Info.getUser(), result);

                        CourseCategoryPreferBean bean = null;
                        Gson gson = new Gson();
                        bean = gson.fromJson(result, new TypeToken<CourseCategoryPreferBean>() {
                        }.getType());

                    // Builds the category pager from the bean's online categories and replaces
                    // whatever view the container held.
                    c_view = new CategoryGridPager(Public_user_test1.this, bean.getOnline());
                    View view = c_view.getRootView();
                    photoCategroyLayout.setBackgroundColor(0xFFFFFFF);

                    if(null!= photoCategroyLayout && photoCategroyLayout.getChildCount()>=1){
                        photoCategroyLayout.removeAllViews();};

                    photoCategroyLayout.addView(view);
                }else{

                    PrefsHelper.putString(editor, "public_category_UserName" + User_Info.getUser(), result);
                    loadFlags[0] = false;
                }

            }

            @Override
            public void onFailure() {
                loadFlags[0] = false;
            }
        });
    }

    private void update_company() {
        // Sends AppState.companyId to UserInfoUtil; onResume sets that id to "1" just before
        // calling this.
        UserInfoUtil.update_company( this,AppState.companyId);
    }

    /**
     * Draws the category grid from cached text. Any exception from bad cached JSON is swallowed,
     * leaving the container unchanged.
     */
    public void appear_setCategoryViewData(String result) {
        try{
        CourseCategoryPreferBean bean = null;
        Gson gson = new Gson();
        bean = gson.fromJson(result, new TypeToken<CourseCategoryPreferBean>() {
        }.getType());

        c_view = new CategoryGridPager(Public_user_test1.this, bean.getOnline());
        View view = c_view.getRootView();
        photoCategroyLayout.setBackgroundColor(0xFFFFFFF);

        if(null!= photoCategroyLayout && photoCategroyLayout.getChildCount()>=1){
            photoCategroyLayout.removeAllViews();};

        photoCategroyLayout.addView(view);
    }catch (Exception e){

    }
    }

    /**
     * Cached-text version of the banner draw in getdata_ad, using the same one-third-width height.
     */
    private void appear_data_ad(String result) {
        List<ad_skip> list = new ArrayList<>();
        Gson gson = new Gson();
        list = gson.fromJson(result, new TypeToken<List<ad_skip>>() {
        }.getType());

        if (list != null && list.size() >= 1) {

            bannerView.setVisibility(View.VISIBLE);
            bannerView.setImageResources(list, listener);

        } else {
            bannerView.setVisibility(View.GONE);
        }
        int bannerHeight = (int) (ScreenMetrics.screenWidth / 3.0f);
        bannerView.getLayoutParams().height = bannerHeight;

    }

    /**
     * Cached-text version of the premium draw. If the cache parses to no courses it clears
     * loadFlags[2], so fresh() will refetch.
     */
    private void appear_data_jp(String result) {
        jp_appear();
        list_jp = JsonParser.parseKechengTj(result);
        if (list_jp.size() > 1) {
            jpAdapter = new mybaseadpate_public(Public_user_test1.this, list_jp, 1);
            jp_more.setVisibility(View.VISIBLE);
        } else {
            jpAdapter = new mybaseadpate_public(Public_user_test1.this, list_jp, 0);
            jp_more.setVisibility(View.GONE);

        }
        if (list_jp != null && list_jp.size() > 0) {
            jpGridView.setAdapter(jpAdapter);
            jp_sdv.setVisibility(View.VISIBLE);
        } else {
            loadFlags[2] = false;
            jp_gone();
        }
    }

    /**
     * Cached-text version of the topic draw; here a failure while building the view is swallowed
     * without touching the flag.
     */
    private void appear_data_video2(String result) {

        list_url_igv = JsonParser.parseKechengProjects(result);
        courseListView = new RecommendSection(Public_user_test1.this);
        if (null != my_li1 && my_li1.getChildCount() >= 1) {
            my_li1.removeAllViews();
        }
        ;
        if (list_url_igv != null && list_url_igv.size() >= 1) {
            try {
                my_li1.addView(courseListView.createView(list_url_igv, getString(R.string.topic_name), 0));

            } catch (Exception e) {

            }
        }
    }
    /**
     * Draws the first recommended page from cache and bumps page, which the caller has just set to
     * 0, so the next footer request asks for page 1.
     */
    private void appear_data_video1_add(String result) {
        list_url = null;

        tj_appear();
        page++;
        list_url = JsonParser.parseKechengTj(result);
        tjAdapter = new mybaseadpate_public(Public_user_test1.this, list_url, 0);
        if (list_url != null && list_url.size() > 0) {
            tjGridView.setAdapter(tjAdapter);
            messageHandler.sendEmptyMessage(1);
        } else {
            tj_gone();
        }
    }

    public void jp_gone() {
        jp_imv.setVisibility(View.GONE);
        jp_li1.setVisibility(View.GONE);
        jpGridView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.fliter_imv_theme:
                // With no category tree in memory, getdata() fetches it and opens the filter
                // screen when it arrives; the return stops startActivity running with no intent.
                if (AppState.nextListA == null || AppState.nextListA.size() <= 0) {
                    getdata();
                    return;
                } else {
                    intent = new Intent(this, Index_shuaixuan.class);
                }
                break;
            case R.id.public_jingpin_tj_more:

                AppState.addFunction("精品课程更多");
                intent = new Intent(this, Theme_jp_more.class);
                intent.putExtra("data", list_jp);
                break;
            case R.id.first_li2_theme:
                AppState.searchIndex = 0;
                intent = new Intent(this, SearchActivity.class);
                break;
            case R.id.qrcode:
                // From API 23 camera access is a runtime permission; without it,
                // Aty_action.setPermissions() is called and the scanner is not opened.
                if (Build.VERSION.SDK_INT >= 23) {
                    int checkCameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                    if (checkCameraPermission != PackageManager.PERMISSION_GRANTED) {
                        Aty_action.setPermissions();
                        return;
                    } else {
                        intent = new Intent(this, CaptureActivity.class);
                    }
                } else {
                    intent = new Intent(this, CaptureActivity.class);
                }

                break;
            // Any other view id returns before startActivity, which would otherwise receive a null
            // intent.
            default:
                return;
        }

        startActivity(intent);

    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Recommended tap: the position indexes list_url, which backs tjGridView, and the browse
        // event is tagged RecommendWay instead of GCourseWay.
        AppState.setCourseList(list_url);
        AppState.selectedCourse = list_url.get(position);
        AppState.addFunction("");
        AppState.addFunction("");
        HashMap<String,String> map = new HashMap<>();
        map.put("CourseID",AppState.selectedCourse.getCourseId()+"");
        BigDataUploader.logBigData(new String[]{"Browse", "RecommendWay"},map);
        startActivity(new Intent(this, Kecheng_playcontent.class));

    }

    /**
     * 获取头图关联的课程并打开播放页
     */
    public void get_ad_content(int id) {
        // Looks the course up by id and opens the player with the first item returned.
        String str = ServerUrls.courseListAltUrl;
        String str_param = "";
        str_param += "CourseId=" + id;
        new HttpRequestTask(str_param, new HttpRequestTask.ResponseCallback() {
            @Override
            public void onSuccess(String str1) {
                // b_ad is false while the activity is paused, so a late reply does not open the
                // player or toast over another screen. A network failure still toasts.
                if (str1 != null && !str1.equals("[]")&&Public_user_test1.this.b_ad) {
                    List<Kecheng_tj> list = new Gson().fromJson(str1, new TypeToken<List<Kecheng_tj>>() {
                    }.getType());
                    AppState.selectedCourse = list.get(0);
                    AppState.addFunction("");
                    startActivity(new Intent(Public_user_test1.this, Kecheng_playcontent.class));
                }else{
                    if (Public_user_test1.this.b_ad){
                        messageHandler.sendEmptyMessage(2);}

                }


            }

            @Override
            public void onFailure() {
                messageHandler.sendEmptyMessage(0);
            }
        }).execute(str);


    }

    /**
     * 获取头图关联的分类并打开分类课程列表
     */
    public void get_ad_fenlei(int id) {
        String str = ServerUrls.categoryListUrl;
        String allString = "";
        if (User_Info.getUser() != null) {
            // Adds the user name when someone is logged in; the tree fetched here is then stored
            // in AppState.nextListC.
            allString = "&CompanyId=" + id + "&&UserName=" + User_Info.getUser();
        } else {
            allString = "&CompanyId=" + id;
        }

        new HttpRequestTask(allString, new HttpRequestTask.ResponseCallback() {
            @Override
            public void onSuccess(String str1) {


                if (str1 != null && !str1.equalsIgnoreCase("null")&&!str1.equals("[]")&&Public_user_test1.this.b_ad) {

                    Gson gson = new Gson();
                    AppState.nextListC = gson.fromJson(str1, new TypeToken<List<NextBean_A>>() {
                    }.getType());

                    // Puts an "all" entry with id 9999 at the top level, then one at the head of
                    // each child list. For a top-level category with id 12 its "all" child gets
                    // 10011; third-level "all" entries use their second-level parent's id plus
                    // 9999.
                    NextBean_A classListBean = gson.fromJson(new StringBuffer().append("{\"Next\":[],\"Name\":\"" + getString(R.string.string_all) + "\",\"Id\":9999,\"Photo\":\"def.png\"}").toString(), NextBean_A.class);
                    AppState.nextListC.add(0, classListBean);
                    // Both loops start at 1 to skip the "all" entry just inserted at index 0 of
                    // the list they walk.
                    for (int m = 1; m < AppState.nextListC.size(); m++) {
                        NextBean_A.NextBeanX beanx = gson.fromJson(new StringBuffer().append("{\"Next\":[],\"Name\":\"" + getString(R.string.string_all) + "\",\"Id\":" + (AppState.nextListC.get(m).getId() + 9999) + ",\"Photo\":\"def.png\"}").toString(), NextBean_A.NextBeanX.class);
                        AppState.nextListC.get(m).getNext().add(0, beanx);
                        for (int t = 1; t < AppState.nextListC.get(m).getNext().size(); t++) {
                            NextBean_A.NextBeanX.NextBean nextBean = null;

                            nextBean = gson.fromJson(new StringBuffer().append("{\"Next\":[],\"Name\":\"" + getString(R.string.string_all) + "\",\"Id\":" + (AppState.nextListC.get(m).getNext().get(t).getId() + 9999) + ",\"Photo\":\"def.png\"}").toString(), NextBean_A.NextBeanX.NextBean.class);
                            AppState.nextListC.get(m).getNext().get(t).getNext().add(0, nextBean);
                        }
                    }


                    if (AppState.nextListC == null || AppState.nextListC.size() <= 0) {
                    } else {
                        // The ad's company becomes the current company before the category list
                        // screen opens.
                        AppState.companyId = "" + id;
                        AppState.addFunction("");
                        startActivity(new Intent(Public_user_test1.this, Theme_kechenglist_ad.class));
                    }
                } else {
                    if (Public_user_test1.this.b_ad){
                    messageHandler.sendEmptyMessage(0);}
                }

            }

            @Override
            public void onFailure() {
                messageHandler.sendEmptyMessage(0);
            }
        }).execute(str);
    }

    /**
     * 获取头图关联的专题分类并打开专题课程列表
     */
    public void get_ad_fenlei_zh(int id) {
        // Same pattern as get_ad_fenlei but for topic genres: the list goes into
        // AppState.nextListD, with no "all" entries added, and the topic list screen opens only
        // when it is non-empty.
        String str = ServerUrls.genreListUrl;
        String allString = "";
        if (User_Info.getUser() != null) {
            allString = "&CompanyId=" + id + "&&UserName=" + User_Info.getUser();
        } else {
            allString = "&CompanyId=" + id;
        }

        new HttpRequestTask(allString, new HttpRequestTask.ResponseCallback() {
            @Override
            public void onSuccess(String str1) {

                if (str1 != null && !str1.equalsIgnoreCase("null")&&!str1.equals("[]")&&Public_user_test1.this.b_ad) {

                    Gson gson = new Gson();
                    AppState.nextListD = gson.fromJson(str1, new TypeToken<List<NextBean_D>>() {
                    }.getType());

                    if (AppState.nextListD != null && AppState.nextListD.size() > 0) {
                        AppState.companyId = "" + id;
                        AppState.addFunction("");
                        startActivity(new Intent(Public_user_test1.this, Theme_kechenglist_project_ad.class));
                    }
                } else {
                    if (Public_user_test1.this.b_ad){
                    messageHandler.sendEmptyMessage(0);}
                }

            }

            @Override
            public void onFailure() {
                messageHandler.sendEmptyMessage(0);
            }
        }).execute(str);
    }

    /**
     * 方法功能：获取筛选基础分类
     */
    public void getdata() {
        // Fetches company 1's category tree for the filter screen, adding the user name when
        // someone is logged in.
        String params = "";
        String str = ServerUrls.categoryListUrl;
        if (User_Info.getUser() != null) {
            params = "&CompanyId=1" + "&&UserName=" + User_Info.getUser();
        } else {

            params = "&CompanyId=1";
        }
        new HttpRequestTask(params, new HttpRequestTask.ResponseCallback() {
            @Override
            public void onSuccess(String str1) {
                // Only null and the literal "null" are rejected; any other reply is parsed by
                // add_json before the filter screen opens.
                if (str1 != null && !str1.equals("null")) {

                    add_json(str1);
                    startActivity(new Intent(Public_user_test1.this, Index_shuaixuan.class));
                } else {
                    AppState.nextListA = null;

                }


            }

            @Override
            public void onFailure() {
                AppState.nextListA = null;
                messageHandler.sendEmptyMessage(0);
            }
        }).execute(str);
    }

    /**
     * Parses the tree into AppState.nextListA and adds the same "all" entries as get_ad_fenlei:
     * 9999 at the top, and each item's own id plus 9999 at the head of its child list.
     */
    private void add_json(String str1) {
        Gson gson = new Gson();

        AppState.nextListA = gson.fromJson(str1, new TypeToken<List<NextBean_A>>() {
        }.getType());

        NextBean_A classListBean = gson.fromJson(new StringBuffer().append("{\"Next\":[],\"Name\":\"" + getString(R.string.string_all) + "\",\"Id\":9999,\"Photo\":\"def.png\"}").toString(), NextBean_A.class);
        AppState.nextListA.add(0, classListBean);
        for (int m = 1; m < AppState.nextListA.size(); m++) {
            NextBean_A.NextBeanX beanx = gson.fromJson(new StringBuffer().append("{\"Next\":[],\"Name\":\"" + getString(R.string.string_all) + "\",\"Id\":" + (AppState.nextListA.get(m).getId() + 9999) + ",\"Photo\":\"def.png\"}").toString(), NextBean_A.NextBeanX.class);
            AppState.nextListA.get(m).getNext().add(0, beanx);
            for (int t = 1; t < AppState.nextListA.get(m).getNext().size(); t++) {
                NextBean_A.NextBeanX.NextBean nextBean = null;

                nextBean = gson.fromJson(new StringBuffer().append("{\"Next\":[],\"Name\":\"" + getString(R.string.string_all) + "\",\"Id\":" + (AppState.nextListA.get(m).getNext().get(t).getId() + 9999) + ",\"Photo\":\"def.png\"}").toString(), NextBean_A.NextBeanX.NextBean.class);
                AppState.nextListA.get(m).getNext().get(t).getNext().add(0, nextBean);
            }
        }
    }

    /**
     * 获取头图关联的专题并打开专题页
     * ProjectDetail    :   专题标识
     */

    public void get_zt_content(int id) {
        // Fetches the project by its ProjectDetail id, stores the first result in
        // AppState.currentProject and opens the series screen if b_ad is still true.
        String str = ServerUrls.courseProjectThirdUrl;
        String str_param = "";
        str_param += "ProjectDetail=" + id;
        new HttpRequestTask(str_param, new HttpRequestTask.ResponseCallback() {
            @Override
            public void onSuccess(String str1) {

                if (str1 != null && !str1.equals("[]")&&Public_user_test1.this.b_ad) {
                    List<Kecheng_project> list = new Gson().fromJson(str1, new TypeToken<List<Kecheng_project>>() {
                    }.getType());
                    AppState.currentProject = list.get(0);
                    AppState.addFunction("");
                    startActivity(new Intent(Public_user_test1.this, Kecheng_series.class));
                } else {
                    if (Public_user_test1.this.b_ad){
                    messageHandler.sendEmptyMessage(2);}
                }


            }

            @Override
            public void onFailure() {
                messageHandler.sendEmptyMessage(0);
            }
        }).execute(str);
    }

    /**
     * Hides the recommended header, container and grid together; tj_appear shows the same three
     * views.
     */
    public void tj_gone() {
        tj_imv.setVisibility(View.GONE);
        tj_li1.setVisibility(View.GONE);

        tjGridView.setVisibility(View.GONE);
    }

    public void tj_appear() {
        tj_imv.setVisibility(View.VISIBLE);
        tj_li1.setVisibility(View.VISIBLE);
        tjGridView.setVisibility(View.VISIBLE);
    }


    public void setListern() {
        pic_index.setOnClickListener(this);
        qrcode.setOnClickListener(this);
        first_li2_theme.setOnClickListener(this);

    }

    @Override
    protected void onPause() {
        // Clearing b_ad stops any pending banner request from launching a screen while this one is
        // hidden.
        b_ad = false;
        AppState.onAppPaused();
        super.onPause();
    }

    @Override
    protected void onResume() {
        b_ad = true;
        AppState.onUserLogin();
        // Reloads the banner when it was built for the other login state: company ids used but no
        // user now, or defaults used while a user is now logged in.
        if (
                !adEnabled && User_Info.getUser() != null ||
                        adEnabled && User_Info.getUser() == null) {
            getdata_ad();
        }
        // Clears AppState.functionStack so the home screen starts a fresh stack with a single
        // entry.
        if (AppState.functionStack.size() > 0) {
            AppState.functionStack.clear();
        }
        AppState.addFunction("");
        AppState.searchIndex = 0;
        // Section icons are a twenty-first of the screen width, e.g. 1080 / 21 = 51 px.
        tj_sdv.getLayoutParams().width = (int) ScreenMetrics.screenWidth / 21;
        jp_sdv.getLayoutParams().width = (int) ScreenMetrics.screenWidth / 21;

        AppState.companyId = "1";
        // Saves "1" under "last_end" and commits at once.
        editor.putString("last_end", "1");
        editor.commit();
        update_company();
        // Retries only the sections whose flags are false, such as ones that failed or came back
        // empty.
        fresh();
        super.onResume();
        // Set after super.onResume() so the grids do not take focus.
        tjGridView.setFocusable(false);
        jpGridView.setFocusable(false);

    }



}
