/*
 * Declares an empty abstract base type with no members or behaviour.
 */
package ae.eltalia.shopping.parenting.activity;

public abstract class InvitesBase {
}
