/*
 * Drives the settings screen. onStart reads push, night, login and wifi-download state and pushes
 * it to the view, then starts an AsyncTask that sums the Glide photo cache directory and shows the
 * total in megabytes. User events write straight through UCenterSettings. Night-mode and logout
 * changes are also broadcast on EventBus so other screens can react. Logout goes through the login
 * service's callback, and cache clearing runs in a background task that ends by resetting the
 * displayed size.
 */
package com.melrinia.kyucenter.ui.setting;

import android.os.AsyncTask;

import com.bumptech.glide.Glide;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.BaseUrlConstant;
import com.melrinia.kybaseapp.listener.CommonOperateListener;
import com.melrinia.kybaseapp.model.ShearEnum;
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kyucenter.R;
import com.melrinia.kyucenter.util.UCenterSettings;
import com.daldaza.BaseApplication;
import com.daldaza.model.OnNightModeChangedEvent;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

class SettingPresenter implements SettingConstract.Presenter{

	private SettingConstract.View mView;
	/**
	 * Gate for onAllowWifiSwitchChange; it is false until the first onStart and stays true
	 * afterwards.
	 */
	private boolean mIsByUser;

	SettingPresenter(SettingConstract.View view) {
		mView = view;
	}

	@Override
	public void onStart() {
		mView.setNeightSwitch(UCenterSettings.getInstance().getAppIsNight());

		mView.setPushSoundSwitch(UCenterSettings.getInstance().getIsHavePushSound());
		mView.setPushSwitchInfo(UCenterSettings.getInstance().getIsReceivePushSystemInfo(),UCenterSettings.getInstance().getIsReceivePushHotInfo());

		mView.setIsShowLogout(ArouterTurn.getLoginService().isUserLogin());
		mView.setIsShowH5Test(false);


		mView.setSettingNeightVisiable(UCenterSettings.getInstance().getAppIsNight());

		mView.setAllowWifiSwitch(ArouterTurn.getBangxueService().getWifiDownloadSwitch());

		mView.setVideoPath();

		// This flag is raised only after setAllowWifiSwitch, so a switch change reported while
		// that initial value is applied during the first onStart is ignored by
		// onAllowWifiSwitchChange.
		mIsByUser =true;
		// The "" argument is not read by doInBackground; the size reaches the view later through
		// onPostExecute.
		new CalculateSizeTask().execute("");
	}

	@Override
	public void onViewDestory() {
		// Cancels HTTP requests tagged with this class's simple name, "SettingPresenter".
		BaseHttpClient.cancelRequest(null, getClass().getSimpleName());
	}

	@Override
	public void onBackPress() {
		mView.doFinish();
	}

	@Override
	public void onUserChangeNeightProgress(int progress) {
		UCenterSettings.getInstance().setAppNightValue(progress);
		mView.setNightValue(progress);
	}

	@Override
	public void onPushSysSwitchChange(boolean isCheck) {
		UCenterSettings.getInstance().setIsReveivePushSystemInfo(isCheck);
	}

	@Override
	public void onPushHotSwitchChange(boolean isCheck) {
		UCenterSettings.getInstance().setIsReveivePushHotInfo(isCheck);
	}

	@Override
	public void onPushSoundSwitchChange(boolean isCheck) {
		//声音的监听器
		//false : 无声
		UCenterSettings.getInstance().setIsHavePushSound(isCheck);
	}

	@Override
	public void onNightSwitchChange(boolean isCheck) {
		//夜间模式的开关
		UCenterSettings.getInstance().setAppIsNight(isCheck);
		mView.setSettingNeightVisiable(isCheck);

		int nightValue;
		// When night mode is on, the stored night value is used. When it is off, the view's
		// current lightness is read and applied to the window, so the screen returns to that
		// level.
		if (isCheck) {
			nightValue = UCenterSettings.getInstance().getAppNightValue();
		} else {
			nightValue = mView.getLightness();
			mView.setNightValueToWindow(nightValue);
		}
		mView.setNightProgress(nightValue);

		// Posted in both branches, so other screens always receive the value that was just chosen.
		OnNightModeChangedEvent event = new OnNightModeChangedEvent();
		event.nightValue = nightValue;
		EventBus.getDefault().post(event);
	}

	@Override
	public void doRefreshNight() {
		mView.setNightValue(UCenterSettings.getInstance().getAppNightValue());
	}

	@Override
	public boolean isSettingNight() {
		return UCenterSettings.getInstance().getAppIsNight();
	}

	@Override
	public void onAccountAndSecurityClick() {
		mView.goAccountAndSecurity();
	}

	@Override
	public void doClearCacheSize() {
		new ClearCacheTask().execute();
	}

	@Override
	public void doRefreshLogoutVisiable() {
		mView.setIsShowLogout(ArouterTurn.getLoginService().isUserLogin());
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onAboutUSClick() {
		//关于我们
		mView.goAbboutUS();
	}

	/**
	 * These are filled anew on each share click and then passed to goShare.
	 */
	private String shareUrl = "";
	private String tempImageUrl = "";
	private String shareText = "";
	private String titleStr = "";

	@Override
	public void onShareToFriendClick() {
		//分享给朋友
		shareUrl = new BaseUrlConstant().INTERFACE_URL_BASE_BANG;
		tempImageUrl = ArouterTurn.getShareService().getShareDefaultImgURL();
		shareText = BaseApplication.getApplication().getString(R.string.about_us_share_text_string);
		titleStr = BaseApplication.getApplication().getString(R.string.about_us_share_title_string);
		mView.goShare(shareText,titleStr,shareUrl,tempImageUrl, ShearEnum.ShareContentTypeEnum.OTHER);

	}

	@Override
	public void onLogoutClick() {
		//logout
		logOut();
	}

	private void logOut() {
		// The callback brackets the request with showProgress and hideProgress; onResult decides
		// between the success path and the failure toast.
		ArouterTurn.getLoginService().sendLogoutRequest(new CommonOperateListener() {
			@Override
			public void onStart() {
				mView.showProgress();
			}

			@Override
			public void onFinish() {
				mView.hideProgress();
			}

			@Override
			public void onResult(boolean status) {
				if (status) {
					// Local login state is cleared before isUserLogin is read, so the logout entry
					// reflects the new state. Other screens are then notified, and the screen
					// closes.
					ArouterTurn.getLoginService().doUserLogout();
					mView.setIsShowLogout(ArouterTurn.getLoginService().isUserLogin());

					mView.showToastTip(BaseApplication.getApplication().getString(R.string.info_news_logout_success));

					OnLoginChangedEvent event = new OnLoginChangedEvent();
					event.isLoginChanged = true;
					EventBus.getDefault().post(event);

					mView.doFinish();
				} else {
					mView.showToastTip(BaseApplication.getApplication().getString(R.string.info_news_logout_fail));
				}
			}
		});
	}

	@Override
	public void onAllowWifiSwitchChange(boolean boolBySelect) {
		// Changes that arrive before the first onStart are dropped.
		if(!mIsByUser)
		{
			return;
		}

		// Turning the switch on is delegated to showAllowWifi without changing anything here.
		// Turning it off is applied at once through setAllowWifi(false).
		if(boolBySelect)
		{
			mView.showAllowWifi();
		}
		else
		{
			mView.setAllowWifi(false);
		}

	}

	public class CalculateSizeTask extends AsyncTask<String, Integer, Long> {
		@Override
		protected Long doInBackground(String... params) {
			Long size = 0L;
			// Only Glide's photo cache directory is counted toward the displayed size.
			File cacheDir = Glide.getPhotoCacheDir(BaseApplication.getContext());
			size += dirSize(cacheDir);
			return size;
		}

		@Override
		protected void onPostExecute(Long result) {
			super.onPostExecute(result);
			// Converts bytes to megabytes; for example, 1,572,864 / 1,048,576 = 1.5, which is
			// shown as "1.50M".
			float fResult = result.floatValue() / (1024 * 1024);
			//设置显示的缓存大小
			mView.setCacheSize(String.format("%1$.2fM", fResult));
		}

		/**
		 * return the total size of a dir.
		 */
		private long dirSize(File dir) {
			// A null, missing or unlistable directory counts as zero, so the caller still gets a
			// plain sum.
			if (dir == null) {
				return 0;
			}
			if (!dir.exists()) {
				return 0;
			}
			long result = 0;
			File[] fileList = dir.listFiles();
			if (fileList == null) {
				return 0;
			}
			for (int i = 0; i < fileList.length; i++) {
				// Recursive call if it's a directory
				if (fileList[i].isDirectory()) {
					// Subdirectories are summed recursively; only regular file lengths add bytes.
					result += dirSize(fileList[i]);
				} else {
					// Sum the file size in bytes
					result += fileList[i].length();
				}
			}
			return result; // return the file size
		}

	}

	public class ClearCacheTask extends AsyncTask<Void, Integer, Boolean> {

		/*显示progress*/
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mView.showProgress();
		}

		/**
		 * This runs on a worker thread, as Glide requires for clearDiskCache. It returns true
		 * whenever clearDiskCache returns, so onPostExecute shows the toast and "0.00M" without
		 * measuring the directory again.
		 */
		@Override
		protected Boolean doInBackground(Void... params) {
			//清空图片缓存
			Glide.get(BaseApplication.getContext()).clearDiskCache();
			return true;
		}

		/*显示数据*/
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				//显示toast。
				mView.showToastTip(BaseApplication.getApplication().getString(R.string.setting_cacheclear_success));
				//设置显示的缓存大小
				mView.setCacheSize("0.00M");
			}

			// Closes the progress opened in onPreExecute, whatever the result was.
			mView.hideProgress();
		}
	}

}
