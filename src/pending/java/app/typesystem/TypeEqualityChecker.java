/*
 * Single-method contract that decides whether two Type values are equal.
 */
package app.typesystem;

public interface TypeEqualityChecker {

    boolean equalTypes(Type type, Type type2);

}
