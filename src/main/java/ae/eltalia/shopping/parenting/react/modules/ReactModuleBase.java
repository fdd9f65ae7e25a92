/*
 * Empty abstract base type that declares no members or behavior.
 */
package ae.eltalia.shopping.parenting.react.modules;

public abstract class ReactModuleBase {
}
