package app.swipe;

/**
 * Listener for swipe actions on index events
 *
 * You can specify the index of item that corresponds to swipe action
 */

public abstract class SwipeActionListener {


    /**
     * Receives the adapter position of the row whose open button was released on.
     */
    public abstract void  onRightSwiped(int index);

    public void onLeftSwiped(int index) {
        //No implementation by default
    }

    public void onSwipeMoved() {
        //No implementation by default
    }
}
