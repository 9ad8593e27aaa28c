/*
 * Reads the device's Wi-Fi MAC address as a string, with getMac as the entry point that never
 * returns null. On API 23 and above, it scans the network interfaces for wlan0. Below that, it
 * asks WifiManager for the connection info and retries briefly if the first read comes back empty.
 */
package nv.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.util.Collections;

public class NetworkUtils {

    public static String getMac(Context context) {
        String mac = getWifiMac(context);
        // getWifiMac can return null on the older path when every read fails, so null and empty
        // are both normalised to an empty string here.
        if (TextUtils.isEmpty(mac)) {
            mac = "";
        }
        return mac;
    }

    public static String getWifiMac(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String mac = getWlan0Mac();
            return TextUtils.isEmpty(mac) ? "" : mac;
        }

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        String mac = getMacFromWifi(wifiManager);
        if (!TextUtils.isEmpty(mac)) {
            return mac;
        }

        boolean changeWifi = shouldResetWifi(wifiManager);

        // Up to three more reads follow the first one. The first retry is immediate, and the next
        // two each wait 100 ms, so at most about 200 ms is spent sleeping.
        for (int i = 0; i < 3; i++) {
            if (i != 0) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            mac = getMacFromWifi(wifiManager);
            if (!TextUtils.isEmpty(mac)) {
                break;
            }
        }

        if (changeWifi) {
            resetWifi(wifiManager);
        }
        return mac;
    }

    public static String getWlan0Mac() {
        String mac = "";
        try {
            // Any exception while enumerating, including a null interface enumeration, is
            // swallowed and leaves the result empty. The result is also empty when no interface is
            // named wlan0, compared ignoring case.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] bytes = nif.getHardwareAddress();
                    if (bytes == null) {
                        return "";
                    }

                    StringBuilder sb = new StringBuilder();
                    for (byte b : bytes) {
                        sb.append(String.format("", b));
                    }

                    // Removes the last character of the joined text, and only when something was
                    // appended.
                    if (sb.length() > 0) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    mac = sb.toString();
                    break;
                }
            }
        } catch (Exception e) {
            // no-op
        }

        return mac;
    }

    /**
     * Returns null, not an empty string, when there is no connection info or no address.
     */
    public static String getMacFromWifi(WifiManager wifiManager) {
        try {
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info != null) {
                if (!TextUtils.isEmpty(info.getMacAddress())) {
                    String str = info.getMacAddress();
                    if (!TextUtils.isEmpty(str)) {
                        return str;
                    }
                }
            }
        } catch (NullPointerException e) {
            //null pointer for getConnectionInfo
        }
        return null;
    }

    public static void resetWifi(WifiManager wifiManager) {
    }

    public static boolean shouldResetWifi(WifiManager wifiManager) {
        return false;
    }

}
