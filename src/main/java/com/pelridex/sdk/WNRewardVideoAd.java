/*
 * Wraps a loaded ad and starts RewardVideoActivity to show it. The static showing field hands the
 * ad over, since the Intent carries no extras. The activity reads both the ad and its listener
 * once in onCreate, so setInteractionListener must run before showRewardVideoAd.
 */
package com.pelridex.sdk;

import android.app.Activity;
import android.content.Intent;

import com.pelridex.sdk.ad.model.AdInfo;
import com.pelridex.sdk.ad.video.RewardVideoActivity;

public final class WNRewardVideoAd {
    /** The ad that RewardVideoActivity shows. */
    public static WNRewardVideoAd showing;
    public final AdInfo adInfo;
    public InteractionListener interactionListener;

    public WNRewardVideoAd(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onLoad(WNRewardVideoAd ad);
    }

    public interface InteractionListener {
        void onAdClick();

        void onAdShow();

        void onAdClose();

        void onVideoComplete();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
    }

    public void setInteractionListener(InteractionListener listener) {
        this.interactionListener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        // Replaced on each show, so only the latest ad is reachable.
        showing = this;
        activity.startActivity(new Intent(activity, RewardVideoActivity.class));
    }
}
