/*
 * Thin static wrappers over Arrays.equals for four primitive array types. Two arrays are equal
 * when both are null, or when they have the same length and equal elements in order.
 */
package arrayutil;

import java.util.Arrays;

class ArrayUtils extends ArrayUtilsBase {
    public ArrayUtils() {
    }

    public static boolean shortArraysEqual(short[] first, short[] second) {
        return Arrays.equals(first, second);
    }

    public static boolean intArraysEqual(int[] first, int[] second) {
        return Arrays.equals(first, second);
    }

    public static boolean byteArraysEqual(byte[] first, byte[] second) {
        return Arrays.equals(first, second);
    }

    public static boolean longArraysEqual(long[] first, long[] second) {
        return Arrays.equals(first, second);
    }
}
