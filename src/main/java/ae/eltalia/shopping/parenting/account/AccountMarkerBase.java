/*
 * Declares an empty abstract base class with no members.
 */
package ae.eltalia.shopping.parenting.account;

public abstract class AccountMarkerBase {}
