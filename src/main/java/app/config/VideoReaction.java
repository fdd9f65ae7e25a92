package app.config;

/**
 * Three video reactions: like, dislike and view.
 */
public enum VideoReaction {
    VIDEO_LIKE, VIDEO_DISLIKE, VIDEO_VIEW;//2
}
