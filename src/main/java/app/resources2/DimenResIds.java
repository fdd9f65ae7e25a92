/*
 * Holds two int constants, dimenResIdFirst and dimenResIdSecond, as fixed values.
 */
package app.resources2;

public abstract class DimenResIds {
    public static final int dimenResIdFirst = 2131165320;
    public static final int dimenResIdSecond = 2131165321;
}
