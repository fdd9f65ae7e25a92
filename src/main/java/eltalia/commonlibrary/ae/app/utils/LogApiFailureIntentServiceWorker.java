/*
 * WorkManager worker that reads a failed API call's details from its input Data and forwards them
 * to LogApiFailureRequestHelper. doWork logs a start line, runs logFailure synchronously and logs
 * an end line. It then always reports success, so WorkManager does not retry the work even when
 * sending fails. logFailure writes the string fields, and nothing else reads them.
 */
package eltalia.commonlibrary.ae.app.utils;

import app.log.Logger;
import app.network.requests.LogApiFailureRequestHelper;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class LogApiFailureIntentServiceWorker extends Worker {
    private final String TAG = "LogApiFailureIntentServiceWorker";
    private String url = "", params = "", error = "", tag = "";
    private String errorMessage = "";
    private String pageCancelTime = "";

    public LogApiFailureIntentServiceWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Data.getString returns null for a missing key, so an absent value comes back as null, not
     * "". The try only handles exceptions.
     */
    private String getInputString(String key) {
        String value = "";
        try {
            value = getInputData().getString(key);
        } catch (Exception e) {
        }
        return value;
    }

    protected void logFailure() {
        try {
            url = getInputString("url");
            params = getInputString("params");
            error = getInputString("error");
            tag = getInputString("tag");
            errorMessage = getInputString("errorMessage");
            pageCancelTime = getInputString("pageCancelTime");


            Logger.getInstance().logError(TAG, "ApiFailure >> onHandleIntent >> url: " + url + " >> params: " + params + ">>error:" + error);
            // A null or blank url skips the send, but the error line above is still logged.
            if (url != null && url.trim().length() > 0) {
                new LogApiFailureRequestHelper().sendFailureLog(getApplicationContext(), url, params, error, tag, errorMessage, pageCancelTime);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger.getInstance().logError(TAG, "ApiFailure >> onHandleIntent >> Failed to complete Request");
        }
    }

    @Override
    public ListenableWorker.Result doWork() {
        Logger.getInstance().logError(TAG, "LogApiFailureIntentServiceWorker  >> started: ");
        logFailure();
        Logger.getInstance().logError(TAG, "LogApiFailureIntentServiceWorker  >> ended: ");
        return ListenableWorker.Result.success();
    }
}
