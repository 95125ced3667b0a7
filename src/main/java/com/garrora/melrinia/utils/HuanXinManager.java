/*
 * Chat manager built on BaseChatManager. It supplies the text and tap intents for new-message
 * notifications and derives chat-login credentials from the user's uid with MD5. It can register
 * the user over HTTP first and then log in, and it announces every login outcome it handles as an
 * OnHuanXinLoginOkEvent on EventBus. The login path runs login2, then loginWithCurrentUser,
 * loginWithUserInfo and doLogin, ending in the SDK callback. The package name, HTTP URL, avatar
 * prefixes and reconnect listener must be set before the methods that read them run. Sender
 * display info is cached in the "huanxin_headidlist" preferences file.
 */
package com.garrora.melrinia.utils;

import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.OnMessageNotifyListener;
import com.easemob.chat.OnNotificationClickListener;
import com.easemob.exceptions.EaseMobException;
import com.daldaza.http.Http;
import com.daldaza.http.callback.ResultCallback;
import com.daldaza.log.AppLog;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.DemoHXSDKModel;
import com.garrora.melrinia.bean.HXSDKModel;
import com.garrora.melrinia.bean.HuanXinDataModel;
import com.garrora.melrinia.bean.OnHuanXinLoginOkEvent;
import com.garrora.melrinia.bean.User;
import com.garrora.melrinia.bean.UserBasicInfoModel;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.receiver.CallReceiver;

import org.greenrobot.eventbus.EventBus;

import java.security.MessageDigest;
import java.util.Map;

public class HuanXinManager extends BaseChatManager{
	/**
	 * Called on both connect and disconnect, so the listener cannot tell the two apart.
	 */
	public interface ReconnectListener{
		void onReconnect();
	}
	public interface LoginCallback{
		void onLoginFailed();
	}
	public static SimpleCallback simpleCallback;
	private String appPackageName;
	private Class mainActivityClass;
	private ReconnectListener reconnectListener;
	private String avatarPrefix;
	private String avatarPrefixAlt;
	private String httpUrl;
	private Map<String, User> userMap;
	/**
	 * Set to true after a successful chat login and to false on any login error.
	 */
	private boolean loggedIn = false;
	
	@Override
	protected void init() {
		super.init();
	}
	// 状态栏通知内容
	@Override
	protected OnMessageNotifyListener getMessageNotifyListener(){
		// Each new message produces a ticker of the form "name: digest" and caches the sender's
		// display data along the way.
		return new OnMessageNotifyListener() {
			@Override
			public String onNewMessageNotify(EMMessage message) {
				String ticker = ChatMessageUtil.getMessageDigest(message, context);
				if (message.getType() == EMMessage.Type.TXT) {//检查表情字符
					// Text in square brackets with 2 or 3 characters becomes the placeholder, for
					// example "ok[ab]" becomes "ok[表情]".
					ticker = ticker.replaceAll("\\[.{2,3}\\]", "[表情]");
				}
				String realName = "";
				String headFace = "";
				String headClass = "";
				try {
					// If any of the three attributes is missing, all three are replaced by
					// getUserDisplayInfo for the sender, including values that were already read.
					headFace = message.getStringAttribute("headface");
					realName = message.getStringAttribute("name");
					headClass = message.getStringAttribute("type");
				} catch (EaseMobException e) {
					//消息中取不到头像ID时，取本地缓存的
					String header[] =((HuanXinManager)HuanXinManager.getInstance()).getUserDisplayInfo(message.getFrom());
					headFace = header[0];
					realName = header[1];
					headClass = header[2];
					e.printStackTrace();
				}
				// Messages from "admin" are cached under their head-face value; all others go
				// through saveHeadInfo, which keys on the hashed id.
				if(message.getFrom().equals("admin")){
					((HuanXinManager)HuanXinManager.getInstance()).saveHeadFace(headFace, realName);
				}else{
					((HuanXinManager)HuanXinManager.getInstance()).saveHeadInfo(headFace, realName,headClass);
				}
				return (realName + ": " + ticker);// 设置状态栏的消息提示，可以根据message的类型做相应提示
			}

			@Override
			public String onLatestMessageNotify(EMMessage message, int fromUsersNum, int messageNum) {
				String realName="";
				try{
					realName = message.getStringAttribute("name");
				}catch(EaseMobException e){
					//消息中取不到名字时，取本地缓存的
					String header[] =((HuanXinManager)HuanXinManager.getInstance()).getUserDisplayInfo(message.getFrom());
					// Only the name slot of the fallback array is used here.
					realName = header[1];
				}
				
				return realName+"发来了消息";
			}


			@Override
			public String onSetNotificationTitle(EMMessage message) {
				return null;
			}

			@Override
			public int onSetSmallIcon(EMMessage message) {
				return 0;
			}

			
		};
	}
	// 按下状态栏跳转
	@Override 
	protected OnNotificationClickListener getNotificationClickListener(){
		return new OnNotificationClickListener(){
			@Override
				public Intent onNotificationClick(EMMessage message) {
					// The intent opens the activity returned by getMainActivityClass.
					Intent intent = new Intent(context,((HuanXinManager)HuanXinManager.getInstance()).getMainActivityClass());
					// For a one-to-one chat the extras carry a HuanXinDataModel with chatType 1
					// and the sender as the peer. Any other chat type is treated as a group chat,
					// which passes the recipient as groupId with chatType 2.
					if(message.getChatType()== EMMessage.ChatType.Chat){
						String realName = "";
						try{
							realName = message.getStringAttribute("name");
						}catch(EaseMobException e){
							String header[] =((HuanXinManager)HuanXinManager.getInstance()).getUserDisplayInfo(message.getFrom());
							realName = header[1];
							e.printStackTrace();
						}
						HuanXinDataModel dataModel = new HuanXinDataModel();
						dataModel.chatType = 1;
						dataModel.toUserId = message.getFrom();
						dataModel.nickname = realName;
						dataModel.toUserType = getUserType();
						dataModel.isfromconversition = "1";
						Bundle bundle = new Bundle();
						bundle.putSerializable("HUANXIN_DATA_MODEL", dataModel);
						intent.putExtras(bundle);
					}else{
						// 群聊信息
						// 获取群聊id
						intent.putExtra("groupId", message.getTo());
						intent.putExtra("chatType", 2);
					}
					return intent;
				}
			};
	}

	


	public void setAppPackageName(String appPackageName) {
		this.appPackageName = appPackageName;
	}
	public String getAppPackageName() {
		return appPackageName;
	}
	public String getUserType(){
		// "s" when the stored package equals the app's own package and "t" otherwise;
		// appPackageName must be set first or this call fails. The result picks the hashing rule
		// in hashUserId.
		return appPackageName.equals("com.garrora.melrinia")?"s":"t";
	}


	public void setReconnectListener(ReconnectListener reconnectListener){
		this.reconnectListener = reconnectListener;
	}
	
	@Override
	protected void onConnected(){
		// reconnectListener must be set before any connection event arrives.
		this.reconnectListener.onReconnect();
	}
	@Override
	protected void onDisconnected(){
		this.reconnectListener.onReconnect();
	}
	@Override
	protected void registerCallReceiver(){
		super.registerCallReceiver();
		// Adds a CallReceiver for the SDK's incoming-call broadcast on top of what the base class
		// registers.
		IntentFilter callFilter = new IntentFilter(EMChatManager.getInstance().getIncomingCallBroadcastAction());
		context.registerReceiver(new CallReceiver(), callFilter);
	}

	@Override
	protected HXSDKModel createHXSDKModel(){
		// Built with appPackageName, so the package must be set before the model is created.
		return new DemoHXSDKModel(context, appPackageName);
	}

	public DemoHXSDKModel getDemoModel(){
		return (DemoHXSDKModel)sdkModel;
	}

	public interface SimpleCallback {
		public void onDone();
	}

	
	public void setUserMap(Map<String, User> userMap){
		this.userMap = userMap;
	}

	@Override
	public void logoutAndClean(EMCallBack callback){
		// Wraps the caller's callback. On success it first clears userMap, ends any call and
		// closes the model's database, then forwards the result. Errors and progress are forwarded
		// unchanged, and a null callback is allowed.
		super.logoutAndClean(new EMCallBack(){
			@Override
			public void onSuccess() {
				setUserMap(null);
				endCall2();
				getDemoModel().closeDB();
				if(callback != null){
					callback.onSuccess();
				}
			}
			
			@Override
			public void onError(int what, String error) {
				if(callback != null){
					callback.onError(what, error);
				}
			}

			@Override
			public void onProgress(int i, String s) {
				if(callback != null){
					callback.onProgress(i, s);
				}
			}
		});
	}
	
	void endCall2() {
		try {
			EMChatManager.getInstance().endCall();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loginWithUserInfo(String uid, String uname, String ctime){
		// The username is hashUserId(uid, getUserType()), so the same uid gives a different chat
		// id for "s" and "t". The password comes from hashPassword.
		doLogin(encryptUsername(uid), encryptPassword(uid, ctime));
	}

	private void loginWithCurrentUser(){
		UserBasicInfoModel userBasicInfo = UserInfoStore.getUserInfo();
		loginWithUserInfo(userBasicInfo.uid, userBasicInfo.uname, userBasicInfo.ctime);
	}

	
	// 未开通IM时先注册，成功后再登录
	public void login2(final LoginCallback callback){
		final UserBasicInfoModel userBasicInfo = UserInfoStore.getUserInfo();
		// isim "1" means the user already has a chat account, so login runs at once. Otherwise the
		// hashed credentials and the nickname are posted to httpUrl first.
		if(userBasicInfo.isim.equals("1")){
			loginWithCurrentUser();
		}else{
			SimpleArrayMap<String, Object> params = new SimpleArrayMap<String, Object>();
			params.put("username", encryptUsername(userBasicInfo.uid));
			params.put("password", encryptPassword(userBasicInfo.uid, userBasicInfo.ctime));
			params.put("nickname", userBasicInfo.uname);
			Http.post(this.toString(), httpUrl, params, new ResultCallback<InterfaceResponseBase>() {
			    @Override
			    public void onSuccess(int id, InterfaceResponseBase response) {
			       handleResponse(id, response);
			    }
			    public void handleResponse(int id, InterfaceResponseBase responsebase){
	    			// A null response ends here without calling the callback.
	    			if (responsebase != null) {
	    				// State "1" means registration succeeded and login proceeds; any other
	    				// state reports failure.
	    				if(responsebase.state.equals("1")){
	    					loginWithCurrentUser();
	    				}else{
	    					callback.onLoginFailed();
	    				}
					}
			    }
			    @Override
			    public void onFailure(String code, String errorMessage) {
			    	callback.onLoginFailed();
			    }
			});
		}
	}
	private void doLogin(final String username, final String password){
		try {
			// If the SDK is already logged in, nothing happens and no event is posted.
			if (!EMChat.getInstance().isLoggedIn()) {
				EMChatManager.getInstance().login(username, password, new EMCallBack() {

					@Override
					public void onSuccess() {
						AppLog.error("登陆聊天服务器成功！");
						loggedIn = true;
						// Keeps the hashed credentials on the base manager after the login
						// succeeds.
						setUserName(username);
						setPassword(password);
						UserBasicInfoModel userBasicInfo = UserInfoStore.getUserInfo();
						EMChatManager.getInstance().updateCurrentUserNick(userBasicInfo.uname);
						OnHuanXinLoginOkEvent loginok = new OnHuanXinLoginOkEvent();
						// If loading groups or conversations throws, the session is logged out and
						// cleaned, a toast is shown and a failure event is posted instead.
						try{
							EMGroupManager.getInstance().loadAllGroups();//加载所有群
							EMChatManager.getInstance().loadAllConversations();//加载所有对话
							com.google.analytics.tracking.android.Log.i("unreadmessagenum"+EMChatManager.getInstance().getUnreadMsgsCount());
							loginok.isLoginok = true;
						}catch(Exception e){
							e.printStackTrace();
							logoutAndClean(null);
							Toast.makeText(HuanXinManager.getInstance().context, R.string.login_failure_failed, Toast.LENGTH_SHORT).show();
							loginok.isLoginok = false;
						}
						// Posted on both branches, so subscribers always learn the outcome of a
						// successful SDK login.
						EventBus.getDefault().post(loginok);
					}

					@Override
					public void onProgress(int progress, String status) {

					}

					@Override
					public void onError(int code, final String message) {
						loggedIn = false;
						OnHuanXinLoginOkEvent loginok = new OnHuanXinLoginOkEvent();
						loginok.isLoginok = false;
						EventBus.getDefault().post(loginok);
					}
				});
			}
		}catch(Exception e) {
			// A synchronous exception from the login call is reported the same way as an
			// asynchronous error.
			loggedIn = false;
			OnHuanXinLoginOkEvent loginok = new OnHuanXinLoginOkEvent();
			loginok.isLoginok = false;
			EventBus.getDefault().post(loginok);
		}
	}
	
	public void logoutWithCallback(EMCallBack callback){
		EMChatManager.getInstance().logout(callback);
	}
	
	public void logout2(){
		EMChatManager.getInstance().logout();
	}

	private String encryptUsername(String uid){
		return hashUserId(uid, getUserType());
	}
	private String encryptPassword(String uid, String ctime){
		return hashPassword(uid, ctime);
	}

	public void setAvatarPrefixes(String avatarPrefix, String avatarPrefixAlt) {
		this.avatarPrefix = avatarPrefix;
		this.avatarPrefixAlt = avatarPrefixAlt;
	}
	public void setHttpUrl(String url){
		httpUrl = url;
	}
	
	public void saveHeadInfo(String userId,String realName,String userType){
		if(TextUtils.isEmpty(userId)){
			return;
		}
		SharedPreferences pf = context.getSharedPreferences("huanxin_headidlist", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pf.edit();
		// Key is the hashed id and the value is "id,name,type"; for example ("123", "name", "s")
		// stores "123,name,s". Empty ids are skipped.
		edit.putString(hashUserId(userId, userType), userId+","+realName+","+userType);
		edit.commit();
	}
	
	public void saveHeadFace(String headFace,String realName){
		if(TextUtils.isEmpty(headFace)){
			return;
		}
		SharedPreferences pf = context.getSharedPreferences("huanxin_headidlist", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = pf.edit();
		// Keyed by the raw head-face value, with "headFace,name" as the value.
		ed.putString(headFace, headFace+","+realName);
		ed.commit();
	}
	
	public String getHeadInfo(String userId){
		SharedPreferences pf = context.getSharedPreferences("huanxin_headidlist", Context.MODE_PRIVATE);
		// Returns "" when the key is missing; works for keys written by either saver.
		return pf.getString(userId, "");
	}
	
	public String[] getUserDisplayInfo(String chatType){
		// Returns {id, name, type}. The argument is compared with the hashed forms of two fixed
		// ids of type "s", and anything else maps to the admin entry. The preferences cache is not
		// consulted here.
		String userInfo[] = {"", "", ""};
		if(hashUserId("9720670", "s").equals(chatType)){
			userInfo[0] = "9720670";
			userInfo[1] = "课程顾问";
			userInfo[2] = "s";
		}else if(hashUserId("9720601", "s").equals(chatType)){
			userInfo[0] = "9720601";
			userInfo[1] = "小管";
			userInfo[2] = "s";
		}else{
			userInfo[0] = "admin";
			userInfo[1] = "管理员";
			userInfo[2] = "a";
		}
		return userInfo;
	}
	// 好友列表中
	public String getAvatarUrl(String userId, boolean isTeacher){

		// For example prefix "p/" and id "42" give "p/42_120.png"; teachers use the alternate
		// prefix.
		return (isTeacher ? avatarPrefixAlt : avatarPrefix)
				+ userId +"_120.png";
	}

	// IM id
	public String hashUserId(String uid, String userType){
		String userId = "";
		// A teacher id is md5("t" + uid + md5(last two chars)), and "s" or "a" ids drop the
		// leading type. For example uid "1234" with type "s" gives md5("1234" + md5("34")). Other
		// types, or a uid shorter than two characters (substring throws), give "".
		try {
			// 老师的ID前面再补上类型
			if("t".equals(userType)){
				userId = uid.substring(uid.length() - 2);
				userId = userType + uid + md5(userId);
				userId = md5(userId);
			}else if("s".equals(userType)|| "a".equals(userType)){
				userId = uid.substring(uid.length() - 2);
				userId = uid + md5(userId);
				userId = md5(userId);
			}
		} catch (Exception e) {
		}
		return userId;
	}

	//IM pass
	private String hashPassword(String uid, String ctime){
		// The result is md5(uid + md5(first two characters of uid)), so uid must have at least two
		// characters.
		String password = md5(uid.substring(0, 2));
		password = md5(uid + password);
		return password;
	}
	private String md5(String strSrc) {
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Produces 32 lowercase hex characters, two per byte of the 16-byte digest.
		md5.update(strSrc.getBytes(), 0, strSrc.length());
		byte[] bytes = md5.digest(); // 二进制数组
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i< bytes.length;i++){
			// The & 0xff turns the signed byte into 0..255, for example -1 becomes 255, which
			// prints as "ff".
			int n = (int)bytes[i] & 0xff;
			// Pads values up to 0xf with a leading zero, so 0x0a prints "0a" and every byte takes
			// exactly two digits.
			if(n <= 0xf) {
				sb.append("0");
			}
			sb.append(Integer.toHexString(n));
		}
		return sb.toString();
	}
	public Class getMainActivityClass() {
		return mainActivityClass;
	}

	public int getUnreadMsgCount() {
		return EMChatManager.getInstance().getUnreadMsgsCount();
	}
	public void onEventIgnored(String eventType, String eventCategory, String eventLabel, String eventAction) {
		
	}
}
