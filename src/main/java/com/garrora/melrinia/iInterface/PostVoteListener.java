package com.garrora.melrinia.iInterface;

import com.garrora.melrinia.bean.PostItemModel;
import com.garrora.melrinia.bean.PostVoteDetailModel;

/** Taps on a post's bottom bar and vote rows. */
public interface PostVoteListener {
    void onPostSelected(PostItemModel postItem);

    void onPostLiked(PostItemModel postItem);

    void onPostShared(PostItemModel postItem);

    void onVoteDetail(PostVoteDetailModel detail, PostItemModel postItem);
}
