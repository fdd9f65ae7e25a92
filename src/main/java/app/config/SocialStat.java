package app.config;

/**
 * Three social stat kinds: likes, followers and following.
 */
public enum SocialStat {
    LIKE, FOLLOWERS, FOLLOWING;//2
}
