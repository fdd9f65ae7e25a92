/*
 * Three push provider kinds, with ordinals 0 to 2 in declaration order.
 */
package app.config;

public enum PushProvider {
    ELTALIA,//0
    MOENGAGE,//1
    WEBENGAGE;//2
}
