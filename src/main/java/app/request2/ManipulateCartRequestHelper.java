/*
 * Sends a cart change for one product and turns the server reply into a ManipulateCartModel for
 * the caller's Callback. manipulateCart builds the JSON body and hands it to an
 * AsyncJsonPostLoggingTask, with this helper as that task's callback. The task delivers the raw
 * body to onSuccess3, which parses it and routes the result. Replies that arrive through
 * ResponseListener.onResponse go through handleCartResponse instead. Both paths use the same
 * parser callbacks, which end in onSuccess or onError16.
 */
package app.request2;

import android.content.Context;

import app.network.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics3.RequestHandler;
import app.config.UrlConfig;
import app.log.Logger;
import app.model7.ManipulateCartModel;
import app.parser2.ManipulateCartParser;

public class ManipulateCartRequestHelper implements ResponseListener, RequestHandler.AsyncJsonPostLoggingTask.CheckedJsonCallback {
    private final String module = "comrem";
    private final String logTag = "ManipulateCartReqHelper";
    /**
     * Read from the UrlConfig singleton once, when the helper instance is built.
     */
    private final String requestUrl = UrlConfig.getInstance().getSaveCartDetailUrl();
    private RequestHandler requestManager;
    private Callback callback;
    private Context context;

    public ManipulateCartRequestHelper(Context context, Callback callback) {
        this.callback = callback;
        this.requestManager = RequestHandler.getInstance();
        this.context = context;
    }

    @Override
    public void onResponse(Object response) {
        handleCartResponse((JSONObject) response);
    }

    @Override
    public void onStart() {
    }


    @Override
    public void onSuccess3(String responseBody) throws JSONException {
        // A null, empty or whitespace-only body produces no callback at all, so the caller hears
        // nothing for it. If the text is not JSON, the JSONObject constructor throws
        // JSONException, which leaves this method instead of reaching onError16.
        if(responseBody != null && responseBody.trim().length() > 0) {
            JSONObject responseBodyJson = new JSONObject(responseBody);
            new ManipulateCartParser().parse(responseBodyJson, new ManipulateCartParser.ManipulateCartCallback() {
                @Override
                public void onSuccess(ManipulateCartModel model) {
                    callback.onSuccess(model);
                }

                @Override
                public void onError(String errorMessage, int errorCode) {
                    callback.onError16(errorMessage, errorCode);
                }
            });
        }
    }

    /**
     * Failures reported by the task carry no code of their own, so -1 is passed to onError16.
     */
    @Override
    public void onError(String errorMessage) {
        callback.onError16(errorMessage, -1);
    }


    @Override
    public void onFinish() {
    }

    @Override
    public void onError(String error, int errorCode) {
    }

    public void manipulateCart(String view_id, String product_id, String action, int quantity, String offertype, String offerid, String gcoffer, String ftk) {
        Logger.getInstance().logError(logTag, "createJsonRequest");
        JSONObject postParamsJsonObject = new JSONObject();
        try {
            postParamsJsonObject.put("viewid", "");
            postParamsJsonObject.put("productid", product_id);
            postParamsJsonObject.put("quantity", quantity);
            postParamsJsonObject.put("offertype", offertype);
            postParamsJsonObject.put("offerid", offerid);
            Logger.getInstance().logError(logTag, "GCOffer is : " + gcoffer);
            // A null or blank gcoffer is sent as an empty string, so the key is always present;
            // for example "  " is sent as "".
            if(gcoffer != null && gcoffer.trim().length() > 0) {
                postParamsJsonObject.put("gcoffer", gcoffer);
            } else {
                postParamsJsonObject.put("gcoffer", "");
            }
            postParamsJsonObject.put("action", action);
            postParamsJsonObject.put("ftk", ftk);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError16("Post params are null.", 100);
        }
        // ftk is masked by replacing its JSON-quoted form, so with ftk abc the text "ftk":"abc" is
        // logged as "ftk":"***". Any other field holding the same value is masked too.
        String loggedParams = postParamsJsonObject.toString();
        if (ftk != null && ftk.length() > 0) {
            // keep the auth token out of the log
            loggedParams = loggedParams.replace(JSONObject.quote(ftk), "\"***\"");
        }
        Logger.getInstance().logError(logTag, "manipaulate Cart params:" + loggedParams);
        // The task sends postParamsJsonObject to the save-cart URL and reports back to onSuccess3
        // or onError(String) on this helper.
        new RequestHandler.AsyncJsonPostLoggingTask(this.context, requestUrl, postParamsJsonObject, this).executeOnDefault();
    }

    /**
     * The parser decides between success and error; this method only forwards its result to the
     * host Callback.
     */
    public void handleCartResponse(JSONObject response) {
        new ManipulateCartParser().parse(response, new ManipulateCartParser.ManipulateCartCallback() {
            @Override
            public void onSuccess(ManipulateCartModel model) {
                callback.onSuccess(model);
            }

            @Override
            public void onError(String errorMessage, int errorCode) {
                callback.onError16(errorMessage, errorCode);
            }
        });
    }

    /**
     * Parse errors arrive with the parser's own code, while task failures arrive with -1.
     */
    public interface Callback {
        void onSuccess(ManipulateCartModel manipulateCartModel);
        void onError16(String errorMessage, int eerrorCodert);
    }
}
