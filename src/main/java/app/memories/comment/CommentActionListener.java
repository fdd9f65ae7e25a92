/*
 * Callbacks a comment row raises when one of its controls is tapped; each gets the row's adapter
 * position, and two also get the tapped view.
 */
package app.memories.comment;

import android.view.View;

public interface CommentActionListener {
    void onReplyClicked(int adapterPosition);

    void onReplyCountClicked(int adapterPosition);

    void onEditClicked(int adapterPosition, View target);

    void onShareClicked(int adapterPosition);

    void onDeleteClicked(int adapterPosition);

    void onMoreClicked(int adapterPosition);

    void onNameClicked(int adapterPosition);

    void onLikeCountClicked(int adapterPosition, View target);

    void onLikeClicked(int adapterPosition);

    void onProfileClicked(int adapterPosition);

}
