/*
 * Drives a share screen from stored share parameters to a finished view. The view first calls
 * setInitParams; when the window first gains focus, doShare either shares straight to the
 * requested platform or asks the view to show a platform picker, whose clicks come back through
 * onShareTypeClick. Each platform branch checks that the client app is installed, shows progress,
 * passes the content to ShareSDKUtil with this presenter as the UMShareListener, and sends an
 * analytics event. The SDK's onResult, onError and onCancel callbacks hide progress, toast the
 * outcome and finish the view, and onActivityResult must be forwarded for those callbacks to
 * arrive.
 */
package com.melrinia.kyshare.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.melrinia.kybaseapp.KyBaseApp;
import com.melrinia.kybaseapp.model.ShearEnum;
import com.melrinia.kyshare.Constant;
import com.melrinia.kyshare.R;
import com.melrinia.kyshare.util.ShareSDKUtil;
import com.melrinia.kywidgetlib.Logger;
import com.daldaza.BaseApplication;
import com.garrora.statistics.GAHelper;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class SharePresenter implements
		ShareConstract.Presenter, UMShareListener {

	private ShareConstract.View mView;

	private String shareTitle = "";
	private String shareUrl = "";
	private String imageUrl = "";
	private String shareText = "";
	/**
	 * Image actually sent: imageUrl, or the default share image when imageUrl is empty.
	 */
	private String tempImageUrl = "";
	private String shareType = "";
	/**
	 * Mapped through getPlatType in doShare; a value with no matching platform makes doShare show
	 * the picker instead.
	 */
	private int sharePlatType = 0;
	/**
	 * Set on the first focus gain so the share starts only once; a later focus gain ends the
	 * screen instead.
	 */
	private boolean mIsHaveDoShare = false;


	SharePresenter(ShareConstract.View view){
        mView = view;
    }

	@Override
	public void onStart() {
		try {
			// An SDK init failure is only logged, and sharing still goes ahead.
			new ShareSDKUtil().initShareSdk(BaseApplication
					.getContext());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Course content always uses the fixed course image, replacing any image from
		// setInitParams, but only if setInitParams has already stored the course type.
		if(ShearEnum.ShareContentTypeEnum.getTypeEnum(shareType) == ShearEnum.ShareContentTypeEnum.COURSE){
			imageUrl = new Constant().URL_SHARE_COURSE_IMAGE;
		}
	}

	@Override
	public void onViewDestory() {

	}

	@Override
	public void onBackPress() {
		mView.doFinish();
	}

	@Override
	public void onWindowFocusChange(boolean hasFocus) {
		// Focus losses are ignored; the first gain shares, and any later gain (for example
		// returning from the platform app) finishes.
		if (mIsHaveDoShare == false && hasFocus) {
			mIsHaveDoShare = true;
			doShare();
		} else if(mIsHaveDoShare == true && hasFocus){
			mView.doFinish();
		}
	}

	@Override
	public boolean setInitParams(String shareTitle, String shareText, String shareImgUrl, String shareUrl, String shareType, int sharePlatType) {
		this.shareTitle = shareTitle;
		this.shareUrl = shareUrl;
		this.imageUrl = shareImgUrl;
		this.shareText = shareText;
		this.shareType = shareType;
		this.sharePlatType = sharePlatType;

		// Rejects only when both title and image are empty; an empty title with an image URL
		// passes.
		if(TextUtils.isEmpty(shareTitle) && TextUtils.isEmpty(imageUrl)){
            mView.showToastTip("数据错误");
            mView.doFinish();
			return false;
		}

		if(TextUtils.isEmpty(shareType)){
			mView.showToastTip("缺少数据类型");
			mView.doFinish();
			return false;
		}


		// Empty text is replaced by a string resource, so platforms always receive some text.
		if(TextUtils.isEmpty(shareText)){
			this.shareText = KyBaseApp.getContext().getString(R.string.kyshare_null_text);
		}

		return true;
	}

	@Override
	public void onShareTypeClick(ShearEnum.SharePlatType sharePlatType) {
		onShareClick(sharePlatType);
	}

	@Override
	public void onShareBlankClick() {
		try{
			mView.dismissShareWindow();
		}finally {
			// The finally block finishes the view even if dismissing the window throws.
			mView.doFinish();
		}
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// The Umeng SDK needs the result to finish the share and call this listener.
		UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
	}

	public void doShare(){
		// Returns silently when the view is no longer valid, so nothing is shown on a dead screen.
		if(!mView.isViewValid())
			return;

		Logger.e("imageUrl:" + imageUrl + "shareText:" + shareText
				+ "shareTitle:" + shareTitle + "shareUrl:" + shareUrl);

		ShearEnum.SharePlatType platType = ShearEnum.SharePlatType.getPlatType(sharePlatType);
		if (platType == null) {
			mView.showShareTypeWindow();
		} else {
			onShareClick(platType);
		}
	}

	private void onShareClick(ShearEnum.SharePlatType platType) {
		if(platType == null){
			mView.showToastTip("平台信息错误");
			return;
		}

		// Recomputed on every click, so a retry from the picker gets the same fallback.
		tempImageUrl = imageUrl;

		if(TextUtils.isEmpty(tempImageUrl))
			tempImageUrl = new Constant().URL_SHARE_DEFAULT_IMAGE;

		try {
			ShareSDKUtil shareUtil = new ShareSDKUtil();
			// Argument order differs per helper: the WeChat calls take (title, text, image, url),
			// while the QQ and QZone calls take (title, url, text, image).
			switch (platType) {
				case WEIMENT:
					// A missing client app finishes the screen without a toast; the same holds for
					// each platform below.
					if(!shareUtil.checkWeiXin(BaseApplication
							.getContext())){
						mView.doFinish();
						return;
					}
					mView.showProgress();
					shareUtil.doWeChatMShare(
							mView.getNowActivity(), SharePresenter.this, shareTitle, shareText, tempImageUrl, shareUrl);
					sendGaEvent(GAHelper.ga_event_action_share_weixin_pengyou);
					break;
				case WEICHAT:
					if(!shareUtil.checkWeiXin(BaseApplication
							.getContext())){
						mView.doFinish();
						return;
					}
					mView.showProgress();
					shareUtil.doWeChatShare(
							mView.getNowActivity(), SharePresenter.this, shareTitle, shareText, tempImageUrl, shareUrl);
					sendGaEvent(GAHelper.ga_event_action_share_weixin_haoyou);
					break;
				case QQ:
					if(!shareUtil.checkQQ(BaseApplication
							.getContext())){
						mView.doFinish();
						return;
					}
					mView.showProgress();
					shareUtil.doQQShare(
							mView.getNowActivity(), SharePresenter.this, shareTitle, shareUrl, shareText, tempImageUrl);
					sendGaEvent(GAHelper.ga_event_action_share_qq_haoyou);
					break;
				case QZONE:
					if(!shareUtil.checkQQ(BaseApplication.getContext())){
						mView.doFinish();
						return;
					}
					mView.showProgress();
					shareUtil.doQZoneShare(
							mView.getNowActivity(), SharePresenter.this, shareTitle, shareUrl, shareText, tempImageUrl);
					sendGaEvent(GAHelper.ga_event_action_share_qq_zone);
					break;
				case SINA:
					if(!shareUtil.checkSina(BaseApplication.getContext())){
						mView.doFinish();
						return;
					}
					mView.showProgress();
					// The Sina title is prefixed with "@", the account constant and a space.
					new ShareSDKUtil().doSinaShare(mView.getNowActivity(),
							SharePresenter.this, "@"
									+ Constant.KAOYANBANG_WEIBO_ACCOUNT + " "
									+ shareTitle, shareText, shareUrl,
							tempImageUrl);
					sendGaEvent(GAHelper.ga_event_action_share_weibo_sina);
					break;
			}

		} catch (Exception e) {
			// Any exception from any branch ends in an error toast and a finished view.
			e.printStackTrace();
			mView.showToastTip(BaseApplication.getContext()
					.getString(R.string.activity_share_exception_string));
			mView.doFinish();
		}
	}

	private void sendGaEvent(String eventAction) {
		// The label is built from the content type's value and the share title.
		GAHelper.sendEvent(GAHelper.ga_event_category_share, eventAction,
				GAHelper.getLabel(ShearEnum.ShareContentTypeEnum.getTypeEnum(shareType).getValue(), shareTitle));
	}

	@Override
	public void onStart(SHARE_MEDIA share_media) {
		// The SDK's own start callback shows progress again, so progress stays up during the
		// share.
		mView.showProgress();
	}

	@Override
	public void onResult(SHARE_MEDIA share_media) {
		mView.hideProgress();
		mView.showToastTip(BaseApplication.getContext()
				.getString(R.string.info_operate_success_tip_string));
		// Success, error and cancel each end the screen after their toast.
		mView.doFinish();
	}

	@Override
	public void onError(SHARE_MEDIA share_media, Throwable throwable) {
		mView.hideProgress();
		mView.showToastTip(BaseApplication.getContext()
				.getString(R.string.info_operate_faile_tip_string));
		mView.doFinish();
	}

	@Override
	public void onCancel(SHARE_MEDIA share_media) {
		mView.hideProgress();
		mView.showToastTip(BaseApplication.getContext()
				.getString(R.string.info_operate_cancle_tip_string));
		mView.doFinish();
	}
}
