/*
 * Draws the image clipped to a centred circle whose diameter is the view's shorter side, so a
 * 120x80 view shows a circle of radius 40. Both constructors set center-crop scaling so the
 * picture fills that circle, and the path is rebuilt on every draw, so a resize needs no extra
 * handling.
 */
package com.example.foxconniqdemo.setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture inside the largest circle that fits its bounds (the avatar).
 */
public class CircleImageView extends ImageView {

	private final Path circle = new Path();

	public CircleImageView(Context context) {
		super(context);
		setScaleType(ScaleType.CENTER_CROP);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.CENTER_CROP);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		circle.reset();
		circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		// Saving before clipping and restoring after keeps the circular clip from affecting
		// anything drawn later on the same canvas.
		int saved = canvas.save();
		canvas.clipPath(circle);
		super.onDraw(canvas);
		canvas.restoreToCount(saved);
	}
}
