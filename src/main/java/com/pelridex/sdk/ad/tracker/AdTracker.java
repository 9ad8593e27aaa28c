/*
 * Fires the ad's tracker URLs in the background. buildParams makes the identity map of uuid,
 * source and ad_system, and the report methods add their own fields. track appends every entry as
 * a query parameter to each tracker URL, and hit sends the result.
 */
package com.pelridex.sdk.ad.tracker;

import android.util.Log;

import com.pelridex.sdk.WNAdSdk;
import com.pelridex.sdk.ad.model.AdInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/** Hits the ad's own tracker URLs, each with what it reports in its query. */
public final class AdTracker {

    /** A new map of the ad's identity. */
    public static Map<String, String> buildParams(AdInfo adInfo) {
        // A fresh map per call, so callers may add to it freely.
        Map<String, String> params = new HashMap<>();
        params.put("uuid", adInfo.uuid);
        params.put("source", adInfo.source);
        params.put("ad_system", adInfo.adSystem);
        return params;
    }

    public static void reportError(AdInfo adInfo, int code, String message) {
        Map<String, String> params = buildParams(adInfo);
        params.put("code", String.valueOf(code));
        params.put("msg", message);
        // Needs admNative.link to be non-null.
        track(adInfo.admNative.link.errorTrackers, params);
    }

    public static void reportClose(AdInfo adInfo, int type) {
        Map<String, String> params = buildParams(adInfo);
        params.put("type", String.valueOf(type));
        track(adInfo.admNative.link.exitDetailTrackers, params);
    }

    public static void track(List<String> trackers, Map<String, String> params) {
        // A null tracker list sends nothing.
        if (trackers == null) {
            return;
        }
        for (String tracker : trackers) {
            HttpUrl url = HttpUrl.parse(tracker);
            // A URL that does not parse is skipped, and the rest still fire.
            if (url == null) {
                continue;
            }
            HttpUrl.Builder builder = url.newBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                builder.addQueryParameter(param.getKey(), param.getValue());
            }
            hit(builder.build());
        }
    }

    static void hit(final HttpUrl url) {
        // Fire and forget: failures are only logged and nothing is retried.
        WNAdSdk.client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(WNAdSdk.TAG, "tracker " + url + " failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing the response releases its connection; the body is never read.
                response.close();
            }
        });
    }
}
