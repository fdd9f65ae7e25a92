package app.model7;

/**
 * The assembly service offered with a product in the cart; the cart model holds none yet.
 */
public class AssemblyServiceModel {
}
