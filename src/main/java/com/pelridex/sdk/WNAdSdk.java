/*
 * Keeps the process-wide ad SDK state in static fields (config, oaid and a shared OkHttpClient)
 * and loads reward video ads from the server. initialize must run before loadRewardVideoAd, which
 * otherwise reports error -2. A load sends app id, slot id, orientation and oaid as query
 * parameters and parses the first element of "ads" in the JSON reply. It then delivers either a
 * WNRewardVideoAd or an error on the main thread.
 */
package com.pelridex.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pelridex.sdk.ad.model.AdInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class WNAdSdk {
    public static final String TAG = "WNAdSdk";
    /** The video ad server's address: a setting. */
    public static String server = "https://ylb.adservice.example";
    /**
     * One client shared with the trackers, so all requests reuse its connection pool.
     */
    public static final OkHttpClient client = new OkHttpClient();
    public static WNAdConfig config;
    /**
     * Empty until setOaid is called; sent as it is with every load.
     */
    public static String oaid = "";
    private static final AdManager adManager = new AdManager();

    public static void initialize(WNAdConfig adConfig) {
        config = adConfig;
    }

    public static void setOaid(String id) {
        oaid = id;
    }

    static void post(Runnable runnable) {
        // A new Handler per call, bound to the main looper, so listener callbacks run on the UI
        // thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static AdManager getAdManager() {
        return adManager;
    }

    public static final class AdManager {

        /**
         * Asks the server for the slot's ad and calls back on the main thread: onLoad with the ad,
         * or onError when there is none or the request fails.
         */
        public void loadRewardVideoAd(WNAdSlot slot, final WNRewardVideoAd.RewardVideoAdListener listener) {
            if (config == null) {
                post(() -> listener.onError(-2, "WNAdSdk is not initialized"));
                return;
            }
            HttpUrl url = HttpUrl.get(server + "/ylb/ad").newBuilder()
                    .addQueryParameter("app_id", config.appId)
                    .addQueryParameter("slot_id", slot.slotId)
                    .addQueryParameter("orientation", String.valueOf(slot.orientation))
                    .addQueryParameter("oaid", oaid)
                    .build();
            // enqueue runs the request off the calling thread. Both callbacks arrive on OkHttp's
            // thread and hop to the main thread through post.
            client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    post(() -> listener.onError(-1, String.valueOf(e.getMessage())));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try (Response r = response) {
                        JSONObject body = new JSONObject(r.body().string());
                        JSONArray ads = body.optJSONArray("ads");
                        // Only the first ad is used; a missing or empty array means no ad.
                        final AdInfo adInfo = ads == null || ads.length() == 0 ? null : AdInfo.parse(ads.optJSONObject(0), "ylb");
                        if (adInfo == null) {
                            // The body's code wins, and without it the HTTP status stands. So
                            // {"ads":[]} with status 200 reports code 200 with "no ad".
                            final int code = body.optInt("code", r.code());
                            final String msg = body.optString("msg", "no ad");
                            post(() -> listener.onError(code, msg));
                        } else {
                            post(() -> listener.onLoad(new WNRewardVideoAd(adInfo)));
                        }
                    } catch (Exception e) {
                        // A body that is not JSON, or an ad that fails to parse, ends here. It is
                        // logged only in debug mode and reported as error -1.
                        if (config.debug) {
                            Log.d(TAG, "load failed", e);
                        }
                        post(() -> listener.onError(-1, String.valueOf(e.getMessage())));
                    }
                }
            });
        }
    }
}
