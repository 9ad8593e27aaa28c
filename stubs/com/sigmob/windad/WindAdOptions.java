/*
 * Stand-in for the Sigmob ad SDK's options (an ad service that cannot be had here).
 */
package com.sigmob.windad;

public final class WindAdOptions {
    public final String appId;
    public final String appKey;

    public WindAdOptions(String appId, String appKey, boolean usePersonalizedAdvertising) {
        this.appId = appId;
        this.appKey = appKey;
    }
}
