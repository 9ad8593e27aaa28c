/*
 * Returns ANDROID_ID when set, else a random UUID saved under device_id through SpUtils on first
 * use, so later calls return the same saved value.
 */
package nv.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtils {

    /**
     * The device's ANDROID_ID, else an id made once and kept.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        id = SpUtils.getString(context, "device_id", null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            SpUtils.putString(context, "device_id", id);
        }
        return id;
    }

}
