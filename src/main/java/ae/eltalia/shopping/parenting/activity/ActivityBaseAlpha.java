/*
 * Declares an empty abstract base type with no members or behavior.
 */
package ae.eltalia.shopping.parenting.activity;

public abstract class ActivityBaseAlpha {}
