/*
 * Fetches one page of the products the user asked to be notified about. fetchNotifyMe checks the
 * email, builds a fixed-size page request with the current cnid and sends it. The reply enters
 * through onResponse, and handleNotifyMeResponse passes it to NotifyMeParser, which returns a list
 * and a total count. Errors from validation, body building, parsing and the network all end in
 * Callback.onError.
 */
package app.request2;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

import app.network.ResponseListener;
import app.analytics3.RequestHandler;
import app.config.UrlConfig;
import app.config3.AppController2;
import app.log.Logger;
import app.parser2.NotifyMeParser;

public class NotifyMeRequestHelper implements ResponseListener {
    private RequestHandler requestManager;
    private Callback callback;

    public NotifyMeRequestHelper(Callback callback) {
        this.callback = callback;
        requestManager = RequestHandler.getInstance();
    }

    @Override
    public void onResponse(Object response) {
        handleNotifyMeResponse((JSONObject) response);
    }

    /**
     * The email only decides whether a request is made; it is not put into the body. A null, empty
     * or whitespace email fails at once with POST_PARAMS_NULL and code 1003, and nothing is sent.
     */
    public void fetchNotifyMe(String email, int pgno, String ftk) {

        if (email == null || email.trim().length() <= 0) {
            callback.onError("POST_PARAMS_NULL", 1003);
            return;
        }
        JSONObject postParams = new JSONObject();
        try {
            postParams.put("pageno", pgno);
            // Each page holds 20 items, and pgno is sent unchanged as pageno. For example, a total
            // count of 45 spans three pages of 20.
            postParams.put("pagesize", 20);
            // type and search are always sent empty.
            postParams.put("type", "");
            postParams.put("search", "");
            postParams.put("ftk", ftk);
            postParams.put("cnid", AppController2.getInstance().getCnidValue());
        } catch (Exception e) {
            e.printStackTrace();
            postParams = null;
        }
        if (postParams != null) {
            long timeStamp = Calendar.getInstance().getTimeInMillis();
            String requestUrl = UrlConfig.getInstance().getNotifyMeProductsUrl();

            Logger.getInstance().logError("NotifyMeRequestHelper", "Request URL:" + requestUrl);

            requestManager.sendJsonRequest(
                    1,
                    requestUrl,
                    postParams,
                    this,
                    null,
                    null,
                    "NotifyMeRequestHelper");
        } else {
            onError("NotifyMeRequestHelper POst params is Null.", 1003);
        }
    }


    public void handleNotifyMeResponse(JSONObject response) {
        // A null reply or an empty object such as {} produces no callback, so the caller gets
        // neither a result nor an error.
        if (response != null && response.length() > 0) {
            try {
                NotifyMeParser parser = new NotifyMeParser();
                parser.parse(response, new NotifyMeParser.NotifyMeCallback() {
                    @Override
                    public void onError(String errorMessage, int errorCode) {
                        callback.onError(errorMessage, errorCode);
                    }

                    @Override
                    public void onSuccess(ArrayList notifyMeModelArrayList, int totalcount) {
                        Logger.getInstance().logError("NotifyMeRequestHelper", "notifyMeModelArrayList:" + notifyMeModelArrayList.size());
                        callback.onSuccess(notifyMeModelArrayList, totalcount);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                callback.onError("JSON_EXCEPTION", 1002);
            }
        }
    }

    @Override
    public void onError(String error, int errorCode) {
        callback.onError(error, errorCode);
    }


    public interface Callback {
        void onSuccess(ArrayList notifyMeModelArrayList, int totalcount);

        void onError(String errorMessage, int errorCode);
    }
}
