/*
 * Query params in insertion order; putting a key again replaces its value.
 */
package nv.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

    public Map<String, String> params = new LinkedHashMap<>();

    public void put(String key, String value) {
        params.put(key, value);
    }

}
