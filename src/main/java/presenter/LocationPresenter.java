package presenter;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import app.analytics3.RequestHandler;
import app.common.AppUtils2;
import app.config.RequestHeaders;
import app.config.UrlConfig;
import app.filters.FilterOption;
import app.locality.EmirateLocalityLoader;
import app.log.Logger;
import app.models.CityFilterModel;
import app.network.ResponseListener;

/**
 * Loads the emirates and their localities from the delivery locality service and hands them to the
 * location picker; without a connection or an answer the picker shows its no-internet state.
 */
public class LocationPresenter implements ResponseListener, EmirateLocalityLoader.LocalityCallback {
    private static final String TAG = "LocationPresenter";
    private final Context context;
    private final LocationView view;

    public LocationPresenter(Context context, LocationView view) {
        this.context = context;
        this.view = view;
    }

    public void loadLocations() {
        if (!AppUtils2.isNetworkAvailable(context)) {
            view.showNoInternet();
            return;
        }
        RequestHandler.getInstance().sendJsonRequest(0, UrlConfig.getInstance().getLocalityInfoUrl(), null, this,
                RequestHeaders.jsonHeaders(), null, TAG);
    }

    @Override
    public void onResponse(Object response) {
        new EmirateLocalityLoader(this).loadEmirates((JSONObject) response);
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        Logger.logError(TAG, "locations not loaded: " + errorMessage + " (" + errorCode + ")");
        view.showNoInternet();
    }

    @Override
    public void onLocalitiesLoaded(ArrayList<FilterOption> emirates, HashMap<String, ArrayList<CityFilterModel>> localities, int selectedIndex) {
        view.showLocations(emirates, localities, selectedIndex);
    }

    /** The loader still reports what it could read after this, so the picker shows that part. */
    @Override
    public void onError(String message) {
        Logger.logError(TAG, "locations partly read: " + message);
    }
}
