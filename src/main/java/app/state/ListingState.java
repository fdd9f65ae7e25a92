package app.state;

/**
 * The state of the listing that opened last: its screen type (the KEY_SCREENTYPE extra), kept
 * for the process and cleared when a new listing starts.
 */
public class ListingState {

    public static int screenType = 0;

    public static void reset() {
        screenType = 0;
    }
}
