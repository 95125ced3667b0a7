/*
 * Base activity shared by chat screens: it builds the local sender from the stored user, reads the
 * chat target from the launching intent, binds to ChatService and relays its connection and
 * message callbacks through weakly held adapters. Store work in ChatCache (saving, updating,
 * loading history and trimming old records) is queued as Message codes on a background
 * HandlerThread, so it runs one item at a time in posting order off the main thread, and history
 * results are handed back to the main thread. Image messages are compressed, inserted locally with
 * state SENDING_FILE, uploaded over HTTP and, once the server returns file details, sent through
 * the service. Subclasses supply list rendering and progress display through four abstract hooks.
 */
package com.garrora.melrinia.ui.activity.chat;

import com.garrora.melrinia.utils.AppUtils;
import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.daldaza.http.HttpClient;
import com.daldaza.http.callback.HttpResponseCallback;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.ChatEnum;
import com.garrora.melrinia.bean.ChatMessageModel;
import com.garrora.melrinia.bean.ChatMsgFrom;
import com.garrora.melrinia.bean.ChatMsgTarget;
import com.garrora.melrinia.bean.UserBasicInfoModel;
import com.garrora.melrinia.bean.httpinterface.ChatGroupInfoResponse;
import com.garrora.melrinia.bean.httpinterface.ChatUploadResponse;
import com.garrora.melrinia.business.chat.ChatStateListener;
import com.garrora.melrinia.business.chat.ChatMessageListener;
import com.garrora.melrinia.business.chat2.ChatCache;
import com.garrora.melrinia.db.chat.ChatRecordDb;
import com.garrora.melrinia.service.ChatService;
import com.garrora.melrinia.ui.activity.BaseUrlHandleActivity;
import com.garrora.melrinia.ui.photo.PhotoResultListener;
import com.garrora.melrinia.ui.photo.PhotoCropConfig;
import com.garrora.melrinia.ui.photo.PhotoPicker;
import com.garrora.melrinia.utils.AppStorageHelper;
import com.melrinia.kyforum.util.CompressImage;
import com.garrora.melrinia.utils.PicUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

/**
 * 所有聊天功能页面的基类
 */
public abstract class ChatBaseActivity extends BaseUrlHandleActivity {
	/**
	 * Built in initSender from the stored user info; createMessage copies it into each outgoing
	 * message.
	 */
	protected ChatMsgFrom sender;
	/**
	 * Read from the CHAT_MSG_TARGET intent extra in shouldContinue; its type and target id key
	 * every store query, read marker and name lookup.
	 */
	protected ChatMsgTarget target;
	/**
	 * Stays null until onServiceBound casts the binder, and is not cleared when the service
	 * disconnects.
	 */
	private ChatService.ChatBinder chatService;
	private ChatServiceConnection serviceConnection;
	private ConnectionListenerAdapter connectionListener;
	private MessageListenerAdapter messageListener;
	/**
	 * Looper and handler of the background worker thread; despite the name, nothing posted to
	 * uiHandler runs on the main thread.
	 */
	private Looper uiLooper;
	private Handler uiHandler;

	/**
	 * Set on the worker thread when a history load starts and cleared on the main thread after
	 * delivery; while set, further history requests are dropped, not queued.
	 */
	private boolean loadingHistory = false;
	private ChatRecordDb chatRecordDb = new ChatRecordDb();
	private ChatCache messageStore;

	private AppStorageHelper storageHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so uiHandler, sender and messageStore already exist whatever
		// the parent's onCreate calls.
		initUiThread();
		initSender();

		messageStore = ChatCache.getInstance();

		super.onCreate(savedInstanceState);

		// When the user is not logged in the screen closes and the listeners, service connection
		// and storage helper stay null, which is why onDestroy checks serviceConnection.
		if (!AppCommonUtil.isLoggedIn()) {
			ToastUtil.show(R.string.chat_nologin_tip,1000);
			finish();
		} else {
			// Each adapter holds the activity only through a WeakReference and drops callbacks
			// once it is gone or finishing, so the bound service does not keep the screen alive.
			messageListener = new MessageListenerAdapter(
					new WeakReference<>(this));
			connectionListener = new ConnectionListenerAdapter(new WeakReference<>(this));
			serviceConnection = new ChatServiceConnection(new WeakReference<>(this));

			UserInfoStore.getUserInfo().ischat = 1;

			// BIND_AUTO_CREATE starts the service if needed; the binder arrives later in
			// onServiceBound, so chatService is null until then.
			bindService(new Intent(this, ChatService.class), serviceConnection, BIND_AUTO_CREATE);
			storageHelper = new AppStorageHelper();
			maybeSyncMessages();
		}
	}

	private void initUiThread() {
		// Background-priority worker: messages are handled in posting order, so an insert queued
		// before an update for the same message is always stored first.
		HandlerThread uiThread = new HandlerThread("chat msg UI Thread", Process.THREAD_PRIORITY_BACKGROUND);
		uiThread.start();
		uiLooper = uiThread.getLooper();
		uiHandler = new UiMessageHandler(uiLooper);
	}

	private void initSender() {
		sender = new ChatMsgFrom();
		UserBasicInfoModel user = UserInfoStore.getUserInfo();

		sender.uid = user.uid;
		sender.uname = user.uname;
		sender.icon = new PicUtil(this).getThumbPath(user.uid);
		sender.vip = user.vip;
	}

	@Override
	protected boolean shouldContinue() {
		// A missing extra or an empty target type shows a parameter error toast and returns false.
		target = (ChatMsgTarget) getIntent().getSerializableExtra(
				"CHAT_MSG_TARGET");
		if (target == null || TextUtils.isEmpty(target.type)) {
			ToastUtil.show(R.string.info_intent_params_error,1000);
			return false;
		}

		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// While this screen is in the foreground ChatManager knows the open target and its unread
		// state is cleared; onPause removes it again.
		ChatManager.getInstance().markTargetRead(target.target);
		ChatManager.getInstance().setCurrentTarget(target);
	}

	@Override
	protected void onPause() {
		super.onPause();

		ChatManager.getInstance().removeCurrentTarget(target);
	}

	@Override
	protected void onDestroy() {
		// Exceptions are swallowed so super.onDestroy always runs, though a throw skips the
		// remaining steps; the stop message is queued behind pending store work, which is handled
		// before the looper quits.
		try {
			if (serviceConnection != null) {
				unbindService(serviceConnection);
			}
			uiHandler.sendEmptyMessage(WHAT_STOP_UI_THREAD);
			HttpClient.cancelRequest(this, "REQUEST_TARGET_INFO_TAG");
			HttpClient.cancelRequest(this,"REQUEST_UPLOAD_FILE_TAG");
		} catch (Exception e) {
		}

		super.onDestroy();
	}

	/**
	 * 打开聊天页面时，在每月的偶数日执行一次消息记录同步
	 */
	private void maybeSyncMessages() {
		// Example: on the 14th, 14 % 2 == 0 and WHAT_SYNC_DB is queued, which trims old records
		// for this target in ChatCache; on the 15th nothing is queued.
		int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		if ((day % 2) == 0) {
			uiHandler.sendEmptyMessage(WHAT_SYNC_DB);
		}
	}

	// 发送消息
	protected void sendMessage(ChatMessageModel message) {
		// A message without a unique id gets a random UUID; ids already set, such as those from
		// createMessage, are kept.
		if (message != null && TextUtils.isEmpty(message.unique)) {
			message.unique = UUID.randomUUID().toString();
		}
		chatService.sendMessage(message);
	}

	protected void openPhotoPicker() {
		// Photos are stored on external storage, so picking stops with a toast when it is not
		// mounted.
		if (!AppUtils.isExternalStorageMounted()) {
			ToastUtil.show("SD卡不可用",1000);
			return;
		}

		hideKeyboard();

		// PhotoPicker is a shared singleton: cropping is turned off and the result listener
		// replaced on every call, so the latest screen to open it receives the result.
		PhotoPicker.getInstance().setCropConfig((PhotoCropConfig) null);
		PhotoPicker.getInstance().setResultListener(new PhotoResultListener() {
			@Override
			public void onPhotoResult(int source, String photo) {
				if (TextUtils.isEmpty(photo)) {
					ToastUtil.show(R.string.info_take_capture_faile_tip_string,1000);
					return;
				}

				handleCapturedPhoto(source, photo);
			}
		});
		PhotoPicker.getInstance().openAlbum(this);
	}

	/**
	 * Source 1 (camera) writes the compressed copy to chatImageDir under public external storage
	 * and then asks the media scanner to index it; any other source writes into the
	 * AppStorageHelper directory and is not scanned.
	 */
	private void handleCapturedPhoto(int source, String path) {
		String targetDir = storageHelper.getDir(this, UrlConfig.chatImageDir).getPath()
				+ "/";
		// 1 表示拍照得到的图片
		if (source == 1) {
			targetDir = new File(Environment.getExternalStorageDirectory(),
					UrlConfig.chatImageDir).getPath() + "/";
		}

		CompressImage compressor = new CompressImage(path);
		// The compressed file path, not the picked original, is what gets shown and uploaded.
		String result = compressor.getCompressPath(targetDir, 1024, 1024, 1536, true);
		sendUploadedMessage(ChatEnum.ChatUploadTypeEnum.IMG, result);

		if (source == 1) {
			try {
				MediaScannerConnection.scanFile(this, new String[] { result },
						null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Queues a store update on the worker thread; null is ignored.
	 */
	protected void postUpdateMessage(ChatMessageModel message) {
		if (message != null) {
			Message msg = Message.obtain();
			msg.obj = message;
			msg.what = WHAT_MESSAGE_UPDATE;
			uiHandler.sendMessage(msg);
		}
	}

	/**
	 * Queues a save on the worker thread, which writes the returned row id back into the message;
	 * null is ignored.
	 */
	protected void postInsertMessage(ChatMessageModel message) {
		if (message != null) {
			Message msg = Message.obtain();
			msg.obj = message;
			msg.what = WHAT_MESSAGE_INSERT;
			uiHandler.sendMessage(msg);
		}
	}

	private void sendUploadedMessage(ChatEnum.ChatUploadTypeEnum type, String path) {
		if (type == null || TextUtils.isEmpty(path)) {
			return;
		}

		ChatMessageModel message = null;
		// Each upload type maps to the matching content type, VEDIO becoming VIDEO; any other
		// value leaves message null so nothing is stored or sent.
		switch (type) {
			case IMG:
				message = createMessage(ChatEnum.ChatMsgContentType.IMG);
				break;
			case AUDIO:
				message = createMessage(ChatEnum.ChatMsgContentType.AUDIO);
				break;
			case VEDIO:
				message = createMessage(ChatEnum.ChatMsgContentType.VIDEO);
				break;
			default:
				break;
		}

		if (message != null) {
			// url and thumb point at the local file until the upload succeeds, so the list can
			// show the image at once and resendMessage can retry from the same path.
			message.msg.url = path;
			message.msg.thumb = path;
			message.state = ChatEnum.ChatMsgStateEnum.SENDING_FILE.getValue();
			// The insert is queued before the upload starts, so updates from the upload callbacks
			// reach the worker after the save.
			postInsertMessage(message);
			onMessageSaved(message);
			uploadFile(message, type.getValue(),path);
		}
	}

    private void uploadFile(final ChatMessageModel message,String type,String path) {
        UrlConfig appConfig = new UrlConfig();
        // The upload type string is formatted into fileAddUrl.
        String url =String.format(appConfig.fileAddUrl,type);

		File file=null;
		try {
			file=new File(path);
		}catch (Exception e){}

		// A missing file fails the message at once without sending any request.
		if(file==null||!file.exists()){
				ToastUtil.show("读取文件失败",1000);
				markSendFailed(message);
				return;
		}

		SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
		params.put("fileData", file);
        HttpClient.post("REQUEST_UPLOAD_FILE_TAG", url, params, new HttpResponseCallback<ChatUploadResponse>() {
            @Override
            public void onSuccess(int number, ChatUploadResponse response) {
                onUploadResponse(number, response);
            }

            public void onUploadResponse(int httpCode, ChatUploadResponse result) {
				// Three outcomes: state "0" marks failure and shows the server's errmsg; a null
				// result or missing res marks failure silently; otherwise the server's file
				// details replace the local ones, the state becomes NEW, the store is updated and
				// the message is sent through the chat service.
				if(result!=null&&"0".equals(result.state)){
					markSendFailed(message);
					ToastUtil.show(result.errmsg,1000);
				}else if(result == null || result.res == null) {
					markSendFailed(message);
				}else{
					message.msg.secret = result.res.secret;
					message.msg.url = result.res.url;
					message.msg.thumb = result.res.thumb;
					message.msg.filename=result.res.filename;
					message.msg.file_length=result.res.file_length;
					message.msg.img_width=result.res.img_width;
					message.msg.img_height=result.res.img_height;
					message.msg.thumb_width=result.res.thumb_width;
					message.msg.thumb_height=result.res.thumb_height;
					message.state=ChatEnum.ChatMsgStateEnum.NEW.getValue();
					postUpdateMessage(message);
					sendMessage(message);
				}
            }

            @Override
            public void onFailure(String method, String error) {
                super.onFailure(method, error);
                markSendFailed(message);
            }

            @Override
            public void inProgress(float progress) {
                // Progress is forwarded only for image messages, keyed by the message's unique id.
                if (ChatEnum.ChatMsgContentType.IMG.getValue().equals(message.msg.type)) {
                    onUploadProgress(progress, message.unique);
                }
            }
        });
    }

	/**
	 * Sets SEND_FILE_ERROR, persists it through the worker and asks the subclass to redraw; null
	 * is ignored.
	 */
	private void markSendFailed(ChatMessageModel message) {
		if (message != null) {
			message.state = ChatEnum.ChatMsgStateEnum.SEND_FILE_ERROR.getValue();
			postUpdateMessage(message);
			refreshMessageList();
		}
	}

	// 重发发送失败的消息
	protected void resendMessage(ChatMessageModel message) {
		if (message == null || message.msg == null) {
			return;
		}

		// Only image messages are re-uploaded, from msg.url, which still holds the local path
		// because a failed upload never overwrites it; for other content types only the state
		// field is set.
		message.state = ChatEnum.ChatMsgStateEnum.SENDING_FILE.getValue();
        ChatEnum.ChatMsgContentType type= ChatEnum.ChatMsgContentType.getMsgType(message.msg.type);
		if (type != null) {
			switch (type) {
				case IMG:
					uploadFile(message, ChatEnum.ChatUploadTypeEnum.IMG.getValue(),message.msg.url);
					break;
				default:
					break;
			}
		}
	}

	// 创建消息体
	protected ChatMessageModel createMessage(ChatEnum.ChatMsgContentType contentType) {
		ChatMessageModel chat = new ChatMessageModel();
		// Each new message gets a fresh UUID, the current sender and target, and a ctime in
		// seconds rather than milliseconds.
		chat.unique = UUID.randomUUID().toString();
		chat.from = sender;
		chat.to = target;
		chat.msg.type = contentType.getValue();
		chat.ctime = System.currentTimeMillis() / 1000;
		return chat;
	}

	protected void hideKeyboard() {
		// Without a focused view there is no window token to hide the keyboard from.
		if (isFinishing() || getCurrentFocus() == null) {
			return;
		}

		try {
			InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void showKeyboard(View view) {
		if (view != null) {
			// Making the view focusable in touch mode first lets requestFocus succeed before the
			// keyboard is shown for it.
			view.setFocusable(true);
			view.setFocusableInTouchMode(true);
			view.requestFocus();
			InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.showSoftInput(view, 0);
		}
	}

    private void onNewMessage(ChatMessageModel message) {
		if (isFinishing()) {
			return;
		}

		// Reached from the service's sent callback; only when this screen holds window focus is
		// the message marked NORMAL and that state stored, while the subclass is told through
		// onMessageSaved either way.
		if (hasWindowFocus()) { // 当前是否为顶层页面
			message.state = ChatEnum.ChatMsgStateEnum.NORMAL.getValue();

			Message msg = Message.obtain();
			msg.obj = message;
			msg.what = WHAT_MESSAGE_UPDATE;
			uiHandler.sendMessage(msg);
		}

		onMessageSaved(message);
	}

	/**
	 * The message itself is unused; a queued message only triggers a list redraw.
	 */
	private void onMessageStatusChanged(ChatMessageModel message) {
		refreshMessageList();
	}

	protected void onChatConnected() {
	} // 用于通知页面，可以进行聊天了

	protected void onChatDisconnected() {
	} // 用于通知页面，连接断开了

	// 需要onChatConnected() 或 onChatDisconnected() 方法之后才有意义
	protected boolean isChatServiceBound() {
		// False until the binder arrives, after which it reflects the service's own connection
		// state.
		return (chatService != null) ? chatService.isConnected() : false;
	}

	private void onServiceBound(ComponentName name, IBinder binder) {
		if (isFinishing()) {
			return;
		}

		try {
			// After registering the message and state listeners, the current connection state is
			// reported once, so the subclass learns it at bind time and not only on later changes.
			chatService = (ChatService.ChatBinder) binder;
			chatService.setTarget(target, messageListener);
			chatService.setStateListener(connectionListener);
			if (isChatServiceBound()) {
				onChatConnected();
			} else {
				onChatDisconnected();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * A startRowId of -1 asks for the newest labNum messages, any other value for labNum messages
	 * at that row id; the load runs on the worker and is dropped if another is in progress.
	 */
	protected void requestHistoryMessages(long startRowId, int labNum) {
		Message msg = uiHandler.obtainMessage();
		msg.what = WHAT_HISTORY;
		Bundle data = new Bundle();
		data.putLong("FIND_MSG_FROM_DB_STARTROWID", startRowId);
		data.putInt("FIND_MSG_FROM_DB_NUM", labNum);
		msg.setData(data);

		uiHandler.sendMessage(msg);
	}

	private void loadHistoryMessages(long startRowId, int labNum) {
		loadingHistory = true;

		// Example: startRowId -1 with labNum 20 calls loadRecent for 20 messages; startRowId 350
		// with labNum 20 calls loadRange with row 350 and 20.
		final ArrayList<ChatMessageModel> list = (startRowId == -1) ? messageStore
				.loadRecent(ChatEnum.ChatSendMsgTypeEnum
						.getChatType(target.type), target.target, labNum)
				: messageStore.loadRange(ChatEnum.ChatSendMsgTypeEnum
						.getChatType(target.type), target.target, startRowId,
						labNum);

		// Delivery and clearing the flag happen on the main thread; if the activity is finishing
		// by then the flag stays set and no further history loads run.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!isFinishing()) {
					onMessagesLoaded(list);
					loadingHistory = false;
				}
			}
		});
	}

	/**
	 * Called from the upload callback with the message's unique id, for image uploads only.
	 */
	protected abstract void onUploadProgress(float progress, String uniqInfo);

	/**
	 * Receives history lists on the main thread.
	 */
	protected abstract void onMessagesLoaded(ArrayList<ChatMessageModel> messages);

	/**
	 * Called after a new upload message is queued for saving and after a sent message arrives from
	 * the service.
	 */
	protected abstract void onMessageSaved(ChatMessageModel message);

	/**
	 * Called after an upload failure and when the service reports a queued message.
	 */
	protected abstract void refreshMessageList();

	protected void showTargetName(final TextView textView) {
		if (target == null || textView == null || isFinishing()) {
			return;
		}

		// A name cached in ChatRecordDb is shown at once with no request; otherwise group info is
		// fetched and the name saved for next time.
		String targetTitle = chatRecordDb.getTargetName(target.type,target.target);
		if (!TextUtils.isEmpty(targetTitle)) {
			textView.setText(targetTitle);
			return;
		}

		String url = String.format(new UrlConfig().groupGetUrl, target.target);
		HttpClient.get("REQUEST_TARGET_INFO_TAG", url, new HttpResponseCallback<ChatGroupInfoResponse>() {
			@Override
			public void onSuccess(int number, ChatGroupInfoResponse response) {
				onGroupInfoResponse(number, response);
			}

			@Override
			public void onFailure(String method, String error) {}

			public void onGroupInfoResponse(int httpCode, ChatGroupInfoResponse result) {
				if (isFinishing()) {
					return;
				}

				// A null result or missing res leaves the view and records untouched, and a failed
				// request is ignored as well.
				if (result != null && result.res != null) {
					chatRecordDb.saveTargetName(target.type,target.target,result.res.name);
					textView.setText(result.res.name);


					// 根据返回的 reject 标志更新本地记录
					if(result.res.reject==1){
						// Only the value 1 counts as rejected; any other value clears both the
						// stored flag and ChatManager's entry.
						chatRecordDb.setRejected(target.type, target.target);
						ChatManager.getInstance().addRejectedTarget(target.target);
					}else{
						chatRecordDb.clearRejected(target.type, target.target);
						ChatManager.getInstance().removeRejectedTarget(target.target);
					}
				}
			}
		});
	}

	/**
	 * Forwards the binder to onServiceBound only while the activity is alive and not finishing; a
	 * disconnect is ignored, so chatService keeps the old binder.
	 */
	private static class ChatServiceConnection implements ServiceConnection {
		private WeakReference<ChatBaseActivity> activityRef;

		public ChatServiceConnection(WeakReference<ChatBaseActivity> activity) {
			activityRef = activity;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
				activityRef.get().onServiceBound(name, binder);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {}
	}

	/**
	 * Maps the service's sent callback to onNewMessage and its queued callback to
	 * onMessageStatusChanged, skipping both once the activity is gone or finishing.
	 */
	private static class MessageListenerAdapter implements ChatMessageListener {
		private WeakReference<ChatBaseActivity> activityRef;

		public MessageListenerAdapter(WeakReference<ChatBaseActivity> activity) {
			activityRef = activity;
		}

		@Override
		public void onMessageSent(ChatMessageModel message) {
			if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
				activityRef.get().onNewMessage(message);
			}
		}

		@Override
		public void onMessageQueued(ChatMessageModel message) {
			if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
				activityRef.get().onMessageStatusChanged(message);
			}
		}
	}

	/**
	 * Relays connection changes to onChatConnected and onChatDisconnected under the same liveness
	 * check.
	 */
	private static class ConnectionListenerAdapter implements ChatStateListener {
		private WeakReference<ChatBaseActivity> activityRef;

		public ConnectionListenerAdapter(WeakReference<ChatBaseActivity> activity) {
			activityRef = activity;
		}

		@Override
		public void onConnected() {
			if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
				activityRef.get().onChatConnected();
			}
		}

		@Override
		public void onDisconnected() {
			if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
				activityRef.get().onChatDisconnected();
			}
		}
	}

	// 消息相关的数据库操作放在子线程中处理
	private static final int WHAT_MESSAGE_INSERT = 30;
	private static final int WHAT_MESSAGE_UPDATE = 40;
	private static final int WHAT_HISTORY = 20;
	private static final int WHAT_STOP_UI_THREAD = 50;
	private static final int WHAT_SYNC_DB = 60;

	/**
	 * Runs on the background HandlerThread: inserts save and write back the row id, updates
	 * overwrite the stored message, history loads are guarded by loadingHistory, sync trims old
	 * records for the current target, and stop quits the looper.
	 */
	private final class UiMessageHandler extends Handler {
		UiMessageHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case WHAT_MESSAGE_INSERT: {
					ChatMessageModel message = (ChatMessageModel) msg.obj;
					message.rowid = messageStore.save(message);
				}
				break;


				case WHAT_MESSAGE_UPDATE: {
					ChatMessageModel message = (ChatMessageModel) msg.obj;
					messageStore.update(message);
				}
				break;

				case WHAT_HISTORY:
					if (msg != null && msg.getData() != null && !loadingHistory) {
						loadHistoryMessages(msg.getData().getLong("FIND_MSG_FROM_DB_STARTROWID"),
								msg.getData().getInt("FIND_MSG_FROM_DB_NUM"));
					}
					break;

				case WHAT_SYNC_DB:    //同步消息
					messageStore.trimOld(ChatEnum.ChatSendMsgTypeEnum.getChatType(target.type), target.target);
					break;

				case WHAT_STOP_UI_THREAD:
					// After quitting, the thread ends and messages posted later are not handled.
					uiLooper.quit();
					break;

				default:
					break;
			}
		}
	};
}
