// Stand-in for the MoEngage push listener: the hooks of one push, from arrival to click. The
// defaults show every push, change nothing and leave clicks unhandled.
package com.moengage.pushbase.push;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.moengage.pushbase.model.PushNotificationData;

public class PushMessageListener {

    public boolean isNotificationRequired(Context context, Bundle payload) {
        return true;
    }

    public void onNotificationReceived(Context context, Bundle payload) {
    }

    public void onNotificationCleared(Context context, Bundle payload) {
    }

    public void handleCustomAction(Context context, String payload) {
    }

    /** Returns whether the click was handled. */
    public boolean onNotificationClick(Activity activity, Bundle payload) {
        return false;
    }

    public void customizeNotification(Notification notification, Context context, Bundle payload) {
    }

    public void customizeNotificationBuilder(NotificationCompat.Builder builder, Context context, PushNotificationData notificationData) {
    }
}
