/*
 * Contract for a notification template module. Every method takes a Context and an Encoder holding
 * the notification data, and together they cover setup, support checks for an incoming push,
 * building templates, dismissal, clearing and alarm cancellation.
 */
package app.notification.template;

import app.push.PushNotificationData;

import android.content.Context;
import android.os.Bundle;

import app.action.ActionTemplate;
import app.action.ActionType;
import app.engagement.ModuleInfoProvider;
import app.model5.Encoder;

public interface PushNotificationHandler extends ModuleInfoProvider {

    void initialise(Context context, Encoder notificationData);

    ActionTemplate buildTemplate(Context context, ActionType actionType, Encoder notificationData);

    /**
     * Decides from the incoming push data whether this module can handle it.
     */
    boolean isTemplateSupported(Context context, PushNotificationData pushNotificationData, Encoder notificationData);

    void onNotificationDismissed(Context context, Bundle extras, Encoder notificationData);

    void clearNotificationsAndCancelAlarms(Context context, Encoder notificationData);

    void cancelAlarm(Context context, Encoder notificationData, Bundle extras);
}
