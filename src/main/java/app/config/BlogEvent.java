/*
 * Eight blog event kinds, with ordinals following declaration order.
 */
package app.config;

public enum BlogEvent {
    ITEM_CLICK, USER_VIEWS, BLOG_USER_COMMENTS, BLOG_USER_LIKES, BLOG_DETAIL, BLOG_USER_PROFILE, BLOG_EDIT_PUBLISH, BLOG_PRIVACY_POLICY;
}
