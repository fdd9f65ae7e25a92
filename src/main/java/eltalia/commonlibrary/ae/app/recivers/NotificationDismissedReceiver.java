/*
 * Builds an analytics bundle from the notification's extras and the current time in milliseconds,
 * logs it, and sends it as a push_notification_dismissed event through FirebaseAnalyticsHelper.
 */
package eltalia.commonlibrary.ae.app.recivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.analytics5.FirebaseAnalyticsHelper;
import app.log.Logger;

/**
 * Gets the delete intent of a push notification that the user swiped away, and reports the
 * dismissal with the campaign fields that FcmMessagingService.buildDismissIntent packed.
 */
public class NotificationDismissedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = new Bundle();
        // Extras that were never packed arrive here as null values. The extra journey_id is
        // reported under the key journeyid.
        bundle.putString("notification_title", intent.getStringExtra("Title"));
        bundle.putString("campaignid", intent.getStringExtra("campaignid"));
        bundle.putString("journeyid", intent.getStringExtra("journey_id"));
        bundle.putString("campaignname", intent.getStringExtra("campaignname"));
        bundle.putString("payload", intent.getStringExtra("payload"));
        bundle.putString("timestamp_dismissed", String.valueOf(System.currentTimeMillis()));
        // Goes out through logError, so the line appears among the error logs.
        Logger.getInstance().logError("NotificationDismissedReceiver", "dismissed: " + bundle);
        FirebaseAnalyticsHelper.sendFirebaseEvent2(context, "push_notification_dismissed", bundle, "eventOnPushNotificationDismissed");
    }
}
