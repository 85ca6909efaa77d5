/*
 * Shows a tabbed news reader whose pages and tabs come from a news feed, drawing a per-user cached
 * copy first and then replacing it with the network result. onCreate sets up the shared cache and
 * the views, then calls getDataFromServer, which feeds setSucessDataUI or setFileDataUI. A
 * non-null result reaches initData, which builds the pager adapter, binds the tab indicator and
 * selects the feed's current category. The initial selection and every later tab change go through
 * sendSelectTabBgdata, which logs the category and stores its id in AppState.defaultSort. onResume
 * refetches when AppState.readRefreshNeeded is set, after clearing the shared like, collect, index
 * and visit state.
 */
package com.example.foxconniqdemo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.MyApplication.AppBaseActivity;
import com.app.config.ApiUrls;
import com.app.state.AppState;
import com.app.state.BigDataUploader;
import com.app.state.ScreenMetrics;
import com.domain.NewsListBean;
import com.domain.NewsListBean.CategoriesBean;
import com.quarevex.ReadBaseFragment;
import com.google.gson.reflect.TypeToken;
import com.utils.DataUtils;
import com.utils.HttpUtls;
import com.utils.HttpUtls.ResultListener;
import com.utils.LruJsonCache;
import com.utils.ProgressDialogUtils;
import com.utils.UserInfoUtil;
import com.view.NoPreloadViewPager;
import com.view.TabPageIndicatorNews;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Read_Activity extends AppBaseActivity implements OnClickListener, NoPreloadViewPager.PageChangeCallback {
    private final int REFRESH = 0;
    private final int LOAD_MORE = 1;
    private final int NOMORE = 2;
    private final int HOT_NEWS = 0;
    private final int NEW_NEWS = 1;
    /**
     * Set in onDestroy; both network callbacks check it, so a response that arrives after the
     * screen is gone touches no views.
     */
    private boolean isDestroyed = false;
    private int default_news = 0;
    private int page = 0;
    private int page1 = 0;
    private RadioButton pending;

    private RadioButton close;
    private NoPreloadViewPager viewPage;
    private TextView noTask;
    private boolean isonTouch = false;
    NewsPagerAdapter testFragmentAdapter;
    NewsListBean datas;
    String cacheData;
    TabPageIndicatorNews tabPageIndicator;

    private SharedPreferences.Editor editor;

    /**
     * Static, and assigned in onCreate before the first fetch; getDataFromServer reads it at once,
     * so it must be set before any call to that method.
     */
    public static LruJsonCache lruJsonCache;

    /**
     * Two-stage load: a cached copy stored under the user name plus "uu" is drawn immediately,
     * then the feed is requested anyway. On failure the retry text appears only when nothing was
     * cached, so cached content stays on screen. Every call in this class passes NOMORE, the only
     * type the two UI methods act on.
     */
    private void getDataFromServer(final int type) {
        cacheData = lruJsonCache.getAsString(UserInfoUtil.getUserName(this) + "uu");
        if (cacheData != null) {
            datas = (NewsListBean) DataUtils.parseJson(cacheData, new TypeToken<NewsListBean>() {
            }.getType(), this);
            // Cached data is always drawn as NOMORE, whatever type was passed, so the first screen
            // is built before the network answers.
            setSucessDataUI(NOMORE, datas);
        } else {
            // 首次加载且没有缓存时显示加载框
            if (type == NOMORE) {
                ProgressDialogUtils.displayProgressDialog(this,
                        getString(R.string.loading));
            }
        }
        Log.e("TAG", (default_news == HOT_NEWS ? "page-->" + page : "page1-->" + page1));
        HttpUtls.getResultData(ApiUrls.newsFeedUrl, new ResultListener() {
            @Override
            public void onSuccess(String result) {
                // Dismissed before the destroyed check so the dialog does not outlive the
                // activity.
                ProgressDialogUtils.dismissProgressDialog();
                if (!isDestroyed) {
                    NewsListBean parsed = (NewsListBean) DataUtils.parseJson(result, new TypeToken<NewsListBean>() {
                    }.getType(), Read_Activity.this);
                    // Example: a cache exists and the response fails to parse, so parsed is null
                    // and the condition is false; the cached pages stay. With no cache, even a
                    // null parse is passed on and shows the empty-news text.
                    if (parsed != null || cacheData == null) {
                        datas = parsed;
                        // A raw response that parses is stored under the same username+"uu" key,
                        // so the next open draws it at once.
                        if (parsed != null) {
                            lruJsonCache.put(UserInfoUtil.getUserName(Read_Activity.this) + "uu", result);
                        }
                        setSucessDataUI(type, datas);
                    }
                }
            }

            @Override
            public void onFailure() {
                ProgressDialogUtils.dismissProgressDialog();
                if (!isDestroyed) {
                    if (cacheData == null) {
                        setFileDataUI(type, datas);
                    }
                }
            }

        });
    }

    @Override
    public void onClick(View v) {
    }

    private void initView() {
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        ImageView about_im1 = (ImageView) findViewById(R.id.about_im1);
        about_im1.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.about_title);
        title.setTextSize(ScreenMetrics.getHeightUnit35());
        pending = (RadioButton) findViewById(R.id.rb_pending);
        pending.setTextSize(ScreenMetrics.getHeightUnit45());
        close = (RadioButton) findViewById(R.id.rb_close);
        close.setTextSize(ScreenMetrics.getHeightUnit45());
        RadioGroup rgStudyTasks = (RadioGroup) findViewById(R.id.rg_study_tasks);

        viewPage = (NoPreloadViewPager) findViewById(R.id.vp_content);
        pending.setChecked(true);
        noTask = (TextView) findViewById(R.id.tv_study_tasks);
        noTask.setTextSize(ScreenMetrics.getHeightUnit40());
        noTask.setPadding((int) ScreenMetrics.getWidth()/50 , (int) ScreenMetrics.screenHeight/100, (int)(ScreenMetrics.getWidth()/50),0);

        findViewById(R.id.iv_search).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Read_Activity.this,SearchActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Handles a failed load with nothing cached. For NOMORE the empty-state text becomes a centred
     * blue retry link that hides itself and starts a fresh NOMORE load; other types change
     * nothing.
     */
    private void setFileDataUI(int type, NewsListBean news) {
        switch (type) {
            case NOMORE:
                noTask.setVisibility(View.VISIBLE);
                noTask.setText(getString(R.string.networkp_fresh));
                noTask.setGravity(Gravity.CENTER);
                noTask.setTextColor(Color.parseColor("#3e8bff"));
                noTask.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getDataFromServer(NOMORE);
                        noTask.setVisibility(View.GONE);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Only NOMORE loads change the screen. A null bean reuses the empty-state TextView that also
     * serves as the retry link, resetting its text, top-left gravity and black colour.
     */
    private void setSucessDataUI(int type, NewsListBean news) {
        ProgressDialogUtils.dismissProgressDialog();
        int currentItem = viewPage.getCurrentItem();
        if (type == NOMORE) {
            if (news != null) {
                initData(news);
            } else {
                noTask.setVisibility(View.VISIBLE);
                noTask.setText(getString(R.string.none_news));
                noTask.setGravity(Gravity.TOP | Gravity.START);
                noTask.setTextColor(Color.parseColor("#000000"));
            }
        }
    }

    /**
     * A fresh adapter is built on every call, so a refetch rebuilds all pages rather than merging
     * them.
     */
    private void initData(NewsListBean news) {
        testFragmentAdapter = new NewsPagerAdapter(getSupportFragmentManager(), news);
        viewPage.setAdapter(testFragmentAdapter);
        tabPageIndicator = (TabPageIndicatorNews) findViewById(R.id.ti_number);
        tabPageIndicator.setVisibility(View.VISIBLE);
        tabPageIndicator.setViewPager(viewPage);
        tabPageIndicator.notifyDataSetChanged();
        tabPageIndicator.setOnPageChangeListener(this);
        // Selects the tab whose category id equals the feed's current category and logs that
        // choice; any exception here, such as a missing current category, is swallowed, leaving
        // the tabs as bound above.
        try {
            String current_category = news.getCurrent_category().getId();
            List<CategoriesBean> categories = news.getCategories();
            for (int i = 0; i < categories.size(); i++) {
                if (categories.get(i).getId().equals(current_category)) {
                    tabPageIndicator.setCurrentItem(i);
                    sendSelectTabBgdata(categories, i);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table_read);
        editor = getSharedPreferences("phone_move",
                Context.MODE_PRIVATE).edit();
        lruJsonCache = LruJsonCache.get(this);
        initView();
        try {
            // Clears ReadBaseFragment's shared visitedPositions before the first load; any
            // exception is ignored so the load still runs.
            ReadBaseFragment.visitedPositions.clear();
        } catch (Exception e) {
        }
        // NOMORE is the first-load path that may show the progress dialog.
        getDataFromServer(NOMORE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
    }

    @Override
    public void onPageSelected(int position) {
        // Depends on datas holding categories; pages exist only after initData, which is reached
        // only with a non-null bean.
        sendSelectTabBgdata(datas.getCategories(), position);
        isonTouch = true;
    }

    /**
     * Reports the category at index i under ReadArticle/Selected with its id as Classify, and
     * makes that id the shared default sort.
     */
    private void sendSelectTabBgdata(List<CategoriesBean> categories, int i) {
        Map<String, String> map1 = new HashMap<String, String>();
        map1.put("Classify",categories.get(i).getId());
        BigDataUploader.logBigData(new String[]{"ReadArticle", "Selected"},map1);
        AppState.defaultSort = categories.get(i).getId();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Runs its work before super.onResume. Writes last_end as "-5" to the phone_move preferences
     * with a synchronous commit on every resume.
     */
    protected void onResume() {
        AppState.onUserLogin();
        editor.putString("last_end", "-5");
        editor.commit();
        if (AppState.readRefreshNeeded) {
            // The flag is cleared first, so if a step below throws, for example before any adapter
            // exists, the refresh is still consumed once and the load below still happens.
            try {
                AppState.readRefreshNeeded = false;
                AppState.newsLiked.clear();
                AppState.newsCollected.clear();
                AppState.indexMap.clear();
                ReadBaseFragment.visitedPositions.clear();
                // Passes null news to the adapter and refreshes the tabs before the refetch
                // redraws the pager.
                testFragmentAdapter.setNews(null);
                tabPageIndicator.notifyDataSetChanged();
            } catch (Exception e) {
            }
            getDataFromServer(NOMORE);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppState.onAppPaused();
    }


}
