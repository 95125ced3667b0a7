package com.melrinia.kybaseapp.iservice;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.melrinia.kybaseapp.listener.CommonOperateListener;

/**
 * 论坛接口
 */
public interface IForumService extends IProvider {

    /**
     * 展示推荐专业
     * @param mContext
     */
    void queryRecommendForum(Activity mContext);

    /**
     * 推荐发帖
     * @param mContainer
     * @param noticeText
     */
    void showCreateThreadSuccessView(ViewGroup mContainer, String noticeText, CommonOperateListener clickListener);

    /**
     * 判断帖子是否是自己
     * @param mContext
     * @param fromUId
     */
    boolean isThreadDetailSelf(Context mContext, String fromUId, String threadId);

    /**
     * 金币不足弹框
     * @param curActivity
     */
    void showNoCoinPopWindow(Activity curActivity);
}
