// Stand-in for LikeButton's listener (the library is not served): told when a tap likes or unlikes.
package com.like;

public interface LikeActionListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
