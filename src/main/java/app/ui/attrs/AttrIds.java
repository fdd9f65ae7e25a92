/*
 * Holds a fixed array of attribute resource ids, with named constants indexing its first three
 * entries.
 */
package app.ui.attrs;

public abstract class AttrIds {
    public static final int FIRST_ATTR_INDEX = 0;
    public static final int SECOND_ATTR_INDEX = 1;
    public static final int THIRD_ATTR_INDEX = 2;

    public static final int[] attrIds = new int[]{
            2130968732,
            2130968733,
            2130968734,
            2130968849,
            2130968853,
            2130968854,
            2130968859
    };
}
