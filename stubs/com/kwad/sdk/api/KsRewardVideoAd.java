/*
 * Stand-in for the Kuaishou (ks) ad SDK's reward video (an ad service that cannot be had here): it answers later on the main thread; a
 * load with an id succeeds and one with an empty id fails; a shown ad runs its events in order.
 */
package com.kwad.sdk.api;

import android.app.Activity;

import standin.AdStandIn;

public final class KsRewardVideoAd {
    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onRewardVerify();
    }

    public boolean isAdEnable() {
        // Always true here; Kuaishou answers whether the ad can still be shown.
        return true;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener interactionListener) {
        listener = interactionListener;
    }

    public void showRewardVideoAd(Activity activity, Object videoPlayConfig) {
        AdStandIn.post(listener::onVideoPlayStart, listener::onVideoPlayEnd, listener::onRewardVerify, listener::onPageDismiss);
    }
}
