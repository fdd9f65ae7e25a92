package doseFilterType;

/**
 * Told the device's current position once it has been found.
 */
public interface LocationCallback {

    void onLocationReceived(double latitude, double longitude);
}
