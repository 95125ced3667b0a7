/*
 * Screen that lists course videos the user can queue for download, with a badge counting cached
 * items, the free space on the chosen storage, and a button to open download management.
 * BXVideoCacheController loads the data and reports back through the BXVideoCacheCallBack methods
 * implemented here. The download service is started and bound only once write-storage permission
 * is held, and the binder it returns is used to begin queued downloads. The last touch point is
 * kept so the add animation can fly from the finger to the management button.
 */
package com.tortavex.xue.view.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.VideoCacheListBean;
import com.tortavex.xue.model.db.DBManager;
import com.tortavex.xue.presenter.XAppContext;
import com.tortavex.xue.presenter.controller.BXVideoCacheController;
import com.tortavex.xue.presenter.manager.SharedPreferencesManager;
import com.tortavex.xue.presenter.service.DownLoadVideoService;
import com.tortavex.xue.presenter.util.CommonUtils;
import com.tortavex.xue.presenter.util.StorageUtils;
import com.tortavex.xue.presenter.viewcallback.BXVideoCacheCallBack;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.tortavex.xue.view.adapter.VideoCacheAdapter;
import com.tortavex.xue.view.custom.CCircle;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.dialog.SelectStoreageDialog;
import com.dorlerio.kmf.view.JurisdictionDialogView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * 功能用途： 1.展示已添加到下载列表和已经或正在下载的video
 */

public class BXVideoCacheActivity extends BXBaseActivity implements View.OnClickListener, BXVideoCacheCallBack {

	public static final String TAG = "BXVideoCacheActivity";
	private static final int WRITE_REQUEST = 1;

	private CTitleBar mTitleBar = null;
	private CStatusView mStatusView;  //页面状态控件
	private RecyclerView mListView = null;
	private RelativeLayout mChangePathView = null;
	private RelativeLayout mDownLoadManageView = null;

	private BXVideoCacheController mController = null;
	private VideoCacheAdapter mAdapter = null;

	/**
	 * The last touch position is recorded in dispatchTouchEvent and used by downloadAnimation as
	 * the animation's start point.
	 */
	private float mX = 0;
	private float mY = 0;

	/**
	 * The binder is set when the connection is made and cleared on disconnect; while it is null,
	 * notifyDownloadService binds instead of starting downloads.
	 */
	private DownLoadVideoService.DownloadBinder mBinder = null;

	private TextView mCacheMountView = null;
	private TextView mLeftSize = null;


	/**
	 * The same connection object is passed to bindService and unbindService, so onDestroy can
	 * unbind what goBindDownloadService bound.
	 */
	ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mBinder = (DownLoadVideoService.DownloadBinder) service;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mBinder = null;
		}
	};


	@Override
	public int setLayoutId() {
		return R.layout.activity_video_cache_main;
	}

	@Override
	public void initViews() {
		mTitleBar = findView(R.id.ctb_video_cache_title);
		mStatusView = findView(R.id.status_view);
		mListView = findView(R.id.rv_video_cache_list);
		mChangePathView = findView(R.id.tv_video_cache_change_path);
		mDownLoadManageView = findView(R.id.rl_video_cache_bottom_container);
		mCacheMountView = findView(R.id.tv_video_cache_mount);
		mLeftSize = findView(R.id.tv_video_cache_change_path_size);
		mTitleBar.setBottomSpeVisible(View.GONE);
	}

	@Override
	public void initListener() {
		mChangePathView.setOnClickListener(this);
		mDownLoadManageView.setOnClickListener(this);
	}

	@Override
	public void initOthers() {
		mTitleBar.init(true, "课程缓存",
				CTitleBar.FUNCTION_TYPE.FUNCTION_GONE,
				"", new CTitleBar.Onclick() {
					@Override
					public void back() {
						finish();
					}

					@Override
					public void function() {
					}
				});

		// A grid with one span works as a single-column list, and the adapter receives the same
		// manager.
		GridLayoutManager mManager = new GridLayoutManager(this, 1);
		mListView.setLayoutManager(mManager);

		mAdapter = new VideoCacheAdapter(this, new VideoCacheAdapter.ItemClick() {
			@Override
			public void clickItem(int fatherItem, int childItem, int videoId, boolean isOpen, String downloadUrl) {
				// When isOpen is true, the controller queues the child at fatherItem/childItem;
				// otherwise a toast says the video was already added.
				if (isOpen) {
					mController.setToDownLoadList(fatherItem, childItem);
				} else {
					toast("已经添加过该视频");
				}
			}
		});
		mAdapter.setLayoutManager(mManager);
		mListView.setAdapter(mAdapter);

		mController = new BXVideoCacheController();
		// The display and view are attached before the intent is passed, so the controller can
		// report back through this activity.
		mController.attachDisplay(new AndroidDisplay(this));
		mController.attachView(this);
		mController.setIntentData(getIntent());

		// The permission check runs last because it starts the service that the other steps do not
		// need.
		checkPermission();
	}

	private void checkPermission() {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			// Without permission, a JurisdictionDialogView explains the request. When it is
			// cancelled, choose() decides between asking for permission with request code 10 and
			// closing the screen.
			final JurisdictionDialogView myDialogView = new JurisdictionDialogView(BXVideoCacheActivity.this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE);
			myDialogView.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (myDialogView.choose()) {
						ActivityCompat.requestPermissions(BXVideoCacheActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
								10);
					} else {
						finish();
					}
				}
			});
			myDialogView.showjurdialog();
		} else {
			// The service is started as well as bound, so it keeps running after unbind; onDestroy
			// stops it only when nothing is downloading.
			startDownloadService(true);
			goBindDownloadService();
		}
	}

	private void goBindDownloadService() {
		Intent intent = new Intent(BXVideoCacheActivity.this, DownLoadVideoService.class);
		// BIND_AUTO_CREATE creates the service if it is not already running.
		bindService(intent, conn, BIND_AUTO_CREATE);
	}

	/**
	 * 启动后台下载
	 */
	private void startDownloadService(boolean is) {
		Intent mIntent = new Intent(BXVideoCacheActivity.this, DownLoadVideoService.class);
		if (is) {
			startService(mIntent);
		} else {
			stopService(mIntent);
		}
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_video_cache_change_path) {
			// With no storage paths, the click is tracked here before the early return, because
			// the tracking call at the end of the method is skipped.
			if (StorageUtils.getStoragePaths().size() <= 0) {
				toast("外置卡不可用");//没有内置SD卡或SD卡未被加载
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			final SelectStoreageDialog dialog = new SelectStoreageDialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setClicklistener(new SelectStoreageDialog.ClickListenerInterface() {

				@Override
				public void click(int view) {
					if (view == R.id.inner_layout) {
						// Value 1 stores the internal-storage choice and 2 the SD-card choice. The
						// label is then rewritten with that storage's free space.
						SharedPreferencesManager.getInstance(XAppContext.getInstance().getContext()).saveVideoPath(1);
						dialog.dismiss();
						setLeftSize("内置存储空间:剩余" + StorageUtils.getLeftStorageSize());
					} else if (view == R.id.out_layout) {
						// A null free size means the SD card cannot be used, so the dialog stays
						// open and nothing is saved.
						if (StorageUtils.getLeftSDcardStorageSize() == null) {
							toast("外置卡不可用");
							return;
						}
						SharedPreferencesManager.getInstance(XAppContext.getInstance().getContext()).saveVideoPath(2);
						setLeftSize("外置SD卡:剩余" + StorageUtils.getLeftSDcardStorageSize());
						dialog.dismiss();
					}
				}
			});
			dialog.show();
		} else if (id == R.id.rl_video_cache_bottom_container) {
			mController.jumpToVideoManage();
		}
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	public void changePageStatus(BaseCallBack.State state) {
		// Each controller state maps to one status view mode, and Success hides the status view.
		switch (state) {
			case Success:
				mStatusView.controlDiaplay(CStatusView.STATUS.INVISIBLE);
				break;
			case Error:
				mStatusView.controlDiaplay(CStatusView.STATUS.ERROR);
				break;
			case NoData:
				mStatusView.controlDiaplay(CStatusView.STATUS.NOTHING);
				break;
			case Lodding:
				mStatusView.controlDiaplay(CStatusView.STATUS.LOADING);
				break;
		}
	}


	@Override
	public void setListData(ArrayList<VideoCacheListBean> data) {
		mAdapter.setData(data);
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent motionEvent) {
		// Every touch is recorded before normal dispatch, so the tap that adds a video has already
		// been stored when the controller asks for the animation.
		mX = motionEvent.getX();
		mY = motionEvent.getY();
		return super.dispatchTouchEvent(motionEvent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaching stops the controller from calling back into this destroyed activity.
		if (mController != null) {
			mController.detachView(this);
		}

		// unbindService throws if the service was never bound, for example after permission was
		// refused, and the catch absorbs that.
		try {
			if (conn != null) {
				unbindService(conn);
			}
			// The service is stopped only when DBManager reports no download in progress, so
			// active downloads keep going after the screen closes.
			if (!DBManager.isHaveDownLoading()) {
				startDownloadService(false);
			}
		} catch (Exception e) {
		}
	}


	@Override
	public void setMount(int mount) {
		// A count of 0 hides the badge, 42 shows "42", and 150 shows "99+".
		if (mount == 0) {
			mCacheMountView.setVisibility(View.GONE);
		} else {
			mCacheMountView.setVisibility(View.VISIBLE);
			if (mount > 99) {
				mCacheMountView.setText("99+");
			} else {
				mCacheMountView.setText(mount + "");
			}
		}
	}


	@Override
	public void setLeftSize(String size) {
		mLeftSize.setText(size);
	}

	@Override
	public void downloadAnimation() {
		// The icon is scaled to 50×50 and the full-size bitmap is recycled. The end point is the
		// centre of the management container: with x = 0 and width = 300, the x is 0 + 300/2 =
		// 150.
		Bitmap curBmp = BitmapFactory.decodeResource(getResources(), R.mipmap.xuetang_download_icon);
		Bitmap resultBmp = Bitmap.createScaledBitmap(curBmp, 50, 50, true);
		curBmp.recycle();
		final CCircle circle = new CCircle(this, resultBmp, new PointF(mX, mY),
				new PointF(mDownLoadManageView.getX() + mDownLoadManageView.getWidth() / 2,
						mDownLoadManageView.getY() + mDownLoadManageView.getHeight() / 2));
		circle.setOnEndAnimationListener(new CCircle.onEndAnimationListener() {
			@Override
			public void onEndAnimationListener() {
				// The animation view is removed when the animation ends.
				circle.clearView();
			}
		});
		circle.start();
	}

	@Override
	public void notifyDownloadService() {
		// When bound, downloads start only with a network and either the Wi-Fi download switch on
		// or a connection type of "wifi". When unbound, this call only binds and starts nothing.
		if (mBinder != null) {
			if (!CommonUtils.isNetWorkConnected(this)) {
				return;
			}
			if (SharedPreferencesManager.getInstance(XAppContext.getInstance().getContext()).getWifiDownloadSwitch() ||
					CommonUtils.getWifiOr2gOr3G(this).equals("wifi")) {
				mBinder.checkStartDownload();
			}
		} else {
			goBindDownloadService();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Code 10 matches the request in checkPermission. An empty or denied result shows a hint
		// and closes the screen.
		if (requestCode == 10) {
			if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//同意权限
				startDownloadService(true);
				goBindDownloadService();
			} else {
				Toast.makeText(BXVideoCacheActivity.this, "在应用管理中授权存储才可以使用哦~", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

	@Override
	public String setUmengAnalyze() {
		// The page name is reported to analytics.
		return "课程缓存";
	}
}
