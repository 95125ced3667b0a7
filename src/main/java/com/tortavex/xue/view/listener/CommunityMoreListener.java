/*
 * Same comment-click callbacks as CommunityListener, without clickMore and with an added
 * closeFragment callback.
 */
package com.tortavex.xue.view.listener;

import android.view.View;

import com.tortavex.xue.model.bean.VideoCommunityListBean;

/**
 * 评论模块点击事件监听
 */
public interface CommunityMoreListener {
    void closeFragment();

    void clickCommunityBase(VideoCommunityListBean base);

    void clickCommunity(VideoCommunityListBean base, int possition);

    void clickPraise(View v, VideoCommunityListBean base);
}
