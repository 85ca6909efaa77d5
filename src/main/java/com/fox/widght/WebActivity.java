/*
 * In-app browser activity. It titles the screen from the "title" extra, or leaves it empty, and
 * loads the "url" extra when present, with JavaScript and DOM storage enabled. Progress updates
 * drive a bar that hides at 100. Back, whether from the button or the system, steps through the
 * page history before leaving, and the WebView is destroyed with the activity.
 */
package com.fox.widght;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.foxconniqdemo.R;

/**
 * The in-app browser: shows the page of the "url" extra under the "title" extra; back goes back in
 * the page's history first.
 */
public class WebActivity extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        webView = (WebView) findViewById(R.id.web_content);
        final ProgressBar progress = (ProgressBar) findViewById(R.id.web_progress);
        TextView title = (TextView) findViewById(R.id.web_title);
        String text = getIntent().getStringExtra("title");
        title.setText(text == null ? "" : text);
        ((ImageView) findViewById(R.id.web_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Setting a WebViewClient makes links load inside this WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress.setProgress(newProgress);
                progress.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, so it releases its resources as the
        // activity ends.
        webView.destroy();
        super.onDestroy();
    }
}
