/*
 * Sends API-failure reports in the background. Callers enqueue an Intent with string extras; each
 * job that has extras copies them into instance fields, logs them, and passes them to
 * LogApiFailureRequestHelper when the url is not blank. The fields are overwritten on each such
 * job, so they hold only the latest values.
 */
package eltalia.commonlibrary.api.app.utils;

import android.content.Context;
import android.content.Intent;
import app.log.Logger;
import app.network.requests.LogApiFailureRequestHelper;

public class LogApiFailureIntentService  extends androidx.core.app.JobIntentService  {
    private String logTAG = "LogApiFailureIntentService";
    private String url = "";
    private String params = "";
    private String error = "";
    private String tag = "";
    private String errorMessage = "";
    private String pageCancelTime = "";

    public static void enqueueLogFailure(Context context, Intent intent) {
        // Job id 4 is used for every enqueue of this service, as JobIntentService expects one id
        // per service class.
        androidx.core.app.JobIntentService.enqueueWork(context, LogApiFailureIntentService.class, 4, intent);
    }




    @Override
    protected void onHandleWork(Intent intent) {
        if (intent != null) {
            if(intent.getExtras() != null) {
                // A missing extra becomes "", so nothing passed to the helper is null.
                url = intent.getExtras().getString("url", "");
                params = intent.getExtras().getString("params", "");
                error = intent.getExtras().getString("error", "");
                tag = intent.getExtras().getString("tag", "");
                errorMessage = intent.getExtras().getString("errorMessage", "");
                pageCancelTime = intent.getExtras().getString("pageCancelTime", "");

                Logger.getInstance().log(logTAG,"ApiFailure >> onHandleIntent >> url: " + url +" >> params: "+params+">>error:"+error);

                try {
                    // A url of only spaces skips sending, so only the log line above is written.
                    if(url != null && url.trim().length()>0) {
                        new LogApiFailureRequestHelper().sendFailureLog(this, url, params, error, tag, errorMessage, pageCancelTime);
                    }


                } catch (Exception e) {
                    // Any exception from sending is caught here, so the job ends with just a log
                    // entry.
                    e.printStackTrace();
                    Logger.getInstance().log(logTAG,"ApiFailure >> onHandleIntent >> Failed to complete Request");
                }
            }
        }
    }
}
