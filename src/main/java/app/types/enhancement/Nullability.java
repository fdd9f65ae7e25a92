/*
 * Three nullability states: forced flexibility, nullable and not null.
 */
package app.types.enhancement;

public enum Nullability {
    FORCE_FLEXIBILITY,
    NULLABLE,
    NOT_NULL
}
