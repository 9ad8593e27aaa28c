/*
 * Stand-in for the novel reader SDK's page (a reader and renderer that cannot be had here): a
 * WebView that knows its entry view and registers the ad bridge as the SDK that loads this plug-in
 * does, as the page's JavaScript object Bloomad.
 */
package com.mellalix.novelsdk.webview;

import android.content.Context;
import android.webkit.WebView;

import com.mellalix.novelsdk.EntryView;
import com.mellalix.sdkjs.adsdk.Bloomad;

public class BaseWebView extends WebView {
    private final EntryView entry;

    public BaseWebView(Context context, EntryView entry) {
        super(context);
        this.entry = entry;
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bloomad(this), "Bloomad");
    }

    public EntryView getEntry() {
        return entry;
    }
}
