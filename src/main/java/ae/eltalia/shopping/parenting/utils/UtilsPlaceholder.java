/*
 * Declares an empty class with no fields or methods.
 */
package ae.eltalia.shopping.parenting.utils;

public class UtilsPlaceholder {
}
