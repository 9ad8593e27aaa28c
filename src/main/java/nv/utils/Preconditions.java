/*
 * Argument checks that throw on failure. checkTrue throws AssertionError, an Error that catch
 * (Exception) blocks do not catch. checkNotNull returns its argument, so it can wrap an
 * assignment.
 */
package nv.utils;

public class Preconditions {

    public static void checkTrue(boolean expression, String errorMessage) {
        if (!expression) {
            throw new AssertionError(errorMessage);
        }
    }

    public static <T> T checkNotNull(T reference, String tag) {
        if (reference == null) {
            throw new IllegalArgumentException(tag + " should not be null!");
        } else {
            return reference;
        }
    }

}
