/*
 * Stand-in for the Pangle (csj) ad SDK's entry point (an ad service that cannot be had here): it answers later on the main thread; a
 * load with an id succeeds and one with an empty id fails; a shown ad runs its events in order.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    public static TTAdConfig config;
    private static final TTAdManager manager = new TTAdManager();

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
