/*
 * Builds an error-report JSON for a web view failure, posts it to the GrayLog URL in a background
 * task and only logs the outcome. sendGrayLog fills a data object with request details and
 * optional fields. It then wraps that object in a top-level one with the application, fixed level
 * and version values, the stored advertising id and user agent, and device details. The post goes
 * through RequestHandler.AsyncJsonPostTask with its own callback, so onResponse and the
 * two-argument onError are not on that path.
 */
package app.network.requests;

import android.content.Context;
import android.os.Build;

import app.analytics3.RequestHandler;
import app.config.AppPrefsHelper;
import app.config.UrlConfig;
import app.log.Logger;

import app.network.ResponseListener;

import org.json.JSONObject;

public class WebViewGrayLogRequestHelper implements ResponseListener {

    private RequestHandler requestManager;

    public WebViewGrayLogRequestHelper() {
        requestManager = RequestHandler.getInstance();
    }

    @Override
    public void onResponse(Object responseObject) {
        // Expects a String reply, where the other helpers expect a JSONObject.
        String response = (String) responseObject;
        onLogSuccess(response);
    }

    public void sendGrayLog(Context context, String requestUrl, String postParams, String level, String errorTag, String errorMessage, String pageCancelTime, String messageLevel, String lineNumber, String cookie, String sourceId, String currentUrl, String application) {

        JSONObject dataJsonObject = null;
        // Created outside the try so that, if a put throws partway through, whatever was filled in
        // so far is still sent below.
        JSONObject tempJsonObject = new JSONObject();
        try {
            dataJsonObject = new JSONObject();
            dataJsonObject.put("requestURL", requestUrl);

            JSONObject postParamObject = null;
            // postParams is embedded as a nested object when it parses as JSON and as the raw
            // string otherwise; a null or empty value leaves the key out.
            if (postParams != null && postParams.length() > 0) {
                try {
                    postParamObject = new JSONObject(postParams);
                    dataJsonObject.put("postParams", postParamObject);
                } catch (Exception e) {
                    e.printStackTrace();
                    dataJsonObject.put("postParams", postParams);
                }
            }

            dataJsonObject.put("errormessage", errorMessage);

            // Optional fields are added only when non-empty; pageCancelTime must also be non-blank
            // after trimming.
            if (messageLevel != null && messageLevel.length() > 0) {
                dataJsonObject.put("messagelevel", messageLevel);
            }

            if (lineNumber != null && lineNumber.length() > 0) {
                dataJsonObject.put("lineNumber", lineNumber);
            }

            try {
                if (pageCancelTime != null && !pageCancelTime.trim().isEmpty()) {
                    dataJsonObject.put("pageCancelTime", pageCancelTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            JSONObject cookieObject = null;
            try {
                if (cookie != null && cookie.length() > 0) {
                    // A cookie that is not valid JSON is left out of the report, whereas
                    // postParams falls back to its raw string.
                    cookieObject = new JSONObject(cookie);
                    dataJsonObject.put("cookie", cookieObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (sourceId != null && sourceId.length() > 0) {
                    dataJsonObject.put("SourceID", sourceId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                if (currentUrl != null && currentUrl.length() > 0) {
                    dataJsonObject.put("currentURL", currentUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // A null or blank application falls back to UAE_Android.
                if (application != null && application.trim().length() > 0) {
                    tempJsonObject.put("application", application);
                } else {
                    tempJsonObject.put("application", "UAE_Android");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The level key is always 30; the caller's level goes under the error key instead.
            tempJsonObject.put("level", "30");
            tempJsonObject.put("error", level);
            tempJsonObject.put("data", dataJsonObject);
            tempJsonObject.put("tag", errorTag);
            tempJsonObject.put("appversion", "63");

            try {
                // Read from the cart preferences with empty-string defaults. If the first read
                // throws, the second is skipped and building continues.
                tempJsonObject.put("advertisingid", AppPrefsHelper.getCartPrefs().getString2("WebViewGrayLogFailureRequestHelper", "advertising_id", ""));
                tempJsonObject.put("useragent", AppPrefsHelper.getCartPrefs().getString2("WebViewGrayLogFailureRequestHelper", "user_agent", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Brand and model are joined with an underscore and are sent only when both are
            // non-null.
            if (Build.BRAND != null && Build.MODEL != null) {
                tempJsonObject.put("brandmodel", "" + Build.BRAND + "_" + Build.MODEL);
            }
            tempJsonObject.put("osversion", Build.VERSION.RELEASE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = UrlConfig.getInstance().getGrayLogUrl();
        // Runs off the calling thread. Success and failure are only logged; nothing is retried or
        // reported to the caller.
        new RequestHandler.AsyncJsonPostTask(context, url, tempJsonObject, new RequestHandler.AsyncJsonPostTask.AsyncJsonCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String responseString) {
                Logger.getInstance().logError("WebViewGrayLogFailureRequestHelper", "AsyncRequestHandler==>onAsyncStringResponseSuccess==>" + responseString);
            }

            @Override
            public void onError(String errorString) {
                Logger.getInstance().logError("WebViewGrayLogFailureRequestHelper", "AsyncRequestHandler==>onAsyncStringResponseFailure==>" + errorString);
            }

            @Override
            public void onFinish() {
            }
        }).executeOnDefault();
    }


    public void onLogSuccess(String respJson) {
        Logger.getInstance().logError("WebViewGrayLogFailureRequestHelper", "onRequestSuccess >> respJson : " + respJson);
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        Logger.getInstance().logInfo("WebViewGrayLogFailureRequestHelper", "onRequestErrorCode >> errorCode: " + errorCode + " >> errorMessage: " + errorMessage);
    }
}
