package com.tortavex.xue.view.listener;

import com.tortavex.xue.model.bean.CourseHomeLessonBean;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;

import java.util.ArrayList;

/**
 *   CC直播聊天事件监听
 */

public interface OnCCLiveChatListener {
    /**
     * 接收到自己的ID
     */
    public void onReceiveSelfID(String viewerId, String viewerName);
    /**
     * 接收到最新的公聊信息
     */
    public void onHaveNewChatMessage(ChatMessage newChatMsg);
    /**
     * 获取到聊天记录
     */
    public void onHaveChatHistoryMessages(ArrayList<ChatMessage> messageList);
    /**
     * 接收到最新的公聊回放信息
     */
    public void onHaveNewReplayChatMessage(ReplayChatMsg newChatMsg);
    /**
     * 获取到聊天记录
     */
    public void onReplayHaveChatMessages(ArrayList<ReplayChatMsg> messageList);
    /**
     * 直播间人数变化
     */
    public void onTotalLiveUserCountChange(int userCount);
    /**
     * 聊天功能开关变化
     */
    public void onCanChatStateChange(boolean canChat);
    /**
     * 正在讲义
     * @param isHasDoc true 有讲义上传  false 没有讲义上传
     */
    public void setIsHaveChat(boolean isHasDoc);
    /**
     * 推荐商品
     */
    public void setGoodsList(ArrayList<CourseHomeLessonBean> rankInfoList);
    /**
     * 推课管理
     */
    public void setAdviceUrl(String advice_url);
}
