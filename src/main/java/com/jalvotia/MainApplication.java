/*
 * Initializes the novel SDK once at process start with the app id from the novel_app_id string
 * resource.
 */
package com.jalvotia;

import android.app.Application;

import com.mob.novelsdk.NovelConfig;
import com.mob.novelsdk.NovelSdk;

public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        NovelSdk.getInstance().init(this, new NovelConfig.Builder().appId(getString(R.string.novel_app_id)).build(), null);
    }
}
