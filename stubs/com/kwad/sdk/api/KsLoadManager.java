/*
 * Stand-in for the Kuaishou (ks) ad SDK's loader (an ad service that cannot be had here): it answers
 * later on the main thread; a load with a position id succeeds and one with 0 (none) fails.
 */
package com.kwad.sdk.api;

import java.util.Collections;

import standin.AdStandIn;

public final class KsLoadManager {

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(java.util.List<KsRewardVideoAd> ads);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        if (scene.posId == 0) {
            AdStandIn.post(() -> listener.onError(40003, "no position id"));
        } else {
            AdStandIn.post(() -> listener.onRewardVideoAdLoad(Collections.singletonList(new KsRewardVideoAd())));
        }
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        if (scene.posId == 0) {
            AdStandIn.post(() -> listener.onError(40003, "no position id"));
        } else {
            AdStandIn.post(() -> listener.onSplashScreenAdLoad(new KsSplashScreenAd()));
        }
    }
}
