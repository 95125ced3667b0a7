/*
 * Shows one group conversation: a list of messages split by time separators, an input bar that
 * switches between the soft keyboard, an expression panel, an image button and a send button, a
 * connection warning and a per-chat background image. History comes from the local database in
 * pages of ten, once on setup and again whenever the list is scrolled to its top; those rows are
 * prepended to mMsgData, while messages typed here or handed in through insertNewMsg are appended.
 * mMsgData is the single list behind the adapter, and checkTime and checkHisDataTime add time-line
 * entries to it as messages arrive. initViews must run before initOthers and initListener, because
 * both use the views it looks up. Event bus handlers close the page when this group is quit and
 * reload the background when its setting changes.
 */
package com.melrinia.kychat.ui;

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
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.model.event.ChatGroupQuitEvent;
import com.melrinia.kychat.R;
import com.melrinia.kychat.db.ChatSettingOperate;
import com.melrinia.kychat.listener.ChatErrorMsgClicklistener;
import com.melrinia.kychat.model.ChatBgImgEvent;
import com.melrinia.kychat.model.ChatEnum;
import com.melrinia.kychat.model.ChatMessageModel;
import com.melrinia.kychat.model.ChatMsgShowModel;
import com.melrinia.kychat.ui.adapter.ChatMsgListAdapter;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.Logger;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.expression.ChatExprItemModel;
import com.daldaza.expression.ChatExprLayout;
import com.daldaza.expression.ChatExprListener;
import com.daldaza.expression.ChatExprUtils;
import com.daldaza.glide.GlidePauseOnScrollListener;
import com.daldaza.widget.SoftKeyboardSizeWatchLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.LinkedList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述:群聊页面
 */

public class GroupChatActivity extends ChatBaseActivity {
    private SoftKeyboardSizeWatchLayout mRootLayout;
    private ImageView mChatBgImg;
    private ListView mListView;
    private ProgressBar mLoadMoreProgress;
    private EditText mInputEditText;
    private ImageView mExpr, mKeyBoard, mImg;
    private TextView mSend;
    private MyAppTitle mNewAppTitle;
    private ChatExprLayout mExprLayout;
    private TextView mNoConnectionTip;

    /**
     * Oldest entry at the head, newest at the tail; entries with only timeLine set are time
     * separators whose msg stays unset, so code reading msg first checks the entry type or msg for
     * null.
     */
    private LinkedList<ChatMsgShowModel> mMsgData;
    private ChatMsgListAdapter mMsgAdapter;
    /**
     * Page size for every history query, both on setup and on each pull at the top.
     */
    private final int INIT_DEFAULT_MSG_NUM = 10;
    /**
     * Blocks a second history load while the scroll callback is running one.
     */
    private boolean isloading;
    private ChatSettingOperate mChatSettingOperate;
    private int mShowTimeDintance = 10 * 60;//两条信息之间显示时间距离的时间间隔(秒)

    /**
     * Refuses to open the page when the context or either target string is null or empty, showing
     * an error toast for 1000 ms instead; otherwise passes both strings as intent extras under
     * fixed keys.
     */
    public static void startGroupChatActivity(Context context, String targetType, String targetContent) {
        if (context == null || TextUtils.isEmpty(targetType) || TextUtils.isEmpty(targetContent)) {
            CustomToast.makeText(R.string.info_intent_params_error, 1000);
            return;
        }
        Intent intent = new Intent(context, GroupChatActivity.class);
        intent.putExtra("CHAT_MSG_TARGET_TYPE", targetType);
        intent.putExtra("CHAT_MSG_TARGET_CONTENT", targetContent);
        context.startActivity(intent);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_chatgroup;
    }

    @Override
    protected void initViews() {
        mRootLayout = findView(R.id.groupchat_root_layout);
        mChatBgImg = findView(R.id.groupchat_bg);
        mListView = findView(R.id.groupchat_list);
        mLoadMoreProgress = findView(R.id.groupchat_top_progress);
        mInputEditText = findView(R.id.groupchat_input_edittext);
        mExpr = findView(R.id.groupchat_input_expr);
        mKeyBoard = findView(R.id.groupchat_input_kb);
        mImg = findView(R.id.groupchat_input_img);
        mSend = findView(R.id.groupchat_input_send);
        mExprLayout = findView(R.id.groupchat_expr_layout);
        mNoConnectionTip = findView(R.id.groupchat_top_networktip);
        mLoadMoreProgress.setVisibility(View.GONE);
        setMyAppTitle();
        // The footer is added here; on older platform versions a ListView accepts footers only
        // before setAdapter, which initOthers calls.
        View footerView = LayoutInflater.from(this).inflate(R.layout.view_chat_list_footer, null);
        mListView.addFooterView(footerView);
    }

    @Override
    protected void initOthers() {
        mMsgData = new LinkedList<>();
        mMsgAdapter = new ChatMsgListAdapter(this, mMsgData);
        mListView.setAdapter(mMsgAdapter);

        mExprLayout.setDataList(ChatExprUtils.getLocalExpr());

        mChatSettingOperate = new ChatSettingOperate();
        // Loads the newest page of stored messages before the background is applied.
        getChatMsgOnInit();

        initChatBgImg();
    }

    @Override
    protected void initListener() {
        mExpr.setOnClickListener(this);
        mKeyBoard.setOnClickListener(this);
        mImg.setOnClickListener(this);
        mSend.setOnClickListener(this);
        //滚动到顶部时加载更多历史消息
        mListView.setOnScrollListener(new GlidePauseOnScrollListener(Glide.with(this), true, true, new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && view.getFirstVisiblePosition() == 0) {
                    if (!isloading) {
                        mLoadMoreProgress.setVisibility(View.VISIBLE);
                        isloading = true;
                        // The progress bar is shown and hidden around this call, and the flag
                        // cleared, in the same callback.
                        getHisMsgOnScrollPullDown();
                        mLoadMoreProgress.setVisibility(View.GONE);
                        isloading = false;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        }));
        //重置所有输入方式(soft keyboard，expr)
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list closes the keyboard and the expression panel; returning
                // false leaves the touch to the list, so scrolling and item clicks still work.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    resetAllInput();
                }
                return false;
            }
        });

        mInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text present swaps the image button for the send button; an empty field swaps
                // them back, including after send clears the field.
                setIsShowSend(!TextUtils.isEmpty(s.toString()));
            }
        });

        mExprLayout.setExprListener(new ChatExprListener() {
            @Override
            public void onExprItemClick(ChatExprItemModel expModel) {
                // Ignores clicks that arrive while the panel is hidden.
                if (mExprLayout.getVisibility() == View.VISIBLE && expModel != null) {
                    handleExprInputInfo(expModel);
                }
            }
        });
        mInputEditText.setOnClickListener(this);
        mMsgAdapter.setOnErrorClickListener(new ChatErrorMsgClicklistener() {
            @Override
            public void onErrorMsgClick(ChatMsgShowModel msgShowModel) {
                // A failed message is retried by its state: a failed text send is reset to NEW and
                // sent again, a failed file upload is uploaded again; any other state is ignored.
                if (TimeUtil.isFastDoubleClick()) {
                    return;
                }
                if (msgShowModel.msg.state == ChatEnum.ChatMsgStateEnum.SEND_MES_ERROR.getValue()) {
                    msgShowModel.msg.state = ChatEnum.ChatMsgStateEnum.NEW.getValue();
                    sendMessage(msgShowModel.msg);
                    resreshListData();
                } else if (msgShowModel.msg.state == ChatEnum.ChatMsgStateEnum.SEND_FILE_ERROR.getValue()) {
                    reUpLoadSendErrorFile(msgShowModel.msg);
                    resreshListData();
                }
            }
        });

        mRootLayout.addOnResizeListener(new SoftKeyboardSizeWatchLayout.OnResizeListener() {
            @Override
            public void OnSoftPop(int height) {
                showKeyBoard();
            }

            @Override
            public void OnSoftClose() {

            }
        });
    }

    /**
     * Reads the stored background bytes for this chat's type and target; with no target or no
     * stored bytes nothing changes, and a decode that throws is swallowed, leaving the current
     * background.
     */
    private void initChatBgImg() {
        if (mTarget == null) {
            return;
        }
        byte[] bgImgInfo = mChatSettingOperate.getChatBgImgInfo(mTarget.type, mTarget.target);
        if (bgImgInfo == null) {
            return;
        }
        try {
            ByteArrayInputStream inputStream = new ByteArrayInputStream(bgImgInfo);
            mChatBgImg.setImageBitmap(BitmapFactory.decodeStream(inputStream));
        } catch (Exception e) {
            return;
        }
    }

    private void resreshListData() {
        mMsgAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onImgUploadProgress(float progress, String unique) {
        mMsgAdapter.setViewImgProgress(progress, unique);
    }

    @Override
    protected void notifyMsgListChanged() {
        resreshListData();
    }

    @Override
    public void onClick(View v) {
        // A fast repeated click is ignored, but the click is still reported to the analytics
        // helper, as on the normal path below.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.groupchat_input_expr) {
            showExprLayout();
        } else if (v.getId() == R.id.groupchat_input_kb || v.getId() == R.id.groupchat_input_edittext) {
            showSoftInput(mInputEditText);
        } else if (v.getId() == R.id.groupchat_input_img) {
            resetAllInput();
            // Image picking and sending both go ahead only when the user-info service confirms a
            // bound phone.
            if (ArouterTurn.getUserInfoService().checkIsHaveBindPhone(this)) {
                goSelectImg();
            }
        } else if (v.getId() == R.id.groupchat_input_send) {
            //发送文本消息
            if (ArouterTurn.getUserInfoService().checkIsHaveBindPhone(this)) {
                sendTextMsg(mInputEditText.getText().toString());
                // Clearing the field fires afterTextChanged, which hides the send button again.
                mInputEditText.setText("");
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Plain emoji are inserted into the input field; custom local expressions are sent straight
     * away as a text message holding the value mapped to the expression's name.
     */
    private void handleExprInputInfo(ChatExprItemModel expModel) {
        if (expModel == null) {
            return;
        }
        if (expModel.exprType == ChatExprItemModel.ExprTypeEnum.LOCALEMOJI.getValue()) {
            ChatExprUtils.handleExprInputInfo(this, expModel, mInputEditText);
        }

        //处理本地自定义表情
        if (expModel.exprType == ChatExprItemModel.ExprTypeEnum.LOCALSELF.getValue()) {
            if (ArouterTurn.getUserInfoService().checkIsHaveBindPhone(this)) {
                sendTextMsg(ChatExprUtils.mExprResNameValueMap.get(expModel.exprName));
            }
        }
    }

    private void resetAllInput() {
        hideSoftInput();
        mExprLayout.setVisibility(View.GONE);
    }

    /**
     * The keyboard icon replaces the expression icon even when the panel is already open;
     * otherwise the panel is made visible 100 ms later through the root layout's message queue
     * rather than at once.
     */
    private void showExprLayout() {
        hideSoftInput();
        mExpr.setVisibility(View.GONE);
        mKeyBoard.setVisibility(View.VISIBLE);
        if (mExprLayout.getVisibility() == View.VISIBLE) {
            return;
        }

        mRootLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mExprLayout.setVisibility(View.VISIBLE);
            }
        }, 100);
    }

    private void showKeyBoard() {
        mKeyBoard.setVisibility(View.GONE);
        mExpr.setVisibility(View.VISIBLE);
        mExprLayout.setVisibility(View.GONE);
    }

    private void setIsShowSend(boolean isShowSend) {
        if (isShowSend) {
            mImg.setVisibility(View.GONE);
            mSend.setVisibility(View.VISIBLE);
        } else {
            mSend.setVisibility(View.GONE);
            mImg.setVisibility(View.VISIBLE);
        }
    }

    private void setMyAppTitle() {
        mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        // The right button opens group settings for the current target; the title view is filled
        // through getChatTargetName.
        mNewAppTitle.initViewsVisible(true, false, true, false, true);
        mNewAppTitle.setRightButtonTitleOrImage(true, getString(R.string.chat_groupchat_setting), 0);
        mNewAppTitle.setAppTitle(getString(R.string.chat_groupchat_title));
        mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                if (TimeUtil.isFastDoubleClick()) {
                    return;
                }
                finish();
            }
        });
        mNewAppTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View v) {
                if (TimeUtil.isFastDoubleClick()) {
                    return;
                }
                GroupSettingActivity.startChatGroupSettingActivity(GroupChatActivity.this, mTarget.target);
            }
        });
        getChatTargetName(mNewAppTitle.getTitileView());
    }

    private void getChatMsgOnInit() {
        // Passes -1 as the starting row, the value getHisMsgOnScrollPullDown also uses when it
        // finds no real message to page from.
        findHisMsgFromDB(-1, INIT_DEFAULT_MSG_NUM);
    }

    /**
     * Pages backwards from the oldest loaded message: the first entry holding a message is the
     * oldest, since separators have no msg. Example: if that message has rowid 57, the query
     * starts from 56 and asks for 10 rows; an empty list or one holding only separators starts
     * over from the newest page.
     */
    private void getHisMsgOnScrollPullDown() {
        if (mMsgData.size() == 0) {
            getChatMsgOnInit();
            return;
        }
        long rowid = -1;
        for (ChatMsgShowModel model : mMsgData) {
            if (model.msg != null) {
                rowid = model.msg.rowid;
                break;
            }
        }
        if (rowid == -1) {
            getChatMsgOnInit();
            return;
        }
        findHisMsgFromDB(rowid - 1, INIT_DEFAULT_MSG_NUM);
    }

    @Override
    protected void onHisMsgFind(ArrayList<ChatMessageModel> tempList) {
        if (tempList == null || tempList.size() == 0) {
            return;
        }
        boolean isSelectEnd = true;
        for (ChatMsgShowModel model : mMsgData) {
            if (model.msg != null) {
                Logger.e("model :" + model.msg + "  model:" + model.msg.msg.id);
            }
            if (model.msg != null && model.msg.msg.id > 0) {
                isSelectEnd = false;
                break;
            }
        }

        // Each row is pushed to the head, so rows must come newest first to end up oldest at the
        // top. Rows stored as NEW or SENDING_FILE are shown as failed sends, which makes them
        // retryable through the error click listener.
        for (ChatMessageModel msgModel : tempList) {
            ChatMsgShowModel msgShowModel = new ChatMsgShowModel();
            checkTime(msgModel, false);
            if (msgModel.state == ChatEnum.ChatMsgStateEnum.NEW.getValue()) {
                msgModel.state = ChatEnum.ChatMsgStateEnum.SEND_MES_ERROR.getValue();
            }
            if (msgModel.state == ChatEnum.ChatMsgStateEnum.SENDING_FILE.getValue()) {
                msgModel.state = ChatEnum.ChatMsgStateEnum.SEND_FILE_ERROR.getValue();
            }
            msgShowModel.msg = msgModel;
            mMsgData.addFirst(msgShowModel);
        }
        // Adds a separator above the oldest loaded message, since checkTime only adds one when two
        // messages are far apart.
        checkHisDataTime();
        resreshListData();
        Logger.e("tempList size :" + tempList.size() + "   isSelectEnd:" + isSelectEnd);
        if (isSelectEnd) {
            mListView.setSelection(mMsgData.size() - 1);
        } else {
            mListView.setSelection(tempList.size());
        }
    }

    /**
     * Same prepending as onHisMsgFind, but the caller picks where the view scrolls and an empty
     * list still refreshes and scrolls.
     */
    private void showLocalMsg(ArrayList<ChatMessageModel> tempList, boolean isSelectEnd) {
        if (tempList == null) {
            return;
        }
        for (ChatMessageModel msgModel : tempList) {
            ChatMsgShowModel msgShowModel = new ChatMsgShowModel();
            checkTime(msgModel, false);
            if (msgModel.state == ChatEnum.ChatMsgStateEnum.NEW.getValue()) {
                msgModel.state = ChatEnum.ChatMsgStateEnum.SEND_MES_ERROR.getValue();
            }
            if (msgModel.state == ChatEnum.ChatMsgStateEnum.SENDING_FILE.getValue()) {
                msgModel.state = ChatEnum.ChatMsgStateEnum.SEND_FILE_ERROR.getValue();
            }
            msgShowModel.msg = msgModel;
            mMsgData.addFirst(msgShowModel);
        }
        checkHisDataTime();
        resreshListData();
        if (isSelectEnd) {
            mListView.setSelection(mMsgData.size() - 1);
        } else {
            mListView.setSelection(tempList.size());
        }
    }

    @Override
    protected void insertNewMsg(ChatMessageModel model) {
        if (model == null) {
            return;
        }
        // checkTime may append a separator first, so it lands just above the new message.
        checkTime(model, true);
        ChatMsgShowModel showModel = new ChatMsgShowModel();
        showModel.msg = model;
        mMsgData.addLast(showModel);
        resreshListData();
        mListView.setSelection(mMsgData.size() - 1);
    }

    /**
     * Adds a time separator when msgModel is more than mShowTimeDintance seconds (600) from its
     * neighbour: the tail for new messages, the head for history. Example: a new message at ctime
     * 1000 after one at 300 differs by 700, so a separator showing 1000 is appended before it. For
     * history, the separator is put at the head carrying the neighbour's time, so it heads the
     * newer group before the older message is prepended. No separator is added next to an existing
     * separator or new-message line.
     */
    private void checkTime(ChatMessageModel msgModel, boolean isNewMsg) {
        // For history into an empty list nothing is added here; checkHisDataTime labels the top
        // afterwards.
        if (msgModel == null || mMsgData == null || (!isNewMsg && mMsgData.size() == 0)) {
            return;
        }
        // For a new message into an empty list the neighbour time stays 0, so the gap is the
        // message's full ctime and a separator is added unless ctime is 600 or less.
        long otherTime = 0l;
        if (mMsgData.size() > 0) {
            ChatMsgShowModel otherModel = null;
            if (isNewMsg) {
                otherModel = mMsgData.getLast();
            } else {
                otherModel = mMsgData.getFirst();
            }
            if (otherModel == null) {
                return;
            }
            if (otherModel.getMsgType() == ChatMsgShowModel.ChatMsgShowTypeEnum.TIMELINE
                    || otherModel.getMsgType() == ChatMsgShowModel.ChatMsgShowTypeEnum.NEWMSGLINE) {
                return;
            }
            otherTime = otherModel.msg.ctime;
        }

        long msgTime = msgModel.ctime;
        if (Math.abs(msgTime - otherTime) > mShowTimeDintance) {
            ChatMsgShowModel msgShowModel = new ChatMsgShowModel();
            if (isNewMsg) {
                // ctime is in seconds; the formatter takes milliseconds.
                msgShowModel.timeLine = TimeUtil.formateMillis(msgTime * 1000, "MM-dd HH:mm");
                mMsgData.addLast(msgShowModel);
            } else {
                msgShowModel.timeLine = TimeUtil.formateMillis(otherTime * 1000, "MM-dd HH:mm");
                mMsgData.addFirst(msgShowModel);
            }
        }
    }

    private void checkHisDataTime() {
        if (mMsgData == null || mMsgData.size() <= 0) {
            return;
        }
        ChatMsgShowModel firstModel = mMsgData.getFirst();
        if (firstModel == null) {
            return;
        }
        if (firstModel.getMsgType() == ChatMsgShowModel.ChatMsgShowTypeEnum.TIMELINE
                || firstModel.getMsgType() == ChatMsgShowModel.ChatMsgShowTypeEnum.NEWMSGLINE) {
            return;
        }

        // A head entry that is neither a separator nor a new-message line is taken to carry a msg.
        long msgTime = firstModel.msg.ctime;
        ChatMsgShowModel msgShowModel = new ChatMsgShowModel();
        msgShowModel.timeLine = TimeUtil.formateMillis(msgTime * 1000, "MM-dd HH:mm");
        mMsgData.addFirst(msgShowModel);
    }

    /**
     * Empty text is dropped. The message is stored as NEW before it is shown and sent, so a send
     * that never completes still loads later as a failed, retryable entry.
     */
    private void sendTextMsg(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        ChatMessageModel txtMsgModel = buildNewMessage(ChatEnum.ChatMsgContentType.TXT);
        txtMsgModel.msg.msg = msg;
        txtMsgModel.state = ChatEnum.ChatMsgStateEnum.NEW.getValue();
        insertMsgToDB(txtMsgModel);

        insertNewMsg(txtMsgModel);
        sendMessage(txtMsgModel);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open expression panel first; only a second back leaves the page.
        if (mExprLayout.getVisibility() == View.VISIBLE) {
            resetAllInput();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the current connection state on each resume; the two callbacks below keep the
        // warning updated afterwards.
        setConnectTip(isChatConnected());
    }

    @Override
    protected void onChatConnected() {
        setConnectTip(true);
    }

    @Override
    protected void onChatConnectError() {
        setConnectTip(false);
    }

    private void setConnectTip(boolean isChatConnected) {
        if (isChatConnected) {
            mNoConnectionTip.setVisibility(View.GONE);
        } else {
            mNoConnectionTip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected String setUmengAnalyze() {
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatGroupQuitEvent quitEvent) {
        // Closes the page only for a quit event naming this group, and not when the page is
        // already finishing.
        if (quitEvent == null || !mTarget.target.equals(quitEvent.groupID) || isFinishing()) {
            return;
        }
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatBgImgEvent chatBgImgEvent) {
        // Reloads the background only when both target id and type match this chat.
        if (chatBgImgEvent == null || chatBgImgEvent.mChatTarget == null || !mTarget.target.equals(chatBgImgEvent.mChatTarget.target)
                || !mTarget.type.equals(chatBgImgEvent.mChatTarget.type) || isFinishing()) {
            return;
        }
        initChatBgImg();
    }
}
