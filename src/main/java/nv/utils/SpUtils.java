/*
 * Typed wrapper over SharedPreferences. Every read and write opens a private preferences file by
 * name, and the methods without a file name use one fixed default file. Writes choose the editor
 * method from the value's runtime type, and reads choose the getter from the default value's type.
 * Read each key with the type it was written with, because SharedPreferences throws
 * ClassCastException on a mismatch.
 */
package nv.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Set;

public class SpUtils {

    public static void putPref(Context ctx, String key, Object obj) {
        putPrefIn("bloom_ad", ctx, key, obj);
    }

    public static void putPrefIn(String dbName, Context ctx, String key, Object obj) {
        SharedPreferences prefs = ctx.getSharedPreferences(dbName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // null matches no instanceof test, so it reaches the last branch and removes the key. A
        // value of any other type, such as Double, writes nothing, but apply still runs.
        if (obj instanceof String) {
            editor.putString(key, (String) obj);
        } else if (obj instanceof Integer) {
            editor.putInt(key, (Integer) obj);
        } else if (obj instanceof Boolean) {
            editor.putBoolean(key, (Boolean) obj);
        } else if (obj instanceof Float) {
            editor.putFloat(key, (Float) obj);
        } else if (obj instanceof Long) {
            editor.putLong(key, (Long) obj);
        } else if (obj instanceof Set) {
            // Sets are stored only on API 11 and above; on older versions nothing is written.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                editor.putStringSet(key, (Set<String>) obj);
            }
        } else if (obj == null) {
            editor.remove(key);
        }
        // apply updates the in-memory preferences at once and writes to disk in the background,
        // without reporting failure.
        editor.apply();
    }

    public static Object getPrefIn(String dbName, Context ctx, String key, Object defaultObj) {
        SharedPreferences prefs = ctx.getSharedPreferences(dbName, Context.MODE_PRIVATE);
        if (defaultObj instanceof String) {
            return prefs.getString(key, (String) defaultObj);
        } else if (defaultObj instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultObj);
        } else if (defaultObj instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultObj);
        } else if (defaultObj instanceof Float) {
            return prefs.getFloat(key, (Float) defaultObj);
        } else if (defaultObj instanceof Long) {
            return prefs.getLong(key, (Long) defaultObj);
        } else if (defaultObj == null) {
            return prefs.getString(key, null);
        }

        return null;
    }

    public static String getString(Context ctx, String key, String defaultValue) {
        return (String) getPrefIn("bloom_ad", ctx, key, defaultValue);
    }

    public static void putStringIn(String dbName, Context ctx, String key, String value) {
        putPrefIn(dbName, ctx, key, value);
    }

    public static long getLong(Context ctx, String key, long defaultValue) {
        return getLongIn("bloom_ad", ctx, key, defaultValue);
    }

    public static long getLongIn(String dbName, Context ctx, String key, long defaultValue) {
        // defaultValue is autoboxed to Long, so getPrefIn takes its Long branch and returns the
        // stored long, or defaultValue when the key is absent.
        Object obj = getPrefIn(dbName, ctx, key, defaultValue);
        if (obj == null) {
            return 0;
        }

        if (obj instanceof Long) {
            return (long) obj;
        }
        return 0;
    }

    public static void putString(Context ctx, String key, String value) {
        putStringIn("bloom_ad", ctx, key, value);
    }

    public static void putLong(Context ctx, String key, long value) {
        putLongIn("bloom_ad", ctx, key, value);
    }

    public static void putLongIn(String dbName, Context ctx, String key, long value) {
        // value is boxed to Long, so putPrefIn stores it with putLong; for example, putLong(ctx,
        // key, 42L) followed by getLong(ctx, key, 0) returns 42.
        putPrefIn(dbName, ctx, key, value);
    }

}
