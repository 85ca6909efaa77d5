/*
 * Builds one company's page of the theme screen: a pull-to-refresh scroll view holding a category
 * pager, a horizontal zone list, a featured course grid, a topic section and a paged recommended
 * course grid. Each section loader first draws the JSON last cached in the "public_index"
 * SharedPreferences under a key made of the company id, a section tag and the user name. It then
 * requests fresh data and rebuilds the view only when the reply differs from that cache. A
 * seven-slot boolean array records which loaders have run; failures clear a slot so the next pass
 * retries that section. Network callbacks post numbered messages to a Handler that ends refresh
 * animations, shows toasts and draws the zone list. companyCode is read by every loader, so
 * setCompany must run before onCreateView.
 */
package com.example.foxconniqdemo.theme;

import Listview.AbPullToRefreshView2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Adapter.TopicAdapter;
import com.Adapter.mybaseadpate_public;
import com.bean.Company_code_content;
import com.bean.CourseCategoryPreferBean;
import com.bean.Kecheng_project;
import com.bean.Kecheng_tj;
import com.bean.NextBean_A;
import com.bean.NextBean_D;
import com.bean.User_Info;
import com.app.state.AppState;
import com.app.state.BigDataUploader;
import com.app.state.ScreenMetrics;
import com.app.config.ServerUrls;
import com.domain.CourseCategoryBean;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.Second_class.Theme_jp_more;
import com.example.foxconniqdemo.Second_class.Theme_kechenglist_project;
import com.example.foxconniqdemo.ThemeActivity_test;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.net.HttpRequestTask;
import com.norbevik.JsonParser;
import com.norrarex.util.PrefsHelper;
import com.telnolio.glycuresis.Kecheng_playcontent;
import com.utils.HttpUtls;
import com.view.CategoryGridPager;
import com.view.HeadNestedScrollView;
import com.example.foxconniqdemo.setting.MyGridView;
import com.view.OfflineCategoryPager;
import com.view.RecommendSection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *
 * 介绍:展示各个品牌首页界面由一个RefreshView和数个Section组成
 *
 */
public class Fragment_theme_all extends Fragment implements
        AbPullToRefreshView2.OnHeaderRefreshListener,
        View.OnClickListener,
        AbPullToRefreshView2.OnFooterLoadListener,
        AdapterView.OnItemClickListener {
    private AbPullToRefreshView2 refreshView = null; // 下拉刷新自定义控件
    private RecommendSection topicAdapterView;//专题显示view
    private mybaseadpate_public publicAdapter; // 推荐课程适配器
    private List<Kecheng_project> topicList = null;//专题数据
    /**
     * Page index sent with the next recommended-course request. loadRecommendSection resets it to
     * 0, showing page 0 from cache or network moves it to 1, and each non-empty footer page adds
     * one, so after pages 0 and 1 it is 2.
     */
    private int pageNo = 0;//推荐课程列表请求页数
    private List<Kecheng_tj> recommendList = null;//推荐课程列表数据
    /**
     * Static, so every instance of this fragment shares it; newInstance and onAttach both set it,
     * and the scroll listener and refreshPage call the activity's toolbar and company methods
     * through it.
     */
    private static ThemeActivity_test themeActivity;
    TopicAdapter zhAdapter;//品牌专区适配器
    /**
     * Message codes used in this class: 0 shows the load-failure toast, 1 draws the zone list, 3
     * ends the footer load, 4 ends a running header refresh quietly, 5 ends it and then posts 0,
     * and 16 marks the recommended list as exhausted.
     */
    private Handler handler = new Handler() {//在此handler处理上下拉刷新的方式
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 0:
                    Toast.makeText(getActivity(), getString(R.string.new_fail), Toast.LENGTH_SHORT).show();
                    break;
                case 1://品牌专区
                    // showZhCategories declares NullPointerException; catching it here means a
                    // null view or activity when message 1 arrives ends the message with no
                    // further effect.
                    try {
                        showZhCategories();
                    } catch (NullPointerException e) {
                    }
                    break;
                case 3:
                    refreshView.onFooterLoadFinish();
                    break;
                case 5:
                    // The toast is posted only if a pull-down refresh is actually running, so a
                    // category failure during a background load stays silent.
                    if (refreshView.isRefreshing()) {
                        refreshView.onHeaderRefreshFinish();
                        handler.sendEmptyMessage(0);
                    }
                    break;
                case 4:
                    // loadCategorySection sends code 4 whenever it has data to show, cached or
                    // fresh, so the pull-down ends without a toast.
                    if (refreshView.isRefreshing())
                        refreshView.onHeaderRefreshFinish();
                    break;

                case 16:
                    // hasMore goes back to true when the recommended list is loaded again from
                    // page 0.
                    hasMore = false;
                    Toast.makeText(getActivity(), getString(R.string.data_allload_suc), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Set at the start of refreshPage and cleared only at its end. If refreshPage throws before
     * then, for example because the views are not bound yet, it stays true and initViews replays
     * refreshPage once they exist.
     */
    private boolean refreshing = false;//是否刷新
    /**
     * Position of this company among the host activity's pages; refreshPage passes it to
     * fresh_company and uses it to index the activity's loadedFlags.
     */
    private int companyIndex;//品牌索引
    /**
     * True while the scroll listener has the toolbar hidden, so view_open is called only once when
     * the scroll comes back above the toolbar height.
     */
    boolean toolbarHidden = false;
    private Company_code_content companyCode;//品牌信息
    private HeadNestedScrollView scrollView;//上层自定义scrollview

    LinearLayout topicContainer;//专题显示容器

    private OfflineCategoryPager offlineView;//线下品牌分类
    private CategoryGridPager onlineView;//线上品牌分类

    private CategoryGridPager singleOnlineView;

    private SimpleDraweeView topicImage;//推荐课程标头图片
    private TextView topicTitle;//推荐课程标头title
    private LinearLayout recommendPanel;//推荐课程容器
    private TextView courseTitle;//精品课程标头title

    private MyGridView courseGrid;//精品课程grid
    private ArrayList<Kecheng_tj> courseList = null;//精品课程数据
    private mybaseadpate_public courseAdapter;//精品课程适配器
    private SharedPreferences prefs;//sp存储
    private SharedPreferences.Editor prefsEditor;//sp存储
    private LinearLayout recyclerContainer;//双栏分类容器
    private SimpleDraweeView zhImage;//品牌标头图片
    private TextView zhTitle;//品牌标头标题
    private LinearLayout zhPanel;//品牌容器
    private ImageView zhLine, themeLine;//上下两容器结尾的横线
    private RecyclerView zhRecycler;//品牌专区显示（recyclerview形式横向滑动）
    private LinearLayout coursePanel;//精品课程容器
    private SimpleDraweeView courseImage;//精品课程标头图片
    private TextView courseMore;//精品课程更多字
    public LinearLayout cate1Layout;//分类容器1
    public LinearLayout cate2Layout;//分类容器2
    public LinearLayout categoryContainer;//分类容器
    public TextView cateTitle1;//分类title1
    public TextView cateTitle2;//分类title2
    /**
     * Per-section marks read by loadAllSections: 0 header height, 1 zone list, 2 full category
     * tree, 3 featured courses, 4 category pager, 5 topics, 6 recommended courses. A slot is set
     * when its loader starts and cleared on failure, so the next pass reruns only those loaders.
     */
    private boolean[] loadedFlags = new boolean[7];//loaded标记数组
    /**
     * False while the page-0 recommended request is pending; onFooterLoad asks for more only when
     * it is true. Showing a cached list also sets it, so footer loading can start before the
     * network reply arrives.
     */
    private boolean recommendEnd = false;//推荐课程首次请求是否已结束

    /**
     * Three-level tree from fetchCategoryTree with an inserted "all" entry at each level; it
     * becomes null after a failed or empty reply.
     */
    public List<NextBean_A> categoryTree;//所有品牌
    /**
     * Zone list from the cache or the genre request; when message 1 is handled, null hides the
     * zone panel.
     */
    public List<NextBean_D> zhCategories;//品牌专区

    private ProgressDialog progressDialog;//进度条
    private MyGridView publicGrid;//推荐课程gridview
    /**
     * Parsed category data; applyCategoryView builds the pagers from it and triggers
     * loadCategorySection when it is still null.
     */
    private CourseCategoryPreferBean categoryPrefer;//分类集合

    /**
     * The fragment is created without arguments. The activity goes into the static field, and the
     * company has to be supplied separately through setCompany before the view is created.
     */
    public static Fragment_theme_all newInstance(Activity activity) {
        Fragment_theme_all fragment = new Fragment_theme_all();
        themeActivity = (ThemeActivity_test) activity;//activity转换

        return fragment;
    }

    /**
     * 初始化视图
     */
    private void initViews(View view) {
        //category controls分类相关控件控件
        categoryContainer = (LinearLayout) view
                .findViewById(R.id.ll_categroy_photo);
        recyclerContainer = (LinearLayout) view.findViewById(R.id.li_recy);
        cateTitle1 = (TextView) view.findViewById(R.id.theme_fragment_tv1);
        cateTitle2 = (TextView) view.findViewById(R.id.theme_fragment_tv2);
        cate1Layout = (LinearLayout) view
                .findViewById(R.id.theme_fragment_cate1);
        cate2Layout = (LinearLayout) view
                .findViewById(R.id.theme_fragment_cate2);
        // Titles scale from ScreenMetrics: each is three height units wide converted by density,
        // so a unit of 14 at density 3 gives 3 * 14 * 3 = 126 px.
        cateTitle1.setTextSize(ScreenMetrics.getHeightUnit50());
        cateTitle2.setTextSize(ScreenMetrics.getHeightUnit50());
        cateTitle1.getLayoutParams().width = (int) (3 * ScreenMetrics
                .getHeightUnit50() * ScreenMetrics.density);
        cateTitle2.getLayoutParams().width = (int) (3 * ScreenMetrics
                .getHeightUnit50() * ScreenMetrics.density);
        //品牌专区相关控件
        zhPanel = (LinearLayout) view.findViewById(R.id.theme_za_li1);
        zhImage = (SimpleDraweeView) view.findViewById(R.id.theme_za_sdv);
        zhTitle = (TextView) view.findViewById(R.id.theme_za_tj);
        zhLine = (ImageView) view.findViewById(R.id.theme_za_line);
        themeLine = (ImageView) view.findViewById(R.id.theme_line);
        zhRecycler = (RecyclerView) view.findViewById(R.id.theme_za_gridview);
        zhImage.setImageResource(R.drawable.page_first_zt);
        zhTitle.setTextSize(ScreenMetrics.getHeightUnit40());
        //Classic course series 精品课程相关控件
        courseImage = (SimpleDraweeView) view
                .findViewById(R.id.theme_jingpin_sdv);
        courseTitle = (TextView) view.findViewById(R.id.theme_jingpin_tj);
        courseMore = (TextView) view.findViewById(R.id.theme_jingpin_tj_more);
        coursePanel = (LinearLayout) view.findViewById(R.id.theme_jingpin_li1);
        courseGrid = (MyGridView) view.findViewById(R.id.theme_jingpin_gridview2);
        //General project series综合课程专题相关控件
        topicContainer = (LinearLayout) view.findViewById(R.id.my_li1_public);
        //Recommendation series 推荐课程相关控件
        publicGrid = (MyGridView) view.findViewById(R.id.public_gridview2);
        scrollView = (HeadNestedScrollView) view.findViewById(R.id.id_scroll);
        topicImage = (SimpleDraweeView) view.findViewById(R.id.theme_zhuanti_sdv);
        topicTitle = (TextView) view.findViewById(R.id.theme_zhuanti_tj);
        recommendPanel = (LinearLayout) view.findViewById(R.id.theme_zhuanti_li1);
        topicTitle.setTextSize(ScreenMetrics.getHeightUnit40());
        courseTitle.setTextSize(ScreenMetrics.getHeightUnit40());
        courseMore.setTextSize(ScreenMetrics.getHeightUnit45());
        topicImage.setImageResource(R.drawable.page_first_tjkc);
        courseImage.setImageResource(R.drawable.page_first_jpkc);
        //Refresh series 下拉上拉刷新
        refreshView = (AbPullToRefreshView2) view.findViewById(R.id.theme_mPullRefreshView);
        refreshView.setOnFooterLoadListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.getHeaderView().setHeaderProgressBarDrawable(
                this.getResources().getDrawable(R.drawable.progress_circular));
        refreshView.getFooterView().setFooterProgressBarDrawable(
                this.getResources().getDrawable(R.drawable.progress_circular));


        publicGrid.setOnItemClickListener(this);//设置推荐课程点击监听
        // Hides the toolbar once the scroll offset passes the toolbar height and shows it again
        // the first time it drops back. With a 168 px toolbar, scrolling to 200 calls view_close,
        // and returning to 100 calls view_open once, because toolbarHidden is cleared at that
        // point.
        scrollView
                .setOnCustomScroolChangeListener(new HeadNestedScrollView.OnCustomScrollChangeListener() {//设置绑定的toolbar隐藏的自定义滑动监听，在此监听隐藏toolbar
                    @Override
                    public void onCustomScrollChange(int l, int t, int oldl, int oldt) {
                        if (t > themeActivity.mToolbar.getHeight()) {
                            toolbarHidden = true;
                            themeActivity.view_close();
                        }
                        else if (toolbarHidden) {
                            toolbarHidden = false;
                            themeActivity.view_open();
                        }
                    }
                });

        courseGrid
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Hands the whole featured list and the tapped course to AppState, records
                        // the function trail and a Browse/GCourseWay event with the course id,
                        // then opens Kecheng_playcontent. A null list or course ends the tap in
                        // the NullPointerException catch.
                        try {
                            AppState.setCourseList(courseList);
                            AppState.selectedCourse = courseList.get(position);
                            AppState.addFunction("精品课程");
                            AppState.addFunction("视频播放");
                            HashMap<String, String> clickParams = new HashMap<String, String>();
                            clickParams.put("CourseID",
                                    AppState.selectedCourse.getCourseId() + "");
                            BigDataUploader.logBigData(new String[]{
                                            "Browse",
                                            "GCourseWay"}, clickParams
                            );
                            Intent intent = new Intent(getActivity(),
                                    Kecheng_playcontent.class);
                            startActivity(intent);
                        }catch (NullPointerException e){
                        }
                    }
                });
        courseMore.setOnClickListener(this);


        // Replays a refreshPage call that could not finish because the views were not bound yet.
        if (refreshing) {
            refreshPage();
        }
        setBannerWidths();
    }

    /**
     * 设置分类容器数据
     */
    private void parseCategoryJson(String response) {
        //进行品牌分类
        try {
            Gson gson = new Gson();
            categoryPrefer = gson.fromJson(response,
                    new TypeToken<CourseCategoryPreferBean>() {
                    }.getType());
            // Used only with cached category JSON. The container is made visible before
            // applyCategoryView chooses between the single and the two-column layout, and any
            // parse or view error leaves the section as it was.
            categoryContainer.setVisibility(View.VISIBLE);
            onCategoryStateChanged(View.VISIBLE);
            applyCategoryView();
        } catch (Exception ex) {

        }
    }

    /**
     * 显示精品课程列表
     * @param json
     */
    private void showCourseList(String json) {
        showCoursePanel();//显示精品课程相关容器
        courseList = null;//重置精品课程
        if (courseList == null) {//赋值list
            courseList = JsonParser.parseKechengTj(json);
            // With more than one course the adapter gets mode 1 and the "more" link shows;
            // otherwise it gets mode 0 and the link is hidden. Two courses give mode 1 and one
            // course gives mode 0. The list is rebuilt from the given JSON on each call.
            if (courseList.size() > 1) {
                courseAdapter = new mybaseadpate_public(getActivity(),
                        courseList, 1);
                courseMore.setVisibility(View.VISIBLE);
            } else {
                courseAdapter = new mybaseadpate_public(getActivity(),
                        courseList, 0);
                courseMore.setVisibility(View.GONE);
            }
            courseGrid.setAdapter(courseAdapter);
            courseImage.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 缓存品牌专区数据
     * @param response
     */
    private void cacheNextCategories(String response) {
        // Writes the raw zone JSON under the result_zh key that restoreZhCache reads back. It then
        // parses it and publishes it to AppState only when this page's company is the current one,
        // so background pages do not replace the selected company's zone list.
        prefsEditor.putString(
                "result_zhCompanyId=" + companyCode.getCompanyId() + "UserName=" + User_Info.getUser(),
                response);
        prefsEditor.commit();
        Gson gson = new Gson();
        zhCategories = gson.fromJson(response,
                new TypeToken<List<NextBean_D>>() {
                }.getType());
        // 只有当前品牌才更新全局数据
        if (((companyCode.getCompanyId() + "").equalsIgnoreCase(AppState.companyId)))
            AppState.zhCategoryList = zhCategories;
    }

    private void showTopicList(String json) {
        // Old child views are removed first so repeated calls do not stack sections. A new
        // RecommendSection view is added only when at least one topic was parsed.
        topicList = JsonParser.parseKechengProjects(json);

        topicAdapterView = new RecommendSection(getActivity());
        if (topicContainer != null
                && topicContainer.getChildCount() >= 1) {
            topicContainer.removeAllViews();
        }
        if (topicList != null && topicList.size() >= 1) {
            try {
                topicContainer.addView(topicAdapterView.createView(
                        topicList,
                        getString(R.string.topic_name), 1));
            } catch (Exception e) {

            }
        }
    }

    /**
     * 显示推荐课程列表
     * @param json
     */
    private void showRecommendList(String json) {
        // Called only with cached JSON. It marks the first page as handled through recommendEnd
        // and moves pageNo on by one, so after loadRecommendSection's reset to 0 the next footer
        // request asks for page 1.
        recommendEnd = true;
        showRecommendPanel();
        recommendList = null;
        if (recommendList == null) {
            pageNo++;
            recommendList = JsonParser.parseKechengTj(json);
            publicAdapter = new mybaseadpate_public(getActivity(),
                    recommendList, 0);
            publicGrid.setAdapter(publicAdapter);
        }
    }

    /**
     * 将结果构造成一个完整的所有品牌的树状数据list，每一级前插入“全部”项
     * @param response
     */
    private void buildCategoryTree(String response) {
        // Caches the raw tree under the result key, then prepends an "all" entry at each level.
        // Each entry is built by formatting a small JSON object and parsing it into the bean type
        // of that level.
        prefsEditor.putString(
                "resultCompanyId=" + companyCode.getCompanyId() + "UserName=" + User_Info.getUser(),
                response);
        prefsEditor.commit();
        Gson gson = new Gson();
        categoryTree = gson.fromJson(response,
                new TypeToken<List<NextBean_A>>() {
                }.getType());
        NextBean_A nextt = gson.fromJson(new StringBuffer()
                        .append("{\"Next\":[],\"Name\":\"" + getString(R.string.string_all) + "\",\"Id\":"
                                + 9999 + ",\"Photo\":\"" + "def.png" + "\"}")
                        .toString(), NextBean_A.class);
        // Index 0 is now the top-level "all" entry with id 9999 and no children, which is why the
        // loop below starts at 1.
        categoryTree.add(0, nextt);
        // Each real top-level entry gets a child "all" entry whose id is 9999 plus the entry's own
        // id; an entry with id 5 gets one with id 10004.
        for (int ii = 1; ii < categoryTree.size(); ii++) {
            NextBean_A.NextBeanX nextt2 = gson
                    .fromJson(new StringBuffer()
                                    .append("{\"Next\":[],\"Name\":\"" + getString(R.string.string_all)
                                            + "\",\"Id\":"
                                            + (9999 + categoryTree.get(ii)
                                            .getId())
                                            + ",\"Photo\":\"" + "def.png" + "\"}")
                                    .toString(), NextBean_A.NextBeanX.class);
            categoryTree.get(ii).getNext()
                    .add(0, nextt2);
            // Starts at 1 to skip the "all" child just inserted. Each real child gets its own
            // "all" grandchild, so a child with id 30 gets one with id 10029.
            for (int ii2 = 1; ii2 < categoryTree.get(ii)
                    .getNext().size(); ii2++) {
                NextBean_A.NextBeanX.NextBean next3 = gson
                        .fromJson(new StringBuffer()
                                        .append("{\"Next\":[],\"Name\":\"" + getString(R.string.string_all)
                                                + "\",\"Id\":"
                                                + (9999 + categoryTree
                                                .get(ii)
                                                .getNext()
                                                .get(ii2)
                                                .getId())
                                                + ",\"Photo\":\"" + "def.png" + "\"}")
                                        .toString(),
                                NextBean_A.NextBeanX.NextBean.class);
                categoryTree.get(ii).getNext()
                        .get(ii2).getNext()
                        .add(0, next3);
            }
        }
        // The completed tree is published to AppState only while this company is the selected one.
        if (((companyCode.getCompanyId() + "").equalsIgnoreCase(AppState.companyId)))
            AppState.allCategoryList = categoryTree;
    }

    /**
     * 设置双栏分类容器的高度
     */
    private void setHeaderHeight() {
        // Marks slot 0 and sizes the two-column category container to a sixth of the screen
        // height, for example 1920 / 6 = 320 px.
        loadedFlags[0] = true;
        recyclerContainer.getLayoutParams().height = (int) (ScreenMetrics.screenHeight / 6f);//设置双栏分类容器的高度为屏高的6分之一
    }

    /**
     * 处理品牌专区返回数据
     * @param response
     */
    private void handleZhResult(String response) {
        // Used for cached zone JSON. It stores and parses the JSON through cacheNextCategories and
        // posts message 1, so the list is drawn from the handler.
        cacheNextCategories(response);
        handler.sendEmptyMessage(1);

    }

    /**
     * Runs, in slot order, the loader of every section whose slot is false. Each loader sets its
     * slot at once, so calling this again while requests are pending does not start them twice. A
     * full reload needs loadedFlags replaced with a new all-false array first, as onHeaderRefresh
     * and refreshPage do.
     */
    private void loadAllSections() {
        if (!loadedFlags[0])
            setHeaderHeight();
        if (!loadedFlags[1])
            loadZhSection();
        if (!loadedFlags[2])
            loadCategoryTree();
        if (!loadedFlags[3])//精品课程
            loadCoursePanel();
        if (!loadedFlags[4])
            loadCategorySection();
        if (!loadedFlags[5])//专题
            loadTopicSection();
        if (!loadedFlags[6])//推荐课程
            loadRecommendSection();
        // A non-empty cached recommended list is already on screen, so the progress dialog is
        // dismissed right away instead of waiting for the network.
        if (PrefsHelper.getString(prefs,companyCode.getCompanyId()
                + "theme_data_video1_UserName" + User_Info.getUser())!=null
                &&!PrefsHelper.getString(prefs,companyCode.getCompanyId()
                + "theme_data_video1_UserName" + User_Info.getUser()).equalsIgnoreCase("[]")
                ){
            progressDialog.dismiss();
        }
    }

    private void showCoursePanel() {
        coursePanel.setVisibility(View.VISIBLE);
        courseGrid.setVisibility(View.VISIBLE);
    }
    /**
     * 加载所有的品牌
     */
    private void loadCategoryTree() {
        // The slot is set before the request, so the tree is fetched once per load pass. A failure
        // nulls categoryTree but leaves the slot set.
        loadedFlags[2] = true;
        fetchCategoryTree();
    }

    private void loadZhSection() {
        // The zone panel stays hidden until message 1 decides to show it. The cached tree is
        // restored into zhCategories first, then loadZhData draws any cached list and requests a
        // fresh one.
        zhRecycler.setVisibility(View.GONE);
        zhPanel.setVisibility(View.GONE);
        zhLine.setVisibility(View.GONE);
        loadedFlags[1] = true;
        restoreZhCache();
        loadZhData(getActivity());
    }

    /**
     * 加载所有品牌分类
     */
    private void loadCategorySection() {
        // Cached JSON is applied only when it is at least 3 characters long, the same length limit
        // under which a server reply counts as empty.
        HashMap<String, String> params = new HashMap<>();
        params.put("CompanyId", companyCode.getCompanyId() + "");
        loadedFlags[4] = true;
        //如果已经加载过了直接显示，没加载过就在请求结束后显示出来
        //加载品牌分类对应的JSON
        if (PrefsHelper.getString(prefs,companyCode.getCompanyId()
                + "theme_category_UserName" + User_Info.getUser())!=null
                &&PrefsHelper.getString(prefs,companyCode.getCompanyId()
                + "theme_category_UserName" + User_Info.getUser()).length()>=3){
            parseCategoryJson(PrefsHelper.getString(prefs, companyCode.getCompanyId() + "theme_category_UserName" + User_Info.getUser()));
        }
        HttpUtls.getResult(getActivity(), ServerUrls.courseCategoryPrefer2Url, params,
                new HttpUtls.ResultListener() {
                    @Override
                    public void onSuccess(String response) {
                        loadedFlags[4] = true;
                        // Only the page of the currently selected company touches its views. Other
                        // pages only keep the parsed data in categoryPrefer, which
                        // applyCategoryView uses when refreshPage selects them.
                        if (AppState.companyId.equalsIgnoreCase(companyCode
                                .getCompanyId() + "")) {
                            //拿到数据进行显示或者隐藏品牌分类
                            boolean diff = false;
                            // A null reply, one shorter than 3 characters, or one containing ERROR
                            // is cached as it is and hides the container. The short cached value
                            // then fails the length check, so later loads skip the cached display
                            // too.
                            if (response == null || response.length() < 3
                                    || response.indexOf("ERROR") != -1) {
                                //直接隐藏
                                PrefsHelper.putString(prefsEditor,companyCode.getCompanyId()
                                        + "theme_category_UserName" + User_Info.getUser(), response);
                                if (categoryContainer != null
                                        && categoryContainer.getChildCount() >= 1) {
                                    categoryContainer.removeAllViews();
                                }
                                categoryContainer.setVisibility(View.INVISIBLE);
                                onCategoryStateChanged(View.GONE);

                            } else {
                                //如果更新了才更新
                                if (PrefsHelper.getString(prefs,companyCode.getCompanyId()
                                        + "theme_category_UserName" + User_Info.getUser())==null
                                        ||!PrefsHelper.getString(prefs,companyCode.getCompanyId()
                                        + "theme_category_UserName" + User_Info.getUser()).equalsIgnoreCase(response)){
                                    diff = true;
                                }else{
                                    diff = false;
                                }
                            }
                            // The view is rebuilt only when the reply differs from the cache,
                            // compared case-insensitively; an unchanged reply keeps the layout
                            // built from the cache.
                            if (diff) {
                                PrefsHelper.putString(prefsEditor,companyCode.getCompanyId()
                                        + "theme_category_UserName" + User_Info.getUser(), response);
                                categoryContainer.setVisibility(View.VISIBLE);
                                onCategoryStateChanged(View.VISIBLE);
                                //解析品牌分类
                                Gson gson = new Gson();
                                categoryPrefer = gson.fromJson(response, new TypeToken<CourseCategoryPreferBean>() {
                                }.getType());
                                applyCategoryView();
                            }
                            // Sent for every reply on the current page, ending a pull-down refresh
                            // without a toast.
                            handler.sendEmptyMessage(4);
                        } else {
                            if (response == null || response.length() < 3
                                    || response.indexOf("ERROR") != -1) {
                                // Clearing slot 4 lets the next loadAllSections retry this section
                                // for the background page.
                                loadedFlags[4] = false;
                            } else {
                                Gson gson = new Gson();
                                categoryPrefer = gson.fromJson(response,
                                        new TypeToken<CourseCategoryPreferBean>() {
                                        }.getType());
                                loadedFlags[4] = true;
                            }
                        }
                    }

                    @Override
                    public void onFailure() {
                        // With no usable cache (null or at most 3 characters), message 5 ends the
                        // refresh and shows the failure toast; with a cache, message 4 ends it
                        // quietly.
                        loadedFlags[4] = false;
                        if (PrefsHelper.getString(prefs,companyCode.getCompanyId()
                                + "theme_category_UserName" + User_Info.getUser())==null
                                ||PrefsHelper.getString(prefs,companyCode.getCompanyId()
                                + "theme_category_UserName" + User_Info.getUser()).length()<=3){
                            handler.sendEmptyMessage(5);
                        } else {
                            handler.sendEmptyMessage(4);
                        }
                    }
                });
    }

    /**
     * 应用品牌分类显示
     */
    private void applyCategoryView() {

        // Company id 2 gets two columns in recyclerContainer: offline categories in cate1Layout at
        // a quarter of the screen width (270 px on a 1080 px screen) and online ones in
        // cate2Layout. Every other company gets a single online pager in categoryContainer. Old
        // children are removed before adding, so repeated calls replace the pagers rather than
        // stack them.
        try {
            if (categoryPrefer != null) {
                // 品牌分类显示
                if (companyCode.getCompanyId() == 2) {
                    try {
                        categoryContainer.setVisibility(View.GONE);
                        recyclerContainer.setVisibility(View.VISIBLE);
                        onCategoryStateChanged(View.VISIBLE);

                        offlineView = new OfflineCategoryPager(
                                getActivity(), categoryPrefer.getOffline());
                        cate1Layout
                                .getLayoutParams().width = (int) (ScreenMetrics.screenWidth / 4f);
                        onlineView = new CategoryGridPager(getActivity(),
                                categoryPrefer.getOnline());
                        View layout1 = offlineView.getRootView();
                        View layout2 = onlineView.getRootView();
                        cate1Layout.setBackgroundColor(0x0fffffff);
                        cate2Layout.setBackgroundColor(0x0fffffff);

                        if (cate1Layout != null
                                && cate1Layout.getChildCount() >= 1) {
                            cate1Layout.removeAllViews();
                        }

                        if (cate2Layout != null
                                && cate2Layout.getChildCount() >= 1) {
                            cate2Layout.removeAllViews();
                        }

                        cate1Layout.addView(layout1);
                        cate2Layout.addView(layout2);
                        themeLine.setVisibility(View.VISIBLE);

                    } catch (Exception nle) {

                    }
                } else {
                    categoryContainer.setVisibility(View.VISIBLE);
                    recyclerContainer.setVisibility(View.GONE);
                    onCategoryStateChanged(View.VISIBLE);
                    singleOnlineView = new CategoryGridPager(getActivity(),
                            categoryPrefer.getOnline());
                    View layout2 = singleOnlineView.getRootView();
                    categoryContainer.setBackgroundColor(0x0fffffff);
                    if (categoryContainer != null
                            && categoryContainer.getChildCount() >= 1) {
                        categoryContainer.removeAllViews();
                    }
                    categoryContainer.addView(layout2);
                    themeLine.setVisibility(View.VISIBLE);

                }
            } else {
                // With no data yet the section is loaded. loadCategorySection calls back into this
                // method once a changed reply arrives for the current company.
                loadCategorySection();
            }
        } catch (NullPointerException e) {
        }
    }
    /**
     * 加载精品课程
     */
    private void loadCoursePanel() {
        // Uses cache key theme_jp. The panel is hidden first, and showCourseList shows it again
        // only when the cache holds something other than an empty array.
        String url = ServerUrls.coursePreferListUrl;
        String params = "&CompanyId=" + companyCode.getCompanyId();
        loadedFlags[3] = true;
        hideCoursePanel();//隐藏精品课程容器
        if (PrefsHelper.getString(prefs,companyCode.getCompanyId()
                + "theme_jp_UserName" + User_Info.getUser())!=null
                &&!PrefsHelper.getString(prefs,companyCode.getCompanyId()
                + "theme_jp_UserName" + User_Info.getUser()).equalsIgnoreCase("[]")){
            showCourseList(PrefsHelper.getString(prefs,companyCode.getCompanyId()
                    + "theme_jp_UserName" + User_Info.getUser()));
        }
        HttpRequestTask task = new HttpRequestTask(params,
                new HttpRequestTask.ResponseCallback() {
                    @Override
                    public void onFailure() {
                        // Clearing slot 3 makes the next pass retry. The panel stays visible when
                        // cached courses are already shown.
                        loadedFlags[3] = false;
                        if (PrefsHelper.getString(prefs,companyCode.getCompanyId()
                                + "theme_jp_UserName" + User_Info.getUser())==null
                                ||PrefsHelper.getString(prefs,companyCode.getCompanyId()
                                + "theme_jp_UserName" + User_Info.getUser()).equalsIgnoreCase("[]") )
                            hideCoursePanel();
                    }

                    @Override
                    public void onSuccess(String response) {
                        loadedFlags[3] = true;
                        // Replies of at most 4 characters, such as [], count as empty: they
                        // replace the cache and hide the panel.
                        if (response == null || response.length() <= 4) {
                            PrefsHelper.putString(prefsEditor,companyCode.getCompanyId()
                                    + "theme_jp_UserName" + User_Info.getUser(), response);
                            hideCoursePanel();
                        } else {


                            boolean diff = false;

                            if (PrefsHelper.getString(prefs,companyCode.getCompanyId()
                                    + "theme_jp_UserName" + User_Info.getUser())==null
                                    ||!PrefsHelper.getString(prefs,companyCode.getCompanyId()
                                    + "theme_jp_UserName" + User_Info.getUser()).equalsIgnoreCase(response) ){
                                diff = true;
                            }
                            // An unchanged reply keeps the grid built from the cache. A changed
                            // one is cached and rebuilt with the same mode rule as showCourseList.
                            if (diff) {
                                PrefsHelper.putString(prefsEditor,companyCode.getCompanyId()
                                        + "theme_jp_UserName" + User_Info.getUser(), response);
                                showCoursePanel();
                                courseList = null;
                                if (courseList == null) {
                                    courseList = JsonParser.parseKechengTj(response);
                                    if (courseList.size() > 1) {
                                        courseAdapter = new mybaseadpate_public(getActivity(), courseList, 1);
                                        courseMore.setVisibility(View.VISIBLE);
                                    } else {
                                        courseAdapter = new mybaseadpate_public(getActivity(), courseList, 0);
                                        courseMore.setVisibility(View.GONE);
                                    }
                                    courseGrid.setAdapter(courseAdapter);
                                    courseImage.setVisibility(View.VISIBLE);
                                }

                            }

                        }
                    }
                });
        task.execute(url);
    }

    // 显示品牌专区内容生效函数
    private void showZhCategories() throws NullPointerException {
        // Builds a horizontal RecyclerView over zhCategories, with a new TopicAdapter on each
        // call. A tap turns the chosen zone into a level-1 CourseCategoryBean for the current
        // company id, stores it and the zone list in AppState, and opens the course list screen.
        if (zhCategories != null) {
            LinearLayoutManager layoutmanager = new LinearLayoutManager(
                    getActivity(), LinearLayout.HORIZONTAL, false);
            zhRecycler.setLayoutManager(layoutmanager);
            zhRecycler.setVisibility(View.VISIBLE);
            zhPanel.setVisibility(View.VISIBLE);
            zhLine.setVisibility(View.VISIBLE);
            zhAdapter = new TopicAdapter(getActivity(), zhCategories);
            zhRecycler.setAdapter(zhAdapter);
            zhRecycler.setFocusable(true);
            zhAdapter.setListener(new TopicAdapter.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    try {
                        CourseCategoryBean bean = new CourseCategoryBean();
                        bean.setCategoryId(zhCategories.get(position).getId());
                        bean.setLevel(1);
                        bean.setName(zhCategories.get(position).getName());
                        bean.setCompanyId(Integer.parseInt(AppState.companyId));
                        AppState.categoryBean = bean;
                        AppState.addFunction("培训专区");
                        AppState.zhCategoryList = zhCategories;
                        Intent intent = new Intent(getActivity(),
                                Theme_kechenglist_project.class);
                        startActivity(intent);
                    } catch (NullPointerException e) {
                    }

                }
            });

        } else {// 没有品牌专区数据时隐藏
            zhRecycler.setVisibility(View.GONE);
            zhPanel.setVisibility(View.GONE);
            zhLine.setVisibility(View.GONE);
        }
    }

    /**
     * 加载专题
     */
    private void loadTopicSection() {
        // Uses cache key theme_data_video3. A cached non-empty array is drawn at once through
        // showTopicList, then the topic request runs with Prefer set to the company id.
        String url = ServerUrls.courseProjectUrl;
        String params = "Prefer=" + companyCode.getCompanyId();
        loadedFlags[5] = true;
        if (PrefsHelper.getString(prefs,companyCode.getCompanyId()
                + "theme_data_video3_UserName" + User_Info.getUser())!=null
                &&!PrefsHelper.getString(prefs,companyCode.getCompanyId()
                + "theme_data_video3_UserName" + User_Info.getUser()).equalsIgnoreCase("[]") ){
            showTopicList(PrefsHelper.getString(prefs,companyCode.getCompanyId()
                    + "theme_data_video3_UserName" + User_Info.getUser()));
        }
        HttpRequestTask task = new HttpRequestTask(params, new HttpRequestTask.ResponseCallback() {
            @Override
            public void onFailure() {
                loadedFlags[5] = false;

            }

            @Override
            public void onSuccess(String response) {
                loadedFlags[5] = true;
                // Any non-null reply that differs from the cache is stored and rebuilds the
                // section the same way showTopicList does. An error while creating the view clears
                // slot 5 so the next pass retries.
                if (response != null) {
                    boolean diff = false;
                    if (PrefsHelper.getString(prefs,companyCode.getCompanyId()
                            + "theme_data_video3_UserName" + User_Info.getUser())==null
                            ||!PrefsHelper.getString(prefs,companyCode.getCompanyId()
                            + "theme_data_video3_UserName" + User_Info.getUser()).equalsIgnoreCase(response) ){
                        diff = true;
                    }
                    if (diff) {

                        PrefsHelper.putString(prefsEditor,companyCode.getCompanyId()
                                + "theme_data_video3_UserName" + User_Info.getUser(), response);
                        topicList = JsonParser.parseKechengProjects(response);

                        topicAdapterView = new RecommendSection(getActivity());
                        if (topicContainer != null
                                && topicContainer.getChildCount() >= 1) {
                            topicContainer.removeAllViews();
                        }
                        if (topicList != null && topicList.size() >= 1) {
                            try {
                                topicContainer.addView(topicAdapterView.createView(
                                        topicList,
                                        getString(R.string.topic_name), 1));
                            } catch (Exception e) {
                                loadedFlags[5] = false;
                            }
                        }
                    }
                }
            }
        });
        task.execute(url);
    }


    /**
     * 载入推荐课程
     */
    private void loadRecommendSection() {
        String url = ServerUrls.recommendCourseUrl;
        // Restarts paging with recommendEnd false, page 0 and hasMore true, so footer loads wait
        // for this first page.
        recommendEnd = false;
        pageNo = 0;
        hasMore = true;
        loadedFlags[6] = true;
        String params = "&CompanyId=" + companyCode.getCompanyId() + "&page="
                + pageNo;
        hideRecommendPanel();
        // A cached non-empty list is shown at once, which sets recommendEnd and advances pageNo to
        // 1.
        if (PrefsHelper.getString(prefs,companyCode.getCompanyId()
                + "theme_data_video1_UserName" + User_Info.getUser())!=null
                &&!PrefsHelper.getString(prefs,companyCode.getCompanyId()
                + "theme_data_video1_UserName" + User_Info.getUser()).equalsIgnoreCase("[]")){
            showRecommendList(PrefsHelper.getString(prefs,companyCode.getCompanyId()
                    + "theme_data_video1_UserName" + User_Info.getUser()));
        }
        HttpRequestTask task = new HttpRequestTask(params,
                new HttpRequestTask.ResponseCallback() {
                    @Override
                    public void onFailure() {
                        // Even on failure the first-page phase is over, so footer loading is
                        // allowed again. The failure toast is posted, and the panel is hidden
                        // unless cached courses are shown.
                        recommendEnd = true;
                        progressDialog.dismiss();
                        handler.sendEmptyMessage(0);
                        if (PrefsHelper.getString(prefs,companyCode.getCompanyId()
                                + "theme_data_video1_UserName" + User_Info.getUser())==null
                                ||PrefsHelper.getString(prefs,companyCode.getCompanyId()
                                + "theme_data_video1_UserName" + User_Info.getUser()).equalsIgnoreCase("[]")){
                            hideRecommendPanel();

                        }
                        loadedFlags[6] = false;
                    }

                    @Override
                    public void onSuccess(String response) {
                        recommendEnd = true;
                        progressDialog.dismiss();
                        // An empty reply is cached and hides the panel. A changed reply replaces
                        // the cache, shows the panel and restarts the grid with pageNo 1, so the
                        // next footer load asks for page 1. An unchanged reply keeps the cached
                        // grid and the pageNo already set by showRecommendList.
                        if (response == null || response.equals("[]")) {
                            PrefsHelper.putString(prefsEditor,companyCode.getCompanyId()
                                    + "theme_data_video1_UserName" + User_Info.getUser(), response);
                            hideRecommendPanel();

                        } else {
                            boolean diff = false;

                            if (PrefsHelper.getString(prefs,companyCode.getCompanyId()
                                    + "theme_data_video1_UserName" + User_Info.getUser())==null
                                    ||!PrefsHelper.getString(prefs,companyCode.getCompanyId()
                                    + "theme_data_video1_UserName" + User_Info.getUser()).equalsIgnoreCase(response) ){
                                diff = true;
                            }
                            if (diff) {
                                PrefsHelper.putString(prefsEditor,companyCode.getCompanyId()
                                        + "theme_data_video1_UserName" + User_Info.getUser(), response);
                                showRecommendPanel();
                                loadedFlags[6] = true;
                                recommendList = null;
                                if (recommendList == null) {
                                    pageNo = 1;
                                    recommendList = JsonParser.parseKechengTj(response);
                                    publicAdapter = new mybaseadpate_public(getActivity(),
                                            recommendList, 0);
                                    publicGrid.setAdapter(publicAdapter);
                                }

                            }
                        }
                    }
                });
        task.execute(url);
    }

    private void setBannerWidths() {
        // Each banner icon is one twenty-first of the screen width; 1080 px gives 1080 / 21 = 51
        // px after truncation.
        zhImage.getLayoutParams().width = (int) (ScreenMetrics.screenWidth / 21f * 1);
        courseImage.getLayoutParams().width = (int) (ScreenMetrics.screenWidth / 21f * 1);
        topicImage.getLayoutParams().width = (int) (ScreenMetrics.screenWidth / 21f * 1);
    }

    /**
     * Reads the zone JSON written by cacheNextCategories. Malformed JSON is logged and leaves
     * zhCategories unchanged, and AppState is updated only for the current company.
     */
    private void restoreZhCache() {
        try {
            if (prefs
                    .getString(
                            "result_zhCompanyId=" + companyCode.getCompanyId() +
                                    "UserName=" + User_Info.getUser(), null) != null) {
                Gson gson = new Gson();
                try {
                    zhCategories = gson.fromJson(
                            prefs.getString(
                                    "result_zhCompanyId=" + companyCode.getCompanyId()+
                                            "UserName=" + User_Info.getUser(), null),
                            new TypeToken<List<NextBean_D>>() {
                            }.getType());
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (((companyCode.getCompanyId() + "").equalsIgnoreCase(AppState.companyId)))
                    AppState.zhCategoryList = zhCategories;

            }
        } catch (NullPointerException e) {
            return;
        }

    }

    public void hideRecommendPanel() {
        recommendPanel.setVisibility(View.GONE);
        publicGrid.setVisibility(View.GONE);
    }




    public void onCategoryStateChanged(int newState) {

    }

    public void loadZhData(Context mContext) {

        String url = ServerUrls.genreListUrl;
        String params = "";

        // The UserName parameter is added only when a user is set. A cached non-empty list is then
        // drawn first through handleZhResult.
        if (User_Info.getUser() != null) {
            params = "&CompanyId=" + companyCode.getCompanyId()
                    + "&&UserName=" + User_Info.getUser();
        } else {
            params = "&CompanyId=" + companyCode.getCompanyId();
        }
        if (PrefsHelper.getString(prefs,companyCode.getCompanyId()
                + "theme_data_zh_UserName" + User_Info.getUser())!=null
                &&!PrefsHelper.getString(prefs,companyCode.getCompanyId()
                + "theme_data_zh_UserName" + User_Info.getUser()).equalsIgnoreCase("[]")){
            handleZhResult(PrefsHelper.getString(prefs,companyCode.getCompanyId()
                    + "theme_data_zh_UserName" + User_Info.getUser()));
        }
        HttpRequestTask task = new HttpRequestTask(params, new HttpRequestTask.ResponseCallback() {
            @Override
            public void onFailure() {
                zhCategories = null;
            }

            @Override
            public void onSuccess(String response) {
                // A reply that is null, the text null, or [] is cached as it is and clears
                // zhCategories. Either way message 1 redraws, so an empty reply hides the zone
                // panel. A failure clears zhCategories without posting, leaving the panel as last
                // drawn.
                if (response != null && !response.equals("null") && !response.equals("[]")) {

                    PrefsHelper.putString(prefsEditor,companyCode.getCompanyId()
                            + "theme_data_zh_UserName" + User_Info.getUser(), response);
                    cacheNextCategories(response);
                } else {
                    PrefsHelper.putString(prefsEditor,companyCode.getCompanyId()
                            + "theme_data_zh_UserName" + User_Info.getUser(), response);
                    zhCategories = null;
                }
                handler.sendEmptyMessage(1);
            }
        });
        task.execute(url);
    }

    /**
     * 本refresh页换品牌了，重置一些参数
     */
    public void setCompany(Company_code_content companycode, int index) {
        // Sets the company used for every cache key and request, and the page index passed to the
        // host activity. Nothing reloads here; that happens on the next refreshPage or load pass.
        companyCode = companycode;
        companyIndex = index;
    }

    public void showRecommendPanel() {
        recommendPanel.setVisibility(View.VISIBLE);
        publicGrid.setVisibility(View.VISIBLE);
    }

    public void hideCoursePanel() {
        coursePanel.setVisibility(View.GONE);
        courseGrid.setVisibility(View.GONE);
    }



    /**
     * Makes this page the selected company: it publishes its trees to AppState, sets
     * AppState.companyId and calls fresh_company. Only sections whose slot is false reload, then
     * the category view is applied and the toolbar shown or hidden from the current scroll
     * position.
     */
    public void refreshPage() {
        refreshing = true;
        AppState.allCategoryList = categoryTree;
        AppState.zhCategoryList = zhCategories;
        try {
            setBannerWidths();
            AppState.companyId = companyCode.getCompanyId() + "";
            themeActivity.fresh_company(companyIndex);
            // First selection of this index: the activity flag is set, paging re-enabled, the
            // category container cleared, the dialog shown and all slots reset, so loadAllSections
            // reloads every section.
            if (!themeActivity.loadedFlags[companyIndex]) {
                themeActivity.loadedFlags[companyIndex] = true;
                hasMore = true;

                if (categoryContainer != null
                        && categoryContainer.getChildCount() >= 1)
                    categoryContainer.removeAllViews();


                try {
                    progressDialog.show();
                } catch (Exception e) {

                }
                loadedFlags = new boolean[7];
            }
            loadAllSections();
            applyCategoryView();
            initialized = true;
            publicGrid.setFocusable(false);
            courseGrid.setFocusable(false);
            refreshing = false;
            if (getChildFragmentManager().isDestroyed()) {
            }
            // Same threshold as the scroll listener, so the toolbar matches the scroll position
            // this page was left at.
            if (scrollView.getScrollY() > themeActivity.mToolbar
                    .getHeight()) {
                themeActivity.view_close();
            }
            else {
                themeActivity.view_open();
            }
        }catch (Exception e){

        }


    }
    /**
     * 加载所有品牌
     */
    public void fetchCategoryTree() {
        // Both callbacks dismiss this dialog. Replies that are null, the text null, or at most 4
        // characters leave categoryTree null; others go through buildCategoryTree.
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setContentView(R.layout.customprogressdialog2);

        String url = ServerUrls.categoryListUrl;
        String params = "";

        if (User_Info.getUser() != null) {
            params = "&CompanyId=" + companyCode.getCompanyId()
                    + "&&UserName=" + User_Info.getUser();
        } else {
            params = "&CompanyId=" + companyCode.getCompanyId();
        }
        HttpRequestTask task = new HttpRequestTask(params, new HttpRequestTask.ResponseCallback() {
            @Override
            public void onFailure() {
                progressDialog.dismiss();
                categoryTree = null;
            }

            @Override
            public void onSuccess(String response) {
                progressDialog.dismiss();
                if (response == null
                        || response.equalsIgnoreCase("null")
                        || response.length() <= 4) {
                    categoryTree = null;
                } else {
                    buildCategoryTree(response);
                }
            }
        });
        task.execute(url);
    }


    /**
     * Cleared by message 16 when a footer page comes back empty. loadRecommendSection and the
     * first-selection branch of refreshPage set it again.
     */
    boolean hasMore = true;
    private boolean initialized = false;

    @Override
    public void onClick(View view) {
        // Only the featured "more" text is handled here. The whole featured list goes to the more
        // screen as the data extra.
        if (view.getId() == R.id.theme_jingpin_tj_more) {
            AppState.addFunction("精品课程更多");
            Intent intent = new Intent(getActivity(), Theme_jp_more.class);
            intent.putExtra("data", courseList);
            startActivity(intent);
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.viewpage_fragment_theme, container, false);
        // Preferences are opened before initViews and the dialog is created before
        // loadAllSections, because the loaders read the cache and fetchCategoryTree shows the
        // dialog.
        prefs = getActivity().getSharedPreferences("public_index", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        initViews(view);
        progressDialog = new ProgressDialog(getActivity(), R.style.dialog);
        loadAllSections();
        return view;
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView2 view) {
        // 加载更多数据的地方
        Log.e("page", pageNo + "");

        // Asks for the next recommended page only when more pages may exist and page 0 has been
        // handled; otherwise it just ends the footer animation. With pageNo 2, a non-empty reply
        // appends to the grid and makes it 3, while an empty one posts 16, which stops further
        // requests.
        if (hasMore && recommendEnd) {
            String url = ServerUrls.recommendCourseUrl;
            String params = "&CompanyId=" + companyCode.getCompanyId()+ "&page=" + pageNo;

            HttpRequestTask task = new HttpRequestTask(params, new HttpRequestTask.ResponseCallback() {
                @Override
                public void onFailure() {
                    // pageNo 0 means no page has been shown yet, so the empty panel is hidden.
                    if (pageNo == 0)
                        hideRecommendPanel();
                    handler.sendEmptyMessage(0);
                    refreshView.onFooterLoadFinish();
                }

                @Override
                public void onSuccess(String response) {
                    if (response == null
                            || response.equals("[]")) {
                        if (pageNo == 0)
                            hideRecommendPanel();
                        handler.sendEmptyMessage(16);
                        refreshView.onFooterLoadFinish();
                    } else {
                        showRecommendPanel();//显示推荐课程容器
                        pageNo++;
                        // The list is still null if no earlier page was parsed; then the grid
                        // starts from this page instead of appending.
                        if (recommendList == null) {
                            recommendList = JsonParser
                                    .parseKechengTj(response);
                            publicAdapter = new mybaseadpate_public(
                                    getActivity(),
                                    recommendList, 0);
                            publicGrid
                                    .setAdapter(publicAdapter);
                        } else {
                            recommendList
                                    .addAll(JsonParser
                                            .parseKechengTj(response));
                            publicAdapter
                                    .notifyDataSetChanged();
                        }
                        handler.sendEmptyMessage(3);
                    }

                }

            });
            task.execute(url);
        } else {
            refreshView.onFooterLoadFinish();
        }

    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView2 view) {
        // 刷新的地方
        try {
            // A pull-down reloads every section. The dialog is shown inside a try, and the slot
            // array is replaced so loadAllSections runs all seven loaders. Messages 4 or 5 from
            // loadCategorySection end the refresh animation.
            progressDialog.show();
            progressDialog.setCanceledOnTouchOutside(false);
        } catch (Exception e) {

        }
        loadedFlags = new boolean[7];
        loadAllSections();
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Handles a tap on the recommended grid the same way as a featured tap, but with the
        // recommended list, the RecommendWay tag, and no NullPointerException guard.
        Intent intent = null;
        AppState.setCourseList(recommendList);
        AppState.selectedCourse = recommendList.get(position);
        HashMap<String, String> clickParams = new HashMap<String, String>();
        AppState.addFunction("推荐课程");
        AppState.addFunction("视频播放");
        clickParams.put("CourseID", AppState.selectedCourse.getCourseId() + "");
        BigDataUploader.logBigData(new String[]{
                        "Browse",
                        "RecommendWay"}, clickParams
        );
        intent = new Intent(getActivity(), Kecheng_playcontent.class);
        startActivity(intent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Replaces the static activity reference whenever a ThemeActivity_test attaches, so it is
        // set even when the system recreates the fragment without newInstance.
        if (context instanceof ThemeActivity_test)
            themeActivity = (ThemeActivity_test) context;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
