/*
 * Stand-in for the Sigmob ad SDK's entry point (an ad service that cannot be had here).
 */
package com.sigmob.windad;

import android.content.Context;

public final class WindAds {
    private static final WindAds ads = new WindAds();
    public WindAdOptions options;

    public static WindAds sharedAds() {
        return ads;
    }

    public boolean startWithOptions(Context context, WindAdOptions adOptions) {
        options = adOptions;
        return true;
    }
}
