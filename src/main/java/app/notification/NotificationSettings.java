package app.notification;

import android.content.Context;

/**
 * Whether the user allowed the app's notifications, kept in the app's preferences.
 */
public final class NotificationSettings {

    private static NotificationSettings instance;

    public static synchronized NotificationSettings getInstance() {
        if (instance == null) {
            instance = new NotificationSettings();
        }
        return instance;
    }

    public void setEnabled(Context context, boolean enabled) {
        context.getSharedPreferences("notification_settings", Context.MODE_PRIVATE).edit().putBoolean("enabled", enabled).apply();
    }
}
