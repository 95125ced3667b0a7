/*
 * Runs a chat screen for one conversation, either with a single user or with a group, chosen by
 * the target type in mCurrentSession. Messages are kept in mMsgData, a LinkedList of display rows
 * that the list adapter draws. Timestamp separator rows are spliced in wherever two neighbouring
 * messages are more than mShowTimeDintance seconds apart. The input bar switches between keyboard
 * mode, an expression panel, an image button and a send button, and is locked while the mute flag
 * mIsForbidden is set. Mute and removal events arrive through onEvent, and for groups the title
 * and consult button are filled from a group info request.
 */
package com.melrinia.kyim.ui.chat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.collection.SimpleArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.melrinia.kyim.ui.adapter.ChatMsgListAdapter;
import com.melrinia.kyim.ui.listener.ChatErrorMsgClicklistener;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.expression.ChatExprItemModel;
import com.daldaza.expression.ChatExprLayout;
import com.daldaza.expression.ChatExprListener;
import com.daldaza.expression.ChatExprUtils;
import com.daldaza.util.Utility;
import com.daldaza.widget.CommonDialog;
import com.daldaza.widget.SoftKeyboardSizeWatchLayout;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;
import java.util.LinkedList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Adds list, input and timeline handling on top of ChatBaseActivity and answers its hooks:
 * onHisMsgFind, insertNewMsg, makeListToEnd, isListAtEndPosition, notifyMsgListChanged and the
 * connection callbacks.
 */
public class IMChatActivity extends ChatBaseActivity {

    /**
     * Starts this screen for any target, despite the name. A null context or a negative type or id
     * shows a toast and starts nothing. Note that the target id is stored under the extra key
     * "CHAT_MSG_TARGET_CONTENT", so any reader of the intent must use that key.
     */
    public static void startGroupChatActivity(Context mContext, int targetType, int targetId,
                                              String targetName, String targetIcon){
        if(mContext == null || targetType < 0 || targetId < 0){
            CustomToast.makeText(R.string.info_intent_params_error, 1000);
            return;
        }
        Intent intent = new Intent(mContext, IMChatActivity.class);
        intent.putExtra("CHAT_MSG_TARGET_TYPE", targetType);
        intent.putExtra("CHAT_MSG_TARGET_CONTENT", targetId);
        intent.putExtra("CHAT_MSG_TARGET_NAME", targetName);
        intent.putExtra("CHAT_MSG_TARGET_ICON", targetIcon);
        mContext.startActivity(intent);
    }

    /********************************************************view区***********************************************************/
    /**
     * root
     */
    private SoftKeyboardSizeWatchLayout mRootLayout;
    /**
     * toolbar
     */
    private ImageView mBack;
    private TextView mTitle;
    private ImageView mAsk;
    private ImageView mInfo;
    /**
     * chat list
     */
    private RecyclerView mListView;
    /**
     * Vertical, not reversed, so index 0 is the oldest row at the top; the pull-down check and the
     * scroll-to-end logic both rely on this.
     */
    private LinearLayoutManager mLinearLayoutManager;
    private ProgressBar mLoadMoreProgress;
    /**
     * input
     */
    private EditText mInputEditText;
    private ImageView mExpr;
    private ImageView mKeyBoard;
    private ImageView mImg;
    private TextView mSend;
    /**
     * Shown in place of the input box while the user is muted (see checkForbiddenState).
     */
    private TextView mInputForbidden;
    private ChatExprLayout mExprLayout;
    /**
     * connection tip
     */
    private TextView mNoConnectionTip;

    /********************************************************adapter及listener区***********************************************************/
    private ChatMsgListAdapter mMsgAdapter;


    /********************************************************数据区***********************************************************/
    private LinkedList<ChatMsgShowModel> mMsgData;
    /**
     * Page size for every history query, both the first load and each pull-down load.
     */
    private final int INIT_DEFAULT_MSG_NUM = 20;
    /**
     * Guards the pull-down load in the scroll listener, where it is set and then cleared around
     * the call to getHisMsgOnScrollPullDown.
     */
    private boolean isloading;
    //显示时间戳的时间间隔（秒）
    private int mShowTimeDintance = 600;
    //群信息
    private IMGroupInfoModel mChatGroupInfo;
    /**
     * Mute flag. It is set from ChatSysMsgManager in initOthers and from BAN/UNBAN events, and
     * applied to the views by checkForbiddenState.
     */
    private boolean mIsForbidden;



    /**********************************************************接受消息区*********************************************************/
    /**
     * 业务消息回调
     * 接收返回的消息
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final IMChatSysEvent event) {
        // Returns early for a null event or a closing screen, so no dialog or view change hits a
        // dying activity.
        if (event == null || isFinishing()) {
            return;
        }
        if (mCurrentSession == null) {
            return;
        }
        // Only events whose target type and id both match the open conversation are handled;
        // events for other chats are ignored.
        if (mCurrentSession.targetType == event.targetType
                && mCurrentSession.targetID == event.targetID) {
            // Stype values that map to no known type give null and are dropped.
            ChatEnum.ChatSysMsgType msgType = ChatEnum.ChatSysMsgType.getMsgType(event.stype);
            if (msgType == null) {
                return;
            }
            switch (msgType) {
                case BAN:
                    mIsForbidden = true;
                    checkForbiddenState();
                    break;
                case UNBAN:
                    mIsForbidden = false;
                    checkForbiddenState();
                    break;
                case OUT:
                    // OUT and FADE show a tip dialog whose confirm or dismiss closes the screen.
                    // The event's own text is used when present, otherwise a built-in string.
                    showSysTipDialog(TextUtils.isEmpty(event.sysMsg) ? getString(R.string.kaoyanim_chat_groupchat_takeouttip) : event.sysMsg);
                    break;
                case FADE:
                    showSysTipDialog(TextUtils.isEmpty(event.sysMsg) ? getString(R.string.kaoyanim_chat_groupchat_fadetip) : event.sysMsg);
                    break;
                default:
                    break;
            }
        }
    }


    private CommonDialog mCommonDialog;
    /**
     * Replaces any earlier tip dialog, then shows a new one. The confirm button dismisses and
     * finishes the activity. Because the dismiss listener also calls finish, closing the dialog by
     * any route ends the screen. The cancel callback does nothing.
     */
    private void showSysTipDialog(String tipStr){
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
        mCommonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        mCommonDialog.show();
    }

    /**
     * Dismisses the current tip dialog if it is showing and drops the reference.
     */
    private void resetCommonTipDialog(){
        if(mCommonDialog != null){
            if(mCommonDialog.isShowing()){
                mCommonDialog.dismiss();
            }
            mCommonDialog = null;
        }
    }

    /**********************************************************生命周期方法/初始化方法/监听方法设置区*********************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the base class reports that it could not read the launch parameters, setup stops here
        // without applying the mute state.
        if(!getIsInitParamsSuccess()){
            //初始化参数获取失败
            return;
        }
        // Applies mIsForbidden to the input views. It reads fields and views set during setup, so
        // it must run after they exist.
        checkForbiddenState();
    }


    @Override
    protected int setLayoutId() {
        return R.layout.activity_imchat;
    }

    @Override
    protected void initViews() {
        mRootLayout = (SoftKeyboardSizeWatchLayout) findView(R.id.groupchat_root_layout);
        mListView = (RecyclerView) findView(R.id.groupchat_list);
        mLoadMoreProgress = (ProgressBar) findView(R.id.groupchat_top_progress);

        mInputEditText = (EditText) findView(R.id.groupchat_input_edittext);
        mExpr = (ImageView) findView(R.id.groupchat_input_expr);
        mKeyBoard = (ImageView) findView(R.id.groupchat_input_kb);
        mImg = (ImageView) findView(R.id.groupchat_input_img);
        mSend = (TextView) findView(R.id.groupchat_input_send);
        mExprLayout = (ChatExprLayout) findView(R.id.groupchat_expr_layout);

        mNoConnectionTip = (TextView) findView(R.id.groupchat_top_networktip);
        mInputForbidden = (TextView) findViewById(R.id.groupchat_input_forbidden);
        mBack = (ImageView) findView(R.id.groupchat_title_back);
        mTitle = (TextView) findView(R.id.groupchat_title_title);
        mAsk = (ImageView) findView(R.id.groupchat_title_ask);
        mInfo = (ImageView) findView(R.id.groupchat_title_info);

        mLoadMoreProgress.setVisibility(View.GONE);

        // Uses the name passed at launch. For groups, getGroupInfo later replaces it with the
        // server's name.
        mTitle.setText(mCurrentSession.targetName);
    }

    @Override
    protected void initOthers() {
        mMsgData = new LinkedList<>();
        // mMsgData is handed to the adapter. Every change to it in this class is followed by
        // resreshListData so the list redraws.
        mMsgAdapter = new ChatMsgListAdapter(this, mMsgData);
        mListView.setAdapter(mMsgAdapter);
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mListView.setLayoutManager(mLinearLayoutManager);

        // Fills the expression panel from the local expression set.
        mExprLayout.setDataList(ChatExprUtils.getLocalExpr(false));

        //获取聊天记录
        getChatMsgOnInit();

        //获取禁言状态
        mIsForbidden = false;
        if (mCurrentSession.targetType == ChatEnum.ChatSendMsgTypeEnum.CHATGROUPS.getValue()) {
            if(ChatSysMsgManager.getInstance().isBan(mCurrentSession.targetType, mCurrentSession.targetID)) {
                mIsForbidden = true;
            }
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

        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads older history only when scrolling has stopped with row 0 fully visible,
                // meaning the user has pulled to the very top.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && mLinearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    if (!isloading) {
                        // The spinner and isloading are both set and cleared around a single call,
                        // so they bracket only the synchronous part of the request.
                        mLoadMoreProgress.setVisibility(View.VISIBLE);
                        isloading = true;
                        getHisMsgOnScrollPullDown();
                        mLoadMoreProgress.setVisibility(View.GONE);
                        isloading = false;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        /**
         * listview touch
         */
        mListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch-down on the list collapses the keyboard and expression panel.
                // Returning false lets the list still scroll on the same gesture.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    resetAllInput();
                }
                return false;
            }
        });

        /**
         * input
         */
        mInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text shows the send button; empty text brings back the image button in
                // its place.
                if (!TextUtils.isEmpty(s.toString())) {
                    setIsShowSend(true);
                } else {
                    setIsShowSend(false);
                }
            }
        });

        mExprLayout.setExprListener(new ChatExprListener() {
            @Override
            public void onExprItemClick(ChatExprItemModel expModel) {
                // Taps are ignored while the panel is not visible, for example during or after the
                // slide-out.
                if (mExprLayout.getVisibility() == View.VISIBLE && expModel != null) {
                    handleExprInputInfo(expModel);
                }
            }
        });

        mInputEditText.setOnClickListener(this);

        mMsgAdapter.setOnErrorClickListener(new ChatErrorMsgClicklistener() {
            @Override
            public void onErrorMsgClick(ChatMsgShowModel msgShowModel) {
                // Drops rapid repeat taps so a failed message is not retried twice.
                if(TimeUtil.isFastDoubleClick()) {
                    return;
                }
                // A failed text send is put back to NEW and sent again, while a failed file upload
                // is uploaded again. Other states are left alone.
                if (msgShowModel.msg.state == ChatEnum.ChatMsgStateEnum.SEND_MES_ERROR.getValue()) {
                    msgShowModel.msg.state = ChatEnum.ChatMsgStateEnum.NEW.getValue();
                    sendMessage(msgShowModel.msg);
                    resreshListData();
                }else if (msgShowModel.msg.state == ChatEnum.ChatMsgStateEnum.SEND_FILE_ERROR.getValue()) {
                    reUpLoadSendErrorFile(msgShowModel.msg);
                    resreshListData();
                }
            }
        });

        mRootLayout.addOnResizeListener(new SoftKeyboardSizeWatchLayout.OnResizeListener() {
            // When the soft keyboard opens, switch to keyboard mode (hiding the expression panel)
            // and keep the newest message in view above it.
            @Override
            public void OnSoftPop(final int height) {
                showKeyBoard();
                makeListToEnd();
            }

            @Override
            public void OnSoftClose() {

            }
        });
    }

    private void resreshListData(){
        // The single redraw point for the list, used after every change to mMsgData.
        mMsgAdapter.doNotifyDataSetChanged();
    }

    @Override
    protected void onImgUploadProgress(float progress, String unique) {
        // Passes upload progress for the image identified by unique to the adapter so that its row
        // can show it.
        mMsgAdapter.setViewImgProgress(progress, unique);
    }

    @Override
    protected void makeListToEnd(){
        // Skipped while finishing so no layout work runs on a closing screen.
        if(isFinishing()){
            return;
        }
        // Scrolls so the last row is aligned to the top edge with offset 0. The layout manager
        // then clamps, so the list ends up showing its bottom.
        mLinearLayoutManager.scrollToPositionWithOffset(mMsgAdapter.getItemCount() - 1, 0);
    }

    @Override
    protected boolean isListAtEndPosition() {
        // Uses the data size, falling back to the adapter count only when the data is empty.
        // Example: with 30 rows, a last visible index of 29 counts as at the end and 27 does not.
        // With no rows, both sides are -1, so it reports true.
        int listEndPositon = mMsgData.size() > 0 ? mMsgData.size() : mMsgAdapter.getItemCount();
        return mLinearLayoutManager.findLastVisibleItemPosition() >= listEndPositon - 1;
    }

    @Override
    protected void notifyMsgListChanged() {
        resreshListData();
    }

    @Override
    public void onClick(View v) {
        // Double taps and taps during finish are ignored for every button.
        if (TimeUtil.isFastDoubleClick() || isFinishing()) {
            return;
        }
        if (v.getId() == R.id.groupchat_input_expr) {
            GAHelper.sendEvent(GAHelper.ga_event_category_im, GAHelper.ga_event_action_im_chat, "click_expr");
            showExprLayout();
        } else if (v.getId() == R.id.groupchat_input_kb || v.getId() == R.id.groupchat_input_edittext) {
            showKeyBoard();
            showSoftInput(mInputEditText);
        } else if (v.getId() == R.id.groupchat_input_img) {
            GAHelper.sendEvent(GAHelper.ga_event_category_im, GAHelper.ga_event_action_im_chat, "click_img");
            resetAllInput();
            goSelectImg();
        } else if (v.getId() == R.id.groupchat_input_send) {
            // The box is cleared even when the text is empty and sendTextMsg ignores it.
            sendTextMsg(mInputEditText.getText().toString());
            mInputEditText.setText("");
        } else if (v.getId() == R.id.groupchat_title_back) {
            onBackPressed();
        }else if (v.getId() == R.id.groupchat_title_ask) {
            // The consult button does nothing until group info has arrived with a non-empty
            // advisory link; that link is then routed through the app service.
            if(mChatGroupInfo == null || TextUtils.isEmpty(mChatGroupInfo.advisory)){
                return;
            }
            GAHelper.sendEvent(GAHelper.ga_event_category_im, GAHelper.ga_event_action_im_chat, "click_consult");
            ArouterTurn.getAppService().analysisUrl(this, mChatGroupInfo.advisory);
        }else if(v.getId() == R.id.groupchat_title_info){
            if(mCurrentSession == null){
                return;
            }
            // Opens the info screen that matches the target type; for any other type nothing
            // opens.
            if(mCurrentSession.targetType == ChatEnum.ChatSendMsgTypeEnum.USERS.getValue()){
                SingleChatInfoActivity.startSingleChatInfoActivity(this, mCurrentSession.targetID, mCurrentSession.targetName);
            }
            if(mCurrentSession.targetType == ChatEnum.ChatSendMsgTypeEnum.CHATGROUPS.getValue()){
                GroupChatInfoActivity.startGroupChatInfoActivity(this, mCurrentSession.targetID, false);
            }
        }
    }

    /**
     * 处理表情
     *
     * @param expModel
     */
    private void handleExprInputInfo(ChatExprItemModel expModel) {
        // LOCALEMOJI items are inserted into the text box for the user to send. LOCALSELF items
        // are sent at once as a text message, using the value mapped from the expression name. A
        // name with no mapping gives null, which sendTextMsg drops as empty.
        if (expModel == null) {
            return;
        }
        if (expModel.exprType == ChatExprItemModel.ExprTypeEnum.LOCALEMOJI.getValue()) {
            ChatExprUtils.handleExprInputInfo(this, expModel, mInputEditText);
        }
        if (expModel.exprType == ChatExprItemModel.ExprTypeEnum.LOCALSELF.getValue()) {
            //自定义表情  作为普通文本消息发送
            String exprValue = ChatExprUtils.mExprResNameValueMap.get(expModel.exprName);
            sendTextMsg(exprValue);
        }
    }

    /**
     * 输入框布局-表情布局 状态初始化
     */
    private void resetAllInput() {
        // Returns the input bar to its resting state: soft keyboard hidden, keyboard icon hidden,
        // expression icon shown and expression panel gone.
        hideSoftInput();
        showKeyBoard();
        mExprLayout.setVisibility(View.GONE);
    }

    /**
     * 显示表情  隐藏键盘
     */
    private void showExprLayout() {
        // The icons are swapped before the visibility check, so a second tap while the panel is
        // open still leaves the keyboard icon showing.
        mExpr.setVisibility(View.GONE);
        mKeyBoard.setVisibility(View.VISIBLE);
        if (mExprLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        hideSoftInput();
        showExprAnim();
    }

    /**
     * 表情弹出动画
     */
    private void showExprAnim(){
        // Slides the panel up from its own height to 0 over 300 ms after a 100 ms delay. It is
        // made visible only when the animation starts, and each frame scrolls the list to the end
        // so the newest message stays above the rising panel.
        ObjectAnimator exprAnim = ObjectAnimator.ofFloat(mExprLayout, "translationY", mExprLayout.getHeight(), 0);
        exprAnim.setDuration(300);
        exprAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                makeListToEnd();
            }
        });
        exprAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mExprLayout.setVisibility(View.VISIBLE);
            }
        });
        exprAnim.setStartDelay(100);
        exprAnim.start();
    }

    /**
     * 显示键盘-隐藏表情
     */
    private void showKeyBoard() {
        // Hides the expression panel and shows the expression icon so the user can reopen it.
        mKeyBoard.setVisibility(View.GONE);
        mExpr.setVisibility(View.VISIBLE);
        mExprLayout.setVisibility(View.GONE);
    }

    /**
     * 显示 发送 图片
     *
     * @param isShowSend false ：显示图片    true：显示发送
     */
    private void setIsShowSend(boolean isShowSend) {
        if (isShowSend) {
            mImg.setVisibility(View.GONE);
            mSend.setVisibility(View.VISIBLE);
        } else {
            mSend.setVisibility(View.GONE);
            mImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 检查禁言状态
     */
    private void checkForbiddenState(){
        // A muted user loses any unsent draft. The box is disabled, and the four input buttons
        // lose their click handler (or get it back when unmuted). The bar is then reset so an open
        // panel or keyboard is closed.
        if(mIsForbidden){
            mInputEditText.setText("");
        }
        mInputEditText.setEnabled(!mIsForbidden);
        mInputForbidden.setVisibility(mIsForbidden ? View.VISIBLE : View.GONE);

        mExpr.setOnClickListener(mIsForbidden ? null : this);
        mKeyBoard.setOnClickListener(mIsForbidden ? null: this);
        mImg.setOnClickListener(mIsForbidden ? null: this);
        mSend.setOnClickListener(mIsForbidden ? null : this);

        resetAllInput();
    }


    /**********************************************************数据处理区*********************************************************/
    /**
     * 获取聊天记录
     * 初始化时调用
     */
    private void getChatMsgOnInit() {
        // A start row id of -1 together with a count of 20 requests the first page.
        findHisMsgFromDB(-1, INIT_DEFAULT_MSG_NUM);
    }

    /**
     * 获取聊天记录
     * 下拉刷新时调用
     */
    private void getHisMsgOnScrollPullDown(){
        // With nothing loaded yet, or only timeline rows loaded, this falls back to the first-page
        // request.
        if(mMsgData.size() == 0){
            getChatMsgOnInit();
            return;
        }

        long startRowId = -1;
        // Skips timeline rows (which have no msg) to find the oldest real message at the head of
        // the list.
        for (ChatMsgShowModel data : mMsgData) {
            if (data.msg != null) {
                startRowId = data.msg.rowid;
                break;
            }
        }
        if (startRowId == -1) {
            getChatMsgOnInit();
            return;
        }
        // Asks for the 20 rows just before the oldest one shown. Example: if the top message has
        // rowid 57, the query starts at 56.
        findHisMsgFromDB(startRowId - 1, INIT_DEFAULT_MSG_NUM);
    }

    @Override
    protected void onHisMsgFind(ArrayList<ChatMessageModel> tempList) {
        if (tempList == null || tempList.size() == 0) {
            return;
        }

        //添加时判断消息位置
        boolean isScrollEnd = true;
        // Treats the list as new when no loaded message has a server id above 0. In that case the
        // view jumps to the bottom, otherwise it keeps the old top row in place.
        for (ChatMsgShowModel mKnowModel : mMsgData) {
            if (mKnowModel.msg != null && mKnowModel.msg.msg.id > 0) {
                isScrollEnd = false;
                break;
            }
        }

        //首次进来需要构建时间线  数据库返回的数据 最近的在最后
        int originalSize = mMsgData.size();
        // Each entry is put at the head, so the last element of tempList ends up first. checkTime
        // is called first so a separator can go between this entry and the row that was on top.
        for (ChatMessageModel msg : tempList) {
            ChatMsgShowModel showModel = new ChatMsgShowModel();
            //此时传入参数一般是非isNewMsg
            checkTime(msg, false);

            // Messages saved while still NEW or SENDING_FILE are shown as failed, so tapping them
            // goes through the retry path in the error click listener.
            if(msg.state == ChatEnum.ChatMsgStateEnum.NEW.getValue()){
                msg.state = ChatEnum.ChatMsgStateEnum.SEND_MES_ERROR.getValue();
            }
            if(msg.state == ChatEnum.ChatMsgStateEnum.SENDING_FILE.getValue()){
                msg.state = ChatEnum.ChatMsgStateEnum.SEND_FILE_ERROR.getValue();
            }
            showModel.msg = msg;
            mMsgData.addFirst(showModel);
        }
        // Makes sure the list opens with a timestamp row for its first message.
        checkHisDataTime();
        resreshListData();
        // Now holds the number of rows added, timeline rows included. Example: 20 messages plus 3
        // separators gives 23, and scrolling to position 23 puts the previous top row back at the
        // top.
        originalSize = mMsgData.size() - originalSize;

        if (isScrollEnd) {
            makeListToEnd();
        } else {
            mLinearLayoutManager.scrollToPositionWithOffset(originalSize, 0);
        }
    }

    /**
     * 显示信息
     * 定位到最后显示信息时用此方法加载聊天记录
     * @param tempList
     * @param isSelectEnd
     */
    private void showLocalMsg(ArrayList<ChatMessageModel> tempList, boolean isSelectEnd){
        // Builds rows like onHisMsgFind. It then scrolls either to the last row, or to the index
        // equal to the number of messages added, which does not count inserted timeline rows.
        if (tempList == null) {
            return;
        }

       for(ChatMessageModel msg: tempList){
           ChatMsgShowModel showModel = new ChatMsgShowModel();
           //此时传入参数一般是非isNewMsg
           checkTime(msg, false);

           if(msg.state == ChatEnum.ChatMsgStateEnum.NEW.getValue()){
               msg.state = ChatEnum.ChatMsgStateEnum.SEND_MES_ERROR.getValue();
           }
           if(msg.state == ChatEnum.ChatMsgStateEnum.SENDING_FILE.getValue()){
               msg.state = ChatEnum.ChatMsgStateEnum.SEND_FILE_ERROR.getValue();
           }
           showModel.msg = msg;
           mMsgData.addFirst(showModel);
       }
        checkHisDataTime();
        resreshListData();
        if(isSelectEnd){
            mLinearLayoutManager.scrollToPosition(mMsgData.size() - 1);
        }else {
            mLinearLayoutManager.scrollToPosition(tempList.size());
        }
    }

    @Override
    protected void insertNewMsg(ChatMessageModel msg) {
        if (msg == null) {
            return;
        }
        // The at-end check is taken before the row is added, because adding it raises the size
        // that check compares against.
        boolean isScrollEnd = isListAtEndPosition();

        // A separator, if needed, is appended before the message so it sits directly above it.
        checkTime(msg, true);
        ChatMsgShowModel model = new ChatMsgShowModel();
        model.msg = msg;
        mMsgData.addLast(model);

        //如果改用 findLastCompletelyVisibleItemPosition  需要对列表刷新之后进行判断  确实需要滚动到底部时调用
        resreshListData();

        if (isScrollEnd) {
            // Only users already looking at the bottom are moved to the new message; others keep
            // their reading position.
            doScrollEndAfterNewMsg();
        }
    }

    private void doScrollEndAfterNewMsg() {
        // Waits for the next layout pass so the adapter count includes the new row before
        // scrolling. The listener removes itself so it fires once.
        mListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(isFinishing()){
                    return;
                }
                mListView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                makeListToEnd();
            }
        });
    }


    /**
     * 检测时间线
     *
     * @param msg
     * @param isNewMsg  是否是新的消息  true  用最新消息时间做比较   false 用第一条信息时间
     */
    private void checkTime(ChatMessageModel msg, boolean isNewMsg) {
        // For history rows, an empty list means there is nothing to compare with, so no separator
        // is added. For new messages, an empty list compares against time 0, so the first message
        // almost always gets one.
        if (msg == null || mMsgData == null) {
            return;
        }
        if (!isNewMsg) {
            if (mMsgData.size() == 0) {
                return;
            }
        }
        long itemTime = 0L;
        if (mMsgData.size() > 0) {
            ChatMsgShowModel lastMsg;
            if (isNewMsg) {
                lastMsg = mMsgData.getLast();
            } else {
                lastMsg = mMsgData.getFirst();
            }
            // No separator is added when the neighbour is already a timeline or new-message line,
            // which avoids two marker rows in a row.
            if (lastMsg == null || (lastMsg.getMsgType() == ChatMsgShowModel.ChatMsgShowTypeEnum.TIMELINE)
                    || (lastMsg.getMsgType() == ChatMsgShowModel.ChatMsgShowTypeEnum.NEWMSGLINE)) {
                //如果前一条信息为时间节点
                return;
            }
            itemTime = lastMsg.msg.msg.ctime;
        }
        long newTime = msg.msg.ctime;

        // Times are in seconds, and timeLine stores milliseconds. Example: neighbour at 1000 and
        // message at 1700 differ by 700 > 600. A new message gets a row with timeLine 1 700 000
        // appended before it. A history message gets a row with timeLine 1 000 000 (the newer
        // neighbour's time) put at the head, above the neighbour, before the older message itself
        // is added.
        if (Math.abs(newTime - itemTime) > mShowTimeDintance) {
            ChatMsgShowModel time = new ChatMsgShowModel();
            if (isNewMsg) {
                time.timeLine = newTime * 1000;
                mMsgData.addLast(time);
            } else {
                time.timeLine = itemTime * 1000;
                mMsgData.addFirst(time);
            }
        }
    }

    private void checkHisDataTime() {
        if (mMsgData == null || mMsgData.size() <= 0) {
            return;
        }
        // If the head is already a marker row, nothing is added. Otherwise a timeline row carrying
        // the first message's time (seconds × 1000) is placed above it.
        ChatMsgShowModel firstMsg = mMsgData.getFirst();
        if (firstMsg == null) {
            return;
        } else if ((firstMsg.getMsgType() == ChatMsgShowModel.ChatMsgShowTypeEnum.TIMELINE)
                || (firstMsg.getMsgType() == ChatMsgShowModel.ChatMsgShowTypeEnum.NEWMSGLINE)) {
            //如果第一条信息为时间节点  直接返回
            return;
        }
        long time = firstMsg.msg.msg.ctime;
        ChatMsgShowModel timeMsg = new ChatMsgShowModel();
        timeMsg.timeLine = time * 1000;
        mMsgData.addFirst(timeMsg);
    }

    /**
     * 发送文字消息
     * @param input
     */
    private void sendTextMsg(String input){
        // Null or empty text is not sent.
        if(TextUtils.isEmpty(input)){
            return;
        }
        ChatMessageModel newMsg = buildNewMessage(ChatEnum.ChatMsgContentType.TXT);
        newMsg.msg.msg = input;
        //存本地 更新列表ui 发送信息
        newMsg.state = ChatEnum.ChatMsgStateEnum.NEW.getValue();
        insertMsgToDB(newMsg);
        insertNewMsg(newMsg);
        sendMessage(newMsg);
    }


    /**********************************************************override*********************************************************/

    @Override
    public void onBackPressed() {
        // Back first closes the expression panel; only a second press leaves the screen.
        if(mExprLayout.getVisibility() == View.VISIBLE){
            resetAllInput();
            return;
        }
        super.onBackPressed();
    }

    /**********************************************************可重载方法区*********************************************************/

    @Override
    protected void onChatConnected() {
        setConnectTip(true);
    }

    @Override
    protected void onChatConnectError() {
        setConnectTip(false);
    }

    private void setConnectTip(boolean isConnect){
        // The tip is shown when disconnected. Its text says whether the device has no network at
        // all or the network is up but the service did not connect.
        boolean isNoResponse = !Utility.isNetworkAvailable(this);
        mNoConnectionTip.setVisibility(isConnect ? View.GONE : View.VISIBLE);
        mNoConnectionTip.setText(getString(isNoResponse ? R.string.session_network_error_tip : R.string.session_service_error_tip));
    }

    /**
     * 获取群信息
     */
    private void getGroupInfo(){
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        // Requests group info for the current target id, tagged with this class name.
        params.put("groupid", mCurrentSession.targetID);
        BaseHttpClient.post(getClass().getName(), new Constant().INTERFACE_URL_POST_CHAT_GROUPINFO, params, new HttpLoadListener<IMGroupInfoResponse>() {
            @Override
            public void onSuccess(int code, IMGroupInfoResponse imGroupInfoResponse) {
                // Null responses or responses arriving after the screen started closing are
                // ignored.
                if(imGroupInfoResponse == null || imGroupInfoResponse.res == null || isFinishing()){
                    return;
                }
                mChatGroupInfo = imGroupInfoResponse.res;

                // Writes the server's icon and name into the shared session, so later users of
                // mCurrentSession, such as the info screen launch, see them.
                mCurrentSession.targetIcon = imGroupInfoResponse.res.icon;
                mCurrentSession.targetName = imGroupInfoResponse.res.name;
                mTitle.setText(mCurrentSession.targetName);

                // The consult button is revealed only for groups that have an advisory link;
                // otherwise it keeps its layout visibility.
                if(mCurrentSession.targetType == ChatEnum.ChatSendMsgTypeEnum.CHATGROUPS.getValue() &&
                        !TextUtils.isEmpty(mChatGroupInfo.advisory)) {
                    mAsk.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected String setUmengAnalyze() {
        return null;
    }
}
