/*
 * Holds the settings that NovelSdk.init receives: app id, user id, debug and test flags, and the
 * params object that NovelSdk later fills from the config fetch. The nested Builder collects the
 * four plain values and copies them into a new config.
 */
package com.mob.novelsdk;

import nv.model.AppIdRequest;

public class NovelConfig {
    public String appId;
    public String userId;
    public boolean debug;
    public boolean test;
    /**
     * Starts non-null so getParams works before any fetch; NovelSdk replaces it with fetched or
     * cached params.
     */
    public AppIdRequest params = new AppIdRequest();

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isTest() {
        return test;
    }

    public void setTest(boolean test) {
        this.test = test;
    }

    public AppIdRequest getParams() {
        return params;
    }

    public void setParams(AppIdRequest params) {
        this.params = params;
    }

    /**
     * Setters return this so calls chain, e.g. new Builder().appId(x).debug(true).build(); unset
     * strings stay null and flags false.
     */
    public static class Builder {
        public String appId;
        public String userId;
        public boolean debug;
        public boolean test;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder test(boolean test) {
            this.test = test;
            return this;
        }

        /**
         * Copies only the four plain values; params keeps the fresh AppIdRequest from field
         * initialization.
         */
        public NovelConfig build() {
            NovelConfig config = new NovelConfig();
            config.setAppId(appId);
            config.setUserId(userId);
            config.setDebug(debug);
            config.setTest(test);
            return config;
        }
    }
}
