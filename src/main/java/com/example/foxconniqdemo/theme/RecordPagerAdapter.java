package com.example.foxconniqdemo.theme;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.foxconniqdemo.theme.Fragment.Teacher_recordFragment;

import java.util.List;

/**
 * The teaching records' pages: one Teacher_recordFragment per title, titled by the same index. The
 * per-page flags stay the activity's own.
 */
public class RecordPagerAdapter extends FragmentPagerAdapter {

    private List<Teacher_recordFragment> fragments;
    private String[] titles;

    public RecordPagerAdapter(FragmentManager fm, List<Teacher_recordFragment> fragments, String[] titles, boolean[] loadedFlags) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Teacher_recordFragment getItem(int position) {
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
