/*
 * Queues a one-time WorkManager job to report a failed API call, passing the URL, parameters,
 * error, message and tag as input data.
 */
package app.logging;

import android.content.Context;

import androidx.work.Data;

import app.device3.DebugLogger;
import app.device3.DeviceUtils;

import eltalia.commonlibrary.ae.app.utils.LogApiFailureIntentServiceWorker;

import androidx.work.WorkManager;
import androidx.work.OneTimeWorkRequest;

public abstract class ApiFailureLogger {

    public static void reportApiFailure(Context cxt, String tagname, String url, String params, String error, String errorMessage) {
        DebugLogger.getInstance().log("GrayLogUtils", "sendEventToGA");
        DebugLogger.getInstance().log("GrayLogUtils", "sendLog");
        // A null URL returns at once. An empty or about:blank URL, or a null context, falls
        // through without queuing anything.
        if (url == null) {
            return;
        }
        try {
            if (url.equalsIgnoreCase("") || url.equalsIgnoreCase("about:blank")) {
            } else if (cxt != null) {
                // The tag is stored under the key 'tag', beside the other four values.
                Data input = new Data.Builder().putString("url", url).putString("params", params).putString("error", error).putString("errorMessage", errorMessage).putString("tag", tagname).build();

                OneTimeWorkRequest mywork = new OneTimeWorkRequest.Builder(LogApiFailureIntentServiceWorker.class).setInputData(input)
                        .addTag(LogApiFailureIntentServiceWorker.class.getSimpleName())
                        .build();
                // Only enqueue the upload when a network connection is available
                if (DeviceUtils.isNetworkConnected(cxt))
                    WorkManager.getInstance(cxt).enqueue(mywork);
            }
        } catch (Exception ex) {
            // Any exception while building or enqueuing is printed and swallowed, so callers never
            // see a failure.
            ex.printStackTrace();
        }
    }

}
