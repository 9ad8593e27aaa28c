/*
 * Stand-in for the novel reader SDK's configuration (a reader and renderer that cannot be had
 * here). It keeps what it is given.
 */
package com.mellalix.novelsdk;

import android.content.Context;

public class BYConfig {
    public static String appId;
    public static boolean debug;
    public static String userToken;
    public static BYListener listener;

    public static void initNovel(Context context, String byAppId, boolean isDebug) {
        appId = byAppId;
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setUserToken(String token) {
        userToken = token;
    }

    public static void setListener(BYListener byListener) {
        listener = byListener;
    }
}
