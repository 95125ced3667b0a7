package com.garrora.melrinia.listener;

import com.garrora.melrinia.bean.ForumModel;

/** Following or leaving a forum (HotForumAdapter): start, the forum with its new state, finish. */
public interface FollowCallback {
    void onFollowStart();

    void onFollowSuccess(ForumModel forum);

    void onFollowFinish();
}
