/*
 * Fetches a user's address list over the network and reports it to an AddressCallback.
 * requestAddress builds the URL and headers, then sends the request through the shared
 * RequestHandler with this object as the listener. The reply arrives in onResponse, which hands it
 * to handleResponse. A success message goes to AddressListParser, whose list and total reach
 * onSuccess; any other message, a null reply or a parse failure ends in the callback's onError.
 */
package app.request2;

import app.analytics3.RequestHandler;
import app.config.UrlConfig;
import app.googlelogin.LoginController;
import app.log.Logger;
import app.parser2.AddressListParser;
import app.network.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class GetAddressRequestHelper implements ResponseListener {

    private AddressCallback callback;

    private RequestHandler requestManager;

    /**
     * Holds the URL of the most recent requestAddress call; it starts empty and is overwritten by
     * each request.
     */
    private String url = "";

    public GetAddressRequestHelper(AddressCallback callback) {
        this.callback = callback;
        requestManager = RequestHandler.getInstance();
    }

    @Override
    public void onResponse(Object object) {
        // The cast assumes the request layer delivers a JSONObject; any other type throws
        // ClassCastException here.
        handleResponse((JSONObject) object);
    }

    public void requestAddress(int useId) {

        HashMap<String, String> headers = LoginController.getInstance().getHeaders();

        headers.put("Content-Type", "application/json");

        JSONObject params = new JSONObject();

        url = UrlConfig.getInstance().getAddressListUrl(useId);

        requestManager.sendJsonRequest(1, url, params, this, headers,
                null, "GetAddressRequestHelper");
    }

    public void handleResponse(JSONObject response) {

        Logger.getInstance().logDebug("GetAddressRequestHelper", "response dummey:" +
                response);

        if (response != null) {
            String message = response.optString("message");

            // The comparison ignores case, so "Success" also reaches the parser; a missing message
            // yields an empty string from optString and falls to the error branch.
            if (message.equalsIgnoreCase("success")) {
                new AddressListParser().parseAddresses(response.optJSONObject("result"), new AddressListParser.AddressCallback() {
                    @Override
                    public void onAddresses(ArrayList list, int total) {

                        callback.onSuccess(list, total);
                    }

                    @Override
                    public void onNoResponse() {
                        callback.onError("parse error", 1002);
                    }
                });
            } else {
                // Passes the server's own message with code 1002, the same code a parse failure
                // uses; a null reply instead gets code 20.
                onError(message, 1002);
            }
        } else {
            onError("GetAddressRequestHelper >> Json response is null", 20);
        }
    }

    @Override
    public void onError(String error, int code) {
        callback.onError(error, code);
    }

    // ------------------------------------------------------------------------------------------

    /**
     * Callback to be invoked when retrieving List of Address data.
     */
    public interface AddressCallback {

        /**
         * Run when the address list was parsed successfully.
         *
         * @param data         List of address data objects.
         * @param DefaultAddId Number passed along with the parsed list.
         */
        void onSuccess(ArrayList data, int DefaultAddId);

        /**
         * Run when the request or the parsing fails.
         *
         * @param errorMsg  Error message.
         * @param errorCode Error code.
         */
        void onError(String errorMsg, int errorCode);
    }
}
