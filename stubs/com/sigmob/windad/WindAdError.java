/*
 * Stand-in for the Sigmob ad SDK's error (an ad service that cannot be had here).
 */
package com.sigmob.windad;

public enum WindAdError {
    ERROR_AD_LOAD_FAIL
}
