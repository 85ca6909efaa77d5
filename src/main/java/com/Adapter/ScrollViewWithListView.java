package com.Adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ScrollViewWithListView extends ListView{

	public ScrollViewWithListView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	// measure with an unbounded height so all rows are shown inside a ScrollView
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 

		// The size is shifted right by 2 so it fits the 30 size bits of a MeasureSpec, leaving the
		// top two bits for the AT_MOST mode.
		int MHeight = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST); 

		super.onMeasure(widthMeasureSpec, MHeight);
	}

}
