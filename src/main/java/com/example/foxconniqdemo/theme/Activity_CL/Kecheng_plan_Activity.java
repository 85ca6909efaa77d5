/*
 * A course-plan screen with 13 pages in a ViewPager: page 0 is "all" and pages 1–12 are the
 * months. Each page is a Kecheng_planFragment given its index through setMonths. load_viewpage
 * builds the fragments, the loadedFlags array and the KechengPagerAdapter, then links the
 * TabLayout to the pager. setTabView then gives every tab a custom view. The separate tv_all
 * button jumps to page 0, and the page listener styles it as selected only while page 0 is
 * current.
 */
package com.example.foxconniqdemo.theme.Activity_CL;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.MyApplication.AppBaseActivity;
import com.app.state.ScreenMetrics;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.theme.Fragment.Kecheng_planFragment;
import com.example.foxconniqdemo.theme.KechengPagerAdapter;
import com.view.ViewPagers;

import java.util.ArrayList;
import java.util.List;

public class Kecheng_plan_Activity extends AppBaseActivity implements View.OnClickListener {
    private ImageView back;
    private List<Kecheng_planFragment> list;
    public ViewPagers toolbar_viewpager;
    private KechengPagerAdapter ftp;
    private TabLayout toolbar_tab;
    private String[] titles;
    private TabHolder holder;
    /**
     * Every entry starts true. The same array is handed to KechengPagerAdapter, so a change
     * through either reference is seen by both.
     */
    public boolean[] loadedFlags;
    private TextView title, tv_all;
    private LinearLayout li1;
    public int nid = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kecheng_plan);
        title = findViewById(R.id.kecheng_plan_title);
        tv_all = findViewById(R.id.kecheng_plan_toolbar_all);
        back = findViewById(R.id.kecheng_plan_back);
        toolbar_viewpager = findViewById(R.id.kecheng_plan_viewpager);
        toolbar_tab = findViewById(R.id.kecheng_plan_toolbar_tab);
        li1 = findViewById(R.id.kecheng_plan_toolbar_li1);
        // Index 0 is "all" and 1..12 are months. The same index is used for the fragment, the tab
        // and the page.
        titles = new String[]{getString(R.string.string_all), getString(R.string.month1), getString(R.string.month2), getString(R.string.month3),
                getString(R.string.month4), getString(R.string.month5), getString(R.string.month6), getString(R.string.month7),
                getString(R.string.month8), getString(R.string.month9), getString(R.string.month10), getString(R.string.month11), getString(R.string.month12)};
        title.setTextSize(ScreenMetrics.getHeightUnit35());
        showclick();
        load_viewpage();

        tv_all.setTextSize(ScreenMetrics.getHeightUnit35());
        ViewGroup.LayoutParams layoutParams = li1.getLayoutParams();
        // The toolbar's tv_all container is 1/4.5 of the screen width; for example, 1080 px gives
        // 240 px.
        layoutParams.width = (int) (ScreenMetrics.screenWidth / 4.5);
    }

    private void showclick() {
        back.setOnClickListener(this);
        tv_all.setOnClickListener(this);
    }

    private void load_viewpage() {
        loadedFlags = new boolean[titles.length];
        for (int i = 0; i < loadedFlags.length; i++) {
            loadedFlags[i] = true;
        }
        list = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            // Each fragment is given this activity, and its month index is the loop counter.
            Kecheng_planFragment fgm = Kecheng_planFragment.newInstance(this);
            fgm.setMonths(i);
            list.add(fgm);
        }
        ftp = new KechengPagerAdapter(getSupportFragmentManager(), list, titles, loadedFlags);
        // Two pages on each side of the current one are kept alive, so up to five fragments exist
        // at once.
        toolbar_viewpager.setOffscreenPageLimit(2);
        toolbar_viewpager.setAdapter(ftp);
        toolbar_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // tv_all's look changes only here, so it keeps its layout styling until the first
                // page change.
                if (position == 0) {
                    select_all();
                } else {
                    unselect_all();
                }
                toolbar_viewpager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // Scrollable mode lets all 13 tabs fit by scrolling, and a zero indicator height hides the
        // underline.
        toolbar_tab.setTabMode(TabLayout.MODE_SCROLLABLE);
        toolbar_tab.setupWithViewPager(toolbar_viewpager);
        toolbar_tab.setSelectedTabIndicatorHeight(0);
        for (int i = 0; i < toolbar_tab.getTabCount(); i++) {
            TabLayout.Tab tab = toolbar_tab.getTabAt(i);
            tab.setText(titles[i]);
        }
        setTabView(0, true);
    }

    private void select_all() {
        tv_all.setTextColor(Color.WHITE);
        tv_all.setBackgroundResource(R.drawable.shape_kc_plan);
    }

    private void unselect_all() {
        tv_all.setTextColor(Color.BLACK);
        tv_all.setBackgroundColor(Color.WHITE);
    }

    private void setTabView(int selectedPosition, boolean isInit) {
        // holder is overwritten on each pass and ends up holding the last tab's view.
        holder = null;
        for (int i = 0; i < toolbar_tab.getTabCount(); i++) {
            try {
                TabLayout.Tab tab = toolbar_tab.getTabAt(i);
                // The custom layout replaces the tab's default view, so titles and text size are
                // set again on its tv_tab_names. An exception on one tab is swallowed, and the
                // loop moves on to the next.
                tab.setCustomView(R.layout.tab_item_plan);
                holder = new TabHolder(tab.getCustomView());
                holder.nameView.setText(titles[i]);
                holder.nameView.setTextSize(ScreenMetrics.getHeightUnit40());
                // Only the selected index moves the pager; load_viewpage passes 0.
                if (i == selectedPosition) {
                    toolbar_viewpager.setCurrentItem(selectedPosition);
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.kecheng_plan_back:
                finish();
                break;
            case R.id.kecheng_plan_toolbar_all:
                // Moving to page 0 fires the page listener, which then highlights tv_all.
                toolbar_viewpager.setCurrentItem(0);
                break;
        }
    }

    /**
     * Holds the title view found in a tab's custom tab_item_plan layout.
     */
    class TabHolder {
        TextView nameView;

        public TabHolder(View view) {
            nameView = view.findViewById(R.id.tv_tab_names);
        }
    }


}
