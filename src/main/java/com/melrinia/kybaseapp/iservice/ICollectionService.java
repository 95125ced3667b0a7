package com.melrinia.kybaseapp.iservice;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.melrinia.kybaseapp.listener.CommonOperateListener;

/**
 * 收藏接口
 */
public interface ICollectionService extends IProvider {
    /**
     * 网页收藏
     *
     * @param iscollect true:收藏，false：取消收藏
     */
    void collectUrl(boolean iscollect, String tittle, String url, CommonOperateListener mListener);

    /**
     * 帖子收藏
     *
     * @param iscollect true:收藏，false：取消收藏
     */
    void collectThread(boolean iscollect, String TID, String PID, final CommonOperateListener mListener);

    /**
     * 资讯收藏
     *
     * @param iscollect true:收藏，false：取消收藏
     */
    void collectNews(boolean iscollect, String catId, String newId, CommonOperateListener mListener);

    /**
     * 高校经验收藏
     *
     * @param iscollect true:收藏，false：取消收藏
     */
    void collectExper(boolean iscollect, String contendIds, String extraId, CommonOperateListener mListener);

    /**
     * 检查网页是否被收藏
     */
    boolean isUrlCollected(String url);

    /**
     * 检查帖子是否被收藏
     */
    boolean isThreadCollected(String threadId);

    /**
     * 检查资讯是否被收藏
     */
    boolean isNewsCollected(String newsId);

    /**
     * 保存显示收藏的状态
     */
    void saveShowCollectionGuid();

    /**
     * 是否显示收藏的提示
     *
     * @return true:显示，false:隐藏
     */
    boolean isShowCollectionGuid();
}
