/*
 * Stand-in for the novel reader SDK's entry view (a reader and renderer that cannot be had here):
 * a FrameLayout that holds the reader's page, a plain page on an opaque white background as a
 * WebView page has, with a label naming the reader's app id above it (a WebView draws nothing on
 * the JVM).
 */
package com.mellalix.novelsdk;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mellalix.novelsdk.webview.BaseWebView;

public class EntryView extends FrameLayout {
    public final BaseWebView webView;

    public EntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        webView = new BaseWebView(context, this);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        webView.loadDataWithBaseURL(null, "<html><body><h1>Novel reader</h1><p>" + BYConfig.appId + "</p></body></html>",
                "text/html", "utf-8", null);
        TextView label = new TextView(context);
        label.setText("Novel reader: " + BYConfig.appId);
        label.setTextColor(Color.BLACK);
        label.setTextSize(20);
        label.setPadding(24, 24, 24, 24);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * True when the page itself went back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Closes the activity that shows the reader.
     */
    public void quit() {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    /**
     * The layout that holds the page.
     */
    public FrameLayout getView() {
        return this;
    }
}
