/*
 * Declares an empty abstract class with no members of its own.
 */
package ae.eltalia.shopping.parenting.activity;

public abstract class BaseActivityJ {
}
