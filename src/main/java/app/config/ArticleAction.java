package app.config;

/**
 * Constant order determines ordinal(). Add new actions at the end only.
 */
public enum ArticleAction {
    ARTICLE_LIKE,
    ARTICLE_VIEW
}
