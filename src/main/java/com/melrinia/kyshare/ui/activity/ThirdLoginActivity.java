/*
 * Runs a third-party login for QQ, Sina or WeChat through the Umeng SDK in a screen with a
 * transparent loading background, and hands the result back to the screen that started it. A
 * caller launches it with startThirdLoginActivity; checkIntentParams resolves the platform from
 * the extra, and initOthers starts doLogin, which checks that the client app is installed and
 * requests user info with authorization. onComplete passes the SDK's field map to
 * checkThirdPartBind, which builds a ThirdPartLoginInfo and sets RESULT_OK with it, except that
 * Sina results are first checked against a token-info request. Errors, cancels and taps on the
 * root view finish without setting a result, so the caller sees RESULT_CANCELED.
 */
package com.melrinia.kyshare.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.collection.SimpleArrayMap;

import com.melrinia.kybaseapp.model.ThirdPartLoginInfo;
import com.melrinia.kybaseapp.model.UserThirdPartLoginPlatfromEnum;
import com.melrinia.kyshare.R;
import com.melrinia.kyshare.ui.bean.SinaTokenBean;
import com.melrinia.kyshare.util.ShareSDKUtil;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.Logger;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class ThirdLoginActivity extends KyBaseActivity implements
		UMAuthListener{
	/**
	 * Key of the ThirdPartLoginInfo extra in the result Intent.
	 */
	public static final String PLATFORM_RESULT_STR = "PLATFORM_RESULT_STR";
	private static final String PlatForm_Type = "PlatForm_Type";
	public static final int THIRD_PART_LOGIN_REQUEST_CODE = 10001;
	/**
	 * Keys in the SDK's user-info map holding each platform's user id, used in place of the
	 * generic "uid"; WeChat uses its union id.
	 */
	private static String SINA_PLAT_OPEN_ID = "id";
	private static String QQ_PLAT_OPEN_ID = "openid";
	private static String WX_PLAT_UNIONID = "unionid";


	/**
	 * Set by checkIntentParams; doLogin switches on it.
	 */
	private UserThirdPartLoginPlatfromEnum mThirdPartLoginPlatfromEnum;



	public static int startThirdLoginActivity(Activity activity, String dialogType) {
		// Returns -1 without starting anything when the type is empty or the activity is null;
		// otherwise returns the request code the caller should match.
		if (TextUtils.isEmpty(dialogType) || activity == null)
			return -1;

		Intent intent = new Intent(activity, ThirdLoginActivity.class);
		intent.putExtra(PlatForm_Type, dialogType);
		activity.startActivityForResult(intent, THIRD_PART_LOGIN_REQUEST_CODE);
		return THIRD_PART_LOGIN_REQUEST_CODE;
	}

	@Override
	protected String setUmengAnalyze() {
		return null;
	}

	@Override
	protected boolean checkIntentParams() {
		String dialogType = getIntent().getStringExtra(PlatForm_Type);
		// A missing or unknown type yields null, which closes the screen.
		mThirdPartLoginPlatfromEnum = UserThirdPartLoginPlatfromEnum.getEnumType(dialogType);

		if(mThirdPartLoginPlatfromEnum == null){
			closeView();
			return false;
		}
		return true;
	}

	@Override
	protected int setLayoutId() {
		return R.layout.activity_thirdlogin;
	}

	@Override
	protected void initViews() {

		getStatusTip().setLoadingBackground(android.R.color.transparent);
	}

	@Override
	protected void initOthers() {
		doLogin();
	}

	@Override
	protected void initListener() {
		// Tapping anywhere on the root view closes the screen as a cancel.
		findView(R.id.activity_share_rootview).setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Lets the SDK complete authorization and call back this activity.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	private void doLogin(){
		SHARE_MEDIA share_media = null;
		// Only QQ, SINA and WX map to a SHARE_MEDIA; a missing client app closes silently.
		switch (mThirdPartLoginPlatfromEnum){
			case QQ:
				if(!new ShareSDKUtil().checkQQ(this)) {
					closeView();
					return;
				}
				share_media = SHARE_MEDIA.QQ;
				break;
			case SINA:
				if(!new ShareSDKUtil().checkSina(this)) {
					closeView();
					return;
				}
				share_media = SHARE_MEDIA.SINA;
				break;
			case WX:
				if(!new ShareSDKUtil().checkWeiXin(this)) {
					closeView();
					return;
				}
				share_media = SHARE_MEDIA.WEIXIN;
				break;
		}

		Logger.e("do login share_media:---" + share_media.getName());
		if(share_media == null){
			CustomToast.makeText("平台参数错误", Toast.LENGTH_LONG);
			closeView();
			return;
		}

		UMShareConfig config = new UMShareConfig();
		// Makes the SDK authorize before fetching user info.
		config.isNeedAuthOnGetUserInfo(true);
		UMShareAPI.get(this).setShareConfig(config);
		// The outcome arrives through this activity's UMAuthListener methods below.
		UMShareAPI.get(this).getPlatformInfo(this, share_media, this);
	}

	private void checkThirdPartBind(SHARE_MEDIA share_media, Map<String, String> data){
		Logger.e("get login params:" + data.keySet());

		// "uid" is read first but replaced for each of the three platforms, even when the platform
		// key is absent; for QQ, openId becomes the "openid" value.
		String openId = data.get("uid");
		String userName = data.get("name");
		String userIcon = data.get("iconurl");
		String token = data.get("accessToken");
		String expTime = data.get("expiration");

		UserThirdPartLoginPlatfromEnum type = null;
		if(share_media == SHARE_MEDIA.SINA){
			type = UserThirdPartLoginPlatfromEnum.SINA;
			openId = data.get(SINA_PLAT_OPEN_ID);

		}
		if(share_media == SHARE_MEDIA.QQ){
			type = UserThirdPartLoginPlatfromEnum.QQ;
			openId = data.get(QQ_PLAT_OPEN_ID);
		}
		if(share_media == SHARE_MEDIA.WEIXIN){
			type = UserThirdPartLoginPlatfromEnum.WX;
			openId = data.get(WX_PLAT_UNIONID);
		}
		// Reached only when the media is not one of the three platforms.
		if(type == null){
			CustomToast.makeText("三方登录平台错误", Toast.LENGTH_LONG);
			closeView();
			return;
		}

		ThirdPartLoginInfo info = new ThirdPartLoginInfo();
		info.mOpenID = openId;
		info.mPlatFormType = type.getValue();
		info.mUserIcon = userIcon;
		info.mUserName = userName;
		info.mExpTime = expTime;
		info.mToken = token;

		Intent intent = new Intent();
		intent.putExtra(PLATFORM_RESULT_STR, info);
		// The only path that returns RESULT_OK with login data.
		setResult(RESULT_OK, intent);
		closeView();
	}

	private void closeView(){
		// Several callbacks may close the screen, so a second finish is skipped.
		if(isFinishing())
			return;

		finish();
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.activity_share_rootview)
			closeView();

		// Every click is still reported to the analytics helper, including the closing one.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	public void onStart(SHARE_MEDIA share_media) {
		Logger.e("onStart:");
		// Progress stays visible while the SDK authorizes.
		getStatusTip().showProgress();
	}

	@Override
	public void onComplete(final SHARE_MEDIA share_media, int i, final Map<String, String> map) {
		// Only Sina gets the extra server check; other platforms bind directly.
		if(share_media == SHARE_MEDIA.SINA){
			String token = map.get("accessToken");
			final String openid = map.get("uid");

			SimpleArrayMap<String, Object> param = new SimpleArrayMap<>();
			param.put("access_token", token);

			// Verify the Sina token is still valid and belongs to the same user before binding
			BaseHttpClient.post("ThirdLoginActivity", "https://api.weibo.com/oauth2/get_token_info", param, new HttpLoadListener<SinaTokenBean>() {
				@Override
				public void onSuccess(int statusCode, SinaTokenBean sinaTokenBean) {
					try{
						// The expiry must parse to a positive number and the returned uid must
						// equal the SDK's uid; a parse failure or mismatch falls through to the
						// failure toast.
						long expireTime = Long.parseLong(sinaTokenBean.expire_in);
						if(expireTime > 0 && openid != null
								&& openid.equals(sinaTokenBean.uid)){
							checkThirdPartBind(share_media, map);
							return;
						}
					}catch (Exception ex){
					}
					// Reached for an expired token, a uid mismatch or a bad response body.
					CustomToast.makeText(R.string.info_operate_faile_tip_string, 1000);
					closeView();
				}

				@Override
				public void onFailure(String code, String errorMessage) {
				super.onFailure(code, errorMessage);
					// A failed verification request also ends the login as a failure.
					CustomToast.makeText(R.string.info_operate_faile_tip_string, 1000);
					closeView();
				}
			});
		} else {
			checkThirdPartBind(share_media, map);
		}


	}

	@Override
	public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
		Logger.e("onError:" + i);
		// Errors and cancels both toast and close without setting a result.
		CustomToast.makeText(R.string.info_operate_faile_tip_string, 1000);
		closeView();
	}

	@Override
	public void onCancel(SHARE_MEDIA share_media, int i) {
		Logger.e("onCancel:" + i);
		CustomToast.makeText(R.string.info_operate_cancle_tip_string, 1000);
		closeView();
	}
}
