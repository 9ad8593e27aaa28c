/*
 * Stand-in for the Pangle (csj) ad SDK's loader (an ad service that cannot be had here): it answers later on the main thread; a
 * load with an id succeeds and one with an empty id fails; a shown ad runs its events in order.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdNative {

    void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener);

    interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }
}
