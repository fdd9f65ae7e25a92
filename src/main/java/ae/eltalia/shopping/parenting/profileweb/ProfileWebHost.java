/*
 * Declares ProfileWebHost, an empty abstract class with no fields or methods.
 */
package ae.eltalia.shopping.parenting.profileweb;

public abstract class ProfileWebHost {
}
