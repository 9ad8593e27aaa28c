/*
 * Stand-in for the Kuaishou (ks) ad SDK's entry point (an ad service that cannot be had here).
 */
package com.kwad.sdk.api;

import android.content.Context;

public final class KsAdSDK {
    public static SdkConfig config;
    private static final KsLoadManager loadManager = new KsLoadManager();

    public static void init(Context context, SdkConfig sdkConfig) {
        // Only stores the config; the Kuaishou SDK starts itself here.
        config = sdkConfig;
    }

    public static KsLoadManager getLoadManager() {
        return loadManager;
    }
}
