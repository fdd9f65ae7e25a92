package callbacks;

/**
 * Lets the memory share card tell its host when to show and when to hide the host's progress
 * banner while the card's image loads and is shared.
 */
public interface LoaderCallback {
    void onShowLoader();

    void onHideLoader();
}
