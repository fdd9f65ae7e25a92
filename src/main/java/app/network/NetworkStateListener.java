package app.network;

/**
 * Told by NetworkChangeReceiver when the connection comes or goes.
 */
public interface NetworkStateListener {
    void onNetworkStateChanged(boolean isNetworkActive);
}
