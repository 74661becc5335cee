/*
 * Shows a url in a WebView under a header. actionStart packs the url, the title and a DOM-storage
 * flag into an Intent, and onCreate reads them back to set the title, configure the WebView and
 * load the page. JavaScript is always enabled, and DOM storage only when the flag is true.
 */
package com.cynemex.taxicommon.module.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cynemex.base.BaseAty;
import com.cynemex.driver.R;
import com.cynemex.taxicommon.view.HeaderView;

/**
 * Web page with a title bar: the url under "PARAMS", the title under "CONFIG".
 */
public class WebAty extends BaseAty {

    private WebView mWebView;

    /**
     * Passes false for the flag, so DOM storage stays off.
     */
    public static void actionStart(Context context, String url, String title) {
        actionStart(context, url, title, false);
    }

    /**
     * @param h5App the page is a web app (lottery) that keeps its state in DOM storage
     */
    public static void actionStart(Context context, String url, String title, boolean h5App) {
        Intent intent = new Intent(context, WebAty.class);
        intent.putExtra("PARAMS", url);
        intent.putExtra("CONFIG", title);
        intent.putExtra("H5APP", h5App);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_web);
        ((HeaderView) findViewById(R.id.headerView)).setTitle(getIntent().getStringExtra("CONFIG"));
        mWebView = (WebView) findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A missing extra reads as false, the same as the three-argument actionStart.
        mWebView.getSettings().setDomStorageEnabled(getIntent().getBooleanExtra("H5APP", false));
        // Links open inside this page rather than in a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra("PARAMS"));
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView before the activity goes, so it stops loading and frees its
        // resources.
        mWebView.destroy();
        super.onDestroy();
    }
}
