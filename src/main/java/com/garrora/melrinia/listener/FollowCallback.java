package com.garrora.melrinia.listener;

import com.garrora.melrinia.bean.ForumModel;

/** Following or leaving a forum: start, the forum with its new state, finish. */
public interface FollowCallback {
    void onStart();

    void onResult(ForumModel forum);

    void onFinish();
}
