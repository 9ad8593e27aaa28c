/*
 * Stand-in for the novel reader SDK's JavaScript bridge base (outside code that cannot be had
 * here): a small working replacement. The page passes a listener as a serialized structure, a JSON
 * value; an object {"name": "adListener"} names the page's global object window.adListener.
 */
package com.mellalix.novelsdk.js;

import com.mellalix.novelsdk.js.structure.Structure;
import com.mellalix.novelsdk.webview.BaseWebView;

import org.json.JSONException;
import org.json.JSONTokener;

public class JsInterface {
    public BaseWebView baseWebView;

    public JsInterface(BaseWebView baseWebView) {
        this.baseWebView = baseWebView;
    }

    /** Reads the serialized structure; a malformed one throws IllegalArgumentException. */
    public Structure unserialize(String serialized) {
        try {
            return new Structure(new JSONTokener(serialized).nextValue());
        } catch (JSONException | NullPointerException e) {
            throw new IllegalArgumentException("malformed structure: " + serialized, e);
        }
    }
}
