/*
 * Posts a failure record for a failed API call to the URL from UrlConfig.getGrayLogUrl.
 * sendFailureLog gathers the request URL, its body, the error text, tag, app and device fields
 * into one JSON object. It then posts that object with RequestHandler.AsyncJsonPostTask, whose
 * callbacks only log the outcome. The ResponseListener methods here likewise only log.
 */
package app.network.requests;

import android.content.Context;
import android.os.Build;

import app.analytics3.RequestHandler;
import app.config.AppPrefsHelper;
import app.config.UrlConfig;
import app.log.Logger;
import app.network.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class LogApiFailureRequestHelper implements ResponseListener {

    private RequestHandler requestManager;

    public LogApiFailureRequestHelper() {

        requestManager = RequestHandler.getInstance();
    }


    public void sendFailureLog(Context context, String requestUrl, String params, String errorResponse, String logTag, String function, String pageCancelTime) {
        String url = UrlConfig.getInstance().getGrayLogUrl();

        JSONObject asyncPostParams = new JSONObject();
        try {

            JSONObject data = new JSONObject();
            data.put("requestURL", requestUrl);
            // A body that parses as JSON is nested as an object; anything else, e.g. 'a=1&b=2', is
            // stored as the raw string. A null or empty body leaves postParams out.
            if (params != null && params.length() > 0) {

                try {
                    data.put("postParams", new JSONObject(params));
                } catch (Exception e) {
                    e.printStackTrace();
                    data.put("postParams", params);
                }
            }

            // The errormessage key holds the function argument; the error response itself goes
            // under error.
            data.put("errormessage", function);

            if (pageCancelTime != null && !pageCancelTime.trim().isEmpty()) {
                data.put("pageCancelTime", pageCancelTime);
            }

            asyncPostParams.put("level", "30");
            asyncPostParams.put("error", errorResponse);
            asyncPostParams.put("data", data);
            asyncPostParams.put("tag", logTag);
            asyncPostParams.put("application", "UAE_Android");
            asyncPostParams.put("appversion", "63");
            // Missing stored values become empty strings, and a failure reading prefs skips only
            // this block, not the rest of the record.
            try {
                asyncPostParams.put("advertisingid", AppPrefsHelper.getCartPrefs().getString2("LogApiFailureRequestHelper", "advertising_id", ""));
                asyncPostParams.put("useragent", AppPrefsHelper.getCartPrefs().getString2("LogApiFailureRequestHelper", "user_agent", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (Build.BRAND != null && Build.MODEL != null) {
                asyncPostParams.put("brandmodel", Build.BRAND + "_" + Build.MODEL);
            }

            asyncPostParams.put("osversion", Build.VERSION.RELEASE);


        } catch (JSONException e) {
            // A build failure is only printed; the record is still posted with whatever fields
            // were added before it.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sent through the async task with its own callback rather than requestManager, so this
        // object's onResponse and onError are not called for it.
        new RequestHandler.AsyncJsonPostTask(context, url, asyncPostParams, new RequestHandler.AsyncJsonPostTask.AsyncJsonCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String json) {
                Logger.getInstance().logError("LogApiFailureRequestHelper", "AsyncRequestHandler==>onAsyncStringResponseSuccess==>" + json);
            }

            @Override
            public void onError(String error) {
                Logger.getInstance().logError("LogApiFailureRequestHelper", "AsyncRequestHandler==>onAsyncStringResponseFailure==>" + error);
            }

            @Override
            public void onFinish() {

            }
        }).executeOnDefault();

    }

    @Override
    public void onResponse(Object response) {
        logResponse((String)response);
    }

    public void logResponse(String respJson) {
        Logger.getInstance().logError("LogApiFailureRequestHelper", "onRequestSuccess >> respJson : " + respJson);

    }

    @Override
    public void onError(String errorMessage, int errorCode) {

        Logger.getInstance().logInfo("LogApiFailureRequestHelper", "onRequestErrorCode >> errorCode: " + errorCode + " >> errorMessage: " + errorMessage);

    }
}
