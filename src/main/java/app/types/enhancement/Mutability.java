/*
 * Two plain states for a value: read-only or mutable.
 */
package app.types.enhancement;

public enum Mutability {
    READ_ONLY,
    MUTABLE
}
