/*
 * Stand-in for the Sigmob ad SDK's splash listener (an ad service that cannot be had here).
 */
package com.sigmob.windad.Splash;

import com.sigmob.windad.WindAdError;

public interface WindSplashADListener {
    void onSplashAdSuccessLoad();

    void onSplashAdFailToLoad(WindAdError error, String placementId);

    void onSplashAdSuccessPresent();

    void onSplashClosed();

    void onSplashAdClicked();
}
