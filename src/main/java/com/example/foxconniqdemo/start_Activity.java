/*
 * Splash screen that sets a fixed user id, makes the status bar translucent and tries to decode an
 * advert image from filePath. One second after creation, a decoded image with flag "1" shows the
 * image and a countdown clock; otherwise it goes straight to Aty_action. handler_animation shows
 * the advert on message 1 and schedules the first tick. handler then ticks once per second on
 * message 0: it decrements count, updates and animates the clock text, and opens Aty_action when
 * count reaches zero.
 */
package com.example.foxconniqdemo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.MyApplication.BaseActivity;
import com.bean.User_Info;

public class start_Activity extends BaseActivity{
	private ImageView mWelcome; // 欢迎界面
	private Bitmap bitmap;
	private String flag;
	private String url;
	public static String ADV_IMAGE_NAME = "adv_image";
	public static String ISADV = "isAdv";
	private String filePath;
	private Animation animation;
	// 显示倒计时
	private TextView textView;
	private LinearLayout lin_clock;
	private int count;
	/**
	 * Each tick shows the decremented count, schedules the next tick one second later and replays
	 * the animation loaded by handler_animation.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String text = "" + getCount();
				textView.setText(text);
				handler.sendEmptyMessageDelayed(0, 1000);
				animation.reset();
				textView.startAnimation(animation);
				break;

			}
		}

	};

	/**
	 * Decrements the counter and opens Aty_action as soon as the decrement lands exactly on zero;
	 * the new value is still returned for display.
	 */
	private int getCount() {
		count--;
		if (count == 0) {
			turnMainAnXinActivity();
		}
		return count;
	}

	private void setTranslucentStatus() {

		// The translucent status flag is applied only on KitKat and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.start_activity);
		mWelcome = (ImageView) findViewById(R.id.welcome);
		textView = (TextView) findViewById(R.id.textViewss);
		lin_clock = (LinearLayout) findViewById(R.id.lin_clock);
		User_Info.setUser("F0000001");
		setTranslucentStatus();
		super.onCreate(savedInstanceState);
		bitmap = BitmapFactory.decodeFile(filePath);
				// The advert-or-main decision is made once, one second after creation, through
				// handler_animation, so onDestroy can cancel it.
				handler_animation.postDelayed(new Runnable() {
					@Override
					public void run() {
						if ("1".equals(flag) && bitmap != null) {
							handler_animation.sendEmptyMessage(1);
							if (!TextUtils.isEmpty(url)) {
								mWelcome.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
									}
								});
							}
						} else {
								turnMainAnXinActivity();
						}
					}
				}, 1000);

				}

	private Handler handler_animation = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				lin_clock.setVisibility(View.VISIBLE);
				mWelcome.setImageBitmap(bitmap);
				// The animation is loaded before the first tick is scheduled, because every tick
				// resets and starts it.
				animation = AnimationUtils.loadAnimation(start_Activity.this, R.anim.add_score_anim);
				handler.sendEmptyMessageDelayed(0, 1000);

				break;

			}
		}

	};

	@Override
	protected void onDestroy() {
		// Removes the pending one-second decision and any advert message, so a destroyed splash
		// does not start Aty_action.
		handler_animation.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Starts Aty_action and finishes the splash, so back does not return here.
	 */
	private void turnMainAnXinActivity() {
		Intent tomainintent = new Intent(this, Aty_action.class);
		startActivity(tomainintent);
		start_Activity.this.finish();
	}

}
