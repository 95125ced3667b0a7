/*
 * Runs a chat screen for one session, either a group or a single user, on top of ChatBaseActivity,
 * which owns mCurrentSession, the database and the sending calls. Message rows live in mMsgData, a
 * LinkedList that the list adapter reads directly: stored history is requested page by page and
 * arrives in onHisMsgFind, which prepends it, while new and sent messages are appended by
 * insertNewMsg. checkTime and checkHisDataTime insert timeline rows between messages that are far
 * apart in time. EventBus system events and the group-info request switch the input row between
 * normal and muted, or close the screen.
 */
package com.melrinia.kyim.ui.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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

import androidx.collection.SimpleArrayMap;

import com.bumptech.glide.Glide;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyim.Constant;
import com.melrinia.kyim.R;
import com.melrinia.kyim.im.ChatSysMsgManager;
import com.melrinia.kyim.model.ChatEnum;
import com.melrinia.kyim.model.ChatMessageModel;
import com.melrinia.kyim.model.ChatMsgShowModel;
import com.melrinia.kyim.model.IMChatSysEvent;
import com.melrinia.kyim.model.IMGroupInfoModel;
import com.melrinia.kyim.model.httpinterface.IMGroupInfoResponse;
import com.melrinia.kyim.ui.adapter.ChatMsgListAdapter_backup;
import com.melrinia.kyim.ui.listener.ChatErrorMsgClicklistener;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.expression.ChatExprItemModel;
import com.daldaza.expression.ChatExprLayout;
import com.daldaza.expression.ChatExprListener;
import com.daldaza.expression.ChatExprUtils;
import com.daldaza.glide.GlidePauseOnScrollListener;
import com.daldaza.util.Utility;
import com.daldaza.widget.CommonDialog;
import com.daldaza.widget.SoftKeyboardSizeWatchLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;
import java.util.LinkedList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Extends ChatBaseActivity and fills its hooks (setLayoutId, initViews, initOthers, initListener
 * and the message callbacks) for this screen's layout.
 */
public class IMChatActivity_backup extends ChatBaseActivity {

    private SoftKeyboardSizeWatchLayout mRootLayout;
    private ListView mListView;
    private EditText mInputEditText;
    private ImageView mExpr, mKeyBoard, mImg;
    private TextView mSend, mNoConnectionTip;

    /**
     * The same instance is handed to the adapter in initOthers, so every change to it must be
     * followed by notifyDataSetChanged via resreshListData. Each row holds either a message in msg
     * or a timeline row with a null msg.
     */
    private LinkedList<ChatMsgShowModel> mMsgData;
    private ChatMsgListAdapter_backup mMsgAdapter;
    private ChatExprLayout mExprLayout;
    private ProgressBar mLoadMoreProgress;



    /**
     * Guards the pull-down history load in the scroll listener so that a second load cannot start
     * while one is flagged as running.
     */
    private boolean isloading;
    //一次拉去消息的条数
    private final int INIT_DEFAULT_MSG_NUM = 20;
    //两条消息时间差多少显示时间
    private int mShowTimeDintance = 10 * 60;

    //禁言状态
    private boolean mIsForbidden;
    private TextView mInputForbidden;

    /**
     * Rejects a null context or a negative type or id with a short toast. Otherwise it starts this
     * screen with the four CHAT_MSG_TARGET_* extras that describe the session.
     */
    public static void startGroupChatActivity(Context mContext, int mSendMsgType, int contentID, String targetName, String targetIcon) {
        if (mContext == null || mSendMsgType < 0 || contentID < 0) {
            CustomToast.makeText(R.string.info_intent_params_error, 1000);
            return;
        }
        Intent mIntent = new Intent(mContext, IMChatActivity_backup.class);
        mIntent.putExtra("CHAT_MSG_TARGET_TYPE", mSendMsgType);
        mIntent.putExtra("CHAT_MSG_TARGET_CONTENT", contentID);
        mIntent.putExtra("CHAT_MSG_TARGET_NAME", targetName);
        mIntent.putExtra("CHAT_MSG_TARGET_ICON", targetIcon);
        mContext.startActivity(mIntent);
    }

    private ImageView mBack,mInfo;
    private TextView mTitle,mAsk;

    /**
     * Runs on the main thread. Events with no session, or for another targetType or targetID, are
     * dropped. BAN and UNBAN only flip mIsForbidden and reapply it. OUT and FADE show a dialog
     * that closes the screen, falling back to a local string when sysMsg is empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IMChatSysEvent mSysEvent) {
        if (mSysEvent == null||isFinishing()) {
            return;
        }
        if (mCurrentSession==null)
            return;
        if (mCurrentSession.targetType != mSysEvent.targetType || mCurrentSession.targetID != mSysEvent.targetID) {
            return;
        }
        ChatEnum.ChatSysMsgType mSysMsgType = ChatEnum.ChatSysMsgType.getMsgType(mSysEvent.stype);
        // An stype that getMsgType cannot map yields null and is ignored.
        if(mSysMsgType==null)
            return;
        switch (mSysMsgType) {
            case BAN:
                mIsForbidden = true;
                checkForbiddenState();
                break;
            case UNBAN:
                mIsForbidden = false;
                checkForbiddenState();
                break;
            case OUT:
                showSysTipDialog(TextUtils.isEmpty(mSysEvent.sysMsg) ? getString(R.string.kaoyanim_chat_groupchat_takeouttip) : mSysEvent.sysMsg);
                break;
            case FADE:
                showSysTipDialog(TextUtils.isEmpty(mSysEvent.sysMsg) ? getString(R.string.kaoyanim_chat_groupchat_fadetip) : mSysEvent.sysMsg);
                break;
        }
    }

    //处理弹框事件
    private CommonDialog mCommonDialog;

    private void showSysTipDialog(String tipStr) {
        // Any earlier dialog is dismissed and dropped first, so two quick OUT or FADE events leave
        // only the newer dialog.
        resetCommonTipDialog();
        mCommonDialog = new CommonDialog(this, true, new CommonDialog.CommonDialogBtnListener() {
            @Override
            public void onCommitClick() {
                mCommonDialog.dismiss();
                finish();
            }

            @Override
            public void onCancelClick() {
            }
        }, false);
        mCommonDialog.showMessage(tipStr);
        mCommonDialog.setButtonTextRes(getString(R.string.info_btn_commit_string), getString(R.string.info_btn_cancle_string));
        mCommonDialog.setHideTitleLine();
        // Any dismissal closes the screen, not only the commit button, so the user cannot stay in
        // a session they were removed from.
        mCommonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        mCommonDialog.show();
    }

    /**
     * Dismisses the dialog only if it is showing, then clears the field in both cases.
     */
    private void resetCommonTipDialog() {
        if (mCommonDialog != null) {
            if (mCommonDialog.isShowing()) {
                mCommonDialog.dismiss();
            }
            mCommonDialog = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //必须先执行父类方法，再执行getIsInitParamsSuccess()
        if (!getIsInitParamsSuccess()) {
            return;
        }
        // Applies the mIsForbidden value that initOthers worked out from ChatSysMsgManager.
        checkForbiddenState();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_imchat_backup;
    }

    @Override
    protected void initViews() {
        mRootLayout = findView(R.id.groupchat_root_layout);
        mListView = findView(R.id.groupchat_list);
        mLoadMoreProgress = findView(R.id.groupchat_top_progress);
        mInputEditText = findView(R.id.groupchat_input_edittext);
        mExpr = findView(R.id.groupchat_input_expr);
        mKeyBoard = findView(R.id.groupchat_input_kb);
        mImg = findView(R.id.groupchat_input_img);
        mSend = findView(R.id.groupchat_input_send);
        mExprLayout = findView(R.id.groupchat_expr_layout);
        mNoConnectionTip = findView(R.id.groupchat_top_networktip);
        // The forbidden banner is the only view looked up with findViewById and a cast instead of
        // findView.
        mInputForbidden = (TextView) findViewById(R.id.groupchat_input_forbidden);

        mBack = findView(R.id.groupchat_title_back);
        mTitle = findView(R.id.groupchat_title_title);
        mAsk = findView(R.id.groupchat_title_ask);
        mInfo = findView(R.id.groupchat_title_info);

        mLoadMoreProgress.setVisibility(View.GONE);

        // Shows the name that came with the session. getGroupInfo later replaces it with the
        // server's group name.
        mTitle.setText(mCurrentSession.targetName);

        // Adds an inflated footer view below the last message row.
        View mListViewFooter = LayoutInflater.from(this).inflate(R.layout.view_imchat_list_footer, null);
        mListView.addFooterView(mListViewFooter);
    }

    @Override
    protected void initOthers() {
        mMsgData = new LinkedList<>();
        mMsgAdapter = new ChatMsgListAdapter_backup(this, mMsgData);
        mListView.setAdapter(mMsgAdapter);
        mExprLayout.setDataList(ChatExprUtils.getLocalExpr(false));

        // Starts the first page of history from the database. Rows come back later through
        // onHisMsgFind.
        getChatMsgOnInit();

        //在获取群组信息前，需要对禁言进行初始化
        mIsForbidden = false;
        // Only groups are checked against the ban registry and asked for group info. Single chats
        // skip both.
        if (mCurrentSession.targetType == ChatEnum.ChatSendMsgTypeEnum.CHATGROUPS.getValue()) {
            //查看当前群是否被禁言
            if (ChatSysMsgManager.getInstance().isBan(mCurrentSession.targetType, mCurrentSession.targetID)) {
                mIsForbidden = true;
            }
            //获取当前群标题
            getGroupInfo();
        }
    }

    @Override
    protected void initListener() {
        mExpr.setOnClickListener(this);
        mKeyBoard.setOnClickListener(this);
        mImg.setOnClickListener(this);
        mSend.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mAsk.setOnClickListener(this);
        mInfo.setOnClickListener(this);

        // The scroll listener is wrapped by GlidePauseOnScrollListener, with the inner listener
        // handling paging. A history page is requested only when scrolling stops with row 0
        // visible and no load is flagged.
        mListView.setOnScrollListener(new GlidePauseOnScrollListener(Glide.with(this), true, true, new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (view.getFirstVisiblePosition() == 0) {
                        if (!isloading) {
                            mLoadMoreProgress.setVisibility(View.VISIBLE);
                            isloading = true;
                            getHisMsgOnScrollPullDown();
                            mLoadMoreProgress.setVisibility(View.GONE);
                            isloading = false;

                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        }));

        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //将键盘和表情隐藏
                        resetAllInput();
                        break;
                }
                return false;
            }
        });

        mInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // Swaps the image button for the send button whenever the box holds any text, and back
            // when it is emptied.
            @Override
            public void afterTextChanged(Editable editable) {
                String inputContent = editable.toString();
                setIsShowSend(!TextUtils.isEmpty(inputContent));
            }
        });


        mExprLayout.setExprListener(new ChatExprListener() {
            @Override
            public void onExprItemClick(ChatExprItemModel expModel) {
                // Taps are only acted on while the panel is visible, and null items are skipped.
                if (mExprLayout.getVisibility() == View.VISIBLE) {
                    if (expModel == null) {
                        return;
                    }
                    //处理
                    handleExprInputInfo(expModel);

                }
            }
        });

        //添加点击效果
        mInputEditText.setOnClickListener(this);

        // Failed rows are retried by tapping their error mark, and a fast double tap is ignored. A
        // failed text send is reset to NEW and sent again. A failed file upload is re-uploaded
        // instead. Both refresh the list so the row shows its new state.
        mMsgAdapter.setOnErrorClickListener(new ChatErrorMsgClicklistener() {
            @Override
            public void onErrorMsgClick(ChatMsgShowModel msgShowModel) {
                if (TimeUtil.isFastDoubleClick()) {
                    return;
                }
                if (msgShowModel.msg.state == ChatEnum.ChatMsgStateEnum.SEND_MES_ERROR.getValue()) {
                    //重新发送消息
                    msgShowModel.msg.state = ChatEnum.ChatMsgStateEnum.NEW.getValue();
                    sendMessage(msgShowModel.msg);
                    resreshListData();
                    return;
                }

                if (msgShowModel.msg.state == ChatEnum.ChatMsgStateEnum.SEND_FILE_ERROR.getValue()) {
                    //重新上传文件
                    reUpLoadSendErrorFile(msgShowModel.msg);
                    resreshListData();
                    return;
                }
            }
        });

        // When the soft keyboard pops up, the expression panel is hidden and the icons switch back
        // to the expression button. Closing the keyboard changes nothing.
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



    private void resreshListData() {
        mMsgAdapter.notifyDataSetChanged();
    }

    /**
     * Passes upload progress to the adapter, matched to its row by pic_unique.
     */
    @Override
    protected void onImgUploadProgress(float progress, String pic_unique) {
        mMsgAdapter.setViewImgProgress(progress, pic_unique);
    }

    @Override
    protected void makeListToEnd() {
        mListView.setSelection(mMsgData.size() - 1);
    }

    @Override
    protected void notifyMsgListChanged() {
        resreshListData();
    }


    @Override
    public void onClick(View v) {
        // Fast repeat taps and taps while finishing are ignored. Every exit from this method still
        // reports the click to SensorsDataAutoTrackHelper before returning.
        if (TimeUtil.isFastDoubleClick() || isFinishing()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.groupchat_input_expr) {
            //显示表情
            GAHelper.sendEvent(GAHelper.ga_event_category_im,GAHelper.ga_event_action_im_chat,"click_expr");
            showExprLayout();
        } else if (v.getId() == R.id.groupchat_input_kb || v.getId() == R.id.groupchat_input_edittext) {
            //显示键盘
            showSoftInput(mInputEditText);
        } else if (v.getId() == R.id.groupchat_input_img) {
            //发送图片
            GAHelper.sendEvent(GAHelper.ga_event_category_im,GAHelper.ga_event_action_im_chat,"click_img");
            resetAllInput();
            goSelectImg();
        } else if (v.getId() == R.id.groupchat_input_send) {
            // The box is cleared after sending, which through the TextWatcher brings the image
            // button back.
            sendTextMsg(mInputEditText.getText().toString());
            mInputEditText.setText("");
        } else if (v.getId() == R.id.groupchat_title_back) {
            onBackPressed();
        } else if (v.getId() == R.id.groupchat_title_ask) {
            // The consult button does nothing until getGroupInfo has stored a group whose advisory
            // URL is non-empty. The URL is then passed to the app service to open.
            if (mChatGroupInfo == null || TextUtils.isEmpty(mChatGroupInfo.advisory))
            {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            GAHelper.sendEvent(GAHelper.ga_event_category_im,GAHelper.ga_event_action_im_chat,"click_consult");
            ArouterTurn.getAppService().analysisUrl(this, mChatGroupInfo.advisory);
        } else if (v.getId() == R.id.groupchat_title_info) {
            if (mCurrentSession==null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Opens the single-chat info page for USERS sessions and the group info page for
            // CHATGROUPS sessions. Other target types do nothing.
            if (mCurrentSession.targetType==ChatEnum.ChatSendMsgTypeEnum.USERS.getValue()){
                //个人会话
                SingleChatInfoActivity.startSingleChatInfoActivity(this,mCurrentSession.targetID,mCurrentSession.targetName);
            }
            if (mCurrentSession.targetType==ChatEnum.ChatSendMsgTypeEnum.CHATGROUPS.getValue()){
                //群聊
                GroupChatInfoActivity.startGroupChatInfoActivity(this,mCurrentSession.targetID,false);
            }

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Local emoji are inserted into the input box by ChatExprUtils. Local self expressions are
     * sent at once as a text message.
     */
    private void handleExprInputInfo(ChatExprItemModel expModel) {
        if (expModel == null) {
            return;
        }

        //自定义Emoji表情
        if (expModel.exprType == ChatExprItemModel.ExprTypeEnum.LOCALEMOJI.getValue()) {
            ChatExprUtils.handleExprInputInfo(this, expModel, mInputEditText);
        }

        //自定义Self表情
        if (expModel.exprType == ChatExprItemModel.ExprTypeEnum.LOCALSELF.getValue()) {
            //除了页面能显示的图标之外，还需发出去消息
            //由于上传的表情说唯一值，所以采用显示表情和发送表情值得相互Map映射的办法
            sendTextMsg(ChatExprUtils.mExprResNameValueMap.get(expModel.exprName));
        }
    }

    //重置所有输入框
    private void resetAllInput() {
        hideSoftInput();
        mExprLayout.setVisibility(View.GONE);
    }

    //显示表情
    private void showExprLayout() {
        // The icons swap to the keyboard button even when the panel is already open. The early
        // return only skips showing the panel again.
        hideSoftInput();
        mExpr.setVisibility(View.GONE);
        mKeyBoard.setVisibility(View.VISIBLE);
        if (mExprLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        // The panel appears 100 ms after hideSoftInput is requested rather than in the same frame.
        mRootLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mExprLayout.setVisibility(View.VISIBLE);
            }
        }, 100);
    }

    //显示键盘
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

    //用于检测当前是否被禁言
    private void checkForbiddenState() {
        // Muting clears any text already typed. The box is disabled, the banner is shown and the
        // four input buttons lose their click listener. Unmuting restores this activity as their
        // listener. In both cases the keyboard and panel are closed.
        if (mIsForbidden) {
            mInputEditText.setText("");
        }
        mInputEditText.setEnabled(!mIsForbidden);
        mInputForbidden.setVisibility(mIsForbidden ? View.VISIBLE : View.GONE);
        mExpr.setOnClickListener(mIsForbidden ? null : this);
        mKeyBoard.setOnClickListener(mIsForbidden ? null : this);
        mImg.setOnClickListener(mIsForbidden ? null : this);
        mSend.setOnClickListener(mIsForbidden ? null : this);
        resetAllInput();
    }

    /**
     * 获取第一页消息
     */

    private void getChatMsgOnInit() {
        // Passing -1 as the start asks for the newest page of INIT_DEFAULT_MSG_NUM messages.
        findHisMsgFromDB(-1, INIT_DEFAULT_MSG_NUM);
    }

    /**
     * 下拉刷新消息列表时，获取历史消息
     */
    private void getHisMsgOnScrollPullDown() {
        // Finds the rowid of the topmost row that holds a message, skipping timeline rows whose
        // msg is null. It then asks for the page just below it. For example, a top rowid of 57
        // requests up to 20 messages starting from 56. If the list is empty or holds no message
        // row, it falls back to the first-page request.
        long msgID = -1;
        if (mMsgData.size() == 0) {
            getChatMsgOnInit();
            return;
        }
        for (ChatMsgShowModel mMsgModel : mMsgData) {
            if (mMsgModel.msg == null) {
                continue;
            }
            msgID = mMsgModel.msg.rowid;
            break;
        }

        if (msgID == -1) {
            getChatMsgOnInit();
            return;
        }
        findHisMsgFromDB(msgID - 1, INIT_DEFAULT_MSG_NUM);
    }

    @Override
    protected void onHisMsgFind(ArrayList<ChatMessageModel> tempList) {
        if (tempList == null || tempList.size() == 0) {
            return;
        }

        //判断是否是第一次进来，即需要滚到最后
        boolean isSelectEnd = true;
        for (ChatMsgShowModel mMsgModel : mMsgData) {
            if (mMsgModel.msg == null) {
                continue;
            }
            if (mMsgModel.msg.msg.id > 0) {
                isSelectEnd = false;
                break;
            }
        }

        // Each message is added to the front, so the last element of tempList ends up on top. The
        // page must come newest first for the list to read oldest to newest. checkTime runs before
        // each add, so a timeline row is placed between neighbours more than 600 apart.
        for (ChatMessageModel msgModel : tempList) {
            ChatMsgShowModel mShowMsgModel = new ChatMsgShowModel();
            checkTime(msgModel, false);
            // A stored message still in NEW or SENDING_FILE state is shown as failed. This lets
            // the error-tap retry in initListener pick it up.
            if (msgModel.state == ChatEnum.ChatMsgStateEnum.NEW.getValue()) {
                msgModel.state = ChatEnum.ChatMsgStateEnum.SEND_MES_ERROR.getValue();
            }
            if (msgModel.state == ChatEnum.ChatMsgStateEnum.SENDING_FILE.getValue()) {
                msgModel.state = ChatEnum.ChatMsgStateEnum.SEND_FILE_ERROR.getValue();
            }
            mShowMsgModel.msg = msgModel;
            mMsgData.addFirst(mShowMsgModel);
        }
        // After the page is added, the oldest row on top also gets a timeline row unless it
        // already is one.
        checkHisDataTime();
        resreshListData();
        if (isSelectEnd) {
            mListView.setSelection(mMsgData.size() - 1);
        } else {
            mListView.setSelection(tempList.size());
        }
    }

    /**
     * Works the same way as onHisMsgFind, except that the caller chooses whether to scroll to the
     * end, and an empty list is still processed.
     */
    private void showLocalMsg(ArrayList<ChatMessageModel> tempList, boolean isSelectEnd) {
        if (tempList == null) {
            return;
        }
        for (ChatMessageModel msgModel : tempList) {
            ChatMsgShowModel mShowMsgModel = new ChatMsgShowModel();
            checkTime(msgModel, false);
            if (msgModel.state == ChatEnum.ChatMsgStateEnum.NEW.getValue()) {
                msgModel.state = ChatEnum.ChatMsgStateEnum.SEND_MES_ERROR.getValue();
            }
            if (msgModel.state == ChatEnum.ChatMsgStateEnum.SENDING_FILE.getValue()) {
                msgModel.state = ChatEnum.ChatMsgStateEnum.SEND_FILE_ERROR.getValue();
            }
            mShowMsgModel.msg = msgModel;
            mMsgData.addFirst(mShowMsgModel);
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
    protected void insertNewMsg(ChatMessageModel msgModel) {
        if (msgModel == null) {
            return;
        }
        checkTime(msgModel, true);
        ChatMsgShowModel mShowMsgModel = new ChatMsgShowModel();
        mShowMsgModel.msg = msgModel;
        mMsgData.addLast(mShowMsgModel);
        resreshListData();
    }

    /**
     * 校验当前消息需要在哪里加时间
     *
     * @param isNewMsg 是否是新消息，即不是来自数据库
     */
    private void checkTime(ChatMessageModel msgModel, boolean isNewMsg) {
        // For history, with an empty list nothing is added because there is no neighbour to
        // compare against. The timeline for the oldest row comes from checkHisDataTime instead.
        if (msgModel == null || mMsgData == null) {
            return;
        }
        if (!isNewMsg) {
            if (mMsgData.size() == 0) {
                return;
            }
        }
        // Stays 0 only for a new message in an empty list. The gap then equals the message's own
        // ctime, so a timeline row is added whenever that ctime is above 600.
        long compareTime = 0;
        if (mMsgData.size() > 0) {
            ChatMsgShowModel lastModel;
            if (isNewMsg) {
                //新消息
                lastModel = mMsgData.getLast();
            } else {
                //历史消息
                lastModel = mMsgData.getFirst();
            }

            if (lastModel == null) {
                return;
            }
            // No timeline row is added next to a row that is already a timeline or new-message
            // line, so two never stack.
            if (lastModel.getMsgType() == ChatMsgShowModel.ChatMsgShowTypeEnum.TIMELINE
                    || lastModel.getMsgType() == ChatMsgShowModel.ChatMsgShowTypeEnum.NEWMSGLINE) {
                return;
            }
            compareTime = lastModel.msg.msg.ctime;
        }
        // New message example: the last ctime is 1000 and the new ctime is 1700. The gap of 700 is
        // above 600, so a row with timeLine 1,700,000 is appended before the message. History
        // example: the top ctime is 5000 and the older ctime is 4000. A row stamped 5,000,000, the
        // newer message's time, is put on top before the older message is prepended below it.
        if (Math.abs(msgModel.msg.ctime - compareTime) > mShowTimeDintance) {
            ChatMsgShowModel mShowTimeLineModel = new ChatMsgShowModel();
            if (isNewMsg) {
                mShowTimeLineModel.timeLine = msgModel.msg.ctime * 1000L;
                mMsgData.addLast(mShowTimeLineModel);
            } else {
                mShowTimeLineModel.timeLine = compareTime * 1000;
                mMsgData.addFirst(mShowTimeLineModel);
            }
        }
    }

    /**
     * Puts a timeline row above the topmost row, stamped with its ctime times 1000, unless that
     * row is already a timeline or new-message line.
     */
    private void checkHisDataTime() {
        ChatMsgShowModel mShowTimeLineModel;
        if (mMsgData != null) {
            if (mMsgData.size() > 0) {
                ChatMsgShowModel firstModel = mMsgData.getFirst();
                if (firstModel == null) {
                    return;
                }
                if (firstModel.getMsgType() != ChatMsgShowModel.ChatMsgShowTypeEnum.TIMELINE && firstModel.getMsgType() != ChatMsgShowModel.ChatMsgShowTypeEnum.NEWMSGLINE) {
                    long ctime = firstModel.msg.msg.ctime;
                    mShowTimeLineModel = new ChatMsgShowModel();
                    mShowTimeLineModel.timeLine = ctime * 1000L;
                    mMsgData.addFirst(mShowTimeLineModel);
                }
            }
        }
    }

    private void sendTextMsg(String content) {
        // Empty and null text is never sent.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // The message is stored in the database first, then shown at the bottom, then sent. It
        // starts in NEW state, which a later database reload turns into SEND_MES_ERROR if it was
        // never updated.
        ChatMessageModel mSendMessageModel = buildNewMessage(ChatEnum.ChatMsgContentType.TXT);
        mSendMessageModel.msg.msg = content;
        mSendMessageModel.state = ChatEnum.ChatMsgStateEnum.NEW.getValue();

        insertMsgToDB(mSendMessageModel);
        insertNewMsg(mSendMessageModel);
        sendMessage(mSendMessageModel);
    }

    // 处理输入内容时，表情栏显示则让其隐藏
    @Override
    public void onBackPressed() {
        // The back key first closes an open expression panel. Only when the panel is hidden does
        // it leave the screen.
        if (mExprLayout.getVisibility() == View.VISIBLE) {
            resetAllInput();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected String setUmengAnalyze() {
        return null;
    }

    @Override
    protected void onChatConnected() {
        // A working connection hides the banner.
        setConnectTip(true);
    }

    @Override
    protected void onChatConnectError() {
        // A connection error shows the banner.
        setConnectTip(false);
    }

    /**
     * 链接状态改变时需提示处理
     * @param value  是否链接成功
     */
    private void setConnectTip(boolean value) {

        // The banner text tells a device network problem apart from a service problem by checking
        // network availability at the moment of the call.
        boolean isNetworkAvailable = Utility.isNetworkAvailable(IMChatActivity_backup.this);

        mNoConnectionTip.setVisibility(value?View.GONE:View.VISIBLE);
        mNoConnectionTip.setText(getString(!isNetworkAvailable?R.string.session_network_error_tip:R.string.session_service_error_tip));
    }

    @Override
    protected boolean isListAtEndPosition() {
        return false;
    }

    /**
     * Filled only by a successful getGroupInfo response. It is read by the consult button click.
     */
    private IMGroupInfoModel mChatGroupInfo;

    /**
     * Posts the group id to the group-info endpoint. On a non-empty response, while the screen is
     * not finishing, it stores the info and copies the icon and name into mCurrentSession. It then
     * retitles the screen and shows the consult button only for groups with a non-empty advisory
     * URL.
     */
    private void getGroupInfo() {
        SimpleArrayMap<String, Object> mParams = new SimpleArrayMap<>();
        mParams.put("groupid", mCurrentSession.targetID);
        BaseHttpClient.post(getClass().getName(), new Constant().INTERFACE_URL_POST_CHAT_GROUPINFO, mParams, new HttpLoadListener<IMGroupInfoResponse>() {
            @Override
            public void onSuccess(int headerCode, IMGroupInfoResponse mData) {
                if (mData == null||mData.res == null ) {
                    return;
                }
                if (isFinishing()){
                    return;
                }
                mChatGroupInfo = mData.res;
                mCurrentSession.targetIcon = mData.res.icon;
                mCurrentSession.targetName = mData.res.name;
                mTitle.setText(mCurrentSession.targetName);
                if (mCurrentSession .targetType== ChatEnum.ChatSendMsgTypeEnum.CHATGROUPS.getValue()) {
                    if (!TextUtils.isEmpty(mChatGroupInfo.advisory)){
                        mAsk.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

}
