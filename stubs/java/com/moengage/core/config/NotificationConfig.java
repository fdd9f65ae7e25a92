// Stand-in for the MoEngage SDK's NotificationConfig: icons and colour of its push notifications.
package com.moengage.core.config;

public class NotificationConfig {

    public final int smallIcon;
    public final int largeIcon;
    public final int notificationColor;
    public final boolean multipleNotificationInDrawer;

    public NotificationConfig(int smallIcon, int largeIcon, int notificationColor, boolean multipleNotificationInDrawer) {
        this.smallIcon = smallIcon;
        this.largeIcon = largeIcon;
        this.notificationColor = notificationColor;
        this.multipleNotificationInDrawer = multipleNotificationInDrawer;
    }
}
