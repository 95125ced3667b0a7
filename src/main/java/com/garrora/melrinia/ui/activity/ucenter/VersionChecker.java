/*
 * Compares the installed versionCode with the latest version reported by the server and, when the
 * server's is higher, offers or starts a download of versionInfo.url through DownloadTask.
 * checkVersion is the interactive path, with a status tip and toasts for every outcome;
 * checkVersionWithHandler is a quieter path that shows a dialog only when the preference dates
 * allow it and reports completion by sending empty message 0 to the given Handler. Both paths
 * cache the installed version code, store versionInfo and downloadUrl for the dialogs and
 * startDownload, and pass the reply's domain to applyDomain.
 */
package com.garrora.melrinia.ui.activity.ucenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.daldaza.BaseActivity;
import com.daldaza.HttpHelper;
import com.daldaza.util.DownloadTask;
import com.daldaza.util.LogUtil;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.CheckVersionResult;
import com.garrora.melrinia.bean.httpinterface.CheckVersionResponse;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.AdCacheManager;

public class VersionChecker {
	private DownloadTask downloadTask;
	/**
	 * Only ever set to true and never reset, so after one check finds a newer version, later
	 * checks on the same instance also treat the update as new.
	 */
	private boolean hasNewVersion = false;
	private String downloadUrl;
	private CheckVersionResult versionInfo;
	private BaseActivity activity;
	private int currentVersionCode;
	/**
	 * Lets loadCurrentVersionCode query the PackageManager only once per instance.
	 */
	private boolean versionCodeLoaded = false;
	/**
	 * Set only by checkVersionWithHandler; sendResult does nothing while it is null.
	 */
	private Handler handler;

	public VersionChecker(BaseActivity activty) {
		super();
		this.activity = activty;
	}

	public void checkVersion(final boolean showConfirm) {
		// 获取当前版本号
		try {
			// If the package lookup throws, the check ends quietly and no request is sent.
			loadCurrentVersionCode();
		} catch (Exception e1) {
			// 获取包信息出错
			return;
		}

		HttpHelper.get(new UrlConfig().versionUrl, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				activity.getStatusTip().show();
			}

			@Override
			public void onFinish() {
				// 取消加载中
				activity.getStatusTip().dismiss();
			}

			@Override
			public void onSuccess(String content) {
				if (TextUtils.isEmpty(content)) {
					ToastUtil.showToast(activity, "检测失败", 1000);
				} else {
					LogUtil.log(content);
					CheckVersionResponse infoResp = null;
					try {
						infoResp = activity.gson.fromJson(content,
								CheckVersionResponse.class);
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.showToast(activity,
								activity.getString(R.string.info_json_error),
								Toast.LENGTH_SHORT);
					}

					if (infoResp == null) {
						ToastUtil.showToast(activity, "检测失败", 1000);
					} else {
						versionInfo = infoResp.res;
						// A reply without res ends the check with no message.
						if (versionInfo != null) {
							applyDomain(versionInfo.domain);
							// For example, server version 12 against installed 11 counts as new,
							// while 11 against 11 shows the no-update toast.
							if (versionInfo.version > currentVersionCode) {
								hasNewVersion = true;
							}

							if (hasNewVersion) {
								downloadUrl = versionInfo.url;
								// showConfirm chooses between asking the user first and
								// downloading straight away.
								if (showConfirm) {
									showUpdateDialog();
								} else {
									startDownload();
								}
							} else {
								ToastUtil.showToast(activity, "当前版本不需要更新", 1000);
							}
						}
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				ToastUtil.showToast(activity,
						activity.getString(R.string.inf_connect_server_fail),
						1000);
			}
		});
	}

	/**
	 * 加载当前版本号
	 * 
	 * @throws Exception
	 */
	private void loadCurrentVersionCode() throws Exception {
		if (!versionCodeLoaded) {
			PackageManager pm = activity.getPackageManager();
			PackageInfo pinfo = pm.getPackageInfo(activity.getPackageName(), 0);
			currentVersionCode = pinfo.versionCode;
			versionCodeLoaded = true;
		}
	}

	public static String getVersionName(Context context) {
		// 获取packagemanager的实例
		PackageManager packageManager = context.getPackageManager();
		// getPackageName()是当前应用的包名
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(context.getPackageName(),
					0);
			String version = packInfo.versionName;
			return version;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		// Returns null when the package is not found.
		return null;
	}

	public static int getVersionCode(Context context) {
		int versionCode = 0;
		// 获取packagemanager的实例
		PackageManager packageManager = context.getPackageManager();
		// getPackageName()是当前应用的包名
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(context.getPackageName(),
					0);
			versionCode = packInfo.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		// Returns 0 when the package is not found.
		return versionCode;
	}

	/**
	 * 显示更新对话框
	 */
	private void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.checkversion_updatetip_string);
		String updateTip = activity
				.getString(R.string.checkversion_needupdate_string);
		if (versionInfo != null) {
			// When versionInfo is set, the server's verdesc replaces the default message.
			updateTip = versionInfo.verdesc;
		}
		builder.setMessage(updateTip);
		builder.setPositiveButton(R.string.checkversion_download_string,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						startDownload();
					}
				});
		builder.setNegativeButton(R.string.checkversion_downloadlater_string,
				null);
		builder.show();
	}

	/**
	 * 开始下载
	 */
	private void startDownload() {
		// A new DownloadTask is made on each call, and it uses the downloadUrl stored by the
		// check, so that URL must be set first.
		downloadTask = new DownloadTask(activity);
		downloadTask.execute(downloadUrl);
	}
	
	private void sendResult(){
		if (handler != null) {
			// Sends an empty message with what = 0; the caller receives only this signal, not the
			// result.
			handler.sendEmptyMessage(0);
		}
	}
	
	public void checkVersionWithHandler(Handler handler) {
		this.handler = handler;
		// 获取当前版本号
		try {
			loadCurrentVersionCode();
		} catch (Exception e1) {
			// 获取包信息出错
			sendResult();
			return;
		};

		// Unlike checkVersion, this request shows no status tip. Every branch below calls
		// sendResult, either directly or through the optional dialog's buttons or its cancel.
		HttpHelper.get(new UrlConfig().versionUrl, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				if (TextUtils.isEmpty(content)) {
					sendResult();
				} else {
					LogUtil.log(content);
					CheckVersionResponse infoResp = null;
					try {
						infoResp = activity.gson.fromJson(content,
								CheckVersionResponse.class);
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.showToast(activity,
								activity.getString(R.string.info_json_error),
								Toast.LENGTH_SHORT);
					}

					if (infoResp == null) {
						sendResult();
					} else {
						versionInfo = infoResp.res;
						if (versionInfo != null) {
							applyDomain(versionInfo.domain);
							if (versionInfo.version > currentVersionCode) {
								hasNewVersion = true;
							}

							if (hasNewVersion) {
								downloadUrl = versionInfo.url;
								// The check also writes today's date to preferences, so calling it
								// is what marks the reminder as given.
								if (!isUpdateRemindedToday()) {
									showOptionalUpdateDialog();
								} else {
									sendResult();
								}
							} else {
								sendResult();
							}
						} else {
							sendResult();
						}
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				ToastUtil.showToast(activity,
						activity.getString(R.string.inf_connect_server_fail),
						500);
				sendResult();
			}
		});

	}
	
	/**
	 * 显示可选的更新对话框
	 */
		private void showOptionalUpdateDialog() {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.checkversion_updatetip_string);
			String updateTip = activity
					.getString(R.string.checkversion_needupdate_string);
			if (versionInfo != null) {
				updateTip = versionInfo.verdesc;
			}
			builder.setMessage(updateTip);
			builder.setPositiveButton(R.string.checkversion_download_string,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The download starts before the caller is told the check is done.
							startDownload();
							sendResult();
						}
					});
			builder.setNegativeButton(R.string.checkversion_downloadlater_string,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							sendResult();
						}
					});
			// Back key or outside-touch cancels also signal, so the caller is not left waiting.
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					sendResult();
				}
			});
			builder.show();
		}

		/**
		 * 判断今日是否已经提示过；未提示过时记录今天的日期
		 */
		private boolean isUpdateRemindedToday() {
			KYApplication app = KYApplication.getInstance();
			AdCacheManager prefs = app.getUserPreferences();
			// Defaults to true, meaning the user was already reminded; only the two branches below
			// can clear it.
			boolean todayRemined = true;
			String todayStr = TimeUtil.formatTime(System.currentTimeMillis(),
					"yyyyMMdd");

			String ignoredVersion = prefs.getUpdateDialogDate();
			String remindVersion = prefs.getLaunchCheckDate();

			// If UpdateDialogDate is not today: on a first launch, that date is set to today and
			// the dialog shows; otherwise the dialog shows only when LaunchCheckDate is not today,
			// and that date is then set to today. When either date already equals today, the
			// result stays true and the dialog is skipped.
			if (!todayStr.equals(ignoredVersion)) {
				if (app.isFirstLaunch()) {
					prefs.setUpdateDialogDate(todayStr);
					todayRemined = false;
				} else {
					if (!todayStr.equals(remindVersion)) {
						remindVersion = todayStr;
						prefs.setLaunchCheckDate(remindVersion);
						todayRemined = false;
					}
				}
			}
			return todayRemined;
		}
		
		private void applyDomain(String domain){
			// Only whether the domain is empty matters here; its value is not passed to
			// setHttpDomainCookie.
			if(!TextUtils.isEmpty(domain)){
				KYApplication.getInstance().setHttpDomainCookie();
			}
		}
}
