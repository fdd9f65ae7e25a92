/*
 * Sends a profile-update event (the children list plus the user name and due date) to the
 * configured profile URL after first getting a token through AccessTokenHelper. It also keeps a
 * copy in the local FCDatabase cache so the event can be resent later. trackProfileUpdate is the
 * entry point: it rejects an empty appToken, asks for a token, and on success calls
 * buildAndSendRequest, which builds the body, writes or updates the cache row and posts through
 * ApiRequests with this object as the ResponseListener. Responses return to onSuccess2 or onError,
 * and handleResponse deletes the cached row whose id matches the response id. sendStoredEvent
 * resends a cached row and fetches a fresh token when its stored headers lack one.
 */
package app.ixvato;

import com.syrorio.networkhelper.IxvaToRestInterface;
import com.syrorio.networkhelper.database.FCDatabase;
import com.syrorio.networkhelper.model.ResponseModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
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

public class ProfileUpdateHelper implements ResponseListener {

    private final String logTag = "IxvaToProfileUpdateHelper";

    private final Listener listener;

    private final ApiRequests sender;

    /**
     * Read once when the helper is built, from the LIVE environment entry, with an empty string as
     * the default. New events use it as their target and store it in their cache row.
     */
    private final String url = AppConfig.getInstance().getString(ConfigType.Environment2.LIVE, AppConfig.PROFILE_URL_KEY, "");

    private final int retryCount = 0;

    private FCDatabase database;

    /**
     * Header map rebuilt from a cached row by sendStoredEvent. It is kept as a field so the token
     * callback can add the fresh access-token to the same map before resending.
     */
    private HashMap headers;
    /**
     * Set to this in sendStoredEvent and handed to ApiRequests as the listener for resent calls.
     */
    public ResponseListener callback;


    public ProfileUpdateHelper(Listener eventListener) {
        this.listener = eventListener;
        this.sender = ApiRequests.getInstance();
    }

    /**
     * Runs from the token callback, with code and userId from AccessTokenHelper. The body is built
     * first, then the cache row is written (only when code is non-null), then the request goes
     * out, so a failed send still leaves a row for sendStoredEvent. accessToken must be non-null,
     * because equalsIgnoreCase is called on it.
     */
    private void buildAndSendRequest(String childJson, String userJson, String accessToken, String code, String userId, String appToken) {

        JSONArray prodsParams = new JSONArray();

        try {
            // Each array element becomes an object with the child_*_$string/$date keys, and
            // missing fields become empty strings. An exception (bad JSON, or a non-object element
            // giving a null jsonObject) is logged and ends the loop, keeping the children already
            // added.
            JSONArray jsonArray = new JSONArray(childJson);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                JSONObject json = new JSONObject();
                json.put("child_name_$string", jsonObject.optString("ChildName",""));
                json.put("child_dob_$date", jsonObject.optString("DateOfBirth",""));
                json.put("child_gender_$string", jsonObject.optString("Gender",""));
                json.put("child_id_$string", jsonObject.optString("ChildId",""));
                prodsParams.put(json);
            }
        } catch (Exception e) {
            DebugLogger.getInstance().log(logTag, e.getMessage());
        }

        JSONObject userMaster = new JSONObject();
        try {
            JSONObject jsonObject = new JSONObject(userJson);
            // First and last name are joined with a space, so the space stays even when a part is
            // missing: FirstName "X" with no LastName gives "X ", and neither name gives " ".
            String userName = jsonObject.optString("FirstName","")+" "+jsonObject.optString("LastName","");
            userMaster.put("user_name_$string", userName);
            String dueDate = "";
            // The due date is sent only when RoleId is EXPECTING (in any case). Any other role
            // sends an empty string under the same key.
            if (jsonObject.optString("RoleId").equalsIgnoreCase("EXPECTING")){
                dueDate = jsonObject.optString("Expectingdate","");
            }
            userMaster.put("expecting_due_date_$date", dueDate);
        } catch (Exception e) {
            DebugLogger.getInstance().log(logTag, e.getMessage());
        }

        long timeInMilliseconds = new Date().getTime();
        if (appToken == null) appToken = "";
        // This id is shared by the body, the cache row and the later delete. An appToken of abc at
        // 1234 ms gives abc_1234, and a null appToken gives _1234.
        String eventId = appToken + "_" + timeInMilliseconds;

        JsonObject params2 = new JsonObject();
        JsonParser parser = new JsonParser();


        // The body is filled only when accessToken is non-empty; otherwise an empty JSON object is
        // cached and sent. The org.json values are parsed again into Gson types because params2 is
        // a Gson object.
        if (!accessToken.equalsIgnoreCase("")) {
            try {
                params2.add("UserChildList", (JsonArray)parser.parse(prodsParams.toString()));
                params2.add("UserMaster", (JsonObject)parser.parse(userMaster.toString()));
                params2.addProperty("id", eventId);
            } catch (Exception e) {
                e.printStackTrace();
                DebugLogger.getInstance().log(logTag, e.getMessage());
            }
        }

        // The headers are turned into JSON text so the cache row can store them. sendStoredEvent
        // turns this text back into a map with DeviceUtils.buildHeaders.
        JSONObject headerJson = new JSONObject(ApiRequests.buildHeaders(code, userId, accessToken));

        // Save event to db
        CachedEvent cachedEvent = new CachedEvent();
        cachedEvent.setTimestamp(System.currentTimeMillis());
        cachedEvent.setParams(params2.toString());
        cachedEvent.setType(AppSettings.PROFILE_UPDATE_TYPE);
        cachedEvent.setHeaders(headerJson.toString());
        cachedEvent.setUrl(url);
        cachedEvent.setId(eventId);

        // Cache bookkeeping runs only when a token code came back. A row with this id is deleted
        // once its attemptCount equals MAX_ATTEMPTS, and is otherwise incremented. A new row
        // starts at 1 and is inserted by an asynchronous task. For example, with MAX_ATTEMPTS 3, a
        // row at 2 becomes 3 and the next pass deletes it.
        database = FCDatabase.getInstance(AppContextHolder.getInstance().getContext());
        CachedEvent event = database.getEngageDao().findById(eventId);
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

        // Send event
        if (appToken.length() > 0) {
            // The send happens only with a non-empty appToken. The row above is written before
            // this check, so it exists even when the send is skipped and onError is reported.
            IxvaToRestInterface service = RetrofitClient.createService(IxvaToRestInterface.class);
            Call<ResponseModel> call = service.registerEvent(url, ApiRequests.buildHeaders(code, userId, accessToken), params2);
            // ApiRequests delivers the result to onSuccess2 or onError of this instance.
            sender.request(call, this, url, params2.toString());

            if(url != null) {
                DebugLogger.getInstance().log(logTag,"SYRORIO_URL:" +url);
            }

            if(ApiRequests.buildHeaders(code, userId, accessToken) != null && ApiRequests.buildHeaders(code, userId, accessToken).size() > 0) {
                DebugLogger.getInstance().log(logTag,"SYRORIO_HEADER:" +new JSONObject(ApiRequests.buildHeaders(code, userId, accessToken)));
            }

            DebugLogger.getInstance().log(logTag,"SYRORIO_PARAM:" +params2);
        } else {
            listener.onError( "Ad Id is not availble",0);
        }
    }

    @Override
    public void onSuccess2(Object o) {
        // Casts the payload to ResponseModel; any other type throws ClassCastException.
        handleResponse((ResponseModel) o);
    }

    @Override
    public void onError(String message, int code) {
        // Passes network and token failures unchanged to the caller's listener. The cache row
        // stays in place for a later resend.
        listener.onError(message, code);

        DebugLogger.getInstance().log(logTag,"SYRORIO_RESPONCE: "+message+" >>> "+code);
        DebugLogger.getInstance().log(logTag,"SYRORIO_END: ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
    }

    /**
     * Resends one cached row. The attempt count is updated before sending: at MAX_ATTEMPTS the row
     * is deleted, but this call still sends it once more. A null row does nothing.
     */
    public void sendStoredEvent(CachedEvent cachedEvent) {
        database = FCDatabase.getInstance(AppContextHolder.getInstance().getContext());

        if(cachedEvent != null) {
            if (cachedEvent.getAttemptCount() == AppSettings.MAX_ATTEMPTS) {
                database.getEngageDao().deleteById(cachedEvent.getId());
            } else {
                database.getEngageDao().updateAttemptCount(cachedEvent.getAttemptCount() + 1, cachedEvent.getId());
            }

            headers = DeviceUtils.buildHeaders(cachedEvent.getHeaders());

            IxvaToRestInterface service = RetrofitClient.createService(IxvaToRestInterface.class);
            callback = this;
            // A non-blank stored access-token lets the row go out at once. Otherwise a new token
            // is fetched with the device id and the row's uid header, and its code replaces
            // access-token in the headers field before the send.
            if (headers != null && headers.get("access-token") !=null && ((String) headers.get("access-token")).trim().length() >0) {

                String params = "";
                // The params text passed to the sender stays empty when the stored params do not
                // parse.
                if( DeviceUtils.parseJsonObject(cachedEvent.getParams()) != null) {
                    params = DeviceUtils.parseJsonObject(cachedEvent.getParams()).toString();
                }

                Call<ResponseModel> call = service.registerEvent(cachedEvent.getUrl(), headers, DeviceUtils.parseJsonObject(cachedEvent.getParams()));
                sender.request(call, callback, url, params );
                DebugLogger.getInstance().log(logTag,"Send Event >> SYRORIO_URL:" +cachedEvent.getUrl());
                DebugLogger.getInstance().log(logTag,"Send Event >> SYRORIO_HEADER:" +cachedEvent.getHeaders());
                DebugLogger.getInstance().log(logTag,"Send Event >> SYRORIO_PARAM:" +cachedEvent.getParams());
            }else {
                final EngageConfig engageConfig = AppSettings.getInstance().getConfig();
                AccessTokenHelper accessTokenHelper = new AccessTokenHelper(new AccessTokenHelper.TokenListener() {
                    @Override
                    public void onTokenReady(String code, String userId) {
                        String params = "";
                        if( DeviceUtils.parseJsonObject(cachedEvent.getParams()) != null) {
                            params = DeviceUtils.parseJsonObject(cachedEvent.getParams()).toString();
                        }
                        headers.put("access-token", code);
                        Call<ResponseModel> call = service.registerEvent(cachedEvent.getUrl(), headers, DeviceUtils.parseJsonObject(cachedEvent.getParams()));
                        sender.request(call, callback, url, params);
                        DebugLogger.getInstance().log(logTag, "Send Event >> SYRORIO_URL:" + cachedEvent.getUrl());
                        DebugLogger.getInstance().log(logTag, "Send Event >> SYRORIO_HEADER:" + cachedEvent.getHeaders());
                        DebugLogger.getInstance().log(logTag, "Send Event >> SYRORIO_PARAM:" + cachedEvent.getParams());
                    }

                    @Override
                    public void onTokenError(int code, String msg) {
                        // Token failures are reported through onError with code 1010.
                        ProfileUpdateHelper.this.onError(logTag+" Token Not generated", 1010);
                    }
                });

                accessTokenHelper.requestToken(engageConfig.getDeviceId(), (String) headers.get("uid"));
            }
        }
    }

    /**
     * This is the entry point. A null or empty appToken is rejected at once with code 0, and no
     * token is requested. Otherwise building, caching and sending wait for the token callback, so
     * this method returns before anything is sent or cached.
     */
    public void trackProfileUpdate(String childJson, String userJson, String accessToken, String userKey, String tokenUrl, String appToken) {
        DebugLogger.getInstance().log(logTag, "SYRORIO: ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
        DebugLogger.getInstance().log(logTag, "SYRORIO_FROM:" + "IxvaToProfileUpdateHelper");

        if (appToken == null || appToken.length() <= 0) {
            listener.onError( "Ad Id is not availble",0);
            return;
        }

        AccessTokenHelper helper = new AccessTokenHelper(new AccessTokenHelper.TokenListener() {
            @Override
            public void onTokenReady(String code, String userId) {
                buildAndSendRequest(childJson, userJson, accessToken, code, userId, appToken);
            }

            @Override
            public void onTokenError(int statusCode, String message) {
                ProfileUpdateHelper.this.onError(logTag + " Token Not generated", 1010);
            }
        });

        helper.requestToken(tokenUrl, userKey);
    }

    /**
     * Tells the listener of success before checking the model, so a null model is still reported
     * as success. The cached row is removed by the response id only if a database was opened by an
     * earlier send. Logging also needs a live network.
     */
    public void handleResponse(ResponseModel model) {
        listener.onSuccess("");

        if(database != null && model != null)
            database.getEngageDao().deleteById(model.getId());

        if(model != null && DeviceUtils.isNetworkConnected(AppContextHolder.getInstance().getContext())) {
            DebugLogger.getInstance().log(logTag, "SYRORIO_RESPONCE:" + "1"  + model);
            DebugLogger.getInstance().log(logTag, "SYRORIO_END: ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
        }
    }

    /**
     * Caller's callbacks. onError gets the message and a code (0, 1010, or whatever ApiRequests
     * passes), and onSuccess gets an empty string.
     */
    public interface Listener {
        void onError(String errorMsg, int errorCode);

        void onSuccess(String msg);

    }
}
