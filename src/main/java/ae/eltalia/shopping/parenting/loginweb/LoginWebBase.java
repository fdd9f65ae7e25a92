/*
 * Empty abstract base for login web types; declares no members.
 */
package ae.eltalia.shopping.parenting.loginweb;

public abstract class LoginWebBase {

}
