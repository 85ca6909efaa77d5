/*
 * GridView that measures itself as tall as all its rows need, by passing an AT_MOST height spec
 * with a huge limit instead of the parent's spec.
 */
package com.example.foxconniqdemo.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting MAX_VALUE right by 2 keeps the size within the 30 bits that a MeasureSpec
		// leaves beside its mode bits.
		int height = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, height);
	}
}
