/*
 * Shows one store taken from the intent extras: a title, an HTML address, an optional badge, a
 * horizontal image strip and a static map image, plus the straight-line distance from the device
 * to the store. Location comes from a GoogleApiClient that connects in onStart and disconnects in
 * onStop. onConnected calls fetchLastLocation, which takes the fused last location (saving it
 * through LocationManager2), or else the saved pair, or else starts periodic updates, and then
 * calls requestNearByLocation to turn the latitude and longitude fields into kilometres. A zero in
 * either field means no known position and brings up the retry button. A receiver for provider
 * changes, registered in initViews and unregistered in onDestroy, recomputes the distance when the
 * GPS state switches on, while onResume either shows the nearby model's text, recomputes, or asks
 * the user to enable location.
 */
package ae.eltalia.shopping.parenting.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;

import app.adapter.StoreImageAdapter;
import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import app.common.AnalyticsTracker;
import app.common.AppUtils2;
import app.common.ViewSizeUtils;
import app.config.UrlConfig;
import app.config3.AppController2;
import app.birthday.ImageLoadUtils;
import listeners.GpsStateListener;
import app.log.Logger;
import app.location.LatLngPair;
import app.location.LocationManager2;
import app.model7.ProductSummaryModel;
import app.model7.StoreLocatorModel;
import receiver.GpsStatusReceiver;

/**
 * Shows the address, images, map and distance of a store.
 */

public class StoreLocatorAddressDetails extends BaseActivity implements LocationListener, View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Device position in degrees, shared by fetchLastLocation and requestNearByLocation. Both
     * start at 0.0, and a zero in either one is read as no known position.
     */
    private Double longitude = 0.0, latitude = 0.0;
    private int counter = 0;
    private RecyclerView storeImagesRecycler;
    private TextView storeTitleText;
    private TextView storeAddressText;
    private ImageView mapImageView;
    private LinearLayout loaderLayout;
    private LinearLayout directionsLayout;
    private TextView distanceText;
    private GoogleApiClient googleApiClient;
    /**
     * Result of the last fused-location read in fetchLastLocation; it is null when the provider
     * has no fix.
     */
    private Location lastLocation;
    /**
     * Saves and reads the last coordinates and opens map and directions; assigned near the end of
     * onCreate, after the views and receiver are set up.
     */
    private LocationManager2 mapUtilities;
    /**
     * Store being shown; onCreate starts it as an empty model and replaces it with the one carried
     * in the intent extras.
     */
    private StoreLocatorModel storeLocatorModel;
    /**
     * Set only in the fun_near_by flow. When present, onResume shows its description as the
     * distance text instead of computing a distance.
     */
    private ProductSummaryModel nearByStoreModel;
    /**
     * Registered in initViews and unregistered in onDestroy; its callback reruns the distance
     * calculation.
     */
    private GpsStatusReceiver gpsReceiver;
    private ImageView badgeImageView;
    /**
     * retryButton is the retryText view and restarts the location lookup; distanceHintText is
     * shown only when the user declines the location settings dialog.
     */
    private TextView retryButton, distanceHintText;


    /**
     * BaseActivity callbacks left empty here; retrying the location goes through the retryText
     * click in onClick instead.
     */
    @Override
    public void onRetry() {

    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {

    }

    @Override
    public void onRefresh() {

    }


    /**
     * initialising id of views
     */
    private void initViews() {
        storeTitleText = (TextView) findViewById(R.id.storeTitleText);
        storeAddressText = (TextView) findViewById(R.id.storeAddressText);
        storeImagesRecycler = (RecyclerView) findViewById(R.id.storeImagesRecycler);
        distanceText = (TextView) findViewById(R.id.distanceText);
        directionsLayout = (LinearLayout) findViewById(R.id.directionsLayout);
        retryButton = (TextView) findViewById(R.id.retryText);
        distanceHintText = (TextView) findViewById(R.id.distanceHintText);

        mapImageView = (ImageView) findViewById(R.id.mapImageView);
        badgeImageView = (ImageView) findViewById(R.id.badgeImageView);
        ViewSizeUtils.setProportionalSize(this, mapImageView, 1.0F, 1.0F);
        loaderLayout = (LinearLayout) findViewById(R.id.loaderLayout);
        storeImagesRecycler.setHasFixedSize(false);
        // Horizontal strip whose reverse-layout flag follows the cached RTL setting, so in
        // right-to-left layouts the first image sits at the right edge.
        LinearLayoutManager layoutManager = new LinearLayoutManager(StoreLocatorAddressDetails.this, LinearLayoutManager.HORIZONTAL, AppController2.cacheHelper.isRtlLayout());
        storeImagesRecycler.setLayoutManager(layoutManager);

        // Only a true state triggers a recomputation; a switch to false leaves the distance views
        // as they are.
        gpsReceiver = new GpsStatusReceiver(new GpsStateListener() {
            @Override
            public void onGpsStateChanged(boolean bState) {
                if (bState) {
                    requestNearByLocation();
                    Logger.getInstance().logError("GPSBroadcast", "GPS On");
                }
            }
        });

        // PROVIDERS_CHANGED_ACTION fires when location providers are toggled. Calling initViews a
        // second time would register another receiver that onDestroy does not unregister.
        IntentFilter filters = new IntentFilter();
        filters.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        registerReceiver(gpsReceiver, filters);
    }

    /**
     * Sets click listeners to the view
     */
    private void setClickListeners() {
        // All four views route to onClick, which switches on view ids; a click on distanceText
        // matches none of its cases.
        distanceText.setOnClickListener(this);
        directionsLayout.setOnClickListener(this);
        mapImageView.setOnClickListener(this);
        retryButton.setOnClickListener(this);
    }

    /**
     * sets visibility of distance hint text view
     *
     * @param visibility view visibility constant
     */
    private void setDistanceHintVisibility(int visibility) {
        distanceHintText.setVisibility(visibility);
    }

    /**
     * sets visibility of distance and get directions layout
     *
     * @param visibility view visibility constant
     */
    private void setDistanceVisibility(int visibility) {
        distanceText.setVisibility(visibility);
        directionsLayout.setVisibility(visibility);
    }

    /**
     * sets visibility of retry to get location button
     *
     * @param visibility view visibility constant
     */
    private void setRetryVisibility(int visibility) {
        retryButton.setVisibility(visibility);
    }

    /**
     * Loads the static map and the store images
     */
    private void checkNetwork() {
        // Both steps read storeLocatorModel, so this must run only after onCreate has assigned it.
        Logger.getInstance().logError("StoreLocatorAddressDetails", "checkNetwork() called");
        loadStaticMap();
        setRecyclerStoreImages(storeLocatorModel);
    }

    /**
     * Sets adapter to display store images
     *
     * @param storeLocatorModelObj model object containing data regarding store
     */
    private void setRecyclerStoreImages(StoreLocatorModel storeLocatorModelObj) {
        // The adapter is built once; later calls keep the first adapter and ignore the model
        // passed in.
        if (storeImagesRecycler.getAdapter() == null) {
            Logger.getInstance().logError("StoreLocatorAddressDetails", "setRecyclerStoreImages adapter is null");

            // getImageUrls is a comma-separated list, so "a.jpg,b.jpg" yields two entries. An
            // empty string yields one empty entry, because split returns the whole input when
            // nothing matches.
            String[] imagesArray = storeLocatorModelObj.getImageUrls().split(",");
            ArrayList<String> imagesArrayList = new ArrayList<>();
            for (String strImage : imagesArray) {
                imagesArrayList.add(strImage);
            }
            // The adapter receives both the split list and the raw comma-joined string.
            StoreImageAdapter storeImageAdapter = new StoreImageAdapter(this, imagesArrayList, storeLocatorModelObj.getImageUrls());
            storeImagesRecycler.setAdapter(storeImageAdapter);
        }
    }

    /**
     * Loads static map image
     */
    private void loadStaticMap() {
        // Comma-joined store coordinates, passed unchanged into the static map URL.
        String location = storeLocatorModel.getCoordinates();

        // Width is the screen width in pixels, and the height equals it (dividing by 1), so the
        // map is requested square: a 1080-pixel-wide screen asks for 1080 x 1080.
        int resolution = getResources().getDisplayMetrics().widthPixels;
        int resolutionHeight = (int) ((float) resolution / 1);

        Logger.getInstance().logError("StoreLocatorAddressDetails", " location : " + location);
        Logger.getInstance().logError("StoreLocatorAddressDetails", " resolution : " + resolution);
        Logger.getInstance().logError("StoreLocatorAddressDetails", " url : " + UrlConfig.getInstance().getStaticMapUrl(resolution, resolutionHeight, location));

        String staticMapUrl = UrlConfig.getInstance().getStaticMapUrl(resolution, resolutionHeight, location);
        String replaceStaticMapUrl = staticMapUrl;

        // A coordinate string of just "," counts as no location. The local no_image2 drawable is
        // shown and no map URL is loaded.
        if (location.equalsIgnoreCase(",")) {
            mapImageView.setImageDrawable(getResources().getDrawable(R.drawable.no_image2));
            mapImageView.setClickable(true);
            mapImageView.setVisibility(View.VISIBLE);
        } else {
            // no_image2 is passed to the loader as its fallback drawable. In both branches the
            // view ends visible and clickable, and the click handler checks the store coordinates
            // on its own.
            ImageLoadUtils.loadImage(StoreLocatorAddressDetails.this, replaceStaticMapUrl, mapImageView, R.drawable.no_image2, null, "StaticMap");
            mapImageView.setVisibility(View.VISIBLE);
            mapImageView.setClickable(true);
        }
    }

    /**
     * Starts periodic location updates when no known location is available.
     */
    private void startLocationUpdates() {
        Logger.getInstance().logError("StoreLocatorAddressDetails", "startLocationUpdates");
        // Updates are requested only while EltaLiaStoreLocatorActivity.isStoreLocatorActive is
        // true; otherwise nothing is requested and the retry button remains the only way forward.
        if (EltaLiaStoreLocatorActivity.isStoreLocatorActive) {
            // High accuracy, with an interval of 20 s (20 * 1000 ms) that still accepts updates as
            // often as every 10 s.
            LocationRequest locationRequest = LocationRequest.create()
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                    .setInterval(20 * 1000)
                    .setFastestInterval(10 * 1000);

            // Each delivered update reaches onLocationChanged, which runs fetchLastLocation again.
            // The client must already be connected here, which holds because the only caller runs
            // after a connection.
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    googleApiClient,
                    locationRequest,
                    this);
        }
    }

    /**
     * Calculates distance from user's current location to store's locations. If the user's location is unknown,
     * distance is not calculated and the button to get location is shown.
     */
    private void requestNearByLocation() {
        Logger.getInstance().logError("StoreLocatorAddressDetails", "requestNearByLocation");
        Logger.getInstance().logError("StoreLocatorAddressDetails", "requestNearByLocation >> dLongitude: " + longitude + " >> dLatitude: " + latitude);

        // A zero in either coordinate counts as no known position and leads to the retry button
        // rather than a distance.
        if ((longitude != 0) && (latitude != 0)) {
            ArrayList<StoreLocatorModel> arrayList = new ArrayList<>();
            arrayList.add(storeLocatorModel);
            Location locationA = new Location("point A");

            locationA.setLatitude(latitude);
            locationA.setLongitude(longitude);
            Logger.getInstance().logError("StoreLocatorAddressDetails", "requestNearByLocation >> storeLocatorModelObj.getLatitude(): " + storeLocatorModel.getLatitude() + " >> storeLocatorModelObj.getLongitude(): " + storeLocatorModel.getLongitude());

            Location locationB = new Location("point B");
            // Store coordinates arrive as strings, and empty ones skip the distance and show
            // retry. Non-numeric text would make parseDouble throw NumberFormatException, which is
            // not caught in this method.
            if (storeLocatorModel.getLatitude().length() > 0 && storeLocatorModel.getLongitude().length() > 0) {
                locationB.setLatitude(Double.parseDouble(storeLocatorModel.getLatitude()));
                locationB.setLongitude(Double.parseDouble(storeLocatorModel.getLongitude()));

                // distanceTo returns metres. Dividing by 1000 and rounding gives whole kilometres,
                // so 12,600 m becomes 12.6 and then "13".
                float distance = locationA.distanceTo(locationB);
                float floatDistanceInKiloMeters = distance / 1000;
                String kms = String.valueOf(Math.round(floatDistanceInKiloMeters));

                showDistance(kms);
                setDistanceHintVisibility(View.GONE);
                setRetryVisibility(View.GONE);
            } else {
                setDistanceVisibility(View.GONE);
                setRetryVisibility(View.VISIBLE);
                setDistanceHintVisibility(View.GONE);
            }
        } else {
            setDistanceVisibility(View.GONE);
            setRetryVisibility(View.VISIBLE);
            setDistanceHintVisibility(View.GONE);
        }
    }

    /**
     * This is called to show distance from user's location to the store
     *
     * @param kms distance from user's location to store
     */
    private void showDistance(String kms) {
        // The distance line and the directions layout share one visibility. The text reads as the
        // show_distance string followed by, for example, " (13 km)". The argument is not always
        // numeric, because onResume passes the nearby model's description.
        setDistanceVisibility(View.VISIBLE);
        String setKm = getResources().getString(R.string.show_distance);
        String finalDistance = setKm + " " + "(" + kms + " km" + ")";
        distanceText.setText(finalDistance);
    }

    /**
     * Reads the last known location, falls back to the saved location, and starts location updates
     * if neither is available
     */
    private void fetchLastLocation() {
        // Needs a connected googleApiClient. It is called from onConnected, from onLocationChanged
        // and from the retry click when already connected.
        lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        Logger.getInstance().logError("StoreLocatorAddressDetails", "getLastLocation >> mLastLocation: " + lastLocation);
        if (lastLocation != null) {
            latitude = lastLocation.getLatitude();
            longitude = lastLocation.getLongitude();

            // The fix is stored as decimal strings, so later calls can fall back to it when the
            // fused provider returns null.
            LatLngPair latLngPair = new LatLngPair("" + latitude, "" + longitude);
            mapUtilities.saveLatLng(latLngPair);
        } else {
            // If the saved strings fail to parse, both coordinates reset to 0.0, which
            // requestNearByLocation reads as no position.
            if (mapUtilities.getSavedLatLng() != null) {
                try {
                    latitude = Double.parseDouble(mapUtilities.getSavedLatLng().getLatitude());
                    longitude = Double.parseDouble(mapUtilities.getSavedLatLng().getLongitude());
                } catch (Exception e) {
                    e.printStackTrace();
                    latitude = 0.0;
                    longitude = 0.0;
                }
            } else {
                // Runs only when neither a fresh fix nor a saved pair exists. The coordinates keep
                // their previous values (0.0 on a first run), so the call below shows retry until
                // an update arrives.
                startLocationUpdates();
            }
        }
        // Runs on every path, so each fetch ends by refreshing the distance, retry and hint views.
        requestNearByLocation();
    }

    /**
     * This is to hide/show loader
     *
     * @param visibility view visibility constant
     */
    public void setLoaderVisibility(int visibility) {
        loaderLayout.setVisibility(visibility);
    }

    /**
     * This is to show dialog prompting for location settings
     */
    public void showLocationSettingsDialog() {
        // Returns silently unless EltaLiaStoreLocatorActivity.isStoreLocatorActive is true.
        if (!EltaLiaStoreLocatorActivity.isStoreLocatorActive) {
            return;
        }

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(R.string.location_not_enabled);
        alertDialog.setMessage(R.string.location_service_not_enabled_long);
        // YES opens the system location settings. When the user comes back, onResume checks
        // isLocationEnabled again.
        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });
        // NO hides the distance and retry views and shows the hint text instead.
        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                setDistanceVisibility(View.GONE);
                setDistanceHintVisibility(View.VISIBLE);
                setRetryVisibility(View.GONE);
                dialog.cancel();
            }
        });
        alertDialog.show();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.directionsLayout:
                // Without a saved pair the directions open with no origin.
                LatLngPair savedLatLng = mapUtilities.getSavedLatLng();
                mapUtilities.openDirections(savedLatLng != null ? savedLatLng.getAddress() : null, storeLocatorModel.getCoordinates(), this);
                break;
            case R.id.mapImageView:
                // The external map opens only when both store coordinate strings are non-empty;
                // otherwise the click does nothing.
                if (storeLocatorModel.getLatitude().length() > 0 && storeLocatorModel.getLongitude().length() > 0) {
                    mapUtilities.openMapLocation(storeLocatorModel.getLatitude(), storeLocatorModel.getLongitude());
                }
                break;
            case R.id.retryText:
                // A connected client fetches the location directly; otherwise connecting leads to
                // onConnected, which fetches the location and recomputes the distance.
                if (googleApiClient.isConnected()) {
                    fetchLastLocation();
                } else {
                    googleApiClient.connect();
                }
                // The map image reloads on every retry, whichever branch ran above.
                loadStaticMap();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_track);

        // Orientation is left unspecified only on API level 26 (Android 8.0); every other level is
        // locked to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // initViews must come before setClickListeners and every visibility setter, since they all
        // use the views it finds.
        initViews();
        setClickListeners();
        initBaseViews();

        // Default empty model, which stays in place when Fun_type matches neither known value.
        storeLocatorModel = new StoreLocatorModel();

        // Fun_type must be present: a missing extra leaves funcType null, and the equalsIgnoreCase
        // call below then throws.
        String funcType = (String) getIntent().getSerializableExtra("Fun_type");

        Logger.getInstance().logError("StoreLocatorAddressDetails", "funcType :" + funcType);
        // Values are compared case-insensitively. In fun_near_by the extra is a
        // ProductSummaryModel that wraps the store details, and in fun_serach it is the
        // StoreLocatorModel itself.
        if (funcType.equalsIgnoreCase("fun_near_by")) {
            nearByStoreModel = (ProductSummaryModel) getIntent().getSerializableExtra("STORE_LOCATOR_DETAILS");
            if (nearByStoreModel != null) {
                storeLocatorModel = nearByStoreModel.getDetails();
            }
        } else if (funcType.equalsIgnoreCase("fun_serach")) {
            // If this extra is missing, storeLocatorModel becomes null and reading the address
            // below throws.
            storeLocatorModel = (StoreLocatorModel) getIntent().getSerializableExtra("STORE_LOCATOR_DETAILS");
        }

        if (storeLocatorModel != null)
            Logger.getInstance().logError("StoreLocatorAddressDetails", "storeLocatorModelObj : " + storeLocatorModel.toString());

        if (nearByStoreModel != null)
            Logger.getInstance().logError("StoreLocatorAddressDetails", "nearByStoreLocatorModel : " + nearByStoreModel.toString());

        String addressTEXT = storeLocatorModel.getAddress();

        // Store type "Express" and city "Dubai" produce the title "Express Store in Dubai".
        storeTitleText.setText(storeLocatorModel.getStoreType() + " Store in " + storeLocatorModel.getCity());
        storeAddressText.setText(Html.fromHtml(addressTEXT));

        // The badge is shown only when isCarter() is true.
        if (storeLocatorModel.isCarter())
            badgeImageView.setVisibility(View.VISIBLE);
        else
            badgeImageView.setVisibility(View.GONE);

        // Map and images load before the visibility check below, so the adapter exists even when
        // the strip ends up hidden.
        checkNetwork();
        // The strip is hidden when any entry contains "image-not" or equals "Image-not" or
        // "Image_Not" ignoring case. For example, "a.jpg,image-not-found.png" hides it. The length
        // test is always true, because split returns at least one element.
        String[] imagesArray = storeLocatorModel.getImageUrls().split(",");
        boolean iaStoreImages = imagesArray.length > 0;
        for (String strImage : imagesArray) {

            if ((strImage.contains("image-not")) || (strImage.equalsIgnoreCase("Image-not")) || (strImage.equalsIgnoreCase("Image_Not"))) {
                iaStoreImages = false;
                break;
            }
        }
        if (iaStoreImages) {
            storeImagesRecycler.setVisibility(View.VISIBLE);
        } else {
            storeImagesRecycler.setVisibility(View.GONE);
        }
        setLoaderVisibility(View.VISIBLE);

        // mapUtilities and googleApiClient are created last. onStart, which uses the client, and
        // onResume, which uses mapUtilities, both run after onCreate.
        mapUtilities = LocationManager2.getInstance(getActivityContext());
        createGoogleApiClient();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
        // the exception is reported to analytics and swallowed.
        try {
            unregisterReceiver(gpsReceiver);
        } catch (Exception e) {
            AnalyticsTracker.trackException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        Logger.getInstance().logError("StoreLocatorAddressDetails", "onLocationChanged");
        // Ignores the location passed in and reads the fused last location again through
        // fetchLastLocation.
        fetchLastLocation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.getInstance().logError("StoreLocatorAddressDetails", "onResume >> Utils.isConnected(this): " + AppUtils2.isNetworkAvailable(this));
        // Without a network only the retry button is shown, and the distance views are left as
        // they are.
        if (AppUtils2.isNetworkAvailable(this)) {
            Logger.getInstance().logError("StoreLocatorAddressDetails", "onResume >> mapUtilities.isLocationEnabled(): " + mapUtilities.isLocationEnabled());

            if (mapUtilities.isLocationEnabled()) {
                Logger.getInstance().logError("StoreLocatorAddressDetails", "onResume >> nearByStoreLocatorModel: " + nearByStoreModel);
                // In the nearby flow the model's description is shown as the distance text, with
                // no calculation.
                if (nearByStoreModel != null) {
                    Logger.getInstance().logError("StoreLocatorAddressDetails", "onResume >> nearByStoreLocatorModel.getDistanceText(): " + nearByStoreModel.getDescription());
                    showDistance(nearByStoreModel.getDescription());
                } else {
                    // Uses whatever coordinates are held now. On a first resume they are still 0.0
                    // unless onConnected has already run, so retry shows until the connection
                    // recomputes.
                    requestNearByLocation();
                }
            } else {
                showLocationSettingsDialog();
            }
        } else {
            retryButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStart() {
        // Connecting here pairs with the disconnect in onStop. The connection arrives
        // asynchronously in onConnected, which fetches the location.
        googleApiClient.connect();
        super.onStart();
    }

    @Override
    protected void onStop() {
        if (googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
        super.onStop();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Logger.getInstance().logError("StoreLocatorAddressDetails", "onConnected");
        fetchLastLocation();
    }

    /**
     * Reconnects at once on suspension, so onConnected fires again and refreshes the distance.
     */
    @Override
    public void onConnectionSuspended(int i) {
        googleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Builds the client with this activity as both connection and failure callback, but does not
     * connect it; onStart does that.
     */
    protected synchronized void createGoogleApiClient() {
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }
}
