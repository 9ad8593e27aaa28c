/*
 * Stand-in for the Pangle (csj) ad SDK's manager (an ad service that cannot be had here): it answers later on the main thread; a
 * load with an id succeeds and one with an empty id fails; a shown ad runs its events in order.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import standin.AdStandIn;

public final class TTAdManager {

    /**
     * Does nothing here; in Pangle it asks for permissions the SDK needs.
     */
    public void requestPermissionIfNecessary(Context context) {
    }

    public TTAdNative createAdNative(Context context) {
        return (slot, listener) -> {
            if (AdStandIn.empty(slot.codeId)) {
                AdStandIn.post(() -> listener.onError(40004, "empty code id"));
            } else {
                AdStandIn.post(() -> listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot.codeId)),
                        listener::onRewardVideoCached);
            }
        };
    }
}
