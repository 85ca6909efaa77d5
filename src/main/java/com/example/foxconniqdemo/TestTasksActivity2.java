/*
 * Shows the user's exam tasks on two swipeable tabs, pending and obsolete. onCreate binds the
 * views and sends one request carrying the user name and company id. The success callback parses a
 * list of task beans, splits it by completion status and orders each half. Only then does it build
 * the pager adapter and attach the tab listener, so tabs do nothing before data arrives.
 * Afterwards the radio group and the pager drive each other: checking a button moves the page, and
 * selecting a page checks the button. A failed request with no earlier data turns the empty-state
 * text into a tap-to-retry prompt.
 */
package com.example.foxconniqdemo;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.Adapter.FragmentListPagerAdapter;
import com.MyApplication.FragmentBaseActivity;
import com.app.config.ApiUrls;
import com.app.state.AppState;
import com.app.state.ScreenMetrics;
import com.domain.TestTaskBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quarevex.TestObsoleteFragment;
import com.quarevex.TestPendingFragment;
import com.google.gson.reflect.TypeToken;
import com.utils.DataUtils;
import com.utils.HttpUtls;
import com.utils.ProgressDialogUtils;
import com.utils.SortUtils;
import com.utils.UserInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TestTasksActivity2 extends FragmentBaseActivity implements ViewPager.OnPageChangeListener
        , View.OnClickListener, RadioGroup.OnCheckedChangeListener {


    /**
     * Pager pages in tab order, index 0 pending and index 1 obsolete, filled in the success
     * callback.
     */
    private List<Fragment> mViews = new ArrayList<>();
    private RadioGroup tabRadioGroup;
    SimpleDraweeView backImage;
    RadioButton pending;
    RadioButton obsolete;
    ViewPager viewPage;
    TestPendingFragment testPendingFragment;
    TestObsoleteFragment testObsoleteFragment;
    /**
     * Null until a response has been parsed into a list; onFailure checks it so a failure after a
     * list has loaded leaves the page as it is.
     */
    List<TestTaskBean> testTaskBeans;
    TextView noTasks;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_tasks2);
        initView();
        initData();

    }

    @Override
    protected void onDestroy() {
        // Pairs with addFunction in onResume for the same label.
        AppState.removeFunction("考试任务");
        super.onDestroy();

    }

    private void initView() {
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        TextView ask_title = (TextView) findViewById(R.id.tv_study_title);
        ask_title.setTextSize(ScreenMetrics.getHeightUnit35());
        pending = (RadioButton) findViewById(R.id.rb_pending);
        pending.setTextSize(ScreenMetrics.getHeightUnit45());
        obsolete = (RadioButton) findViewById(R.id.rb_obsolete);
        obsolete.setTextSize(ScreenMetrics.getHeightUnit45());
        tabRadioGroup = (RadioGroup) findViewById(R.id.rg_study_tasks);
        backImage = (SimpleDraweeView) findViewById(R.id.sdv_back);
        backImage.setOnClickListener(this);
        viewPage = (ViewPager) findViewById(R.id.vp_content);
        viewPage.addOnPageChangeListener(this);
        noTasks = (TextView) findViewById(R.id.tv_test_tasks);
        noTasks.setTextSize(ScreenMetrics.getHeightUnit40());
        // Left and right padding are width/50 and top padding is height/100; for a 1080x1920
        // screen that gives 21 px sides and 19 px top.
        noTasks.setPadding((int) ScreenMetrics.getWidth() / 50, (int) ScreenMetrics.screenHeight / 100,
                (int) (ScreenMetrics.getWidth() / 50f), 0);

    }

    private void initData() {
        getDataFromServer();

    }

    private void getDataFromServer() {

        // The helper also shows the loading dialog, so every request, retries included, puts up a
        // dialog that both callbacks dismiss.
        HashMap<String, String> params = getUserNameFromSqlite();
        HttpUtls.getResult(getApplicationContext(), ApiUrls.examTaskList2Url, params, new HttpUtls.ResultListener() {
            @Override
            public void onFailure() {
                ProgressDialogUtils.dismissProgressDialog();
                // Only shows the retry prompt when no list is held yet; otherwise the already
                // loaded tabs stay on screen.
                if (testTaskBeans == null) {
                    noTasks.setVisibility(View.VISIBLE);
                    noTasks.setText(getString(R.string.networkp_fresh));
                    noTasks.setGravity(Gravity.CENTER);
                    noTasks.setTextColor(Color.parseColor("#3e8bff"));
                    // Tapping the prompt resends the request; if that fails too, the prompt
                    // appears again because testTaskBeans is still null.
                    noTasks.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getDataFromServer();
                            noTasks.setVisibility(View.GONE);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(String response) {
                ProgressDialogUtils.dismissProgressDialog();
                // The cast is unchecked; a null or empty result falls through to the "no tasks"
                // branch below.
                testTaskBeans = (List<TestTaskBean>) DataUtils.parseJson(response, new TypeToken<List<TestTaskBean>>() {}.getType(), TestTasksActivity2.this);

                if (testTaskBeans != null && testTaskBeans.size() > 0) {
                    // getTestCategoryData always puts both keys 0 and 1, so neither map.get below
                    // returns null, though either list may be empty.
                    HashMap<Integer, List<TestTaskBean>> map = getTestCategoryData(testTaskBeans);
                    testPendingFragment = TestPendingFragment.newInstance(sortA(map.get(0)));
                    mViews.add(testPendingFragment);
                    testObsoleteFragment = TestObsoleteFragment.newInstance(sortB(map.get(1)));
                    mViews.add(testObsoleteFragment);

                    // The adapter is created only here, so the pager is blank until a non-empty
                    // list arrives.
                    viewPage.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), mViews));
                    // The listener is attached before pending is checked, so setChecked fires
                    // onCheckedChanged and selects page 0.
                    tabRadioGroup.setOnCheckedChangeListener(TestTasksActivity2.this);
                    pending.setChecked(true);

                } else {
                    // Reached for an empty list and for a response that failed to parse.
                    noTasks.setVisibility(View.VISIBLE);
                    noTasks.setText(getString(R.string.you_none_test_task));
                    noTasks.setGravity(Gravity.TOP | Gravity.START);
                    noTasks.setTextColor(Color.parseColor("#000000"));
                }
            }
        });

    }

    /**
     * Splits tasks by completion status: 1 to 4 go under key 0 (pending), 5 and 6 under key 1
     * (obsolete), and any other status is dropped. For example, statuses [2, 5, 7, 1] give key 0
     * the 2 and 1 tasks, key 1 the 5 task, and the 7 task ends up in neither list.
     */
    private HashMap<Integer, List<TestTaskBean>> getTestCategoryData(List<TestTaskBean> testTaskBeans) {
        HashMap<Integer, List<TestTaskBean>> map = new HashMap<>();

        List<TestTaskBean> testPendingList = new ArrayList<>();
        List<TestTaskBean> testObsoleteList = new ArrayList<>();

        for (int i = 0; i < testTaskBeans.size(); i++) {
            switch (testTaskBeans.get(i).getCompletionStatus()) {
                case 1:
                case 2:
                case 3:
                case 4:
                    testPendingList.add(testTaskBeans.get(i));
                    break;
                case 5:
                case 6:
                    testObsoleteList.add(testTaskBeans.get(i));
                    break;
            }
        }
        map.put(0, testPendingList);
        map.put(1, testObsoleteList);

        return map;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Mirrors a swipe onto the radio buttons; the resulting onCheckedChanged asks for the page
        // already shown, so no loop arises.
        switch (position) {
            case 0:
                pending.setChecked(true);
                break;
            case 1:
                obsolete.setChecked(true);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Reorders the pending list in place by status group: first 2, then 1, 3 and 4, each group
     * sorted with its own SortUtils method. For example, statuses [1, 3, 2, 4] come out as [2, 1,
     * 3, 4]. The same list object is returned.
     */
    private List<TestTaskBean> sortA(List<TestTaskBean> testTaskBeans) {
        List<TestTaskBean> confirmLi = new ArrayList<>();
        List<TestTaskBean> jiesuanLi = new ArrayList<>();
        List<TestTaskBean> xiazaiLi = new ArrayList<>();
        List<TestTaskBean> bukeyongLi = new ArrayList<>();

        int confirm = 1;
        int jiesuan = 2;
        int xiazai = 3;
        int bukeyong = 4;
        for (int i = 0; i < testTaskBeans.size(); i++) {
            TestTaskBean testTaskBean = testTaskBeans.get(i);
            if (testTaskBean.getCompletionStatus() == confirm) {
                confirmLi.add(testTaskBean);
            } else if (testTaskBean.getCompletionStatus() == jiesuan) {
                jiesuanLi.add(testTaskBean);
            } else if (testTaskBean.getCompletionStatus() == xiazai) {
                xiazaiLi.add(testTaskBean);
            } else if (testTaskBean.getCompletionStatus() == bukeyong) {
                bukeyongLi.add(testTaskBean);
            }
        }
        // Clearing is safe only after the loop has copied every element into a bucket; statuses
        // outside 1 to 4 would be lost, but the pending list holds only those.
        testTaskBeans.clear();
        SortUtils.sortTime21x(jiesuanLi);
        testTaskBeans.addAll(jiesuanLi);
        SortUtils.sortTime31(confirmLi);
        testTaskBeans.addAll(confirmLi);
        SortUtils.sortTime21(xiazaiLi);
        testTaskBeans.addAll(xiazaiLi);
        SortUtils.sortTime21(bukeyongLi);
        testTaskBeans.addAll(bukeyongLi);
        return testTaskBeans;
    }

    /**
     * Sorts the obsolete list in place and returns the same object.
     */
    private List<TestTaskBean> sortB(List<TestTaskBean> testTaskBeans) {
        SortUtils.sortTime21(testTaskBeans);
        return testTaskBeans;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ignores any id other than the two tab buttons.
        switch (checkedId) {
            case R.id.rb_pending:
                viewPage.setCurrentItem(0);
                break;
            case R.id.rb_obsolete:
                viewPage.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sdv_back:
                finish();
                break;
        }
    }

    /**
     * Shows the loading dialog as a side effect, then builds the UserName and CompanyId request
     * parameters from UserInfoUtil.
     */
    @NonNull
    private HashMap<String, String> getUserNameFromSqlite() {
        ProgressDialogUtils.displayProgressDialog(TestTasksActivity2.this, getString(R.string.loading));
        HashMap<String, String> params = new HashMap<>();
        params.put("UserName", UserInfoUtil.getUserName(this));
        params.put("CompanyId", UserInfoUtil.getCompanyIds(this));

        return params;
    }
    @Override
    protected void onResume() {

        // Runs on every resume, while removal happens only once in onDestroy.
        AppState.addFunction("考试任务");
        // Paired with AppState.onAppPaused in onPause, so each visible stretch of this screen is
        // bracketed by the two calls.
        AppState.onUserLogin();
        super.onResume();
    }
    @Override
    protected void onPause() {
        AppState.onAppPaused();
        super.onPause();
    }
}
