package state;

public interface StateListener2 {
    /**
     * Reports the whole state in a single call rather than one value at a time.
     */
    void onStateChanged(boolean isTinderEnabled, boolean isSlideEnabled, int tinderCount);
    void onReset();
}
