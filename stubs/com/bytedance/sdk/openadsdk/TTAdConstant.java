/*
 * Stand-in for the Pangle (csj) ad SDK's constants (an ad service that cannot be had here).
 */
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {

    public enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
