/*
 * Shows a two-tab feedback screen. A radio group switches between two fragments stacked in one
 * container: each fragment is created on its first selection, and the other one is hidden rather
 * than removed. Fragments are added with tags so that onCreate can find them again after the
 * activity is recreated, instead of adding second copies. A tap on the feedback row opens
 * FeedbackSendActivity. Text sizes are scaled from ScreenMetrics, and the pause and resume hooks
 * report to AppState.
 */
package com.example.foxconniqdemo.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.MyApplication.FragmentBaseActivity;
import com.app.state.AppState;
import com.app.state.ScreenMetrics;
import com.example.foxconniqdemo.R;

public class FeedBack extends FragmentBaseActivity implements RadioGroup.OnCheckedChangeListener{
	private ListView lv_feedback;
	private  EditText editText;
	private TextView fengmian_dicuss_et1;
	private ImageView imageView_reture;
	private android.support.v4.app.FragmentTransaction transaction;
	private Fragment fragment;
	private Fragment cjFragment;
	private ImageButton submitBtn;
	private TextView titleText;
	private TextView footerText;
	/**
	 * Message 297 shows the thank-you toast and 296 shows the failure toast. Any other code is
	 * ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			if (msg.what == 297) {
				Toast.makeText(FeedBack.this, getString(R.string.thankfeedback), Toast.LENGTH_SHORT).show();;
			}

			if (msg.what == 296) {
				Toast.makeText(FeedBack.this, getString(R.string.newfeedback_fail), Toast.LENGTH_SHORT).show();;
			}
		
		};
	};
	/**
	 * Only adds hide operations to the caller's transaction, so the caller must commit it. A null
	 * field means that tab has not been created yet, and it is skipped.
	 */
	private void hideFragment(FragmentTransaction transaction) {
		if (fragment != null) {
			transaction.hide(fragment);
		}
		if(cjFragment != null){
			transaction.hide(cjFragment);
		}
	}
	@Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        transaction = getSupportFragmentManager().beginTransaction();
        hideFragment(transaction);
        // An id matching neither button still commits, with both tabs hidden.
        switch (checkedId) {
            case R.id.rb_myfeedback://tab1
               
                if (fragment != null) {
                    transaction.show(fragment);
                } else {
                    fragment = new MyFeesbackFragment();
                    transaction.add(R.id.main_layout_cutline, fragment, "feedback_tab_my");
                }
                
                break;
            case R.id.rb_cjfeedback://tab2
               
                if (cjFragment != null) {
                   transaction.show(cjFragment);
                } else {
                   cjFragment = new CjFeesbackFragment();
                   transaction.add(R.id.main_layout_cutline, cjFragment, "feedback_tab_cj");
                }
               
            break;
        }
        transaction.commit();
    }
	
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_yijianfankui);
		// After a configuration change or a process restore, the FragmentManager already holds the
		// fragments. Re-fetching them by tag makes onCheckedChanged show them instead of adding
		// duplicates.
		if (savedInstanceState != null) {
			fragment = getSupportFragmentManager().findFragmentByTag("feedback_tab_my");
			cjFragment = getSupportFragmentManager().findFragmentByTag("feedback_tab_cj");
		}
		RadioGroup rg_main = (RadioGroup)this.findViewById(R.id.rg_feedback);
        RadioButton rb_publish = (RadioButton)findViewById(R.id.rb_cjfeedback);
        // The size is screenHeight / density / 40. For example, 1920 and 3.0 give 16.
        rb_publish.setTextSize(ScreenMetrics.screenHeight/ScreenMetrics.density/40.0F);
        RadioButton rb_receive = (RadioButton)findViewById(R.id.rb_myfeedback);
        rb_receive.setTextSize(ScreenMetrics.screenHeight/ScreenMetrics.density/40.0F);
        // The listener is registered before setChecked(true) so that the initial check fires
        // onCheckedChanged and the first tab is shown on start. In the reverse order, nothing
        // would be displayed until the user tapped a tab.
        rg_main.setOnCheckedChangeListener(this);
        rb_receive.setChecked(true);
		imageView_reture = (ImageView) findViewById(R.id.fankui_return);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		imageView_reture.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						// The soft keyboard is hidden before finishing, but only when a view has
						// focus and that view has a window token; otherwise getWindowToken would
						// be called on null.
						InputMethodManager imm = (InputMethodManager)FeedBack
								.this.getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm.isActive() && FeedBack.this.getCurrentFocus() != null)  
						{
							if (FeedBack.this.getCurrentFocus().getWindowToken() != null) 
							{
								imm.hideSoftInputFromWindow(
										FeedBack.this.getCurrentFocus()
												.getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
							}
						}
						FeedBack.this.finish();
					}
				});
		titleText =(TextView)findViewById(R.id.tilleName);
		footerText = (TextView) findViewById(R.id.fuxueguanjai );
		// The int cast truncates. For example, 1920 / 35 / 3.0 = 18.28 gives size 18.
		titleText.setTextSize((int)(ScreenMetrics.screenHeight/35f/ScreenMetrics.density));
		footerText.setTextSize((int)(ScreenMetrics.screenHeight/50f/ScreenMetrics.density));
		LinearLayout llay_feedback= (LinearLayout) findViewById(R.id.llay_feedback);
		fengmian_dicuss_et1=(TextView) findViewById(R.id.fengmian_dicuss_et1);
		fengmian_dicuss_et1.setTextSize(ScreenMetrics.screenHeight/ScreenMetrics.density/45.0F);
		fengmian_dicuss_et1.setPadding((int)(ScreenMetrics.screenWidth/50.0F), 0, 0, 0);
		// Starts FeedbackSendActivity on top, so FeedBack remains on the back stack and returns
		// when the sender finishes.
		llay_feedback.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getApplicationContext(),
								FeedbackSendActivity.class);
						FeedBack.this.startActivity(intent);
					
					}
				});
	}
	
	@Override
	protected void onPause() {
		// Both lifecycle hooks forward to AppState before calling super.
		AppState.onAppPaused();
		super.onPause();
	}
	@Override
	protected void onResume() {
		AppState.onUserLogin();
		super.onResume();
	}
}
