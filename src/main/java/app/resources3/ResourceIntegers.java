/*
 * Holds one integer id, assigned once in a static initializer.
 */
package app.resources3;

public abstract class ResourceIntegers {
    public static final int resourceId;

    static {
        resourceId = 2131034112;
    }
}
