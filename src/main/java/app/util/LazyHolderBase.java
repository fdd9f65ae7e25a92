/*
 * Abstract, empty subclass of LazyFactory that adds no members of its own.
 */
package app.util;

public abstract class LazyHolderBase extends LazyFactory {}
