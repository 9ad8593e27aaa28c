/*
 * Stand-in for the Tencent GDT ad SDK's reward video (an ad service that cannot be had here): it answers later on the main thread; a
 * load with an id succeeds and one with an empty id fails; a shown ad runs its events in order.
 */
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import standin.AdStandIn;

public final class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        if (AdStandIn.empty(posId)) {
            AdStandIn.post(() -> listener.onError(new AdError(5001, "empty position id")));
        } else {
            AdStandIn.post(listener::onADLoad, listener::onVideoCached);
        }
    }

    public void showAD() {
        AdStandIn.post(listener::onADShow, listener::onADExpose, listener::onVideoComplete, listener::onReward,
                listener::onADClose);
    }
}
