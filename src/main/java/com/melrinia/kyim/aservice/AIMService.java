/*
 * Exposes the chat module to the rest of the app through the IIMService interface, with each
 * method handing off to a chat manager. Connection control goes to ChatUtils and ChatManager, and
 * unread totals come from ChatSessionManager. init does nothing, so the service needs no setup
 * before startIMService is called.
 */
package com.melrinia.kyim.aservice;

import android.content.Context;

import com.melrinia.kybaseapp.iservice.IIMService;
import com.melrinia.kybaseapp.listener.IMChatNoticeListener;
import com.melrinia.kyim.im.ChatManager;
import com.melrinia.kyim.im.ChatSessionManager;
import com.melrinia.kyim.im.ChatSysMsgManager;
import com.melrinia.kyim.im.ChatUtils;
import com.melrinia.kyim.im.IChatNoticeListener;
import com.melrinia.kyim.im.msg.MessageMag;
import com.melrinia.kyim.model.ChatMessageModel;
import com.melrinia.kyim.ui.IMChatNotice;

public class AIMService implements IIMService {

	@Override
	public void init(Context context) {

	}

	@Override
	public boolean isNeedConnect() {
		return ChatUtils.isNeedConnect();
	}

	@Override
	public void startIMService(Context context) {
		ChatUtils.startChatServiceAndConnect(context);
	}

	@Override
	public void closeIMConnect() {
		ChatManager.getInstance().closeChatConnect();
	}

	/**
	 * On an account switch, clears message state first, then reloads the session and
	 * system-message managers, and then removes notifications tied to the old login.
	 */
	@Override
	public void onUserChange() {
		MessageMag.getInstance().onUserChange();
		ChatSessionManager.getInstance().reInit();
		ChatSysMsgManager.getInstance().reInit();
		IMChatNotice.getInstance().removeNoticeOnLoginChange();
	}

	@Override
	public void registerTotalNoticeListener(final IMChatNoticeListener imChatNoticeListener) {
		ChatSessionManager.getInstance().registerIChatNoticeListener(new IChatNoticeListener() {
			@Override
			public void onNoticeChange(int msgcount,int disturbcount,ChatMessageModel msg) {
				if(imChatNoticeListener != null){
					imChatNoticeListener.onTotalNumReadChange(msgcount,disturbcount);
					if(msg != null && msg.msg != null){
						imChatNoticeListener.onLastMsgChange(msg.msg.msg);
					}
				}
			}
		});
	}

	@Override
	public void unregisterTotalNoticeListener() {
		// Removes the notice listener the session manager holds, so no particular listener needs to
		// be passed.
		ChatSessionManager.getInstance().unRegisterIChatNoticeListener();
	}

	@Override
	public int getNotificationID() {
		return IMChatNotice.getNotificationID();
	}

	@Override
	public boolean isIMConnect() {
		return ChatManager.getInstance().isConnected();
	}
}
