/*
 * Stand-in for the Oneway ad SDK's reward video (an ad service that cannot be had here): it answers later on the main thread; a
 * load with an id succeeds and one with an empty id fails; a shown ad runs its events in order.
 */
package mobi.oneway.export.Ad;

import android.app.Activity;

import mobi.oneway.export.AdListener.OWRewardedAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;
import standin.AdStandIn;

public final class OWRewardedAd {
    private final String placementId;
    private final OWRewardedAdListener listener;
    private boolean ready;

    public OWRewardedAd(Activity activity, String placementId, OWRewardedAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        if (AdStandIn.empty(placementId)) {
            AdStandIn.post(() -> listener.onSdkError(OnewaySdkError.LOAD_ERROR, "empty placement id"));
        } else {
            AdStandIn.post(() -> {
                ready = true;
                listener.onAdReady();
            });
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity) {
        ready = false;
        AdStandIn.post(() -> listener.onAdShow(placementId),
                () -> listener.onAdFinish(placementId, OnewayAdCloseType.COMPLETED, "reward"),
                () -> listener.onAdClose(placementId, OnewayAdCloseType.COMPLETED));
    }
}
