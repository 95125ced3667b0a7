/*
 * Runs one group chat screen, showing local history newest at the bottom with time separators,
 * plus an input bar that switches between the keyboard, an expression panel, an image picker and a
 * send button. Loaded history pages are prepended to msgList and new or sent messages are
 * appended, and every change is followed by an adapter refresh. Scrolling to the top pulls the
 * next older page, anchored on the topmost message's rowid. Event bus events close the screen when
 * the group is quit, or reload the stored background image. Connection callbacks and onResume
 * toggle a network warning bar.
 */
package com.garrora.melrinia.ui.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daldaza.log.Logger;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.ChatMsgListAdapter;
import com.garrora.melrinia.bean.ChatBgImgEvent;
import com.garrora.melrinia.bean.ChatEnum;
import com.garrora.melrinia.bean.ChatEnum.ChatMsgStateEnum;
import com.daldaza.expression.ChatExprItemModel;
import com.garrora.melrinia.bean.ChatGroupQuitEvent;
import com.garrora.melrinia.bean.ChatMessageModel;
import com.garrora.melrinia.bean.ChatMsgShowModel;
import com.garrora.melrinia.bean.ChatMsgTarget;
import com.daldaza.expression.ChatExprUtils;
import com.daldaza.expression.ChatExprUtils;
import com.garrora.melrinia.db.chat.ChatRecordDb;
import com.garrora.melrinia.iInterface.ChatErrorClickListener;
import com.daldaza.expression.ChatExprListener;
import com.daldaza.expression.ChatExprLayout;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.ui.view.SoftKeyboardSizeWatchLayout;
import com.garrora.melrinia.utils.TimeUtil;
import com.daldaza.glide.GlidePauseOnScrollListener;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 群聊
 */
public class GroupChatActivity extends ChatBaseActivity {
    private MyAppTitle appTitle;
    private SoftKeyboardSizeWatchLayout keyboardLayout;
    /**
     * Display rows backing the adapter, oldest first; rows created here with only timeLine set are
     * time separators and have a null msg.
     */
    private LinkedList<ChatMsgShowModel> msgList;
    private ChatMsgListAdapter msgAdapter;
    private TextView networkTip;
    private ImageView backgroundView;
    private ListView listView;
    private ProgressBar topProgress;
    private EditText inputEdit;
    private ImageView exprButton;
    private ImageView keyboardButton;
    private ImageView imgButton;
    private TextView sendButton;
    private ChatExprLayout exprLayout;
    /**
     * Number of messages requested per history page, for both the latest page and each older page.
     */
    private final int pageSize = 10;
    /**
     * Set while loadMoreHistory runs so the idle-scroll callback does not start a second page
     * request.
     */
    private boolean topLoading;
    /**
     * Largest allowed gap between adjacent messages' ctime values before a time separator row is
     * added; it is in the same units as ctime, which is multiplied by 1000 before formatting.
     */
    private int timeGap = 600;
    private ChatRecordDb recordDb;

    /**
     * Opens the group chat for the given target, which travels in the intent under the
     * "CHAT_MSG_TARGET" key. A null context or target shows the parameter error toast and starts
     * nothing.
     */
    public static void start(Context context, ChatMsgTarget target) {
        if (context == null || target == null) {
            ToastUtil.show(R.string.info_intent_params_error, 1000);
            return;
        }
        Intent i = new Intent(context, GroupChatActivity.class);
        i.putExtra("CHAT_MSG_TARGET", target);
        context.startActivity(i);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final ChatGroupQuitEvent event) {
        if (event != null) {
            if (target.target.equals(event.groupID)) {
                if (!isFinishing()) {
                    finish();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final ChatBgImgEvent event) {
        if (event != null) {
            if (event.mChatTarget != null && target.target.equals(event.mChatTarget.target) && target.type.equals(event.mChatTarget.type)) {
                if (!isFinishing()) {
                    loadBackground();
                }
            }
        }
    }

    @Override
    protected String getPageName() {
        // No page name is reported for this screen.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chatgroup;
    }

    @Override
    protected void initViews() {
        keyboardLayout = (SoftKeyboardSizeWatchLayout) findView(R.id.groupchat_root_layout);
        backgroundView = (ImageView) findView(R.id.groupchat_bg);
        listView = (ListView) findView(R.id.groupchat_list);
        topProgress = (ProgressBar) findView(R.id.groupchat_top_progress);
        inputEdit = (EditText) findView(R.id.groupchat_input_edittext);
        exprButton = (ImageView) findView(R.id.groupchat_input_expr);
        keyboardButton = (ImageView) findView(R.id.groupchat_input_kb);
        imgButton = (ImageView) findView(R.id.groupchat_input_img);
        sendButton = (TextView) findView(R.id.groupchat_input_send);
        exprLayout = (ChatExprLayout) findView(R.id.groupchat_expr_layout);
        networkTip = (TextView)findView(R.id.groupchat_top_networktip);

        topProgress.setVisibility(View.GONE);
        initTitleBar();
        // The footer is added before the adapter is set in initData.
        View listViewFooter = LayoutInflater.from(this).inflate(R.layout.view_chat_list_footer,null);
        listView.addFooterView(listViewFooter);
    }

    @Override
    protected void initData() {
        // The list and adapter must exist before requestLatestHistory, because loaded messages are
        // prepended straight into msgList; recordDb must exist before loadBackground queries it.
        msgList = new LinkedList<>();
        msgAdapter = new ChatMsgListAdapter(this, msgList);
        listView.setAdapter(msgAdapter);
        exprLayout.setDataList(ChatExprUtils.getLocalExpr());
        recordDb = new ChatRecordDb();
        requestLatestHistory();
        loadBackground();
    }

    @Override
    protected void initListeners() {
        // 表情按钮
        exprButton.setOnClickListener(this);
        // 键盘按钮
        keyboardButton.setOnClickListener(this);
        // 图片按钮
        imgButton.setOnClickListener(this);
        // 发送按钮
        sendButton.setOnClickListener(this);
        // 列表加载更多滚动监听
        listView.setOnScrollListener(new GlidePauseOnScrollListener(Glide.with(this), true, true,
                new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        switch (scrollState) {
                            // 这个确定是第一项可见,如果不这样判断,滚动到顶端一下,只要释放了就会刷新
                            case SCROLL_STATE_IDLE:
                                // Only a list that has come to rest with row 0 visible loads more,
                                // so a fling past the top that does not stop there triggers
                                // nothing.
                                if (view.getFirstVisiblePosition() == 0 && !topLoading) {
                                    topProgress.setVisibility(View.VISIBLE);
                                    topLoading = true;
                                    // Both the progress bar and topLoading are reset right after
                                    // this call returns, so they only cover the time spent inside
                                    // loadMoreHistory itself.
                                    loadMoreHistory();
                                    topProgress.setVisibility(View.GONE);
                                    topLoading = false;
                                }
                                break;
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    }
                }
        ));
        // 列表触摸
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch-down on the list closes the expression panel and the keyboard;
                // returning false leaves the event to the list so scrolling and item clicks still
                // work.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 隐藏表情面板
                        hideExprPanel();
                        break;
                }
                return false;
            }
        });
        // 输入框变化
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box shows the image button, any text shows the send button; clearing
                // the box after a send swaps them back through this callback.
                setSendButtonVisible(!TextUtils.isEmpty(s.toString()));
            }
        });
        // 表情面板表情点击
        exprLayout.setExprListener(new ChatExprListener() {
            @Override
            public void onExprItemClick(ChatExprItemModel model) {
                // Clicks are ignored unless the panel is visible.
                if (exprLayout.getVisibility() == View.VISIBLE && model != null) {
                    // 发送表情
                    sendExpr(model);
                }
            }
        });
        // 输入框点击
        inputEdit.setOnClickListener(this);
        // 发送错误点击
        msgAdapter.setOnErrorClickListener(new ChatErrorClickListener() {
            @Override
            public void onErrorClick(ChatMsgShowModel model) {
                // Fast repeated taps are dropped. Only the two error states act; a message in any
                // other state is left alone.
                if (!TimeUtil.isFastClick()) {
                    if (model.msg.state == ChatMsgStateEnum.SEND_MES_ERROR.getValue()) {
                        //消息错误，再次发送
                        model.msg.state = ChatMsgStateEnum.NEW.getValue();
                        sendMessage(model.msg);
                        notifyListChanged();
                    } else if (model.msg.state == ChatMsgStateEnum.SEND_FILE_ERROR.getValue()) {
                        //图片，资源错误，重新上传
                        resendMessage(model.msg);
                        notifyListChanged();
                    }
                }
            }
        });
        keyboardLayout.addKeyboardListener(new SoftKeyboardSizeWatchLayout.KeyboardStateListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                // When the keyboard opens, the expression panel closes and the expression button
                // returns.
                resetInputButtons();
            }

            @Override
            public void onKeyboardHidden() {

            }
        });
    }

    /**
     * 加载背景
     */
    private void loadBackground() {
        // Looks up the stored background bytes by chat type and target ID. With no stored bytes
        // the current image stays; bytes BitmapFactory cannot decode give a null bitmap, which
        // clears the image; any exception is swallowed so a broken image never stops the screen.
        if (target != null) {
            byte[] imgs = recordDb.queryBgImage(target.type, target.target);
            if (imgs != null) {
                try {
                    ByteArrayInputStream bais = new ByteArrayInputStream(imgs);
                    backgroundView.setImageBitmap(BitmapFactory.decodeStream(bais));
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * 刷新聊天记录列表
     */
    private void notifyListChanged() {
        msgAdapter.notifyDataSetChanged();
    }

    /**
     * 上传资源进度回调
     *
     * @param progress
     * @param path
     */
    @Override
    protected void onUploadProgress(float progress, String path) {
        // The path identifies which image row's upload progress to update.
        msgAdapter.setViewImgProgress(progress, path);
    }

    /**
     * 刷新聊天记录列表
     */
    @Override
    protected void refreshMessageList() {
        notifyListChanged();
    }

    @Override
    public void onClick(View v) {
        // One fast-click guard covers all input bar buttons.
        if (!TimeUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.groupchat_input_edittext: {
                    showKeyboard(inputEdit);
                    break;
                }
                case R.id.groupchat_input_expr: {
                    showExprPanel();
                    break;
                }
                case R.id.groupchat_input_kb: {
                    showKeyboard(inputEdit);
                    break;
                }
                case R.id.groupchat_input_img: {
                    // 隐藏表情面板
                    hideExprPanel();
                    // 打开图片选择
                    openPhotoPicker();
                    break;
                }
                case R.id.groupchat_input_send: {
                    // sendText ignores an empty body, so tapping send with no text only clears the
                    // box.
                    sendText(inputEdit.getText().toString());
                    inputEdit.setText("");
                    break;
                }
            }
        }
    }

    /**
     * 发送表情
     *
     * @param model
     */
    private void sendExpr(ChatExprItemModel model) {
        // Emoji-type items are inserted into the input box for the user to send later, while local
        // text expressions are sent at once as a message holding their source text; other types do
        // nothing.
        if (model != null) {
            // 本地自定义emojis表情
            if (model.exprType == ChatExprItemModel.ExprTypeEnum.LOCALEMOJI.getValue()) {
                ChatExprUtils.handleExprInputInfo(this, model, inputEdit);
            }
            // 本地文本表情
            if (model.exprType == ChatExprItemModel.ExprTypeEnum.LOCALSELF.getValue()) {
                // 发消息
                sendText(ChatExprUtils.getExprOriginText(model.exprName));
            }
        }
    }

    /**
     * 隐藏表情面板
     */
    private void hideExprPanel() {
        // Always hides the keyboard as well, so the touch handler and the image button close both
        // at once.
        hideKeyboard();
        exprLayout.setVisibility(View.GONE);
    }

    /**
     * 显示表情面板
     */
    private void showExprPanel() {
        // 隐藏键盘
        hideKeyboard();
        exprButton.setVisibility(View.GONE);
        keyboardButton.setVisibility(View.VISIBLE);
        // The panel appears 100 ms after the keyboard hide is requested; if it is already visible,
        // only the buttons are swapped.
        if (exprLayout.getVisibility() != View.VISIBLE) {
            // 延时显示表情布局
            keyboardLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exprLayout.setVisibility(View.VISIBLE);
                }
            }, 100);
        }
    }

    /**
     * 键盘弹起时，重置表情图标
     */
    private void resetInputButtons() {
        // 显示表情图标
        keyboardButton.setVisibility(View.GONE);
        exprButton.setVisibility(View.VISIBLE);
        // 隐藏表情面板
        exprLayout.setVisibility(View.GONE);
    }

    /**
     * 设置发送按钮显隐
     *
     * @param visible true显示发送按钮，隐藏图片按钮；false相反
     */
    private void setSendButtonVisible(boolean visible) {
        // Keeps the image and send buttons mutually exclusive in the same slot.
        if (visible) {
            imgButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
        } else {
            sendButton.setVisibility(View.GONE);
            imgButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        // The right button shows the group settings label; pressing it opens the settings screen
        // with the group ID.
        appTitle.initViewsVisible(true, false, true, false, true);
        appTitle.setRightButtonTitleOrImage(true, getString(R.string.chat_groupchat_setting), 0);
        appTitle.setAppTitle(getString(R.string.chat_groupchat_title));
        // 设置左边标题栏点击事件
        appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                if (!TimeUtil.isFastClick()) {
                    finish();
                }
            }
        });
        // 设置右边标题栏点击事件
        appTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View view) {
                if (!TimeUtil.isFastClick()) {
                    GroupSettingActivity.start(GroupChatActivity.this, target.target);
                }
            }
        });
        // 标题
        showTargetName(appTitle.getTitileView());
    }

    /**
     * 请求最新的聊天记录
     */
    private void requestLatestHistory() {
        // An anchor of -1 asks for the newest page; loadMoreHistory uses the same value when no
        // anchor can be found.
        requestHistoryMessages(-1, pageSize);
    }

    /**
     * 加载更多
     */
    private void loadMoreHistory() {
        // 最顶部的消息id为最后一页加载的位置
        if (msgList.size() != 0) {
            // Walks from the top and takes the first row that has a message, skipping time
            // separator rows. For a topmost message with rowid 57 the next request is anchored at
            // 56 for 10 rows, so the top message is not loaded twice.
            long lastMsgID = -1L;
            Iterator<ChatMsgShowModel> iterator = msgList.iterator();
            while (iterator.hasNext()) {
                ChatMsgShowModel model = iterator.next();
                if (model.msg != null) {
                    lastMsgID = model.msg.rowid;
                    break;
                }
            }
            // Only time separator rows exist, so there is no rowid to page from and the newest
            // page is requested instead.
            if (lastMsgID == -1) {
                // 没有找到,还是再刷新一下最顶部吧
                requestLatestHistory();
                return;
            }
            // 请求下一页刷新
            requestHistoryMessages(lastMsgID - 1, pageSize);
        } else {
            requestLatestHistory();
        }
    }

    /**
     * 聊天记录加载成功
     *
     * @param tempList
     */
    @Override
    protected void onMessagesLoaded(ArrayList<ChatMessageModel> tempList) {
        // Each item is added with addFirst, so the last item of tempList ends up at the top; for
        // oldest-first display tempList must run newest to oldest.
        if (tempList == null || tempList.size() == 0) {
            return;
        }
        // isSelectEnd stays true only if no message already in the list has a positive id, as on
        // the first load; then the view jumps to the bottom instead of holding the reading
        // position.
        boolean isSelectEnd = true;
        for (ChatMsgShowModel model : msgList) {
            if (model.msg != null) {
                Logger.log("model :" + model.msg + "  model:" + model.msg.msg.id);
            }
            if (model.msg != null) {
                if (model.msg.msg.id > 0) {
                    isSelectEnd = false;
                    break;
                }
            }
        }
        for (ChatMessageModel model : tempList) {
            ChatMsgShowModel msgShowModel = new ChatMsgShowModel();
            // 判断是否添加时间布局
            addTimeLine(model, false);
            // A NEW or SENDING_FILE message in stored history never finished sending, so it is
            // shown as failed and can be retried from the error click handler.
            if (model.state == ChatMsgStateEnum.NEW.getValue()) {
                // 表示上次退出之前有未发送的消息，直接修改成失败状态
                model.state = ChatMsgStateEnum.SEND_MES_ERROR.getValue();
            }
            if (model.state == ChatMsgStateEnum.SENDING_FILE.getValue()) {
                // 表示上次退出之前有未上传完的资源文件，直接修改成失败状态
                model.state = ChatMsgStateEnum.SEND_FILE_ERROR.getValue();
            }
            msgShowModel.msg = model;
            msgList.addFirst(msgShowModel);
        }
        // 添加一个顶部时间布局
        addTopTimeLine();
        // 刷新聊天列表
        notifyListChanged();
        Logger.log("tempList size :" + tempList.size() + "   isSelectEnd:" + isSelectEnd);
        if (isSelectEnd) {
            // Older page: position tempList.size() is about where the previous top row now sits,
            // so the user stays near what they were reading.
            listView.setSelection(msgList.size() - 1);
        } else {
            listView.setSelection(tempList.size());
        }
    }

    /**
     * 消息持久化，更新成功
     *
     * @param msg
     */
    @Override
    protected void onMessageSaved(ChatMessageModel msg) {
        // Also called directly by sendText, so a sent message appears at the bottom, with a time
        // separator before it when needed, before the send starts.
        if (msg != null) {
            //是否添加时间
            addTimeLine(msg, true);
            ChatMsgShowModel model = new ChatMsgShowModel();
            model.msg = msg;
            msgList.addLast(model);
            notifyListChanged();
            listView.setSelection(msgList.size() - 1);
        }
    }

    /**
     * 添加时间布局
     *
     * @param msg
     * @param newMsg
     */
    private void addTimeLine(ChatMessageModel msg, boolean newMsg) {
        // A history message with an empty list gets no separator, since addTopTimeLine adds the
        // header afterwards; a new message into an empty list compares against 0, so any ctime
        // above timeGap gets a separator.
        if (msg == null || msgList == null || (!newMsg && msgList.size() == 0)) {
            return;
        }
        long lastTime = 0;
        // 找到相邻的一条消息,和当前消息做比较,如果大于时间间隔,添加时间分隔线
        if (msgList.size() > 0) {
            ChatMsgShowModel lastTimeLineModel = null;
            if (newMsg) {
                // New messages are compared with the bottom row and history messages with the top
                // row; if that row is already a time or new-message line, no second separator is
                // added.
                lastTimeLineModel = msgList.getLast();
            } else {
                lastTimeLineModel = msgList.getFirst();
            }
            if (lastTimeLineModel == null || lastTimeLineModel.getMsgType() == ChatMsgShowModel.ChatMsgShowTypeEnum.TIMELINE ||
                    lastTimeLineModel.getMsgType() == ChatMsgShowModel.ChatMsgShowTypeEnum.NEWMSGLINE) {
                return;
            }
            lastTime = lastTimeLineModel.msg.ctime;
        }
        // Example: top row ctime 10000, loaded message ctime 9000; the gap 1000 exceeds 600, so a
        // separator showing 10000 goes at the front, and the message added above it.
        if (Math.abs(msg.ctime - lastTime) > timeGap) {
            ChatMsgShowModel showModel = new ChatMsgShowModel();
            if (newMsg) {
                // A new message's separator shows its own time, since it sits directly above that
                // message at the end of the list.
                showModel.timeLine = TimeUtil.formatTime(msg.ctime * 1000L, "MM-dd HH:mm");
            } else {
                showModel.timeLine = TimeUtil.formatTime(lastTime * 1000L, "MM-dd HH:mm");
            }
            if (newMsg) {
                msgList.addLast(showModel);
            } else {
                msgList.addFirst(showModel);
            }
        }
    }

    /**
     * 添加最顶端时间布局
     */
    private void addTopTimeLine() {
        if (msgList == null || msgList.size() <= 0) {
            return;
        }
        // Gives the topmost message a time header unless the top row is already a separator.
        ChatMsgShowModel firstTimeLineModel = msgList.getFirst();
        if (firstTimeLineModel == null || firstTimeLineModel.getMsgType() == ChatMsgShowModel.ChatMsgShowTypeEnum.TIMELINE ||
                firstTimeLineModel.getMsgType() == ChatMsgShowModel.ChatMsgShowTypeEnum.NEWMSGLINE) {
            return;
        }
        long lastTime = firstTimeLineModel.msg.ctime;
        ChatMsgShowModel showModel = new ChatMsgShowModel();
        showModel.timeLine = TimeUtil.formatTime(lastTime * 1000L, "MM-dd HH:mm");
        msgList.addFirst(showModel);
    }

    /**
     * 发消息
     *
     * @param body 消息内容
     */
    private void sendText(String body) {
        if (!TextUtils.isEmpty(body)) {
            // Persisting, appending to the list and sending run in this order, so the row is on
            // screen in state NEW before sendMessage is called.
            ChatMessageModel msg = createMessage(ChatEnum.ChatMsgContentType.TXT);
            msg.msg.msg = body;
            msg.state = ChatMsgStateEnum.NEW.getValue();
            // 消息持久化
            postInsertMessage(msg);
            // 消息加入队列
            onMessageSaved(msg);
            // 发送消息
            sendMessage(msg);
        }
    }

    @Override
    public void onBackPressed() {
        // While the expression panel is open, back closes it and the keyboard and the screen
        // stays.
        if (exprLayout.getVisibility() == View.VISIBLE) {
            // 隐藏表情面板
            hideExprPanel();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On resume the warning follows whether the chat service is bound; the two callbacks below
        // update it as the connection changes.
        updateNetworkTip(isChatServiceBound());
    }

    @Override
    protected void onChatConnected() {
        updateNetworkTip(true);
    }

    @Override
    protected void onChatDisconnected() {
        updateNetworkTip(false);
    }

    /**
     * Hides the warning bar when connected and shows it when not.
     */
    private void updateNetworkTip(boolean connected) {
        if (connected) {
            networkTip.setVisibility(View.GONE);
        } else {
            networkTip.setVisibility(View.VISIBLE);
        }
    }
}
