/*
 * Single-method function that maps one Object to another Object.
 */
package app.util.functional;

public interface ValueMapper {
    public Object apply(Object value);
}
