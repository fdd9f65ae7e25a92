/*
 * Empty abstract base type that declares no fields or methods.
 */
package ae.eltalia.shopping.parenting.utils;

public abstract class BaseRecord {
}
