/*
 * Shows a web page for picking a delivery location inside a WebView and turns messages from that
 * page into profile updates, analytics events or navigation. On create it reads the "fromPage"
 * extra and sets up the WebView with a JavaScript bridge. When the network is up it builds a fresh
 * MapPresenter, and loadMapUrl loads the map URL with cookie data sent in an "fcappdata" header.
 * Messages from the page arrive in handlePageType, onNavbarChanged and onReorderReceived, and a
 * changed location is copied into UserProfile and returned to the caller with result code 100. On
 * back and in onStop the presenter updates the location from the WebView's current URL, and page
 * load times are timed from page start to finish and reported when above a configured threshold.
 */
package ae.eltalia.shopping.parenting.activity.mapLocation;

import app.analytics3.RequestHandler;
import app.analytics5.AppsFlyerEvents;
import app.analytics5.FirebaseAnalyticsHelper;
import app.analytics5.MoengageAnalytics;
import app.common.ActivityLauncherUtils;
import app.common.AnalyticsTracker;
import app.common.AndroidJsBridge;
import app.common.AppUtils2;
import app.common.RedirectionUtils;
import app.config.AppConfig;
import app.config.NetworkUtils;
import app.config.UrlConfig;
import app.config.UserProfile;
import app.googlelogin.LoginController;
import app.log.Logger;

import ae.eltalia.shopping.parenting.BaseActivity;
import ae.eltalia.shopping.parenting.R;
import ae.eltalia.shopping.parenting.utils.AppUtils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import doseFilterType.LocationCallback;

import eltalia.commonlibrary.ae.app.utils.IconFontFace;
import eltalia.commonlibrary.api.network.model.PageTypeModel;
import eltalia.commonlibrary.android.network.parser.CommunityNotificationParser;
import eltalia.commonlibrary.android.network.parser.NotificationMessageParser;
import eltalia.commonlibrary.android.network.parser.RequestParams;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MapActivityWeb extends BaseActivity implements MapView, AndroidJsBridge.JsBridgeCallback {


    private RelativeLayout contentLayout;
    /**
     * Null until refreshMap first runs with the network available; each later refresh with network
     * replaces it with a new presenter.
     */
    private MapPresenter mapPresenter;

    /**
     * Never null once readFromPageExtra has run; an absent extra becomes an empty string, which
     * loadMapUrl relies on when it calls equalsIgnoreCase.
     */
    private String fromPage = "";
    /**
     * Set to loadMapUrl's argument, and reset to false on create and whenever the login state
     * changes.
     */
    private boolean mapLoaded = false;
    /**
     * Map URL of the last load, without the appended fromPage parameter; sent along with WebView
     * console messages.
     */
    private String lastLoadedUrl = "";
    /**
     * Holds the result of its own buildCookies call in loadMapUrl and is sent with console-message
     * logs; the from_page and FCAUTH entries are put into the object from a separate call.
     */
    private JSONObject cookieData = new JSONObject();
    private IconFontFace backIcon;

    private WebView webView;
    // WebView load timing
    private long pageStartTime = -1;
    /**
     * A value of -1 means no finish has been seen since the last onPageStarted; onDestroy treats a
     * set start with an unset finish as a load left unfinished.
     */
    private long pageFinishTime = -1;
    private boolean resumePending = false;
    private RedirectionUtils pageTypeHandler;
    private final String TAG = "MapActivityWeb";
    private final boolean DEBUG_MODE = false;
    private boolean wasLoggedIn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_location_web);
        // The extra must be read and the views built before refreshMap, because loadMapUrl reads
        // fromPage and loads into webView.
        readFromPageExtra();
        initViews();
        setupBaseListeners();
        wasLoggedIn = false;
        mapLoaded = false;
        refreshMap("oncreate");
    }

    @Override
    public void onBackPressed() {
        // Web history is walked back first; the screen only closes once the page has no history
        // left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // Saves the location from the current page through the presenter before closing; any
            // exception is swallowed so finish still runs.
            try {
                if (webView.getUrl() != null) {
                    MapPresenter mapPresenter1 = mapPresenter;
                    if (mapPresenter1 != null) {
                        mapPresenter1.updateLocation(webView.getUrl());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        }
    }

    private void readFromPageExtra() {
        fromPage = getIntent().getStringExtra("fromPage");
        if (fromPage == null) {
            fromPage = "";
        }
    }

    private void requestCurrentLocation() {
        // The location request and evaluateJavascript are posted to the UI thread, since WebView
        // methods must be called there and this can be reached from a page callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    requestLocation("AddressPopup", new LocationCallback() {
                        @Override
                        public void onLocationReceived(double lat, double lon) {
                            Logger.getInstance().logError(TAG, "lat   >>" + lat + " lang >>" + lon);
                            // Hands the fix back to the page script; for example lat 25.2 and lon
                            // 55.3 produce the call setCurrentLocationInApp(25.2,55.3).
                            webView.evaluateJavascript("javascript:setCurrentLocationInApp(" + lat + "," + lon + ")", null);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void onLocationChanged(final PageTypeModel pageTypeModel) {
        // Compares the stored map text with the page's, ignoring case; a null page value never
        // matches and so counts as a change, while an equal value closes the screen without a
        // result, so the caller sees the default cancelled result.
        if (!UserProfile.getInstance().getGoogleMapText().equalsIgnoreCase(pageTypeModel.getGooglemaptext())) {
            // Emirate and locality are written to both the plain and the En fields, and the stored
            // address id is cleared.
            UserProfile.getInstance().setEmirates(pageTypeModel.getEmirates());
            UserProfile.getInstance().setLocality(pageTypeModel.getLocality());
            UserProfile.getInstance().setEmiratesEn(pageTypeModel.getEmirates());
            UserProfile.getInstance().setLocalityEn(pageTypeModel.getLocality());
            UserProfile.getInstance().setLatitude(pageTypeModel.getLatitude());
            UserProfile.getInstance().setLongitude(pageTypeModel.getLongitude());
            UserProfile.getInstance().setCourierFlag(pageTypeModel.getCourierflag());
            UserProfile.getInstance().setGoogleMapText(pageTypeModel.getGooglemaptext());
            UserProfile.getInstance().setAddressId("");
            UserProfile.getInstance().setPincode(pageTypeModel.getPinCode());
            Intent output = new Intent();
            output.putExtra("pincode", pageTypeModel.getPinCode());
            output.putExtra("emirates", pageTypeModel.getEmirates());
            output.putExtra("locality", pageTypeModel.getLocality());
            output.putExtra("latitude", pageTypeModel.getLatitude());
            output.putExtra("longitude", pageTypeModel.getLongitude());
            output.putExtra("courierFlag", pageTypeModel.getCourierflag());
            output.putExtra("googleMapText", pageTypeModel.getGooglemaptext());
            // Returns the new place to the launching activity under result code 100, with each
            // field as a separate extra.
            setResult(100, output);
            finish();
        } else {
            finish();
        }
    }

    public void initViews() {
        setupBaseViews();
        backIcon = (IconFontFace) findViewById(R.id.iffMap);
        contentLayout = (RelativeLayout) findViewById(R.id.RlAddressContentContainer);
        webView = (WebView) findViewById(R.id.mapView);
        webView.setWebViewClient(new MapWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        // This client replaces the plain one set just above; it forwards each non-null console
        // message, with the last map URL, cookie data and current page URL, to RequestHandler and
        // still returns the default result.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cmsg) {
                Logger.getInstance().logError(TAG, "Console Message:" + cmsg);
                if (cmsg != null) {
                    try {
                        RequestHandler.getInstance().logConsoleMessage(cmsg, TAG, lastLoadedUrl, "", "Console WV map activity web", cookieData.toString(), webView.getUrl());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return super.onConsoleMessage(cmsg);
            }
        });
        AppUtils2.configureWebView(webView);
        AppUtils2.setUserAgent(webView);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Page scripts reach an AndroidJsBridge built around this activity under the global name
        // MobileBridge.
        webView.addJavascriptInterface(new AndroidJsBridge(this), "MobileBridge");
        // Of the three listener callbacks, only the error one does anything, and that is a log
        // line.
        pageTypeHandler = RedirectionUtils.getInstance(this, "MapActivityWeb", new RedirectionUtils.RedirectionListener() {
            @Override
            public void onLoadStart() {

            }

            @Override
            public void onLoadComplete() {

            }

            @Override
            public void onLoadError() {
                Logger.getInstance().logError(TAG, "onPageTypeBadResponse");
            }
        });
        // The toolbar back icon closes the screen at once, skipping the history walk of
        // onBackPressed; onStop still saves the location from the current URL.
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void refreshMap(String tag) {
        // Without a network the existing presenter, possibly null, stays in place and the
        // no-internet view is shown; onRetry comes back here.
        if (AppUtils2.isNetworkAvailable(this)) {
            // A new presenter is built on every refresh from the current UserProfile instance,
            // with this activity as its view, then asked to reload.
            mapPresenter = new MapPresenter(UserProfile.getInstance(this), this, new MapInteractor());
            mapPresenter.reload("onResume");
        } else {
            showNoNetwork();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.getInstance().logError(TAG, "onResume");
        // Refreshes only when a refresh was flagged as pending, and clears the flag first.
        if (resumePending) {
            resumePending = false;
            refreshMap("onResume");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.getInstance().logError(TAG, "on new intent");
        // A repeat launch of this screen reloads the map; fromPage keeps the value read in
        // onCreate.
        refreshMap("on new intent");
    }

    public void handlePageType(final PageTypeModel pageTypeModel) {

        Logger.getInstance().logError(TAG, "Callback PageType:" + pageTypeModel.toString());

        // Page types are matched ignoring case; a null type value throws inside this try and the
        // message is dropped.
        try {
            if (pageTypeModel.getPageTypeValue().equalsIgnoreCase("appGaEvent")) {

                // New-style events carry category, action, label, value and screen name as
                // separate fields.
                if (pageTypeModel.isNewGaEvent()) {
                    AnalyticsTracker.trackGaEvent(pageTypeModel.getCategory(),
                            pageTypeModel.getAction(),
                            pageTypeModel.getLabel(),
                            pageTypeModel.getEvent_value(),
                            pageTypeModel.getScreenName());
                } else {
                    // Old-style events pack the fields into one underscore-separated string,
                    // tracked under screen name Mappage: "Map_Click_Save_1" gives category Map,
                    // action Click, label Save and value 1; "Map_Click" leaves label and value
                    // empty; parts after the fourth are ignored; strings without an underscore are
                    // not tracked.
                    if ((pageTypeModel.getGaEvent() == null) || (!pageTypeModel.getGaEvent().contains("_"))) {
                    } else {
                        String[] gaEventsarr = pageTypeModel.getGaEvent().split("_");
                        if (gaEventsarr.length > 3) {
                            AnalyticsTracker.trackGaEvent(gaEventsarr[0], gaEventsarr[1], gaEventsarr[2], gaEventsarr[3], "Mappage");
                        } else if (gaEventsarr.length > 2) {
                            AnalyticsTracker.trackGaEvent(gaEventsarr[0], gaEventsarr[1], gaEventsarr[2], "", "Mappage");
                        } else if (gaEventsarr.length == 2) {
                            AnalyticsTracker.trackGaEvent(gaEventsarr[0], gaEventsarr[1], "", "", "Mappage");
                        }
                    }
                }
                // Each vendor payload is forwarded on its own and only when present, so one
                // message can reach several analytics tools.
                if (pageTypeModel.getjObjWebEngageEvent() != null) {
                    FirebaseAnalyticsHelper.trackWebviewCallback(this, pageTypeModel.getjObjWebEngageEvent(), pageTypeModel.getjObjJarvisEvent());
                }
                if (pageTypeModel.getjObjJarvisEvent() != null) {
                    FirebaseAnalyticsHelper.trackJarvisWebviewCallback(this, pageTypeModel.getjObjWebEngageEvent(), pageTypeModel.getjObjJarvisEvent());
                }
                if (pageTypeModel.getjObjMixpanelEvent() != null) {
                    FirebaseAnalyticsHelper.trackEcommerceWebviewEvent(this, pageTypeModel.getjObjWebEngageEvent(), pageTypeModel.getjObjJarvisEvent(), pageTypeModel.getjObjMixpanelEvent());
                }

                if (pageTypeModel.getjObjMoEngageEvent() != null) {

                    MoengageAnalytics.trackEventFromJson(this, pageTypeModel.getjObjMoEngageEvent(), TAG);
                }

                if (pageTypeModel.getjObjAppsflyerevent() != null) {

                    AppsFlyerEvents.logWebEvent(pageTypeModel.getjObjAppsflyerevent());
                }
                // A screen view is tracked only for a non-blank screen name.
                if (pageTypeModel.getGaScreenName() != null && pageTypeModel.getGaScreenName().trim().length() > 0) {
                    AnalyticsTracker.trackScreenName(pageTypeModel.getGaScreenName());
                }
            } else if (pageTypeModel.getPageTypeValue().equalsIgnoreCase("changeLocation")) {
                onLocationChanged(pageTypeModel);
            } else if (pageTypeModel.getPageTypeValue().equalsIgnoreCase("gpsLocation")) {
                requestCurrentLocation();
            } else if (pageTypeModel.getPageTypeValue().equalsIgnoreCase("updatePincode")) {
                updatePincode(pageTypeModel.getPinCode());
            } else if (pageTypeModel.getPageTypeValue().equalsIgnoreCase("logout")) {
                AppUtils.logoutUser(TAG, this);
            } else if (pageTypeModel.getPageTypeValue().equalsIgnoreCase("cartcookieupdate")) {
                // Posted to the UI thread because webView.getUrl must be called there; the current
                // page URL and the cart cookie go to the presenter's storeValue.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mapPresenter.storeValue(webView.getUrl(), pageTypeModel.getCartCookie());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (pageTypeModel.getPageTypeValue().equalsIgnoreCase("handleappdailog")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a display value of "0" hides the progress dialog; any other value,
                        // or none, shows it.
                        if (pageTypeModel.getDisplay() != null && pageTypeModel.getDisplay().equalsIgnoreCase("0")) {
                            hideProgressDialog();
                        } else {
                            showProgressDialog();
                        }
                    }
                });
            } else {
                // Any other page type goes to ActivityLauncherUtils.launchPageType with its
                // category id.
                ActivityLauncherUtils.launchPageType(this, pageTypeModel, pageTypeModel.getCategoryID(), TAG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onError(String errorString, int errorCode) {
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onNavbarChanged(JSONObject jsonObject) {

        // Payloads carrying communityAppUrl go to the community parser and resolver; everything
        // else is parsed as a notification message.
        if (jsonObject.has("communityAppUrl")) {
            CommunityNotificationParser notificationParser = new CommunityNotificationParser();
            notificationParser.parse(jsonObject, new CommunityNotificationParser.CommunityNotificationListener() {
                @Override
                public void onError(int error) {
                    MapActivityWeb.this.onError("Error While Parsing.", error);
                }

                @Override
                public void onSuccess(RequestParams requestParams) {
                    ActivityLauncherUtils.resolveCommunityActivity(MapActivityWeb.this, requestParams, TAG);
                }
            });
        } else {
            NotificationMessageParser notificationMessageParser = new NotificationMessageParser();
            notificationMessageParser.parse(jsonObject, new NotificationMessageParser.NotificationMessageListener() {
                @Override
                public void onError(int error) {
                    MapActivityWeb.this.onError("Error While Parsing.", error);
                }

                @Override
                public void onSuccess(PageTypeModel pageType) {
                    // Actions that NetworkUtils knows are handled on this screen; others are
                    // flagged as coming from redirection and passed to the shared launcher.
                    if (NetworkUtils.isKnownAction(pageType.getPageTypeValue())) {
                        MapActivityWeb.this.handlePageType(pageType);
                    } else {
                        pageType.setFromRedirectionUtils(true);
                        ActivityLauncherUtils.launchPageType(MapActivityWeb.this, pageType, pageType.getCategoryID(), TAG);
                    }
                }
            });
        }
    }

    public void showNoNetwork() {
        showNoInternetView();
    }


    @Override
    public void onToggle(boolean showLoader) {
        // Driven by page start and finish in MapWebViewClient: true shows the progress dialog and
        // false hides it.
        if (showLoader) {
            showProgressDialog();
        } else {
            hideProgressDialog();
        }
    }


    @Override
    public void loadMapUrl(boolean reload) {
        mapLoaded = reload;
        JSONObject fcObjCookie = mapPresenter.buildCookies();
        cookieData = mapPresenter.buildCookies();
        Map<String, String> extraHeaders = new HashMap<>();
        try {
            // from_page, and FCAUTH for a logged-in user, are added after encoding by the
            // presenter; a JSONException only skips that entry.
            fcObjCookie.put("from_page", mapPresenter.encode(fromPage));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (UserProfile.getInstance().isLoggedIn()) {
            try {
                fcObjCookie.put("FCAUTH", mapPresenter.encode(UserProfile.getInstance(this).getAuth()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The whole cookie object goes as JSON text in the fcappdata header, which WebView sends
        // with this load request only.
        extraHeaders.put("fcappdata", fcObjCookie + "");
        // only the keys are logged, the object holds the auth token
        Logger.getInstance().logError(TAG, "cookie obeject keys:" + fcObjCookie.names());
        Logger.getInstance().logError(TAG, "url:" + UrlConfig.getInstance().getMapUrl());
        // combo and product both map to pdp, ignoring case, and other values pass through
        // unchanged, so "Combo" gives &fromPage=pdp and an empty fromPage gives &fromPage= with no
        // value.
        String fromPageParam = fromPage.equalsIgnoreCase("combo") || fromPage.equalsIgnoreCase("product") ? "pdp" : fromPage;
        // The parameter is joined with &, so the configured map URL must already contain a query
        // string.
        webView.loadUrl(UrlConfig.getInstance().getMapUrl() + "&fromPage=" + fromPageParam, extraHeaders);
        lastLoadedUrl = UrlConfig.getInstance().getMapUrl();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.getInstance().logError(TAG, ">> onPause");
    }

    @Override
    protected void onStop() {
        Logger.getInstance().logError(TAG, "onStop");
        // Saves the location from the page's current URL before super.onStop; a null URL, as
        // before any load, skips the save.
        String url = webView.getUrl();
        if (url != null) {
            try {
                if (mapPresenter != null) {
                    mapPresenter.updateLocation(url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // A load that started but never finished is timed up to destroy: a start at 1000 ms
            // and a destroy at 9000 ms give 8000 ms, reported as a cancelled load when above the
            // threshold.
            if (pageFinishTime == -1 && pageStartTime != -1) {
                pageFinishTime = Calendar.getInstance().getTimeInMillis();

                long viewLoadTime = pageFinishTime - pageStartTime;
                Logger.getInstance().logError(TAG, "threshold" + AppConfig.getInstance().getGrayLogWebThresholdVal());
                if (viewLoadTime > AppConfig.getInstance().getGrayLogWebThresholdVal()) {
                    RequestHandler.getInstance().logWebViewLoadFailure(TAG, UrlConfig.getInstance().getMapUrl(), "", "WebView Failure", "WebViewLoadCacnel", String.valueOf(viewLoadTime));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        Logger.getInstance().logError(TAG, ">> onUserLeaveHint Activity Minimized");
    }


    public void updatePincode(String pincode) {
        try {
            // Asks the presenter, on the UI thread, to delete the location stored for the current
            // page URL.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mapPresenter.deleteLocation(webView.getUrl());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReorderReceived(String message) {
        try {
            // Null or blank messages are ignored; invalid JSON throws a JSONException, which the
            // outer catch swallows.
            if (message != null && message.trim().length() > 0) {
                final JSONObject jobj = new JSONObject(message);
                NotificationMessageParser notificationMessageParser = new NotificationMessageParser();
                notificationMessageParser.parse(jobj, new NotificationMessageParser.NotificationMessageListener() {
                    @Override
                    public void onError(int error) {
                        MapActivityWeb.this.onError("Error While Parsing.", error);
                    }

                    @Override
                    public void onSuccess(PageTypeModel pageType) {
                        // Only logout and the login and registration success types are handled,
                        // and both success types pass the raw message JSON to LoginController.
                        if (pageType.getPageTypeValue().equalsIgnoreCase("logout")) {
                            AppUtils.logoutUser(TAG, MapActivityWeb.this);
                        } else if (pageType.getPageTypeValue().equalsIgnoreCase("loginsucess")) {
                            LoginController.getInstance().handleLoginCallback(jobj, TAG, false, false);
                        } else if (pageType.getPageTypeValue().equalsIgnoreCase("registersucess")) {
                            LoginController.getInstance().handleLoginCallback(jobj, TAG, false, false);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRetry() {
        refreshMap("onRefreshClick");
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, boolean changed, int requestCode) {
        Logger.getInstance().logError(TAG, "isLoggedIn:" + isLoggedIn);
        // A login change resets the map state and refreshes, so a later loadMapUrl builds its
        // header from the new login state, with FCAUTH only when logged in.
        wasLoggedIn = false;
        mapLoaded = false;
        refreshMap("onUserLoginStatusChange");
    }

    /**
     * Keeps all navigation inside the WebView and times each page load for reporting and for the
     * progress dialog.
     */
    public class MapWebViewClient extends WebViewClient {
        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            Logger.getInstance().logError(TAG, "doUpdateVisitedHistory() called with: view = [" + view + "], url = [" + url + "], isReload = [" + isReload + "]");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.getInstance().logError(TAG, "shouldOverrideUrlLoading1:" + url);
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Logger.getInstance().logError(TAG, "shouldOverrideUrlLoading:" + view.getUrl());

            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.getInstance().logError(TAG, "onPageStarted: " + url);

            // Each start resets the finish time to -1 so onDestroy can spot a load that never
            // finished.
            pageStartTime = Calendar.getInstance().getTimeInMillis();
            pageFinishTime = -1;
            onToggle(true);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.getInstance().logError(TAG, "onPageFinished: " + url);
            try {
                pageFinishTime = Calendar.getInstance().getTimeInMillis();
                // Load time is finish minus the last start; above the configured threshold it is
                // logged as a WebView failure, with the time as text.
                long loadTime = pageFinishTime - pageStartTime;
                if (loadTime > AppConfig.getInstance().getGrayLogWebThresholdVal()) {
                    RequestHandler.getInstance().logApiFailure(TAG, url, "", "WebView Failure", "" + loadTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Hiding the loader has its own try, so a failure in the timing code cannot leave the
            // dialog showing.
            try {
                onToggle(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
