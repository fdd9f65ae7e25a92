/*
 * Fetches the restricted-product list from the data cart URL with JSON headers, and converts it
 * with RestrictedProductsParser into an ArrayList for RestrictedProductListener. A successful
 * parse delivers the list together with the raw reply. Parse errors, a null list and network
 * failures all reach the listener's onError, each with its own log line under the same tag.
 */
package app.request2;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONObject;

import app.analytics3.RequestHandler;
import app.config.RequestHeaders;
import app.config.UrlConfig;
import app.log.Logger;
import app.network.ResponseListener;
import app.network.retry.DefaultRetryPolicy;
import app.parser2.RestrictedProductsParser;

public class RestrictedProductRequestHelper implements ResponseListener {


    private Context context;
    private RequestHandler requestHelper;
    private RestrictedProductListener listener;

    public RestrictedProductRequestHelper(Context context, RestrictedProductListener listener1) {
        this.context = context;
        this.listener = listener1;
        this.requestHelper = RequestHandler.getInstance();
    }


    @Override
    public void onResponse(Object result) {
        parseResponse((JSONObject) result);
    }

    public void sendRequest() {
        String url = UrlConfig.getInstance().getDataCartRestUrl();
        DefaultRetryPolicy policy = new DefaultRetryPolicy(20000, 5, 1.0f);
        // The request is issued before the log line below is written, so that log entry follows
        // the call to sendJsonRequest.
        requestHelper.sendJsonRequest(0, url, null, this, RequestHeaders.jsonHeaders(), policy, "RestictedProductRequestHelper");
        Logger.getInstance().logError("RestictedProductRequestHelper", "Making a request .. ");
    }

    /**
     * response is final so that the success callback can pass the raw reply on together with the
     * list.
     */
    public void parseResponse(final JSONObject response) {
        // Logged before parsing, so this entry appears even when parsing then fails.
        Logger.getInstance().logError("RestictedProductRequestHelper", " response successfull");
        new RestrictedProductsParser().parse(response, new RestrictedProductsParser.RestrictedProductsCallback() {
            @Override
            public void onError(String message, int errorCode) {
                Logger.getInstance().logError("RestictedProductRequestHelper", "onParseError");
                // Parser failures keep the parser's own message and code.
                listener.onError(message, errorCode);
            }

            @Override
            public void onSuccess(ArrayList restrictedProductModelArrayList) {
                Logger.getInstance().logError("RestictedProductRequestHelper", "onParseComplete");
                // A null list from a successful parse becomes error code 130, so
                // listener.onSuccess never receives null.
                if (restrictedProductModelArrayList != null) {
                    Logger.getInstance().logError("RestictedProductRequestHelper", restrictedProductModelArrayList.toString());
                    listener.onSuccess(restrictedProductModelArrayList, response);
                } else {
                    listener.onError("After Parsing RestrictedProductModel is null.", 130);
                }
            }
        });
    }


    @Override
    public void onError(String err, int errCode) {
        Logger.getInstance().logError("RestictedProductRequestHelper", " response Error");
        listener.onError(err, errCode);
    }


    public interface RestrictedProductListener {
        void onSuccess(ArrayList listModel, JSONObject response);

        void onError(String error, int errorCode);
    }


}
