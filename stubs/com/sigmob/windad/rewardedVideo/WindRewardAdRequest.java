/*
 * Stand-in for the Sigmob ad SDK's reward request (an ad service that cannot be had here).
 */
package com.sigmob.windad.rewardedVideo;

import java.util.Map;

public final class WindRewardAdRequest {
    private final String placementId;

    public WindRewardAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
