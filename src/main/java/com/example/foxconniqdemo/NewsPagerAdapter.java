/*
 * Pages news categories, giving each category one ReadHotFragment titled with the category name.
 * Every fragment that getItem creates is remembered, so setNews can remove them all at once before
 * it swaps in new data. Removing them matters because FragmentPagerAdapter reuses an existing
 * fragment for a position instead of calling getItem again.
 */
package com.example.foxconniqdemo;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.domain.NewsListBean;
import com.quarevex.ReadHotFragment;

import java.util.ArrayList;
import java.util.List;

class NewsPagerAdapter extends FragmentPagerAdapter {

    private NewsListBean news;
    /**
     * Every fragment handed out by getItem, kept so that setNews can remove them.
     */
    private List<Fragment> fragments;
    private FragmentManager fragmentManager;

    public NewsPagerAdapter(FragmentManager fm, NewsListBean news) {

        super(fm);
        this.news = news;
        fragments = new ArrayList<Fragment>();
        fragmentManager=fm;
    }
    public void setNews(NewsListBean news){
        if(fragments!=null){
            // The removal is committed and executed at once, so the old fragments are gone before
            // notifyDataSetChanged asks for pages; this makes getItem build new ones from the new
            // data.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment fragment : fragments) {
            transaction.remove(fragment);
        }
            transaction.commit();
            fragmentManager.executePendingTransactions();
            fragments.clear();
        }
        this.news = news;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Zero pages when the data or its category list is null; three categories give three
        // pages.
        return news == null ? 0 : news.getCategories() != null ? news
                .getCategories().size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        ReadHotFragment fragment = ReadHotFragment.newInstance(news,position);
        fragments.add(fragment);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Expects news and its categories to be non-null, which holds for any position below a
        // non-zero getCount.
        return news.getCategories().get(position).getName();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Records the position on ReadHotFragment statically before the superclass either reuses
        // an existing fragment or calls getItem.
        ReadHotFragment.setCategoryPosition(position);
        return super.instantiateItem(container, position);
    }



}
