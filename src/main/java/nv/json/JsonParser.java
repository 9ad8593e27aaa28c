/*
 * Converts objects to and from JSON with one Gson; the Type overload reads generic types such as
 * HttpCallback's type argument.
 */
package nv.json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Hands on to Gson.
 */
public class JsonParser {

    public Gson gson = new Gson();

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

}
