/*
 * Three group actions, with ordinals following declaration order.
 */
package app.config;

public enum GroupAction {
    LEAVE_GROUP,
    SHARE_ABOUT_TXT,
    JOIN_GROUP;//2
}
