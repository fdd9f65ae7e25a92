/*
 * WorkManager worker that reads details of a WebView failure or message from its input Data and
 * logs a short line. It then passes all twelve values to WebViewGrayLogRequestHelper.sendGrayLog.
 * doWork runs logFailure synchronously between a start log line and an end log line, and it
 * returns success in every case, so no retry is requested. The input keys mix camelCase and
 * snake_case, such as errorMessage next to message_line_no and custom_tag, and whoever enqueues
 * the work must use exactly these spellings.
 */
package eltalia.commonlibrary.ae.app.utils;

import app.log.Logger;
import app.network.requests.WebViewGrayLogRequestHelper;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class WebViewGrayLogApiFailureWorker extends Worker {
    private String TAG = "WebViewGrayLogApiFailureWorker";
    private String url = "", params = "", error = "", tag = "";
    private String errorMessage = "";
    private String pageCancelTime = "";
    private String messageLevel = "";
    private String messageLineNo = "";
    private String messageCookieObject = "";
    private String sourceId = "";
    private String currentUrl = "";
    private String customTag = "";

    public WebViewGrayLogApiFailureWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * A missing key makes Data.getString return null, so the field becomes null, not "".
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
            customTag = getInputString("custom_tag");
            errorMessage = getInputString("errorMessage");
            pageCancelTime = getInputString("pageCancelTime");
            messageLineNo = getInputString("message_line_no");
            messageLevel = getInputString("message_level");
            sourceId = getInputString("sourceID");
            currentUrl = getInputString("currentURL");
            messageCookieObject = getInputString("message_cookie_object");


            // Only url, params and error appear in this local log line; the other values go only
            // to sendGrayLog.
            Logger.getInstance().logError(TAG, "ApiFailure >> onHandleIntent >> url: " + url + " >> params: " + params + ">>error:" + error);
            // A null or blank url skips sending, though the line above has already been logged.
            if (url != null && url.trim().length() > 0) {
                // Arguments are positional and messageLevel precedes messageLineNo here, the
                // reverse of the read order above; keep this aligned with sendGrayLog.
                new WebViewGrayLogRequestHelper().sendGrayLog(getApplicationContext(), url, params, error, tag, errorMessage, pageCancelTime, messageLevel, messageLineNo, messageCookieObject, sourceId, currentUrl, customTag);
            }

        } catch (Exception e) {
            // Exceptions from reading input or sending are logged here and not rethrown, so doWork
            // still reports success.
            e.printStackTrace();
            Logger.getInstance().logError(TAG, "ApiFailure >> onHandleIntent >> Failed to complete Request");
        }
    }

    @Override
    public ListenableWorker.Result doWork() {
        Logger.getInstance().logError(TAG, "WebViewGrayLogApiFailureWorker  >> started: ");
        logFailure();
        Logger.getInstance().logError(TAG, "WebViewGrayLogApiFailureWorker  >> ended: ");
        return ListenableWorker.Result.success();
    }
}
