/*
 * Stand-in for the novel reader SDK's JavaScript bridge: a value the page passed, read from its
 * serialized form.
 */
package com.mellalix.novelsdk.js.structure;

import org.json.JSONException;
import org.json.JSONObject;

public class Structure {
    private final Object value;

    public Structure(Object value) {
        this.value = value;
    }

    public boolean isObject() {
        return value instanceof JSONObject;
    }

    public JsObject getObject() {
        try {
            return new JsObject(value.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
