package com.example.foxconniqdemo.theme;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per company of the company zone, titled with the company's short name. The lists are
 * kept by reference, so setData and notifyDataSetChanged follow the activity's changes. The
 * per-company loaded flags stay the activity's own (each page reads them in refreshPage).
 */
public class ThemePagerAdapter extends FragmentPagerAdapter {

    private List<Fragment_theme_all> fragments;
    private ArrayList<String> titles;

    public ThemePagerAdapter(FragmentManager fm, List<Fragment_theme_all> fragments, ArrayList<String> titles, boolean[] loadedFlags) {
        super(fm);
        setData(fragments, titles, loadedFlags);
    }

    public void setData(List<Fragment_theme_all> fragments, ArrayList<String> titles, boolean[] loadedFlags) {
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment_theme_all getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position < titles.size() ? titles.get(position) : "";
    }
}
