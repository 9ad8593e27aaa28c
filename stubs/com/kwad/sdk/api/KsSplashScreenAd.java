/*
 * Stand-in for the Kuaishou (ks) ad SDK's splash (an ad service that cannot be had here): it answers later on the main thread; a
 * load with an id succeeds and one with an empty id fails; a shown ad runs its events in order.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import standin.AdStandIn;

public final class KsSplashScreenAd {

    public interface SplashScreenAdInteractionListener {
        void onAdShowError(int code, String msg);

        void onAdClicked();

        void onAdShowStart();

        void onAdShowEnd();

        void onSkippedAd();
    }

    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        View view = AdStandIn.placeholder(context, "KS splash");
        view.setOnClickListener(v -> listener.onAdClicked());
        AdStandIn.post(listener::onAdShowStart);
        AdStandIn.postDelayed(listener::onAdShowEnd, AdStandIn.SPLASH_MILLIS);
        return view;
    }
}
