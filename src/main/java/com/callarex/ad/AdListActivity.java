/*
 * Opens a full-screen WebView, with JavaScript on, on the "weburl" entry of the serialized map
 * passed as the "info" extra.
 */
package com.callarex.ad;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;

/**
 * The ad's landing page: the weburl of the map under "info", in a WebView.
 */
public class AdListActivity extends Activity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HashMap<?, ?> info = (HashMap<?, ?>) getIntent().getSerializableExtra("info");
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // Without the map or its "weburl" entry the screen stays blank.
        if (info != null && info.get("weburl") != null) {
            webView.loadUrl(info.get("weburl").toString());
        }
    }
}
