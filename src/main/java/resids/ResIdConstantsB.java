/*
 * Holds one compile-time int constant, read statically from an abstract class.
 */
package resids;

public abstract class ResIdConstantsB {
    public static final int resId = 2131165388;
}
