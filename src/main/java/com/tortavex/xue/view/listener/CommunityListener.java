/*
 * Callbacks for clicks in a comment list: an item, its more control, an item together with a
 * position, and praise with the clicked view.
 */
package com.tortavex.xue.view.listener;

import android.view.View;

import com.tortavex.xue.model.bean.VideoCommunityListBean;

/**
 * 评论模块点击事件监听
 */
public interface CommunityListener {
    void clickCommunityBase(VideoCommunityListBean base);

    void clickMore(VideoCommunityListBean base);

    void clickCommunity(VideoCommunityListBean base, int possition);

    void clickPraise(View v, VideoCommunityListBean base);
}
