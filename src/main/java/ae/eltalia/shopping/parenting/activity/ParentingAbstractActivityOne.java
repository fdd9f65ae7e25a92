/*
 * Declares an empty abstract class with no fields, methods or behaviour.
 */
package ae.eltalia.shopping.parenting.activity;

public abstract class ParentingAbstractActivityOne {
}
