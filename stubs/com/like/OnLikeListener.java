// Stand-in for LikeButton's OnLikeListener (com.like 0.2.x), which no registry serves: a tap that
// likes or unlikes.
package com.like;

public interface OnLikeListener {

    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
