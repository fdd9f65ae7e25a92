package callbacks;

/**
 * Told when a card or dialog goes away without completing its action.
 */
public interface DismissCallback {
    void onDismiss();
}
