/*
 * Stand-in for the Sigmob ad SDK's splash (without a container it covers the activity) (an ad service that cannot be had here): it answers later on the main thread; a
 * load with an id succeeds and one with an empty id fails; a shown ad runs its events in order.
 */
package com.sigmob.windad.Splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.sigmob.windad.WindAdError;

import standin.AdStandIn;

public final class WindSplashAD {
    private final Activity activity;
    private final ViewGroup container;
    private final WindSplashAdRequest request;
    private final WindSplashADListener listener;

    public WindSplashAD(Activity activity, ViewGroup container, WindSplashAdRequest request, WindSplashADListener listener) {
        this.activity = activity;
        this.container = container;
        this.request = request;
        this.listener = listener;
    }

    public void loadAdAndShow() {
        if (AdStandIn.empty(request.placementId)) {
            AdStandIn.post(() -> listener.onSplashAdFailToLoad(WindAdError.ERROR_AD_LOAD_FAIL, request.placementId));
            return;
        }
        AdStandIn.post(() -> {
            View view = AdStandIn.placeholder(activity, "Sigmob splash");
            view.setOnClickListener(v -> listener.onSplashAdClicked());
            if (container != null) {
                container.addView(view);
            } else {
                activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            listener.onSplashAdSuccessLoad();
            listener.onSplashAdSuccessPresent();
        });
        AdStandIn.postDelayed(listener::onSplashClosed, AdStandIn.SPLASH_MILLIS);
    }
}
