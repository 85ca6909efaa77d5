/*
 * Splash screen that prepares shared state and then routes to the next screen. onCreate records
 * screen size and text scale, restores login and company state from stored user info, seeds
 * default settings once, and starts the intro-page request. Two delayed tasks then race. One may
 * fetch an ad list and jump to Ad_activity through the handler. The other, after 2 s, opens
 * NavigationActivity or Aty_action. The shared skip flag lets only the first of these act, and it
 * also blocks late network results once the screen is gone.
 */
package com.example.foxconniqdemo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.MyApplication.BaseActivity;
import com.app.config.ServerUrls;
import com.app.state.AppState;
import com.app.state.ScreenMetrics;
import com.bean.Intro_bean;
import com.bean.User_Info;
import com.bean.ad_skip;
import com.example.foxconniqdemo.Guide.Ad_activity;
import com.example.foxconniqdemo.Guide.NavigationActivity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.net.HttpRequestTask;
import com.utils.SharedPreferenceUtil;
import com.utils.UserInfoUtil;

import java.util.ArrayList;
import java.util.List;

public class AtyBeginning extends BaseActivity {

	private TextView tv;
	private ImageView imv_font;
	private SharedPreferences.Editor editors;
	private SharedPreferences preferences;
	private SharedPreferences sharedPreferences;
	private boolean skip=false;
	private ArrayList<ad_skip> list;

	private void getWindowInfo() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        ScreenMetrics.screenWidth = displayMetrics.widthPixels;
        ScreenMetrics.screenHeight = displayMetrics.heightPixels;
        ScreenMetrics.density = displayMetrics.density;
		// Width is scaled against 1600 px and divided by density; for example 1080 px at density 3
		// gives 1080/1600/3 = 0.225.
		AppState.setTextScale((float) (ScreenMetrics.screenWidth / 1600d / ScreenMetrics.density));
    }

    private void get_intro() {
		String serverUrl = ServerUrls.introPageListUrl;
		new HttpRequestTask("", new HttpRequestTask.ResponseCallback() {
			@Override
			public void onStart() {
			}
			@Override
			public void onResult(String response) {
				// Results that arrive after routing has been decided are dropped, so a late
				// response does not replace introList.
				if (!skip) {
					AppState.introList = new Gson().fromJson(response, new TypeToken<List<Intro_bean>>() {
							}.getType());
				}
			}
		}).execute(serverUrl);
	}

	private void getdata(){
		String adver=ServerUrls.advertisListPlainUrl;
		new HttpRequestTask("", new HttpRequestTask.ResponseCallback() {
			@Override
			public void onStart() {
			}

			@Override
			public void onResult(String response) {
				if (!skip) {
					Gson gson = new Gson();
					ArrayList<ad_skip> ads = null;
					try {
						ads = gson.fromJson(response, new TypeToken<List<ad_skip>>() {
						}.getType());
					} catch (JsonSyntaxException e) {
					}
					// An unparsable or empty body leaves skip false, so the 2 s timer still routes
					// normally.
					if (ads != null && !ads.isEmpty()) {
						// Setting skip here stops the 2 s timer task and any later intro result
						// from acting.
						skip = true;
						list = ads;
						hdl.sendEmptyMessage(1);
					}
				}
			}
		}).execute(adver);
	}

	private Handler hdl = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					Intent intent=new Intent(AtyBeginning.this,Ad_activity.class);

					// Only the first ad in the list is handed to Ad_activity through AppState.
					AppState.adSkipInfo = list.get(0);
					startActivity(intent);
					finish();
					break;
			}
		}
	};

	public static boolean isTablet(Context context) {
		// Screen size classes are ordered, so both large and xlarge screens count as tablets.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				>= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	private void shipToNavigationOrFrame() {
		// This Handler is bound to the main looper, so the 600 ms sleep below holds the main
		// thread, and the ad request starts about 1.3 s after onCreate.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(600);
				} catch (Exception e) {
				}
                if (preferences.getBoolean("ad_g",false))
                    getdata();
			}
		}, 700);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Whichever sets skip first decides the route: an ad result or this timer.
				if (!skip) {
					skip = true;
					sharedPreferences = getSharedPreferences("flag", MODE_PRIVATE);
					boolean flag = sharedPreferences.getBoolean("first", true);
					Intent intent = new Intent();
					// The guide opens only on first launch and only if the intro list has already
					// arrived. "first" is cleared only in that case, so the guide is tried again
					// on the next launch if the list was late.
					if (flag && AppState.introList != null) {
						intent.setClass(AtyBeginning.this,
								NavigationActivity.class);
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putBoolean("first", false);
						editor.apply();
					} else {
						intent.setClass(AtyBeginning.this, Aty_action.class);
					}
					startActivity(intent);
					finish();
				}
			}
		}, 2000);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.atybeginning);
		tv = (TextView) findViewById(R.id.start_tv);
		imv_font = (ImageView) findViewById(R.id.start_sdv);
		preferences = getSharedPreferences("phone_move", MODE_PRIVATE);
		editors = preferences.edit();
		get_intro();
		// Copies the stored "last_end" value to "last_ends" when one exists; commit writes it
		// synchronously.
		if (preferences.getString("last_end", null) != null) {
			editors.putString("last_ends", preferences.getString("last_end", null));
			editors.commit();
		}
		// Defaults are written only while "definition" is unset, so later user changes are kept.
		if (SharedPreferenceUtil.getSettingString(this, "definition",
				null) == null) {
			SharedPreferenceUtil.setSettingString(this, "definition",
					"SD");
			SharedPreferenceUtil.setSettingboolean(this, "net", false);
			SharedPreferenceUtil.setSettingboolean(this, "remake",
					false);
		}
		if (UserInfoUtil.getUserName(this) != null) {
			User_Info.setUser(UserInfoUtil.getUserName(this));
			// The stored ids are comma separated, and the first becomes current; for example "3,7"
			// gives companyIds ["3","7"] and companyId "3".
			AppState.companyIds = UserInfoUtil.getCompanyIds2(this).split(",");
			AppState.companyId = AppState.companyIds[0];
			AppState.isLogin = true;
		} else {
			AppState.isLogin = false;
			User_Info.setUser(null);
			AppState.companyIds = null;
			// A logged-out user falls back to company "1".
			AppState.companyId = "1";
		}
		getWindowInfo();
		// On a 1920 px high screen at density 3, this is 1920/40/3 = 16.
		tv.setTextSize((int) (ScreenMetrics.screenHeight / 40f / ScreenMetrics.density));
		ViewGroup.LayoutParams lps = imv_font.getLayoutParams();
		lps.width = (int) (ScreenMetrics.screenWidth * 0.6);
		// Keeps a 618:370 aspect ratio; for example 1080 px width gives 648 px wide and
		// 648/618*370 = 387 px high.
		lps.height = (int) (ScreenMetrics.screenWidth * 0.6 / 618 * 370);
		AppState.isTablet = isTablet(this);
		// The flag is reset before the timers start, so both routes are open again.
		skip = false;
		shipToNavigationOrFrame();
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The posted tasks are not removed, so this flag is what stops them and any late ad result
		// from starting another screen.
		skip = true;
		super.onDestroy();
	}

}
