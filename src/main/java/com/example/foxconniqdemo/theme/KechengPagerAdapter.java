package com.example.foxconniqdemo.theme;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.foxconniqdemo.theme.Fragment.Kecheng_planFragment;

import java.util.List;

/**
 * The course plan's pages: "all" and the twelve months, one Kecheng_planFragment each, titled by
 * the same index. The per-page flags stay the activity's own.
 */
public class KechengPagerAdapter extends FragmentPagerAdapter {

    private List<Kecheng_planFragment> fragments;
    private String[] titles;

    public KechengPagerAdapter(FragmentManager fm, List<Kecheng_planFragment> fragments, String[] titles, boolean[] loadedFlags) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Kecheng_planFragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position < titles.length ? titles[position] : "";
    }
}
