package app.location;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.Uri;

/**
 * The user's last known position, kept across runs, and the maps app: directions and a place.
 */
public class LocationManager2 {

    private static final String PREFS = "saved_location";
    private static LocationManager2 instance;
    private final Context context;
    private final SharedPreferences prefs;

    private LocationManager2(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized LocationManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new LocationManager2(context);
        }
        return instance;
    }

    public void saveLatLng(LatLngPair latLngPair) {
        prefs.edit().putString("latitude", latLngPair.getLatitude()).putString("longitude", latLngPair.getLongitude()).apply();
    }

    /** The saved position, or null when none was saved. */
    public LatLngPair getSavedLatLng() {
        String latitude = prefs.getString("latitude", null);
        String longitude = prefs.getString("longitude", null);
        if (latitude == null || longitude == null) {
            return null;
        }
        return new LatLngPair(latitude, longitude);
    }

    /** Whether the device can give a position: its GPS or network location is on. */
    public boolean isLocationEnabled() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** Directions from origin (may be empty: the maps app then starts from where the user is) to destination. */
    public void openDirections(String origin, String destination, Activity activity) {
        Uri.Builder uri = Uri.parse("https://www.google.com/maps/dir/").buildUpon().appendQueryParameter("api", "1");
        if (origin != null && origin.trim().length() > 0) {
            uri.appendQueryParameter("origin", origin.trim());
        }
        uri.appendQueryParameter("destination", destination);
        start(activity, new Intent(Intent.ACTION_VIEW, uri.build()));
    }

    /** The place at latitude, longitude in the maps app. */
    public void openMapLocation(String latitude, String longitude) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        start(context, intent);
    }

    private static void start(Context from, Intent intent) {
        try {
            from.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
