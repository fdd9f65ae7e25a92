/*
 * Sends Retrofit calls and turns every outcome into a ResultCallback2 result or error code.
 * request wraps the caller's callback in a Callback, and enqueueWithRetry wraps that in a
 * RetryCallback. Retries therefore happen underneath, and only the final failure or response
 * reaches the mapping here. Thrown exceptions map to codes 112, 116 or 110, and unsuccessful
 * responses map by status through reportNotFound.
 */
package app.network;

import com.melsaren.FcDownloaderRestInterface;
import com.google.gson.JsonObject;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.log.Logger;

/**
 * Singleton around FcDownloaderRestInterface; request() retries up to 3 times and maps every outcome onto
 * ResultCallback2.
 */
public class ApiService {
    private FcDownloaderRestInterface api;
    private static ApiService instance;
    private static String tag = "f";

    /**
     * Builds a new Retrofit through ApiClient and casts the returned proxy to the REST interface.
     */
    private ApiService() {
        api = (FcDownloaderRestInterface) ApiClient.create2(FcDownloaderRestInterface.class);
    }

    static String getTag() {
        return tag;
    }

    /**
     * The RetryCallback gets the original call so it can clone and re-enqueue it; fail and succeed
     * pass the final outcome to callback unchanged.
     */
    public static void enqueueWithRetry(Call call, final int maxRetries, final Callback callback) {
        call.enqueue(new RetryCallback(call, maxRetries) {
            @Override
            public void fail(Call call, Throwable t) {
                callback.onFailure(call, t);
            }

            @Override
            public void succeed(Call call, Response response) {
                callback.onResponse(call, response);
            }
        });
    }

    /**
     * Creates the instance on the first call and returns the same one on later calls.
     */
    public static ApiService getInstance() {
        if (instance == null) {
            instance = new ApiService();
        }
        return instance;
    }

    /**
     * Counts 2xx and 3xx as success, so 302 gives true and 404 gives false; RetryCallback retries
     * only when this is false.
     */
    public static boolean isSuccessResponse(Response response) {
        int code = response.code();
        if (code >= 200 && code < 400) {
            return true;
        } else {
            return false;
        }
    }

    public void request(Call call, final ResultCallback2 callback) {
        enqueueWithRetry(call, 3, new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                // IOException covers transport problems such as refused connections and socket
                // timeouts. IllegalStateException is reported as a conversion failure, and
                // anything else is reported without logging.
                if (t instanceof IOException) {
                    Logger.getInstance().log(getTag(), "onErrorResponse: " + "this is an network failure");
                    callback.onError("this is an network failure", 112);
                } else if (t instanceof IllegalStateException) {
                    Logger.getInstance().log(getTag(), "onErrorResponse: " + "this is an  Convertion failure");
                    callback.onError("this is an  Convertion failure", 116);
                } else {
                    callback.onError("this is an Unknown Error", 110);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // isSuccessful accepts only 2xx. A 304 is not retried, because isSuccessResponse
                // accepts it, but it fails this check and ends in the default branch with code
                // 110.
                if (response.isSuccessful()) {
                    try {
                        if (response.body() != null) {
                            Logger.getInstance().log(getTag(), "" + response.body().toString());
                            // A Gson JsonObject body is re-parsed from its string form into an
                            // org.json JSONObject; any other body type is passed through as-is.
                            if (response.body() instanceof JsonObject) {
                                callback.onResult(new JSONObject(response.body().toString()));
                            } else {
                                callback.onResult(response.body());
                            }
                        } else {
                            // A successful status with no body is reported as an error with code
                            // 1009.
                            reportNotFound(callback, 1009, "Response body return null");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Each case logs its own message and hands it to the callback with its code.
                    switch (response.code()) {
                        // Statuses not listed fall to the default: for example, 502 is reported as
                        // "unknown error" with code 110.
                        case 404:
                            reportNotFound(callback, 404, "Request Not Found");
                            break;
                        case 403:
                            reportNotFound(callback, 403, "Request UnForbidden");
                            break;
                        case 401:
                            reportNotFound(callback, 401, "Request unAuthorised");
                            break;

                        case 500:
                            reportNotFound(callback, 500, "Server Broken");
                            break;
                        case 117:
                            reportNotFound(callback, 117, "RETROFIT_TIMEOUT_ERROR");
                            break;
                        case 111:
                            reportNotFound(callback, 111, "RETROFIT_NETWORK_ERROR");
                            break;
                        case 114:
                            reportNotFound(callback, 114, "RETROFIT_SERVER_ERROR");
                            break;
                        case 115:
                            reportNotFound(callback, 115, "RETROFIT_AUTH_FAILURE_ERROR");
                            break;
                        default:
                            reportNotFound(callback, 110, "unknown error");
                            break;
                    }
                }
            }
        });


    }

    /**
     * Logs message; the callback receives message with status code.
     */
    void reportNotFound(ResultCallback2 callback, int code, String message) {
        Logger.getInstance().log(tag, message);
        callback.onError(message, code);
    }


}
