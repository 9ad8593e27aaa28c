/*
 * Stand-in for the Oneway ad SDK's entry point (an ad service that cannot be had here): it answers later on the main thread; a
 * load with an id succeeds and one with an empty id fails; a shown ad runs its events in order.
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
