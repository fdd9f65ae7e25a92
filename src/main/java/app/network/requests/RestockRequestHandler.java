/*
 * Fetches restock data and hands the parsed RestockModel to a RestockCallback. The URL is read
 * once, in the constructor. sendRequest issues a request with method code 0, no body and no
 * headers. The reply comes back through onResponse and goes to RestockJsonParser, whose result or
 * error is forwarded to the callback.
 */
package app.network.requests;

import app.analytics3.RequestHandler;
import app.config.UrlConfig;

import app.network.ResponseListener;

import eltalia.commonlibrary.android.network.parser.RestockJsonParser;

import org.json.JSONObject;

import restock.RestockModel;

public class RestockRequestHandler implements ResponseListener {


    private RestockCallback listener;
    private RequestHandler requestManager;
    private String restockUrl;

    public RestockRequestHandler(RestockCallback callback) {
        restockUrl = UrlConfig.getInstance().getRestockUrl();
        this.listener = callback;
        requestManager = RequestHandler.getInstance();
    }

    @Override
    public void onResponse(Object responseObject) {
        JSONObject response = (JSONObject) responseObject;
        parseResponse(response);
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        // RestockCallback takes the code first, so the arguments are swapped here and in the
        // parser's error path.
        listener.onError(errorCode, errorMessage);
    }

    public void sendRequest() {
        requestManager.sendJsonRequest(0, restockUrl, null, this, null, null, "RestockJsonRequestHandler");
    }

    public void parseResponse(JSONObject response) {
        // A null reply ends here: neither onSuccess nor onError is called, so the caller gets no
        // answer.
        if (response != null) {
            RestockJsonParser parser = new RestockJsonParser();
            parser.parse(response, new RestockJsonParser.RestockListener() {
                @Override
                public void onSuccess(RestockModel model) {
                    listener.onSuccess(model);
                }

                @Override
                public void onError(String errorMessage, int errorCode) {
                    listener.onError(errorCode, errorMessage);
                }
            });
        }
    }

    public interface RestockCallback {
        void onError(int errorCode, String errorMessage);
        void onSuccess(RestockModel model);
    }
}
