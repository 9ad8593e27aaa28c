/*
 * Stand-in for the Oneway ad SDK's errors (an ad service that cannot be had here): it answers later on the main thread; a
 * load with an id succeeds and one with an empty id fails; a shown ad runs its events in order.
 */
package mobi.oneway.export.enums;

public enum OnewaySdkError {
    LOAD_ERROR
}
