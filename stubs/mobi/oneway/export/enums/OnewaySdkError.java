/*
 * Stand-in for the Oneway ad SDK's errors (an ad service that cannot be had here).
 */
package mobi.oneway.export.enums;

public enum OnewaySdkError {
    LOAD_ERROR
}
