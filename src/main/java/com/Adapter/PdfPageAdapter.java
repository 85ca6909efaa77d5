/*
 * Pages fragments' existing views without a FragmentManager. instantiateItem adds the view of the
 * fragment at a position to the container and returns the fragment as the page key,
 * isViewFromObject matches a view to that key, and destroyItem removes the view again. Each
 * fragment's view has to exist before its page is built.
 */
package com.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class PdfPageAdapter extends PagerAdapter {

    ArrayList<Fragment> fragments;

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches when the view is the view of the fragment that instantiateItem returned.
        return (view == ((Fragment) object).getView());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Log.e("pdfpageS2:", fragments.size() + "");

        container.addView(fragments.get(position).getView());
        return fragments.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(((Fragment) object).getView());
    }
}
