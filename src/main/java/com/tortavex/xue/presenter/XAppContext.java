/*
 * Holds process-wide state as an eagerly created singleton: the application context, the network
 * type seen at startup, a shared Gson, the local DRM decryption server and its port, and a binding
 * to the video download service. initSdk must run before the rest. It stores the application
 * context and, only when the login service reports the treaty as valid, records the network type,
 * installs SharedPreferences-backed SDK storage, starts the DRM server and initialises the live
 * engine. Init counts as done only if the DRM server started, so a failed call is retried on the
 * next call. checkIsUserHaveDownload drives the download service: the first call starts and binds
 * it, and later calls, including the one from onServiceConnected, restart the download or cancel,
 * unbind and stop it.
 */
package com.tortavex.xue.presenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import com.tortavex.xue.model.bean.VideoCacheBean;
import com.tortavex.xue.model.db.DBManager;
import com.tortavex.xue.presenter.manager.SharedPreferencesManager;
import com.tortavex.xue.presenter.service.DownLoadVideoService;
import com.tortavex.xue.presenter.util.CommonUtils;
import com.bokecc.sdk.mobile.drm.DRMServer;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.util.DWSdkStorage;
import com.bokecc.sdk.mobile.util.DWStorageUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.Logger;
import com.daldaza.BaseApplication;
import com.daldaza.util.Utility;

import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class XAppContext {

    private static XAppContext mXAppContext = new XAppContext();

    /**
     * Static application context, set by initSdk; while null, checkIsUserHaveDownload returns at
     * once.
     */
    private static Context mContext;

    /**
     * Network type captured at init; preNetNameVideo starts as a copy of it.
     */
    public static String preNetName = "";

    public static String preNetNameVideo = "";

    /**
     * True only after an init call in which the DRM server started; until then every initSdk call
     * repeats the whole block.
     */
    private static volatile boolean mHaveInit = false;


    public static XAppContext getInstance() {
        return mXAppContext;
    }

    public static Context getContext() {
        return mContext;
    }

    public void initSdk(Context mContext) {

        if (mContext == null)
            return;

        // The parameter shadows the static field, so this.mContext is the static field, and it is
        // reset on every call.
        this.mContext = mContext.getApplicationContext();
        if (!mHaveInit) {
            mGson = new GsonBuilder().create();
            // Stays false if the treaty check fails or anything in the try block throws, which
            // leaves mHaveInit false.
            boolean sdkInit = false;
            try {
                // Any exception in this block is printed and swallowed, so a partial init is
                // possible.
                if (ArouterTurn.getLoginService().checkTreatyValid()) {
                    preNetName = CommonUtils.getWifiOr2gOr3G(this.mContext);
                    preNetNameVideo = preNetName;
                    initDWStorage();
                    sdkInit = startDRMServer();
                    if (BaseApplication.getApplication() != null) {
                        DWLiveEngine.init(BaseApplication.getApplication(),true);//初始化直播
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs outside the try block, on every call made before init succeeds.
            checkAndDeleteGenseeVideo();
            this.mHaveInit = sdkInit;
        }

    }

    public Map<String, String> getWebViewHeader() {
        return ArouterTurn.getAppService().getWebViewHeader();
    }

    public String getWebViewUserAgent() {
        return ArouterTurn.getAppService().getWebViewUserAgent();
    }

    /**
     * The server is created once and reused, and the retry count is set only on creation. On
     * success the port is stored; on failure a long toast is shown and the stored port stays as it
     * was (0 at first).
     */
    public boolean startDRMServer() {
        if (drmServer == null) {
            drmServer = new DRMServer();
            drmServer.setRequestRetryCount(10);
        }
        try {
            drmServer.start();
            setDrmServerPort(drmServer.getPort());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            CustomToast.makeText("启动解密服务失败，请检查网络限制情况", Toast.LENGTH_LONG);
            return false;
        }
    }

    /**
     * Creates the storage object once but registers it with DWStorageUtil on every call. Writes
     * use commit(), which is synchronous, and missing keys read back as an empty string.
     */
    private void initDWStorage() {
        if (myDWSdkStorage == null) {
            myDWSdkStorage = new DWSdkStorage() {

                private SharedPreferences sp = BaseApplication.getApplication().getSharedPreferences("kybxtccstorage", Context.MODE_PRIVATE);

                @Override
                public void put(String key, String value) {
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putString(key, value);
                    edit.commit();
                }

                @Override
                public String get(String key) {
                    return sp.getString(key, "");
                }
            };
        }
        DWStorageUtil.setDWSdkStorage(myDWSdkStorage);
    }

    private DWSdkStorage myDWSdkStorage;

    public Gson getGson() {
        return mGson;
    }

    //sdk
    private Gson mGson;

    private DRMServer drmServer;

    /**
     * Stays 0 until startDRMServer succeeds.
     */
    private int mDrmPort = 0;

    public DRMServer getDRMServer() {
        return drmServer;
    }

    public void setDrmServerPort(int port) {
        mDrmPort = port;
    }

    public int getDrmServerPort() {
        return mDrmPort;
    }

    /**
     * Non-null only between onServiceConnected and an unbind or disconnect;
     * checkIsUserHaveDownload binds when it is null and manages the service otherwise.
     */
    private DownLoadVideoService.DownloadBinder mBinder = null;

    /**
     * On connect, the check runs again so the newly bound service at once gets its keep-or-stop
     * decision.
     */
    ServiceConnection conn = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            mBinder = (DownLoadVideoService.DownloadBinder) service;
            if (mBinder != null) {
                Logger.e("----------2---1");
                checkIsUserHaveDownload();
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            mBinder = null;
        }
    };

    /**
     * 检测是否有视频正在下载，据此启动下载或停止下载服务
     */

    public void checkIsUserHaveDownload() {
        if (getContext() == null) {
            return;
        }
        // In the main process the process name equals the package name; any other process does
        // nothing.
        if (!TextUtils.equals(getContext().getPackageName(), Utility.getCurProcessName(getContext()))) {
            return;
        }
        if (mBinder == null) {
            // Starting the service before binding keeps it alive past the binding; the rest of the
            // decision happens in onServiceConnected.
            startDownloadService(true);
            Intent bindIntent = new Intent(getContext(), DownLoadVideoService.class);
            getContext().bindService(bindIntent, conn, Context.BIND_AUTO_CREATE);
        } else {
            // A logged-out user gets the download cancelled, the service unbound and stopped.
            if (!ArouterTurn.getLoginService().isUserLogin()) {
                mBinder.cancel();
                mBinder = null;
                getContext().unbindService(conn);
                startDownloadService(false);
            } else {
                // Downloading continues only if the database has a downloading record and either
                // the saved switch is on or the network type string is "wifi".
                if (DBManager.isHaveDownLoading() && (SharedPreferencesManager.getInstance(getContext()).getWifiDownloadSwitch() || CommonUtils.getWifiOr2gOr3G(getContext()).equals("wifi"))) {
                    VideoCacheBean temp = mBinder.getDownloadingBean();
                    // Restarts only when nothing is downloading or the current download belongs to
                    // another uid; a download for the current user is left alone.
                    if (temp == null || !TextUtils.equals(temp.getUid(), ArouterTurn.getLoginService().getUID())) {
                        mBinder.cancel();
                        mBinder.checkStartDownload();
                    }
                } else {
                    // Nothing to download, or not allowed on this network: tear down the same way
                    // as on logout.
                    mBinder.cancel();
                    mBinder = null;
                    getContext().unbindService(conn);
                    startDownloadService(false);
                }
            }
        }
    }

    private void startDownloadService(boolean ifStart) {
        Intent intent = new Intent(getContext(), DownLoadVideoService.class);
        // Exceptions from starting or stopping the service are swallowed.
        try {
            if (ifStart)
                mContext.startService(intent);
            else
                mContext.stopService(intent);
        } catch (Exception e) {
        }
    }

    public static boolean isAllowNoWifiDownLoad = false;


    //删除广e(sdk_type为1)的缓存视频记录

    private void checkAndDeleteGenseeVideo() {
        // Removes every cached video row with sdk_type 1, but only when the query finds at least
        // one.
        List<VideoCacheBean> list = DBManager.getCacheBeanBySdkType(1);
        if (list != null && list.size() > 0) {
            DataSupport.deleteAll(VideoCacheBean.class, "sdk_type=?", String.valueOf(1));
        }
    }
}
