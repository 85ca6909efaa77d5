/*
 * Shows the page named by the "url" intent extra in a WebView with JavaScript enabled. A progress
 * bar tracks loading, a toast reports load errors, and pages with certificate errors are not
 * loaded. The WebView is destroyed with the activity.
 */
package com.example.foxconniqdemo;

import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.MyApplication.BaseActivity;
import com.app.state.AppState;
import com.utils.ProgressDialogUtils;
import com.utils.ToastUtils;

public class BigDataActivity extends BaseActivity {
	private WebView webView;

	private void initView() {
		webView = (WebView) findViewById(R.id.wv_big);
		final ProgressBar load= (ProgressBar) findViewById(R.id.myProgressBar);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Cancelling stops the load instead of proceeding past the certificate error.
				handler.cancel();
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				// This callback also fires for failed subresources, not only the main page, so one
				// page can produce several toasts.
				super.onReceivedError(view, request, error);
				ProgressDialogUtils.dismissProgressDialog();
				ToastUtils.showToast(BigDataActivity.this, getString(R.string.loading_fail));
			}
		});

		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar hides at 100 and reappears on any lower value, so it shows again when a
				// new page starts.
				if (newProgress==100) {
					load.setVisibility(View.INVISIBLE);
				}else {
					if (View.INVISIBLE==load.getVisibility()) {
						load.setVisibility(View.VISIBLE);
					}
					load.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		String big = getIntent().getStringExtra("url");
		// A missing or empty extra leaves the WebView blank.
		if (!TextUtils.isEmpty(big)) {
			webView.loadUrl(big);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bigdata);
		initView();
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
		// Releases the WebView before the activity's own teardown.
		webView.destroy();
		super.onDestroy();
	}
}
