/*
 * Stand-in for the ad SDK's configuration (an ad service that cannot be had here).
 */
package com.mob.adsdk;

public class AdConfig {
    public String appId;
    public boolean multiProcess;
    public boolean debug;

    public static class Builder {
        private final AdConfig config = new AdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder multiProcess(boolean multiProcess) {
            config.multiProcess = multiProcess;
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public AdConfig build() {
            return config;
        }
    }
}
