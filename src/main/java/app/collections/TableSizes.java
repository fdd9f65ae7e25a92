/*
 * Rounds a positive int up to a power of two, for example 17 gives 32.
 */
package app.collections;

public abstract class TableSizes {
	public static int nextPowerOfTwo (int value) {
		return 1 << 32 - Integer.numberOfLeadingZeros(value - 1);
	}
}
