/*
 * Abstract, empty subclass of RootBase that adds no members of its own.
 */
package app.util;

public abstract class ValueBase extends RootBase {}
