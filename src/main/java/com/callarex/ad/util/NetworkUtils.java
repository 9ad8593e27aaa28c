/*
 * Provides three unrelated static helpers with no shared state. One checks whether a package is
 * installed through PackageManager. One computes a lowercase hex MD5 of a string. One sorts the
 * active connection into a coarse NetworkType. Each method works on its own, so they can be called
 * in any order.
 */
package com.callarex.ad.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class NetworkUtils {

    /**
     * 判断应用是否安装
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package name, so reaching
            // the return below means the package exists; flags 0 asks for no extra package
            // details.
            packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * getNetworkType below only ever produces NET_NO, NET_MOBILE, NET_WIFI or NET_UNKNOWN; the
     * generation-specific values are not assigned anywhere in this class.
     */
    public enum NetworkType {
        /**
         * 无网络连接
         */
        NET_NO,
        NET_2G,
        NET_3G,
        NET_4G,
        NET_WIFI,
        NET_UNKNOWN,
        NET_MOBILE
    }

    public static String md5(String msg) {

        // Null or empty input returns an empty string rather than a digest, the same value
        // returned when MD5 is unavailable, so callers cannot tell the two apart.
        if (TextUtils.isEmpty(msg)) {
            return "";
        } else {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                byte[] digest = messageDigest.digest(msg.getBytes());
                String str = "";
                for (byte aDigest : digest) {
                    // Masking with 255 maps the signed byte to 0..255 so negative bytes don't
                    // print as eight hex digits; one-digit results are left-padded, e.g. byte 0x0a
                    // gives "a" then "0a", keeping the 16-byte digest at 32 characters.
                    String hex = Integer.toHexString(aDigest & 255);
                    if (hex.length() == 1) {
                        hex = '0' + hex;
                    }

                    str = str + hex;
                }

                return str;
            } catch (NoSuchAlgorithmException ex) {
                ex.printStackTrace();
                return "";
            }
        }
    }

    public static NetworkType getNetworkType(Context context) {
        // Starting from NET_NO means a missing service, no active network, a disconnected network
        // or any thrown exception all report no connection.
        NetworkType networkType = NetworkType.NET_NO;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                // isConnectedOrConnecting also accepts a network that is still being set up.
                if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                    int nType = networkInfo.getType();
                    switch (nType) {
                        case ConnectivityManager.TYPE_MOBILE:
                            networkType = NetworkType.NET_MOBILE;
                            break;
                        case ConnectivityManager.TYPE_WIFI:
                            networkType = NetworkType.NET_WIFI;
                            break;
                        // Any other connection type reported by ConnectivityManager lands in
                        // NET_UNKNOWN.
                        default:
                            networkType = NetworkType.NET_UNKNOWN;
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return networkType;
    }

}
