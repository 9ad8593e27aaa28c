/*
 * Callbacks for a splash ad's load result, click and close.
 */
package com.callarex.ad.listener;

public interface ISplashAdListener {
    void onSplashAdSuccess();

    void onSplashAdFailed(String msg);

    void onSplashAdClick();

    void onSplashAdClose();
}
