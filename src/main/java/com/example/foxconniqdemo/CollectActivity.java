/*
 * Hosts three collection tabs in one container and switches between them with a radio group
 * instead of a pager. Each tab's fragment is created the first time its button is checked and
 * added under a fixed tag. After that it is only hidden or shown, so its state survives tab
 * switches. After recreation, onCreate looks the fragments up by those tags before initView checks
 * the first button, so existing fragments are shown rather than added again. Resume and destroy
 * register and remove two function names with AppState.
 */
package com.example.foxconniqdemo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.MyApplication.FragmentBaseActivity;
import com.quarevex.MyCollectFragment1;
import com.quarevex.MyCollectFragment2;
import com.quarevex.MyCollectNewsFragment;
import com.app.state.AppState;
import com.app.state.ScreenMetrics;

/**
 * 我的收藏Activity
 *
 */
public class CollectActivity extends FragmentBaseActivity implements RadioGroup.OnCheckedChangeListener {
    /**第一个Tab*/
    private static final int STATE_QY_TAB = 0;
    /**第二个Tab*/
    private static final int STATE_FB_TAB = 1;
    /**第三个Tab*/
    private static final int STATE_NEW_TAB = 2;
    /**当前正在哪个Tab*/
    private int currentStateTab = STATE_QY_TAB;

    private FragmentTransaction transaction;
    private Fragment fragment; //第一个Tab页面内容
    private Fragment myFragment; //第二个Tab页面内容
    private Fragment myNeswFragment; //第三个Tab页面内容

    /**
     * Hides every fragment created so far, so the one shown next is the only visible one; tabs
     * whose fragment is still null are skipped.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (fragment != null) {
            transaction.hide(fragment);
        }
        if (myFragment != null) {
            transaction.hide(myFragment);
        }
        if (myNeswFragment != null) {
            transaction.hide(myNeswFragment);
        }
    }

    protected    void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);

        // Rebinds fragments the FragmentManager restored, using the same tags later passed to add;
        // without this, checking a tab would add a second copy on top of the restored one.
        if (savedInstanceState != null) {
            fragment = getSupportFragmentManager().findFragmentByTag("collect_tab_qy");
            myFragment = getSupportFragmentManager().findFragmentByTag("collect_tab_fb");
            myNeswFragment = getSupportFragmentManager().findFragmentByTag("collect_tab_new");
        }

        initView();

    }

    /**
     * 初始化各个控件
     */
    private void initView() {
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

        TextView title = (TextView) findViewById(R.id.videoc_title);
        title.setTextSize(ScreenMetrics.getHeightUnit35());
        findViewById(R.id.backvideo).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rg_message);
        /**第一个Tab*/
        RadioButton radioButton = (RadioButton) findViewById(R.id.rb_qymessage);
        radioButton.setTextSize(ScreenMetrics.getHeightUnit40());
        // The listener is attached before the first button is checked, so that checking it runs
        // onCheckedChanged and builds the first tab's content.
        radioGroup.setOnCheckedChangeListener(this);
        /**默认选中第一个Tab*/
        radioButton.setChecked(true);

        radioButton = (RadioButton) findViewById(R.id.rb_fbfeedback);
        radioButton.setTextSize(ScreenMetrics.getHeightUnit40());

        radioButton = (RadioButton) findViewById(R.id.rb_fbnew);
        radioButton.setTextSize(ScreenMetrics.getHeightUnit40());

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A fresh transaction for each check: all fragments are hidden, then the chosen one is
        // shown or, if still null, created and added to message_layout_cutline, and the whole
        // change is committed at once.
        transaction = getSupportFragmentManager().beginTransaction();
        /**隐藏所有的Fragment*/
        hideFragment(transaction);

        switch (checkedId) {
            /**各个Tab点击的时候切换页面内容*/
            case R.id.rb_qymessage:
                currentStateTab = STATE_QY_TAB;
                if(fragment !=null ){
                    transaction.show(fragment);
                }else {
                    fragment = new MyCollectFragment1();
                    transaction.add(R.id.message_layout_cutline,fragment,"collect_tab_qy");
                }
                break;

            case R.id.rb_fbfeedback:
                currentStateTab = STATE_FB_TAB;
                if(myFragment ==null){
                    myFragment = new MyCollectFragment2();
                    transaction.add(R.id.message_layout_cutline,myFragment,"collect_tab_fb");
                }else{
                    transaction.show(myFragment);
                }
                break;

            case R.id.rb_fbnew:
                currentStateTab = STATE_NEW_TAB;
                if(myNeswFragment ==null){
                    myNeswFragment = new MyCollectNewsFragment();
                    transaction.add(R.id.message_layout_cutline,myNeswFragment,"collect_tab_new");
                }else{
                    transaction.show(myNeswFragment);
                }
                break;

            default:
                break;
        }

        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        // Removes the same two names that onResume adds.
        AppState.removeFunction("我的收藏");
        AppState.removeFunction("收藏列表");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        AppState.onAppPaused();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so the two names are added again each time the screen comes back
        // to the front.
        AppState.onUserLogin();
        AppState.addFunction("我的收藏");
        AppState.addFunction("收藏列表");
        super.onResume();
    }
}
