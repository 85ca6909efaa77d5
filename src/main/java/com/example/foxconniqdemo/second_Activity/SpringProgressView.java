/*
 * Draws a horizontal progress bar with rounded ends whose filled part shows currentCount out of
 * maxCount. The fill is red below one third, red to orange up to two thirds, and red through
 * orange to green above that. onMeasure fixes the size that onDraw uses, defaulting the height to
 * 15 dp when the parent gives no exact one. setMaxCount must come before setCurrentCount, because
 * the current value is clamped against the maximum at the time it is set and only setCurrentCount
 * redraws.
 */
package com.example.foxconniqdemo.second_Activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class SpringProgressView extends View {
	private Paint paint;
	private float currentCount;// 当前值
	private float maxCount;// 最大值
	private int viewHeight;// 自定义view高
	private int viewWidth;// 自定义view的宽
	private final static int[] gradientColors = { Color.RED,
			Color.parseColor("#FFA500"), Color.GREEN };// 渐变颜色

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A fresh Paint on each draw means the shader set in the gradient branch never carries
		// into the grey background of the next draw.
		paint = new Paint();
		paint.setAntiAlias(true);// 消除锯齿
		// Half the height as corner radius gives fully round ends, e.g. a 41 px bar gets radius 20
		// after integer division.
		int floatradius = viewHeight / 2;
		System.out.println("max=" + maxCount + "  current=" + currentCount);
		// 绘制整个灰色区域
		RectF rectFGrey;
		paint.setColor(Color.parseColor("#c5c5c5"));
		rectFGrey = new RectF(0, 0, viewWidth, viewHeight);
		canvas.drawRoundRect(rectFGrey, floatradius, floatradius, paint);

		// 绘制不带外框的灰色区域
		RectF rectFGreyInnerFrame;
		paint.setColor(Color.parseColor("#c5c5c5"));
		rectFGreyInnerFrame = new RectF(1, 1, viewWidth - 1, viewHeight - 1);
		canvas.drawRoundRect(rectFGreyInnerFrame, floatradius, floatradius,
				paint);

		// 绘制占比彩色色块
		RectF rectFGradient;
		float percentFloat = currentCount / maxCount;// 百分比float
		// The fill spans from x=1 to that share of the width minus one, e.g. current 30 of max 60
		// on a 201 px view ends at x=100.
		rectFGradient = new RectF(1, 1, percentFloat * (viewWidth - 1),
				viewHeight - 1);
		// Up to one third the fill is plain red, and a share of exactly zero is painted
		// transparent so nothing shows over the grey.
		if (percentFloat <= 1f / 3) {
			if (percentFloat != 0) {
				paint.setColor(gradientColors[0]);
			} else {
				paint.setColor(Color.TRANSPARENT);
			}
		} else {
			int[] colors;
			if (percentFloat <= 2f / 3) {
				colors = new int[2];
			} else {
				colors = new int[3];
			}
			// 数组copy，数组拼接
			System.arraycopy(gradientColors, 0, colors, 0, colors.length);
			float[] arrayPosition = new float[colors.length];
			if (arrayPosition.length == 2) {
				arrayPosition[0] = 0f;
				arrayPosition[1] = 1 - arrayPosition[0];
			} else {
				arrayPosition[0] = 0f;
				arrayPosition[1] = maxCount / 3 / currentCount;
				arrayPosition[2] = 1 - arrayPosition[0] * 2;
			}
			arrayPosition[arrayPosition.length - 1] = 1;
			// No stop positions are passed, so LinearGradient spreads the chosen colours evenly
			// from (3,3) to the fill's far corner, and MIRROR repeats them reversed past that end.
			Shader shader = new LinearGradient(3, 3, percentFloat
					* (viewWidth - 3), viewHeight - 3, colors, null,
					Shader.TileMode.MIRROR);
			paint.setShader(shader);
		}
		canvas.drawRoundRect(rectFGradient, floatradius, floatradius, paint);
	}

	public SpringProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public SpringProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SpringProgressView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {

	}

	public float getCurrentCount() {
		return currentCount;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);// 获取宽的模式
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);// 获取宽的尺寸
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);// 获取高的模式
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);// 获取高的尺寸
		if (widthMode == MeasureSpec.EXACTLY
				|| widthMode == MeasureSpec.AT_MOST) {
			viewWidth = widthSize;
		} else {
			// An UNSPECIFIED width gives 0, so the bar has no visible width unless the parent sets
			// one.
			viewWidth = 0;
		}
		// AT_MOST or unconstrained height falls back to 15 dp.
		if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
			viewHeight = dpToPx(15);
		} else {
			viewHeight = heightSize;
		}

		setMeasuredDimension(viewWidth, viewHeight);// 设置宽高
	}

	/**
	 * This method converts dp unit to equivalent pixels, depending on device density.
	 *
	 * @param dp A value in dp (density independent pixels) unit. Which we need to convert into pixels
	 * @return A int value to represent px equivalent to dp depending on device density
	 */
	private int dpToPx(int dp) {
		// Adds 0.5 away from zero before the cast to round, e.g. 15 dp at density 2.75 is 41.25 +
		// 0.5, cast to 41.
		return (int) (dp * getContext().getResources().getDisplayMetrics().density + (dp >= 0 ? 0.5f : -0.5f));
	}

	public float getMaxCount() {
		return maxCount;
	}

	public void setCurrentCount(float currentCount) {
		// Only values above the maximum are clamped, e.g. 120 with max 100 stores 100; negative
		// values pass through unchanged.
		this.currentCount = currentCount >maxCount?maxCount:currentCount;
		invalidate();// 刷新view
	}

	public void setMaxCount(float maxCount) {
		this.maxCount = maxCount;
	}

}
