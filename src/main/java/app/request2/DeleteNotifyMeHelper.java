/*
 * Removes products from a notify-me list by POSTing their ids with type 1, then tells a
 * DeleteNotifyMeListener whether the server confirmed the removal. Rejected input, JSON building
 * errors, network errors and empty replies all reach the listener's onError with distinct codes. A
 * usable reply becomes onResult(true) or onResult(false).
 */
package app.request2;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics3.RequestHandler;
import app.config.UrlConfig;
import app.config3.AppController2;
import app.network.ResponseListener;

public class DeleteNotifyMeHelper implements ResponseListener {
    /**
     * Read once when the class loads and shared by all instances, so later UrlConfig changes do
     * not affect it.
     */
    private static final String url = UrlConfig.getInstance().getRecentShortlistNotifyUrl();
    private DeleteNotifyMeListener listener;
    private RequestHandler requestManager;

    public interface DeleteNotifyMeListener {
        void onError(String str, int i);

        void onResult(boolean z);
    }

    public DeleteNotifyMeHelper(DeleteNotifyMeListener deleteNotifyMeListener) {
        this.listener = deleteNotifyMeListener;
        this.requestManager = RequestHandler.getInstance();
    }

    @Override
    public void onError(String str, int i) {
        this.listener.onError(str, i);
    }

    @Override
    public void onResponse(Object obj) {
        handleResponse((JSONObject) obj);
    }

    public void deleteNotifyMe(String str, String str2, String str3) {
        // A null or empty first argument, or an empty second one, is rejected with code 1003
        // before anything is sent.
        if (str == null || str.length() <= 0 || str2.length() <= 0) {
            this.listener.onError("NULL_POINTER_EXCEPTION", 1003);
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject();
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("productids", str2);
            jSONObject2.put("type", 1);
            // The product ids and type go in a nested "o" object, while ftk and cnid sit at the
            // top level of the body.
            jSONObject.put("o", jSONObject2);
            jSONObject.put("ftk", str3);
            jSONObject.put("cnid", AppController2.getInstance().getCnidValue());
            this.requestManager.sendJsonRequest(1, url, jSONObject, this, null, null, "DeleteNotifyMeRequestHelper");
        } catch (JSONException e) {
            e.printStackTrace();
            this.listener.onError("JSON_EXCEPTION", 1002);
        }
    }

    public void handleResponse(JSONObject jSONObject) {
        // A null reply or one with no keys counts as an error with code 100.
        if (jSONObject == null || jSONObject.length() <= 0) {
            this.listener.onError("NULL_RESPONSE,", 100);
        } else {
            // Only the text "true", in any case, counts as success; a boolean true also reads back
            // as "true". A missing key yields "" and so gives false.
            if (jSONObject.optString("RShortlistNotifyResult", "").equalsIgnoreCase("true")) {
                this.listener.onResult(true);
            } else {
                this.listener.onResult(false);
            }
        }
    }
}
