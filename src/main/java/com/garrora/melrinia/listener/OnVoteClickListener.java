package com.garrora.melrinia.listener;

import com.garrora.melrinia.bean.PostItemModel;
import com.garrora.melrinia.bean.PostVoteDetailModel;

/** Reply and vote taps in a thread's post list. */
public interface OnVoteClickListener {
    void onReply(PostItemModel data);

    void onVote(PostVoteDetailModel vote, PostItemModel model);
}
