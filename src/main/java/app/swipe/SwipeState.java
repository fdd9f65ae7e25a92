/*
 * The three swipe-button states: none shown, left shown, right shown.
 */
package app.swipe;

enum SwipeState {
    GONE,
    LEFT_VISIBLE,

    RIGHT_VISIBLE
}
