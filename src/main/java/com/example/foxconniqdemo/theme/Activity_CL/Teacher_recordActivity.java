/*
 * Hosts two tabs of teacher records, each a Teacher_recordFragment paged in a ViewPagers that is
 * linked to a TabLayout. onCreate binds the back button and title and builds both tab titles from
 * string resources. load_viewpage then creates one fragment per title, numbered by flag, and hands
 * the fragments, titles and an all-true loadedFlags array to a RecordPagerAdapter. It links the
 * tabs to the pager, and setTabView finally swaps each tab for a custom layout and selects the
 * first page.
 */
package com.example.foxconniqdemo.theme.Activity_CL;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.MyApplication.AppBaseActivity;
import com.app.state.ScreenMetrics;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.theme.Fragment.Teacher_recordFragment;
import com.example.foxconniqdemo.theme.RecordPagerAdapter;
import com.view.ViewPagers;

import java.util.ArrayList;
import java.util.List;

public class Teacher_recordActivity  extends AppBaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView title;
    //viewpage的框架
    public ViewPagers toolbar_viewpager;
    private TabLayout toolbar_tab;
    /**
     * The length of this array sets how many fragments, flags and tabs are built.
     */
    private String[] titles = null;
    RecordPagerAdapter ftp;
    /**
     * The same array instance is passed to RecordPagerAdapter, so both share its entries.
     */
    public boolean[] loadedFlags;
    private List<Teacher_recordFragment> list;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_record);
        back = findViewById(R.id.teacher_re_back);
        title = findViewById(R.id.teacher_re_title);
        title.setTextSize(ScreenMetrics.getHeightUnit35());
        toolbar_viewpager = findViewById(R.id.teacher_re_viewpager);
        toolbar_tab = findViewById(R.id.teacher_re_toolbar_tab);

        back.setOnClickListener(this);
        titles = new String[]{getString(R.string.ie_shchool_note), getString(R.string.other_company_note)};


        load_viewpage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.teacher_re_back:
                finish();
                break;

        }

    }

    private void load_viewpage() {
        int flag = 1;
        // One flag per title, all set to true before the adapter receives them.
        loadedFlags = new boolean[titles.length];
        for (int k = 0; k < loadedFlags.length; k++) {
            loadedFlags[k] = true;
        }
        list = new ArrayList();
        for (int i = 0; i < titles.length; i++) {
            Teacher_recordFragment fc = Teacher_recordFragment.newInstance(this);
            //将flag传到Fragment中
            fc.setFlag(flag ++);
            list.add(fc);


        }

        ftp = new RecordPagerAdapter(getSupportFragmentManager(), list, titles, loadedFlags);
        // With only two pages, a limit of 2 keeps both fragments alive while the user swipes.
        toolbar_viewpager.setOffscreenPageLimit(2);
        toolbar_viewpager.setAdapter(ftp);

        //viewpager中的页数变化监听
        toolbar_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // This selects the page that was just selected.
                toolbar_viewpager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        //viewpager和tablayout的联动效果
        toolbar_tab.setTabMode(TabLayout.MODE_SCROLLABLE);
        // setupWithViewPager builds the tabs from the adapter, so the loop below relabels them
        // with titles by index.
        toolbar_tab.setupWithViewPager(toolbar_viewpager);
        for (int i = 0; i < toolbar_tab.getTabCount(); i++) {
            toolbar_tab.getTabAt(i).setText(titles[i]);
        }

        setTabView(0, true);
    }

    /**
     * Only the holder of the last tab processed is kept here.
     */
    private TabHolder holder = null;

    /**
     * k is the tab index whose page is selected while the custom views are applied.
     */
    private void setTabView(int k, boolean tt) {
        holder = null;
        //将指定的布局文件渲染成子视图加载到tab中
        for (int i = 0; i < toolbar_tab.getTabCount(); i++) {
            // Exceptions are caught per tab so that a failure on one tab does not stop the others
            // from being styled.
            try {
                TabLayout.Tab tab = toolbar_tab.getTabAt(i);
                tab.setCustomView(R.layout.tab_item_teacher_record);
                holder = new TabHolder(tab.getCustomView());
                holder.tabName.setText(titles[i]);
                holder.tabName.setTextSize(ScreenMetrics.getHeightUnit40());
                //切换到指定页
                if (i == k) {
                    toolbar_viewpager.setCurrentItem(k);
                }

            } catch (Exception e) {

            }

        }
    }
    class TabHolder {
        TextView tabName;
        public TabHolder(View convertView) {
            tabName = (TextView) convertView.findViewById(R.id.tv_tab_names);
        }
    }
}
