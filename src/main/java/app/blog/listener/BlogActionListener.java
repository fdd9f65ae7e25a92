package app.blog.listener;

import app.config.BlogEvent;

/**
 * Told by the blog list adapters (published, moderation, drafts) when a row's action is tapped.
 */
public interface BlogActionListener {
    void onBlogAction(BlogEvent event, int position);
}
