/*
 * Picks which profile screen to show for a user id and vip flag, and opens the in-app browser for
 * a result. openUserPage checks the vip flag first and otherwise compares the uid with the stored
 * current user.
 */
package com.garrora.melrinia.utils;

import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.ui.activity.BrowserActivity;
import com.garrora.melrinia.ui.activity.ucenter.MyInfoActivity;
import com.garrora.melrinia.ui.activity.ucenter.UserInfoVipActivity;

public class UserNavigator {
	
	/**判断是否为vip用户
	 * @param vip
	 * @return
	 */
	public static boolean isValidVip(String vip){
		// "0", empty or null count as not vip; any other text, such as "1", counts.
		return !TextUtils.isEmpty(vip) && !"0".equals(vip);
	}
	
	public static void openVipPage(Context context, String uid) {
		if (context == null)
			return;
		UserInfoVipActivity.start(context, uid);
	}

	/**
	 * A non-vip uid that is not the current user opens nothing.
	 */
	public static void openUserPage(Context context, String uid, String vip) {
		if (context == null)
			return;
		
		//是否为vip
		if(isValidVip(vip)){
			openVipPage(context, uid);
		}else{
			//是否本人
			if(TextUtils.equals(uid, UserInfoStore.getUserInfo().uid)){
				context.startActivity(new Intent(context,MyInfoActivity.class));
			}
		}

	}

	public static void openBrowserForResult(Activity context, String url,
			String title) {
		Intent intent = new Intent(context, BrowserActivity.class);
		intent.putExtra("BROWSER_URL_INFO", url);
		// The caller's onActivityResult sees request code 101.
		context.startActivityForResult(intent, 101);
	}
}
