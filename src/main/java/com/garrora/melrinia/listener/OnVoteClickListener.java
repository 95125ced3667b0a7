package com.garrora.melrinia.listener;

import com.garrora.melrinia.bean.PostItemModel;
import com.garrora.melrinia.bean.PostVoteDetailModel;
import com.garrora.melrinia.iInterface.PostVoteListener;

/**
 * Reply and vote taps in a thread's post list. The post views call it as a PostVoteListener: their
 * reply and vote taps come here; delete and best-answer taps, which the thread screen does not
 * handle, do nothing.
 */
public interface OnVoteClickListener extends PostVoteListener {
    void onReply(PostItemModel data);

    void onVote(PostVoteDetailModel vote, PostItemModel model);

    @Override
    default void onPostSelected(PostItemModel postItem) {
        onReply(postItem);
    }

    @Override
    default void onVoteDetail(PostVoteDetailModel detail, PostItemModel postItem) {
        onVote(detail, postItem);
    }

    @Override
    default void onPostLiked(PostItemModel postItem) {
    }

    @Override
    default void onPostShared(PostItemModel postItem) {
    }
}
