/*
 * Empty abstract base type with no members, meant only for subclassing.
 */
package ae.eltalia.shopping.parenting.utils;

public abstract class BaseHelper {
}
