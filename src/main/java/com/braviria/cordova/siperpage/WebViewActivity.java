/*
 * Shows one page in a bare WebView with JavaScript on, taking the address from the starting
 * intent's url extra. The WebView is the content view's only child, which MainActivityTest relies
 * on to find it.
 */
package com.braviria.cordova.siperpage;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 显示Intent中"url"指定的网页(缴费页面)
 */
public class WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // 页面内的链接仍在本页面打开
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
