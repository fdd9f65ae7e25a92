/*
 * Looks up an enum constant by name on a raw Class, throwing IllegalArgumentException when no
 * constant has that name.
 */
package app.functional;

abstract class EnumUtils {
    public static Object valueOf(Class aClass, String constantName) {
        //noinspection unchecked
        return Enum.valueOf(aClass, constantName);
    }
}
