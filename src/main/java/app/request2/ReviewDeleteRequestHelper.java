/*
 * Posts the product id and ftk token as a JSON string and hands the raw string reply to the
 * listener without parsing. The listener is supplied on each call to sendDeleteReview rather than
 * in the constructor, so replies and errors go to whichever listener the latest call set.
 */
package app.request2;

import org.json.JSONObject;

import app.analytics3.RequestHandler;
import app.config.RequestHeaders;
import app.config.UrlConfig;
import app.network.ResponseListener;

/**
 * Sends a request to delete a product review.
 */

public class ReviewDeleteRequestHelper implements ResponseListener {

    RequestHandler requestHelper;
    /**
     * Stays null until sendDeleteReview assigns it.
     */
    ReviewDeleteListener listener = null;

    public ReviewDeleteRequestHelper() {
        requestHelper = RequestHandler.getInstance();
    }

    @Override
    public void onResponse(Object result) {
        // Cast to String because the request goes through sendStringRequest, unlike the JSON
        // requests elsewhere in this package.
        parseResponse((String) result);
    }

    public void sendDeleteReview(ReviewDeleteListener listener, String productId, String customerId, String ftkToken) {
        this.listener = listener;
        String request_type = "AccReviewDeleteReqHelper";
        JSONObject requestParams = null;
        try {
            requestParams = new JSONObject();
            requestParams.put("productid", productId);
            requestParams.put("ftk", ftkToken);
        } catch (Exception e) {
            e.printStackTrace();
            // Resetting to null on failure leads into the error branch below with code 1003
            // instead of sending a partial body.
            requestParams = null;
        }
        if (requestParams != null) {
            String url = UrlConfig.getInstance().getDeleteReviewUrl();
            // The body is turned into text here, because sendStringRequest takes a string rather
            // than a JSONObject.
            requestHelper.sendStringRequest(1, url, requestParams.toString(),this , RequestHeaders.jsonHeaders(), null, request_type);
        } else {
            onError(request_type + " POst params is Null.", 1003);
        }
    }

    public void parseResponse(String response) {
        listener.onSuccess(response);
    }

    @Override
    public void onError(String error, int errorCode) {
        listener.onError(error);
    }

    public interface ReviewDeleteListener {
        void onSuccess(String response);

        void onError(String message);
    }
}
