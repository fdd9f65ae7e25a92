/*
 * Shows nearby stores: once location permission is granted it connects a Google Play services
 * client, takes the current or last saved position, fetches the store list through
 * StoreLocatorHelper and lists the stores within 50 km, nearest first, in a RecyclerView.
 * Positions flow from onConnected or onLocationChanged into updateLocation. If no adapter exists
 * yet, that starts the first load; otherwise it reruns the distance pass in
 * requestForCurrentLocation. The coordinates, the fetched lists and the adapter are shared fields
 * written by these callbacks. The distance pass dereferences the adapter, so it is reached only
 * after one has been set. Receivers for location-provider and connectivity changes reload data or
 * raise settings dialogs; they are registered in onCreate and unregistered in onDestroy.
 */
package ae.eltalia.shopping.parenting.activity;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.IntentUtils;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.NearByLocationsAdapter;
import app.common.AnalyticsTracker;
import app.common.AppUtils2;
import app.common.DialogUtils;
import app.common.PermissionHelper;
import app.config.UrlConfig;
import listeners.GpsStateListener;
import app.network.NetworkStateListener;
import app.location.LatLngPair;
import app.location.LocationManager2;
import app.log.Logger;
import app.model7.ProductSummaryModel;
import app.model7.StoreLocatorModel;
import receiver.GpsStatusReceiver;
import app.request2.StoreLocatorHelper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Receives fused location updates and Play services connection callbacks itself, and is the
 * store-action listener passed to NearByLocationsAdapter, which calls back onStoreSelected and
 * onRetry.
 */
public class EltaLiaStoreLocatorActivity extends BaseActivity implements com.google.android.gms.location.LocationListener,
        NearByLocationsAdapter.StoreActionListener, View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Built once in buildGoogleApiClient, used for last-location and update requests, and
     * disconnected in onDestroy.
     */
    private GoogleApiClient googleApiClient;
    private String logTag = "EltaLiaStoreLocatorActivity";
    private PermissionHelper permissionHelper;
    private LocationManager2 locationManager;
    /**
     * Latest fix, either pushed by onLocationChanged or pulled from
     * FusedLocationApi.getLastLocation when no fix was passed in.
     */
    private Location lastLocation;
    /**
     * Set after showLocationSettingsDialog runs and cleared by either button or any dismissal; the
     * GPS-off receiver checks it before showing another dialog.
     */
    private boolean locationDialogShown = false;
    private NearByLocationsAdapter adapter;
    private DialogInterface dialog;
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog shownDialog;
    private GpsStatusReceiver gpsStatusReceiver;
    private ae.eltalia.shopping.parenting.utils.NetworkChangeReceiver networkReceiver;

    /**
     * Raw list whose elements are cast to StoreLocatorModel in the distance pass; null until the
     * first successful fetch.
     */
    private ArrayList storeList;
    private boolean hasCarterStore;
    /**
     * Static, so it outlives this instance; it also gates showLocationSettingsDialog.
     */
    public static boolean accessLocationPermission;
    /** Whether the locator is on screen: location updates and the settings dialog wait for it. */
    public static boolean isStoreLocatorActive;
    /**
     * Set only in onStoresParsed; while false, onResume retries the load and updateLocationList
     * does nothing.
     */
    private boolean storeRequestCompleted;
    private Context context;
    /**
     * A value of 0.0 in either coordinate is read downstream as "no location"; a failed parse of
     * the saved pair resets both to 0.0.
     */
    private Double dLatitude = 0.0, dLongitude = 0.0;
    /**
     * Keeps requestLocationUpdates from being registered more than once per activity instance.
     */
    private boolean locationUpdatesStarted = false;
    private RelativeLayout carnivalLayout;
    private ArrayList nearByStores;

    private RecyclerView rvLandingScreen;
    private LinearLayoutManager mLayoutManager;
    private Resources resources;

    /**
     * Both fine and coarse access are requested together in one prompt.
     */
    String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * The flag becomes the negation of what requestPermissions returns; when it ends up true the
     * client is built right away, otherwise the granted callback sets it and builds the client,
     * and a denial leaves everything unbuilt. Repeat calls to buildGoogleApiClient reuse the
     * client that already exists.
     */
    private void askForLocationPermissions() {
        accessLocationPermission = !permissionHelper.requestPermissions(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onResult(boolean granted, String[] permissions) {
                if (granted) {
                    EltaLiaStoreLocatorActivity.accessLocationPermission = true;
                    buildGoogleApiClient();
                }

            }

            @Override
            public void onDenied(String[] deniedPermissions, String[] permanentlyDeniedPermissions) {
            }
        }, locationPermissions, 1, true, getResources().getString(R.string.location_permission_msg),
                getResources().getString(R.string.ok), null, "location_permission");

        Logger.getInstance().logError(logTag, "askForLocationPermissions >> ACCESS_LOCATION_PERMISSION: " + accessLocationPermission);

        if (accessLocationPermission)
            buildGoogleApiClient();
    }

    /**
     * Picks a position, records it, then either starts the first store load (no adapter yet) or
     * reruns the distance pass over the stores already fetched.
     */
    private void updateLocation(Location location) {
        // Runs first on every call but registers updates only once; the callers are onConnected
        // and onLocationChanged, so the client is already connected.
        startLocationUpdates();
        if (location != null)
            lastLocation = location;
        else
            lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);

        Logger.getInstance().logError(logTag, "getLastLocation >> mLastLocation: " + lastLocation);

        if (lastLocation != null) {
            dLatitude = lastLocation.getLatitude();
            dLongitude = lastLocation.getLongitude();

            // Stored as strings built by concatenation, which the fallback branch below parses
            // back.
            locationManager.saveLatLng(new LatLngPair("" + dLatitude, "" + dLongitude));

        } else if (locationManager.getSavedLatLng() != null) {
            try {
                dLatitude = Double.parseDouble(locationManager.getSavedLatLng().getLatitude());
                dLongitude = Double.parseDouble(locationManager.getSavedLatLng().getLongitude());
            } catch (Exception e) {
                e.printStackTrace();
                dLatitude = 0.0;
                dLongitude = 0.0;
            }
        }

        // A null adapter means nothing has been shown yet, so the network check and full fetch
        // run; after that only distances are recomputed.
        if (adapter == null)
            checkNetworkAndLoad();
        else requestForCurrentLocation();
    }

    /**
     * Shows progress and hands a listener to StoreLocatorHelper; results come back through onError
     * or onStoresParsed, both of which hide the progress dialog.
     */
    private void loadStoreLocatorData() {
        Logger.getInstance().logError(logTag, "getStoreLocatorData >> storeLocatorRequestCompleted: " + storeRequestCompleted);
        // With a cached list, distances are recomputed at once, and the code still falls through
        // to fetch the list again.
        if (storeRequestCompleted) {
            requestForCurrentLocation();
        }

        showProgressDialog();

        StoreLocatorHelper.StoreLocatorListener responseListener = new StoreLocatorHelper.StoreLocatorListener() {

            @Override
            public void onError(String errorMessage, int errorcode) {
                hideProgressDialog();
                Logger.getInstance().logError(logTag, "onFailureResponse : " + errorMessage);
                showErrorView();
                setRecyclerVisibility(View.GONE);
            }

            @Override
            public void onStoresParsed(ArrayList storeList, ArrayList carterStores, boolean hasCarter) {
                hideProgressDialog();
                storeRequestCompleted = true;
                EltaLiaStoreLocatorActivity.this.storeList = storeList;
                nearByStores = carterStores;
                hasCarterStore = hasCarter;
                Logger.getInstance().logError(logTag, "getStoreLocatorData >> onSuccessResponse" + storeList);
                updateLocationList();
            }
        };
        // Only the listener is handed over; no reference to the helper is kept here.
        new StoreLocatorHelper(responseListener);
    }

    /**
     * Needs setContentView to have run first, since it looks up views from the inflated layout.
     */
    private void initViews() {
        rvLandingScreen = (RecyclerView) findViewById(R.id.rvLandingScreen);
        carnivalLayout = findViewById(R.id.layoutCarnival);
        resources = getResources();

        rvLandingScreen.setHasFixedSize(false);
        mLayoutManager = new LinearLayoutManager(this);
        rvLandingScreen.setLayoutManager(mLayoutManager);
    }

    /**
     * Without a network it hides progress and shows a settings dialog; with one it dismisses any
     * current dialog and fetches stores.
     */
    private void checkNetworkAndLoad() {
        boolean isNetworkAvailable = AppUtils2.isNetworkAvailable(context);
        if (!isNetworkAvailable) {
            hideProgressDialog();
            DialogUtils.showSettingsDialog(this);
        } else {
                DialogUtils.dismissCurrentDialog();
                loadStoreLocatorData();
        }
    }

    /**
     * Posts the distance pass with zero delay on the calling thread's looper, so it runs after the
     * current message finishes. It dereferences adapter in every branch, so an adapter must be set
     * first.
     */
    private void requestForCurrentLocation() {
        Logger.getInstance().logError(logTag, "requestForCurrentLocation");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isLocationEnabled = locationManager.isLocationEnabled();
                if (isLocationEnabled) {
                    Logger.getInstance().logError(logTag, "requestNearByLocation >> dLongitude: " + dLongitude + " >> dLatitude: " + dLatitude);
                    // Either coordinate equal to 0.0 is treated as an unknown location, including
                    // the reset value from a failed parse.
                    if ((dLatitude != 0.0) && (dLongitude != 0.0)) {
                        showProgressDialog();
                        ArrayList<ProductSummaryModel> nearByList = new ArrayList<>();
                        // A null storeList simply yields an empty nearby list.
                        for (int i = 0; storeList != null && i < storeList.size(); i++) {

                            Location locationA = new Location("point A");
                            locationA.setLatitude(dLatitude);
                            locationA.setLongitude(dLongitude);

                            Location locationB = new Location("point B");

                            // Stores with an empty latitude or longitude string are skipped.
                            if (((StoreLocatorModel) storeList.get(i)).getLatitude().length() > 0 && ((StoreLocatorModel) storeList.get(i)).getLongitude().length() > 0) {
                                locationB.setLatitude(Double.parseDouble(((StoreLocatorModel) storeList.get(i)).getLatitude()));
                                locationB.setLongitude(Double.parseDouble(((StoreLocatorModel) storeList.get(i)).getLongitude()));

                                // distanceTo returns metres. For example, 12,345 m becomes 12.345
                                // km, rounds to 12, is labelled "12km", and the unrounded 12.345
                                // is kept for sorting; the 50 km test is inclusive.
                                float distance = locationA.distanceTo(locationB);
                                float distanceTofloat = distance / 1000;
                                int distanceInt = Math.round(distanceTofloat);

                                // only stores within 50 km, kept sorted by distance
                                if (distanceTofloat <= 50) {
                                    ProductSummaryModel parentBaseDetailsModel = new ProductSummaryModel();
                                    parentBaseDetailsModel.setDetails((StoreLocatorModel) storeList.get(i));
                                    // The rating field carries the distance in km; the comparator
                                    // reads it back as a float, so the sort is ascending by
                                    // distance.
                                    parentBaseDetailsModel.setRatingValue(String.valueOf(distanceTofloat));
                                    String str_dist = String.valueOf(distanceInt) + "km";
                                    parentBaseDetailsModel.setDescription(str_dist);
                                    nearByList.add(parentBaseDetailsModel);

                                    Collections.sort(nearByList, new Comparator<ProductSummaryModel>() {
                                        public int compareByRating(ProductSummaryModel a, ProductSummaryModel b) {
                                            int x = Float.compare(a.getRatingValue() , b.getRatingValue());
                                            return x == 0 ? Float.compare(a.getRatingValue(), b.getRatingValue()) : x;
                                        }

                                        @Override
                                        public int compare(ProductSummaryModel productSummaryModel, ProductSummaryModel t1) {
                                            return compareByRating(productSummaryModel,t1);
                                        }
                                    });
                                }
                            }
                        }

                        // Replaces the adapter's list; an empty list means no store lies within 50
                        // km.
                        adapter.setNearByStores(nearByList);

                        setRecyclerVisibility(View.VISIBLE);
                        hideProgressDialog();
                    } else {
                        Logger.getInstance().logError(logTag, "requestForCurrentLocation >> Long and lat is 0.0");
                        // Location was enabled when the check ran, but it is checked again here;
                        // the status strings are keys the adapter interprets.
                        if (!locationManager.isLocationEnabled())
                            adapter.setLocationStatus("NETWORK_ERROR");
                        else
                            adapter.setLocationStatus("PROBLEM_IN_FETCHING_LOCATION");
                        adapter.setNearByStores(null);
                    }
                } else {
                    // Location services are off: the adapter gets a status key and an empty list,
                    // and the settings dialog is offered, though it appears only when the
                    // permission and active flags are both true.
                    if (!locationManager.isLocationEnabled())
                        adapter.setLocationStatus("NETWORK_ERROR");
                    else
                        adapter.setLocationStatus("PROBLEM_IN_FETCHING_LOCATION");
                    adapter.setNearByStores(null);
                    showLocationSettingsDialog();
                }
            }
        }, 0);
    }

    private void startLocationUpdates() {
        if (!locationUpdatesStarted) {
            Logger.getInstance().logError(logTag, "startLocationUpdates >> ACCESS_LOCATION_PERMISSION: " + accessLocationPermission);
            // PRIORITY_NO_POWER delivers only fixes that other clients request, at most every 10 s
            // with a 20 s target interval; each one reaches onLocationChanged.
            LocationRequest mLocationRequest = LocationRequest.create()
                    .setPriority(LocationRequest.PRIORITY_NO_POWER)
                    .setInterval(20000)
                    .setFastestInterval(10000);
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, mLocationRequest, this);
            locationUpdatesStarted = true;
        }
    }

    /**
     * Builds a new adapter from the cached lists on each call, then runs the distance pass, which
     * needs that adapter in place.
     */
    private void updateLocationList() {
        Logger.getInstance().logError(logTag, "updateLocationList");
        if (storeRequestCompleted) {
            adapter = new NearByLocationsAdapter(this, hasCarterStore,storeList, nearByStores, null,
                    this, locationManager.isLocationEnabled());
            adapter.setListener(this);
            rvLandingScreen.setAdapter(adapter);
            setRecyclerVisibility(View.VISIBLE);
            requestForCurrentLocation();
        }
    }

    @Override
    public void onStoreSelected(ProductSummaryModel storeObject) {
        Intent inStoreDetails = new Intent(context, StoreLocatorAddressDetails.class);
        inStoreDetails.putExtra("Fun_type", "fun_near_by");
        inStoreDetails.putExtra("STORE_LOCATOR_DETAILS", storeObject);
        startActivity(inStoreDetails);
    }

    /**
     * Creates the client only once and connects it if needed; a successful connection arrives in
     * onConnected, which starts the location flow.
     */
    protected synchronized void buildGoogleApiClient() {
        Logger.getInstance().logError(logTag, "buildGoogleApiClient >> mGoogleApiClient: " + googleApiClient);
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
        if (!googleApiClient.isConnected())
            googleApiClient.connect();
    }

    public void setRecyclerVisibility(int visibility) {
        rvLandingScreen.setVisibility(visibility);
    }

    /**
     * Shows nothing unless permission was granted and the screen is active. YES opens location
     * settings with request code 22, which onActivityResult handles by reloading. NO sets up an
     * adapter with an empty store list if none exists and marks the status NO_GPS.
     */
    public void showLocationSettingsDialog() {
        if (accessLocationPermission && isStoreLocatorActive) {
            dialogBuilder = new AlertDialog.Builder(context);
            dialogBuilder.setTitle("User Location ?");
            dialogBuilder.setMessage("This app wants to change your device settings: ");
            dialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 22);
                    dialog.cancel();
                    locationDialogShown = false;
                }
            });
            dialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (adapter == null) {
                        ArrayList grocery = new ArrayList();
                        adapter = new NearByLocationsAdapter(EltaLiaStoreLocatorActivity.this, hasCarterStore,grocery, nearByStores, null,
                                EltaLiaStoreLocatorActivity.this, locationManager.isLocationEnabled());
                        rvLandingScreen.setAdapter(adapter);
                    }
                    adapter.setLocationStatus("NO_GPS");
                    setRecyclerVisibility(View.VISIBLE);
                    dialog.cancel();
                    locationDialogShown = false;
                }
            });
            dialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    locationDialogShown = false;
                }
            });
            dialog = dialogBuilder.create();
            // locationDialogShown stops a second dialog from stacking; any dismissal clears it.
            if (!locationDialogShown) {
                shownDialog = dialogBuilder.show();
            }
            // Set even when an existing dialog suppressed the new one, so the flag stays true
            // until a button press or dismissal clears it.
            locationDialogShown = true;
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {

    }

    /**
     * Code 22 is the return from the location settings screen opened by the dialog's YES button;
     * the network check and load are repeated whatever resultCode is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 22) {
            checkNetworkAndLoad();
        }
    }

    /**
     * Passing null makes updateLocation fall back to the last known or saved position.
     */
    @Override
    public void onConnected(Bundle bundle) {
        Logger.getInstance().logError(logTag, "onConnected");
        updateLocation(null);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Logger.getInstance().logError(logTag, "onConnectionFailed");
    }

    /**
     * Reconnects immediately; onConnected then runs the location flow again.
     */
    @Override
    public void onConnectionSuspended(int i) {
        Logger.getInstance().logError(logTag, "onConnectionSuspended");
        googleApiClient.connect();
    }

    /**
     * Order matters here: the layout comes before initViews, and locationManager comes before the
     * permission request, because the flow it starts reads that manager.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eltalia_store_locator);
        context = this;
        setActionBarTitle("Store Locator");

        initViews();
        permissionHelper = new PermissionHelper();
        locationManager = LocationManager2.getInstance(getAppContext());
        askForLocationPermissions();
        // When the network comes back it reloads stores and dismisses the settings dialog; when it
        // is lost it shows that dialog.
        networkReceiver = new ae.eltalia.shopping.parenting.utils.NetworkChangeReceiver(new NetworkStateListener() {
            @Override
            public void onNetworkStateChanged(boolean isNetworkActive) {
                Logger.getInstance().logError(logTag, "Network Availability :" + isNetworkActive);
                if (isNetworkActive) {
                    checkNetworkAndLoad();
                    DialogUtils.dismissCurrentDialog();
                } else
                    DialogUtils.showSettingsDialog(EltaLiaStoreLocatorActivity.this);
            }

        });

        // When location turns on it closes the settings dialog and reloads; when it turns off it
        // offers the dialog unless one is already flagged as shown.
        gpsStatusReceiver = new GpsStatusReceiver(new GpsStateListener() {
            @Override
            public void onGpsStateChanged(boolean isOnline) {
                if (isOnline) {
                    if (shownDialog != null && shownDialog.isShowing()) {
                        shownDialog.dismiss();
                    }
                    checkNetworkAndLoad();
                    Logger.getInstance().logError("GPSBroadcast", "GPS On");

                } else {
                    Logger.getInstance().logError("GPSBroadcast", "GPS Off");
                    if (!locationDialogShown) {
                        Logger.getInstance().logError("GPSBroadcast", "dlg show false");
                        showLocationSettingsDialog();
                    }
                }
            }
        });


        IntentFilter intentfilters = new IntentFilter();
        intentfilters.addAction("android.location.PROVIDERS_CHANGED");

        // From API 33 a dynamic receiver must declare an export flag; these only need system
        // broadcasts, so they are registered as not exported.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(gpsStatusReceiver, intentfilters,RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(gpsStatusReceiver, intentfilters);

        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(networkReceiver, intentfilter,RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(networkReceiver, intentfilter);

        // On a first launch the permission flag may still be false, in which case this shows
        // nothing.
        if (!locationManager.isLocationEnabled()) {
            showLocationSettingsDialog();
        }


        // Opens the franchise page built from UrlConfig's franchise URL.
        carnivalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtils.openCarnivalPage(EltaLiaStoreLocatorActivity.this, UrlConfig.getInstance().getFranchiseUrl());
            }
        });
    }

    /**
     * Disconnecting the client also ends its location updates. Unregistering throws if a receiver
     * is not registered, so any exception is tracked and printed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (googleApiClient != null) {
            if (googleApiClient.isConnected()) {
                googleApiClient.disconnect();
            }
        }
        try {
            unregisterReceiver(gpsStatusReceiver);
            unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            AnalyticsTracker.trackException(e);
            e.printStackTrace();
        }
    }

    /**
     * Every fused update reruns updateLocation, so the list is re-sorted with each new fix.
     */
    @Override
    public void onLocationChanged(Location location) {
        Logger.getInstance().logError(logTag, "onLocationChanged >> location: " + location);
        updateLocation(location);
    }

    /**
     * Forwards results to PermissionHelper so that the callback given in askForLocationPermissions
     * fires.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Keeps retrying the load on each resume until one fetch has succeeded.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!storeRequestCompleted) {
            checkNetworkAndLoad();
        }
    }

    /**
     * The active flag opens the settings dialog gate while the activity is visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        isStoreLocatorActive = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStoreLocatorActive = false;
    }

    /**
     * Called by the adapter; it reruns only the distance pass over the cached stores.
     */
    @Override
    public void onRetry() {
        requestForCurrentLocation();
    }
}
