/*
 * Settings screen that wires five rows to one click handler, shows the app version and shows the
 * size of the image disk cache in megabytes. CalculateSizeTask sums the cache directory's file
 * sizes off the UI thread and writes the label when done. The clear-cache row runs ClearCacheTask,
 * which disables the row, shows progress, clears the image fetcher's cache in the background and
 * then resets the label to 0.00M. Both tasks write mCachesize from onPostExecute, so whichever
 * finishes last sets the text shown.
 */
package com.garrora.melrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldaza.BaseActivity;
import com.daldaza.BaseSwipeActivity;
import com.daldaza.cache.ImageCache;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.util.GAHelper;
import com.garrora.melrinia.util.TimeUtil;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;

import java.io.File;

/**
 * 设置界面
 */
public class SettingActvity extends BaseSwipeActivity implements
		View.OnClickListener {
	private TextView mCachesize;
	/**
	 * Disabled from ClearCacheTask.onPreExecute until its onPostExecute, so taps are ignored while
	 * a clear is running.
	 */
	private RelativeLayout mClearCahceRelativelayout;
	private MyAppTitle mNewAppTitle;
	private KYApplication kyApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_setting);
		super.onCreate(savedInstanceState);
		kyApp = KYApplication.getInstance();
		setMyAppTitle();
		initViews();
		// The tracking label is the view id, then the separator, then the screen title; it is
		// passed to sendView.
		String trackerStr = new StringBuilder(
				String.valueOf(GAHelper.ga_view_usercenter))
				.append(GAHelper.ga_screen_separator)
				.append(getString(R.string.setting_title_string)).toString();
		sendView(trackerStr);
	}

	private void setMyAppTitle() {
		try {
			mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
			mNewAppTitle.initViewsVisible(true, false, true, false, true);
			mNewAppTitle.setLeftButton(0, "");
			mNewAppTitle.setAppTitle(getString(R.string.setting_title_string));
			mNewAppTitle.setRightButtonTitleOrImage(true, "        ", 0);
			mNewAppTitle
					.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
						@Override
						public void onLeftButtonClick(View v) {
							// The title's left button only finishes the screen, through
							// onBackPressed below.
							onBackPressed();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		// Kept as a field so ClearCacheTask can toggle it; the same view is looked up again below
		// to attach the listener.
		mClearCahceRelativelayout = (RelativeLayout) findViewById(R.id.setting_clearcache_relativelayout);
		// 事件
		((RelativeLayout) findViewById(R.id.setting_clearcache_relativelayout))
				.setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.setting_suggest_relativelayout))
				.setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.setting_version_relativelayout))
				.setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.setting_about_relativelayout))
				.setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.setting_app_more_relativelayout))
				.setOnClickListener(this);

		// 当前版本
		try {
			((TextView) findViewById(R.id.setting_app_version_textview))
					.setText("V " + CheckVersion.getVersionName(this));
		} catch (Exception e) {
			// If reading the version name fails, the label keeps its layout text and the screen
			// still opens.
			e.printStackTrace();
		}

		// 图片缓存大小
		mCachesize = (TextView) findViewById(R.id.setting_cachesize_textview);
		// The "" argument is ignored; doInBackground always measures the same directory.
		CalculateSizeTask task = new CalculateSizeTask();
		task.execute("");
	}

	@Override
	public void onClick(View v) {
		// Rapid repeat taps are dropped before any row is handled.
		if (TimeUtil.isFastDoubleClick())
			return;
		if (v.getId() == R.id.setting_clearcache_relativelayout) { // 清除缓存
			clearCache();
		}
		if (v.getId() == R.id.setting_suggest_relativelayout) { // 意见反馈
			goToActivity(SuggestionActivity.class);
		}
		if (v.getId() == R.id.setting_version_relativelayout) { // 检查版本
			new CheckVersion(this).checkUpdateInfo(true);
		}
		if (v.getId() == R.id.setting_about_relativelayout) { // 关于我们
			// doClick also disables the tapped row for one second so it cannot open a second copy
			// of the screen.
			doClick(v, AboutUsActivity.class);
		}
		if (v.getId() == R.id.setting_app_more_relativelayout) { // 推荐更多应用
			doClick(v, RecommendedAppActivity.class);
		}
	}

	private void clearCache() {
		ClearCacheTask task = new ClearCacheTask();
		task.execute(this);
	}

	/**
	 * Runs on the UI thread from onClick, so the new Handler posts to the main looper. The row is
	 * re-enabled 1000 ms later even if the started activity is still showing.
	 */
	private void doClick(final View view, Class<?> activity) {
		view.setEnabled(false);
		goToActivity(activity);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				view.setEnabled(true);
			}
		}, 1000);
	}

	private void goToActivity(Class<?> activity) {
		Intent intent = new Intent();
		intent.setClass(this, activity);
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Adds up the byte length of every file under the "images_melrinia" disk cache directory, then
	 * shows the total in megabytes.
	 */
	public class CalculateSizeTask extends AsyncTask<String, Integer, Long> {
		@Override
		protected Long doInBackground(String... params) {
			Long fileSize = 0l;
			File imageCacheDir = ImageCache.getDiskCacheDir(
					SettingActvity.this, "images_melrinia");
			// dirSize returns 0 for a missing directory, so the label then reads 0.00M.
			fileSize += dirSize(imageCacheDir);
			return fileSize;
		}

		@Override
		protected void onPostExecute(Long result) {
			super.onPostExecute(result);
			// Bytes to megabytes: 5,242,880 bytes / 1,048,576 = 5.0, shown as "5.00M".
			float size = (float) result / (1024 * 1024);
			mCachesize.setText(String.format("%1$.2fM", size));
		}

		/**
		 * Recurses into subdirectories and adds only file lengths; directory entries add nothing
		 * themselves.
		 */
		private long dirSize(File dir) {
			if (dir.exists()) {
				long result = 0;
				File[] fileList = dir.listFiles();
				for (int i = 0; i < fileList.length; i++) {
					// 递归调用继续统计
					if (fileList[i].isDirectory()) {
						result += dirSize(fileList[i]);
					} else {
						result += fileList[i].length();
					}
				}
				return result; // +文件夹结构大小，根据实际情况省略了
			}
			return 0;
		}
	}

	public class ClearCacheTask extends
			AsyncTask<Context, Integer, Boolean> {
		protected void onPreExecute() {
			super.onPreExecute();
			mClearCahceRelativelayout.setEnabled(false);
			getStatusTip().showProgress();
		}

		protected Boolean doInBackground(Context... contexts) {
			// clearCache passes this activity, which is cast back to BaseActivity to reach
			// getImgFetcher.
			BaseActivity activity = (BaseActivity) contexts[0];
			activity.getImgFetcher(0).clearCache();
			return true;
		}

		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// doInBackground returns true whenever it completes, so every finished clear shows the
			// toast and resets the label without measuring the directory again.
			if (result) {
				CustomToast.makeText(SettingActvity.this,
						R.string.setting_cacheclear_success,Toast.LENGTH_SHORT);
				mCachesize.setText("0.00M");
			}

			// The progress indicator is hidden and the row re-enabled whatever the result.
			getStatusTip().hideProgress();
			mClearCahceRelativelayout.setEnabled(true);
		}
	}
}
