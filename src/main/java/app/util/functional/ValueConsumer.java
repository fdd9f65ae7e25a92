/*
 * Single-method callback that takes one Object and returns nothing.
 */
package app.util.functional;

public interface ValueConsumer {
    public void accept(Object object);
}
