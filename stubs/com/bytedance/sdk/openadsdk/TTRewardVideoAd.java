/*
 * Stand-in for the Pangle (csj) ad SDK's reward video (an ad service that cannot be had here): it answers later on the main thread; a
 * load with an id succeeds and one with an empty id fails; a shown ad runs its events in order.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import standin.AdStandIn;

public final class TTRewardVideoAd {
    public final String codeId;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener interactionListener) {
        listener = interactionListener;
    }

    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        AdStandIn.post(listener::onAdShow, listener::onVideoComplete,
                () -> listener.onRewardVerify(true, 1, "reward", 0, ""), listener::onAdClose);
    }
}
