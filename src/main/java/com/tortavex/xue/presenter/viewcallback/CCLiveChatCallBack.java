/*
 * Declares the view calls for a live chat panel: filling the chat list with SDK ChatMessage items,
 * showing or hiding goods and advice areas, and managing the emoji grid, soft input and send
 * state. Several methods return values, such as list position, emoji grid visibility, input text
 * and goods position, so the caller can read view state before deciding what to change.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.CourseHomeLessonBean;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;

import java.util.ArrayList;

/**
 * cc聊天接口回调
 */

public interface CCLiveChatCallBack extends BaseCallBack{
    /**
     * Redeclares the inherited changePageStatus with the same signature, so implementers take on
     * no new obligation.
     */
    @Override
    void changePageStatus(BaseCallBack.State state);

    void setIsCanChatTip(boolean isCanChatTip);

    /**
     * Receives the whole chat message list to build the adapter from.
     */
    void initChatAdapter(ArrayList<ChatMessage> datas);
    void hideInstructGoodView();
    void showInstructGood(CourseHomeLessonBean goodsBean, int orientation);
    void setRightGoodsVisiable(boolean isVisiable);
    void setBottomGoodsVisiable(boolean isVisiable);
    void onChatDataChange();
    void setSelfUserID(String selfUserID);
    /**
     * Pairs with makeChatListToLastPosition below, so a caller can test the position first and
     * scroll only when needed.
     */
    boolean isChatListAtLastPosition();
    void makeChatListToLastPosition();
    void setRightAdviceVisiable(boolean isVisiable);
    void setBottomAdviceVisiable(boolean isVisiable);
    void resetStatusBar(boolean isLandscape);
    boolean isEmojiGridVisiable();
    void setIsShowEmojiGrid(boolean isShowEmojiBar);
    /**
     * Returns the current input text; clearInputEditContent below empties it.
     */
    String getInputEditContent();
    void clearInputEditContent();
    void setIsShowSoftInput(boolean isShow);
    void setIsShowInputLayout(boolean isShow);
    void setIsHaveNoChatOperate(boolean isHaveNoChatOperate);
    void setSendStatus(boolean canSend);
    void checkBottomBtnStyle();
    void setIsShowBottomOperateLayout(boolean isShow);
    void setIsHaveChat(boolean isHaveChat);
    /**
     * Takes a drawable resource id and a flag.
     */
    void setEmojiItemToEdittext(int resId, boolean isDiffer);
    boolean isInstructGoodVisiable();
    /**
     * Returns the goods position as an int.
     */
    int getGoodsPosition();
}
