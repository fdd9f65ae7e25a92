/*
 * A single compile-time int constant, layoutId, kept in an abstract class.
 */
package app.resources;

public abstract class LayoutIds {
	public static final int layoutId = 2131558530;
}
