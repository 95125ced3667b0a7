package com.tortavex.xue.presenter.viewaction;

/**
 * Input, keyboard, emoji, goods and advice events from the live chat view, passed on for the
 * implementation to handle.
 */
public interface CCLiveChatAction {
    //窗口焦点有变化
    void onWindowFocusHaveChanged(boolean hasFocus);
    //软件盘状态变化
    void onSoftKeyBoardStateChange(boolean isOpen);
    //键盘输入变化
    void onTextChanged(CharSequence sequence);
    //发送按钮点击
    void onSendClick();
    //输入框点击
    void onInputEditTouch();
    //列表点击
    void onListTouch();
    //聊天Tip点击
    void onChatTipClick();
    //底部表情小.点击
    void onBottomTipShowEmojiClick();
    //表情按钮点击
    void onEmojiClick();
    //商品按钮点击
    void onGoodsClick();
    //建议按钮点击
    void onAdviceClick();
    //表情Item点击
    void onEmojiGridItemClick(int position);
    //返回处理
    boolean onBackPressed();
}
