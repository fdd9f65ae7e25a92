/*
 * Posts an app-state session event to one of two configured session URLs after getting a token
 * through AccessTokenHelper, and caches each event in FCDatabase so it can be resent. trackEvent
 * checks the appToken, asks for a token and then calls buildAndSendRequest, which builds the body,
 * picks the URL from the isFirstTime flag, writes or updates the cache row and posts via
 * ApiRequests with this object as the listener. handleResponse deletes the cached row named by the
 * response id, and onError passes failures on; the listener is never told of success. A static
 * callCount, shared by every instance, goes up for each new send and down on errors and on logged
 * responses.
 */
package app.ixvato;

import com.syrorio.networkhelper.IxvaToRestInterface;
import com.syrorio.networkhelper.database.FCDatabase;
import com.syrorio.networkhelper.model.ResponseModel;
import com.google.gson.JsonObject;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

import app.cache.CachedEvent;
import app.cache.CachedEventInsertTask;
import app.config.AppConfig;
import app.config.AppSettings;
import app.config.ConfigType;
import app.config.EngageConfig;
import app.device3.DebugLogger;
import app.device3.DeviceUtils;
import app.log.AppContextHolder;
import net.ellazo.ApiRequests;
import net.ellazo.RetrofitClient;
import net.ellazo.ResponseListener;

import retrofit2.Call;

public class SessionHelper implements ResponseListener {

    /**
     * Static, so it counts across all SessionHelper instances. It is incremented for each
     * buildAndSendRequest send and decremented in onError, and in handleResponse when a model
     * arrives with the network up. sendStoredEvent sends without incrementing it.
     */
    private static int callCount = 0;
    private final String logTag = "IxvaToSessionHelper";

    private Listener helper;

    private ApiRequests sender;
    private String url;
    private String urlKey;
    /**
     * Comes from the constructor's isFirstTime: true picks the secondary session URL key, false
     * the primary one.
     */
    private boolean useSecondaryUrl;
    private int retryCount = 0;

    private FCDatabase database;

    private HashMap tokenHeaders;
    public ResponseListener callback;
    /**
     * Rebuilt on each buildAndSendRequest, so a later call on the same instance replaces the body
     * of an earlier one.
     */
    private JsonObject params;
    private HashMap requestHeaders;


    public SessionHelper(Listener eventListener, boolean isFirstTime) {
        this.helper = eventListener;
        this.sender = ApiRequests.getInstance();
        this.useSecondaryUrl = isFirstTime;
    }

    /**
     * Maps the configured language ar (in any case) to arabic and every other value to english. A
     * null language from the config would throw.
     */
    private static String getLanguage() {
        return AppSettings.getInstance().getConfig().getLanguage().equalsIgnoreCase("ar") ? "arabic" : "english";
    }

    private void buildAndSendRequest(String appState, String accessToken, String code, String userId, String appToken) {

        String advertiserId = appToken;
        if (advertiserId == null) advertiserId = "";
        long timeInMilliseconds = new Date().getTime();
        // An appToken of abc at 1234 ms gives the id abc_1234. The same id goes into the body, the
        // cache row and the later delete.
        String eventId = advertiserId + "_" + timeInMilliseconds;

        params = new JsonObject();

        if (params != null) {
            try {
                params.addProperty("appstate", appState);
                params.addProperty("id", eventId);
                params.addProperty("language_selected", getLanguage());
                // cnid and me_country both carry the configured country.
                params.addProperty("cnid", AppSettings.getInstance().getConfig().getCountry());
                params.addProperty("me_country", AppSettings.getInstance().getConfig().getCountry());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The URL is chosen on each call rather than in the constructor, so url and urlKey reflect
        // the flag at send time.
        if (useSecondaryUrl) {
            url = AppConfig.getInstance().getString(ConfigType.Environment2.LIVE, AppConfig.SECONDARY_SESSION_URL_KEY, "");
            urlKey = AppConfig.SECONDARY_SESSION_URL_KEY;
        } else {
            url = AppConfig.getInstance().getString(ConfigType.Environment2.LIVE, AppConfig.PRIMARY_SESSION_URL_KEY, "");
            urlKey = AppConfig.PRIMARY_SESSION_URL_KEY;
        }

        // The headers are kept in a field and also stored as JSON text in the cache row, which
        // sendStoredEvent later parses back into a map.
        requestHeaders =ApiRequests.buildHeaders(code, userId, accessToken);
        JSONObject headerJson = new JSONObject(requestHeaders);
        // Save event to db
        CachedEvent cachedEvent = new CachedEvent();
        cachedEvent.setTimestamp(System.currentTimeMillis());
        cachedEvent.setParams(params.toString());
        cachedEvent.setType(AppSettings.SESSION_TYPE);
        cachedEvent.setHeaders(headerJson.toString());
        cachedEvent.setUrl(url);
        cachedEvent.setId(eventId);

        database = FCDatabase.getInstance(AppContextHolder.getInstance().getContext());
        CachedEvent event = database.getEngageDao().findById(eventId);
        // This runs only with a token code. An existing row is deleted once its attemptCount
        // equals MAX_ATTEMPTS and is otherwise incremented. A new row starts at 1 and is inserted
        // asynchronously. With MAX_ATTEMPTS 3, a row at 2 goes to 3 and the next pass deletes it.
        if (code != null) {
            if (event != null) {
                if (event.getAttemptCount() == AppSettings.MAX_ATTEMPTS) {
                    database.getEngageDao().deleteById(eventId);
                } else {
                    database.getEngageDao().updateAttemptCount(event.getAttemptCount() + 1, eventId);
                }
            } else {
                cachedEvent.setAttemptCount(1);
                CachedEventInsertTask insertTask = new CachedEventInsertTask(AppContextHolder.getInstance().getContext(), cachedEvent);
                insertTask.execute();
            }
        }
        // The send here does not check appToken, unlike ProfileUpdateHelper; trackEvent has
        // already rejected an empty one.
        IxvaToRestInterface service = RetrofitClient.createService(IxvaToRestInterface.class);
        callCount++;
        DebugLogger.getInstance().log(logTag,"SYRORIO_callCount >> :" + callCount);
        Call<ResponseModel> call = service.registerEvent(url, requestHeaders, params);
        // Results arrive at onSuccess2 or onError on this instance.
        sender.request(call, this, url, params.toString());

        if (url != null) {
            DebugLogger.getInstance().log(logTag, "SYRORIO_URL:" + url);
        }

        if (ApiRequests.buildHeaders(code, userId, accessToken) != null && ApiRequests.buildHeaders(code, userId, accessToken).size() > 0) {
            DebugLogger.getInstance().log(logTag, "SYRORIO_HEADER:" + new JSONObject(ApiRequests.buildHeaders(code, userId, accessToken)).toString());
        }

        if (params != null) {
            DebugLogger.getInstance().log(logTag, "SYRORIO_PARAM:" + params.toString());
        }
    }

    @Override
    public void onSuccess2(Object o) {
        // Casts to ResponseModel; any other payload type throws.
        handleResponse((ResponseModel) o);
    }

    @Override
    public void onError(String message, int code) {
        // The listener hears only about errors. The cached row stays for a later resend.
        helper.onError(message, code);

        callCount--;
        DebugLogger.getInstance().log(logTag,"SYRORIO_RESPONCE2: "+message+" >>> "+code);
        DebugLogger.getInstance().log(logTag,"SYRORIO_END: ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
    }

    /**
     * Resends one cached row. The attempt count is updated first: at MAX_ATTEMPTS the row is
     * deleted but still sent this once. A null row does nothing. The sender is given the row's own
     * URL.
     */
    public void sendStoredEvent(final CachedEvent cachedEvent) {
        database = FCDatabase.getInstance(AppContextHolder.getInstance().getContext());

        if(cachedEvent != null) {
            if (cachedEvent.getAttemptCount() == AppSettings.MAX_ATTEMPTS) {
                database.getEngageDao().deleteById(cachedEvent.getId());
            } else {
                database.getEngageDao().updateAttemptCount(cachedEvent.getAttemptCount() + 1, cachedEvent.getId());
            }

            tokenHeaders = DeviceUtils.buildHeaders(cachedEvent.getHeaders());
            IxvaToRestInterface service = RetrofitClient.createService(IxvaToRestInterface.class);

            callback = this;
            // A non-blank stored access-token sends right away. Otherwise a token is requested
            // with the device id and the row's uid header, and the new code is written into
            // tokenHeaders before the send.
            if (tokenHeaders != null && tokenHeaders.get("access-token") !=null && ((String) tokenHeaders.get("access-token")).trim().length() >0) {

                String params = "";
                if( DeviceUtils.parseJsonObject(cachedEvent.getParams()) != null) {
                    params = DeviceUtils.parseJsonObject(cachedEvent.getParams()).toString();
                }
                Call<ResponseModel> call = service.registerEvent(cachedEvent.getUrl(), tokenHeaders, DeviceUtils.parseJsonObject(cachedEvent.getParams()));
                sender.request(call, callback, cachedEvent.getUrl(), params );
                DebugLogger.getInstance().log(logTag,"SYRORIO_URL:" +cachedEvent.getUrl());
                DebugLogger.getInstance().log(logTag,"SYRORIO_HEADER:" +cachedEvent.getHeaders());
                DebugLogger.getInstance().log(logTag,"SYRORIO_PARAM:" +cachedEvent.getParams());
            }else {
                final EngageConfig engageConfig = AppSettings.getInstance().getConfig();
                AccessTokenHelper accessTokenHelper = new AccessTokenHelper(new AccessTokenHelper.TokenListener() {
                    @Override
                    public void onTokenReady(String code, String userId) {
                        String params = "";
                        if( DeviceUtils.parseJsonObject(cachedEvent.getParams()) != null) {
                            params = DeviceUtils.parseJsonObject(cachedEvent.getParams()).toString();
                        }
                        tokenHeaders.put("access-token", code);
                        Call<ResponseModel> call = service.registerEvent(cachedEvent.getUrl(), tokenHeaders, DeviceUtils.parseJsonObject(cachedEvent.getParams()));
                        sender.request(call, callback, cachedEvent.getUrl(), params);

                        DebugLogger.getInstance().log(logTag, "SYRORIO_URL:" + cachedEvent.getUrl());
                        DebugLogger.getInstance().log(logTag, "SYRORIO_HEADER:" + cachedEvent.getHeaders());
                        DebugLogger.getInstance().log(logTag, "SYRORIO_PARAM:" + cachedEvent.getParams());
                    }

                    @Override
                    public void onTokenError(int code, String msg) {
                        // Token failures use code 1010.
                        SessionHelper.this.onError(logTag+" Token Not generated", 1010);
                    }
                });

                accessTokenHelper.requestToken(engageConfig.getDeviceId(), (String) tokenHeaders.get("uid"));
            }
        }
    }

    /**
     * This is the entry point. A null or empty appToken fails at once with code 0. Otherwise
     * building, caching and sending happen in the token callback, after this method returns.
     */
    public void trackEvent(String appState, String accessToken, String userKey, String tokenUrl, String appToken) {
        DebugLogger.getInstance().log(logTag, "SYRORIO: ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
        DebugLogger.getInstance().log(logTag, "SYRORIO_FROM:" + "IxvaToSessionHelper");

        if (appToken == null || appToken.length() <= 0) {
            helper.onError( "Ad Id is not availble",0);
            return;
        }

        AccessTokenHelper helper = new AccessTokenHelper(new AccessTokenHelper.TokenListener() {
            @Override
            public void onTokenReady(String code, String userId) {
                buildAndSendRequest(appState, accessToken, code, userId, appToken);
            }

            @Override
            public void onTokenError(int statusCode, String message) {
                SessionHelper.this.onError(logTag + " Token Not generated", 1010);
            }
        });

        helper.requestToken(tokenUrl, userKey);
    }

    /**
     * Success is not passed to the listener. The row is deleted by the response id only if a
     * database was opened by an earlier send, and callCount drops only for a non-null model while
     * the network is connected.
     */
    public void handleResponse(ResponseModel model) {
        if(database != null && model != null)
            database.getEngageDao().deleteById(model.getId());

        if(model != null && DeviceUtils.isNetworkConnected(AppContextHolder.getInstance().getContext())) {
            DebugLogger.getInstance().log(logTag, "SYRORIO_RESPONCE:" + "1"  + model.toString());
            DebugLogger.getInstance().log(logTag, "SYRORIO_END: ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");

            callCount--;
        } else {
            DebugLogger.getInstance().log(logTag, "SYRORIO_END: ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
        }
    }

    /**
     * Only errors are reported, with the message first and then the code (0, 1010, or one from
     * ApiRequests).
     */
    public interface Listener {
        void onError(String errorMsg, int errorCode);
    }
}
