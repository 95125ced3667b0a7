/*
 * Lists the videos still being cached and lets the user start, pause or delete them, serving as
 * the view for VideoCacheLoadingController while the transfers run in DownLoadVideoService.
 * initOthers sets up the list and the controller, then checks write-storage permission. Only once
 * that is granted is the service started and bound. The binder received on connection carries the
 * pause, delete and start calls. The controller calls back to refresh rows, toggle edit mode and
 * ask for the next download. On destroy the activity unbinds, and it stops the service once the
 * database reports no remaining downloads.
 */
package com.tortavex.xue.view.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.VideoCacheBean;
import com.tortavex.xue.model.db.DBManager;
import com.tortavex.xue.presenter.XAppContext;
import com.tortavex.xue.presenter.controller.VideoCacheLoadingController;
import com.tortavex.xue.presenter.manager.SettingManager;
import com.tortavex.xue.presenter.service.DownLoadVideoService;
import com.tortavex.xue.presenter.util.CommonUtils;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.VideoCacheLoadingCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.tortavex.xue.view.adapter.VideoCacheLoadingAdapter;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.custom.DividerItemDecoration;
import com.tortavex.xue.view.dialog.TwoButtonDialog;
import com.dorlerio.kmf.view.JurisdictionDialogView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * @category: <pre> 类功能介绍：正在缓存 </pre>
 */

public class VideoCacheLoadingActivity extends BXBaseActivity implements View.OnClickListener, VideoCacheLoadingCallBack {
	public static final String TAG = "VideoCacheLoadingActivity";
	private static final int WRITE_REQUEST = 1;
	private CTitleBar mTitleBar = null;
	private RecyclerView mDataList = null;
	private VideoCacheLoadingAdapter mAdapter = null;
	private VideoCacheLoadingController mController = null;

	/**
	 * Set in onServiceConnected and null until the service is bound; the guarded calls do nothing
	 * before that.
	 */
	private DownLoadVideoService.DownloadBinder mBinder = null;
	private TextView mAllStartView = null;
	private TextView mAllPauseView = null;
	private TextView mDeleteView = null;

	@Override
	public int setLayoutId() {
		return R.layout.activity_video_cache_loading_main;
	}

	@Override
	public void initViews() {
		mTitleBar = (CTitleBar) findView(R.id.ctb_video_cache_loading_title);
		mDataList = (RecyclerView) findView(R.id.rv_video_cache_loading_list);
		mAllPauseView = (TextView) findView(R.id.tv_video_cache_loading_pause);
		mAllStartView = (TextView) findView(R.id.tv_video_cache_loading_start);
		mDeleteView = (TextView) findView(R.id.tv_video_cache_loading_delete);
	}

	@Override
	public void initListener() {
		mAllPauseView.setOnClickListener(this);
		mAllStartView.setOnClickListener(this);
		mDeleteView.setOnClickListener(this);
	}

	@Override
	public void initOthers() {
		mTitleBar.init(true, "正在缓存", CTitleBar.FUNCTION_TYPE.FUNCTION_TEXT, "编辑", new CTitleBar.Onclick() {
			@Override
			public void back() {
				finish();
			}

			@Override
			public void function() {
				mController.setEditStatus();
			}
		});
		mDataList.setLayoutManager(new LinearLayoutManager(this));
		mDataList.addItemDecoration(new DividerItemDecoration(this, SettingManager.getInstance().isNightModel() ? R.drawable.shape_list_divider_nopadding_night : R.drawable.shape_list_divider_nopadding));
		// Row taps go to the controller by position.
		mDataList.setAdapter(mAdapter = new VideoCacheLoadingAdapter(new VideoCacheLoadingAdapter.OnItemClick() {
			@Override
			public void itemClick(int pos) {
				mController.clickItem(pos);
			}
		}));
		mController = new VideoCacheLoadingController();
		mController.attachDisplay(new AndroidDisplay(this));
		mController.attachView(this);
		// The first rows come straight from the controller; later updates arrive through
		// setDataList and notifyOne.
		mAdapter.setData(mController.getListData());
		checkPermission();
	}

	/**
	 * Without write-storage permission, an explanation dialog is shown first. When it closes, the
	 * user's choice decides whether the system request (code 10) is made or the screen finishes.
	 * If permission is already granted, the service is bound at once.
	 */
	private void checkPermission(){
		if (ContextCompat.checkSelfPermission(VideoCacheLoadingActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
			final JurisdictionDialogView myDialogView= new JurisdictionDialogView(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			myDialogView.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialogInterface) {
					if (myDialogView.choose()){
						ActivityCompat.requestPermissions(VideoCacheLoadingActivity.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},10);
					}else {
						VideoCacheLoadingActivity.this.finish();
					}
				}
			});
			myDialogView.showjurdialog();

		}else {
			goBindDownloadService();
		}
	}



	private void goBindDownloadService(){
		// Starting the service as well as binding it keeps it alive after unbind, which is why
		// onDestroy stops it explicitly when nothing is left to download.
		startService(new Intent(VideoCacheLoadingActivity.this, DownLoadVideoService.class));
		Intent bindIntent = new Intent(VideoCacheLoadingActivity.this, DownLoadVideoService.class);
		// BIND_AUTO_CREATE creates the service if needed; the same conn object is passed again
		// when unbinding.
		bindService(bindIntent, conn, BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mController != null) {
			mController.detachView(this);
		}
		// unbindService throws IllegalArgumentException when the connection was never bound, as
		// happens when the permission was refused; the catch absorbs it.
		try {
			if (conn != null) {
				//解除服务绑定
				unbindService(conn);

			}
			// While the database still reports downloads in progress, the service keeps running
			// after this screen closes.
			if (!DBManager.isHaveDownLoading()) {
				Intent intent = new Intent(this, DownLoadVideoService.class);
				stopService(intent);
			}
		}
		catch (Exception e) {

		}

	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.tv_video_cache_loading_pause) {
			mController.allPause();
		} else if (id == R.id.tv_video_cache_loading_start) {
			mController.allStart();
		} else if (id == R.id.tv_video_cache_loading_delete) {
			mController.deleteVideo();
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

	@Override
	public void setDataList(List<VideoCacheBean> list) {
		mAdapter.setData(list);
	}

	ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// An unexpected disconnect triggers a rebind unless the activity is finishing.
			if (!isFinishing()) {
				goBindDownloadService();

			}
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The binder is cast to the service's local DownloadBinder type; all later transfer
			// commands go through it.
			mBinder = (DownLoadVideoService.DownloadBinder) service;
			String net = CommonUtils.getWifiOr2gOr3G(VideoCacheLoadingActivity.this);
			if (!net.equals("wifi")) {
			}
		}
	};

	@Override
	public void downloadVideo(VideoCacheBean videoCacheBean) {
		Log.e("download", "downloadVideo");
		if (mBinder != null) {
			mBinder.downLoadVideo(videoCacheBean);
		}
	}

	@Override
	public void pauseItem(VideoCacheBean videoCacheBean) {
		mBinder.pause(videoCacheBean);
	}

	@Override
	public void delete(VideoCacheBean videoCacheBean) {
		mBinder.delete(videoCacheBean);
	}

	@Override
	public void pauseAll() {
		mBinder.pause();
	}

	@Override
	public void startAll() {
		// On a connected non-wifi network, the user is asked before starting, unless the app-wide
		// flag shows they already agreed. When offline or on wifi, downloading starts directly.
		if (CommonUtils.isNetWorkConnected(this) && !CommonUtils.getWifiOr2gOr3G(this).equals("wifi") && !XAppContext.isAllowNoWifiDownLoad) {
			final TwoButtonDialog dialog = new TwoButtonDialog(this);
			dialog.setTitle("当前为非wifi环境,是否继续下载?");
			dialog.setCanceledOnTouchOutside(false);
			dialog.initCallBack(new TwoButtonDialog.ButtonListenner() {
				@Override
				public void cancel() {
					dialog.dismiss();
					// Declining updates every video record in the database to status 2 instead of
					// starting.
					DBManager.updateVideoAll(2);
				}

				@Override
				public void ok() {
					if (mBinder != null) {
						mBinder.checkStartDownload();
					}
					dialog.dismiss();
					// Accepting sets the app-wide flag, so later starts in this process skip the
					// prompt.
					XAppContext.isAllowNoWifiDownLoad = true;
				}
			});
			dialog.show();

		}
		else {
			if (mBinder != null) {
				mBinder.checkStartDownload();
			}
		}
	}

	@Override
	public String setUmengAnalyze() {
		return "正在缓存";
	}

	@Override
	public void checkNextStart() {
		// Asks the service to pick up the next download; it does nothing while unbound.
		if (mBinder != null) {
			mBinder.checkStartDownload();
		}
	}

	@Override
	public void setEditStatus(boolean isEdit) {
		// Edit mode renames the title button to "done" and shows delete; leaving it restores
		// "edit" and hides delete.
		mAdapter.setEditStatus(isEdit);
		if (isEdit) {
			mTitleBar.setFunctionText("完成");
			mDeleteView.setVisibility(View.VISIBLE);
		}
		else {
			mTitleBar.setFunctionText("编辑");
			mDeleteView.setVisibility(View.GONE);
		}
	}

	@Override
	public void notifyOne(List<VideoCacheBean> videoCacheBeans, int position) {
		// Refreshes a single row from the given list instead of rebinding the whole list.
		mAdapter.notiFyOne(videoCacheBeans, position);
	}

	@Override
	public void startNojugeNet() {

	}

	@Override
	public void changePageStatus(BaseCallBack.State state) {

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Matches request code 10 from checkPermission. A grant binds the service; anything else
		// shows a hint about allowing storage and closes the screen.
		if (requestCode==10){
			if (grantResults != null && grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				goBindDownloadService();

			} else {
				Toast.makeText(this, "在应用管理中授权存储才可以使用哦~", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}
}
