/*
 * Package helpers. getPackageInfo returns this app's PackageInfo, or null after logging any lookup
 * failure. isFirstInstall tracks first use through a stored timestamp.
 */
package nv.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class PackageUtils {

    public static PackageInfo getPackageInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            Log.e("utils", "getPackageInfo error: " + e.getMessage());
        }
        return packageInfo;
    }

    public static boolean isFirstInstall(Context context) {
        long installTime = SpUtils.getLong(context, "install_at", 0);
        // Zero means no timestamp was ever stored. Storing the current time makes every later call
        // return false until app data is cleared.
        if (0L == installTime) {
            SpUtils.putLong(context, "install_at", System.currentTimeMillis());
            return true;
        }
        return false;
    }

}
