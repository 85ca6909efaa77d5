/*
 * Switches between two message-list fragments with a radio group and forwards the edit button to
 * whichever tab is showing. Each fragment is created lazily the first time its tab is checked and
 * is added under a tag. After a restore, onCreate recovers them by that tag instead of adding
 * duplicates. Every tab change runs one transaction that first hides both fragments and then shows
 * or adds the selected one, and currentStateTab records the selection that onClick later reads.
 */
package com.example.foxconniqdemo;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.MyApplication.FragmentBaseActivity;
import com.app.state.AppState;
import com.app.state.ScreenMetrics;

public class MessageActivity extends FragmentBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private static final int STATE_QY_TAB = 0;
	private static final int STATE_FB_TAB = 1;
	/**
	 * Starts on the QY tab, matching the radio button that initView checks.
	 */
	private int currentStateTab = STATE_QY_TAB;
	private com.quarevex.MyMeassageFragment fragment;
	private com.quarevex.MyMeassageFragment myFragment;
	private FragmentTransaction transaction;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		if (savedInstanceState != null) {
			// Restored fragments are looked up by the same tags used in onCheckedChanged; without
			// this, the next tab change would add a second copy of each.
			fragment = (com.quarevex.MyMeassageFragment) getSupportFragmentManager().findFragmentByTag("qy_tab");
			myFragment = (com.quarevex.MyMeassageFragment) getSupportFragmentManager().findFragmentByTag("fb_tab");
		}
		initView();
	}

	private void initView() {
		TextView messageEdit = (TextView) findViewById(R.id.tv_message_edit);
		messageEdit.setOnClickListener(this);
		messageEdit.setTextSize(ScreenMetrics.getHeightUnit40());
		ImageView messageReturn = (ImageView) findViewById(R.id.message_return);
		messageReturn.setOnClickListener(this);

		RadioGroup rg_message = (RadioGroup) findViewById(R.id.rg_message);
		RadioButton qyRadioBUtton = (RadioButton) findViewById(R.id.rb_qymessage);
		// The listener is attached before the check below so that checking the QY button runs
		// onCheckedChanged and creates or shows the first fragment.
		rg_message.setOnCheckedChangeListener(this);
		qyRadioBUtton.setChecked(true);

		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setTextSize(ScreenMetrics.getHeightUnit35());

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		transaction = getSupportFragmentManager().beginTransaction();
		// Hiding both first leaves only the selected fragment visible after the commit.
		hideFragment(transaction);
		switch (checkedId) {
			case R.id.rb_fbfeedback:
				currentStateTab = STATE_FB_TAB;
				if (myFragment != null) {
					transaction.show(myFragment);
				} else {
					myFragment = com.quarevex.MyMeassageFragment.newInstance(1);
					transaction.add(R.id.message_layout_cutline, myFragment, "fb_tab");
				}

				break;
			case R.id.rb_qymessage:
				currentStateTab = STATE_QY_TAB;
				if (fragment != null) {
					transaction.show(fragment);
				} else {
					fragment = com.quarevex.MyMeassageFragment.newInstance(0);
					transaction.add(R.id.message_layout_cutline, fragment, "qy_tab");
				}
				break;
		}
		transaction.commit();
	}

	private void hideFragment(FragmentTransaction transaction) {
		if (fragment != null) {
			transaction.hide(fragment);
		}
		if (myFragment != null) {
			transaction.hide(myFragment);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.message_return:
				finish();
				break;
			case R.id.tv_message_edit:
				// Edit mode goes to the fragment of the current tab; if that fragment was never
				// created, the click does nothing.
				switch (currentStateTab){
					case STATE_QY_TAB:
						if(fragment == null){
							return;
						}
						fragment.startEditMode();
						break;
					case STATE_FB_TAB:
						if(myFragment == null){
							return;
						}
						myFragment.startEditMode();
						break;
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		// AppState is told of the resume and, in onPause, of the pause before the base class runs
		// its own handling.
		AppState.onUserLogin();
		super.onResume();
	}

	@Override
	protected void onPause() {
		AppState.onAppPaused();
		super.onPause();
	}
	
}
