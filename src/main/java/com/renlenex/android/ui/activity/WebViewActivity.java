package com.renlenex.android.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renlenex.android.R;
import com.renlenex.android.base.BaseActivity;

/**
 * Web page screen: loads the extra url in a WebView under the title bar, keeping links inside it.
 */
public class WebViewActivity extends BaseActivity {
    WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_webview);
        setStatusBarMode(this, true);
        webview = findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected boolean initIsOpenKeyboardEvent() {
        return false;
    }
}
