package com.example.foxconniqdemo;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.MyApplication.BaseActivity;
import com.domain.LottoryBean;
import com.utils.DateUtils;

/**
 * Shows a won prize that can still be exchanged, passed as the "dat" extra: its name, award,
 * exchange code (the serial number) and the date it is valid until.
 */
public class ExchagePrizeActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchage_prize);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		findViewById(R.id.iv_back).setOnClickListener(this);
		LottoryBean prize = (LottoryBean) getIntent().getSerializableExtra("dat");
		((TextView) findViewById(R.id.tv_prize_name)).setText(prize.getName());
		((TextView) findViewById(R.id.tv_prize_award)).setText(prize.getWinAward());
		((TextView) findViewById(R.id.tv_prize_code)).setText(getString(R.string.prize_code) + prize.getSerialNumber());
		((TextView) findViewById(R.id.tv_prize_expiry)).setText(DateUtils.str2Datem(prize.getExpiryDate()) + getString(R.string.only));
	}

	@Override
	public void onClick(View v) {
		finish();
	}

}
