/*
 * Stand-in for the novel reader SDK's JavaScript bridge: a JSON object passed to or from the page.
 */
package com.mellalix.novelsdk.js.structure;

import org.json.JSONException;
import org.json.JSONObject;

public class JsObject extends JSONObject {

    public JsObject(String json) throws JSONException {
        super(json);
    }
}
