/*
 * Shows a two-tab shopping screen whose tabs are switched by a RadioGroup. Each tab is backed by
 * one fragment placed in R.id.message_layout_cutline. A fragment is created and tagged the first
 * time its tab is selected; after that it is only hidden or shown, so it keeps its state across
 * tab switches. onResume registers two function labels with AppState, and onDestroy removes the
 * same two.
 */
package com.example.foxconniqdemo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.MyApplication.FragmentBaseActivity;
import com.app.state.AppState;
import com.app.state.ScreenMetrics;
import com.quarevex.MyShoppingFragment;
import com.quarevex.MyShoppingFragment1;

/**
 * 购物车
 */
public class MyShoppingCarActivity extends FragmentBaseActivity implements RadioGroup.OnCheckedChangeListener {
	private static final int STATE_QY_TAB = 0;
	private static final int STATE_FB_TAB = 1;
	private FragmentTransaction   transaction;
	/**
	 * Fragment of the first tab, tagged "shopping_tab_qy". It stays null until that tab is first
	 * selected, unless it is recovered from saved state.
	 */
	private Fragment fragment;
	private Fragment myFragment;
	private int currentStateTab = 0; // 当前的状态
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopping_car);
		// After recreation the fragment manager has already re-added the tagged fragments, so they
		// are taken back by tag. Without this, the next tab switch would add second copies.
		if (savedInstanceState != null) {
			fragment = getSupportFragmentManager().findFragmentByTag("shopping_tab_qy");
			myFragment = getSupportFragmentManager().findFragmentByTag("shopping_tab_fb");
		}
		initView();
	}
	private void initView() {
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		TextView titleTv = (TextView)this.findViewById(R.id.videoc_title);
		titleTv.setTextSize(ScreenMetrics.getHeightUnit35());
		findViewById(R.id.backvideo).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		RadioGroup rg = (RadioGroup)this.findViewById(R.id.rg_message);
		RadioButton button = (RadioButton)this.findViewById(R.id.rb_qymessage);
		button.setTextSize(ScreenMetrics.getHeightUnit40());
		// The listener is registered before the button is checked, so checking it runs
		// onCheckedChanged at once and loads the first tab.
		rg.setOnCheckedChangeListener(this);
		button.setChecked(true);
		((RadioButton)findViewById(R.id.rb_fbfeedback)).setTextSize(ScreenMetrics.getHeightUnit40());
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		//切换状态之前,需要隐藏所有的 fragment,不可直接去replace
		transaction = getSupportFragmentManager().beginTransaction();
		// Every existing fragment is hidden first. Then at most one is shown or added in the same
		// transaction, so only the chosen tab is visible.
		hideFragment(transaction );
		switch(checkedId) {
			case R.id.rb_qymessage:
				currentStateTab = STATE_QY_TAB;
				if(fragment != null) {
					transaction.show(fragment);
				} else {
					fragment = new MyShoppingFragment1();
					Bundle bundle = new Bundle();
					// The course id comes from the launching intent and is -1 when absent. Only
					// the first tab's fragment receives it.
					bundle.putInt("courseid", getIntent().getIntExtra("courseid", -1));
					fragment.setArguments(bundle);
					transaction.add(R.id.message_layout_cutline, fragment, "shopping_tab_qy");
				}
				break;
			case R.id.rb_fbfeedback:
				currentStateTab = STATE_FB_TAB;
				if(myFragment != null) {
					transaction.show(myFragment);
				} else {
					myFragment = new MyShoppingFragment();
					transaction.add(R.id.message_layout_cutline, myFragment, "shopping_tab_fb");
				}
				break;
			default:
				break;
			}
		transaction.commit();
	}

	//隐藏所有的 fragment,避免多个fragment显示在当前界面
	private void hideFragment(FragmentTransaction transaction) {
		if(fragment != null) {
			transaction.hide(fragment);
			
		}
		if(myFragment != null) {
			transaction.hide(myFragment);
		}	
}

	@Override
	protected void onResume() {
		AppState.onUserLogin();
		AppState.addFunction("购物车");
		AppState.addFunction("购物车列表");
		super.onResume();
	}
	@Override
	protected void onPause() {
		AppState.onAppPaused();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Removes the same two labels that onResume added.
		removeShopCarBigData();
		super.onDestroy();
	}
	private void removeShopCarBigData() {
		
		AppState.removeFunction("购物车");
		AppState.removeFunction("购物车列表");
	}
}
