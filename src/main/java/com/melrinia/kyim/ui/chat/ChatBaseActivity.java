/*
 * Runs a chat screen for one target, given by type and id in the launching intent, and sends
 * messages from the logged-in user to it. It builds the session and the sender, binds to
 * ChatService, and registers receive and connection-state listeners on the returned binder once it
 * arrives. Picked images are queued as messages, uploaded over HTTP and then sent through the
 * binder. All database reads and writes are posted to a private background HandlerThread through
 * ServiceHandler. Subclasses own the message list and are told of new messages, history results,
 * upload progress and state changes through the abstract hooks.
 */
package com.melrinia.kyim.ui.chat;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.collection.SimpleArrayMap;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyim.Constant;
import com.melrinia.kyim.R;
import com.melrinia.kyim.db.ChatSettingOperate;
import com.melrinia.kyim.im.ChatSessionManager;
import com.melrinia.kyim.im.ChatUtils;
import com.melrinia.kyim.im.IChatRevListener;
import com.melrinia.kyim.im.IChatStateListener;
import com.melrinia.kyim.im.msg.MessageMag;
import com.melrinia.kyim.model.ChatEnum;
import com.melrinia.kyim.model.ChatMessageModel;
import com.melrinia.kyim.model.ChatMsgFrom;
import com.melrinia.kyim.model.ChatMsgTarget;
import com.melrinia.kyim.model.ChatSession;
import com.melrinia.kyim.model.IMChatQuitEvent;
import com.melrinia.kyim.model.httpinterface.ChatUploadResponse;
import com.melrinia.kyim.service.ChatService;
import com.melrinia.kyim.ui.IMChatNotice;
import com.melrinia.kywidgetlib.CustomToast;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.daldaza.base.BaseUrlHandleActivity;
import com.daldaza.photo.PhotoPickManager;
import com.daldaza.util.StorageUtils;
import com.daldaza.util.Utility;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class ChatBaseActivity extends BaseUrlHandleActivity {
    /**
     * Intent extra key for the target type. checkIntentParams reads it with a default of -1 and
     * rejects any value of 0 or below.
     */
    public static final String CHAT_MSG_TARGET_TYPE = "CHAT_MSG_TARGET_TYPE";

    /**
     * Intent extra key for the numeric target id. Like the type, it must be greater than 0 or the
     * screen refuses to start.
     */
    public static final String CHAT_MSG_TARGET_CONTENT = "CHAT_MSG_TARGET_CONTENT";

    /**
     * Optional extra for the display name, copied into the session and into every outgoing
     * message's target.
     */
    public static final String CHAT_MSG_TARGET_NAME = "CHAT_MSG_TARGET_NAME";

    /**
     * Optional extra for the target icon. For a private chat an empty value is replaced by an icon
     * URL built from the target id.
     */
    public static final String CHAT_MSG_TARGET_ICON = "CHAT_MSG_TARGET_ICON";

    /**
     * Built by initFrom before super.onCreate. buildNewMessage assigns this same object, not a
     * copy, as the sender of every message.
     */
    protected ChatMsgFrom mFrom;

    /**
     * Null until the service connection delivers the binder. isChatConnected, checkConnect and
     * onDestroy each check for null before using it.
     */
    private ChatService.ChatOptBinder mChatOptBinder;

    /**
     * Created in checkIntentParams. Its targetType and targetID key listener registration, history
     * queries, table checks and message addressing.
     */
    protected ChatSession mCurrentSession;

    private ChatRevListener mChatRevListener;

    private ChatServiceConnection mChatServiceConnection;

    /**
     * Holds the activity only through a WeakReference and forwards the binder to it only while it
     * is still reachable and not finishing.
     */
    private static class ChatServiceConnection implements ServiceConnection {
        private WeakReference<ChatBaseActivity> mBaseActivity;

        public ChatServiceConnection(WeakReference<ChatBaseActivity> mChatActivity) {
            this.mBaseActivity = mChatActivity;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // After finish() has been called, a late connection is ignored and the binder is never
            // stored.
            if (mBaseActivity != null && mBaseActivity.get() != null && !mBaseActivity.get().isFinishing())
                mBaseActivity.get().onServiceConnected(name, service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

    /**
     * Receive-listener wrapper registered with the binder. It forwards new messages and receipts
     * only while the activity is reachable and not finishing.
     */
    private static class ChatRevListener implements IChatRevListener {
        private WeakReference<ChatBaseActivity> mBaseActivity;

        public ChatRevListener(WeakReference<ChatBaseActivity> mChatActivity) {
            this.mBaseActivity = mChatActivity;
        }

        @Override
        public void onReceiveNewMsg(ChatMessageModel msg) {
            if (mBaseActivity != null && mBaseActivity.get() != null && !mBaseActivity.get().isFinishing())
                mBaseActivity.get().receiveNewMsg(msg);
        }

        @Override
        public void onReceiveMsgReceipt(ChatMessageModel msg) {
            if (mBaseActivity != null && mBaseActivity.get() != null && !mBaseActivity.get().isFinishing())
                mBaseActivity.get().receiveReceiptMsg(msg);
        }
    }

    /**
     * Created in onCreate. On connect it first sends the opening message and then calls the
     * subclass hook, in the same order as onServiceConnected.
     */
    private IChatStateListener mChatStateListener;

    /**
     * Makes messageOnStart run at most once per activity instance, whether the connect listener or
     * onServiceConnected reaches it first.
     */
    private boolean mIsSendInitMsg;

    /**
     * Singleton message store. Every call on it from this class runs on the background handler
     * thread.
     */
    private MessageMag mMsgMag;

    private PhotoPickManager mPhotoPickManager;

    /**
     * Request tag that onDestroy cancels together with the upload tag.
     */
    private static final String REQUEST_TARGET_INFO_TAG = "REQUEST_TARGET_INFO_TAG";

    /**
     * Tag passed to BaseHttpClient.post for uploads, so onDestroy can cancel an upload still in
     * flight.
     */
    private static final String REQUEST_UPLOAD_FILE_TAG = "REQUEST_UPLOAD_FILE_TAG";// 上传文件

    private static final int IMG_MAX_SIZE = 1024 + 512;

    /**
     * Handler bound to the background looper. It must exist before any early return in onCreate,
     * because onDestroy posts to it unconditionally.
     */
    private Handler mServiceHandler;

    /**
     * Looper of the background thread, kept so that THREAD_QUIT can stop it.
     */
    private Looper mServiceLooper;

    // 后台更新数据库线程的消息
    private static final int UPDATE_MSG_TO_DB = 40;

    /**
     * The what codes handled by ServiceHandler. They only need to be distinct from one another.
     */
    private static final int INSERT_MSG_TO_DB = 30;

    private static final int FIND_MSG_FROM_DB = 20;

    private static final int THREAD_QUIT = 50;

    private static final int CHECK_DB_MSG_SIZE = 60;

    /**
     * Bundle keys carrying the start rowid and the row count of a history request to the
     * background thread.
     */
    private static final String FIND_MSG_FROM_DB_STARTROWID = "FIND_MSG_FROM_DB_STARTROWID";

    private static final String FIND_MSG_FROM_DB_NUM = "FIND_MSG_FROM_DB_NUM";

    /**
     * Closes this screen when a quit event names the same target type and id as the current
     * session. It runs on the main thread, so finish() is called there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IMChatQuitEvent mIMChatQuitEvent) {
        if (mIMChatQuitEvent == null) return;
        if (isFinishing()) return;
        if (mCurrentSession == null) return;
        if (mCurrentSession.targetType == mIMChatQuitEvent.targetType &&
                mCurrentSession.targetID == mIMChatQuitEvent.targetID) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The background thread and the sender are set up before super.onCreate. Every exit path
        // after that still leaves mServiceHandler usable for onDestroy.
        initHandler();
        initFrom();
        mMsgMag = MessageMag.getInstance();
        super.onCreate(savedInstanceState);
        // When parameter checking fails, onCreate returns before any binding or listener exists.
        // mChatServiceConnection and mChatOptBinder stay null, which the null checks in onDestroy
        // allow for.
        if (!getIsInitParamsSuccess()) return;
        // A logged-out user gets a toast and the screen closes before connecting to chat.
        if (!ArouterTurn.getLoginService().isUserLogin()) {
            // 不在登录状态
            CustomToast.makeText(R.string.kaoyanim_chat_nologin_tip, 1000);
            finish();
            return;
        }
        // The service is started explicitly, and then bound below with BIND_AUTO_CREATE. The
        // binder comes back asynchronously through ChatServiceConnection.
        ChatUtils.startChatServiceAndConnect(this);
        mChatRevListener = new ChatRevListener(new WeakReference<>(this));
        mChatStateListener = new IChatStateListener() {
            @Override
            public void onChatConnected() {
                messageOnStart();
                ChatBaseActivity.this.onChatConnected();
            }

            @Override
            public void onChatConnectError() {
                ChatBaseActivity.this.onChatConnectError();
            }
        };
        mChatServiceConnection = new ChatServiceConnection(new WeakReference<>(this));
        bindService(new Intent(this, ChatService.class), mChatServiceConnection,
                BIND_AUTO_CREATE);
        // Only posts the table-size check to the background thread, so onCreate does not wait for
        // it.
        checkMsgSize();
        mPhotoPickManager = new PhotoPickManager(this);
        IMChatNotice.getInstance().removeNotification();// 通知栏清空
    }

    /**
     * Background-priority thread for database work. getLooper blocks until the started thread has
     * prepared its looper, so the handler is never built on a null looper.
     */
    private void initHandler() {
        HandlerThread ht = new HandlerThread("chat msg UI Thread",
                android.os.Process.THREAD_PRIORITY_BACKGROUND);
        ht.start();
        mServiceLooper = ht.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);
    }

    /**
     * Identity of the logged-in user, copied from the login and user-info services once per
     * screen.
     */
    private void initFrom() {
        mFrom = new ChatMsgFrom();
        mFrom.uid = ArouterTurn.getLoginService().getUID();
        mFrom.uname = ArouterTurn.getLoginService().getUName();
        mFrom.icon = ArouterTurn.getUserInfoService().getUserHeaderIamgeUrl(mFrom.uid);
        mFrom.vip = ArouterTurn.getLoginService().getVIP();
        mFrom.pendant = ArouterTurn.getLoginService().getPendant();
    }

    /**
     * Example: extras with type 1 and id 0 fail the check, show the params-error toast and return
     * false. Type 1 with id 25 build a session with those values.
     */
    @Override
    protected boolean checkIntentParams() {
        int targetType = getIntent().getIntExtra(CHAT_MSG_TARGET_TYPE, -1);
        int targetID = getIntent().getIntExtra(CHAT_MSG_TARGET_CONTENT, -1);
        if (targetType <= 0 || targetID <= 0) {
            CustomToast.makeText(R.string.info_intent_params_error, 1000);
            return false;
        }
        mCurrentSession = new ChatSession();
        mCurrentSession.targetType = targetType;
        mCurrentSession.targetID = targetID;
        mCurrentSession.targetName = getIntent().getStringExtra(CHAT_MSG_TARGET_NAME);
        mCurrentSession.targetIcon = getIntent().getStringExtra(CHAT_MSG_TARGET_ICON);
        // 私聊且头像为空时拼接头像
        if (mCurrentSession.targetType == ChatEnum.ChatSendMsgTypeEnum.USERS.getValue()
                && TextUtils.isEmpty(mCurrentSession.targetIcon)) {
            mCurrentSession.targetIcon = ArouterTurn.getUserInfoService().getUserHeaderIamgeUrl
                    ("" + mCurrentSession.targetID);
        }
        return true;
    }

    /**
     * Marks this session as the current one while the screen is in the foreground and reconnects
     * if the binder reports a lost connection. onPause clears it again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ChatSessionManager.getInstance().setCurrentChatSession(this.mCurrentSession);
        checkConnect();
    }

    /**
     * Does nothing before the binder arrives. After that it asks for a reconnect only when the
     * binder is disconnected.
     */
    private void checkConnect() {
        if (mChatOptBinder != null && !mChatOptBinder.isConnected()) {
            mChatOptBinder.doConnect();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ChatSessionManager.getInstance().setCurrentChatSession(null);
    }

    /**
     * Removes both listeners, unbinds, and cancels pending requests by tag. It then drops every
     * queued background message and posts THREAD_QUIT, so any insert or update not yet run is
     * discarded. The try block lets super.onDestroy run even if one of these steps throws.
     */
    @Override
    protected void onDestroy() {
        try {
            if (mChatOptBinder != null) {
                mChatOptBinder.removeConnectStateListener(this.mChatStateListener);
                mChatOptBinder.removeRevMsgListener(mChatRevListener);
            }
            if (mChatServiceConnection != null) {
                unbindService(mChatServiceConnection);
            }
            BaseHttpClient.cancelRequest(this, REQUEST_TARGET_INFO_TAG);
            BaseHttpClient.cancelRequest(this, REQUEST_UPLOAD_FILE_TAG);
            mServiceHandler.removeCallbacksAndMessages(null);
            mServiceHandler.sendEmptyMessage(THREAD_QUIT);
            mPhotoPickManager.clearCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * 校验数据库信息表的数量
     */
    private void checkMsgSize() {
        // Runs the check only on even days of the month. Day 14 posts CHECK_DB_MSG_SIZE, day 15
        // does not.
        if (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) % 2 == 0) {
            mServiceHandler.sendEmptyMessage(CHECK_DB_MSG_SIZE);
        }
    }

    /**
     * Sends a SYS message of the COMING subtype to the target. For a private chat it is sent only
     * if no earlier entry is recorded for this target, and the entry is recorded after sending.
     * For other target types it is sent on each first connect of a screen instance.
     */
    private void messageOnStart() {
        if (mIsSendInitMsg) return;// 发送过一次之后就不再发送了
        mIsSendInitMsg = true;
        boolean isInsertIntoDB = false;
        ChatSettingOperate settingOperate = new ChatSettingOperate();
        if (mCurrentSession.targetType == ChatEnum.ChatSendMsgTypeEnum.USERS.getValue()) {
            // 私聊。查看是否进来过。
            isInsertIntoDB = true;
            boolean isHave = settingOperate.getIsHaveComingRecord(mCurrentSession.targetType,
                    mCurrentSession.targetID);
            if (isHave) return;
        }
        ChatMessageModel model = buildNewMessage(ChatEnum.ChatMsgContentType.SYS);
        model.msg.stype = ChatEnum.ChatSysMsgType.COMING.getValue();
        sendMessage(model);
        // 记录下来进入聊天窗情况
        if (isInsertIntoDB) {
            settingOperate.insertComingRecord(mCurrentSession.targetType, mCurrentSession
                    .targetID);
        }
    }

    /**
     * Fills in a random UUID only when the model has none. Messages from buildNewMessage already
     * carry one, so their id is kept.
     */
    protected void sendMessage(ChatMessageModel model) {
        if (model != null && TextUtils.isEmpty(model.unique)) {
            model.unique = UUID.randomUUID().toString();
        }
        mChatOptBinder.sendMessage(model);// 通知发送
    }

    /**
     * Needs external storage. The picker allows the camera and one image, with no crop. It
     * compresses at quality 80 into a dedicated cache folder under the app's pictures directory,
     * with a minimum compress size of 300. The first picked item is sent as an image, using both
     * its compressed path and its original path.
     */
    protected void goSelectImg() {
        if (!Utility.haveSDCard()) {
            CustomToast.makeText("SD卡不可用", 1000);
            return;
        }
        hideSoftInput();

        String chatImgCachePath = new File(getExternalFilesDir(Environment
                .DIRECTORY_PICTURES), Constant.KYIM_CHAT_IMG_TEMP_DIR).getPath()
                + "/";
        // 新建单独目录
        File cacheCompressDir = new File(chatImgCachePath);
        if (!cacheCompressDir.exists()) {
            cacheCompressDir.mkdirs();
        }
        PictureSelectionModel mPictureSelectionModel = mPhotoPickManager
                .buildPictureSelectionModel(PictureMimeType.ofImage());
        mPictureSelectionModel.isCamera(true);
        mPictureSelectionModel.maxSelectNum(1);
        mPictureSelectionModel.enableCrop(false);
        mPictureSelectionModel.compress(true);
        mPictureSelectionModel.compressSavePath(chatImgCachePath);
        mPictureSelectionModel.minimumCompressSize(300);
        mPictureSelectionModel.compressQuality(80);
        mPhotoPickManager.startImage(mPictureSelectionModel, new PhotoPickManager
                .OnPhotoResult() {
            @Override
            public void onResult(boolean isCancel, List<LocalMedia> list) {
                // A cancelled or empty pick returns here, so nothing is sent.
                if (list == null || list.size() == 0) return;
                LocalMedia localMedia = list.get(0);
                onReceiveFileForSend(ChatEnum.ChatUploadTypeEnum.IMG, localMedia
                        .getCompressPath(), localMedia.getPath(), localMedia.
                        getWidth(), localMedia.getHeight());
            }
        });
    }

    /**
     * Queues the update on the background thread. A null model is ignored.
     */
    protected void updateMsgToDB(ChatMessageModel model) {
        if (model == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.obj = model;
        msg.what = UPDATE_MSG_TO_DB;
        mServiceHandler.sendMessage(msg);
    }

    /**
     * Queues the insert on the background thread, where the returned rowid is written back into
     * the same model object.
     */
    protected void insertMsgToDB(ChatMessageModel model) {
        if (model == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.obj = model;
        msg.what = INSERT_MSG_TO_DB;
        mServiceHandler.sendMessage(msg);
    }

    /**
     * 照片添加进入list
     */
    private void onReceiveFileForSend(ChatEnum.ChatUploadTypeEnum chatUpLoadType, String
            compressPath, String srcPath, int width, int height) {
        // Builds a message for the upload type, with thumb sizes for images only. It stores the
        // original path as url and the compressed path as thumb, and sets the SENDING_FILE state.
        // It then queues the DB insert, shows the message through insertNewMsg, and uploads the
        // compressed file.
        if (chatUpLoadType == null) return;
        if (TextUtils.isEmpty(compressPath)) return;
        ChatMessageModel model = null;
        switch (chatUpLoadType) {
            case IMG:
                model = buildNewMessage(ChatEnum.ChatMsgContentType.IMG);
                model.msg.thumb_width = width;
                model.msg.thumb_height = height;
                break;
            case AUDIO:
                model = buildNewMessage(ChatEnum.ChatMsgContentType.AUDIO);
                break;
            case VEDIO:
                model = buildNewMessage(ChatEnum.ChatMsgContentType.VIDEO);
                break;
        }
        // The switch has no default, so any other upload type leaves model null and nothing is
        // sent.
        if (model == null) return;
        // 强制将url等于原图
        model.msg.url = srcPath;
        model.msg.thumb = compressPath;
        model.state = ChatEnum.ChatMsgStateEnum.SENDING_FILE.getValue();
        insertMsgToDB(model);
        insertNewMsg(model);
        upLoadFile(model, chatUpLoadType.getValue(), compressPath);
    }

    /***
     * 上传文件
     */
    private void upLoadFile(final ChatMessageModel model, String fileType, final
    String filePath) {
        // The endpoint URL is filled with the upload type value. A path that cannot be opened, or
        // a file that does not exist, marks the message as failed before any request is made.
        String url = String.format(new Constant()
                .INTERFACE_URL_POST_CHAT_FILEUPLOAD, fileType);

        File mFile = null;
        try {
            mFile = new File(filePath);
        } catch (Exception e) {
        }
        if (mFile == null || !mFile.exists()) {
            CustomToast.makeText("读取文件失败", 1000);
            setModelUplaodFail(model);
            return;
        }
        // Multipart parameters: the file itself under fileData, plus isskip set to 1.
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        params.put("fileData", mFile);
        params.put("isskip", 1);
        BaseHttpClient.post(REQUEST_UPLOAD_FILE_TAG, url, params,
                new HttpLoadListener<ChatUploadResponse>() {
                    @Override
                    public void onSuccess(int status, ChatUploadResponse
                            response) {
                        // A state of "0" counts as a server-side rejection: the message is marked
                        // failed and the server's errmsg is shown.
                        if (response != null && "0".equals(response.state)) {
                            setModelUplaodFail(model);
                            CustomToast.makeText(response.errmsg, 1000);
                            return;
                        }
                        if (response == null || response.res == null) {
                            setModelUplaodFail(model);
                            return;
                        }
                        // On success the server's file details replace the local paths and sizes.
                        // The message goes back to the NEW state, is saved, and is sent through
                        // the binder.
                        model.msg.secret = response.res.secret;
                        model.msg.url = response.res.url;
                        model.msg.thumb = response.res.thumb;
                        model.msg.filename = response.res.filename;
                        model.msg.file_length = response.res.file_length;
                        model.msg.img_width = response.res.img_width;
                        model.msg.img_height = response.res.img_height;
                        model.msg.thumb_width = response.res.thumb_width;
                        model.msg.thumb_height = response.res.thumb_height;
                        model.state = ChatEnum.ChatMsgStateEnum.NEW.getValue();
                        updateMsgToDB(model);
                        sendMessage(model);
                        // The local compressed file is removed only after a successful upload. A
                        // failed upload keeps it for reUpLoadSendErrorFile.
                        StorageUtils.deleteFile(filePath);
                    }

                    @Override
                    public void onFailure(String reason, String fail) {
                        super.onFailure(reason, fail);
                        setModelUplaodFail(model);
                    }

                    @Override
                    public void inProgress(float progress) {
                        // Progress is reported to the subclass only for image messages, keyed by
                        // the message's unique id.
                        if (ChatEnum.ChatMsgContentType.IMG.getValue().equals
                                (model.msg.type))
                            onImgUploadProgress(progress, model.unique);
                    }
                });
    }

    /**
     * Saves the SEND_FILE_ERROR state through the background thread and asks the subclass to
     * redraw, so the failed state becomes visible.
     */
    private void setModelUplaodFail(ChatMessageModel model) {
        if (model == null) return;
        model.state = ChatEnum.ChatMsgStateEnum.SEND_FILE_ERROR.getValue();
        updateMsgToDB(model);
        notifyMsgListChanged();
    }

    /**
     * Resets the state to SENDING_FILE and re-uploads. An unknown content type returns before any
     * upload.
     */
    protected void reUpLoadSendErrorFile(ChatMessageModel model) {
        if (model == null || model.msg == null) return;
        model.state = ChatEnum.ChatMsgStateEnum.SENDING_FILE.getValue();
        ChatEnum.ChatMsgContentType mType = ChatEnum.ChatMsgContentType.getMsgType(model.msg
                .type);
        if (mType == null) return;
        switch (mType) {
            case AUDIO:
                break;
            case IMG:
                // After a failure msg.thumb still holds the local compressed path set in
                // onReceiveFileForSend, so that same file is uploaded again.
                upLoadFile(model, ChatEnum.ChatUploadTypeEnum.IMG.getValue(), model.msg.thumb);
                break;
            case VIDEO:
                break;
        }

    }

    /**
     * Fills in a fresh unique id, the shared sender, and talker and recipient fields copied from
     * the current session. The target id is stored as a string in the recipient.
     */
    protected ChatMessageModel buildNewMessage(ChatEnum.ChatMsgContentType contentType) {
        ChatMessageModel model = new ChatMessageModel();
        model.unique = UUID.randomUUID().toString();// 创建唯一id
        model.from = mFrom;

        model.talkertype = mCurrentSession.targetType;
        model.talkerid = mCurrentSession.targetID;
        model.to = new ChatMsgTarget();
        model.to.type = mCurrentSession.targetType;
        model.to.target = String.valueOf(mCurrentSession.targetID);
        model.to.targetname = mCurrentSession.targetName;
        model.to.targeticon = mCurrentSession.targetIcon;

        model.msg.type = contentType.getValue();
        // Creation time in whole seconds. For example, 1700000000123 ms becomes 1700000000.
        model.msg.ctime = System.currentTimeMillis() / 1000;
        return model;
    }

    /**
     * Does nothing while finishing or when no view has focus, because the window token is taken
     * from the focused view.
     */
    protected void hideSoftInput() {
        if (isFinishing()) return;
        if (getCurrentFocus() == null) return;
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(this
                    .INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The view is made focusable and given focus before the request, so the input method has a
     * target.
     */
    protected void showSoftInput(View mView) {
        if (mView == null) return;
        mView.setFocusable(true);
        mView.setFocusableInTouchMode(true);
        mView.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mView, 0);
    }

    /**
     * If this window has focus, the incoming message is set to NORMAL and that state is saved.
     * Either way it is passed to the subclass for display.
     */
    private void receiveNewMsg(ChatMessageModel msg) {
        if (isFinishing()) return;
        if (hasWindowFocus()) {
            msg.state = ChatEnum.ChatMsgStateEnum.NORMAL.getValue();
            Message dbMsg = Message.obtain();
            dbMsg.obj = msg;
            dbMsg.what = UPDATE_MSG_TO_DB;
            mServiceHandler.sendMessage(dbMsg);
        }// 为前台状态，直接设置表示已读。
        insertNewMsg(msg);
    }

    /**
     * Called on the main thread, both for messages built here (before upload) and for messages
     * received through the binder.
     */
    protected abstract void insertNewMsg(ChatMessageModel msg);

    /**
     * A receipt only triggers a list redraw. The receipt model itself is not read.
     */
    private void receiveReceiptMsg(ChatMessageModel msg) {
        notifyMsgListChanged();
    }

    protected boolean isChatConnected() {
        if (mChatOptBinder != null) {
            return mChatOptBinder.isConnected();
        }
        return false;
    }

    /**
     * Stores the binder and registers the receive listener for this session's target and the state
     * listener. If the binder is already connected, it runs the start-up steps at once, because
     * the state listener may not fire for a connection that already exists. Exceptions here are
     * swallowed.
     */
    private void onServiceConnected(ComponentName name, IBinder service) {
        if (isFinishing()) return;
        try {
            mChatOptBinder = (ChatService.ChatOptBinder) service;
            mChatOptBinder.addRevMsgListener(mCurrentSession.targetType, mCurrentSession
                    .targetID, mChatRevListener);
            mChatOptBinder.addConnectStateListener(mChatStateListener);
            if (isChatConnected()) {
                messageOnStart();
                onChatConnected();
            } else {
                // 未连上
                onChatConnectError();
            }
        } catch (Exception e) {
        }
    }

    /**
     * A starterRowid of -1 asks for the newest num messages. Any other value asks for num messages
     * before that rowid.
     */
    protected void findHisMsgFromDB(long starterRowid, int num) {
        Message msg = mServiceHandler.obtainMessage();
        msg.what = FIND_MSG_FROM_DB;
        Bundle bundle = new Bundle();
        bundle.putLong(FIND_MSG_FROM_DB_STARTROWID, starterRowid);
        bundle.putInt(FIND_MSG_FROM_DB_NUM, num);
        msg.setData(bundle);
        mServiceHandler.sendMessage(msg);
    }

    protected abstract boolean isListAtEndPosition();

    protected abstract void makeListToEnd();

    protected void onChatConnected() {
    }

    protected void onChatConnectError() {
    }

    /**
     * 正在查询历史消息时不重复查询
     */
    private boolean isGetingHisData = false;

    /**
     * Runs on the background thread. The busy flag is set before the query and cleared on the main
     * thread only after the subclass has the results. History requests handled in between are
     * dropped by handleMessage.
     */
    private void getHisChatMsg(long starterId, final int num) {
        isGetingHisData = true;
        final ArrayList<ChatMessageModel> tempList = (starterId == -1 ?
                mMsgMag.findMsgLast(ChatEnum.ChatSendMsgTypeEnum.getChatType(mCurrentSession
                .targetType), "" + mCurrentSession.targetID, num) : mMsgMag.findMsgBefore(
                        ChatEnum.ChatSendMsgTypeEnum.getChatType(mCurrentSession.targetType), ""
                                + mCurrentSession.targetID, starterId, num));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the screen is finishing, the results are discarded and the flag is not
                // cleared.
                if (isFinishing()) return;
                onHisMsgFind(tempList);
                isGetingHisData = false;
            }
        });
    }

    /**
     * Called after upload failures and receipts, so the subclass redraws message states.
     */
    protected abstract void notifyMsgListChanged();

    /**
     * Receives history results on the main thread. The list comes from findMsgLast or
     * findMsgBefore.
     */
    protected abstract void onHisMsgFind(ArrayList<ChatMessageModel> tempList);

    /**
     * Called from the upload listener with the progress value and the message's unique id.
     */
    protected abstract void onImgUploadProgress(float progress, String unique);

    /**
     * 在后台线程中处理数据库操作
     */
    private final class ServiceHandler extends Handler {
        ServiceHandler(Looper mlooper) {
            super(mlooper);
        }

        /**
         * Runs each database step in arrival order on the one background thread, so an insert
         * queued before an update for the same model finishes first.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FIND_MSG_FROM_DB:
                    // A history request is dropped while another is still being delivered to the
                    // main thread.
                    if (msg == null || msg.getData() == null) return;
                    if (isGetingHisData) return;
                    long startRowid = msg.getData().getLong(FIND_MSG_FROM_DB_STARTROWID);
                    int num = msg.getData().getInt(FIND_MSG_FROM_DB_NUM);
                    getHisChatMsg(startRowid, num);
                    break;
                case UPDATE_MSG_TO_DB:
                    ChatMessageModel model = (ChatMessageModel) msg.obj;
                    mMsgMag.updateMessage(model);
                    break;
                case INSERT_MSG_TO_DB:
                    model = (ChatMessageModel) msg.obj;
                    // The rowid is written back into the shared model that the UI also holds.
                    model.rowid = mMsgMag.insertMessage(model);
                    break;
                case CHECK_DB_MSG_SIZE:
                    // Checks the message table for this session's chat type and target id.
                    mMsgMag.checkTableMsgSize(ChatEnum.ChatSendMsgTypeEnum.getChatType
                                    (mCurrentSession.targetType),
                            "" + mCurrentSession.targetID);
                    break;
                case THREAD_QUIT:
                    // Stops the looper, which ends the background thread. onDestroy clears the
                    // queue before posting this, so nothing queued earlier runs.
                    mServiceLooper.quit();
                    break;
            }

        }
    }
}
