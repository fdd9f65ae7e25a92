/*
 * Checks whether GPS location is on and, if it is not, asks Google Play services whether a
 * high-accuracy request can be met, prompting the user to change settings where possible. The
 * constructor builds one LocationSettingsRequest that every checkLocation call reuses. The Context
 * passed in must be an Activity, because the task listeners, the resolution dialog and the toast
 * all cast it. The callback only ever receives true; refused or failed checks reach it never.
 */
package app.location;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.location.LocationManager;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class LocationSettingsChecker {
    private Context context;
    private LocationManager locationManager;
    private SettingsClient settingsClient;
    private LocationSettingsRequest settingsRequest;
    private LocationRequest locationRequest;

    public LocationSettingsChecker(Context context) {
        this.context = context;
        // Read on each checkLocation call to decide whether the Play services check is needed at
        // all.
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        settingsClient = LocationServices.getSettingsClient(context);

        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Intervals are in milliseconds: updates every 10 s, but none faster than every 1 s. They
        // matter here only as part of the settings being checked.
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        // Asks Play services to always show the resolution dialog when the settings can be fixed.
        builder.setAlwaysShow(true);
        settingsRequest = builder.build();
    }

    public void checkLocation(ResultCallback2 callback) {
        // Only the GPS provider is checked, so a device with only network location on still goes
        // through the settings check.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // Location is already enabled
            if (callback != null) {
                callback.onResult(true);
            }
        } else {
            // Location is not enabled, show a dialog to enable it
            Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(settingsRequest);
            // Listeners tied to the Activity are removed when it stops, so a result arriving after
            // that is dropped.
            task.addOnSuccessListener((Activity) context, new OnSuccessListener<LocationSettingsResponse>() {
                @Override
                public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                    // Location is enabled
                    if (callback != null) {
                        callback.onResult(true);
                    }
                }
            });
            task.addOnFailureListener((Activity) context, new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // Assumes the failure is an ApiException; any other exception type makes this
                    // cast throw.
                    int statusCode = ((ApiException) e).getStatusCode();
                    switch (statusCode) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            // Location settings are not satisfied. But could be fixed by showing the user a dialog.
                            try {
                                ResolvableApiException resolvable = (ResolvableApiException) e;
                                // The user's choice comes back to the Activity's onActivityResult
                                // under request code 1001, not to the callback.
                                resolvable.startResolutionForResult((Activity) context, 1001);
                            } catch (IntentSender.SendIntentException sendEx) {
                                // Ignore the error.
                            }
                            break;
                        // Any status code other than these two is ignored, and the callback is not
                        // called.
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            Toast.makeText((Activity) context, "Location settings are inadequate, and cannot be fixed here. Fix in Settings.", Toast.LENGTH_LONG).show();
                            break;
                    }
                }

            });
        }
    }


    public interface ResultCallback2 {
        void onResult(boolean isEnabled);
    }
}
