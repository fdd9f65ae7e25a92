/*
 * Fetches more boutique listing results and passes the parsed events to a ViewMoreListener.
 * requestViewMore builds the URL from the boutique listing endpoint for the current cnid value,
 * the caller's suffix and a fixed English language parameter. It then sends a GET through
 * RequestHandler with this object as the ResponseListener. Responses go through
 * BoutiqueListingParser: success calls onEventsLoaded, and both network and parse failures end in
 * listener.onError.
 */
package app.listing2;

import java.util.ArrayList;

import org.json.JSONObject;

import app.constants.ShopSection;
import app.analytics3.RequestHandler;
import app.config.UrlConfig;
import app.config3.AppController2;
import app.log.Logger;
import app.model7.ProductFilterModel;
import app.request.BoutiqueListingParser;
import app.network.ResponseListener;

public class BoutiqueViewMoreRequestHelper implements ResponseListener {

    public String tag = "BoutiqueViewMoreRequestHelper";

    private String url = "";
    private RequestHandler requestManager;
    private ViewMoreListener listener;

    public BoutiqueViewMoreRequestHelper(ViewMoreListener listener) {
        requestManager = RequestHandler.getInstance();
        this.listener = listener;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject respnse = (JSONObject) response;
        handleResponse(respnse);
    }

    @Override
    public void onError(String error, int errorCode) {

        Logger.getInstance().logError(tag, "onRequestErrorCode");
        listener.onError();
    }


    /**
     * The argument is appended as is, so it must carry its own query separators and encoding.
     * "&ln=en" is always added after it.
     */
    public void requestViewMore(String ln) {
        url = UrlConfig.getInstance().getBoutiqueYmlUrl(AppController2.getInstance().getCnidValue()) + ln;

        url = url + "&ln=en";

        // 0 is the GET method
        requestManager.sendJsonRequest(0, url, null, this, null, null, tag);
    }

    public void handleResponse(JSONObject response) {

        BoutiqueListingParser productList = new BoutiqueListingParser();
        productList.parse(ShopSection.BOUTIQUE_YML, response, false, new BoutiqueListingParser.ParseCallback() {
            @Override
            public void onParsed(ArrayList eventList, int totalcnt, ProductFilterModel filterModel, JSONObject response) {
                Logger.getInstance().logError(tag, "eventlist:" + eventList.size());

                listener.onEventsLoaded(eventList);
            }

            @Override
            public void onParseError(String errorStr, int errorCode) {
                Logger.getInstance().logError(tag, "eventlist:error");
                // Routes parse failures through the same onError as network failures, so the
                // listener cannot tell them apart.
                onError(errorStr, errorCode);
            }
        });

    }


    public interface ViewMoreListener {
        void onEventsLoaded(ArrayList list);

        void onError();
    }
}
