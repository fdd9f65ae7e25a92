/*
 * A single constant naming the community notifications inbox.
 */
package app.config;

public enum InboxType {
    COMMUNITY_NOTIFICATIONS_INBOX
}
