/*
 * Drives the chat panel of a live or replayed lesson: it keeps the chat list, decides which input
 * widgets and bottom buttons are shown, and sends typed text through the live SDK. `attachView`
 * must run first, because it creates the message list that the view's adapter and every listener
 * callback share. The live side feeds history, new messages, chat permission, advice URL and goods
 * through `mOnCCLiveChatListener`, and the view reports taps and keyboard changes through the
 * action methods. `mIsShowEmojiGrid` carries the wanted emoji state across the asynchronous
 * keyboard open and close events, and `setOperateBtnInfo` recomputes the bottom buttons whenever
 * chat, advice or goods data changes.
 */
package com.tortavex.xue.presenter.controller;

import android.os.Message;
import android.text.TextUtils;

import com.tortavex.xue.model.bean.CourseHomeLessonBean;
import com.tortavex.xue.presenter.manager.TBusManager;
import com.tortavex.xue.presenter.util.EmojiUtil;
import com.tortavex.xue.presenter.viewaction.CCLiveChatAction;
import com.tortavex.xue.presenter.viewcallback.CCLiveChatCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.tortavex.xue.view.listener.OnCCLiveChatListener;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;
import com.melrinia.kybaseapp.ArouterTurn;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;

/**
 * 直播聊天
 */

public class CCLiveChatController extends BaseController<CCLiveChatCallBack> implements CCLiveChatAction {

    private CCLiveChatCallBack mCCLiveChatCallBack;
    /**
     * Set only by `onCanChatStateChange`; while false, the chat tip and the bottom emoji tip do
     * nothing.
     */
    private boolean mIsCanChatNow = false;//是否能发布聊天
    private boolean mIsSoftInputShow = false;
    /**
     * Records that the emoji grid should appear once the soft keyboard finishes closing, since
     * hiding the keyboard and showing the grid happen in separate steps.
     */
    private boolean mIsShowEmojiGrid = false;
    private String mAdviceUrl;
    private boolean mIsHaveChat;
    private boolean mIsHaveGoods;

    @Override
    public void attachView(CCLiveChatCallBack baseCallBack) {
        this.mCCLiveChatCallBack = baseCallBack;
        // The adapter receives this same list instance, so later changes to it only need
        // `onChatDataChange` to refresh the view.
        mChatMessage = new ArrayList<>();
        mCCLiveChatCallBack.initChatAdapter(mChatMessage);
    }

    @Override
    public void attachDisplay(AndroidDisplay d) {
        this.display = d;
    }

    @Override
    public void detachView(CCLiveChatCallBack baseCallBack) {

    }

    private ArrayList<ChatMessage> mChatMessage;

    public OnCCLiveChatListener getOnCCLiveChatListener() {
        return this.mOnCCLiveChatListener;
    }

    @Override
    public void onAdviceClick() {
        // With no advice URL the tap is ignored and no event is logged.
        if (TextUtils.isEmpty(mAdviceUrl)) return;
        GAHelper.sendEvent(GAHelper.ga_event_category_live,GAHelper.ga_event_action_live_operate,"consult");
        // Needs `attachDisplay` to have been called, since the context comes from `display`.
        ArouterTurn.getAppService().analysisUrl(display.getContext(), mAdviceUrl);
    }

    @Override
    public void onChatTipClick() {
        if (!mIsCanChatNow) return;
        mCCLiveChatCallBack.setIsShowBottomOperateLayout(false);
        mCCLiveChatCallBack.setIsShowInputLayout(true);
        // Clearing the flag first keeps a later keyboard-close event from opening the emoji grid
        // instead of restoring the bottom buttons.
        mIsShowEmojiGrid = false;
        mCCLiveChatCallBack.setIsShowSoftInput(true);
    }

    @Override
    public void onEmojiGridItemClick(int position) {
        // The second argument is true only for the last emoji index; for example, with 20 images
        // only position 19 passes true.
        mCCLiveChatCallBack.setEmojiItemToEdittext(position, position == EmojiUtil.imgs.length - 1);
    }

    @Override
    public void onInputEditTouch() {
        mIsShowEmojiGrid = false;
        mCCLiveChatCallBack.setIsShowSoftInput(true);
    }

    @Override
    public void onSoftKeyBoardStateChange(boolean isOpen) {
        mIsSoftInputShow = isOpen;
        if (!isOpen) {
            if (mIsShowEmojiGrid) {
                //此处表情框显示，软键盘被隐藏，显示表情框
                mCCLiveChatCallBack.setIsShowEmojiGrid(true);
            } else {
                //此处聊天前后状态可能都是一致的
                setOperateBtnInfo();
                mCCLiveChatCallBack.setIsShowInputLayout(false);
            }
        } else {
            // An opening keyboard always wins over the grid, so both the flag and the grid are
            // cleared.
            mIsShowEmojiGrid = false;
            mCCLiveChatCallBack.setIsShowEmojiGrid(false);
        }
        // Scrolls to the newest message so it stays visible above the keyboard.
        if (isOpen) mCCLiveChatCallBack.makeChatListToLastPosition();

        mCCLiveChatCallBack.resetStatusBar(mIsSoftInputShow);
    }

    @Override
    public void onSendClick() {
        String inputText = mCCLiveChatCallBack.getInputEditContent();
        // Empty input is not sent, but the input state is reset either way.
        if (!TextUtils.isEmpty(inputText)) {
            DWLive.getInstance().sendPublicChatMsg(inputText);
            mCCLiveChatCallBack.clearInputEditContent();
        }
        resetInputState();
    }

    @Override
    public void onEmojiClick() {
        if (!mCCLiveChatCallBack.isEmojiGridVisiable()) {
            mIsShowEmojiGrid = true;
            // When the keyboard is open, only the keyboard is hidden; the grid then appears in
            // `onSoftKeyBoardStateChange` when the close event arrives.
            if (mIsSoftInputShow) {//表情框和非表情框都会调用
                mCCLiveChatCallBack.setIsShowSoftInput(false);
            } else {
                mCCLiveChatCallBack.setIsShowEmojiGrid(true);
            }
        } else {
            // Going back to text input: opening the keyboard fires the open event, which hides the
            // grid.
            mIsShowEmojiGrid = false;
            mCCLiveChatCallBack.setIsShowSoftInput(true);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed only while the emoji grid is visible; otherwise the caller handles it.
        if (mCCLiveChatCallBack.isEmojiGridVisiable()) {
            resetInputState();
            return true;
        }
        return false;
    }

    /**
     * Collapses all input UI back to the bottom operate layout, then reapplies the button rules,
     * which may hide that layout again when there is nothing to show.
     */
    private void resetInputState() {
        mCCLiveChatCallBack.setIsShowSoftInput(false);
        mCCLiveChatCallBack.setIsShowEmojiGrid(false);
        mCCLiveChatCallBack.setIsShowInputLayout(false);
        mCCLiveChatCallBack.setIsShowBottomOperateLayout(true);
        setOperateBtnInfo();
    }

    @Override
    public void onListTouch() {
        resetInputState();
    }

    @Override
    public void onBottomTipShowEmojiClick() {
        if (!mIsCanChatNow) return;
        mCCLiveChatCallBack.setIsShowBottomOperateLayout(false);
        mCCLiveChatCallBack.setIsShowInputLayout(true);
        // The grid is shown directly because the keyboard is not opened on this path.
        mIsShowEmojiGrid = true;
        mCCLiveChatCallBack.setIsShowEmojiGrid(true);
    }

    @Override
    public void onTextChanged(CharSequence inputEditContent) {
        // Whitespace-only text such as "  " trims to empty, so the send button is disabled.
        mCCLiveChatCallBack.setSendStatus(inputEditContent != null && !TextUtils.isEmpty(inputEditContent.toString().trim()));
    }

    @Override
    public void onGoodsClick() {
        Message message = Message.obtain();
        // Posts a bare message with this code on the shared bus; whatever subscribes to it handles
        // the goods action.
        message.what = 2012;
        TBusManager.getBus().post(message);
    }

    @Override
    public void onWindowFocusHaveChanged(boolean hasFocus) {
        // Focus changes can arrive before `attachView`, so the callback may still be null.
        if (mCCLiveChatCallBack != null) {
            mCCLiveChatCallBack.resetStatusBar(mIsSoftInputShow);
        }
    }

    private ArrayList<CourseHomeLessonBean> mGoodsList = new ArrayList<>();
    private OnCCLiveChatListener mOnCCLiveChatListener = new OnCCLiveChatListener() {
        @Override
        public void onHaveChatHistoryMessages(
                ArrayList<ChatMessage> historyChatMsgs) {
            // The position is read before the list changes, so the list only auto-scrolls when the
            // user was already at the bottom.
            boolean isLastPosition = mCCLiveChatCallBack.isChatListAtLastPosition();
            // History replaces the whole list; null history leaves it empty.
            mChatMessage.clear();
            if (historyChatMsgs != null)
                mChatMessage.addAll(historyChatMsgs);
            mCCLiveChatCallBack.onChatDataChange();
            if (isLastPosition)
                mCCLiveChatCallBack.makeChatListToLastPosition();
        }

        @Override
        public void onReplayHaveChatMessages(
            ArrayList<ReplayChatMsg> historyChatMsgs) {
            boolean isLastPosition = mCCLiveChatCallBack.isChatListAtLastPosition();
            mChatMessage.clear();
            if (historyChatMsgs != null)
                mChatMessage.addAll(changeReplayToLiveChat(historyChatMsgs));
            mCCLiveChatCallBack.onChatDataChange();
            if (isLastPosition)
                mCCLiveChatCallBack.makeChatListToLastPosition();
        }

        // Returns a new list and never null, so the caller can pass the result straight to
        // `addAll`.
        private ArrayList<ChatMessage> changeReplayToLiveChat(ArrayList<ReplayChatMsg> historyChatMsgs) {
            ArrayList<ChatMessage> chatMessages = new ArrayList<>();
            if(historyChatMsgs == null) return chatMessages;
            for(ReplayChatMsg replayChatMsg : historyChatMsgs){
                chatMessages.add(turnReplayToChatMessage(replayChatMsg));
            }
            return chatMessages;
        }

        private ChatMessage turnReplayToChatMessage(ReplayChatMsg replayChatMsg) {
            // Only avatar, content, user id, name, role and custom mark are copied; other
            // `ChatMessage` fields keep their defaults.
            ChatMessage chatMsg = new ChatMessage();
            chatMsg.setAvatar(replayChatMsg.getAvatar());
            chatMsg.setMessage(replayChatMsg.getContent());
            chatMsg.setUserId(replayChatMsg.getUserId());
            chatMsg.setUserName(replayChatMsg.getUserName());
            chatMsg.setUserRole(replayChatMsg.getUserRole());
            chatMsg.setUserCustomMark(replayChatMsg.getUserCustomMark());
            return chatMsg;
        }

        @Override
        public void onHaveNewChatMessage(ChatMessage chatMessage) {
            if(chatMessage == null) return;
            boolean isLastPosition = mCCLiveChatCallBack.isChatListAtLastPosition();
            mChatMessage.add(chatMessage);
            mCCLiveChatCallBack.onChatDataChange();
            if (isLastPosition) mCCLiveChatCallBack.makeChatListToLastPosition();
        }

        @Override
        public void onHaveNewReplayChatMessage(
        ReplayChatMsg replayChatMsg) {
            if(replayChatMsg == null) return;
            // Converted first so replay messages follow the same append-and-scroll path as live
            // ones.
            onHaveNewChatMessage(turnReplayToChatMessage(replayChatMsg));
        }

        @Override
        public void onCanChatStateChange(boolean isCanChat) {
            mIsCanChatNow = isCanChat;
            // Only updates the tip; an input layout that is already open is left as it is.
            mCCLiveChatCallBack.setIsCanChatTip(isCanChat);
        }

        @Override
        public void onTotalLiveUserCountChange(int userCount) {

        }

        @Override
        public void setIsHaveChat(boolean isHaveChat) {
            mIsHaveChat = isHaveChat;
            setOperateBtnInfo();
        }

        @Override
        public void setAdviceUrl(String adviceUrl) {
            mAdviceUrl = adviceUrl;
            setOperateBtnInfo();
        }

        @Override
        public void setGoodsList(ArrayList<CourseHomeLessonBean> goodsList) {
            // Copied into the controller's own list, so a null argument just leaves no goods.
            mGoodsList.clear();
            if (goodsList != null) mGoodsList.addAll(goodsList);
            setOperateBtnInfo();
        }

        @Override
        public void onReceiveSelfID(String selfID, String liveTitle) {
            // The live title is not used here.
            mCCLiveChatCallBack.setSelfUserID(selfID);
        }
    };

    /**
     * Shows the chat-mode right-side buttons or the no-chat bottom buttons from the three inputs.
     * Example: no chat, an advice URL and no goods shows the layout with only the bottom advice
     * button, and both right-side buttons are hidden.
     */
    private void setOperateBtnInfo() {
        // With no chat, no URL and no goods, the layout is hidden and the remaining setters are
        // skipped.
        if (!mIsHaveChat && TextUtils.isEmpty(mAdviceUrl) && mGoodsList.size() == 0) {
            //底部都不显示，隐藏底部布局
            mCCLiveChatCallBack.setIsShowBottomOperateLayout(false);
            mCCLiveChatCallBack.setRightAdviceVisiable(false);
            mCCLiveChatCallBack.setRightGoodsVisiable(false);
            return;
        }

        mCCLiveChatCallBack.setIsShowBottomOperateLayout(true);
        mCCLiveChatCallBack.setIsHaveChat(mIsHaveChat);
        mCCLiveChatCallBack.setIsHaveNoChatOperate(!mIsHaveChat);

        mCCLiveChatCallBack.setRightGoodsVisiable(mIsHaveChat && mGoodsList.size() > 0);
        mCCLiveChatCallBack.setRightAdviceVisiable(mIsHaveChat && !TextUtils.isEmpty(mAdviceUrl));
        mCCLiveChatCallBack.setBottomAdviceVisiable(!mIsHaveChat && !TextUtils.isEmpty(mAdviceUrl));
        mCCLiveChatCallBack.setBottomGoodsVisiable(!mIsHaveChat && mGoodsList.size() > 0);

        //是否需要重新修改指定商品样式
        if (mCCLiveChatCallBack.isInstructGoodVisiable()) {
            // Redraws the instructed good at its current position so it picks up the new button
            // arrangement.
            mCCLiveChatCallBack.showInstructGood(null, mCCLiveChatCallBack.getGoodsPosition());
        }

        mCCLiveChatCallBack.checkBottomBtnStyle();
    }
}
