/*
 * Declares an empty abstract class with no members in this package.
 */
package ae.eltalia.shopping.parenting.activity;

public abstract class ActivityBase {
}
