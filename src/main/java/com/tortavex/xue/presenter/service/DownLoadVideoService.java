/*
 * Runs a bound background service that downloads cached videos one at a time from a list kept in
 * the local database. Each entry's sdk_type picks the engine: 0 drives a Downloader through
 * downloadListener, 2 drives a DownloaderWrapper through mDownloaderWrapperListener. Both
 * listeners call the shared downloadStart, downloadPause, downloadFinish and downloadError steps,
 * which write the status to the database and post Message objects on the TBusManager bus. When a
 * video finishes, the service picks the next entry in status 3 or 1 through checkStartDownload.
 * Two broadcast receivers pause or resume the current job when storage is ejected or the network
 * type changes.
 */
package com.tortavex.xue.presenter.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.tortavex.xue.model.bean.VideoCacheBean;
import com.tortavex.xue.model.db.DBManager;
import com.tortavex.xue.presenter.XAppContext;
import com.tortavex.xue.presenter.manager.DownloaderWrapper;
import com.tortavex.xue.presenter.manager.SharedPreferencesManager;
import com.tortavex.xue.presenter.manager.TBusManager;
import com.tortavex.xue.presenter.util.CCUtils;
import com.tortavex.xue.presenter.util.CommonUtils;
import com.tortavex.xue.presenter.util.FileUtils;
import com.tortavex.xue.presenter.util.download.DownloaderWrapperListener;
import com.bokecc.sdk.mobile.download.DownloadListener;
import com.bokecc.sdk.mobile.download.Downloader;
import com.bokecc.sdk.mobile.exception.HuodeException;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.Logger;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.List;

public class DownLoadVideoService extends Service {

    // 下载管理
    private DownloadBinder mBinder = new DownloadBinder();
    /**
     * In-memory copy of DBManager.getDownLoadingList(); reloaded by refreshDownloadList, and
     * scanned by init and startNextVideoDownLoad to choose what to start.
     */
    private List<VideoCacheBean> mDownloadList;
    /**
     * Used only for entries with sdk_type 0; replaced by initDownload and set to null by
     * DownloadBinder.cancelDownload.
     */
    private Downloader mDownloader;// 普通视频下载器
    /**
     * Used only for entries with sdk_type 2; replaced by initDownloadWapper and set to null by
     * DownloadBinder.cancelCCLocalDownload.
     */
    private DownloaderWrapper mDownloaderWrapper;// 封装下载器
    // 下载信息
    private VideoCacheBean mDownloadBean;
    /**
     * Whole percent from the last accepted progress callback, returned by
     * DownloadBinder.getProgress and zeroed by downloadStart and resetDownloadService.
     */
    private int progress;// 下载进度
    private String progressText;// 下载提示文字
    /**
     * Total byte length last reported by a listener; downloadFinish writes it to the database with
     * the finished status.
     */
    private long mVideoSize = 0;
    /**
     * Time of the last accepted progress callback; both handleProcess methods drop callbacks
     * within 2000 ms of it. downloadStart sets it to 0, so the first callback of a new job always
     * passes.
     */
    private long mUpdateTime = 0;

    // 下载速度计算
    private long mStartTime = 0;
    /**
     * Bytes finished at the start of the current speed window; 0 means no window has closed yet,
     * so no speed is reported.
     */
    private long mDownLoadSize = 0;

    /**
     * Registers the receivers before init so that storage and network broadcasts are handled once
     * a restored download starts.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        initRecivers();
        init();
    }

    private void init() {
        // Restores the queue on service creation: first the first entry still marked 1, then, only
        // if none exists, the first entry marked 3.
        mDownloadList = DBManager.getDownLoadingList();
        if (mDownloadList == null || mDownloadList.size() == 0) {
            return;
        }
        // 先查找上次关闭前记录的状态
        for (int i = 0; i < mDownloadList.size(); i++) {
            // Entries marked 1 were downloading when the service last stopped. Only the first such
            // entry with sdk_type 0 or 2 is considered, and the method returns in either branch,
            // so waiting entries are not checked.
            if (mDownloadList.get(i).downloadStatus == 1) {
                if (mDownloadList.get(i).sdk_type == 0) {
                    //如果下载实例已经存在,直接返回
                    if (mDownloader != null && mDownloader.getStatus() == 200) {
                        return;
                    }
                    // 初始化
                    initDownload(mDownloadList.get(i));
                    return;
                } else if (mDownloadList.get(i).sdk_type == 2) {
                    //如果下载实例已经存在,直接返回
                    if (mDownloaderWrapper != null && mDownloaderWrapper.getStatus() == 200) {
                        return;
                    }
                    // 初始化
                    initDownloadWapper(mDownloadList.get(i));
                    return;
                }
            }
        }
        // 然后查找等待下载的任务 只找里面的第一个等待下载的
        VideoCacheBean waitBean = null;
        // The loop keeps only the first entry with status 3, so with statuses [4, 3, 2, 3] index 1
        // is started.
        for (int i = 0; i < mDownloadList.size(); i++) {
            if (mDownloadList.get(i).downloadStatus == 3) {
                if (waitBean == null) {
                    waitBean = mDownloadList.get(i);
                }
            }
        }
        if (waitBean != null) {
            if (waitBean.sdk_type == 0) {
                initDownload(waitBean);
            } else if (waitBean.sdk_type == 2) {
                initDownloadWapper(waitBean);
            }
        }
    }

    private void initRecivers() {
        // Only ACTION_MEDIA_EJECT is acted on by mReceiver. Connectivity changes are handled by
        // mNetReceiver through its own filter.
        IntentFilter iFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        iFilter.setPriority(1000);
        iFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        iFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        iFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        iFilter.addAction(Intent.ACTION_MEDIA_SHARED);
        iFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        iFilter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
        iFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        // With a data scheme set, this filter matches only intents whose data uses the file
        // scheme, as media broadcasts do.
        iFilter.addDataScheme("file");
        iFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        IntentFilter iFilter2 = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, iFilter);
        registerReceiver(mNetReceiver, iFilter2);
    }

    /**
     * 初始化下载-DownloaderWrapper
     */
    private void initDownloadWapper(VideoCacheBean vcb) {
        // The bean becomes current before the old wrapper is cancelled, so callbacks for the new
        // job are matched against its ccid. It stays current even if the constructor or
        // startDownload throws.
        mDownloadBean = vcb;
        //取消一个
        if (mDownloaderWrapper != null && mDownloaderWrapper.getStatus() < 400) {
            // Statuses below 400 mean the previous job has not finished, so it is cancelled before
            // the field is overwritten.
            mDownloaderWrapper.cancelDownload();
        }

        try {
            mDownloaderWrapper = new DownloaderWrapper(mDownloadBean);
            mDownloaderWrapper.setDownloadWrapperListener(mDownloaderWrapperListener);
            mDownloaderWrapper.startDownload();
        } catch (Exception e) {
            e.printStackTrace();
            CustomToast.makeText("下载异常", Toast.LENGTH_SHORT);
        }
    }

    /**
     * 初始化下载
     */
    private void initDownload(VideoCacheBean vcb) {
        // Same order as initDownloadWapper: set the current bean, cancel any unfinished
        // Downloader, then create and start a new one.
        mDownloadBean = vcb;
        // 如果还在下载就先取消下载
        if (mDownloader != null && mDownloader.getStatus() < 400) {
            mDownloader.cancel();
        }
        // 创建Downloader对象
        mDownloader = CCUtils.createDownLoad(vcb);
        // CCUtils.createDownLoad can return null, in which case only a toast is shown and
        // mDownloader stays null.
        if (mDownloader != null) {
            download(mDownloader);
        } else {
            CustomToast.makeText("下载异常", Toast.LENGTH_SHORT);
        }
    }

    /**
     * 开始下载或者恢复下载
     */
    private void download(Downloader downloader) {
        if (downloader == null) {
            CustomToast.makeText("下载异常", Toast.LENGTH_SHORT);
            return;
        }
        // A new downloader in status 100 gets the listener and is started.
        if (downloader.getStatus() == 100) {
            downloader.setDownloadListener(downloadListener);
            downloader.start();
        }
        // A downloader paused in status 300, as when wifi returns, is resumed. Status 200
        // (running) or 400 (finished) changes nothing.
        if (downloader.getStatus() == 300) {
            downloader.setDownloadListener(downloadListener);
            downloader.resume();
        }
    }

    /**
     * Every bind returns the same DownloadBinder, which other components use to control this
     * service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Control methods for bound clients. They act on the service's fields directly, so each call
     * changes the state the listeners read.
     */
    public class DownloadBinder extends Binder {
        /**
         * 停止下载
         */
        public void pause() {
            // Pauses whichever engines are not yet finished, without changing mDownloadBean or
            // starting another entry.
            if (mDownloader != null && mDownloader.getStatus() < 400)
                mDownloader.pause();
            if (mDownloaderWrapper != null && mDownloaderWrapper.getStatus() < 400)
                mDownloaderWrapper.pauseDownload();
        }

        public void refreshDownloadList() {
            mDownloadList = DBManager.getDownLoadingList();
        }

        /**
         * 取消下载
         */
        public void cancelDownload() {
            // Cancels and drops only the Downloader; mDownloadBean is left for the caller to
            // clear.
            if (mDownloader != null) {
                mDownloader.cancel();
                mDownloader = null;
            }
        }

        /**
         * 取消下载_CC本地播放
         */
        public void cancelCCLocalDownload() {
            // Counterpart of cancelDownload for the DownloaderWrapper engine.
            if (mDownloaderWrapper != null) {
                mDownloaderWrapper.cancelDownload();
                mDownloaderWrapper = null;
            }
        }

        /**
         * 取消下载
         */
        public void cancel() {
            // Clears the current bean first so listener callbacks from the cancelled jobs no
            // longer match any ccid.
            mDownloadBean = null;
            cancelDownload();
            cancelCCLocalDownload();
        }

        /**
         * 获取当前下载进度
         */
        public int getProgress() {
            return progress;
        }

        /**
         * 获取当前下载进度描述文字
         */
        public String getProgressText() {
            return progressText;
        }

        /**
         * Returns early only when the current bean has a ccid and its engine reports 200
         * (running). In every other case, including a null bean, the blank bean from
         * refreshAndFindNext, or a finished engine, the list is reloaded and the next entry is
         * started.
         */
        public void checkStartDownload() {
            if (mDownloadBean != null && !TextUtils.isEmpty(mDownloadBean.ccid)) {
                if (mDownloadBean.sdk_type == 0) {
                    if (mDownloader != null && mDownloader.getStatus() == 200) {
                        return;
                    }
                } else if (mDownloadBean.sdk_type == 2) {
                    if (mDownloaderWrapper != null && mDownloaderWrapper.getStatus() == 200) {
                        return;
                    }
                }
            }
            refreshAndFindNext();
        }

        /**
         * The blank bean with ccid "" makes startNextVideoDownLoad start from the last list item
         * and wrap to index 0, so the first entry marked 3 or 1 is started. If none exists, the
         * blank bean stays current instead of null.
         */
        private void refreshAndFindNext() {
            mBinder.refreshDownloadList();
            mDownloadBean = new VideoCacheBean();
            mDownloadBean.ccid = "";
            startNextVideoDownLoad(mDownloadBean);
        }

        /**
         * 获取当前下载的视频
         */
        public VideoCacheBean getDownloadingBean() {
            return mDownloadBean;
        }

        public void downLoadVideo(VideoCacheBean vcb) {
            if (vcb == null)
                return;
            // Both engines are paused before the requested video starts. An sdk_type other than 0
            // or 2 leaves them paused with nothing started.
            pause();
            if (vcb.sdk_type == 0) {
                initDownload(vcb);
            } else if (vcb.sdk_type == 2) {
                initDownloadWapper(vcb);
            }
        }

        /**
         * 暂停当前视频并查找下一个下载
         */
        public void pause(VideoCacheBean bean) {
            // Ignored unless the given bean has a ccid equal to the current one, so pausing a
            // non-current item starts nothing.
            if (mDownloadBean == null || bean == null || TextUtils.isEmpty(bean.ccid) || !bean.ccid.equals(mDownloadBean.getCcid()))
                return;
            if (bean.sdk_type == 0) {
                if (mDownloader != null && mDownloader.getStatus() < 400) {
                    mDownloader.pause();
                }
            } else if (bean.sdk_type == 2) {
                if (mDownloaderWrapper != null && mDownloaderWrapper.getStatus() < 400) {
                    mDownloaderWrapper.pauseDownload();
                }
            }
            // After the pause the list is reloaded and the first entry marked 3 or 1 is started.
            refreshAndFindNext();
        }

        /**
         * 删除
         */
        public void delete(VideoCacheBean bean) {
            // Only deleting the current video affects the service: its jobs are cancelled and the
            // next entry starts. The database row is not touched here.
            if (bean == null)
                return;
            if (mDownloadBean != null && TextUtils.equals(mDownloadBean.ccid, bean.ccid)) {
                cancel();
                mDownloadBean = null;
                // With mDownloadBean now null, checkStartDownload always goes on to
                // refreshAndFindNext.
                checkStartDownload();
            }
        }
    }

    /**
     * 正在下载中的视频如果下载完成,需要重置对应视频的下载状态为下载完成
     */
    public void setDownloadStatusFinish() {
        // Marks the first list entry whose ccid matches the current bean with 4, the same status
        // downloadFinish writes to the database.
        if (mDownloadBean == null)
            return;
        for (int i = 0; i < mDownloadList.size(); i++) {
            if (TextUtils.equals(mDownloadBean.ccid, mDownloadList.get(i).ccid)) {
                mDownloadList.get(i).downloadStatus = 4;
                break;
            }
        }
    }

    /**
     * 视频下载完成需要更新的视频状态
     */
    private void downloadFinish() {
        // The finished status 4 and the byte size from mVideoSize are written for either engine
        // type, then a bus message with what 7 carries the id and name.
        if (mDownloadBean != null) {
            if (mDownloadBean.sdk_type == 0) {
                DBManager.updateByCcid(mDownloadBean.ccid, 4, mVideoSize);
            } else if (mDownloadBean.sdk_type == 2) {
                DBManager.updateByCcid(mDownloadBean.ccid, 4, mVideoSize);
            }
            Message mMessage = new Message();
            Bundle data = new Bundle();
            data.putString("id", mDownloadBean.ccid);
            data.putString("name", mDownloadBean.name);
            mMessage.what = 7;
            mMessage.setData(data);
            TBusManager.getBus().post(mMessage);
        }
        setDownloadStatusFinish();
        // Starts the next queued video. The finished engine no longer reports 200, so this always
        // reloads the list and searches again.
        mBinder.checkStartDownload();
    }

    /**
     * 暂停下载时需要更新视频下载状态
     */
    private void downloadPause() {
        // Status 2 is written to the bean and the database, then the list is reloaded so the next
        // search sees the pause.
        if (mDownloadBean != null) {
            mDownloadBean.setDownloadStatus(2);
            DBManager.updateStatusByCcid(mDownloadBean.getCcid(), mDownloadBean.getDownloadStatus());
        }
        mBinder.refreshDownloadList();
    }

    /**
     * 找到下一个可以下载的视频并下载
     */
    private synchronized void startNextVideoDownLoad(VideoCacheBean finishBean) {
        // Searches circularly after finishBean's position for the first entry marked 3 or 1.
        // Synchronized so overlapping calls from binder methods and listeners do not start two
        // jobs at once.
        if (finishBean == null)
            return;

        //如果这个被下载任务为空，直接回到第一个
        if (mDownloadList != null && mDownloadList.size() > 0) {
            // A blank ccid means no job to continue from, so the last item is used and the
            // wrap-around search begins at index 0.
            if ("".equals(finishBean.ccid))
                finishBean = mDownloadList.get(mDownloadList.size() - 1);
        } else {
            return;
        }

        // Example with four entries and finishBean at index 1: indexes 2 and 3 are tried first,
        // then 0 and 1, and the first match starts.
        for (int i = 0; i < mDownloadList.size(); i++) {
            if (mDownloadList.get(i).ccid.equals(finishBean.ccid)) {
                if (i > mDownloadList.size() - 1)
                    return;
                // 先从下一个中查找有无未下载的/未开始的视频启动下载
                boolean haveDown = false;
                // The first entry after i that is waiting (3) or was downloading (1) is started
                // with the engine its sdk_type selects.
                for (int j = i + 1; j < mDownloadList.size(); j++) {
                    if (mDownloadList.get(j).downloadStatus == 3 || mDownloadList.get(j).downloadStatus == 1) {
                        // 初始化下载
                        if (mDownloadList.get(j).sdk_type == 0) {
                            initDownload(mDownloadList.get(j));
                        } else if (mDownloadList.get(j).sdk_type == 2) {
                            initDownloadWapper(mDownloadList.get(j));
                        }
                        haveDown = true;
                        break;
                    }
                }
                // 如果还没有 则从头查找
                if (!haveDown) {
                    // The wrap-around includes i itself, so the entry matching finishBean can
                    // restart if it is still marked 3 or 1.
                    for (int j = 0; j < i + 1; j++) {
                        if (mDownloadList.get(j).downloadStatus == 3 || mDownloadList.get(j).downloadStatus == 1) {
                            if (j < mDownloadList.size()) {
                                // 初始化下载
                                if (mDownloadList.get(j).sdk_type == 0) {
                                    initDownload(mDownloadList.get(j));
                                } else if (mDownloadList.get(j).sdk_type == 2) {
                                    initDownloadWapper(mDownloadList.get(j));
                                }
                            }
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * 初始化速度计算数据
     */
    private void downloadStart() {
        // Resets progress and the speed window for a new job. A zero mUpdateTime lets the first
        // progress callback through at once.
        mStartTime = System.currentTimeMillis();
        mUpdateTime = 0;
        mVideoSize = 0;
        progress = 0;
        progressText = "";
        mDownLoadSize = 0;

        // Writes status 1 for the starting video and posts what 8 with its id and name.
        if (mDownloadBean != null) {// 设置当前视频初始化
            DBManager.updateByCcid(mDownloadBean.getCcid(), 1);
            Message mMessage = new Message();
            Bundle data = new Bundle();
            data.putString("id", mDownloadBean.ccid);
            data.putString("name", mDownloadBean.name);
            mMessage.what = 8;
            mMessage.setData(data);
            TBusManager.getBus().post(mMessage);
        }
    }


    /**
     * 下载错误
     */
    private void downloadError() {
        // The stored path setting picks which free-space figure is checked: internal memory when
        // it is 1, the SD card otherwise.
        int cachePath = SharedPreferencesManager.getInstance(getApplicationContext()).getVideoPath();
        if (cachePath == 1) {
            // When no space is left, a what 49 message is posted, every video is set to status 2
            // in the database, and both engines are paused.
            if (FileUtils.getAvailableInternalMemorySize() <= 0) {
                Message msg = new Message();
                msg.what = 49;
                TBusManager.getBus().post(msg);
                DBManager.updateVideoAll(2);
                mBinder.pause();
            }
        } else {
            if (FileUtils.getLeftSDcardStorageSizeLong() <= 0) {
                Message msg = new Message();
                msg.what = 49;
                TBusManager.getBus().post(msg);
                DBManager.updateVideoAll(2);
                mBinder.pause();
                // Only in the SD card branch is the current bean cleared as well, so later
                // listener callbacks for it are ignored.
                mDownloadBean = null;
            }
        }
    }

    /**
     * Called when the app's task is removed: every job is cancelled and the progress fields are
     * cleared.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        mBinder.cancel();
        resetDownloadService();
        super.onTaskRemoved(rootIntent);
    }

    /**
     * 重置下载Service资源
     */
    private void resetDownloadService() {
        progress = 0;
        progressText = null;
    }



    /**
     * Handles storage ejection. It switches the saved path setting to 1 and pauses the current job
     * if it is being written under the app's external data folder.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (intent.getAction().equals(Intent.ACTION_MEDIA_EJECT)) {
                // Saving 1 makes later downloadError checks use internal memory, and what 50 is
                // posted on the bus.
                SharedPreferencesManager.getInstance(getApplicationContext()).saveVideoPath(1);

                Message mMessage = new Message();
                mMessage.what = 50;
                TBusManager.getBus().post(mMessage);

                // The database's record of the downloading video supplies the path. Both it and
                // mDownloadBean must be non-null to go on.
                VideoCacheBean downloadingBean = DBManager.getDownLoading();
                if (downloadingBean != null && mDownloadBean != null) {
                    String path = downloadingBean.path;
                    if (path != null) {
                        //当设置的缓存路径是内存卡，就把正在下载的视频暂停。
                        if (path.contains("/Android/data/com.garrora.melrinia")) {
                            // The toast is followed by a what 9 bus message with the current id
                            // and name.
                            CustomToast.makeText("内存卡已拔出,重新插入继续下载或者删掉文件重新缓存到手机内部存储", Toast.LENGTH_SHORT);
                            Message mShowMSG = new Message();
                            Bundle data1 = new Bundle();
                            data1.putString("id", mDownloadBean.ccid);
                            data1.putString("name", mDownloadBean.name);
                            mShowMSG.what = 9;
                            mShowMSG.setData(data1);
                            TBusManager.getBus().post(mShowMSG);

                            // Only a running engine (status 200) is paused. The bean is cleared
                            // only in the Downloader branch, so a wrapper job keeps its bean.
                            if (mDownloader != null && mDownloader.getStatus() == 200) {
                                mDownloader.pause();
                                mDownloadBean = null;
                            }
                            if (mDownloaderWrapper != null && mDownloaderWrapper.getStatus() == 200) {
                                mDownloaderWrapper.pauseDownload();
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Reacts to network type changes. Losing the network or moving to mobile data pauses the
     * current job, and wifi resumes it.
     */
    private BroadcastReceiver mNetReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // An empty string stands for no connection. Besides that value, the branches below
                // act only on "2G", "3G", "4G" and "wifi".
                String currentNetName = CommonUtils.getWifiOr2gOr3G(getApplicationContext());
                // XAppContext.preNetName holds the last type seen, so repeated broadcasts for the
                // same type do nothing.
                if (currentNetName.equals(XAppContext.preNetName)) {
                    return;
                }
                XAppContext.preNetName = currentNetName;
                // With no connection, a what 51 message carries the current ccid and both engines
                // are pause.
                if ("".equals(currentNetName)) {
                    if (mDownloadBean == null) {
                        return;
                    }
                    Message noticeMaeesage = new Message();
                    noticeMaeesage.what = 51;
                    Bundle data1 = new Bundle();
                    data1.putString("ccid", mDownloadBean.ccid);
                    noticeMaeesage.setData(data1);
                    TBusManager.getBus().post(noticeMaeesage);
                    mBinder.pause();
                }

                // Mobile data pauses just as no connection does; this receiver does not check the
                // wifi download switch.
                if ("2G".equals(currentNetName) || "3G".equals(currentNetName) || "4G".equals(currentNetName)) {
                    if (mDownloadBean == null) {
                        return;
                    }
                    Message noticeMaeesage = new Message();
                    noticeMaeesage.what = 51;
                    Bundle data1 = new Bundle();
                    data1.putString("ccid", mDownloadBean.ccid);
                    noticeMaeesage.setData(data1);
                    TBusManager.getBus().post(noticeMaeesage);
                    mBinder.pause();
                }

                // On wifi, a Downloader is restarted or resumed through download, and a wrapper is
                // restarted with startDownload. The engine objects are reused, not created again.
                if ("wifi".equals(currentNetName)) {
                    if (mDownloadBean == null) {
                        return;
                    }
                    // 有Wifi重新开始下载
                    if (mDownloadBean.sdk_type == 0) {
                        // A null engine, as after cancelDownload, means nothing resumes even
                        // though a bean is current.
                        if (mDownloader != null) {
                            download(mDownloader);
                        }
                    } else if (mDownloadBean.sdk_type == 2) {
                        if (mDownloaderWrapper != null) {
                            mDownloaderWrapper.startDownload();
                        }
                    }
                }
            }
        }
    };

    /**
     * Cancels every job and drops the binder before stopping foreground mode and unregistering
     * both receivers.
     */
    @Override
    public void onDestroy() {
        if (mBinder != null) {
            mBinder.cancel();
            mBinder = null;
        }
        try {
            //正常结束
            Logger.e("---------- stop stopForeground");
            // Any exception from stopForeground is caught and ignored, so the receivers are still
            // unregistered.
            stopForeground(true);
        } catch (Exception e) {
        }

        super.onDestroy();
        this.unregisterReceiver(mReceiver);
        this.unregisterReceiver(mNetReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        // START_NOT_STICKY tells the system not to recreate the service after it is killed; queued
        // work resumes in init on the next creation.
        return START_NOT_STICKY;
    }

    /**
     * Listener for the sdk_type 0 engine. Callbacks whose tag is not the current ccid are ignored.
     */
    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void handleProcess(long finished, long length, String tag) {
            //每2秒最多更新一次
            if (System.currentTimeMillis() - mUpdateTime < 2000) {
                return;
            }

            // Callbacks for any ccid other than the current bean's are dropped, as are all
            // callbacks once the bean is null.
            if (mDownloadBean == null || !tag.equals(mDownloadBean.ccid))
                return;
            // The throttle time is stamped only after the ccid check, so stale tags do not delay
            // updates for the current video.
            mUpdateTime = System.currentTimeMillis();
            mVideoSize = length;
            // Example: 31,457,280 of 125,829,120 bytes gives 25. A zero length gives a cast result
            // that is either 0 or larger than 100.
            progress = (int) ((double) finished / (double) length * 100);

            // A progress above 100, for instance from a zero length, is dropped here and nothing
            // is posted.
            if (progress <= 100) {
                progressText = CommonUtils.byteToM(finished).concat(" M / ").concat(CommonUtils.byteToM(length).concat(" M"));
                Message msg = new Message();
                String total = CommonUtils.byteToM(length);
                long currentTime = System.currentTimeMillis();
                // Whole seconds since the speed window opened. The database and speed update only
                // once it reaches 2.
                int step = (int) ((currentTime - mStartTime) / 1000);
                //没达到2秒不刷新数据库的下载进度
                int speed = 0;// 单位为Kb/s
                if (step > 1) {
                    DBManager.updateDownLoadProgress(tag, progress);
                    // Example: 4,194,304 bytes over a 2 second window gives 2,097,152 bytes per
                    // second, divided by 1024 for 2048, posted as "2048k/s".
                    long downSize = finished - mDownLoadSize;
                    // The first window after start has mDownLoadSize 0, so speed stays 0 and no
                    // speed entry is posted.
                    if (mDownLoadSize != 0) {
                        speed = (int) (downSize / step) / 1024;
                    }
                    // Opens the next window from the current byte count and time.
                    mDownLoadSize = finished;
                    mStartTime = currentTime;
                }
                Bundle data = new Bundle();
                data.putString("id", tag + "");
                data.putInt("progress", progress);
                data.putString("progresstext", progressText);
                data.putString("name", mDownloadBean.name);
                data.putString("total", total);
                // The bus message with what 6 always carries id, progress, text, name and total;
                // speed is added only when positive.
                if (speed > 0) {
                    data.putString("speed", speed + "k/s");
                }
                msg.what = 6;
                msg.setData(data);
                TBusManager.getBus().post(msg);
            }
        }

        @Override
        public void handleException(HuodeException exception, int flag) {
            // The storage check runs for every error before the error code is looked at.
            downloadError();
            // Only error code -10 with flag 300 posts what 51 with the current ccid and name.
            if (exception.getErrorCode().Value() == -10 && flag == 300) {
                if (mDownloadBean == null)
                    return;
                Message mMessage = new Message();
                Bundle data = new Bundle();
                data.putString("ccid", mDownloadBean.ccid);
                data.putString("name", mDownloadBean.name);
                mMessage.what = 51;
                mMessage.setData(data);
                TBusManager.getBus().post(mMessage);
            }
        }

        @Override
        public void handleStatus(String tag, int status) {
            //如果网络不是wifi并且已关闭非wifi下载
            if (status != 400 && !CommonUtils.isNetWorkConnected(getApplicationContext())) {
                // A finish (400) still passes so the video can be recorded as done and the next
                // one can start.
                return;
            }

            // Status changes other than finish are dropped while offline, or off wifi when the
            // wifi-download switch is false. In those cases the start and pause
            // bookkeeping below does not run.
            if (status != 400 && !CommonUtils.getWifiOr2gOr3G(getApplicationContext()).equals("wifi") && !SharedPreferencesManager.getInstance(getApplicationContext()).getWifiDownloadSwitch()) {
                return;
            }

            // 200 starts the bookkeeping, 300 records a pause, and 400 records completion and
            // starts the next entry. Other statuses are ignored.
            switch (status) {
                case 200:// 下载启动
                    downloadStart();
                    break;

                case 300:// 下载暂停
                    downloadPause();
                    break;

                case 400:// 下载完成
                    downloadFinish();
                    break;

                default:
                    break;
            }
        }

        // Cancelling clears the progress fields, so DownloadBinder.getProgress returns 0 and
        // getProgressText returns null.
        @Override
        public void handleCancel(String tag) {
            resetDownloadService();
        }

        @Override
        public void getFormat(String format) {
        }
    };

    //DownloaderWrapper的下载监听
    private DownloaderWrapperListener mDownloaderWrapperListener = new DownloaderWrapperListener() {

        // The wrapper reports the file length separately, and it is kept for the size written in
        // downloadFinish.
        @Override
        public void handleVideoLength(long fileLength, String tag) {
            mVideoSize = fileLength;
        }

        // Same throttling, progress and speed steps as in downloadListener, using the same shared
        // fields.
        @Override
        public void handleProcess(long finished, long length, String tag) {
            //每2秒最多更新一次
            if (System.currentTimeMillis() - mUpdateTime < 2000) {
                return;
            }

            if (mDownloadBean == null || !tag.equals(mDownloadBean.ccid))
                return;
            mUpdateTime = System.currentTimeMillis();
            mVideoSize = length;
            // Same percent formula; a progress above 100 is skipped by the check below.
            progress = (int) ((double) finished / (double) length * 100);

            if (progress <= 100) {
                progressText = CommonUtils.byteToM(finished).concat(" M / ").concat(CommonUtils.byteToM(length).concat(" M"));
                Message msg = new Message();
                String total = CommonUtils.byteToM(length);
                long currentTime = System.currentTimeMillis();
                int step = (int) ((currentTime - mStartTime) / 1000);
                //没达到2秒不刷新数据库的下载进度
                int speed = 0;// 单位为Kb/s
                // The database progress and speed update only after at least 2 whole seconds, as
                // in the other listener.
                if (step > 1) {
                    DBManager.updateDownLoadProgress(tag, progress);
                    long downSize = finished - mDownLoadSize;
                    if (mDownLoadSize != 0) {
                        speed = (int) (downSize / step) / 1024;
                    }
                    mDownLoadSize = finished;
                    mStartTime = currentTime;
                }
                Bundle data = new Bundle();
                data.putString("id", tag + "");
                data.putInt("progress", progress);
                data.putString("progresstext", progressText);
                data.putString("name", mDownloadBean.name);
                data.putString("total", total);
                if (speed > 0) {
                    data.putString("speed", speed + "k/s");
                }
                msg.what = 6;
                msg.setData(data);
                TBusManager.getBus().post(msg);
            }
        }

        @Override
        public void handleException(DWLiveException exception, int flag) {
            // Same as the other listener, but the exception is checked for null before its code is
            // read.
            downloadError();
            if (exception != null && exception.getErrorCode().getCode() == -10 && flag == 300) {
                if (mDownloadBean == null)
                    return;
                Message mMessage = new Message();
                Bundle data = new Bundle();
                data.putString("ccid", mDownloadBean.ccid);
                data.putString("name", mDownloadBean.name);
                mMessage.what = 51;
                mMessage.setData(data);
                TBusManager.getBus().post(mMessage);
            }
        }

        @Override
        public void handleCancel(String tag) {
            resetDownloadService();
        }

        // Unlike downloadListener, 400 is not exempt from the network checks here, while 12 and 13
        // are, so completion bookkeeping depends on those two statuses.
        @Override
        public void handleStatus(String tag, int status) {
            //如果网络不是wifi并且已关闭非wifi下载
            if (status != 12 && status != 13 && !CommonUtils.isNetWorkConnected(getApplicationContext())) {
                // Statuses other than 12 and 13 are dropped while offline.
                return;
            }

            // Off wifi with the wifi download switch false, statuses other than 12 and 13 are
            // dropped as well.
            if (status != 12 && status != 13 && !CommonUtils.getWifiOr2gOr3G(getApplicationContext()).equals("wifi") && !SharedPreferencesManager.getInstance(getApplicationContext()).getWifiDownloadSwitch()) {
                return;
            }

            // 200 and 300 share the start and pause steps with the other engine. 400 only reports
            // unzipping, and 12 or 13 ends the job.
            switch (status) {
                case 200:// 下载启动
                    downloadStart();
                    break;

                case 300:// 下载暂停
                    downloadPause();
                    break;

                // A successful unzip posts a final what 6 message with "完成" as speed, then records
                // completion and starts the next entry.
                case 12://解压完成
                    Message message = new Message();
                    Bundle data = new Bundle();
                    data.putString("id", tag + "");
                    // The message is posted only for the current video; another tag builds the
                    // bundle but posts nothing.
                    if (mDownloadBean != null && TextUtils.equals(tag, mDownloadBean.getCcid())) {
                        data.putInt("progress", progress);
                        data.putString("progresstext", progressText);
                        data.putString("name", mDownloadBean.name);
                        data.putString("speed", "完成");
                        message.what = 6;
                        message.setData(data);
                        TBusManager.getBus().post(message);
                        downloadFinish();
                    }
                    break;
                // A failed unzip posts "解压失败" but still calls downloadFinish, so the entry is
                // marked status 4 and the queue moves on.
                case 13://解压失败
                    Message messagefail = new Message();
                    Bundle datafail = new Bundle();
                    datafail.putString("id", tag + "");
                    if (mDownloadBean != null && TextUtils.equals(tag, mDownloadBean.getCcid())) {
                        datafail.putInt("progress", progress);
                        datafail.putString("speed", "解压失败");
                        datafail.putString("name", mDownloadBean.name);
                        messagefail.what = 6;
                        messagefail.setData(datafail);
                        TBusManager.getBus().post(messagefail);
                        downloadFinish();
                    }
                    break;
                case 400://下载完成,正在解压
                    // Only the current video's download-complete status is reported. Its progress
                    // is shown as 100 while unzipping continues.
                    if (mDownloadBean == null || !mDownloadBean.ccid.equals(tag))
                        return;
                    // No status is written here; the database changes only when status 12 or 13
                    // arrives.
                    Message messageUnziping = new Message();
                    Bundle dataUnziping = new Bundle();
                    dataUnziping.putString("id", tag + "");
                    dataUnziping.putInt("progress", 100);
                    dataUnziping.putString("speed", "解压中");
                    dataUnziping.putString("name", mDownloadBean.name);
                    messageUnziping.what = 6;
                    messageUnziping.setData(dataUnziping);
                    TBusManager.getBus().post(messageUnziping);
                    break;
                default:
                    break;
            }
        }
    };

}
