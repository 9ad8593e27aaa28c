/*
 * Stand-in for the Sigmob ad SDK's splash request (an ad service that cannot be had here).
 */
package com.sigmob.windad.Splash;

import java.util.Map;

public final class WindSplashAdRequest {
    public final String placementId;
    public int fetchDelay;

    public WindSplashAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }

    public void setDisableAutoHideAd(boolean disable) {
    }

    public void setFetchDelay(int seconds) {
        fetchDelay = seconds;
    }
}
