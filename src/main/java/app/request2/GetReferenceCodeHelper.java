/*
 * Requests the current member's reference code as soon as an instance is built. It sends the ftk
 * token as a serialized JSON string with JSON headers and hands the raw response string to the
 * listener as the code. Transport errors, and a failed build of the parameters (code 1003), both
 * reach the listener through onError.
 */
package app.request2;

import app.analytics3.RequestHandler;
import app.network.ResponseListener;
import app.config.AppConfig;
import app.config.RequestHeaders;
import org.json.JSONObject;

public class GetReferenceCodeHelper implements ResponseListener {
    /**
     * Used as the request tag and as the prefix of the locally built error message.
     */
    private String tag = "GetRefeerenceCodeHelper";
    private Listener listener;
    private String ftkToken, currentMemberReferenceCode;
    private RequestHandler requestManager;

    public interface Listener {
        void onSuccess(String referenceCode);

        void onError(String errorString, int errorCode);
    }

    @Override
    public void onResponse(Object response) {
        handleReferenceCode((String) response);
    }

    public GetReferenceCodeHelper(String currentMemberReferenceCode, String ftkToken,
                                  Listener listener) {
        // The listener is assigned before buildRequest runs, because an error can be reported
        // during construction.
        this.listener = listener;
        this.currentMemberReferenceCode = currentMemberReferenceCode;
        this.ftkToken = ftkToken;
        requestManager = RequestHandler.getInstance();
        buildRequest();
    }

    private void buildRequest() {
        JSONObject postParams = new JSONObject();
        try {
            postParams.put("ftk", ftkToken);
        } catch (Exception e) {
            e.printStackTrace();
            postParams = null;
        }
        if (postParams != null) {
            String url = AppConfig.getInstance().getMyRefCodeUrl();
            String StringPostParams = postParams.toString();
            requestManager.sendStringRequest(1, url, StringPostParams, this, RequestHeaders.jsonHeaders(), null, tag);
        } else {
            String msg = tag + " POst params is Null.";
            onError(msg, 1003);
        }
    }

    public void handleReferenceCode(String message) {
        // The response string is forwarded as is, without parsing or an empty check.
        listener.onSuccess(message);
    }

    @Override
    public void onError(String errorString, int errorCode) {
        listener.onError(errorString, errorCode);
    }
}
