/*
 * Fetches fetus development images over the network and hands the parsed FetusDevelopment, or an
 * error code, to an ImagesListener. fetchToken is the entry point: it ensures a community access
 * token and, on success, sends the request. The reply comes back through onResponse and is parsed
 * in handleResponse. Network, parser and token failures and a null reply all end in onError, which
 * retries status 115 through a fresh token fetch.
 */
package cysavo;

import app.analytics3.RequestHandler;
import app.community3.CommunityAuthTokenRequestHelper;
import app.community4.CommunityHeaderPrefs;
import app.config.ApiEndpoints;
import app.config.RequestHeaders;
import app.fetus.FetusDevelopment;
import app.network.ResponseListener;
import app.parsers.CysaVoFetusDevelopmentParser;

import org.json.JSONObject;

public class CysaVoImagesPresenter implements ResponseListener {

    private String url = ApiEndpoints.getInstance().getCysaVoFetusDevelopmentImages();
    private ImagesListener listener;
    /**
     * Counts token refetches for status 115; reset on every response and on every error passed to
     * the listener.
     */
    private int retryCount = 0;

    public CysaVoImagesPresenter(ImagesListener listener) {
        this.listener = listener;
    }

    public interface ImagesListener {
        void onImagesLoaded(FetusDevelopment fetusDevelopment);
        void onImagesError(int statusCode, String message);
    }


    private void requestImages() {
        JSONObject jsonObject = new JSONObject();
        RequestHandler reqHandler = RequestHandler.getInstance();
        // Sends an empty JSON body with the session headers and registers this presenter as the
        // response listener.
        reqHandler.sendJsonRequest(1, url, jsonObject, this, RequestHeaders.sessionHeaders(), null, "CysaVoFetusDevGetImagesRequestHandler");
    }

    @Override
    public void onResponse(Object response) {
        retryCount = 0;
        // The response must be a JSONObject, or the cast throws ClassCastException.
        handleResponse((JSONObject) response);
    }

    public void fetchToken() {
        CommunityHeaderPrefs.getInstance().ensureAccessToken(new CommunityAuthTokenRequestHelper.CommunityAuthCallback() {
            @Override
            public void onError(int statusCode, String errorMessage) {
                // A token failure is reported as status 1010, which onError passes straight to the
                // listener.
                CysaVoImagesPresenter.this.onError("CysaVoFetusDevGetImagesRequestHandler Token Not generated", 1010);
            }

            @Override
            public void onSuccess(String accessToken, String uid) {
                retryFetch();
            }
        });
    }

    private void retryFetch() {
        requestImages();
    }

    @Override
    public void onError(String emsg, int statusCode) {
        // Example: a first 115 raises retryCount to 1 and refetches, and a second raises it to 2;
        // a third 115 resets it and reports the error, so one request gets at most two retries.
        if (statusCode == 115) {
            if (retryCount < 2) {
                retryCount++;
                fetchToken();
            } else {
                retryCount = 0;
                listener.onImagesError(statusCode, emsg);
            }
        } else {

            retryCount = 0;
            listener.onImagesError(statusCode, emsg);

        }
    }

    public void handleResponse (JSONObject response) {
        if (response != null) {

            new CysaVoFetusDevelopmentParser().parse(response, new CysaVoFetusDevelopmentParser.CysaVoFetusDevelopmentCallback() {
                @Override
                public void onSuccess(FetusDevelopment fetusDevelopment) {
                    listener.onImagesLoaded(fetusDevelopment);
                }

                @Override
                public void onError(int statusCode, String moreInfo) {
                    CysaVoImagesPresenter.this.onError("CysaVoFetusDevGetImagesRequestHandler" + moreInfo, statusCode);
                }
            });

        } else {
            // A null reply becomes status 20 and is reported without a retry.
            onError("CysaVoFetusDevGetImagesRequestHandler >> Response is null", 20);
        }
    }

}
