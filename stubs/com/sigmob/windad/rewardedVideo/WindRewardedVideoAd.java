/*
 * Stand-in for the Sigmob ad SDK's reward video (an ad service that cannot be had here): it answers later on the main thread; a
 * load with an id succeeds and one with an empty id fails; a shown ad runs its events in order.
 */
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;

import com.sigmob.windad.WindAdError;

import java.util.HashSet;
import java.util.Set;

import standin.AdStandIn;

public final class WindRewardedVideoAd {
    private static final WindRewardedVideoAd instance = new WindRewardedVideoAd();
    private final Set<String> ready = new HashSet<>();
    private WindRewardedVideoAdListener listener;

    public static WindRewardedVideoAd sharedInstance() {
        return instance;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener adListener) {
        listener = adListener;
    }

    public void loadAd(Activity activity, WindRewardAdRequest request) {
        final String id = request.getPlacementId();
        if (AdStandIn.empty(id)) {
            AdStandIn.post(() -> listener.onVideoAdLoadError(WindAdError.ERROR_AD_LOAD_FAIL, id));
        } else {
            AdStandIn.post(() -> {
                ready.add(id);
                listener.onVideoAdLoadSuccess(id);
            });
        }
    }

    public boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public void show(Activity activity, WindRewardAdRequest request) {
        final String id = request.getPlacementId();
        ready.remove(id);
        AdStandIn.post(() -> listener.onVideoAdPlayStart(id), () -> listener.onVideoAdPlayEnd(id),
                () -> listener.onVideoAdClosed(new WindRewardInfo(true), id));
    }
}
