/*
 * Holds DEFAULT_VALUE 0 and one int in the RESOURCE_IDS array.
 */
package app.resources4;

public abstract class ResourceIds {
    public static final int DEFAULT_VALUE = 0;
    public static final int[] RESOURCE_IDS;

    static {
        RESOURCE_IDS = new int[]{2130968655};
    }
}
