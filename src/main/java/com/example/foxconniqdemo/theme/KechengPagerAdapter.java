package com.example.foxconniqdemo.theme;

import android.support.v4.app.FragmentManager;

import com.example.foxconniqdemo.theme.Fragment.Kecheng_planFragment;

import java.util.List;

/**
 * The course plan's pages: "all" and the twelve months, one Kecheng_planFragment each, titled by
 * the same index. The per-page flags stay the activity's own.
 */
public class KechengPagerAdapter extends TitledPagerAdapter<Kecheng_planFragment> {

    public KechengPagerAdapter(FragmentManager fm, List<Kecheng_planFragment> fragments, String[] titles, boolean[] loadedFlags) {
        super(fm, fragments, titles);
    }
}
