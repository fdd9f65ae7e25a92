/*
 * Two notification sources: the main app first and the community second.
 */
package app.config;

public enum NotificationSource {
    ELTALIA_NOTIFICATION, COMMUNITY_NOTIFICATION
}
