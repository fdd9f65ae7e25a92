/*
 * Two theme modes, with LIGHT as ordinal 0 and DARK as ordinal 1.
 */
package app.theme;

public enum ThemeMode {
    LIGHT,DARK
}
