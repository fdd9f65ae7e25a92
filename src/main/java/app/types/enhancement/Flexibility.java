/*
 * Three flexibility states: flexible lower, flexible upper and inflexible.
 */
package app.types.enhancement;

public enum Flexibility {
    FLEXIBLE_LOWER,
    FLEXIBLE_UPPER,
    INFLEXIBLE
}
