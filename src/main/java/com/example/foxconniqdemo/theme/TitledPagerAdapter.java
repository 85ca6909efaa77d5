/*
 * Pages a list of fragments for a ViewPager, titling each page from the same index of a string
 * array; the list and the array are held by reference.
 */
package com.example.foxconniqdemo.theme;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/** One page per fragment of the list, titled by the same index of the titles. */
public class TitledPagerAdapter<F extends Fragment> extends FragmentPagerAdapter {

    private final List<F> fragments;
    private final String[] titles;

    public TitledPagerAdapter(FragmentManager fm, List<F> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public F getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A page past the end of the titles array gets an empty title instead of an exception, so
        // the array may be shorter than the list.
        return position < titles.length ? titles[position] : "";
    }
}
