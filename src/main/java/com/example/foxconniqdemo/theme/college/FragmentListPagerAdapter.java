/*
 * Serves a fixed, caller-supplied list of fragments as ViewPager pages, one page per list entry,
 * in list order.
 */
package com.example.foxconniqdemo.theme.college;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment>fragments;

    public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.fragments=list;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
    /**
     * The body is empty and does not call the superclass, so this adapter does not detach pages
     * that leave the kept range.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }
}
