/*
 * Empty abstract class with no members; subclasses inherit nothing.
 */
package ae.eltalia.shopping.parenting.activity;

public abstract class AbstractViewMarker {
}
