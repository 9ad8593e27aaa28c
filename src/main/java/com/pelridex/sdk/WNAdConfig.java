/*
 * Holds the ad SDK settings, filled through Builder and handed to WNAdSdk.initialize.
 */
package com.pelridex.sdk;

import android.content.Context;

public final class WNAdConfig {
    public String appId;
    public boolean debug;
    public boolean multiProcess;
    public Context context;

    public static final class Builder {
        /**
         * Builder writes into one instance and build returns that same object, so setters called
         * after build still change it.
         */
        private final WNAdConfig config = new WNAdConfig();

        public Builder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder supportMultiProcess(boolean multiProcess) {
            config.multiProcess = multiProcess;
            return this;
        }

        public Builder setContext(Context context) {
            // Keeps the application context, so the config holds no Activity.
            config.context = context.getApplicationContext();
            return this;
        }

        public WNAdConfig build() {
            return config;
        }
    }
}
