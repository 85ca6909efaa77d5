package com.example.foxconniqdemo.myscore.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The credits screen's round avatar: the same view as the profile's.
 */
public class CircleImageView extends com.example.foxconniqdemo.setting.CircleImageView {

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
