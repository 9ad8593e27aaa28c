/*
 * Stand-in for the Sigmob ad SDK's reward info (an ad service that cannot be had here).
 */
package com.sigmob.windad.rewardedVideo;

public final class WindRewardInfo {
    private final boolean complete;

    public WindRewardInfo(boolean complete) {
        this.complete = complete;
    }

    public boolean isComplete() {
        return complete;
    }
}
