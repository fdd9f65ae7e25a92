/*
 * Fetches the app configuration and passes only its communityTabs value to the caller, inside a
 * newly built AppConfigurationModel. The url is read once when the class loads and is shared by
 * all instances. sendRequest needs a non-null model before it sends anything. Replies come back
 * through onResponse and onError to the same callback.
 */
package app.request2;

import app.analytics3.RequestHandler;
import app.config.ApiEndpoints;
import app.network.ResponseListener;
import eltalia.commonlibrary.api.network.model.AppConfigurationModel;
import app.log.Logger;
import org.json.JSONObject;

public class CommunityTabConfigurationRequestHelper implements ResponseListener {

    private static final String url = ApiEndpoints.getInstance().appConfigV1();
    private CommunityTabsCallback callback;
    private RequestHandler requestManager;


    public CommunityTabConfigurationRequestHelper(CommunityTabsCallback callback) {
        this.callback = callback;
        requestManager = RequestHandler.getInstance();

    }

    @Override
    public void onResponse(Object anObject) {
        handleResponse((JSONObject) anObject);
    }


    public void handleResponse(JSONObject jsonResponse) {


        Logger.getInstance().logError("CommunityTabConfigurationRequestHelper", "response:" + jsonResponse.toString());

        // An empty JSON object counts as a failure and yields error code 20. A missing
        // communityTabs key gives an empty string rather than an error.
        if (jsonResponse.length() > 0) {
            AppConfigurationModel appConfigurationModel = new AppConfigurationModel();

            appConfigurationModel.setCommunityTabs(jsonResponse.optString("communityTabs", ""));
            callback.onSuccess(appConfigurationModel);

        } else {
            callback.onError("CommunityTabConfigurationRequestHelper onRequestSuccess", 20);
        }
    }


    public void sendRequest(AppConfigurationModel appConfigurationModel) {

        Logger.getInstance().logError("CommunityTabConfigurationRequestHelper", "sendRequest:");


        if (appConfigurationModel != null) {

            requestManager.sendJsonRequest(0, url, null, this, null, null,"CommunityTabConfigurationRequestHelper");

        } else {
            // A null model sends no request and reports PARAMS_NULL with code 1003 straight to the
            // callback.
            callback.onError("PARAMS_NULL", 1003);
        }

    }

    @Override
    public void onError(String anErrorMessage, int anErrorType) {
        callback.onError(anErrorMessage,anErrorType);
    }


    public interface CommunityTabsCallback{

        void onError(String errorMessage,int errorCode);

        void onSuccess(AppConfigurationModel appConfigurationModel);
    }

}
