/*
 * Stand-in for the Kuaishou (ks) ad SDK's config (an ad service that cannot be had here).
 */
package com.kwad.sdk.api;

public final class SdkConfig {
    public String appId;
    public String appName;

    public static final class Builder {
        private final SdkConfig config = new SdkConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        /**
         * Both options are dropped here; the Kuaishou builder keeps them.
         */
        public Builder showNotification(boolean show) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public SdkConfig build() {
            return config;
        }
    }
}
