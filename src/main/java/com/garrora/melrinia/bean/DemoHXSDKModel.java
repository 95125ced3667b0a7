/*
 * Configures the SDK model it extends. It turns off the SDK's own roster, sets sandbox mode off
 * and debug mode on, and reports the given package name as the process name. Contacts are saved
 * and loaded through a new UserDao built on the inherited context for each call. closeDB closes
 * the database held by the FriendsDbHelper instance for that context.
 */
package com.garrora.melrinia.bean;

import android.content.Context;

import com.garrora.melrinia.utils.FriendsDbHelper;

import java.util.List;
import java.util.Map;

/**
 * 环信SDK的自定义配置
 */
public class DemoHXSDKModel extends DefaultHXSDKModel{
	private String mPakageName;
	public DemoHXSDKModel(Context ctx, String pakageName) {
		super(ctx);
		mPakageName = pakageName;
	}
	@Override
	public boolean getUseHXRoster() {//不使用环信默认的好友列表
		return false;
	}

	@Override
	public boolean isSandboxMode() {
		return false;
	}

	public boolean saveContactList(List<User> contactList) {
		UserDao dao = new UserDao(context);
		dao.saveContactList(contactList);
		// Returns true whatever the DAO save does, so the result does not reflect the save's
		// outcome.
		return true;
	}
	@Override
	public boolean isDebugMode() {
		return true;
	}

	
	public Map<String, User> getContactList(){
		UserDao dao = new UserDao(context);
		return dao.getContactList();
	}
	
	public void closeDB(){ 
		FriendsDbHelper.getInstance(context).closeDatabase();
	}
	@Override
	public String getAppProcessName() {
		return mPakageName;
	}
	
	
}
