package doseFilterType;

/**
 * A cart screen: told to reload the cart when it comes back to the front.
 */
public interface CartEventListener {

    void requestRefreshOnResume();
}
