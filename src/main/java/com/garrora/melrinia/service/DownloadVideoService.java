/*
 * Runs a queue of video downloads in the background, each driven by a Downloader kept in a static
 * map by video id, while each video's status is stored in a database record. Binder calls, network
 * and storage broadcasts, and start commands choose or pause a video. The status callback for a
 * pause (300) or a completion (400) posts an empty message to the handler, which starts the video
 * in pendingVideoId or else the first map entry whose record is at 100. Fields such as
 * currentVideoId, downloader, progress and several pause flags are shared by all these paths, so a
 * running video is paused before the next one is started. A timer task refreshes an ongoing
 * notification every second, and progress callbacks are ignored while progressPaused is set.
 */
package com.garrora.melrinia.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.bokecc.sdk.mobile.download.DownloadListener;
import com.bokecc.sdk.mobile.download.Downloader;
import com.bokecc.sdk.mobile.exception.DreamwinException;
import com.daldaza.util.LogUtil;
import com.garrora.melrinia.EnglishClockManager;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.DownloadInfo;
import com.garrora.melrinia.ui.activity.HomeTabActivity;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.melrinia.utils.BitmapFileUtil;
import com.garrora.melrinia.utils.DownloadDbUtils;
import com.garrora.melrinia.utils.FormatUtil;
import com.garrora.melrinia.utils.StorageUtil;
import com.garrora.melrinia.utils.AccountPreferences2;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

// Service class used to download videos.
public class DownloadVideoService extends Service {
    /**
     * Keyed by video id. Insertion order, set by loadDownloaders from the database list, decides
     * which waiting video findWaitingDownloader picks first. Being static, the map outlives a
     * single service instance.
     */
    public static LinkedHashMap<String, Downloader> downloaders = new LinkedHashMap<String,Downloader>();
    private Timer progressTimer;
    private TimerTask progressTask;
    /**
     * Same value as the literal 10 passed to notify, so cancelling by this field removes whichever
     * notification, progress or completion, is showing.
     */
    private final int notificationId = 10;
    private NotificationManager notificationManager;
    private Notification notification;
    /**
     * The downloader of currentVideoId, or null when no video is being driven. The network and
     * eject handling acts on it, as does onStartCommand.
     */
    private Downloader downloader;
    private String title, progressText, totalSize,courseId,lastVideoId;
    /**
     * pendingVideoId holds a video requested through startDownload. An empty string makes the next
     * handler message fall back to the first waiting video.
     */
    private String currentVideoId = "", pendingVideoId = "";
    private int progress;
    /**
     * progressPaused starts true, so progress callbacks are dropped until the handler or
     * onStartCommand has set up the current video. pausedByNetwork lets a later switch to wifi
     * resume the current video.
     */
    private boolean progressPaused = true, pausedByNetwork;
    private BroadcastReceiver storageNetworkReceiver;
    private String networkType;
    private final String logTag = "downloadservice";
    private Handler downloadHandler;
    private DownloadListener downloadListener;
    private DownloadBinder binder = new DownloadBinder();
    private AppCommonUtil appCommonUtil=new AppCommonUtil();
    Set<String> activeVideoIds = new HashSet<String>();
    /**
     * pausedByUser makes startDownload do nothing until the next 300 callback clears it.
     * userPaused keeps the current video's record at 300 in that callback instead of rewriting it
     * to 100. errorOccurred makes one findWaitingDownloader call return null after a failure.
     */
    private boolean pausedByUser = false, userPaused = false, errorOccurred = false;
    // Set by the pause for mobile data; the 300 callback of that pause starts no other video.
    private boolean holdQueueForNetwork;
    /**
     * Methods for bound clients. They pause, cancel or post a handler message, and the actual
     * start of a video is left to handleMessage.
     */
    public class DownloadBinder extends Binder {

        /**
         * When a record is at 200, that downloader is paused, and its 300 callback posts the
         * message that starts videoId; otherwise the message is posted at once.
         * findDownloadingDownloader also moves currentVideoId and courseId to the running video.
         */
        public void startDownload(final String videoId) {
            // Skip while a download is paused.
            if (!pausedByUser) {

                // Drops progress callbacks from the video being switched away from until
                // handleMessage turns them back on.
                progressPaused = true;
                pendingVideoId = videoId;
                Downloader streamDownloader = findDownloadingDownloader();
                if (streamDownloader != null) {
                    streamDownloader.pause();
                } else {
                    Message msg = downloadHandler.obtainMessage();
                    downloadHandler.sendMessage(msg);
                    Log.e("5555555", "555555555");
                }

            }
        }

        /**
         * The video is removed from the map before its downloader is cancelled, so a later 400
         * callback for it returns early. For the current video, the shared downloader field is
         * cleared and the notification removed.
         */
        public void cancel(final String videoId) {
            Downloader downloader = downloaders.get(videoId);
                if (currentVideoId.equals(videoId)) {
                    DownloadVideoService.this.downloader = null;
                    notificationManager.cancel(notificationId);
                }

                progressPaused = true;
                downloaders.remove(videoId);
                if (downloader != null) {
                    downloader.cancel();
                    Log.e("cancel",videoId);
                }

        }

        /**
         * Acts only on a video that has a downloader. Clearing pendingVideoId makes the 300
         * callback's handler message pick the first waiting video rather than a requested one.
         * userPaused is set only for the current video, so its record stays at 300 and is not
         * queued again.
         */
        public void pauseDownload(final String videoId) {
            Downloader streamDownloader = downloaders.get(videoId);
            if (streamDownloader != null) {
                pendingVideoId = "";
                streamDownloader.pause();
                pausedByUser = true;
                if (currentVideoId.equals(videoId)) {
                    userPaused = true;
                }
            }
        }

        /**
         * Restarts the queue only when no record is at 200 and none is at 500. With pendingVideoId
         * cleared, the handler starts the first map entry whose record is at 100.
         */
        public void resumeQueue() {
            Downloader streamDownloader = findDownloadingDownloader();
            if (streamDownloader == null && !hasErrorTask()) {
                pendingVideoId = "";
                Message msg = downloadHandler.obtainMessage();
                downloadHandler.sendMessage(msg);
            }
        }

        /**
         * Reports 100 for a video with no downloader in the map, for example after cancel or a 400
         * callback removed it.
         */
        public int getDownloadStatus(final String videoId) {
            Downloader streamDownloader = downloaders.get(videoId);
            return streamDownloader == null ? 100 : streamDownloader
                    .getStatus();
        }

        public String getCurrentVideoId() {
            return currentVideoId;
        }
    }

    /**
     * All callbacks are built here. The Handler is created without a Looper, so it binds to the
     * looper of the thread that constructs the service, and its messages run on that thread.
     */
    public DownloadVideoService() {
        progressTimer = new Timer();
        storageNetworkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    String nt=appCommonUtil.getNetworkType(getApplicationContext());
                    // Connectivity broadcasts can repeat the same type. Returning early keeps a
                    // repeat from showing a toast or re-running the pause and resume checks.
                    if(nt.equals(networkType)){
                        return;
                    }
                    ToastUtil.show("网络状态已经改变"+nt,0);
                    networkType = nt;
                    // An empty type is treated as no connection. The flag lets the wifi branch
                    // below resume the video later.
                    if ("".equals(networkType)) {
                        pausedByNetwork = true;
                    }
                    if ("2G".equals(networkType)
                            || "3G".equals(networkType)
                            || "4G".equals(networkType)) {
                        // Only a downloader at status 200 is paused on mobile data. pausedByUser
                        // blocks startDownload until the pause callback arrives.
                        if (downloader != null
                                && downloader.getStatus() == 200) {
                            // Keeps the record at 300, and its 300 callback starts no other video.
                            holdQueueForNetwork = true;
                            userPaused = true;
                            downloader.pause();
                            pausedByUser = true;
                        }
                        // Set even when nothing was running, so a later switch to wifi can resume
                        // the current video.
                        pausedByNetwork = true;
                    }
                    // On a switch to wifi, the current video is resumed only when its downloader
                    // is at 300 and a network change set pausedByNetwork. The flag is then
                    // cleared.
                    if (null != downloaders.get(currentVideoId)
                            && downloaders.get(currentVideoId).getStatus() == 300
                            && "wifi".equals(networkType) && pausedByNetwork) {
                        downloader = downloaders.get(currentVideoId);
                        downloader.resume();
                        pausedByNetwork = false;
                    }
                } else if (action.equals(Intent.ACTION_MEDIA_EJECT)) {
                    ToastUtil.show("内存卡已拔出",0);
                    DownloadInfo ejectInfo = DownloadDbUtils.getDownloadInfo(currentVideoId);
                    if (downloader != null && ejectInfo != null
                            && "1".equals(ejectInfo.getSdcard())) {
                        downloader.pause();
                        pausedByUser = true;
                    }
                }

            }
        };

        downloadHandler = new Handler() {
            // Builds a Downloader for currentVideoId from its record. It refreshes the storage
            // index, names the file from the title with a .pcm suffix, and applies the record's
            // definition unless that is -1. Returns null for a record at 400 or when no file
            // resolves.
            private Downloader createDownloader() {
                Downloader streamDownloader = null;

                setSdcardForInfo(DownloadDbUtils.getDownloadInfo(currentVideoId));
                DownloadInfo info = DownloadDbUtils.getDownloadInfo(currentVideoId);

                LogUtil.debug(info.toString());
                if (info.getStatus() != 400) {
                    File file = BitmapFileUtil.getDownloadFile(
                            info.getTitle(), ".pcm", info.getSdcard());
                    if (file != null) {
                        String videoId = (info.getVideoId());
                        streamDownloader = new Downloader(file, videoId,
                                "YOUR_CC_USER_ID",
                                "YOUR_CC_API_KEY");
                        int definition = info.getDefinition();
                        if (definition != -1) {
                            streamDownloader.setDownloadDefinition(definition);
                        }
                    }
                }
                return streamDownloader;
            };

            // Every message is empty, and the branch depends on pendingVideoId. A requested video
            // reuses its map entry or gets a new one. It is started at 100 or resumed at 300, and
            // its stored course id, progress and text are loaded before progress callbacks are let
            // through. Without a request, findWaitingDownloader chooses the video and sets
            // currentVideoId.
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {

                    if (!pendingVideoId.equals("")) {
                        downloader = downloaders.get(pendingVideoId);
                        currentVideoId = pendingVideoId;
                        if(downloader==null) {
                            downloader = createDownloader();
                            if (downloader != null) {
                                downloaders.put(currentVideoId, downloader);
                            }
                        }
                        if (downloader.getStatus() == 100) {
                            // The file is resolved again at start time, so a storage setting
                            // changed since the downloader was built is picked up.
                            setSdcardForInfo(DownloadDbUtils.getDownloadInfo(currentVideoId));
                            DownloadInfo info = DownloadDbUtils
                                    .getDownloadInfo(currentVideoId);
                            File file = BitmapFileUtil.getDownloadFile(
                                    info.getTitle(), ".pcm",
                                    info.getSdcard());
                            downloader.setFile(file);
                            downloader.start();
                        }
                        if (downloader.getStatus() == 300) {
                            downloader.resume();
                        }
                        downloader.setDownloadListener(downloadListener);
                        showDownloadNotification();
                        courseId = DownloadDbUtils
                                .getDownloadInfo(currentVideoId).getCId();
                        progress = DownloadDbUtils
                                .getDownloadInfo(currentVideoId)
                                .getProgress();
                        progressText = DownloadDbUtils
                                .getDownloadInfo(currentVideoId)
                                .getProgressText();
                        // Progress callbacks resume only after progress and progressText hold the
                        // stored values, so the notification continues from the record's last
                        // percentage.
                        progressPaused = false;
                    } else {
                        final Downloader streamDownloader = findWaitingDownloader();
                        if (streamDownloader != null) {
                            downloader = streamDownloader;
                            // findWaitingDownloader has already moved currentVideoId to the chosen
                            // video, so the record read here belongs to that video.
                            setSdcardForInfo(DownloadDbUtils.getDownloadInfo(currentVideoId));

                            DownloadInfo info = DownloadDbUtils.getDownloadInfo(currentVideoId);
                            File file = BitmapFileUtil.getDownloadFile(
                                    info.getTitle(), ".pcm", info.getSdcard());
                            downloader.setFile(file);
                            downloader.setDownloadListener(downloadListener);
                            if (downloader.getStatus() == 100) {
                                downloader.start();
                            } else if (downloader.getStatus() == 300) {
                                downloader.resume();
                            }
                            progressPaused = false;
                            showDownloadNotification();
                        }
                    }
                }catch (Exception e){
                    // A failure while setting up a video removes the notification and clears the
                    // current downloader and progress. The queue stays idle until the next
                    // message.
                    Log.e(logTag, "handleMessage failed", e);
                    notificationManager.cancel(notificationId);
                    resetDownloadState();
                }

            }
        };
        // One listener object is attached to every downloader. Each callback identifies the video
        // by id, except handleException, which uses currentVideoId.
        downloadListener = new DownloadListener() {

            // This one listener serves every video, so the mark is reset when another video
            // reports progress.
            private long lastReportedBytes = 0; // downloaded bytes at the last traffic update

            // Every status is written to the video's record first. On 300 a handler message starts
            // the requested or next waiting video, except after a network pause while off wifi.
            // Unless the current video was paused by the user, the record is rewritten to 100 so
            // it queues again.
            @Override
            public synchronized void handleStatus(final String videoId,
                                                  int msgValue) {

                // Receivers of this action get the raw status and the course id of the current
                // video, which is not necessarily the course of videoId.
                Intent serviceEvent = new Intent("demo.service.downloading");
                serviceEvent.putExtra("status", msgValue);
                serviceEvent.putExtra("sectionid", courseId);
                Log.e("downloadStatus##",videoId+"state:"+msgValue);
                updateStatus(videoId, msgValue);
                switch (msgValue) {
                    case 200:
                        sendBroadcast(serviceEvent);
                        LogUtil.debug("state_down");
                        break;

                    case 300:
                        sendBroadcast(serviceEvent);
                        // Cleared on every pause callback, so startDownload works again after any
                        // pause.
                        pausedByUser = false;
                        // Example: after the mobile-data pause, with networkType "4G", no message
                        // is sent and the queue stays stopped. If the type is already "wifi" by
                        // the time the callback runs, the next video starts as usual.
                        if (!holdQueueForNetwork || "wifi".equals(networkType)) {
                            Message msg = downloadHandler.obtainMessage();
                            downloadHandler.sendMessage(msg);
                        }
                        holdQueueForNetwork = false;
                        if (!userPaused) {
                            updateStatus(videoId, 100);
                        }
                        userPaused = false;
                        LogUtil.debug("state_pause");
                        break;

                    case 400:
                        // A second 400 for the same video finds no map entry and returns here.
                        // This skips the broadcast, the next-video message and the removal from
                        // activeVideoIds.
                        if (downloaders.get(videoId) == null) {
                            return;
                        }
                        downloaders.remove(videoId);
                        if (null != DownloadDbUtils.getDownloadInfo(videoId)) {
                            if (null != DownloadDbUtils.getDownloadInfo(videoId)
                                    .getSId()) {
                                Intent intent = new Intent();
                                intent.setClass(getApplicationContext(),
                                        HomeTabActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("COURSESUBJECT_ID", DownloadDbUtils
                                        .getDownloadInfo(videoId).getSId());
                                // The completion notification reuses id 10 and replaces the
                                // progress notification. Tapping it opens HomeTabActivity with the
                                // record's subject id. FLAG_CANCEL_CURRENT replaces any earlier
                                // pending intent with request code 0.
                                NotificationCompat.Builder build = new NotificationCompat.Builder(
                                        getApplicationContext())
                                        .setContentTitle(
                                                "下载完成")
                                        .setContent(null)
                                        .setSmallIcon(
                                                R.drawable.ic_launcher)
                                        .setWhen(
                                                System.currentTimeMillis())
                                        .setAutoCancel(true)
                                        .setContentIntent(
                                                PendingIntent.getActivity(
                                                        getApplicationContext(),
                                                        0, intent,
                                                        PendingIntent.FLAG_CANCEL_CURRENT));

                                notification = build.getNotification();
                                notification.flags = Notification.FLAG_AUTO_CANCEL;

                                notificationManager.notify(10, notification);
                            }
                        }
                        // The timer task must stop here. Otherwise its next run would update the
                        // contentView of this completion notification, which has no custom view.
                        if (progressTask != null) {
                            progressTask.cancel();
                            progressTask = null;
                        }

                        resetDownloadState();
                        sendBroadcast(serviceEvent);
                        // With no pending request, the message below starts the first map entry
                        // whose record is at 100, so a completion advances the queue.
                        pendingVideoId = "";
                        Message msg3 = downloadHandler.obtainMessage();
                        downloadHandler.sendMessage(msg3);
                        break;
                    default:
                        break;
                }
                activeVideoIds.remove(videoId);

            }

            @Override
            public void handleProcess(long finishedSize, long totalSize,
                                      String videoId) {

                // Dropped while a video switch is under way, so a late callback from the previous
                // video cannot overwrite the new video's progress.
                if (progressPaused)
                    return;
                // Example: 3,500,000 of 10,000,000 bytes gives 35.0, stored as 35. The cast
                // truncates, so 99.9 shows as 99. A value above 100 skips the text, record and
                // traffic updates below.
                progress = (int) ((double) finishedSize / (double) totalSize * 100.0);
                if (progress <= 100) {
                    progressText = FormatUtil.formatMegabytes(finishedSize).concat(
                            " M / ").concat(
                            FormatUtil.formatMegabytes(totalSize).concat(" M"));
                    DownloadVideoService.this.totalSize = FormatUtil.formatMegabytes(
                            totalSize).concat(" M");

                    // No commit is made here; updateStatus is the method that calls
                    // DownloadDbUtils.commit.
                    if(DownloadDbUtils.getDownloadInfo(videoId)!=null){
                        DownloadDbUtils.getDownloadInfo(videoId).setProgress(
                                progress);
                        DownloadDbUtils.getDownloadInfo(videoId).setProgressText(
                                progressText);
                    }
                    if (!videoId.equals(lastVideoId)) {
                        lastReportedBytes = 0;
                    }
                    lastVideoId=videoId;

                    // Traffic is saved after each further 5 MB. With a mark of 0, 5,300,000
                    // finished bytes is 5.05 MB, truncated to 5, so usage is saved and the mark
                    // moves to 5,300,000. The next save then needs about 10,542,880 bytes.
                    if ((int) ((double) (finishedSize - lastReportedBytes)
                            / 1024 / 1024) >= 5) {
                        saveTrafficUsage();
                        lastReportedBytes = finishedSize;
                    }
                }

            }

            @Override
            public void handleException(DreamwinException exception, int code) {
                // The error code is written as the status of currentVideoId, not of a video id
                // from the callback. Code 300 clears the pending request, drops the current
                // downloader and sets errorOccurred, so the next pick of a waiting video returns
                // nothing. Every error stops the timer task and removes the notification.
                updateStatus(currentVideoId, code);

                if (code == 300) {
                    pendingVideoId = "";// 当正在下载的任务发生错误了就清下一个要下载的视频ID
                    errorOccurred = true;
                    downloader = null;
                }
                Intent serviceEvent = new Intent("demo.service.downloading");
                serviceEvent.putExtra("errorCode", exception.getErrorCode()
                        .Value());
                serviceEvent.putExtra("title", title);
                sendBroadcast(serviceEvent);
                if (progressTask != null) {
                    progressTask.cancel();
                    progressTask = null;
                }
                notificationManager.cancel(notificationId);
            }

            @Override
            public void handleCancel(String videoId) {
                Log.i(logTag, "cancel download, title: " + title
                        + ", videoId: " + videoId);
                resetDownloadState();
                notificationManager.cancel(notificationId);
            }

        };


    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Read here so that a first connectivity broadcast reporting the same type is ignored by
        // the receiver.
        networkType = appCommonUtil.getNetworkType(getApplicationContext());
        registerReceivers();
        super.onCreate();
    }

    /**
     * Two filters are registered for the same receiver. Media broadcasts carry a file URI, so
     * their filter needs the file scheme. A filter with a data scheme would not match the
     * connectivity broadcast, which carries no data.
     */
    private void registerReceivers() {

        IntentFilter iFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        iFilter.setPriority(1000);
        iFilter.addAction(Intent.ACTION_MEDIA_EJECT);

        iFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        iFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        iFilter.addAction(Intent.ACTION_MEDIA_SHARED);
        iFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        iFilter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
        iFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        iFilter.addDataScheme(ContentResolver.SCHEME_FILE);
        registerReceiver(storageNetworkReceiver, iFilter);

        IntentFilter networkFilter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(storageNetworkReceiver, networkFilter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(storageNetworkReceiver);
        // Cancelling the Timer stops the progress task for good. Each service instance builds its
        // own Timer in the constructor.
        progressTimer.cancel();
    }

    /**
     * getExternalCacheDirs is called only on API 19 and later, where it exists. A downloader is
     * then built for every record not at 400 whose file resolves. An entry already in the map is
     * kept, so a running downloader and its listener survive repeated start commands.
     */
    @SuppressLint("NewApi")
	private void loadDownloaders() {
        if (AppCommonUtil.getSdkVersion() >= 19) {
            getApplicationContext().getExternalCacheDirs();
        }
        List<DownloadInfo>    infos = DownloadDbUtils.getAllDownloadInfos();
        for (int i = 0; i < infos.size(); i++) {
            DownloadInfo info = infos.get(i);
            if (info.getStatus() != 400) {
                File file = BitmapFileUtil.getDownloadFile(info.getTitle(),
                        ".pcm", info.getSdcard());
                if (file != null) {
                    String videoId = info.getVideoId();

                    Downloader downloader = new Downloader(file, videoId,
                            "YOUR_CC_USER_ID",
                            "YOUR_CC_API_KEY");
                    int definition = info.getDefinition();
                    if (definition != -1) {
                        downloader.setDownloadDefinition(definition);
                    }
                    // When an entry exists, it is kept and the newly built downloader is
                    // discarded.
                    if (!downloaders.containsKey(videoId)) {
                        downloaders.put(videoId, downloader);
                    }
                }
            }

        }
    }

    /**
     * True as soon as any record is at 500. resumeQueue refuses to restart while such a record
     * exists.
     */
    private boolean hasErrorTask() {
        boolean hasErrorTask = false;
        List<DownloadInfo>   infos = DownloadDbUtils.getAllDownloadInfos();
        for (int i = 0; i < infos.size(); i++) {
            DownloadInfo info = infos.get(i);
            if (info.getStatus() == 500) {
                hasErrorTask = true;
                break;
            }
        }
        return hasErrorTask;
    }

    /**
     * Returns the map entry for the first record at 200; it is null if that video has no
     * downloader. currentVideoId and courseId move to that video even when null is returned.
     */
    private Downloader findDownloadingDownloader() {
        List<DownloadInfo>   infos = DownloadDbUtils.getAllDownloadInfos();

        for (int i = 0; i < infos.size(); i++) {
            DownloadInfo info = infos.get(i);
            if (info.getStatus() == 200) {
                currentVideoId = info.getVideoId();
                courseId = info.getCId();
                return downloaders.get(info.getVideoId());
            }
        }
        return null;
    }

    /**
     * Same as findDownloadingDownloader, but with no record at 200 it falls back to the first
     * record at 100, in database order rather than map order.
     */
    private Downloader findNextDownloader() {
        List<DownloadInfo>   infos = DownloadDbUtils.getAllDownloadInfos();

        for (int i = 0; i < infos.size(); i++) {
            DownloadInfo info = infos.get(i);
            if (info.getStatus() == 200) {
                currentVideoId = info.getVideoId();
                courseId = info.getCId();
                return downloaders.get(info.getVideoId());
            }
        }
        for (int i = 0; i < infos.size(); i++) {
            DownloadInfo info = infos.get(i);
            if (info.getStatus() == 100) {
                currentVideoId = info.getVideoId();
                courseId = info.getCId();
                return downloaders.get(info.getVideoId());
            }
        }
        return null;
    }

    /**
     * Each call with errorOccurred set returns null and clears the flag. Otherwise it walks the
     * map in insertion order and takes the first video whose record is at 100, loading its course
     * id, progress and text into the fields. With no match, the shared downloader is cleared.
     */
    private Downloader findWaitingDownloader() {
        if (errorOccurred) {
            errorOccurred = false;
            return null;
        }
        Iterator iterator1 = downloaders.entrySet().iterator();
        while (iterator1.hasNext()) {
            Map.Entry entry1 = (Map.Entry) iterator1.next();

            if (DownloadDbUtils.getDownloadInfo(
                    entry1.getKey().toString()).getStatus() == 100) {
                currentVideoId = entry1.getKey().toString();
                courseId = DownloadDbUtils.getDownloadInfo(currentVideoId).getCId();
                progress=	DownloadDbUtils.getDownloadInfo(currentVideoId).getProgress();
                progressText=	DownloadDbUtils.getDownloadInfo(currentVideoId).getProgressText();
                return (Downloader) entry1.getValue();
            }
        }
        downloader = null;
        return null;
    }

    /**
     * Stores the storage index as a string on the record. Index 1 with no external storage path
     * is reset to 0 in the settings, so the record gets "0".
     */
    private void setSdcardForInfo(DownloadInfo info) {
        String sdcard = AccountPreferences2.getInstance(
                getApplicationContext()).getVideoPathSetting()
                + "";

        if ("1".equals(sdcard)) {
            if (StorageUtil.getStoragePaths().size() <= 0) {
                AccountPreferences2.getInstance(getApplicationContext())
                        .setVideoPathSetting(0);
                sdcard = AccountPreferences2.getInstance(
                        getApplicationContext()).getVideoPathSetting()
                        + "";
            }
        }
        // Only the object passed in is changed; callers fetch the record again after this call.
        info.setSdcard(sdcard);
    }

    /**
     * A null intent, which Android delivers when restarting a sticky service, returns without
     * touching the queue. Otherwise the map is refilled from the database, and either the existing
     * current downloader is resumed from 300 or the first record at 200, then at 100, is selected.
     * The chosen video starts only with the FOURCE_START extra or on wifi, but the notification
     * and progress are set up either way.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            Log.i(logTag, "intent is null.");
            return START_STICKY;
        }
        boolean isForce = intent.getBooleanExtra("FOURCE_START", false);
        loadDownloaders();
        if (downloader != null) {
            Log.i(logTag, "downloader exists.");

            if (downloader.getStatus() == 300) {
                downloader.resume();
            }

        } else {
            Downloader streamDownloader = findNextDownloader();

            if (streamDownloader != null) {
                downloader = streamDownloader;
                downloader.setDownloadListener(downloadListener);
                if (isForce|| appCommonUtil.isWifiConnected(getApplicationContext())) {
                    setSdcardForInfo(DownloadDbUtils.getDownloadInfo(currentVideoId));
                    DownloadInfo info = DownloadDbUtils.getDownloadInfo(currentVideoId);
                    File file = BitmapFileUtil.getDownloadFile(
                            info.getTitle(), ".pcm", info.getSdcard());
                    if (downloader != null) {
                        downloader.setFile(file);
                        if (downloader.getStatus() == 100) {
                            downloader.start();
                        } else if (downloader.getStatus() == 300) {
                            downloader.resume();
                        }
                    }

                }
                showDownloadNotification();
                progressPaused = false;
                Log.i(logTag, "Start download service");
            } else {
                stopSelf();
                resetDownloadState();
                
            }
            return super.onStartCommand(intent, flags, startId);
        }
        return START_STICKY;
    }

    /**
     * When the app's task is removed, the current download is cancelled rather than paused, and
     * notification 10 is removed.
     */
    @Override
    @SuppressLint("NewApi")
    public void onTaskRemoved(Intent rootIntent) {
        if (downloader != null) {
            downloader.cancel();
            resetDownloadState();
        }

        notificationManager.cancel(10);
        super.onTaskRemoved(rootIntent);

    }

    // Download notification.
    private void showDownloadNotification() {

        // The video name comes from currentVideoId's record, so currentVideoId must already point
        // at the video being shown.
        RemoteViews contentView = new RemoteViews(getPackageName(),
                R.layout.notification_layout);
        contentView.setTextViewText(R.id.fileName, DownloadDbUtils
                .getDownloadInfo(currentVideoId).getVideoName());

        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), HomeTabActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("COURSESUBJECT_ID", DownloadDbUtils
                .getDownloadInfo(currentVideoId).getSId());
        notification = new NotificationCompat.Builder(getApplicationContext())
                .setContentTitle("开始下载").setSmallIcon(R.drawable.ic_launcher)
                .setWhen(System.currentTimeMillis()).setAutoCancel(true)
                .setContentIntent(
                        PendingIntent.getActivity(getApplicationContext(), 0,
                                intent, PendingIntent.FLAG_CANCEL_CURRENT))
                .getNotification();
        notification.contentView = contentView;
        // Assigning the flags replaces the builder's auto-cancel flag with the ongoing flag, so
        // the user cannot swipe the notification away.
        notification.flags = Notification.FLAG_ONGOING_EVENT;

        // Only one progress task runs at a time: the old one is cancelled before a new one is
        // scheduled to run at once and then every 1000 ms on the timer's thread.
        if (progressTask != null) {
            progressTask.cancel();
        }
        progressTask = new TimerTask() {

            @Override
            public void run() {
                updateNotificationProgress();

            }
        };
        progressTimer.schedule(progressTask, 0, 1000);
        notificationManager.notify(10, notification);
    }

    // Reset download state.
    private void resetDownloadState() {
        // Stops the timer task and clears progress and the shared downloader. currentVideoId,
        // pendingVideoId and the pause flags are left unchanged.
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;

        }
        progress = 0;
        progressText = null;
        downloader = null;

    }

    // Update download progress.
    private void updateNotificationProgress() {
        // Runs on the Timer thread and reads the notification field, so that field must still hold
        // the progress notification with its custom view. Example: progress 35 shows "35%" and a
        // bar at 35 of 100.
        RemoteViews contentView = notification.contentView;
        contentView.setTextViewText(R.id.progressRate, progress + "%");
        contentView.setProgressBar(R.id.progress, 100, progress, false);
        notificationManager.notify(10, notification);
    }

    // Update video download status.
    private void updateStatus(String videoId, int status) {
        // A missing record is ignored. Otherwise the status is written and committed at once.
        DownloadInfo info = DownloadDbUtils.getDownloadInfo(videoId);
        if (info != null) {
            info.setStatus(status);
            if (progress > 0) {
            }
            if (progressText != null) {
            }

            DownloadDbUtils.updateDownloadInfo(info);
            DownloadDbUtils.commit();
        }
    }

    // Save daily traffic usage.
    private void saveTrafficUsage() {
        // Adds the traffic counted since the last baseline to the stored total, then moves the
        // baseline. Example: stored 100, baseline 1,000 and counter now 1,600 give a stored 700
        // and a baseline of 1,600.
        SharedPreferences preferences = getSharedPreferences("daytimeuse",
                MODE_PRIVATE);
        long usedTraffic = preferences.getLong("traficuse", 0);
        long endSize = new AppCommonUtil()
                .getTrafficBytes(getApplicationContext());
        long addSize = endSize
                - EnglishClockManager.getInstance(getApplication()).lastUpdateTime;
        usedTraffic += addSize;

        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("traficuse", usedTraffic);
        editor.commit();
        EnglishClockManager.getInstance(getApplication()).lastUpdateTime = endSize;

    }

}
