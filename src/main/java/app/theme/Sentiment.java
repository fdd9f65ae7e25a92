/*
 * Three sentiments, whose declaration order gives ordinals 0, 1 and 2.
 */
package app.theme;

public enum Sentiment {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
