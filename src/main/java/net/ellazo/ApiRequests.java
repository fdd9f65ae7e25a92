/*
 * Wraps Retrofit calls for the app's API. The request method enqueues a call through RetryCallback
 * with one retry. It then turns the final outcome into ResponseListener callbacks with numeric
 * error codes, and reports transport failures through ApiFailureLogger when a URL and app context
 * are present. Static helpers build header maps from the shared EngageConfig and device details.
 * getInstance lazily creates one instance, whose Retrofit service proxy is built in the
 * constructor.
 */
package net.ellazo;

import android.os.Build;

import app.logging.ApiFailureLogger;
import app.config.AppSettings;
import app.config.EngageConfig;
import app.device3.DebugLogger;
import app.device3.DeviceUtils;
import app.log.AppContextHolder;

import com.syrorio.networkhelper.IxvaToRestInterface;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiRequests {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static ApiRequests instance;
    /**
     * Retrofit proxy for IxvaToRestInterface, created once from the shared OkHttp client in
     * RetrofitClient.
     */
    private IxvaToRestInterface restInterface;
    /**
     * Used as the tag for DebugLogger lines and, through getTag, as the source tag for
     * ApiFailureLogger reports.
     */
    private static String TAG = "d";

    private ApiRequests() {
        restInterface = RetrofitClient.createService(IxvaToRestInterface.class );
    }

    static String getTag() {
        return TAG;
    }



    /**
     * RETROFIT Call Enqueue WrapperWith Retry Count
     *
     * @param request            Retrofit Call
     * @param retryCountToGiveUp Retry Count
     * @param callback           Retrofit  Callback
     */
    public static void enqueueWithRetry(Call request, int retryCountToGiveUp, Callback callback) {
        // RetryCallback sends a clone of request again, up to retryCountToGiveUp times, on a
        // transport failure or a status outside 200–399. Only then does it forward the last
        // outcome to callback. With 0, the first outcome is forwarded directly.
        request.enqueue(new RetryCallback(request, retryCountToGiveUp) {
            @Override
            public void handleFailure(Call call, Throwable t) {
                callback.onFailure(call, t);
            }

            @Override
            public void handleResponse(Call call, Response response) {
                callback.onResponse(call, response);
            }
        });
    }

    /**
     * Always adds the three credential headers and the three device headers. The config-derived
     * headers are added only when AppSettings holds a config. Values are stored as given, so a
     * null argument or a null config getter leaves a null value under that key.
     */
    public static HashMap buildHeaders(String accessToken, String uid, String ftk) {
        EngageConfig config = AppSettings.getInstance().getConfig();
        HashMap params = new HashMap();
        params.put("access-token", accessToken);
        params.put("uid", uid);
        params.put("ftk", ftk);
        if (config != null) {
            params.put("language", config.getLanguage());
            params.put("country", config.getCountry());
            params.put("isdesktop", config.getIsDesktop());
            params.put("advertisingid", config.getAdvertisingId());
            params.put("city", config.getCity());
            params.put("os", config.getOs());
            params.put("state", config.getState());
            // Here Content-Type comes from the config, whereas jsonHeaders fixes it to JSON in
            // UTF-8.
            params.put("Content-Type", config.getContentType());
            params.put("countryname", config.getCountryName());
            params.put("referer", config.getReferer());
            params.put("monstrous", config.getMonstrous());
            params.put("deviceToken", config.getDeviceToken());
        }
        // Device headers are added whether or not a config exists.
        params.put("osversion", DeviceUtils.getAndroidVersionInfo());
        params.put("devicemodel", DeviceUtils.getDeviceModel());
        params.put("devicemanufacturer", DeviceUtils.getManufacturer());


        return params;
    }

    /**
     * Minimal header map for JSON bodies, holding only Content-Type.
     */
    public static HashMap jsonHeaders() {
        HashMap params = new HashMap();
        params.put("Content-Type", "application/json; charset=utf-8");

        return params;
    }

    /**
     * ftk is always empty. With a config, monstrous comes from it and monstrous_os is the SDK
     * level as text (API 33 gives "33"). Without a config, both are empty strings, so the same
     * three keys are present in either case.
     */
    public static HashMap buildMonstrousHeaders() {
        EngageConfig config = AppSettings.getInstance().getConfig();
        HashMap params = new HashMap();
        params.put("ftk", "");

        if (config != null) {
            params.put("monstrous", config.getMonstrous());
            params.put("monstrous_os", "" + Build.VERSION.SDK_INT);
        } else {
            params.put("monstrous", "");
            params.put("monstrous_os", "");
        }

        return params;
    }

    /**
     * The null check has no locking; the instance is created on first use and then reused.
     */
    public static ApiRequests getInstance() {
        if (instance == null)
            instance = new ApiRequests();
        return instance;
    }


    /**
     * Treats 2xx and 3xx as success: 200 and 399 pass, while 199 and 400 fail. RetryCallback uses
     * this to decide whether to retry. It is wider than response.isSuccessful(), which request
     * uses and which accepts only 2xx.
     */
    public static boolean isSuccessCode(Response response) {
        int statusCode = response.code();
        return statusCode >= 200 && statusCode < 400;
    }




    /**
     * Enqueues call with one retry and maps the outcome onto listener: onSuccess2 for a successful
     * body, onError with a code otherwise. url and errorMsg are used only for the failure report.
     * Retrofit on Android delivers these callbacks on the main thread by default.
     */
    public void request(Call call,  final ResponseListener listener, String url, String errorMsg ) {
        enqueueWithRetry(call, 1, new Callback() {

            @Override
            public void onFailure(Call call, Throwable t) {
                // Carries the failure description into the ApiFailureLogger report below.
                String reason = "";

                // The listener receives code 112 for an IOException (connection or timeout
                // problems), 116 for an IllegalStateException, and 110 for any other throwable.
                if (t instanceof IOException) {

                    DebugLogger.getInstance().log(TAG, "onErrorResponse: this is an network failure");
                    reason = "this is an network failure";
                    listener.onError("this is an network failure", 112);
                } else if (t instanceof IllegalStateException) {
                    DebugLogger.getInstance().log(TAG, "onErrorResponse: this is an  Convertion failure");
                    listener.onError("this is an  Convertion failure", 116);
                    reason = "this is an  Conversion failure";

                } else {

                    reason = "this is an Unknown Error";
                    listener.onError(reason, 110);
                }

                // Reporting runs after the listener has been told, inside a try so that a
                // reporting error stays inside this callback. It is skipped when url or the app
                // context is missing, and a null errorMsg is sent as an empty string.
                try {
                    String errorMessageData = "";
                    if (errorMsg != null) {
                        errorMessageData = errorMsg;
                    }
                    if (url != null && AppContextHolder.getInstance() != null && AppContextHolder.getInstance().getContext() != null)
                        ApiFailureLogger.reportApiFailure(AppContextHolder.getInstance().getContext(), getTag(), url, errorMessageData, "API Failure", reason);



                } catch (Exception ex) {
                    ex.printStackTrace();
                }


            }

            @Override
            public void onResponse(Call call, Response response) {

                // isSuccessful accepts only 2xx, so a 3xx that RetryCallback let through falls
                // into the status switch below and ends as code 110.
                if (response.isSuccessful()) {

                    try {
                        if (response.body() != null) {

                            DebugLogger.getInstance().log(getTag(), "" + response.body().toString());

                            // A Gson JsonObject body is re-parsed from its JSON text into an
                            // org.json JSONObject, so listeners receive org.json objects. Other
                            // body types are passed on unchanged.
                            if (response.body() instanceof JsonObject) {
                                listener.onSuccess2(new JSONObject(response.body().toString()));
                            } else {
                                listener.onSuccess2(response.body());
                            }
                        } else {
                            // A 2xx with no body is reported as error 1009.
                            notifyError(listener, 1009, "Response body return null");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {

                    // Known statuses keep their own code, and any other status (for example 400 or
                    // 502) is reported as 110. For a non-2xx response, notifyError is the only
                    // path to the listener.
                    int statusCode = response.code();
                    switch (statusCode) {
                        case 500:
                            notifyError(listener, 500, "Server Broken");
                            break;
                        case 404:
                            notifyError(listener, 404, "Request Not Found");
                            break;
                        case 401:
                            notifyError(listener, 401, "Request unAuthorised");
                            break;
                        case 403:
                            notifyError(listener, 403, "Request UnForbidden");
                            break;
                        case 111:
                            notifyError(listener, 111, "RETROFIT_NETWORK_ERROR");
                            break;
                        case 114:
                            notifyError(listener, 114, "RETROFIT_SERVER_ERROR");
                            break;
                        case 115:
                            notifyError(listener, 115, "RETROFIT_AUTH_FAILURE_ERROR");
                            break;
                        case 117:
                            notifyError(listener, 117, "RETROFIT_TIMEOUT_ERROR");
                            break;
                        default:
                            notifyError(listener, 110, "unknown error");
                            break;
                    }


                }
            }
        });
    }


    /**
     * Logs message under TAG, then forwards it with the code to listener.onError.
     */
    void notifyError(ResponseListener listener, int errocode, String message) {

        DebugLogger.getInstance().log(TAG, message);
        listener.onError(message, errocode);
    }


}
