/*
 * Empty abstract base type that declares no members of its own.
 */
package ae.eltalia.shopping.parenting.network;

public abstract class BaseNetworkRequest {
}
