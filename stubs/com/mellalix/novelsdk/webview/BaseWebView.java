/*
 * Stand-in for the novel reader SDK's page (a reader and renderer that cannot be had here): a
 * WebView that knows its entry view.
 */
package com.mellalix.novelsdk.webview;

import android.content.Context;
import android.webkit.WebView;

import com.mellalix.novelsdk.EntryView;

public class BaseWebView extends WebView {
    private final EntryView entry;

    public BaseWebView(Context context, EntryView entry) {
        super(context);
        this.entry = entry;
        getSettings().setJavaScriptEnabled(true);
    }

    public EntryView getEntry() {
        return entry;
    }
}
