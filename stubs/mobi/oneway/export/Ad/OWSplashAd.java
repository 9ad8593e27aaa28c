/*
 * Stand-in for the Oneway ad SDK's splash (an ad service that cannot be had here): it answers later on the main thread; a
 * load with an id succeeds and one with an empty id fails; a shown ad runs its events in order.
 */
package mobi.oneway.export.Ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import mobi.oneway.export.AdListener.OWSplashAdListener;
import mobi.oneway.export.enums.OnewaySdkError;
import standin.AdStandIn;

public final class OWSplashAd {
    private final String placementId;

    public OWSplashAd(String placementId) {
        this.placementId = placementId;
    }

    public void show(Activity activity, final ViewGroup container, final OWSplashAdListener listener, int timeoutMillis) {
        if (AdStandIn.empty(placementId)) {
            AdStandIn.post(() -> listener.onAdError(OnewaySdkError.LOAD_ERROR, "empty placement id"));
            return;
        }
        AdStandIn.post(() -> {
            View view = AdStandIn.placeholder(activity, "Oneway splash");
            view.setOnClickListener(v -> listener.onAdClick());
            container.addView(view);
            listener.onAdShow();
        });
        AdStandIn.postDelayed(listener::onAdFinish, AdStandIn.SPLASH_MILLIS);
    }
}
