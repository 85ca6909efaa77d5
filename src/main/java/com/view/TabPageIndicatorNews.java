package com.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The news categories' tab strip; it behaves as TabPageIndicator, over a NoPreloadViewPager.
 */
public class TabPageIndicatorNews extends TabPageIndicator {

    public TabPageIndicatorNews(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
