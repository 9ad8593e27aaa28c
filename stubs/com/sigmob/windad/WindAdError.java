/*
 * Stand-in for the Sigmob ad SDK's error (an ad service that cannot be had here): it answers later on the main thread; a
 * load with an id succeeds and one with an empty id fails; a shown ad runs its events in order.
 */
package com.sigmob.windad;

public enum WindAdError {
    ERROR_AD_LOAD_FAIL
}
