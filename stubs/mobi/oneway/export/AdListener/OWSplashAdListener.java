/*
 * Stand-in for the Oneway ad SDK's splash listener (an ad service that cannot be had here).
 */
package mobi.oneway.export.AdListener;

import mobi.oneway.export.enums.OnewaySdkError;

public interface OWSplashAdListener {
    void onAdError(OnewaySdkError error, String message);

    void onAdShow();

    void onAdClick();

    void onAdFinish();
}
