/*
 * Starts the app's background intent services for push-token registration and source transaction
 * tracking, passing the values as intent extras. The token variant is held back when the URL
 * config has no "secret_token": its intent is parked in BaseUrlManager.registrationAwaitingConfig
 * instead of being started. Each method logs its arguments, and any exception thrown while
 * building or starting the intent is printed, not thrown.
 */
package app.common;

import android.content.Context;
import android.content.Intent;

import app.config.BaseUrlManager;
import app.log.Logger;
import eltalia.commonlibrary.ae.app.gcm.GcmBaseRegistrationIntentService;
import eltalia.commonlibrary.ae.app.service.SourceTransactionTrackingIntentService;

public abstract class ServiceLauncher {

    /**
     * Starts the token registration service.
     *
     * @param context     context used to start the service
     * @param isLoggedin  if the current user is logged in
     * @param fromMethod  the caller method information, used for logging
     */
    public static void startTokenRegistration(Context context, boolean isLoggedin, String fromMethod) {
        try {
            Logger.getInstance().logError("ServiceIntentUtils", "launchGcmTokenRegistrationService() called with: " + "context = [" + context + "], isLoggedin = [" + isLoggedin + "], fromMethod = [" + fromMethod + "]");
            Intent intent = new Intent(context, GcmBaseRegistrationIntentService.class);
            // The extra key is spelled "justLogedin", and any reader must use exactly that
            // spelling.
            intent.putExtra("justLogedin", isLoggedin);
            // startService can throw when the app is in the background on newer Android versions;
            // the catch keeps that from reaching the caller.
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startTokenRegistrationWithToken(Context context, boolean isLoggedin, String fromMethod, String token) {
        try {
            Logger.getInstance().logError("ServiceIntentUtils", "launchGcmTokenRegistrationService() called with: " + "context = [" + context + "], isLoggedin = [" + isLoggedin + "], fromMethod = [" + fromMethod + "]");
            Intent intent = new Intent(context, GcmBaseRegistrationIntentService.class);
            intent.putExtra("justLogedin", isLoggedin);
            intent.putExtra("token", token);
            if (BaseUrlManager.configValue("secret_token").isEmpty()) {
                // the registration signs with the URL config's secret token: it starts once the first config is saved
                BaseUrlManager.registrationAwaitingConfig = intent;
                return;
            }
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startSourceTransactionTracking(Context context, String transactionId, String transactionRevenue, String transactionAuth, String fromMethod) {
        // the auth value is not written to the log
        Logger.getInstance().logError("ServiceIntentUtils",
                "launchSourceTransactionTrackingIntentService() called with: " + "context = [" + context + "], " + "transactionId = [" + transactionId + "], "
                        + "transactionRevenue = [" + transactionRevenue + "], "
                        + "transactionAuth = [" + (transactionAuth != null ? "[hidden]" : null) + "], "
                        + "fromMethod = [" + fromMethod + "]");

        // The log call above sits outside the try, so only intent creation and startService
        // failures are caught here.
        try {
            Intent intent = new Intent(context, SourceTransactionTrackingIntentService.class);
            intent.putExtra("transaction_id", transactionId);
            intent.putExtra("transaction_revenue", transactionRevenue);
            intent.putExtra("transaction_auth", transactionAuth);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
