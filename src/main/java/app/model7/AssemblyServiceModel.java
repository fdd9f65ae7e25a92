package app.model7;

/**
 * The assembly service chosen for a cart line. AddToCartModel hands none out yet (its getter
 * answers null), so no field of it is read.
 */
public class AssemblyServiceModel {
}
