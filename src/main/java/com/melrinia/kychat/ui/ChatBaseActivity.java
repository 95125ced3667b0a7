/*
 * Base activity for one chat screen; subclasses show the message list through the abstract hooks
 * at the end. It reads the chat target from the launch intent, binds ChatService, and registers
 * weakly referenced listeners so that incoming messages, receipts and connection changes reach
 * this screen. Every database call (insert, update, history paging, table trimming) is posted as a
 * Message to a private HandlerThread and run there one at a time by ServiceHandler. For media
 * sends it builds a placeholder message, stores and shows it, uploads the file, then updates the
 * stored row and sends the message through the service binder.
 */
package com.melrinia.kychat.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.collection.SimpleArrayMap;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kychat.Constant;
import com.melrinia.kychat.R;
import com.melrinia.kychat.bunisess.IChatRevListener;
import com.melrinia.kychat.bunisess.IChatStateListener;
import com.melrinia.kychat.bunisess.msg.MessageMag;
import com.melrinia.kychat.db.ChatSettingOperate;
import com.melrinia.kychat.model.ChatEnum;
import com.melrinia.kychat.model.ChatMessageModel;
import com.melrinia.kychat.model.ChatMsgFrom;
import com.melrinia.kychat.model.ChatMsgTarget;
import com.melrinia.kychat.model.httpinterface.ChatGroupInfoResponse;
import com.melrinia.kychat.model.httpinterface.ChatUploadResponse;
import com.melrinia.kychat.service.ChatService;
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

/**
 * 聊天界面通用页面类
 */
public abstract class ChatBaseActivity extends BaseUrlHandleActivity {
	public static final String CHAT_MSG_TARGET_TYPE = "CHAT_MSG_TARGET_TYPE";//目标类型
	public static final String CHAT_MSG_TARGET_CONTENT = "CHAT_MSG_TARGET_CONTENT";//目标标识
	
	private static final int CHECK_DB_MSG_SIZE = 60;//整理数据库数据

	private static final int FIND_MSG_FROM_DB = 20;//获取历史消息
	private static final String FIND_MSG_FROM_DB_STARTROWID = "FIND_MSG_FROM_DB_STARTROWID";//起始行
	private static final String FIND_MSG_FROM_DB_NUM = "FIND_MSG_FROM_DB_NUM";//数量
	private static final int INSERT_MSG_TO_DB = 30;//插入消息
	private static final int UPDATE_MSG_TO_DB = 40;//更新消息
	private static final int THREAD_QUIT = 50;//退出线程
	private Looper mServiceLooper;
	/**
	 * Bound to the background looper made in initHandler; because its queue runs in order, an
	 * insert posted before an update of the same model has already set that model's rowid.
	 */
	private Handler mServiceHandler;//后台线程处理耗时操作

	private static final String REQUEST_TARGET_INFO_TAG = "REQUEST_TARGET_INFO_TAG";
	private static final String REQUEST_UPLOAD_FILE_TAG = "REQUEST_UPLOAD_FILE_TAG";

	private ChatServiceConnection mChatServiceConnection;
	
	private ChatRevListener mChatRevListener;
	private ChatStateListener mChatStateListener;
	/**
	 * Null until the service connection callback runs and cleared in onDestroy, so callers such as
	 * sendMessage depend on the service being bound.
	 */
	private ChatService.ChatOptBinder mChatOptBinder;//本地服务，用于发送聊天消息

	private PhotoPickManager mPhotoPickManager;

	protected ChatMsgFrom mFrom;
	protected ChatMsgTarget mTarget;

	private static final int IMG_MAX_SIZE = 1536;//图片压缩到最大宽高
	private MessageMag mMsgMag;

	private ChatSettingOperate mChatSettingOperate = new ChatSettingOperate();

	@Override
	protected void onCreate(Bundle oldBundle) {
		// The handler and sender info are set up before super.onCreate and before any early
		// return, so onDestroy can still post to mServiceHandler when the screen closes right
		// away.
		initHandler();
		initFrom();
		// 获取聊天DB操作
		mMsgMag = MessageMag.getInstance();
		super.onCreate(oldBundle);
		if (!getIsInitParamsSuccess()) {
			return;
		}
		
		if(!ArouterTurn.getLoginService().isUserLogin()){
			CustomToast.makeText(R.string.chat_nologin_tip, 1000);
			finish();
			return;
		}
		// Each listener holds only a weak reference, so a service that outlives the screen does
		// not keep the activity alive.
		mChatRevListener = new ChatRevListener(new WeakReference<>(this));
		mChatStateListener = new ChatStateListener(new WeakReference<>(this));
		mChatServiceConnection = new ChatServiceConnection(new WeakReference<>(this));
		// 聊天服务绑定
		bindService(new Intent(this, ChatService.class), mChatServiceConnection, BIND_AUTO_CREATE);
		// 检测数据库是否需要格式化
		checkMsgSize();

		mPhotoPickManager=new PhotoPickManager(this);

		GroupChatNotice.getInstance().removeNotification();
	}
	
	private void initHandler(){
		// DB操作线程
		HandlerThread thread = new HandlerThread("chat msg UI Thread", Process.THREAD_PRIORITY_BACKGROUND);
		thread.start();
		mServiceLooper = thread.getLooper();
		mServiceHandler = new ServiceHandler(mServiceLooper);
	}
	
	private void initFrom(){
		mFrom = new ChatMsgFrom();
		mFrom.uid = ArouterTurn.getLoginService().getUID();
		mFrom.uname = ArouterTurn.getLoginService().getUName();
		mFrom.icon = ArouterTurn.getUserInfoService().getUserHeaderIamgeUrl(mFrom.uid);
		mFrom.vip = ArouterTurn.getLoginService().getVIP();
	}
	
	@Override
	protected boolean checkIntentParams() {
		String type = getIntent().getStringExtra(CHAT_MSG_TARGET_TYPE);
		String content = getIntent().getStringExtra(CHAT_MSG_TARGET_CONTENT);
		if (TextUtils.isEmpty(type) || TextUtils.isEmpty(content)) {
			CustomToast.makeText(R.string.info_intent_params_error, 1000);
			return false;
		}
		mTarget = new ChatMsgTarget();
		mTarget.type = type;
		mTarget.target = content;
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		GroupChatNotice.getInstance().clearGroupMessage(mTarget.target);
		GroupChatNotice.getInstance().setCurrentTarget(mTarget);
	}

	@Override
	protected void onPause() {
		super.onPause();

		GroupChatNotice.getInstance().removeCurrentTarget(mTarget);
	}

	@Override
	protected void onDestroy() {
		// The try block lets super.onDestroy run even when one of these cleanup calls throws.
		try {
			// 解绑监听
			if (mChatServiceConnection != null) {
				unbindService(mChatServiceConnection);
			}
			// Pending inserts, updates and history queries are dropped first, so the quit message
			// queued next is the last thing the background thread handles.
			mServiceHandler.removeCallbacksAndMessages(null);//清除所有消息与回调
			mServiceHandler.sendEmptyMessage(THREAD_QUIT);
			BaseHttpClient.cancelRequest(this, REQUEST_TARGET_INFO_TAG);
			BaseHttpClient.cancelRequest(this, REQUEST_UPLOAD_FILE_TAG);

			mPhotoPickManager.clearCache();
			mChatStateListener = null;
			mChatOptBinder = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * The trim runs only when the day of the month is even: day 14 posts CHECK_DB_MSG_SIZE, day 15
	 * posts nothing.
	 */
	private void checkMsgSize() {
		// 日期为偶数的日子整理一次
		Calendar calendar = Calendar.getInstance();
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		if (day % 2 == 0) {
			mServiceHandler.sendEmptyMessage(CHECK_DB_MSG_SIZE);
		}
	}

	/**
	 * 发送消息
	 */
	protected void sendMessage(ChatMessageModel msgModel) {
		// A model that already has a unique id keeps it, so a media message resent after upload
		// goes out under the same id the list and DB already use.
		if (msgModel != null) {
			if (TextUtils.isEmpty(msgModel.unique)) {
				msgModel.unique = UUID.randomUUID().toString();
			}
		}
		mChatOptBinder.sendMessage(msgModel);
	}

	protected void goSelectImg() {
		if(!Utility.haveSDCard()){
			CustomToast.makeText("SD卡不可用", 1000);
			return;
		}
		//隐藏软键盘
		hideSoftInput();
		// Compressed copies go into an app-specific pictures subfolder, which is made if missing
		// so the picker can write there.
		File parentDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
				Constant.CHAT_IMG_TEMP_DIR);
		String cachePath = parentDir.getPath() + "/";
		File file = new File(cachePath);
		if (!file.exists()) {
			//创建缓存文件夹
			file.mkdirs();
		}
		// Picker setup: camera allowed, one image at most, no crop, compression on with a 300 size
		// threshold and quality 80.
		PictureSelectionModel selectionModel =mPhotoPickManager.buildPictureSelectionModel(PictureMimeType.ofImage());
		selectionModel.isCamera(true);
		selectionModel.maxSelectNum(1);
		selectionModel.enableCrop(false);
		selectionModel.compress(true);
		selectionModel.compressSavePath(cachePath);
		selectionModel.minimumCompressSize(300);
		selectionModel.cutOutQuality(80);
		mPhotoPickManager.startImage(selectionModel, new PhotoPickManager.OnPhotoResult() {
			@Override
			public void onResult(boolean isSucces, List<LocalMedia> mList) {
				// An empty or null result counts as a failed capture whatever isSucces says.
				if (mList==null||mList.size()==0) {
					CustomToast.makeText(R.string.info_take_capture_faile_tip_string, 1000);
					return;
				}
				LocalMedia localMedia=mList.get(0);
				// The compressed path becomes the file to upload and the thumbnail, while the
				// original path is kept as the url until the upload replaces both.
				onReceiveFileForSend(ChatEnum.ChatUploadTypeEnum.IMG, localMedia.getCompressPath(),
						localMedia.getPath(),localMedia.getWidth(),localMedia.getHeight());
			}
		});
	}
	
	/**
	 * 更新消息到数据库
	 */
	protected void updateMsgToDB(ChatMessageModel msgModel){
		if(msgModel == null){
			return;
		}
		Message msg = Message.obtain();
		msg.obj = msgModel;
		msg.what = UPDATE_MSG_TO_DB;
		mServiceHandler.sendMessage(msg);
	}

	/**
	 * 插入新消息到数据库
	 */
	protected void insertMsgToDB(ChatMessageModel msgModel){
		if(msgModel == null){
			return;
		}
		Message msg = Message.obtain();
		msg.obj = msgModel;
		msg.what = INSERT_MSG_TO_DB;
		mServiceHandler.sendMessage(msg);
	}

	
	/**
	 * 文件发送
	 */
	private void onReceiveFileForSend(ChatEnum.ChatUploadTypeEnum type, String allFilePath,
			String path,int imgWidth ,int imgHeight) {
		if (type == null || TextUtils.isEmpty(allFilePath)) {
			return;
		}
		ChatMessageModel model = null;
		switch (type) {
		case IMG:
			model = buildNewMessage(ChatEnum.ChatMsgContentType.IMG);
			model.msg.thumb_width=imgWidth;
			model.msg.thumb_height=imgHeight;
			break;
		case AUDIO:
			model = buildNewMessage(ChatEnum.ChatMsgContentType.AUDIO);
			break;
		case VEDIO:
			model = buildNewMessage(ChatEnum.ChatMsgContentType.VIDEO);
			break;
		default:
			break;
		}
		if (model == null) {
			return;
		}
		model.msg.url=path;
		model.msg.thumb = allFilePath;
		// SENDING_FILE marks the message as still uploading; the upload callback later sets NEW or
		// SEND_FILE_ERROR.
		model.state = ChatEnum.ChatMsgStateEnum.SENDING_FILE.getValue();
		// The DB insert is queued before the upload starts, so the update posted on success or
		// failure always finds the rowid already set.
		insertMsgToDB(model);
		insertNewMsg(model);
		
		upLoadFile(model, type.getValue(), allFilePath);
	}

	/**
	 * 上传文件
	 */
	private void upLoadFile(final ChatMessageModel model, String type , final String filePath) {
		// The upload type value fills the placeholder in the URL template.
		String reqUrl = String.format(new Constant().INTERFACE_URL_POST_CHAT_FILEUPLOAD, type);
		File file = null;
		try {
			file = new File(filePath);
		} catch (Exception e) {}
		// A missing local file fails the message at once, so no request is sent.
		if (file == null || !file.exists()) {
			CustomToast.makeText("读取文件失败", 1000);
			setModelUploadFail(model);
			return;
		}
		SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
		params.put("fileData", file);
		BaseHttpClient.post(REQUEST_UPLOAD_FILE_TAG, reqUrl, params, new HttpLoadListener<ChatUploadResponse>() {
			@Override
			public void onSuccess(int code, ChatUploadResponse info) {
				// A response whose state is "0" is a server-side failure, and its errmsg is shown.
				if (info != null && "0".equals(info.state)) {
					setModelUploadFail(model);
					CustomToast.makeText(info.errmsg, 1000);
					return;
				}
				// 上传成功发送信息
				if (info == null || info.res == null) {
					setModelUploadFail(model);
					return;
				}
				// Server fields replace the local paths, so the stored and sent message refer to
				// the uploaded file and not the local copy.
				model.msg.secret = info.res.secret;
				model.msg.url = info.res.url;
				model.msg.thumb = info.res.thumb;
				model.msg.filename = info.res.filename;
				model.msg.file_length = info.res.file_length;
				model.msg.img_width = info.res.img_width;
				model.msg.img_height = info.res.img_height;
				model.msg.thumb_width = info.res.thumb_width;
				model.msg.thumb_height = info.res.thumb_height;

				model.state = ChatEnum.ChatMsgStateEnum.NEW.getValue();
				updateMsgToDB(model);
				// The local compressed file is deleted only after the upload succeeds, so a failed
				// message keeps it for reUpLoadSendErrorFile.
				sendMessage(model);
				StorageUtils.deleteFile(filePath);
			}

			@Override
			public void onFailure(String code, String msg) {
				super.onFailure(code, msg);
				setModelUploadFail(model);
			}

			@Override
			public void inProgress(float progress) {
				// Progress is forwarded only for image messages, keyed by the message's unique id.
				if (ChatEnum.ChatMsgContentType.IMG.getValue().equals(model.msg.type)) {
					onImgUploadProgress(progress,model.unique);
				}
			}
		});
	}
	
	/**
	 * 设置消息为上传失败
	 */
	private void setModelUploadFail(ChatMessageModel model){
		if(model == null){
			return;
		}
		// The model object itself is changed and saved, so the list refreshed by
		// notifyMsgListChanged shows the error state of the same instance.
		model.state = ChatEnum.ChatMsgStateEnum.SEND_FILE_ERROR.getValue();
		updateMsgToDB(model);
		notifyMsgListChanged();
	}
	
	/**
	 * 重发失败的消息
	 */
	protected void reUpLoadSendErrorFile(ChatMessageModel model){
		if(model == null){
			return;
		}
		if(model.msg == null){
			return;
		}
		// This state change is made only in memory; the DB sees it through the update done when
		// the upload finishes or fails.
		model.state = ChatEnum.ChatMsgStateEnum.SENDING_FILE.getValue();
		//后续有增加可以在这添加
		ChatEnum.ChatMsgContentType type = ChatEnum.ChatMsgContentType.getMsgType(model.msg.type);
		if(type == null){
			return;
		}
		switch (type) {
		case IMG:
			// Only images can be re-uploaded; msg.thumb still holds the local compressed path
			// because a failed upload never overwrote it.
			upLoadFile(model,ChatEnum.ChatUploadTypeEnum.IMG.getValue(), model.msg.thumb);
			break;
		default:
			break;
		}
	}

	/**
	 * 生成聊天消息对象
	 */
	protected ChatMessageModel buildNewMessage(ChatEnum.ChatMsgContentType type) {
		// Gives each message a random id and stamps ctime in whole seconds, so 5,250 ms becomes 5.
		ChatMessageModel model = new ChatMessageModel();
		model.unique = UUID.randomUUID().toString();
		model.from = mFrom;
		model.to = mTarget;
		model.msg.type = type.getValue();
		model.ctime = System.currentTimeMillis() / 1000;
		return model;
	}


	/**
	 * 隐藏软键盘
	 */
	protected void hideSoftInput() {
		// Returns without effect while finishing or when no view has focus, since hiding needs the
		// focused view's window token.
		if (isFinishing()) {
			return;
		}
		if (getCurrentFocus() == null) {
			return;
		}
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示软键盘
	 */
	protected void showSoftInput(View mView) {
		if (mView == null) {
			return;
		}
		// The view is made focusable and focused first because the input method only opens for a
		// focused view.
		mView.setFocusable(true);
		mView.setFocusableInTouchMode(true);
		mView.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(mView, 0);
	}


	/**
	 * 接收到新的消息
	 */
	private void receiveNewMsg(ChatMessageModel msgModel) {
		// Receives messages from ChatRevListener. When the window has focus the message is saved
		// as NORMAL, which treats it as seen; without focus its stored state stays as it came in.
		// It is passed to insertNewMsg either way.
		if (isFinishing()) {
			return;
		}
		if (hasWindowFocus()) {
			// 设置正常状态
			msgModel.state = ChatEnum.ChatMsgStateEnum.NORMAL.getValue();
			Message msg = Message.obtain();
			msg.obj = msgModel;
			msg.what = UPDATE_MSG_TO_DB;
			mServiceHandler.sendMessage(msg);
		}
		insertNewMsg(msgModel);
	}

	/**
	 * 接收回执 
	 */
	private void receiveReceiptMsg(ChatMessageModel msgModel) {
		notifyMsgListChanged();
	}

	/**
	 * 判断是否已经连接IM
	 */
	protected boolean isChatConnected() {
		if (mChatOptBinder != null) {
			return mChatOptBinder.isConnected();
		}
		return false;
	}

	/**
	 * Registers for messages of this target and for connection changes, then reports the current
	 * state at once, since the service may already be connected before the listener was added.
	 */
	private void onServiceConnected(ComponentName name, IBinder service) {
		if (isFinishing()) {
			return;
		}
		try{
			mChatOptBinder = (ChatService.ChatOptBinder) service;
			mChatOptBinder.addRevMsgListener(mTarget, mChatRevListener);
			mChatOptBinder.addConnectStateListener(mChatStateListener);
			if (isChatConnected()) {
				onChatConnected();
			} else {
				onChatConnectError();
			}
		}catch (Exception e){

		}

	}

	/**
	 * A startRowid of -1 loads the latest num messages; any other value loads num messages before
	 * that row. The query itself runs on the background thread.
	 */
	protected void findHisMsgFromDB(long startRowid, int num) {
		Message ms = mServiceHandler.obtainMessage();
		ms.what = FIND_MSG_FROM_DB;
		Bundle bundle = new Bundle();
		bundle.putLong(FIND_MSG_FROM_DB_STARTROWID, startRowid);
		bundle.putInt(FIND_MSG_FROM_DB_NUM, num);
		ms.setData(bundle);
		mServiceHandler.sendMessage(ms);
	}

	/**
	 * Set on the background thread when a history query starts and cleared on the UI thread after
	 * onHisMsgFind returns; FIND_MSG_FROM_DB requests that arrive in between are dropped.
	 */
	private boolean isGetingHisData = false;

	private void getHisChatMsg(long startRowid, int num) {
		isGetingHisData = true;
		final ArrayList<ChatMessageModel> finalTempList;
		if (startRowid == -1) {
			finalTempList = mMsgMag.findMsgLast(ChatEnum.ChatSendMsgTypeEnum.getChatType(mTarget.type), mTarget.target,
					num);
		} else {
			finalTempList = mMsgMag
					.findMsgBefore(ChatEnum.ChatSendMsgTypeEnum.getChatType(mTarget.type), mTarget.target,
							startRowid,num);
		}
		// Results are handed to the subclass on the UI thread, and skipped if the screen is
		// finishing by then.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isFinishing()) {
					return;
				}
				onHisMsgFind(finalTempList);
				isGetingHisData = false;
			}
		});
	}
	
	/**
	 * A locally saved name is used first; otherwise the group info is fetched, and its name and
	 * its reject flag (1 means do not disturb) are saved locally for later calls.
	 */
	protected void getChatTargetName(final TextView titleView){
		if(mTarget == null || titleView == null || isFinishing()){
			return;
		}
		String name = mChatSettingOperate.getChatTargetName(mTarget.type, mTarget.target);
		if(!TextUtils.isEmpty(name)){
			titleView.setText(name);
			return;
		}
		BaseHttpClient.get(REQUEST_TARGET_INFO_TAG,
				String.format(new Constant().INTERFACE_URL_GET_GROUPCHAT_INFO, mTarget.target),
				new HttpLoadListener<ChatGroupInfoResponse>() {
			@Override
			public void onSuccess(int code, ChatGroupInfoResponse info) {
				if(!isFinishing() && info != null && info.res != null){
					mChatSettingOperate.insertChatTargetName(mTarget.type, mTarget.target, info.res.name);
					titleView.setText(info.res.name);
					// 勿扰信息
					if (info.res.reject == 1) {
						mChatSettingOperate.setShieldInfo(mTarget.type,mTarget.target);
						GroupChatNotice.getInstance().setUnTipGroupID(mTarget.target);
					} else {
						mChatSettingOperate.delShieldInfo(mTarget.type,mTarget.target);
						GroupChatNotice.getInstance().removeUnTipGroupID(mTarget.target);
					}
				}
			}
			@Override
			public void onFailure(String code, String msg) {
				
			}
		});
	}

	/**
	 * Forwards connection events to the activity while it is alive and not finishing; after that,
	 * events are silently dropped.
	 */
	private static class ChatStateListener implements IChatStateListener {
		private WeakReference<ChatBaseActivity> mBaseActivity;

		public ChatStateListener(WeakReference<ChatBaseActivity> mBaseActivity) {
			this.mBaseActivity = mBaseActivity;
		}

		@Override
		public void onChatConnected() {
			if (mBaseActivity != null && mBaseActivity.get() != null && !mBaseActivity.get().isFinishing()) {
				mBaseActivity.get().onChatConnected();
			}
		}

		@Override
		public void onChatConnectError() {
			if (mBaseActivity != null && mBaseActivity.get() != null && !mBaseActivity.get().isFinishing()) {
				mBaseActivity.get().onChatConnectError();
			}
		}
	}

	/**
	 * Forwards new messages and receipts for the registered target in the same way, only while the
	 * activity is alive and not finishing.
	 */
	private static class ChatRevListener implements IChatRevListener {
		private WeakReference<ChatBaseActivity> mBaseActivity;

		public ChatRevListener(WeakReference<ChatBaseActivity> mBaseActivity) {
			this.mBaseActivity = mBaseActivity;
		}

		@Override
		public void onReceiveNewMsg(ChatMessageModel messageModel) {
			if (mBaseActivity != null && mBaseActivity.get() != null && !mBaseActivity.get().isFinishing()) {
				mBaseActivity.get().receiveNewMsg(messageModel);
			}
		}

		@Override
		public void onReceiveMsgReceipt(ChatMessageModel messageModel) {
			if (mBaseActivity != null && mBaseActivity.get() != null && !mBaseActivity.get().isFinishing()) {
				mBaseActivity.get().receiveReceiptMsg(messageModel);
			}
		}
	}

	/**
	 * Passes the binder on to the activity only while it is alive and not finishing, so a late
	 * connection to a closing screen registers nothing.
	 */
	private static class ChatServiceConnection implements ServiceConnection {
		private WeakReference<ChatBaseActivity> mBaseActivity;

		public ChatServiceConnection(WeakReference<ChatBaseActivity> activity) {
			mBaseActivity = activity;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			if (mBaseActivity != null && mBaseActivity.get() != null && !mBaseActivity.get().isFinishing()) {
				mBaseActivity.get().onServiceConnected(name, service);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}
	}

	private final class ServiceHandler extends Handler {
		ServiceHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INSERT_MSG_TO_DB:
				ChatMessageModel msgModel = (ChatMessageModel) msg.obj;
				long rowid = mMsgMag.insertMessage(msgModel);
				// The rowid is written back onto the same model object that the UI list holds, so
				// later updates of that object address the right row.
				msgModel.rowid = rowid;
				break;
			case UPDATE_MSG_TO_DB:
				ChatMessageModel updateModel = (ChatMessageModel) msg.obj;
				mMsgMag.updateMessage(updateModel);
				break;
			case FIND_MSG_FROM_DB:
				if (msg == null || msg.getData() == null) {
					break;
				}
				if (isGetingHisData) {
					break;
				}
				long startRowid = msg.getData().getLong(FIND_MSG_FROM_DB_STARTROWID);
				int num = msg.getData().getInt(FIND_MSG_FROM_DB_NUM);
				getHisChatMsg(startRowid, num);
				break;
			case CHECK_DB_MSG_SIZE:
				mMsgMag.checkTableMsgSize(ChatEnum.ChatSendMsgTypeEnum.getChatType(mTarget.type), mTarget.target);
				break;
			case THREAD_QUIT:
				// Quitting the looper ends the HandlerThread; messages posted to it afterwards are
				// not handled.
				mServiceLooper.quit();
				break;
			default: // should never happen
				break;
			}
		}
	}

	protected void onChatConnected() {}//建立連接成功
	protected void onChatConnectError() {}//建立連接失敗

	/**
	 * Gets the history loaded by findHisMsgFromDB, called on the UI thread.
	 */
	protected abstract void onHisMsgFind(ArrayList<ChatMessageModel> msgList);
	/**
	 * Called after an upload fails or a receipt arrives, when only states of messages already
	 * listed have changed.
	 */
	protected abstract void notifyMsgListChanged();
	/**
	 * Adds one message to the list, both for messages this screen sends and for messages it
	 * receives.
	 */
	protected abstract void insertNewMsg(ChatMessageModel msgModel);
	/**
	 * packetID is the message's unique id, so the subclass can find the matching list item.
	 */
	protected abstract void onImgUploadProgress(float progress, String packetID);
}
