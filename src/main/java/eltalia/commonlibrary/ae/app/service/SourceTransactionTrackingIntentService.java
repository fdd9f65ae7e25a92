/*
 * Reports a transaction's source on IntentService's worker thread, one intent at a time. It reads
 * the transaction id, revenue and auth extras, and skips the intent when the id is blank.
 * Otherwise it sends an installation-source request, and from that request's callback it sends an
 * engagement-source request with the same three values. The engagement request follows on both
 * success and error, so it always comes after the installation request completes. Outcomes are
 * only logged.
 */
package eltalia.commonlibrary.ae.app.service;

import app.log.Logger;

import app.network.requests.EngagementSourceRequestHelper;
import app.network.requests.InstallationSourceRequestHelper;

import android.app.IntentService;
import android.content.Intent;

/**
 * <p>
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class SourceTransactionTrackingIntentService extends IntentService {

    public SourceTransactionTrackingIntentService() {
        // Names the worker thread that runs onHandleIntent.
        super("SourceTransactionTrackingIntentService");
    }

    /**
     * Sends the engagement request and logs whichever callback fires; the service name is passed
     * as the request's tag argument.
     */
    private void sendEngagementSource(String orderId, String amount, String deliveryOption) {
        EngagementSourceRequestHelper engagementSourceRequestHelper = new EngagementSourceRequestHelper();
        engagementSourceRequestHelper.requestEngagementSource(orderId, amount, deliveryOption, new EngagementSourceRequestHelper.EngagementSourceListener() {
            @Override
            public void onResult(boolean result) {
                Logger.getInstance().logError("SourceTransactionTrackingIntentService", "onEngagementSourceRequestSuccess >> registrationSuccessful: " + result);
            }

            @Override
            public void onError(int statusCode, String message) {
                Logger.getInstance().logError("SourceTransactionTrackingIntentService", "onEngagementSourceRequestFailure >> errorCode: " + statusCode + " >> errorMessage: " + message);
            }
        }, "SourceTransactionTrackingIntentService");

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Logs every delivered intent, including null ones.
        Logger.getInstance().logError("SourceTransactionTrackingIntentService", "onHandleIntent >> intent: " + intent);

        if (intent != null) {
            // A missing extra becomes "", which the blank check below then rejects.
            final String orderId = intent.getExtras().getString("transaction_id", "");
            Logger.getInstance().logError("SourceTransactionTrackingIntentService", "onHandleIntent >> transactionId: " + orderId);

            // Trimming only affects the test: "   " is skipped, while " 123 " passes and is sent
            // untrimmed.
            if (orderId != null && orderId.trim().length() > 0) {
                final String amount = intent.getExtras().getString("transaction_revenue", "");
                // deliveryOption is read from the transaction_auth extra, with "" when absent.
                final String deliveryOption = intent.getExtras().getString("transaction_auth", "");
                Logger.getInstance().logError("SourceTransactionTrackingIntentService", "onHandleIntent >> transactionRevenue: " + amount);

                // The engagement source is sent whether or not the installation request succeeds.
                final InstallationSourceRequestHelper installationSourceRequestHelper = new InstallationSourceRequestHelper();
                installationSourceRequestHelper.startInstallRequest(orderId, amount, deliveryOption, new InstallationSourceRequestHelper.InstallationSourceCallback() {
                    @Override
                    public void onSuccess(boolean isRegistered) {
                        Logger.getInstance().logError("SourceTransactionTrackingIntentService", "onInstallationSourceRequestSuccess >> registrationSuccessful: " + isRegistered);
                        // Engagement is sent only after the installation request reports back.
                        sendEngagementSource(orderId, amount, deliveryOption);
                    }

                    @Override
                    public void onError(int statusCode, String message) {
                        Logger.getInstance().logError("SourceTransactionTrackingIntentService", "onInstallationSourceRequestFailure >> errorCode: " + statusCode + " >> errorMessage: " + message);
                        // Same follow-up as on success, so a failed installation request still
                        // leads to the engagement request.
                        sendEngagementSource(orderId, amount, deliveryOption);
                    }
                }, "SourceTransactionTrackingIntentService");
            }
        }
    }

}
