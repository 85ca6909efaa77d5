/*
 * Shows a lottery web page inside a WebView for the serial number passed in the launching intent.
 * onCreate shows a progress dialog, configures the WebView and its client, then starts the load.
 * The client's onPageFinished or onReceivedError dismisses the dialog, and the error path also
 * shows a toast. The back image finishes the activity, and onDestroy releases the WebView before
 * the base class tears down.
 */
package com.example.foxconniqdemo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.MyApplication.BaseActivity;
import com.utils.ProgressDialogUtils;
import com.utils.ToastUtils;

public class LotteryActivity extends BaseActivity implements View.OnClickListener {

	WebView lotteryWeb;

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery);
		// The dialog is opened before the load starts so it covers the whole page fetch; only the
		// client callbacks below close it.
		ProgressDialogUtils.displayProgressDialog(LotteryActivity.this,
				getString(R.string.loading));
		Intent intent = getIntent();
		String lotteryid = intent.getStringExtra("lotteryid");
		lotteryWeb = (WebView) findViewById(R.id.wv_lottery);
		ImageView backImage = (ImageView) findViewById(R.id.iv_back);

		backImage.setOnClickListener(this);
		WebSettings settings = lotteryWeb.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// The client must be installed before loadUrl so that the first page's finish and error
		// callbacks reach it.
		lotteryWeb.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				ProgressDialogUtils.dismissProgressDialog();
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Cancelling makes the WebView abort the request on any certificate error instead
				// of continuing it.
				handler.cancel();
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				ProgressDialogUtils.dismissProgressDialog();
				ToastUtils.showToast(LotteryActivity.this, getString(R.string.loading_fail));
			}
		});
		// The extra is appended unencoded as the SerialNumber query value.
		lotteryWeb.loadUrl("http://portal.example/lottery/"
				+ "index.html?SerialNumber=" + lotteryid);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed here, before super.onDestroy, while the activity still exists.
		lotteryWeb.destroy();
		super.onDestroy();
	}

}
