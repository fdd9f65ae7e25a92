/*
 * Exposes a single integer constant that its static initializer assigns.
 */
package app.resource;

public abstract class AttrResourceIds {
    public static final int resId;

    static {
        resId = 2130968891;
    }
}
