/*
 * Stand-in for the Oneway ad SDK's splash listener (an ad service that cannot be had here): it answers later on the main thread; a
 * load with an id succeeds and one with an empty id fails; a shown ad runs its events in order.
 */
package mobi.oneway.export.AdListener;

import mobi.oneway.export.enums.OnewaySdkError;

public interface OWSplashAdListener {
    void onAdError(OnewaySdkError error, String message);

    void onAdShow();

    void onAdClick();

    void onAdFinish();
}
