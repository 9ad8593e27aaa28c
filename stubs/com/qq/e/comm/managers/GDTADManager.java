/*
 * Stand-in for the Tencent GDT ad SDK's manager (an ad service that cannot be had here).
 */
package com.qq.e.comm.managers;

import android.content.Context;

public final class GDTADManager {
    private static final GDTADManager instance = new GDTADManager();
    public String appId;

    public static GDTADManager getInstance() {
        return instance;
    }

    public boolean initWith(Context context, String id) {
        appId = id;
        return true;
    }
}
