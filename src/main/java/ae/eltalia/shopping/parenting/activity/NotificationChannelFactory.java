/*
 * Wraps the platform NotificationChannel constructor, passing id, name and importance straight
 * through unchanged.
 */
package ae.eltalia.shopping.parenting.activity;

import android.app.NotificationChannel;

public abstract class NotificationChannelFactory {

    public static NotificationChannel createNotificationChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
