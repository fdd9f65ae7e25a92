/*
 * Two membership states, leaving first, with ordinals in declaration order.
 */
package app.config;

public enum GroupMembership {
    LEAVE,
    JOINED;//1
}
