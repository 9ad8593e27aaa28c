/*
 * Stand-in for the WeChat React Native module (WeChat sign-in and pay, a service that cannot be
 * had here). It logs the intent that WeChat's callback activities hand it.
 */
package com.theweflex.react;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class WeChatModule {
    public static final String TAG = "WeChatModule";

    public static void handleIntent(Intent intent) {
        StringBuilder extras = new StringBuilder();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                extras.append(' ').append(key).append('=').append(bundle.get(key));
            }
        }
        Log.i(TAG, "handleIntent action=" + intent.getAction() + extras);
    }
}
