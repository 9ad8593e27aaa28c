/*
 * Stand-in for the novel reader SDK's JavaScript bridge: calls an event of the page's listener
 * object (the global that the listener's "name" names) in the page, posted to the UI thread, with the
 * payload as its argument. A null listener calls nothing.
 */
package com.mellalix.novelsdk.js.structure;

import android.os.Handler;
import android.os.Looper;

import com.mellalix.novelsdk.webview.BaseWebView;

import org.json.JSONObject;

public class JsCallback {

    public static void InvokByJsObject(JsObject listener, BaseWebView webView, String event) {
        InvokByJsObject(listener, webView, event, null);
    }

    public static void InvokByJsObject(JsObject listener, final BaseWebView webView, String event, JsObject payload) {
        if (listener == null) {
            return;
        }
        String target = "window[" + JSONObject.quote(listener.optString("name")) + "]";
        String method = target + "[" + JSONObject.quote(event) + "]";
        final String script = target + " && " + method + " && " + method + "(" + (payload == null ? "" : payload.toString()) + ");";
        new Handler(Looper.getMainLooper()).post(() -> webView.evaluateJavascript(script, null));
    }
}
