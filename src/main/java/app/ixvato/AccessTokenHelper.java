/*
 * Fetches an access token for a user id from the configured token endpoint and hands it, or an
 * error, to a TokenListener. requestToken records the user id and either answers at once from
 * AppSettings or posts clientId and uID through ApiRequests with this object as the
 * ResponseListener. The reply comes back through onSuccess2 or onError, and handleTokenResponse
 * stores the trimmed token with the recorded user id in AppSettings so later calls for the same id
 * skip the network. The user id lives in one field, so an instance carries one request at a time.
 */
package app.ixvato;

import com.syrorio.networkhelper.IxvaToRestInterface;
import com.syrorio.networkhelper.model.AccessTokenModel;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import app.device3.DebugLogger;
import app.config.AppConfig;
import app.config.AppSettings;
import app.config.ConfigType;
import net.ellazo.ApiRequests;
import net.ellazo.ResponseListener;
import net.ellazo.RetrofitClient;

/**
 * Gets an access token for a user and reports it through TokenListener. A token already stored
 * in AppSettings for the same user id is reused without a network call.
 */
public class AccessTokenHelper implements ResponseListener {

    private final ApiRequests requestManager;
    private String userId = "";
    private TokenListener listener;
    /**
     * Read once when the helper is built, from the LIVE environment, defaulting to an empty
     * string.
     */
    private String endpointUrl = AppConfig.getInstance().getString(ConfigType.Environment2.LIVE, AppConfig.KEY_TOKEN_URL, "");

    public AccessTokenHelper(TokenListener listener) {
        this.listener = listener;
        this.requestManager = ApiRequests.getInstance();
    }

    @Override
    public void onSuccess2(Object model) {
        // Assumes the request layer passes an AccessTokenModel; the cast fails for any other type.
        handleTokenResponse((AccessTokenModel) model);
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        // Also reached from handleTokenResponse for a null model (code 20) or a blank token (code
        // 1004).
        listener.onTokenError(errorCode, errorMessage);
        DebugLogger.getInstance().log("AutoTokenRequestHelper", "SYRORIO_RESPONCE: " + errorMessage + " - " + errorCode);
        DebugLogger.getInstance().log("AutoTokenRequestHelper", "SYRORIO_END: ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
    }

    public void requestToken(String clientId, String uid) {
        // Set before the cache check so handleTokenResponse can save the token under this id when
        // the reply arrives.
        userId = uid;
        // Both stored values must be non-blank to skip the request. The stored user id must also
        // equal uid.
        if (AppSettings.accessToken != null && AppSettings.accessToken.trim().length() > 0 && AppSettings.userId != null && AppSettings.userId.trim().length() > 0 && AppSettings.userId.equals(uid)) {
            listener.onTokenReady(AppSettings.accessToken, AppSettings.userId);
            return;
        }
        JsonObject params = new JsonObject();
        try {
            params.addProperty("clientId", clientId);
            params.addProperty("uID", uid);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        IxvaToRestInterface service = RetrofitClient.createService(IxvaToRestInterface.class);
        requestManager.request(service.getAuthToken(endpointUrl, ApiRequests.buildMonstrousHeaders(), params), this, endpointUrl, params.toString());
        DebugLogger.getInstance().log("AutoTokenRequestHelper", "SYRORIO: ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
        if (endpointUrl != null) {
            DebugLogger.getInstance().log("AutoTokenRequestHelper", "SYRORIO_URL:" + endpointUrl);
        }
        if (ApiRequests.buildMonstrousHeaders() != null && ApiRequests.buildMonstrousHeaders().size() > 0) {
            DebugLogger.getInstance().log("AutoTokenRequestHelper", "SYRORIO_HEADER:" + new JSONObject(ApiRequests.buildMonstrousHeaders()).toString());
        }
        DebugLogger.getInstance().log("AutoTokenRequestHelper", "SYRORIO_PARAM:" + params.toString());
    }

    public void handleTokenResponse(AccessTokenModel model) {
        if (model != null) {
            // The token is trimmed and saved even when blank, so a blank value lands in
            // AppSettings but fails the non-blank check in requestToken and is never reused from
            // there.
            String accessToken = model.getAccessToken().trim();
            AppSettings.accessToken = accessToken;
            AppSettings.userId = userId;
            DebugLogger.getInstance().log("AutoTokenRequestHelper", "SYRORIO_RESPONCE:" + model.toString());
            DebugLogger.getInstance().log("AutoTokenRequestHelper", "SYRORIO: ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
            // An all-whitespace token such as "  " trims to length 0 and is reported as error 1004
            // rather than delivered.
            if (accessToken.length() > 0) {
                listener.onTokenReady(accessToken, userId);
            } else {
                onError("AutoTokenRequestHelper Access Token is Blank", 1004);
                DebugLogger.getInstance().log("AutoTokenRequestHelper", "SYRORIO_RESPONCE: ");
                DebugLogger.getInstance().log("AutoTokenRequestHelper", "SYRORIO_END: ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
            }
        } else {
            onError("AutoTokenRequestHelper Response is null", 20);
            DebugLogger.getInstance().log("AutoTokenRequestHelper", "SYRORIO_RESPONCE: ");
            DebugLogger.getInstance().log("AutoTokenRequestHelper", "SYRORIO_END: ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
        }
    }

    /**
     * Callbacks for the outcome of requestToken; onTokenReady gets the token and the user id it
     * belongs to.
     */
    public interface TokenListener {
        void onTokenReady(String token, String uId);

        void onTokenError(int errorCode, String errorMessage);
    }
}
