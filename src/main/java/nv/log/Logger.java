/*
 * Static log gate over android.util.Log. A message is written only when level is at or below its
 * priority, so the default ERROR drops warnings until setLevel(Log.WARN) or lower.
 */
package nv.log;

public class Logger {
    public static int level = android.util.Log.ERROR;

    public static void setLevel(int level) {
        Logger.level = level;
    }

    public static void warn(String tag, String msg) {
        if (level <= android.util.Log.WARN) {
            android.util.Log.w(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (level <= android.util.Log.ERROR) {
            android.util.Log.e(tag, msg);
        }
    }
}
