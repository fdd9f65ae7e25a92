/*
 * Declares an empty abstract base type with no members.
 */
package ae.eltalia.shopping.parenting.activity;

public abstract class AbstractChildHelper {
}
