/*
 * Sends analytics events to the configured event endpoint and keeps a copy of each in the local
 * FCDatabase until the server answers. trackEvent first obtains an access token through
 * AccessTokenHelper. postEvent then builds the JSON body, records or updates the stored row, and
 * sends it through ApiRequests with this object as the ResponseListener. The static callCount is
 * shared by every instance and counts requests awaiting a reply: each send adds one, and each
 * handleResponse or onError takes one away. When a successful reply brings the count to zero while
 * the network is up, every stored row is handed to EventSenderTask.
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
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.device3.DebugLogger;
import app.device3.DeviceUtils;
import app.log.AppContextHolder;
import app.config.AppConfig;
import app.config.AppSettings;
import app.config.ConfigType;
import app.config.EngageConfig;
import app.cache.CachedEvent;
import app.storage.EventSenderTask;
import net.ellazo.ApiRequests;
import net.ellazo.ResponseListener;
import net.ellazo.RetrofitClient;

public class EventReporter implements ResponseListener {

    private final String tag = "IxvaToHelper";
    public ResponseListener callback;
    private FCDatabase database;
    private ApiRequests requestManager;
    private EventListener listener;
    private String url = AppConfig.getInstance().getString(ConfigType.Environment2.LIVE, AppConfig.KEY_EVENT_URL, "");
    /**
     * Header map rebuilt from a stored row's JSON in retryCachedEvent; the token callback there
     * writes the new access token into it.
     */
    private HashMap headers;
    private CachedEvent cachedEvent;
    private int attemptCount = 0;
    /**
     * Id of the most recent event built by postEvent; onError uses it to flag that row in the
     * database.
     */
    private String lastEventId = "";
    private CachedEvent lastCachedEvent = null;
    private List pendingEvents;
    // number of event requests still waiting for a response
    private static int callCount = 0;

    public EventReporter(EventListener listener) {
        this.listener = listener;
        this.requestManager = ApiRequests.getInstance();
    }

    @Override
    public void onSuccess2(Object model) {
        handleResponse((ResponseModel) model);
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        // The listener hears about the failure first; then the in-flight count drops and the row
        // for lastEventId is set to status 1.
        listener.onEventError(errorMessage, errorCode);
        DebugLogger.getInstance().log(tag, "SYRORIO_RESPONCE  onRequestErrorCodes :" + errorMessage);
        callCount--;
        removeCachedEvent();
        DebugLogger.getInstance().log(tag, "SYRORIO_RESPONCE: " + errorMessage + " >>> " + errorCode);
        DebugLogger.getInstance().log(tag, "SYRORIO_END: ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
    }

    private static String getLanguage() {
        // Only a language code of "ar" (any case) gives "arabic"; every other code gives
        // "english".
        if (AppSettings.getInstance().getConfig().getLanguage().equalsIgnoreCase("ar")) {
            return "arabic";
        } else {
            return "english";
        }
    }

    // Header JSON for the debug log, without the access token
    private static String headersForLog(Map headerMap) {
        if (headerMap == null) {
            return "null";
        }
        JSONObject loggable = new JSONObject(headerMap);
        // The removal is made on the JSONObject, not on headerMap.
        loggable.remove("access-token");
        return loggable.toString();
    }

    private void postEvent(String eventName, Map map, String imei, String accessToken, String userId, String adId) {
        String eventId = "";
        JsonObject body = new JsonObject();
        // The id joins the ad id and the current time in milliseconds, for example adId "abc" at
        // 1234 ms gives "abc_1234"; a null ad id gives "_1234".
        eventId = (adId == null ? "" : adId) + "_" + new Date().getTime();
        lastEventId = eventId;
        try {
            body.addProperty("eventname", eventName);
            JsonArray attributes = new JsonArray();
            // The attribute map is turned into JSON text and reparsed into a Gson object; a
            // failure here leaves body without attributes or id, and the request is still sent.
            JsonObject jsonObj = (JsonObject) new JsonParser().parse(new JSONObject(map).toString());
            try {
                // lang_country_actions is the one event sent without the selected-language
                // attribute.
                if (!eventName.equalsIgnoreCase("lang_country_actions"))
                    jsonObj.addProperty("language_selected_$string", getLanguage());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            attributes.add(jsonObj);
            body.add("attributes", attributes);
            body.addProperty("id", eventId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONObject jsonObjectRawBody = new JSONObject(ApiRequests.buildHeaders(accessToken, userId, imei));
        cachedEvent = new CachedEvent();
        cachedEvent.setTimestamp(System.currentTimeMillis());
        // The stored params are the body as it stands here, before any retryCount is added below.
        cachedEvent.setParams(body.toString());
        cachedEvent.setAppId(AppSettings.appId);
        cachedEvent.setHeaders(jsonObjectRawBody.toString());
        cachedEvent.setUrl(url);
        cachedEvent.setId(eventId);

        // keep the event in the database until the server confirms it
        database = FCDatabase.getInstance(AppContextHolder.getInstance().getContext());
        lastCachedEvent = database.getEngageDao().findById(eventId);
        // Database bookkeeping runs only with a non-null token; the request itself is sent either
        // way.
        if (accessToken != null) {
            if (lastCachedEvent != null) {
                // Only a count exactly equal to MAX_ATTEMPTS deletes the row.
                if (lastCachedEvent.getAttemptCount() == AppSettings.MAX_ATTEMPTS) {
                    database.getEngageDao().deleteById(eventId);
                } else {
                    // A repeat of a stored id carries the next attempt number, for example stored
                    // count 2 gives retryCount 3, and the row is updated to 3 with status 0.
                    body.addProperty("retryCount", lastCachedEvent.getAttemptCount() + 1);
                    database.getEngageDao().updateStatus(0, eventId);
                    database.getEngageDao().updateAttemptCount(lastCachedEvent.getAttemptCount() + 1, eventId);
                }

            } else {
                // A new event is stored with attempt count 1 and status 0.
                cachedEvent.setAttemptCount(1);
                database.getEngageDao().updateStatus(0, eventId);
                database.getEngageDao().insert(cachedEvent);
            }
        }


        IxvaToRestInterface service = RetrofitClient.createService(IxvaToRestInterface.class);
        // Counted before the request is queued, so the matching handleResponse or onError brings
        // the count back.
        callCount++;
        DebugLogger.getInstance().log(tag, "SYRORIO_callCount >> :" + callCount);
        requestManager.request(service.registerEvent(url, ApiRequests.buildHeaders(accessToken, userId, imei), body), this, url, body.toString());

        if (url != null) {
            DebugLogger.getInstance().log(tag, "SYRORIO_URL:" + url);
        }

        // The headers are built again for the log and passed through headersForLog so the token is
        // left out.
        if (ApiRequests.buildHeaders(accessToken, userId, imei) != null && ApiRequests.buildHeaders(accessToken, userId, imei).size() > 0) {
            DebugLogger.getInstance().log(tag, "SYRORIO_HEADER:" + headersForLog(ApiRequests.buildHeaders(accessToken, userId, imei)));
        }

        DebugLogger.getInstance().log(tag, "SYRORIO_PARAM:" + body.toString());
    }

    /**
     * Increments the stored retry count, or deletes the row at MAX_ATTEMPTS. The event is still sent
     * once more after deletion.
     */
    public void retryCachedEvent(CachedEvent event) {
        database = FCDatabase.getInstance(AppContextHolder.getInstance().getContext());
        if (event != null) {
            if (event.getAttemptCount() == AppSettings.MAX_ATTEMPTS) {
                database.getEngageDao().deleteById(event.getId());
            } else {
                database.getEngageDao().updateAttemptCount(event.getAttemptCount() + 1, event.getId());
            }

            // The row's header JSON becomes the request headers; its uid entry is reused if a new
            // token must be fetched.
            headers = DeviceUtils.buildHeaders(event.getHeaders());
            IxvaToRestInterface service = RetrofitClient.createService(IxvaToRestInterface.class);
            callback = this;
            JsonObject jsonObject = DeviceUtils.parseJsonObject(event.getParams());
            // retryCount here is text holding the count read before the update, for example a row
            // at 2 is sent with "R2" while the database now holds 3.
            jsonObject.addProperty("retryCount", "R" + event.getAttemptCount());

            // A non-blank stored access token is sent as it is; otherwise a fresh token is
            // requested first.
            if (headers != null && headers.get("access-token") != null && ((String) headers.get("access-token")).trim().length() > 0) {
                callCount++;
                requestManager.request(service.registerEvent(event.getUrl(), headers, jsonObject), callback, url, jsonObject.toString());
                DebugLogger.getInstance().log(tag, "Send Event >> SYRORIO_URL:" + event.getUrl());
                DebugLogger.getInstance().log(tag, "Send Event >> SYRORIO_HEADER:" + headersForLog(headers));
                DebugLogger.getInstance().log(tag, "Send Event >> SYRORIO_PARAM:" + String.valueOf(jsonObject));
            } else {
                // The token request uses the configured device id as its client id.
                EngageConfig engageConfig = AppSettings.getInstance().getConfig();
                AccessTokenHelper tokenHelper = new AccessTokenHelper(new AccessTokenHelper.TokenListener() {
                    @Override
                    public void onTokenReady(String token, String uId) {
                        // The new token replaces the stored one in the shared headers map before
                        // the send.
                        headers.put("access-token", token);
                        requestManager.request(service.registerEvent(event.getUrl(), headers, jsonObject), callback, url, jsonObject.toString());
                        DebugLogger.getInstance().log(tag, "Send Event >> SYRORIO_URL:" + event.getUrl());
                        DebugLogger.getInstance().log(tag, "Send Event >> SYRORIO_HEADER:" + headersForLog(headers));
                        DebugLogger.getInstance().log(tag, "Send Event >> SYRORIO_PARAM:" + String.valueOf(jsonObject));

                    }

                    @Override
                    public void onTokenError(int errorCode, String errorMessage) {
                        // This calls EventReporter.onError, which releases the slot counted before
                        // requestToken.
                        onError("IxvaToHelper Token Not generated", 1010);
                    }
                });
                // Counted before the token request so that either outcome, the send or onError, is
                // balanced by one decrement.
                callCount++;
                tokenHelper.requestToken(engageConfig.getDeviceId(), (String) headers.get("uid"));
            }
        }
    }

    public void trackEvent(final String eventName, final Map map, final String imei, final String uid, final String clientId, final String adId) {
        DebugLogger.getInstance().log(tag, "SYRORIO: ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
        DebugLogger.getInstance().log(tag, "SYRORIO_FROM:IxvaToHelper");
        // Without an ad id nothing is sent, stored or counted; the listener gets error code 0.
        if (adId != null && adId.length() > 0) {
            AccessTokenHelper tokenHelper = new AccessTokenHelper(new AccessTokenHelper.TokenListener() {
                @Override
                public void onTokenReady(String token, String uId) {
                    // The event is posted with the user id the token was issued for.
                    dispatchEvent(EventReporter.this, eventName, map, imei, token, uId, adId);
                }

                @Override
                public void onTokenError(int errorCode, String errorMessage) {
                    // EventReporter.onError decrements callCount, so it is counted here first.
                    callCount++;
                    onError("IxvaToHelper Token Not generated", 1010);
                }
            });
            // The token may come straight from AppSettings when it was stored for this same uid.
            tokenHelper.requestToken(clientId, uid);
        } else {
            listener.onEventError("Ad Id is not availble", 0);
        }
    }


    public void handleResponse(ResponseModel responseModel) {
        DebugLogger.getInstance().log(tag, "SYRORIO_RESPONCE  onRequestSuccess :" + responseModel);
        // The listener is told of success for every reply, including a null model.
        listener.onEventSent("");

        // database is only set once postEvent, retryCachedEvent or removeCachedEvent has run on
        // this instance; until then a reply deletes nothing.
        if (database != null && responseModel != null) {
            database.getEngageDao().deleteById(responseModel.getId());
        }

        // Every response gives back its in-flight slot; stored events are resent only for a
        // non-null response while the network is connected.
        callCount--;
        if (responseModel != null && DeviceUtils.isNetworkConnected(AppContextHolder.getInstance().getContext())) {
            DebugLogger.getInstance().log(tag, "SYRORIO_RESPONCE:1" + responseModel.toString());
            DebugLogger.getInstance().log(tag, "SYRORIO_END: ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
            DebugLogger.getInstance().log(tag, "SYRORIO_callCount:" + callCount);
            // once no request is in flight, resend the events still stored in the database
            if (callCount == 0) {
                if (database != null) {
                    // Every stored row is read, whatever its status or attempt count, and resent
                    // as one batch.
                    pendingEvents = database.getEngageDao().getAll();
                    if (pendingEvents != null && pendingEvents.size() > 0) {
                        DebugLogger.getInstance().log(tag, "SYRORIO_SendEvent >> " + pendingEvents.size());
                        new EventSenderTask(AppContextHolder.getInstance().getContext(), pendingEvents).execute();
                    }
                }
            }
        }
    }

    public void removeCachedEvent() {
        database = FCDatabase.getInstance(AppContextHolder.getInstance().getContext());
        // Looks up the row for the last id postEvent built on this instance; a missing row leaves
        // the database untouched.
        CachedEvent lastCachedEvent = database.getEngageDao().findById(lastEventId);
        if (lastCachedEvent != null) {
            // Status 1 is written only here, after a failed request; the send paths write status
            // 0.
            database.getEngageDao().updateStatus(1, lastEventId);
        }
    }

    private static void dispatchEvent(EventReporter reporter, String eventName, Map map, String imei, String token, String uId, String adId) {
        // Static bridge used from the token callback in trackEvent to reach this reporter's
        // postEvent.
        reporter.postEvent(eventName, map, imei, token, uId, adId);
    }

    /**
     * Callbacks to the caller: onEventSent always receives an empty string, and onEventError
     * receives a message and a code.
     */
    public interface EventListener {

        public void onEventSent(String sent);

        public void onEventError(String sent, int errorCode);
    }


}
