/*
 * A single compile-time int constant, drawableId, kept in an abstract class.
 */
package app.resources;

public abstract class DrawableIds {
	public static final int drawableId = 2131623941;
}
