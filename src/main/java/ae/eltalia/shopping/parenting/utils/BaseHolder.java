/*
 * Abstract base with only a public no-argument constructor and no state.
 */
package ae.eltalia.shopping.parenting.utils;

public abstract class BaseHolder {

	public BaseHolder(){}
}
