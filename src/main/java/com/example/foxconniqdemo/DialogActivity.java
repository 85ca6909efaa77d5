/*
 * Displays a lottery prompt as a sized, animated dialog-style screen. It reads the "lotteryid"
 * extra in onCreate and sizes the image area, the close button and the background from
 * ScreenMetrics. The draw button opens LotteryActivity with that id and then closes this screen;
 * the close button only closes it.
 */
package com.example.foxconniqdemo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.MyApplication.BaseActivity;
import com.app.state.ScreenMetrics;

public class DialogActivity extends BaseActivity implements OnClickListener{
	private String lotteryid;//抽奖id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog);
		lotteryid=getIntent().getStringExtra("lotteryid");
		initView();
		
	}
	private void initView() {
		ImageView but_cj=(ImageView) findViewById(R.id.but_cj);
		but_cj.setOnClickListener(this);
		
		RelativeLayout iv=(RelativeLayout) findViewById(R.id.iv);
		// On a 1080×1920 screen the image area is 1080*20/45 = 480 px wide and 1920/4 = 480 px
		// tall.
		iv.getLayoutParams().width= (int) (ScreenMetrics.screenWidth*20/45.0f);
		iv.getLayoutParams().height= (int) (ScreenMetrics.screenHeight/4.0f);
		
		ImageView iv_close=(ImageView) findViewById(R.id.iv_close);
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The close icon is placed by absolute margins. On a 1080×1920 screen the left margin is
		// 691 px (1080*32/50 = 691.2) and the top is 336 px (1920*10/57 ≈ 336.8).
		params.setMargins((int) (ScreenMetrics.screenWidth*32/50.0f), (int) (ScreenMetrics.screenHeight*10/57.0f), 0, 0);
		iv_close.setLayoutParams(params);
		iv_close.setOnClickListener(this);
		
		//背景对话框大小位置
		RelativeLayout activity_dialog=(RelativeLayout) findViewById(R.id.activity_dialog);
		// The height is cast first and then uses integer arithmetic. For 1920 that gives
		// 1920*10/15 = 1280 px; the width is 4/5 of the screen, 864 px for 1080.
		FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams((int)(ScreenMetrics.screenWidth*4/5.0f),(int) ScreenMetrics.screenHeight*10/15);
		activity_dialog.setLayoutParams(layoutParams2);
		activity_dialog.startAnimation(AnimationUtils.loadAnimation(this,R.anim.lottryanim));//动画
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_cj:
			Intent intent=new Intent(this,LotteryActivity.class);
			intent.putExtra("lotteryid", lotteryid);
			startActivity(intent);
			// 继续执行，关闭对话框
		case R.id.iv_close:
			finish();
			break;

		default:
			break;
		}
	}
	
	
}
