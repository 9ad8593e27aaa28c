/*
 * Callback with one notice that an ad has loaded.
 */
package com.callarex.ad.listener;

public interface IRewardListener {
    void onAdLoad();
}
