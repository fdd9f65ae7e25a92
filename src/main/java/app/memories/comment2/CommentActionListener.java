/*
 * Callbacks from the comment and reply rows, each with the row's adapter position and, for like
 * and reply, the tapped view.
 */
package app.memories.comment2;

import android.view.View;

public interface CommentActionListener {
    void onContainerClicked(int i);

    void onLikeClicked(int i, View view);

    void onLikeRippleClicked(int i);

    void onLikesClicked(int i);

    void onMenuClicked(int i);

    void onMoreClicked(int i);

    void onRepliesClicked(int i);

    void onReplyClicked(int i, View view);

    void onReplyRippleClicked(int i);
}
