/*
 * Asks a configured endpoint for a type result, given a product id and a subcategory id, and
 * reports the outcome to a caller-supplied listener. requestOsrType checks the id and sends the
 * request. The request handler then calls back onResponse or onError on this object, and
 * handleOsrResponse parses the reply with TypeParser. Bad input is reported as PARAMS_NULL with
 * 100. A null reply, an empty reply or a result with no entries is reported as JSON_EXCEPTION with
 * 1002.
 */
package app.request2;

import api.model.GetOsrTypeByIdResult;
import api.parser.TypeParser;
import app.analytics3.RequestHandler;
import app.network.ResponseListener;
import app.config.AppConfig;
import org.json.JSONException;
import org.json.JSONObject;

public class GetOsrTypeRequestHelper implements ResponseListener {
    /**
     * Read once when the class loads, so AppConfig must be usable before this class is first
     * touched.
     */
    private static final String osrTypeUrl = AppConfig.getInstance().getOsrTypeUrl();
    private Listener listener;
    private RequestHandler requestManager;

    public interface Listener {
        void onSuccess(GetOsrTypeByIdResult result);
        void onRequestError(String message, int errorCode);
    }

    public GetOsrTypeRequestHelper(Listener listener) {
        this.listener = listener;
        this.requestManager = RequestHandler.getInstance();
    }
    public void requestOsrType(String mPid, int SubcatID){
        // A null id, or one that trims to "0", is rejected before any request. For example " 0 "
        // leads to PARAMS_NULL with 100.
        if (mPid!=null && !mPid.trim().equalsIgnoreCase("0")) {
            JSONObject postJsonObject = new JSONObject();
            // If a put throws, only the stack trace is printed and the object keeps whatever keys
            // were added before the failure.
            try {
                postJsonObject.put("pid", mPid);
                postJsonObject.put("subcatid", SubcatID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The length check sends the request only if at least the pid key went in. An object
            // left empty by a failed first put is reported as an error.
            if (postJsonObject.length() > 0)
                requestManager.sendJsonRequest(1, osrTypeUrl, postJsonObject, this, null, null,  "GetOsrTypeRequestHelper");
            else {
                listener.onRequestError("PARAMS_NULL", 100);
            }
        }else {
            listener.onRequestError("PARAMS_NULL", 100);
        }
    }
    public void handleOsrResponse(JSONObject jsonObject) {
        // A null or empty response is reported with code 1002.
        if (jsonObject != null) {
            if (jsonObject.length() > 0) {
                TypeParser typeParser = new TypeParser();
                typeParser.parse(jsonObject, new TypeParser.TypeCallback() {
                    @Override
                    public void onSuccess(GetOsrTypeByIdResult result) {
                        // Only a result with at least one entry reaches onSuccess; an empty one is reported with code 1002.
                        if (result.getTypeByIdResult().size() > 0) {
                            listener.onSuccess(result);
                        } else {
                            listener.onRequestError("JSON_EXCEPTION", 1002);
                        }
                    }

                    @Override
                    public void onEmpty() {
                        listener.onRequestError("JSON_EXCEPTION", 1002);
                    }
                });
            } else {
                listener.onRequestError("JSON_EXCEPTION", 1002);
            }
        } else {
            listener.onRequestError("JSON_EXCEPTION", 1002);
        }
    }
    @Override
    public void onResponse(Object o) {
        // Expects the handler to deliver a JSONObject; any other type fails this cast.
        handleOsrResponse((JSONObject) o);
    }

    @Override
    public void onError(String s, int i) {
        // Passes transport errors to the listener with the message and code unchanged.
        listener.onRequestError(s, i);
    }
}
