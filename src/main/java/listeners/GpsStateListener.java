package listeners;

/**
 * Told whether GPS is on after the device's location providers changed.
 */
public interface GpsStateListener {

    void onGpsStateChanged(boolean isEnabled);
}
