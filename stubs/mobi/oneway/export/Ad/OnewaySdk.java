/*
 * Stand-in for the Oneway ad SDK's entry point (an ad service that cannot be had here).
 */
package mobi.oneway.export.Ad;

import android.content.Context;

public final class OnewaySdk {
    public static String publishId;
    public static boolean debug;

    public static void configure(Context context, String id) {
        publishId = id;
    }

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }
}
