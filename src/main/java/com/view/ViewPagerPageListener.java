/*
 * Adds no members; implementers must supply every ViewPager.OnPageChangeListener callback.
 */
package com.view;

import android.support.v4.view.ViewPager;

public interface ViewPagerPageListener extends ViewPager.OnPageChangeListener{

}
