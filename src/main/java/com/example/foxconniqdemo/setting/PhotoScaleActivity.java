/*
 * Shows one image in its own screen, loaded from the "path" extra through TextAdapter's shared
 * image loader and display options, and closes on a double tap. Every touch on the activity goes
 * to a GestureDetector whose listener only reacts to double taps.
 */
package com.example.foxconniqdemo.setting;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.MyApplication.BaseActivity;
import com.app.state.AppState;
import com.example.foxconniqdemo.R;

/**
 * 照片缩放弹框
 */
public class PhotoScaleActivity extends BaseActivity {

	private GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_photoscale);

		ImageView photoview = (ImageView) findViewById(R.id.photoview);
		// A missing extra gives null, which is passed to the loader as it is.
		String path = getIntent().getStringExtra("path");
		TextAdapter.imageloader.displayImage(path, photoview, TextAdapter.options);

		// 设置双击事件监听
		gestureDetector = new GestureDetector(this,
				new GestureDetector.SimpleOnGestureListener() {
					// 双击操作
					@Override
					public boolean onDoubleTap(MotionEvent e) {
						finish();
						return false;
					}
				});
	}
	
	@Override
	protected void onPause() {
	    AppState.onAppPaused();
		super.onPause();
	}

	@Override
	protected void onResume() {
	    AppState.onUserLogin();
		super.onResume();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch handling depends fully on the detector; onCreate must have set it before any touch
		// arrives.
		return gestureDetector.onTouchEvent(event);
	}
}
