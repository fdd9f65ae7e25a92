/*
 * Fetches the quick-reorder list and returns the parsed items, or a record count when the list is
 * empty. fetchQuickReorder sends sortby, reqat and ftk as JSON text through a string request. The
 * text reply goes through onResponse into handleQuickReorderResponse. That method splits the reply
 * on "#2#" into a count part and a list part, then parses the list with QuickReorderParser. It
 * reports the outcome through onSuccess, onEmpty or onError.
 */
package app.request2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.ResponseListener;
import app.analytics3.RequestHandler;
import app.config.RequestHeaders;
import app.config.UrlConfig;
import app.log.Logger;
import app.parser2.QuickReorderParser;

public class QuickReorderRequestHelper implements ResponseListener {
    private Callback2 callback;
    private RequestHandler requestManager;

    public QuickReorderRequestHelper(Callback2 callback) {
        this.callback = callback;
        this.requestManager = RequestHandler.getInstance();
    }

    @Override
    public void onResponse(Object response) {
        handleQuickReorderResponse((String) response);
    }

    public void fetchQuickReorder(String email, String ftk) {
        JSONObject postParams = new JSONObject();
        try {
            // sortby and reqat are both always sent as 0.
            postParams.put("sortby", 0);
            postParams.put("reqat", 0);
            postParams.put("ftk", ftk);
        } catch (Exception e) {
            e.printStackTrace();
            postParams = null;
        }
        if (postParams != null) {
            String requestUrl = UrlConfig.getInstance().getShowQReorderUrl();
            // The body is passed as JSON text because this request goes through sendStringRequest,
            // which also makes the reply a String.
            requestManager.sendStringRequest(1, requestUrl, postParams.toString(), this, RequestHeaders.jsonHeaders(), null, "QuickReorderRequestHelper");
        } else {
            onError("QuickReorderRequestHelper POst params is Null.", 1003);
        }
    }

    public void handleQuickReorderResponse(String response) {
        if (response != null) {
            // For example, the reply "\"3\"#2#[]" splits into "\"3\"" and "[]". A reply with fewer
            // than two parts is reported as malformed with code 1003, and anything after a second
            // "#2#" is ignored.
            String[] resp = response.split("#2#");
            if (resp.length < 2) {
                onError("QuickReorderRequestHelper Response is malformed.", 1003);
                return;
            }

            Logger.getInstance().logError("QuickReorderRequestHelper", "Error :" + resp[0]);
            Logger.getInstance().logError("QuickReorderRequestHelper", "Error :" + resp[1]);
            // An empty list part produces no callback.
            if (resp[1].length() > 0 && resp[1] != null) {
                final QuickReorderParser parser = new QuickReorderParser();
                try {
                    // Every backslash is removed before parsing, so an escaped quote \" becomes a
                    // plain " and the text can be read as a JSON array.
                    resp[1] = resp[1].replaceAll("\\\\", "");
                    JSONArray reorderlistArray = new JSONArray(resp[1]);
                    // A non-empty array goes to the parser. An empty array reports the count from
                    // the first part with its quotes removed; for example, "\"3\"" gives
                    // onEmpty(3).
                    if (reorderlistArray.length() > 0) {
                        parser.parse(reorderlistArray, new QuickReorderParser.QuickReorderCallback() {
                            @Override
                            public void onSuccess(ArrayList quickReorderModelArrayList) {
                                callback.onSuccess(quickReorderModelArrayList);
                            }

                            @Override
                            public void onError(String errorMessage, int errorCode) {
                                callback.onError(errorMessage, errorCode);
                            }
                        });
                    } else {
                        // list is empty
                        int reccount = Integer.parseInt(resp[0].replaceAll("\"", ""));
                        callback.onEmpty(reccount);
                    }
                } catch (JSONException e) {
                    // Text that cannot be read as a JSON array is reported as malformed with code
                    // 1003, the same as a reply without the separator.
                    e.printStackTrace();
                    onError("QuickReorderRequestHelper Response is malformed.", 1003);
                }
            }
        }
    }

    @Override
    public void onError(String error, int errorCode) {
        callback.onError(error, errorCode);
    }

    public interface Callback2 {
        void onSuccess(ArrayList quickReorderModelArrayList);

        void onError(String errorMessage, int errorCode);

        void onEmpty(int reccount);
    }
}
