package com.garrora.melrinia.callback;

import android.view.View;

import com.garrora.melrinia.bean.AnswerCommunityListBean;

/**
 * Taps in a course question / community list (CourseAnswerAndCommunityAdapter): the question, the
 * VIP mark, praise of a question (type 0) or of its replies (1, 2), praise of a community post,
 * the reply button (0 the post, 1 a reply), "more", and a folded post.
 */
public interface CourseAnswerCallBack {
    void onAskContentClick(AnswerCommunityListBean bean);

    void onVipClick();

    void onPraiseClick(int position, View v, AnswerCommunityListBean bean, int type);

    void onCommunityPraiseClick(int position, View v, AnswerCommunityListBean bean);

    void onDiscussClick(AnswerCommunityListBean bean, int type);

    void onCommunityMoreClick(AnswerCommunityListBean bean);

    void onLockClick(AnswerCommunityListBean bean);
}
