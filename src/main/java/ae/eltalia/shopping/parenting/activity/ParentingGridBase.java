/*
 * Declares an abstract class with no fields, constructors or methods.
 */
package ae.eltalia.shopping.parenting.activity;

public abstract class ParentingGridBase {
}
