package app.request2;

import app.analytics3.RequestHandler;
import app.config.RequestHeaders;
import app.config.UrlConfig;
import app.model7.DeliveryPincodeCheckModel;
import app.network.ResponseListener;
import app.parser2.CityStateParser;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * To send deliverable pincode request
 */

public class CheckDeliverablePincodeRequestHelper implements ResponseListener {
    /**
     * Checks whether a pincode is deliverable and returns the city and state model that
     * CityStateParser builds.
     */
    private RequestHandler requestManager;


    private PincodeCallback callback;

    private String logTag = "CheckDeliverablePincodeRequestHelper";


    /**
     * Create RequestHandler instance
     */
    public CheckDeliverablePincodeRequestHelper() {
        requestManager = RequestHandler.getInstance();
    }

    @Override
    public void onResponse(Object object) {
        handleResponse((JSONObject) object);
    }

    /**
     * Creates the post params and sends the request.
     *
     * @param pincode Pincode user wants to check for deliverability.
     * @param callback Listener to be called on getting response of request.
     */
    public void sendRequest(String pincode, final PincodeCallback callback) {
        // The callback is stored before sending, because both the response and error paths read
        // the field rather than the parameter.
        this.callback = callback;
        try {
            JSONObject params = new JSONObject();
            // The pincode is sent under the key "id", as given, even when it is null or empty.
            params.put("id", pincode);

            String url = UrlConfig.getInstance().getCityStateByPinUrl();
            com.android.volley.DefaultRetryPolicy retryPolicy = null;
            requestManager.sendJsonRequest(1, url, params, this, RequestHeaders.jsonHeaders(), retryPolicy, logTag);
        } catch (JSONException e) {
            e.printStackTrace();
            // A failure while building the params is reported with code 0 and no request is sent.
            callback.onMessage(e.getMessage(), 0);
        }
    }

    public void handleResponse(JSONObject jsonResponse) {
        new CityStateParser().parse(jsonResponse, new CityStateParser.CityStateCallback() {
            @Override
            public void onError(String errorMessage) {
                // Parser errors always reach the caller with code 100.
                callback.onMessage(errorMessage, 100);
            }

            @Override
            public void onSuccess(DeliveryPincodeCheckModel deliveryPincodeCheckModel) {
                callback.onResult(deliveryPincodeCheckModel);

            }
        });
    }

    @Override
    public void onError(String errorMessage, int errorType) {
        callback.onMessage(errorMessage, errorType);
    }

    /**
     * Interface for result callback. Class extending this must implement this methods.
     */
    public interface PincodeCallback {

        /**
         * On response of request.
         *
         * @param model Containing data from response.
         */
        public void onResult(DeliveryPincodeCheckModel model);

        /**
         * On error occurred.
         *
         * @param msg Error message.
         */
        public void onMessage(String msg, int anErroCode);
    }

}
