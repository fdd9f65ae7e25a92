/*
 * Declares an empty abstract class with no fields or methods.
 */
package ae.eltalia.shopping.parenting.activity;

public abstract class PlaceholderActivityA {
}
