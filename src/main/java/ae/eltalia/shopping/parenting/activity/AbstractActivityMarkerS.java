/*
 * Declares an empty abstract class with no fields, methods or constructors.
 */
package ae.eltalia.shopping.parenting.activity;

public abstract class AbstractActivityMarkerS {}
