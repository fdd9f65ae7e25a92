/*
 * Null-safe check: true for null or zero-length character sequences.
 */
package app.io;

public abstract class StringUtils {

    public static boolean isEmpty(final CharSequence cs) {
        return cs == null || cs.length() == 0;
    }
}
