/*
 * Fetches sub-types for a type id and a product id and passes the parsed result to an
 * OSRSubTypeCallback. requestOsrSubTypes checks its inputs and posts them through the shared
 * RequestHandler. The reply flows through onResponse to handleResponse and then to SubTypeParser,
 * and the remaining failures end in onRequestError.
 */
package app.request2;

import api.model.GetSubTypeByTypeIdProdIdResult;
import api.parser.SubTypeParser;
import app.analytics3.RequestHandler;
import app.config.UrlConfig;
import app.network.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class GetOSRSubTypeRequestHelper implements ResponseListener {

    private OSRSubTypeCallback callback;
    private RequestHandler requestManager;
    /**
     * Static, so the URL is read from UrlConfig once, when the class is first loaded, and all
     * instances share it.
     */
    private static final String url = UrlConfig.getInstance().getOsrSubTypeUrl();

    public GetOSRSubTypeRequestHelper(OSRSubTypeCallback callback) {
        this.callback = callback;
        this.requestManager = RequestHandler.getInstance();
    }

    @Override
    public void onResponse(Object object) {
        handleResponse((JSONObject) object);
    }

    public void requestOsrSubTypes(int typeId, String pid) {
        // Rejects a zero type id, a null pid, or a pid that is "0" after trimming; for example,
        // typeId 5 with pid " 0 " is refused with PARAMS_NULL and code 100.
        if (typeId != 0 && pid != null && !pid.trim().equalsIgnoreCase("0")) {
            JSONObject params = new JSONObject();
            try {

                params.put("mtypeid", typeId);
                params.put("pid", pid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Sends only when at least one field was added; an empty body sends nothing and runs
            // no callback.
            if (params.length() > 0) {

                requestManager.sendJsonRequest(1, url, params, this,
                        null, null, "GetOSRSubTypeRequestHelper");
            }
        } else {
            this.callback.onRequestError("PARAMS_NULL", 100);
        }
    }

    public void handleResponse(JSONObject response) {
        if (response != null && response.length() > 0) {
            new SubTypeParser().parse(response, new SubTypeParser.SubTypeCallback() {
                @Override
                public void onSuccess(GetSubTypeByTypeIdProdIdResult result) {
                    // A parsed result with no entries counts as a failure and shares code 1002
                    // with empty replies and parser errors.
                    if (result.getSubTypeByTypeIdProdIdResult().size() > 0) {
                        callback.onSuccess(result);
                    } else {
                        callback.onRequestError("JSON_EXCEPTION", 1002);
                    }
                }

                @Override
                public void onError() {
                    callback.onRequestError("JSON_EXCEPTION", 1002);
                }
            });
        } else {
            callback.onRequestError("JSON_EXCEPTION", 1002);
        }
    }

    @Override
    public void onError(String error, int code) {
        this.callback.onRequestError(error, code);
    }

    public interface OSRSubTypeCallback {

        void onSuccess(GetSubTypeByTypeIdProdIdResult subTypeResult);

        void onRequestError(String errorMsg, int errorCode);
    }
}
