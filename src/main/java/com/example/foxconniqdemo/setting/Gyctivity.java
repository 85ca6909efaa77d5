/*
 * Shows an about page. It fetches version data from ApiUrls.appVersionUrl, parses it into
 * AppVersionBean, and loads that bean's about URL in a WebView with JavaScript enabled. A progress
 * dialog opens before the request. It closes when parsing yields null, the request fails, the page
 * finishes, a load error is reported, or an SSL error occurs. After a request failure, a retry
 * label appears, and tapping it repeats the fetch.
 */
package com.example.foxconniqdemo.setting;

import android.net.http.SslError;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.Adapter.DisplayOptionsFactory;
import com.MyApplication.BaseActivity;
import com.app.state.AppState;
import com.app.state.ScreenMetrics;
import com.app.config.ApiUrls;
import com.domain.AppVersionBean;
import com.example.foxconniqdemo.R;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.utils.DataUtils;
import com.utils.HttpUtls;
import com.utils.ProgressDialogUtils;
import com.utils.ToastUtils;

import java.lang.reflect.Type;

public class Gyctivity extends BaseActivity {
	WebView aboutWeb;
	ImageView backImage;
	/**
	 * Raw display metrics in pixels, read from the default display before super.onCreate.
	 */
	float width, height, density;
	TextView title, textOne, textTwo, textThree, textFour, textFive, textSix, reNet;
	ImageView imv_about;
	private ImageLoader imageloader = ImageLoader.getInstance();// 默认图加载器
	private DisplayOptionsFactory optionsHelper = new DisplayOptionsFactory();
	private DisplayImageOptions options = optionsHelper.learnBackOptions();;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		width = metric.widthPixels; // 屏幕宽度（像素）
		height = metric.heightPixels; // 屏幕高度（像素）
		density = metric.density; // 屏幕密度（0.75 / 1.0 / 1.5）
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gy);
		backImage = (ImageView) findViewById(R.id.about_im1);
		imv_about = (ImageView) findViewById(R.id.about_image);
		reNet = (TextView) findViewById(R.id.renet);
		reNet.setTextSize(ScreenMetrics.getHeightUnit40());
		title = (TextView) findViewById(R.id.about_title);
		// The int cast truncates. For example, 1920 / 35 / 3.0 = 18.28 gives size 18.
		title.setTextSize((int)(ScreenMetrics.screenHeight/35f/ScreenMetrics.density));
		aboutWeb = (WebView) findViewById(R.id.guangyu);
		WebSettings webSettings = aboutWeb.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setJavaScriptEnabled(true); // 设置可使用js
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// A wide viewport combined with overview mode lays the page out at its own width, then
		// zooms out to fit the screen.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		aboutWeb.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				ProgressDialogUtils.dismissProgressDialog();
			}

			// Android 6.0以上版本要使用 onReceivedError
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				ProgressDialogUtils.dismissProgressDialog();
				ToastUtils.showToast(Gyctivity.this, getString(R.string.loading_fail));
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Cancelling stops the load on any certificate error, so no page is shown. The
				// dialog is dismissed here because the other callbacks may not follow.
				handler.cancel();
				ProgressDialogUtils.dismissProgressDialog();
			}
		});

		backImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		getNetWork();
	}
	
	private void getNetWork() {
		ProgressDialogUtils.displayProgressDialog(this, getString(R.string.loading));
		HttpUtls.getResult1(ApiUrls.appVersionUrl, new HttpUtls.ResultListener() {

			@Override
			public void onSuccess(String result) {
				reNet.setVisibility(View.GONE);
				Type type = new TypeToken<AppVersionBean>(){}.getType();
				AppVersionBean aboutBean = (AppVersionBean) DataUtils.parseJson(result, type, Gyctivity.this);
				// A null bean means parsing failed: the dialog is dismissed and the WebView stays
				// empty. Otherwise the dialog stays up until one of the WebViewClient callbacks
				// dismisses it.
				if (aboutBean != null) {
					aboutWeb.loadUrl(aboutBean.getAboutUrl());
				} else {
					ProgressDialogUtils.dismissProgressDialog();
				}
				
			}

			@Override
			public void onFailure() {
				ProgressDialogUtils.dismissProgressDialog();
				ToastUtils.showToast(Gyctivity.this, getString(R.string.new_fail));
				reNet.setVisibility(View.VISIBLE);
				// The retry listener is set on each failure. A tap calls getNetWork again, which
				// reopens the dialog and hides the label once a fetch succeeds.
				reNet.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getNetWork();
					}
				});
			}});
		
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
	protected void onDestroy() {
		// The WebView is destroyed before super.onDestroy to release its resources while the
		// activity is torn down.
		aboutWeb.destroy();
		super.onDestroy();
	}
}
