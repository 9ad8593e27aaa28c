/*
 * Callbacks for a reward video's lifecycle: load result, playback start, end and error, click,
 * reward, and landing page open and close.
 */
package com.callarex.ad.listener;

import java.util.HashMap;

public interface IRewardVideoAdListener {
    void onAdSuccess();

    void onAdFailed(String msg);

    void onVideoPlayStart();

    void onVideoPlayComplete();

    void onVideoPlayError(String msg);

    void onAdClick(long time);

    void onReward(HashMap map);

    void onLandingPageOpen();

    void onLandingPageClose();
}
