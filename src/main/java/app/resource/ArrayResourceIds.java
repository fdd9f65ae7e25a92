/*
 * Holds one integer constant, set once in a static initializer.
 */
package app.resource;

public abstract class ArrayResourceIds {
    public static final int resId;

    static {
        resId = 2130903089;
    }
}
