/*
 * Stand-in for the Oneway ad SDK's close types (an ad service that cannot be had here).
 */
package mobi.oneway.export.enums;

public enum OnewayAdCloseType {
    COMPLETED
}
