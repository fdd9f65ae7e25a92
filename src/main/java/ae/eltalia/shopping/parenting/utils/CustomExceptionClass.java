/*
 * Checked exception subclass that adds no fields, constructors or behavior.
 */
package ae.eltalia.shopping.parenting.utils;

public class CustomExceptionClass extends Exception {



}
