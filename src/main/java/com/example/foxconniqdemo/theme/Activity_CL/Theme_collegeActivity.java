/*
 * Builds a two-page course screen: a scrolling header with a background image, a custom toolbar,
 * and a height-wrapping ViewPager that holds two fragments. onCreate binds the content views, then
 * load_toolbar inflates the bar, show_toolbarid binds its views, showclick wires the listeners and
 * load_viewpage builds the pages. That order matters, because each later step uses views that an
 * earlier one found. The header's scroll offset opens or closes the toolbar's tab and filter rows
 * through view_open and view_close. currentindex, set by select_tv1 and select_tv2, records the
 * chosen page so those rows and footer loading follow it.
 */
package com.example.foxconniqdemo.theme.Activity_CL;

import Listview.AbPullToRefreshView2;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Adapter.PdfPageAdapter;
import com.MyApplication.AppBaseActivity;
import com.app.state.AppState;
import com.app.state.ScreenMetrics;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.SearchActivity;
import com.example.foxconniqdemo.theme.college.Fragment_college;
import com.example.foxconniqdemo.theme.college.Fragment_college2;
import com.example.foxconniqdemo.theme.college.FragmentListPagerAdapter;
import com.example.foxconniqdemo.tools.ImageLoader;
import com.view.HeadNestedScrollView;
import com.view.WrapContentHeightViewPager;

import java.util.ArrayList;

/**
 * 课程中屏页面
 */
public class Theme_collegeActivity extends AppBaseActivity implements AbPullToRefreshView2.OnFooterLoadListener, View.OnClickListener {
    /**
     * Obtained once at field initialisation; onCreate uses it to load and crop the header
     * background and then to clear its memory cache.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();


    /**
     * Header pull is switched off in onCreate, so only footer load-more is used, and
     * onPageSelected turns that on or off per page.
     */
    private AbPullToRefreshView2 mAbPullToRefreshView = null;
    /*
    **控件
    */

    private RelativeLayout rl_true;

    //图标
    private ImageView search, back_imv;
    //标题
    private TextView title;
    /**
     * The _true pair comes from the content layout in onCreate, and the _false pair from the
     * custom toolbar in show_toolbarid. Each tab label therefore exists twice, and select_tv1 and
     * select_tv2 restyle both copies together.
     */
    private TextView tv1_true, tv2_true;
    private TextView tv1_false, tv2_false;
    //资料选择
    private ImageView imv1_true, imv2_true;
    /**
     * Same split as the labels: the _true icons live in the content layout and the _false icons in
     * the toolbar.
     */
    private ImageView imv1_false, imv2_false;
    //隐藏区域
    private LinearLayout theme_cl_li1, theme_cl_li2, theme_cl_li3, theme_cl_li4;
    /**
     * Public static, so reachable without an instance. They stay null until show_toolbarid runs,
     * then hold the views of the most recently created instance, until its onDestroy clears them.
     */
    public static TextView tx_zh, tx_rq, tx_pf, tx_sx;

    //标题区域
    private ImageView imv_background;

    private TextView title_true;
    /**
     * Set in onCreate and written by setlocation; onDestroy clears it only while it still points
     * at this instance's view.
     */
    public static TextView title_icon_true;

    /**
     * 1 means page 0 and 2 means page 1. view_open reads it to pick a row, and onFooterLoad reads
     * it to decide whether to load more.
     */
    private int currentindex = 1;
    /*
        **Fragment设置
     */
    private WrapContentHeightViewPager viewPager;

    /**
     * Add order fixes page positions: collegeFragment1 becomes page 0.
     */
    ArrayList<Fragment> viewContainter = new ArrayList<Fragment>();

    private Fragment_college collegeFragment1;
    private Fragment_college2 collegeFragment2;

    FragmentListPagerAdapter pagerAdapter;
    PdfPageAdapter themeAdapter;
    private HeadNestedScrollView headScrollView;
    public Toolbar mToolbar;
    private FragmentTransaction fragmentTransaction;

    //加载toolbar
    private void load_toolbar() {
        // Everything below depends on this Toolbar becoming the support action bar;
        // getSupportActionBar would otherwise return null.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ActionBar actionBar = getSupportActionBar();
        //加载自定义的layout
        View view = LayoutInflater.from(this).inflate(R.layout.theme_college_toolbar, null);
        //MATCH_PARENT表示宽度匹配屏幕
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams
                (ActionBar.LayoutParams.MATCH_PARENT, (int) (ScreenMetrics.screenHeight / 100.0f * 15));
        // The custom view's height is 15% of the screen height, e.g. 1920 / 100 * 15 = 288 px. The
        // scroll listener in showclick reuses the same 15% value as its open/close threshold.
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
        //设置Toolbar与屏幕左边的距离
        mToolbar.setPadding(0, 0, 0, 0);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        // Takes effect because custom display was enabled just above; the inflated layout replaces
        // the default title area.
        actionBar.setCustomView(view, layoutParams);
        ((Toolbar) view.getParent()).setContentInsetsAbsolute(0, 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede every findViewById below, which would otherwise return null.
        setContentView(R.layout.theme_college);
        tv1_true = (TextView) findViewById(R.id.theme_cl_tv1_true);
        tv2_true = (TextView) findViewById(R.id.theme_cl_tv2_true);
        title_true = (TextView) findViewById(R.id.theme_cl_title_true);
        title_icon_true = (TextView) findViewById(R.id.theme_cl_title_icon_true);
        imv_background = (ImageView) findViewById(R.id.theme_cl_background);
        headScrollView = (HeadNestedScrollView) findViewById(R.id.theme_cl_id_scroll);
        rl_true = (RelativeLayout) findViewById(R.id.theme_cl_li_true);
        imv1_true = (ImageView) findViewById(R.id.theme_cl_imv1_true);
        imv2_true = (ImageView) findViewById(R.id.theme_cl_imv2_true);
        viewPager = (WrapContentHeightViewPager) findViewById(R.id.theme_cl_toolbar_viewpager);
        imageLoader.loadImageCropped(this, imv_background, "http://images.example/photo/project/large/5496878652000795.jpg", true);
        imageLoader.clearMemoryCache(this);
        mAbPullToRefreshView = (AbPullToRefreshView2) findViewById(R.id.theme_mPullRefreshView);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        // Pull-down refresh is disabled; only footer loading reaches onFooterLoad.
        mAbPullToRefreshView.setPullRefreshEnable(false);
        // Order is required: show_toolbarid searches the bar that load_toolbar installs. showclick
        // and the setTextSize calls below then dereference tv1_false, title and tx_*, which are
        // null until show_toolbarid runs.
        load_toolbar();
        show_toolbarid();
        showclick();

        tv1_false.setTextSize(ScreenMetrics.getHeightUnit40());
        tv2_false.setTextSize(ScreenMetrics.getHeightUnit40());
        tv1_true.setTextSize(ScreenMetrics.getHeightUnit40());
        tv2_true.setTextSize(ScreenMetrics.getHeightUnit40());
        title.setTextSize(ScreenMetrics.getHeightUnit35());
        tx_zh.setTextSize(ScreenMetrics.getHeightUnit45());
        tx_rq.setTextSize(ScreenMetrics.getHeightUnit45());
        tx_pf.setTextSize(ScreenMetrics.getHeightUnit45());
        tx_sx.setTextSize(ScreenMetrics.getHeightUnit45());
        // Sized from raw pixels rather than a helper: e.g. 1920 / 25 = 76.8, divided by a density
        // of 3 gives 25.6.
        title_true.setTextSize(ScreenMetrics.screenHeight / 25.0f/ScreenMetrics.density);
        title_icon_true.setTextSize(ScreenMetrics.getHeightUnit35());
        title.setText(getString(R.string.iic));
        title_true.setText(getString(R.string.iic));
        // Runs last, because its page listener calls select_tv1 and select_tv2, which touch the
        // toolbar views bound above.
        load_viewpage();
    }

    //加载viewpage页面
    private void load_viewpage() {
        // collegeFragment2 is created first, but viewContainter receives collegeFragment1 first,
        // so collegeFragment1 is still page 0.
        collegeFragment2 = new Fragment_college2();
        collegeFragment2.onAttach(this);
        collegeFragment2.setViewPager(viewPager);
        collegeFragment1 = new Fragment_college();
        collegeFragment1.onAttach(this);
        collegeFragment1.setViewPager(viewPager);
        viewContainter.add(collegeFragment1);
        viewContainter.add(collegeFragment2);
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), viewContainter);
        // A limit of 2 keeps both pages alive, so neither fragment is torn down when the user
        // swipes away.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 enables footer loading and restyles through select_tv1; any other
                // position disables loading and uses select_tv2.
                viewPager.setCurrentPage(position);
                //刷新
                if (position == 0) {
                    //开启上拉
                    mAbPullToRefreshView.setLoadMoreEnable(true);
                    select_tv1();

                } else {
                    //关闭上拉
                    mAbPullToRefreshView.setLoadMoreEnable(false);
                    select_tv2();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // currentindex already starts at 1, which matches this first page.
        viewPager.setCurrentItem(0);
        viewPager.setCurrentPage(0);
    }

    //资料选择1切换
    private void select_tv1() {
        // li3 reappears only while li2 is visible, that is while the rows are open; when they are
        // closed, the GONE state set by view_close stays in place.
        currentindex = 1;
        theme_cl_li4.setVisibility(View.GONE);
        if (theme_cl_li2.getVisibility() == View.VISIBLE) {
            theme_cl_li3.setVisibility(View.VISIBLE);
        }
        // Both copies of each label and icon are restyled, so the toolbar and the content header
        // always show the same selection.
        tv1_false.setTextColor(Color.WHITE);
        tv2_false.setTextColor(0x6FFFFFFF);
        tv1_true.setTextColor(0xFF438EFF);
        tv2_true.setTextColor(0x6F0F0F0F);
        imv2_false.setImageResource(R.drawable.offline_icon2);
        imv1_false.setImageResource(R.drawable.online_icon3);
        imv2_true.setImageResource(R.drawable.offline_icon1);
        imv1_true.setImageResource(R.drawable.online_icon0);
        headScrollView.setFocusable(false);
    }

    //资料选择2切换
    private void select_tv2() {
        // Mirror of select_tv1. When the rows are closed, li3 and li4 are left as view_close set
        // them, and view_open later shows li4 because currentindex is 2.
        currentindex = 2;
        if (theme_cl_li2.getVisibility() == View.VISIBLE) {
            theme_cl_li3.setVisibility(View.GONE);
            theme_cl_li4.setVisibility(View.VISIBLE);
        }
        tv2_true.setTextColor(0xFF438EFF);
        tv1_true.setTextColor(0x6F0F0F0F);
        tv2_false.setTextColor(Color.WHITE);
        tv1_false.setTextColor(0x6FFFFFFF);
        imv2_false.setImageResource(R.drawable.offline_icon3);
        imv1_false.setImageResource(R.drawable.online_icon2);
        imv2_true.setImageResource(R.drawable.offline_icon0);
        imv1_true.setImageResource(R.drawable.online_icon1);
        headScrollView.setFocusable(false);
    }

    //设置标题图标文字，控件未初始化时忽略
    public static void setlocation(String showtext) {
        try {
            // The field is static, null before any onCreate and after onDestroy clears it; the
            // caught NullPointerException makes the call a no-op in those states.
            title_icon_true.setText(showtext);
        } catch (NullPointerException n) {
        }
    }

    //获取toolbar的id
    private void show_toolbarid() {
        // Every lookup goes through mToolbar, so it finds only views in the inflated custom
        // layout; an id not found there yields null and a later NullPointerException in showclick
        // or onCreate.
        back_imv = (ImageView) mToolbar.findViewById(R.id.theme_cl_back);
        title = (TextView) mToolbar.findViewById(R.id.theme_cl_theme_cl_title);
        search = (ImageView) mToolbar.findViewById(R.id.theme_cl_search_imv);

        tv1_false = (TextView) mToolbar.findViewById(R.id.theme_cl_tv1_false);
        tv2_false = (TextView) mToolbar.findViewById(R.id.theme_cl_tv2_false);


        imv1_false = (ImageView) mToolbar.findViewById(R.id.theme_cl_imv1_false);
        imv2_false = (ImageView) mToolbar.findViewById(R.id.theme_cl_imv2_false);
        theme_cl_li1 = (LinearLayout) mToolbar.findViewById(R.id.theme_cl_li1);
        theme_cl_li2 = (LinearLayout) mToolbar.findViewById(R.id.theme_cl_li2);
        theme_cl_li3 = (LinearLayout) mToolbar.findViewById(R.id.theme_cl_li3);
        theme_cl_li4 = (LinearLayout) mToolbar.findViewById(R.id.theme_cl_li4);
        tx_zh = (TextView) mToolbar.findViewById(R.id.theme_kechenglist_zh);
        tx_rq = (TextView) mToolbar.findViewById(R.id.theme_kechenglist_rq);
        tx_pf = (TextView) mToolbar.findViewById(R.id.theme_kechenglist_pf);
        tx_sx = (TextView) mToolbar.findViewById(R.id.theme_kechenglist_sx);
        // The content header is sized to 26% of the screen height, e.g. 1920 / 100 * 26 = 499.2,
        // truncated to 499 px.
        rl_true.getLayoutParams().height = (int) (ScreenMetrics.screenHeight / 100.0f * 26);

    }

    private void showclick() {
        // All ten views route to onClick, which tells them apart by id.
        back_imv.setOnClickListener(this);
        search.setOnClickListener(this);
        tv1_false.setOnClickListener(this);
        tv2_false.setOnClickListener(this);
        tv1_true.setOnClickListener(this);
        tv2_true.setOnClickListener(this);
        tx_zh.setOnClickListener(this);
        tx_rq.setOnClickListener(this);
        tx_pf.setOnClickListener(this);
        tx_sx.setOnClickListener(this);
        headScrollView.setOnCustomScroolChangeListener(new HeadNestedScrollView.OnCustomScrollChangeListener() {
            @Override
            public void onCustomScrollChange(int l, int t, int oldl, int oldt) {
                // t is the new vertical scroll offset, checked on every scroll change. On a 1920
                // px screen, t = 287 closes the rows and t = 288 opens them, so they appear once
                // the header has scrolled past the toolbar height.
                if (t < (ScreenMetrics.screenHeight / 100.0f * 15)) {
                    //控制关闭
                    view_close();
                } else {
                    //控制开启
                    view_open();
                }
            }
        });
    }

    //控件关闭
    private void view_close() {
        // The title keeps its space (INVISIBLE), while the three rows collapse (GONE); li1 loses
        // the blueback drawable that view_open sets.
        title.setVisibility(View.INVISIBLE);
        theme_cl_li2.setVisibility(View.GONE);
        theme_cl_li3.setVisibility(View.GONE);
        theme_cl_li4.setVisibility(View.GONE);
        theme_cl_li1.setBackgroundColor(0x00FFFFFF);


    }

    //控件打开
    private void view_open() {
        title.setVisibility(View.VISIBLE);
        theme_cl_li2.setVisibility(View.VISIBLE);
        // currentindex decides which of li3 and li4 matches the selected page.
        if (currentindex == 1) {
            theme_cl_li3.setVisibility(View.VISIBLE);
        } else {
            theme_cl_li3.setVisibility(View.GONE);
            theme_cl_li4.setVisibility(View.VISIBLE);
        }
        theme_cl_li1.setBackgroundResource(R.drawable.blueback);
    }


    @Override
    public void onClick(View v) {
        // Only the search case assigns intent.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.theme_cl_back:
                finish();
                break;
            // Tapping a tab label or icon moves the pager and restyles at once, rather than
            // waiting for onPageSelected.
            case R.id.theme_cl_tv1_false:
                viewPager.setCurrentItem(0);
                select_tv1();
                break;
            case R.id.theme_cl_tv2_false:
                viewPager.setCurrentItem(1);
                select_tv2();
                break;
            case R.id.theme_cl_tv1_true:
                viewPager.setCurrentItem(0);
                select_tv1();
                break;
            case R.id.theme_cl_tv2_true:
                viewPager.setCurrentItem(1);
                select_tv2();
                break;
            // Each filter label passes its own number (1 to 4) and the tapped view to
            // collegeFragment1, whichever page is showing.
            case R.id.theme_kechenglist_zh:
                collegeFragment1.showFilterMenu(1, v);
                break;
            case R.id.theme_kechenglist_rq:
                collegeFragment1.showFilterMenu(2, v);
                break;
            case R.id.theme_kechenglist_pf:
                collegeFragment1.showFilterMenu(3, v);
                break;
            case R.id.theme_kechenglist_sx:
                collegeFragment1.showFilterMenu(4, v);
                break;
            case R.id.theme_cl_imv1_true:
                viewPager.setCurrentItem(0);
                select_tv1();
                break;
            case R.id.theme_cl_imv2_true:
                viewPager.setCurrentItem(1);
                select_tv2();
                break;
            case R.id.theme_cl_imv1_false:
                viewPager.setCurrentItem(0);
                select_tv1();
                break;
            case R.id.theme_cl_imv2_false:
                viewPager.setCurrentItem(1);
                select_tv2();
                break;
            case R.id.theme_cl_search_imv:
                intent = new Intent(this, SearchActivity.class);
                startActivity(intent);
                break;
        }
    }

    // 刷新事件接口
    @Override
    public void onFooterLoad(AbPullToRefreshView2 view) {
        // Only page 0 loads more; on page 1, onPageSelected has already disabled footer loading.
        if (currentindex == 1) {
            collegeFragment1.loadMore(view);
        }
    }

    @Override
    protected void onPause() {
        // AppState is notified before the superclass pause; onResume notifies it each time the
        // screen comes back.
        AppState.onAppPaused();
        super.onPause();
    }

    @Override
    protected void onResume() {
        AppState.onUserLogin();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The static views are cleared only while they still belong to this instance, so an
        // instance destroyed later than a newer one leaves the newer instance's views in place.
        if (mToolbar != null && tx_zh == mToolbar.findViewById(R.id.theme_kechenglist_zh)) {
            tx_zh = null;
            tx_rq = null;
            tx_pf = null;
            tx_sx = null;
        }
        // Same ownership check for the title-icon label that setlocation writes.
        if (title_icon_true == findViewById(R.id.theme_cl_title_icon_true)) {
            title_icon_true = null;
        }
        super.onDestroy();
    }
}
