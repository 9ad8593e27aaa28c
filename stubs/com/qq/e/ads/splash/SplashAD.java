/*
 * Stand-in for the Tencent GDT ad SDK's splash (an ad service that cannot be had here): it answers later on the main thread; a
 * load with an id succeeds and one with an empty id fails; a shown ad runs its events in order.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import standin.AdStandIn;

public final class SplashAD {
    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        if (AdStandIn.empty(posId)) {
            AdStandIn.post(() -> listener.onNoAD(new AdError(5001, "empty position id")));
            return;
        }
        AdStandIn.post(() -> {
            View view = AdStandIn.placeholder(activity, "GDT splash");
            view.setOnClickListener(v -> listener.onADClicked());
            container.addView(view);
            listener.onADLoaded(System.currentTimeMillis() + AdStandIn.SPLASH_MILLIS);
            listener.onADPresent();
            listener.onADExposure();
        });
        AdStandIn.postDelayed(listener::onADDismissed, AdStandIn.SPLASH_MILLIS);
    }
}
