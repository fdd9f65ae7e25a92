/*
 * Provides one fixed integer constant, assigned when the class initializes.
 */
package app.resource;

public abstract class StyleResourceIds {
    public static final int resId;

    static {
        resId = 2132082698;
    }
}
