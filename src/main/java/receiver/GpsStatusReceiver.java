/*
 * Turns a providers-changed broadcast into a single true or false for the listener: whether the
 * GPS provider is enabled at that moment.
 */
package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import listeners.GpsStateListener;

/**
 * Registered for LocationManager.PROVIDERS_CHANGED_ACTION: tells the listener whether the GPS
 * provider is enabled now.
 */
public class GpsStatusReceiver extends BroadcastReceiver {

    private final GpsStateListener listener;

    public GpsStatusReceiver(GpsStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored and the listener is not called.
        if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // A missing LocationManager counts as GPS off.
            listener.onGpsStateChanged(locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));
        }
    }
}
