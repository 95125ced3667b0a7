/*
 * Shows the offline video cache list, a header for the current download, and a control that picks
 * internal or external storage for downloads. The fields filled in initViews are used by
 * initListener and initOthers, so initViews has to run first. initOthers builds the controller and
 * attaches this activity as its view. The controller then pushes data back through setDataList,
 * setHeader, setCount, invisibleHead, changePageStatus and setLeftSize. The download service is
 * bound only once write-storage permission is held; when it connects, downloads may resume
 * depending on the network. onDestroy detaches the controller and unbinds the service.
 */
package com.tortavex.xue.view.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.VideoManagerBean;
import com.tortavex.xue.presenter.XAppContext;
import com.tortavex.xue.presenter.controller.VideoManagerController;
import com.tortavex.xue.presenter.manager.SettingManager;
import com.tortavex.xue.presenter.manager.SharedPreferencesManager;
import com.tortavex.xue.presenter.service.DownLoadVideoService;
import com.tortavex.xue.presenter.util.CommonUtils;
import com.tortavex.xue.presenter.util.StorageUtils;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.VideoManagerCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.tortavex.xue.view.adapter.VideoManagerAdapter;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.custom.DividerItemDecoration;
import com.tortavex.xue.view.dialog.SelectStoreageDialog;
import com.dorlerio.kmf.view.JurisdictionDialogView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class VideoManagerActivity extends BXBaseActivity implements View.OnClickListener, VideoManagerCallBack {
    public static final String TAG = VideoManagerActivity.class.getSimpleName();
    private CTitleBar mTitleBar = null;
    private RecyclerView mDataList = null;
    private VideoManagerAdapter mAdapter = null;
    private VideoManagerController mController = null;
    //头
    private LinearLayout mTopContainer = null;
    private TextView mMountView = null;
    private TextView mPercentView = null;
    private ProgressBar mProgressView = null;
    private TextView mSourceView = null;
    /**
     * Null until onServiceConnected receives the service's binder.
     */
    private DownLoadVideoService.DownloadBinder mBinder = null;
    private CStatusView mStatusView = null;
    //内置sd和外置sd卡切换
    private RelativeLayout mChangePathView = null;
    /**
     * Filled by setLeftSize with the free space of the chosen storage.
     */
    private TextView mLeftSize = null;
    @Override
    public int setLayoutId() {
        return R.layout.activity_video_manager_main;
    }

    /**
     * Only looks up views; the listeners and adapters are set up later.
     */
    @Override
    public void initViews() {
        mTitleBar = findView(R.id.ctb_video_manager_title);
        mDataList = findView(R.id.rv_video_manager_list);
        //头部
        mTopContainer = findView(R.id.ll_video_manager_top_container);
        mMountView = findView(R.id.tv_video_manager_mount);
        mPercentView = findView(R.id.tv_video_manager_percent);
        mProgressView = findView(R.id.pb_video_manager_progress);
        mSourceView = findView(R.id.tv_video_manager_source);
        //状态
        mStatusView = findView(R.id.sv_video_manager_status);
        //切换路径
        mChangePathView =findView(R.id.tv_video_manager_change_path);
        //剩余空间
        mLeftSize = findView(R.id.tv_video_manager_change_path_size);
    }

    @Override
    public void initListener() {
        mTopContainer.setOnClickListener(this);
        mChangePathView.setOnClickListener(this);
    }

    @Override
    public void initOthers() {
        mTitleBar.init(true, "缓存管理", CTitleBar.FUNCTION_TYPE.FUNCTION_GONE, "", new CTitleBar.Onclick() {
            @Override
            public void back() {
                finish();
            }

            @Override
            public void function() {

            }
        });
        mDataList.setLayoutManager(new LinearLayoutManager(this));
        // The divider drawable is chosen once from the night-mode setting when the page is built.
        mDataList.addItemDecoration(new DividerItemDecoration(VideoManagerActivity.this, SettingManager.getInstance().isNightModel() ? R.drawable.shape_list_divider_nopadding_night : R.drawable.shape_list_divider_nopadding));
        // The adapter exists before mController, but the click callback reads mController only
        // when an item is tapped, and by then it has been assigned below.
        mDataList.setAdapter(mAdapter = new VideoManagerAdapter(new VideoManagerAdapter.OnItemClick() {
            @Override
            public void itemClick(int position) {
                mController.jumpToDetail(position);
            }
        }));
        // The display and the view are attached before the list is read, so later updates can
        // reach the page through setDataList.
        mController = new VideoManagerController();
        mController.attachDisplay(new AndroidDisplay(this));
        mController.attachView(this);
        mAdapter.setData(mController.getListData());
        // Runs last, so the service binding starts only after the list and controller are ready.
        checkPermission();
    }

    private static final int WRITE_REQUEST = 1;

    /**
     * If permission is missing, an explanatory dialog is shown first. On cancel, choose() decides
     * between asking the system for permission (request code 10, handled in
     * onRequestPermissionsResult) and closing the page. If permission is already held, the service
     * is bound at once.
     */
    private void checkPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            final JurisdictionDialogView myDialogView = new JurisdictionDialogView(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            myDialogView.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if (myDialogView.choose()) {
                        ActivityCompat.requestPermissions(VideoManagerActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
                    } else {
                        finish();
                    }
                }
            });
            myDialogView.showjurdialog();
        } else {
            //开启服务
            Intent intent = new Intent(VideoManagerActivity.this, DownLoadVideoService.class);
            // BIND_AUTO_CREATE creates the service if it isn't running; the result arrives in
            // conn.
            bindService(intent, conn, BIND_AUTO_CREATE);
        }
    }

    /**
     * Shared by both bind paths and by the unbind in onDestroy.
     */
    ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            //拿到了 binder
            mBinder = (DownLoadVideoService.DownloadBinder) service;
            //是否有正在下载的
            //检测网络 && 设置开关
            if (CommonUtils.isNetWorkConnected(VideoManagerActivity.this)) {
                // Downloads resume only on a connected network, and then only if the wifi-download
                // switch returns true or the network type string is "wifi". Example: on mobile
                // data with the switch false, checkStartDownload is not called.
                if (SharedPreferencesManager.getInstance(XAppContext.getInstance().getContext()).getWifiDownloadSwitch() || CommonUtils.getWifiOr2gOr3G(VideoManagerActivity.this).equals("wifi")) {
                    if (mBinder != null) {
                        mBinder.checkStartDownload();
                    }
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    @Override
    public void onClick(View v) {
        // The header opens the downloading list; the path row opens the storage picker.
        switch (v.getId()){
            case R.id.ll_video_manager_top_container:
                mController.jumpToDownLoading();
                break;
            case R.id.tv_video_manager_change_path:
                // An empty list of storage paths means there is no external card, so the dialog is
                // never shown.
                if(StorageUtils.getStoragePaths().size()<=0){
                    toast("外置卡不可用");
                    break;
                }
                SelectStoreageDialog dialog = new SelectStoreageDialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setClicklistener(new SelectStoreageDialog.ClickListenerInterface() {

                    @Override
                    public void click(int id) {
                        switch(id){
                            case R.id.inner_layout:
                                // 1 stores internal storage as the download path; the out_layout
                                // case stores 2 for the external card.
                                SharedPreferencesManager.getInstance(XAppContext.getInstance().getContext()).saveVideoPath(1);
                                dialog.dismiss();
                                setLeftSize("内置存储空间:剩余"+StorageUtils.getLeftStorageSize());
                                break;
                            case R.id.out_layout:
                                // A null free-space value means the card can't be used; the
                                // preference stays unchanged and the dialog stays open.
                                if(StorageUtils.getLeftSDcardStorageSize()==null){
                                    toast("外置卡不可用");
                                    break;
                                }
                                SharedPreferencesManager.getInstance(XAppContext.getInstance().getContext()).saveVideoPath(2);
                                setLeftSize("外置SD卡:剩余"+StorageUtils.getLeftSDcardStorageSize());
                                dialog.dismiss();
                                break;
                        }
                    }
                });
                dialog.show();
                break;
        }
        // Runs for every click, including the unavailable-card branches, because their break only
        // leaves the switch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setDataList(List<VideoManagerBean> bean) {
        mAdapter.setData(bean);
    }

    /**
     * Only NoData and Success are handled; any other state leaves the status view as it was.
     */
    @Override
    public void changePageStatus(BaseCallBack.State state) {
        if (state == BaseCallBack.State.NoData) {
            mStatusView.controlDiaplay(CStatusView.STATUS.NOTHING, "您暂时没有课程缓存", "缓存课程，流量不再阻碍求知");
        } else if (state == BaseCallBack.State.Success) {
            mStatusView.controlDiaplay(CStatusView.STATUS.INVISIBLE);
        }
    }

    /**
     * Makes the header visible again after invisibleHead. An empty mount or name keeps the
     * previous text, while percent and progress are always overwritten; for example, mount "3"
     * shows "(3)".
     */
    @Override
    public void setHeader(String mount, String percent, int process, String name) {
        mTopContainer.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(mount)) {
            mMountView.setText("(" + mount + ")");
        }
        if (!TextUtils.isEmpty(name)) {
            mSourceView.setText(name);
        }
        mPercentView.setText(percent);
        mProgressView.setProgress(process);
    }

    @Override
    public String setUmengAnalyze() {
        return "缓存管理";
    }

    /**
     * unbindService throws IllegalArgumentException if the service was never bound, as when
     * permission was refused and the page closed. The catch keeps that from crashing onDestroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mController != null) {
            mController.detachView(this);
        }
        try {
            if (conn != null) {
                unbindService(conn);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void deleteVideo(String id) {

    }

    /**
     * Hides the header until setHeader is called again.
     */
    @Override
    public void invisibleHead() {
        mTopContainer.setVisibility(View.GONE);
    }

    /**
     * Replaces the count and blanks the source line with a space instead of clearing it.
     */
    @Override
    public void setCount(int count) {
        mMountView.setText("(" + count + ")");
        mSourceView.setText(" ");
    }

    @Override
    public void setLeftSize(String size) {
        mLeftSize.setText(size);
    }

    /**
     * Request code 10 matches the request in checkPermission. An empty result array, as when the
     * request is interrupted, counts as a denial: a hint is shown and the page closes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 10) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //开启服务
                Intent intent = new Intent(VideoManagerActivity.this, DownLoadVideoService.class);
                bindService(intent, conn, BIND_AUTO_CREATE);
            } else {
                Toast.makeText(this, "在应用管理中授权存储才可以使用哦~", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
}
