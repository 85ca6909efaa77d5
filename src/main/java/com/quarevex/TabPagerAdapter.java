/*
 * Supplies a four-page fragment pager. Page i pairs fragments.get(i) with titles[i]: fragments
 * come from the list handed to the constructor, and the titles are read once from four string
 * resources of the activity.
 */
package com.quarevex;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.example.foxconniqdemo.R;

import java.util.List;

class TabPagerAdapter extends FragmentPagerAdapter {

    String title;
    private FragmentManager fragmentManager;
    FragmentActivity activity;


    private List<Fragment> fragments;
    /**
     * Filled in the constructor in a fixed order, and its length of 4 matches getCount, so
     * getPageTitle accepts positions 0 to 3.
     */
    private String[] titles = new String[4];


    public TabPagerAdapter(FragmentManager fm,FragmentActivity activity, String title, List<Fragment> fragments) {

        super(fm);

        this.title = title;
        this.fragmentManager = fm;
        this.activity = activity;

        titles[0] = activity.getString(R.string.course);
        titles[1] = activity.getString(R.string.article);
        titles[2] = activity.getString(R.string.series);
        titles[3] = activity.getString(R.string.project);


        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // The page count is fixed at 4 whatever the list size, so the fragments list must hold at
        // least four entries or getItem throws for the missing position.
        return 4;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        Object object = super.instantiateItem(container, position);
        return object;

    }


}
