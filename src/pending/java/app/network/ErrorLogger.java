/*
 * Builds a JSON error report and posts it through RequestHandler.PostRequestTask on a pooled
 * thread. sendErrorLog nests request details under "data", adds error code, tag, app and device
 * fields at the top level, and picks the configured log URL when one is set. It then starts the
 * task, whose listener only logs the outcome.
 */
package app.network;

import android.content.Context;
import android.os.Build;

import app.common.AppConfig;
import app.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorLogger {
    private RequestHandler requestHandler;

    public ErrorLogger() {
        requestHandler = RequestHandler.getInstance();
    }

    public void sendErrorLog(final Context context, final String requestURL, final String postParams, final String errorCode, final String tag, final String errormessage, String pageCancelTime, String totalFileSize, String totalDownloadedSize) {

        // Created outside the try, so if building fails partway, the fields added so far are still
        // posted.
        JSONObject finalParams = new JSONObject();
        try {

            JSONObject data = new JSONObject();
            data.put("requestURL", requestURL);

            // Valid JSON object text is nested as an object; text that fails to parse, such as
            // "a=1", is stored as a plain string.
            if (postParams != null && postParams.length() > 0) {
                try {
                    JSONObject postObject = new JSONObject(postParams);
                    data.put("postParams", postObject);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    data.put("postParams", postParams);
                }
            }

            data.put("errormessage", errormessage);

            // pageCancelTime is added only when it is not blank.
            if (pageCancelTime != null) {
                try {
                    if (!pageCancelTime.trim().isEmpty()) {
                        data.put("pageCancelTime", pageCancelTime);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            // The level is sent as the string "30", not as a number.
            finalParams.put("level", "30");
            finalParams.put("error", errorCode);
            finalParams.put("data", data);
            finalParams.put("tag", tag);
            finalParams.put("application", "Android");
            finalParams.put("appversion", AppConfig.appVersion);

            // A failure among these fields is caught here, so the brand, model and OS fields below
            // are still added.
            try {
                finalParams.put("advertisingid", AppConfig.advertisingId);
                finalParams.put("useragent", AppConfig.userAgent);
                finalParams.put("totalFileSize", totalFileSize);
                finalParams.put("totalDownloadedSize", totalDownloadedSize);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            String deviceBrand = Build.BRAND;
            String deviceModel = Build.MODEL;
            // Brand and model are joined with an underscore: for brand "X" and model "Y" the field
            // is "X_Y".
            if (deviceBrand != null && deviceModel != null) {
                finalParams.put("brandmodel",
                        deviceBrand + "_" + deviceModel);
            }
            finalParams.put("osversion", Build.VERSION.RELEASE);

        } catch (JSONException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String serviceUrl = "https://log-service.example/api/log";
        // A non-empty configured logUrl replaces the default endpoint.
        if (AppConfig.logUrl != null && !AppConfig.logUrl.equalsIgnoreCase("")) {
            serviceUrl = AppConfig.logUrl;
        }


        RequestHandler.PostRequestTask requestTask = new RequestHandler.PostRequestTask(context, serviceUrl,
                finalParams, new RequestHandler.PostRequestTask.PostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String string) {
                Logger.getInstance().log("LogApiFailureRequestHelper", "AsyncRequestHandler==>onAsyncStringResponseSuccess==>" + string);
            }

            @Override
            public void onFailure(String string) {
                Logger.getInstance().log("LogApiFailureRequestHelper", "AsyncRequestHandler==>onAsyncStringResponseFailure==>" + string);
            }

            @Override
            public void onFinish() {
            }
        });
        // Each report starts a new thread pool through startPooled.
        requestTask.startPooled();
    }

}
