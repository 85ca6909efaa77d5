/*
 * Loads the user's lottery entries and shows them in two pages chosen by a radio group. onCreate
 * binds views, shows a progress dialog and sends the request. On success the JSON is parsed into
 * beans, getDatacatgray splits them into two lists, and initData builds one fragment per list,
 * sets the pager adapter and checks the first radio button so page 0 is shown. On failure the
 * noTask text becomes a tap-to-retry prompt, and the isdestory flag keeps both callbacks from
 * touching views after onDestroy.
 */
package com.example.foxconniqdemo;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.Adapter.FragmentListPagerAdapter;
import com.MyApplication.FragmentBaseActivity;
import com.app.config.ApiUrls;
import com.app.state.ScreenMetrics;
import com.domain.LottoryBean;
import com.quarevex.MyDeprizeFragment1;
import com.quarevex.MyprizeFragment2;
import com.google.gson.reflect.TypeToken;
import com.utils.DataUtils;
import com.utils.HttpUtls;
import com.utils.ProgressDialogUtils;
import com.utils.UserInfoUtil;
import com.view.NoScrollViewPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyPrizeActivity extends FragmentBaseActivity implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup messageRg;
    private NoScrollViewPage viewPage;
    /**
     * Holds the page fragments in page order, index 0 for actived entries and index 1 for the
     * rest; initData appends to it.
     */
    private List<Fragment> mViews =new ArrayList<Fragment>();
    List<LottoryBean> datas;
    private RadioButton qyRadioBUtton;
    private TextView noTask;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottry);
        initView();
        ProgressDialogUtils.displayProgressDialog(MyPrizeActivity.this,getString(R.string.loading));
        getDataFromServer();
    }

    private void initView() {
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        findViewById(R.id.backvideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
         messageRg = (RadioGroup) findViewById(R.id.rg_message);
        qyRadioBUtton = (RadioButton) findViewById(R.id.rb_qymessage);
        qyRadioBUtton.setTextSize(ScreenMetrics.getHeightUnit40());
        RadioButton otherRadioButton = (RadioButton) findViewById(R.id.rb_fbfeedback);
        otherRadioButton.setTextSize(ScreenMetrics.getHeightUnit40());
        viewPage = (NoScrollViewPage) findViewById(R.id.vp_content);
        noTask = (TextView) findViewById(R.id.tv_study_tasks);
        noTask.setTextSize(ScreenMetrics.getHeightUnit40());
        // Left and right padding are a fiftieth of the width and the top padding a hundredth of
        // the height, for example 21, 19 and 21 pixels on a 1080 by 1920 screen.
        noTask.setPadding((int) ScreenMetrics.getWidth()/50,(int) ScreenMetrics.screenHeight/100,(int) (ScreenMetrics.getWidth()/50.0F),0);
    }


    private void getDataFromServer(){
        HashMap<String,String> params = new HashMap<>();
        params.put("UserName",UserInfoUtil.getUserName(getApplicationContext()));
        HttpUtls.getResult(getApplicationContext(), ApiUrls.lotteryUrl, params, new HttpUtls.ResultListener() {
            @Override
            public void onFailure() {
                // The dialog is closed before the isdestory check so it does not stay up when the
                // activity is already gone.
                ProgressDialogUtils.dismissProgressDialog();
                if (isdestory)
                    return;
                ProgressDialogUtils.dismissProgressDialog();
                noTask.setVisibility(View.VISIBLE);
                if (datas==null){
                    noTask.setVisibility(View.VISIBLE);
                    noTask.setText(getString(R.string.networkp_fresh));
                    noTask.setGravity(Gravity.CENTER);
                    noTask.setTextColor(Color.parseColor("#3e8bff"));
                    // Tapping the prompt sends the request again and hides the prompt; this retry
                    // does not show the progress dialog.
                    noTask.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getDataFromServer();
                            noTask.setVisibility(View.GONE);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(String json) {
                if (isdestory) {
                    ProgressDialogUtils.dismissProgressDialog();
                    return;
                }
                // The parsed list goes straight to initData, and a null result still builds both
                // pages, each with an empty list.
                List<LottoryBean> datas = (List<LottoryBean>) DataUtils.parseJson(json,
                        new TypeToken<List<LottoryBean>>() {
                        }.getType(), MyPrizeActivity.this);
                initData(datas);
                ProgressDialogUtils.dismissProgressDialog();
            }
        });
    }

    // entries with a numeric award, split by their actived flag
    private SparseArray<List<LottoryBean>> getDatacatgray(List<LottoryBean> datas) {
        List<LottoryBean> data1 = new ArrayList<LottoryBean>();
        List<LottoryBean> data2 = new ArrayList<LottoryBean>();
        SparseArray<List<LottoryBean>> groups =new SparseArray<>();
        // Null or empty input yields two empty lists, so initData always receives both groups.
        if (datas!=null && datas.size()>0) {
            for (int i = 0; i <datas.size() ; i++) {
                int actived = datas.get(i).getActived();
                String numbers = DataUtils.getNumbers(datas.get(i).getWinAward());
                // For example, with three entries whose getNumbers results are "5", "10" and ""
                // and whose actived values are 1, 0 and 1, group 0 gets the first, group 1 gets
                // the second, and the third is skipped.
                if (!"".equals(numbers)){
                    if (actived == 1){
                        data1.add(datas.get(i));
                    }else {
                        data2.add(datas.get(i));
                    }
                }

            }
        }
        groups.put(0,data1);
        groups.put(1,data2);
        return groups;
    }


    /**
     * 初始化数据
     */
    private void initData(List<LottoryBean> datas) {
        SparseArray<List<LottoryBean>> datacatgray = getDatacatgray(datas);
        MyDeprizeFragment1 myDeprizeFragment1 = MyDeprizeFragment1.newInstance(datacatgray.get(0));
        MyprizeFragment2 myprizeFragment2 = MyprizeFragment2.newInstance(datacatgray.get(1));
        mViews.add(myDeprizeFragment1);
        mViews.add(myprizeFragment2);
        viewPage.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), mViews));
        // The listener is attached after the adapter, so checking the first button runs
        // onCheckedChanged and selects page 0 once the pages exist.
        messageRg.setOnCheckedChangeListener(this);
        qyRadioBUtton.setChecked(true);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_fbfeedback:
                // Page 1 is the fragment built from the non-actived group.
                viewPage.setCurrentItem(1);
                break;
            case R.id.rb_qymessage:
                viewPage.setCurrentItem(0);
                break;
        }
    }
    /**
     * Set in onDestroy and read by onFailure and onSuccess.
     */
    boolean isdestory=false;
    @Override
    public void onDestroy() {
        // The flag is set before super.onDestroy so a callback that arrives during or after
        // teardown sees it.
        isdestory=true;
        super.onDestroy();
    }
}
