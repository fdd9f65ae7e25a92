/*
 * Receives reply-row clicks from RepliesViewHolder, each identified by the row's adapter position.
 */
package replies;

import android.view.View;

public interface ReplyActionListener {

    void onShowMoreClicked(int position, View v);

    void onLikeClicked(int position);

    void onReplyClicked(int position);

    void onRippleClicked(int position);

    void onProfileClicked(int adapterPosition);
}
