/*
 * Posts the configured language preference as a new user attribute after getting a token through
 * AccessTokenHelper, with no local cache or retry. sendAttributeUpdate checks the appToken and
 * asks for a token, and the callback runs sendAttributes, which posts through ApiRequests with
 * this object as the listener. handleResponse checks the reply and reports either success or code
 * 1009 to the listener, whose onError takes the code before the message.
 */
package app.ixvato;

import com.syrorio.networkhelper.IxvaToRestInterface;
import com.syrorio.networkhelper.model.ResponseModel;
import com.google.gson.JsonObject;

import java.util.HashMap;

import app.config.AppConfig;
import app.config.AppSettings;
import app.config.ConfigType;
import app.config.EngageConfig;
import app.device3.DebugLogger;
import net.ellazo.ApiRequests;
import net.ellazo.RetrofitClient;
import net.ellazo.ResponseListener;

import retrofit2.Call;

public class UserAttributeHelper implements ResponseListener {


    private final Listener listener;

    private final ApiRequests sender;

    private String url = AppConfig.getInstance().getString(ConfigType.Environment2.LIVE, AppConfig.ATTRIBUTE_URL_KEY, "");


    public UserAttributeHelper(Listener eventListener) {
        this.listener = eventListener;
        this.sender = ApiRequests.getInstance();
    }

    /**
     * The body is {"newAttributes": {"language_pref_$string": <config language>}}. adv_id is added
     * to the header map before the advId check. The sender is given a null URL and null params,
     * and nothing is cached for this call.
     */
    private void sendAttributes(String accessToken, String code, String userId, String advId) {

        EngageConfig engageConfig = AppSettings.getInstance().getConfig();

        JsonObject params1 = new JsonObject();
        JsonObject params2 = new JsonObject();
        try {
            params1.addProperty("language_pref_$string", engageConfig.getLanguage());
            params2.add("newAttributes", params1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HashMap headers = ApiRequests.buildHeaders(code, userId, accessToken);
        headers.put("adv_id", advId);

        if (advId != null && advId.length() > 0) {

            IxvaToRestInterface service = RetrofitClient.createService(IxvaToRestInterface.class);
            Call<ResponseModel> call = service.postRequest(url, headers, params2);
            sender.request(call, this, null, null);

            if(url != null) {
                DebugLogger.getInstance().log("IxvaToUpdateUserAttributeRequestHelper","SYRORIO_URL:" +url);
            }

            if(headers.size() > 0) {
                DebugLogger.getInstance().log("IxvaToUpdateUserAttributeRequestHelper","SYRORIO_HEADER:" +headers.toString());
            }

            DebugLogger.getInstance().log("IxvaToUpdateUserAttributeRequestHelper","SYRORIO_PARAM:" +params2.toString());
        } else {
            listener.onError(0, "Ad Id is not availble");
        }
    }

    @Override
    public void onSuccess2(Object o) {
        handleResponse((ResponseModel) o);
    }

    public void sendAttributeUpdate(String accessToken, String userKey, String tokenUrl, String appToken) {

        // A null or empty appToken fails at once with code 0, and no token is requested.
        if (appToken == null || appToken.length() <= 0) {
            onError("Ad Id is not availble", 0);
            return;
        }

        AccessTokenHelper helper = new AccessTokenHelper(new AccessTokenHelper.TokenListener() {
            @Override
            public void onTokenReady(String code, String userId) {
                sendAttributes(accessToken, code, userId, appToken);
            }

            @Override
            public void onTokenError(int statusCode, String message) {
                // Token failures report code 1010.
                UserAttributeHelper.this.onError("IxvaToUpdateUserAttributeRequestHelper Token Not generated", 1010);
            }
        });
        helper.requestToken(tokenUrl, userKey);
    }

    public void handleResponse(ResponseModel model) {
        if (model != null) {
            DebugLogger.getInstance().log("IxvaToUpdateUserAttributeRequestHelper", "SYRORIO_RESPONCE:" + model.toString());
            DebugLogger.getInstance().log("IxvaToUpdateUserAttributeRequestHelper", "SYRORIO_END: ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");

            // Success needs both msg 1 and result success (case-insensitive). Any other reply, or
            // a null model, reports code 1009 with an empty message.
            if (model.getMsg().equalsIgnoreCase("1") && model.getResult().equalsIgnoreCase("success")) {
                listener.onSuccess("");
            } else {
                onError("", 1009);
            }
        } else {
            onError("", 1009);
        }
    }

    @Override
    public void onError(String message, int code) {
        listener.onError(code, message);
    }

    public interface Listener {
        void onSuccess(String msg);

        void onError(int errorCode, String errorMessage);
    }
}
