/*
 * Loads the course notice list from classNoticeListUrl, splits it by time of day into three lists
 * and shows each list on one page of a ViewPager paired with a three-button radio group. A
 * progress dialog covers the request. An empty result shows a message in noTask; a failure on the
 * first load shows a retry message there instead. Page swipes and radio checks keep each other in
 * step and reset the selected page to its full list. Typing in the search box filters only the
 * current page's list by course name, person, classroom or factory.
 */
package com.example.foxconniqdemo;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.Adapter.FragmentListPagerAdapter;
import com.MyApplication.FragmentBaseActivity;
import com.app.config.ApiUrls;
import com.domain.CourseAnnouncement;
import com.quarevex.AnnouncementFragment;
import com.quarevex.AnnouncementFragment1;
import com.quarevex.AnnouncementFragment2;
import com.google.gson.reflect.TypeToken;
import com.app.state.AppState;
import com.app.state.ScreenMetrics;
import com.utils.DataUtils;
import com.utils.HttpUtls;
import com.utils.ProgressDialogUtils;
import com.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 课程公告类
 *
 */
public class CourseAnnouncementActivity extends FragmentBaseActivity implements ViewPager.OnPageChangeListener, TextWatcher,
        View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /** viewpager */
    private ViewPager viewPage;
    /** 存放所有数据 */
    private List<CourseAnnouncement> datas;
    /** 搜索内容 */
    private AutoCompleteTextView searchView;
    /**
     * Shows the no-notice text, or after a failed first load the retry text that refetches when
     * tapped.
     */
    private TextView noTask;
    /** 标志当前Activity是否已destroy */
    private boolean isDestroyed = false;
    private RadioGroup tabRadioGroup;
    private RadioButton pending;
    private RadioButton obsolete;
    private RadioButton close;
    private ImageView ImageView;
    /**
     * These stay null until initData builds the pages; the tab and page handlers check them first,
     * and the search handler relies on its list-size check, since the lists only fill during
     * initData.
     */
    AnnouncementFragment fragment1;
    AnnouncementFragment1 fragment2;
    AnnouncementFragment2 fragment3;
    /** 待处理 */
    List<CourseAnnouncement> list1;
    /** 关闭 */
    List<CourseAnnouncement> list2;
    /** 失效 */
    List<CourseAnnouncement> list3;
    /** 年 */
    private final String YEAR = "2017:08:09 ";
    /** 上午 */
    private final String AM = "12:00";
    /** 下午 */
    private final String PM = "18:00";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_announcement);

        initView();
        // The fetch starts only after initView, because its callbacks write to noTask and hand
        // pages to viewPage.
        getDataFromServer();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

        ImageView imageView = (ImageView) findViewById(R.id.first_01);
        imageView.setOnClickListener(this);

        searchView = (AutoCompleteTextView) findViewById(R.id.first_02);
        searchView.setPadding((int) (ScreenMetrics.screenWidth / 40f), 0, 0, 0);
        searchView.setHint(getString(R.string.serach_fast));
        searchView.setTextSize(ScreenMetrics.getHeightUnit45());
        searchView.addTextChangedListener(this);

        ImageView = (ImageView) findViewById(R.id.first_03);

        pending = (RadioButton) findViewById(R.id.rb_pending);
        pending.setTextSize(ScreenMetrics.getHeightUnit45());
        close = (RadioButton) findViewById(R.id.rb_close);
        close.setTextSize(ScreenMetrics.getHeightUnit45());
        obsolete = (RadioButton) findViewById(R.id.rb_obsolete);
        obsolete.setTextSize(ScreenMetrics.getHeightUnit45());

        tabRadioGroup = (RadioGroup) findViewById(R.id.rg_study_tasks);
        viewPage = (ViewPager) findViewById(R.id.vp_content);
        viewPage.addOnPageChangeListener(this);

        // Registered before pending is checked, so the initial check goes through onCheckedChanged
        // and selects page 0; the fragments are still null then, so no list is pushed.
        tabRadioGroup.setOnCheckedChangeListener(this);
        // 默认选中第一个
        pending.setChecked(true);

        noTask = (TextView) findViewById(R.id.tv_study_tasks);
        noTask.setTextSize(ScreenMetrics.getHeightUnit40());
        noTask.setPadding((int)ScreenMetrics.getWidth() / 50, (int)ScreenMetrics.screenHeight / 100, (int)(ScreenMetrics.getWidth() / 50f), 0);
    }

    /***
     * 获取课程公告数据
     */
    private void getDataFromServer() {
        ProgressDialogUtils.displayProgressDialog(this, getString(R.string.loading));
        // onSuccess returns early once the Activity is destroyed and leaves the dialog as is,
        // while onFailure dismisses the dialog before that check.
        HttpUtls.getResult1(ApiUrls.classNoticeListUrl, new HttpUtls.ResultListener() {

            @Override
            public void onSuccess(String data) {
                if (isDestroyed) {
                    return;
                }
                ProgressDialogUtils.dismissProgressDialog();

                // Parses the body as a list of CourseAnnouncement; a null or empty result takes
                // the no-notice branch and no pages are built.
                datas = (List<CourseAnnouncement>) DataUtils.parseJson(data, new TypeToken<List<CourseAnnouncement>>() {
                }.getType(), CourseAnnouncementActivity.this);
                if (datas != null && datas.size() > 0) {
                    initData(datas);
                } else {
                    noTask.setVisibility(View.VISIBLE);
                    noTask.setText(getString(R.string.none_classnotice));
                    noTask.setGravity(Gravity.CENTER);
                    noTask.setTextColor(Color.parseColor("#ff438eff"));
                }
            }

            @Override
            public void onFailure() {
                ProgressDialogUtils.dismissProgressDialog();
                if (isDestroyed) {
                    return;
                }
                noTask.setVisibility(View.VISIBLE);
                // The retry text and its click handler are set only when no list was ever loaded;
                // a click starts a new fetch, which shows the progress dialog again, and hides the
                // label.
                if (datas == null) {
                    noTask.setVisibility(View.VISIBLE);
                    noTask.setText(getString(R.string.networkp_fresh));
                    noTask.setGravity(Gravity.CENTER);
                    noTask.setTextColor(Color.parseColor("#3e8bff"));
                    noTask.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getDataFromServer();
                            noTask.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取分类数据
     *
     * @param datas
     * @return
     */
    private SparseArray<List<CourseAnnouncement>> getCourseCategoryData(List<CourseAnnouncement> datas) {
        // 格式化时间 年月日时分
        SimpleDateFormat format = new SimpleDateFormat("yyyy:MM:dd HH:mm");

        // Both boundaries stay 0 unless parsing succeeds, and 0 is the failure signal checked
        // below.
        long courseTime4 = 0;
        long courseTime5 = 0;

        SparseArray<List<CourseAnnouncement>> array = new SparseArray<List<CourseAnnouncement>>();

        list1 = new ArrayList<CourseAnnouncement>();
        list2 = new ArrayList<CourseAnnouncement>();
        list3 = new ArrayList<CourseAnnouncement>();

        // Both boundaries use the fixed day prefix YEAR joined with AM or PM, and entry times get
        // the same prefix, so the comparisons depend only on clock time.
        try {
            Date date4 = format.parse(YEAR + AM);
            Date date5 = format.parse(YEAR + PM);
            courseTime4 = date4.getTime();
            courseTime5 = date5.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If either boundary failed to parse, the method returns null and initData builds no
        // pages, although list1 to list3 are already new empty lists.
        if (courseTime4 == 0 || courseTime5 == 0) {
            return null;
        }

        // CTIME is expected in the form start~end. A null CTIME, one without ~, or an unparseable
        // time throws inside the try, and that entry is left out of all lists.
        for (int i = 0; i < datas.size(); i++) {
            CourseAnnouncement courseAnnouncement = datas.get(i);
            // 课表时间段
            String CTIME = courseAnnouncement.getCTIME();

            // An entry whose times are missing or fail to parse is skipped from all lists; the
            // others still go on.
            try {
                // 获取课表最后一节的最后时间
                String LastCtime = CTIME.split("~")[1];
                // 获取时间第一节的开始时间
                String FirstCtime = CTIME.split("~")[0];
                // The three tests below are independent, so one entry can land in several lists or
                // in none. With AM 12:00 and PM 18:00, 08:00~10:00 goes to list1 only, and
                // 11:00~13:00 goes to both list1 and list2. Further, 13:00~17:00 goes to list2
                // only, 19:00~21:00 goes to list3, and 16:00~19:00 goes to none.
                Date lastTime = format.parse(YEAR + LastCtime);
                Date firstTime = format.parse(YEAR + FirstCtime);
                // A time that is missing becomes 0, and each test below requires a nonzero value
                // before comparing.
                long last = lastTime != null ? Math.abs(lastTime.getTime()) : 0;
                long first = firstTime != null ? Math.abs(firstTime.getTime()) : 0;

                // 待处理
                if ((last != 0 && last <= courseTime4) || (first != 0 && first <= courseTime4)) {
                    list1.add(courseAnnouncement);
                }

                // 关闭
                if (last != 0 && last > courseTime4 && last < courseTime5) {
                    // Only the end time decides this list; it must lie strictly between the two
                    // boundaries.
                    list2.add(courseAnnouncement);
                }

                // 失效
                if (first != 0 && first >= courseTime5) {
                    // Only the start time decides this list, and a start exactly at PM is
                    // included.
                    list3.add(courseAnnouncement);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Keys 0 to 2 match the pager positions and the radio button order used by the handlers
        // below.
        array.put(0, list1);
        array.put(1, list2);
        array.put(2, list3);

        return array;
    }

    /***
     * 初始化数据
     *
     * @param datas2
     */
    private void initData(List<CourseAnnouncement> datas2) {
        // A null result means the boundaries failed; the pager then gets no adapter and the
        // fragments stay null.
        SparseArray<List<CourseAnnouncement>> CategoryData = getCourseCategoryData(datas2);
        if (CategoryData == null) {
            return;
        }
        fragment1 = AnnouncementFragment.newInstance(CategoryData.get(0));
        fragment2 = AnnouncementFragment1.newInstance(CategoryData.get(1));
        fragment3 = AnnouncementFragment2.newInstance(CategoryData.get(2));
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);

        // The pager shows the fragments in list order, which must stay in step with the keys above
        // and with the switch cases in onPageSelected, onCheckedChanged and sratchData.
        viewPage.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragments));
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppState.onAppPaused();
    }

    @Override
    protected void onResume() {
        AppState.onUserLogin();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Read by the request callbacks so they stop touching views after this point.
        isDestroyed = true;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    // viewPage监听事件
    @Override
    public void onPageSelected(int position) {
        // Checking the matching button runs onCheckedChanged as well, so both handlers push the
        // full list; any search filter on the selected page is dropped.
        switch (position) {
            case 0:
                pending.setChecked(true);
                // 刷新第一个页面搜索数据
                if (fragment1 != null && this.list1 != null) {
                    fragment1.updateData(this.list1);
                }
                break;
            case 1:
                close.setChecked(true);
                // 刷新第二个页面搜索数据
                if (fragment2 != null && this.list2 != null) {
                    fragment2.updateData(this.list2);
                }
                break;
            case 2:
                obsolete.setChecked(true);
                // 刷新第三个页面搜索数据
                if (fragment3 != null && this.list3 != null) {
                    fragment3.updateData(this.list3);
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 选中监听事件
        switch (checkedId) {
            case R.id.rb_pending:
                // Moves the pager and resets that page to its full list, so a filter applied
                // before switching tabs is cleared.
                viewPage.setCurrentItem(0);
                // 刷新第一个页面搜索数据
                if (fragment1 != null && this.list1 != null) {
                    fragment1.updateData(this.list1);
                }
                break;
            case R.id.rb_close:
                viewPage.setCurrentItem(1);
                // 刷新第二个页面搜索数据
                if (fragment2 != null && this.list2 != null) {
                    fragment2.updateData(this.list2);
                }
                break;
            case R.id.rb_obsolete:
                viewPage.setCurrentItem(2);
                // 刷新第三个页面搜索数据
                if (fragment3 != null && this.list3 != null) {
                    fragment3.updateData(this.list3);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back icon first_01 registers this listener, so any click here closes the
        // screen.
        finish();
    }

    // TextWatcher

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the box itself, trimmed, rather than s, and filters only the page currently shown;
        // the other pages keep whatever list they had.
        String info = searchView.getText().toString().trim();
        sratchData(info, viewPage.getCurrentItem());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    // 输入完后，匹配查询数据
    private void sratchData(String info, int index) {
        // For each page, nothing happens while that category is empty, and an empty query restores
        // the full list. Otherwise the matches are shown; when there are none, the page is cleared
        // and a toast is shown.
        switch (index) {
            case 0:
                if (list1 != null && list1.size() > 0) {
                    if (TextUtils.isEmpty(info)) {
                        fragment1.updateData(list1);
                        return;
                    }
                    List<CourseAnnouncement> searchList = searchListData(list1, info);
                    if (searchList != null && searchList.size() > 0) {

                        fragment1.updateData(searchList);
                    } else {
                        fragment1.updateData(searchList);
                        ToastUtils.showToast(this, getString(R.string.none_search_content));
                    }
                }
                break;
            case 1:
                if (list2 != null && list2.size() > 0) {
                    if (TextUtils.isEmpty(info)) {
                        fragment2.updateData(list2);
                        return;
                    }
                    List<CourseAnnouncement> searchList = searchListData(list2, info);
                    if (searchList != null && searchList.size() > 0) {

                        fragment2.updateData(searchList);
                    } else {
                        fragment2.updateData(searchList);
                        ToastUtils.showToast(this, getString(R.string.none_search_content));
                    }
                }
                break;
            case 2:
                if (list3 != null && list3.size() > 0) {
                    if (TextUtils.isEmpty(info)) {
                        fragment3.updateData(list3);
                        return;
                    }
                    List<CourseAnnouncement> searchList = searchListData(list3, info);
                    if (searchList != null && searchList.size() > 0) {
                        fragment3.updateData(searchList);
                    } else {
                        fragment3.updateData(searchList);
                        ToastUtils.showToast(this, getString(R.string.none_search_content));
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Builds a new list and leaves the category list untouched. The course name is tested against
     * the query in all lower case and all upper case, so the query ab matches names containing ab
     * or AB but not Ab. Person, classroom and factory use the query as typed. An entry whose
     * getter returns null throws inside the try and is skipped.
     */
    private List<CourseAnnouncement> searchListData(List<CourseAnnouncement> list1, String info) {
        List<CourseAnnouncement> array = new ArrayList<CourseAnnouncement>();
        for (int i = 0; i < list1.size(); i++) {
            try {
                // 课程名称
                String cCOURSENAME = list1.get(i).getCCOURSENAME();
                // 责任人
                String ceacherName = list1.get(i).getCNAME();
                // 上课班级
                String cclassRoom = list1.get(i).getCLASSROOM();
                // 工厂
                String factory = list1.get(i).getCFACTORY();
                if (cCOURSENAME.contains(info.toLowerCase()) || cCOURSENAME.contains(info.toUpperCase())
                        || ceacherName.contains(info) || cclassRoom.contains(info) || factory.contains(info)) {
                    array.add(list1.get(i));
                }
            } catch (Exception e) {
            }
            ;
        }

        return array;
    }

}
