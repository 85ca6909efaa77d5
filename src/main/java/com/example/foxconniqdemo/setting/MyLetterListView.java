/*
 * Draws a vertical index of 31 entries in equal-height slots and turns touches into the entry
 * under the finger. The entries are four section labels from string resources, then A to Z, then
 * "#". A touch or slide highlights an entry and reports it to the listener only when it differs
 * from the one last reported. Lifting or cancelling clears the highlight and the dimmed
 * background.
 */
package com.example.foxconniqdemo.setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.foxconniqdemo.R;

/**
 * The index bar beside the city list: the four header sections (locate, recent, hot, all), A to Z
 * and "#", top to bottom. Touching or sliding over it reports the letter under the finger.
 */
public class MyLetterListView extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private OnTouchingLetterChangedListener listener;
	private String[] letters;
	private int choose = -1;
	private boolean pressed;
	private Paint paint = new Paint();

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		letters = new String[31];
		letters[0] = context.getString(R.string.gps_s);
		letters[1] = context.getString(R.string.the_recently);
		letters[2] = context.getString(R.string.hot_l);
		letters[3] = context.getString(R.string.string_all);
		for (int i = 0; i < 26; i++) {
			letters[4 + i] = String.valueOf((char) ('A' + i));
		}
		letters[30] = "#";
		paint.setAntiAlias(true);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (pressed) {
			canvas.drawColor(0x40000000);
		}
		// Each entry gets height/31 pixels. The text size is 70% of a slot but no larger than
		// width/2.5, and each baseline sits three quarters of the way down its slot.
		float single = getHeight() / (float) letters.length;
		paint.setTextSize(Math.min(single * 0.7f, getWidth() / 2.5f));
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == choose ? 0xFF1E88E5 : 0xFF666666);
			float x = (getWidth() - paint.measureText(letters[i])) / 2;
			canvas.drawText(letters[i], x, single * i + single * 0.75f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Maps Y to a slot: on a 620-pixel-tall view, y=100 gives 100/620*31 = 5, which is "B". Y
		// past the bottom gives an index above 30, and Y well above the top gives a negative one;
		// the range check below ignores both. A Y just above the top truncates to 0.
		int index = (int) (event.getY() / getHeight() * letters.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			pressed = true;
			if (index != choose && index >= 0 && index < letters.length) {
				choose = index;
				if (listener != null) {
					listener.onTouchingLetterChanged(letters[index]);
				}
			}
			invalidate();
			break;
		default:
			pressed = false;
			choose = -1;
			invalidate();
			break;
		}
		// Consumes every event so that MOVE and UP keep arriving after DOWN.
		return true;
	}
}
