package com.pelridex.sdk.ad.tracker;

import com.pelridex.sdk.WNAdSdk;

import java.util.Map;

import okhttp3.HttpUrl;

public final class ReportHandler {

    /** Sends the event with its params to the video ad server. */
    public static void onEvent(String event, Map<String, String> params) {
        // event comes first in the query; params follow in whatever order the map iterates.
        HttpUrl.Builder url = HttpUrl.get(WNAdSdk.server + "/ylb/event").newBuilder().addQueryParameter("event", event);
        for (Map.Entry<String, String> param : params.entrySet()) {
            url.addQueryParameter(param.getKey(), param.getValue());
        }
        AdTracker.hit(url.build());
    }
}
