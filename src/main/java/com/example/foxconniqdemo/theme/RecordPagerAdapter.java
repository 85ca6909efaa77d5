package com.example.foxconniqdemo.theme;

import android.support.v4.app.FragmentManager;

import com.example.foxconniqdemo.theme.Fragment.Teacher_recordFragment;

import java.util.List;

/**
 * The teaching records' pages: one Teacher_recordFragment per title, titled by the same index. The
 * per-page flags stay the activity's own.
 */
public class RecordPagerAdapter extends TitledPagerAdapter<Teacher_recordFragment> {

    public RecordPagerAdapter(FragmentManager fm, List<Teacher_recordFragment> fragments, String[] titles, boolean[] loadedFlags) {
        super(fm, fragments, titles);
    }
}
