/*
 * Runs a background queue that downloads videos one at a time through the SDK's Downloader, saving
 * each item's status and progress to the download database and broadcasting
 * "demo.service.downloading" intents. onStartCommand rebuilds the queue from the database with
 * loadDownloads and starts the entry at index. The listener's callbacks write status through
 * updateStatus, and a finished status posts a handler message that moves index on to the next
 * video. All these paths share the downloader, index, currentVideoId, progress and idle fields,
 * which resetState clears. Network changes pause a running download, and every 5 MB of progress
 * adds to a traffic counter kept in shared preferences.
 */
package com.garrora.melrinia.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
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
import android.widget.Toast;

import com.bokecc.sdk.mobile.download.DownloadListener;
import com.bokecc.sdk.mobile.download.Downloader;
import com.bokecc.sdk.mobile.exception.DreamwinException;
import com.garrora.melrinia.EnglishClockManager;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.DownloadInfo;
import com.garrora.melrinia.ui.activity.HomeTabActivity;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.melrinia.utils.AppUtil;
import com.garrora.melrinia.utils.BitmapFileUtil;
import com.garrora.melrinia.utils.DownloadDbUtils;
import com.garrora.melrinia.utils.FormatUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadService extends Service {

    /**
     * Static map from video id to its Downloader, rebuilt by loadDownloads. It stays readable
     * outside the service while the queue runs.
     */
    public static HashMap<String, Downloader> downloaders = new HashMap<String, Downloader>();

    private Downloader downloader;
    private NotificationManager notificationManager;
    private Notification notification;
    private final int notificationId = 10;
    private String title;
    /**
     * Stays true until a download has started and showNotification has run. handleProcess ignores
     * progress while it is true.
     */
    private boolean idle = true;// 下载器的空闲状态
    private int progress;
    private String progressText;
    private final String logTag = "downloadservice";
    private DownloadBinder binder = new DownloadBinder();
    private boolean firstStart = true;
    private String currentVideoId;
    private String sectionId;
    private AppCommonUtil networkUtils = new AppCommonUtil();
    private String networkType;
    private ArrayList<String> videoIds;
    /**
     * Position in videoIds of the download now running. loadDownloads resets it to 0, and the
     * handler increments it.
     */
    private int index = 0;
    private String totalSizeText;

    @Override
    public IBinder onBind(Intent intent) {

        return binder;
    }

    @Override
    public void onCreate() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        networkType = networkUtils.getNetworkType(getApplicationContext());
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        videoIds = new ArrayList<String>();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(networkReceiver);
    }

    private void loadDownloads() {

        // Clears and refills the map and the queue on every start command. The field downloader
        // keeps its own reference, so an active download survives this rebuild.
        downloaders.clear();
        videoIds.clear();
        String downloadingId = "";
        index = 0;
        List<DownloadInfo> downloadInfos = DownloadDbUtils
                .getDownloadInfos();
        for (int i = 0; i < downloadInfos.size(); i++) {
            DownloadInfo downloadInfo = downloadInfos.get(i);

            // Entries with status 400 are left out of the queue. Of entries with status 200 or
            // 300, the last one seen becomes downloadingId.
            if (downloadInfo.getStatus() == 400) {
                continue;
            } else if(downloadInfo.getStatus() == 300 || downloadInfo.getStatus() == 200){
                downloadingId = downloadInfo.getVideoId();
            }

            File file = BitmapFileUtil.getDownloadFile(downloadInfo.getTitle(), ".pcm", "0");
            // Rows whose download file cannot be resolved get no Downloader and never enter the
            // queue.
            if (file != null) {
                String videoId = downloadInfo.getVideoId();
                Downloader downloader = new Downloader(file, videoId, "YOUR_CC_USER_ID", "YOUR_CC_API_KEY");// 请使用您在CC官网注册的用户id和密钥

                int definition = downloadInfo.getDefinition();
                // A definition of -1 leaves the Downloader at its default definition.
                if (definition != -1) {
                    downloader.setDownloadDefinition(definition);
                }
                downloaders.put(videoId, downloader);
                videoIds.add(videoId);
            }
        }

        /* 将正在下载的排在最前面 */
        if(videoIds.contains(downloadingId)){
            videoIds.remove(downloadingId);
            videoIds.add(0, downloadingId);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            Log.i(logTag, "intent is null.");
            return 1;
        }


        boolean startDownload = intent.getBooleanExtra("FOURCE_START", false);

        // The reload runs before the null check, so the queue reflects the database even when a
        // download is already running.
        loadDownloads();

        if (downloader != null) {
            Log.i(logTag, "downloader exists.");
            return 1;
        } else {
            if (index < videoIds.size()) {
                String videoId = videoIds.get(index);
                currentVideoId = videoId;
                sectionId = DownloadDbUtils.getDownloadInfo(
                        currentVideoId).getCId();
                downloader = downloaders.get(videoId);
                downloader.setDownloadListener(downloadListener);
                // Without the FOURCE_START extra, a download starts only on Wi-Fi. Otherwise it
                // stays unstarted until something calls start on the Downloader.
                if (startDownload || networkUtils.isWifiConnected(getApplicationContext())) {// 开始下载
                    downloader.start();
                }
                Intent intent1 = new Intent("demo.service.downloading");
                intent1.putExtra("status", 100);
                intent1.putExtra("title", title);
                sendBroadcast(intent1);

                // showNotification has to run before idle is cleared, because handleProcess writes
                // into notification.contentView.
                showNotification();

                idle = false;
                Log.i(logTag, "Start download service");
            } else {
                // With an empty queue, the service stops and its fields go back to their idle
                // values.
                this.stopSelf();
                resetState();
            }

        }
        firstStart = false;
        return super.onStartCommand(intent, flags, startId);
    }

    @SuppressLint("NewApi")
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Removing the task cancels the active download and always clears the notification.
        if (downloader != null) {
            downloader.cancel();
            resetState();
        }
        notificationManager.cancel(notificationId);
        super.onTaskRemoved(rootIntent);
    }

    public class DownloadBinder extends Binder {

        /**
         * With no active downloader, this does nothing.
         */
        public void cancel() {
            if (downloader != null) {
                downloader.cancel();
            }
        }
    }

    private void showNotification() {
        RemoteViews contentView = new RemoteViews(getPackageName(),
                R.layout.notification_layout);
        contentView.setTextViewText(R.id.fileName, DownloadDbUtils.getDownloadInfo(
                currentVideoId).getVideoName());

        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), HomeTabActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Opening the notification starts HomeTabActivity in a new task with the current video's
        // subject id. FLAG_CANCEL_CURRENT replaces an earlier PendingIntent, so the extra always
        // matches the current video.
        intent.putExtra("COURSESUBJECT_ID", DownloadDbUtils.getDownloadInfo(
                currentVideoId).getSId());
        notification = new NotificationCompat.Builder(
                getApplicationContext())
                .setContentTitle("开始下载")
                .setContent(contentView)
                .setSmallIcon(R.drawable.ic_launcher)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(
                        PendingIntent.getActivity(getApplicationContext(), 0,
                                intent, PendingIntent.FLAG_CANCEL_CURRENT)).getNotification();

        // The assignment replaces every flag the builder set, so the notification ends up marked
        // ongoing and without the auto-cancel flag.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notificationManager.notify(notificationId, notification);
    }

    /**
     * download listener
     */
    private DownloadListener downloadListener = new DownloadListener() {
        // Byte count at the last recordTraffic call. It is used to space those calls about 5 MB
        // apart.
        private long lastNotifiedBytes = 0;

        @Override
        public void handleStatus(String videoId, int downloadStatus) {


            Intent intent = new Intent("demo.service.downloading");
            intent.putExtra("status", downloadStatus);
            intent.putExtra("sectionid", sectionId);
            // The database is updated before the switch, so a finished download saves its progress
            // before resetState sets progress to zero.
            updateStatus(downloadStatus);
            switch (downloadStatus) {
                // 下载中
                case 200:
                    sendBroadcast(intent);
                    Log.i(logTag, "download");
                    break;
                // 下载已暂停
                case 300:
                    sendBroadcast(intent);
                    Log.i(logTag, "pause");
                    break;
                // 下载已结束
                case 400:
                    // Clears downloader before the handler message is queued, so the next video in
                    // the queue can start.
                    resetState();
                    sendBroadcast(intent);

                    Message message = progressHandler
                            .obtainMessage();
                    progressHandler.sendMessage(message);

                    break;
            }

        }

        @Override
        public void handleProcess(long downloadSize, long totalSize,
                                  String videoId) {
            if (idle) {
                // 防止还没启动就开始更新
                return;
            }

            // Example: 2621440 of 10485760 bytes gives 25 percent.
            progress = ((int) ((double) downloadSize / totalSize * 100));
            if (progress > 100)
                return;
            progressText = (FormatUtil.formatMegabytes(downloadSize)).concat(" M / ").concat(FormatUtil
                    .formatMegabytes(totalSize).concat(" M"));
            totalSizeText = FormatUtil
                    .formatMegabytes(totalSize).concat(" M");

            // The cast applies before the divisions, so the difference is divided down to whole
            // megabytes. Traffic is recorded once at least 5 MB have arrived since the last
            // record.
            if((int)(double)(downloadSize - lastNotifiedBytes)/1024/1024 >= 5){
                recordTraffic();
                lastNotifiedBytes = downloadSize;
            }

            // The notification is redrawn only at multiples of 10 percent. Such a value can repeat
            // across callbacks, and then the same percent is posted again.
            if (progress % 10 == 0) {// 10的倍数时才更新界面
                RemoteViews contentView = notification.contentView;
                contentView.setTextViewText(R.id.progressRate, progress + "%");
                contentView.setProgressBar(R.id.progress, 100, progress, false);
                notificationManager.notify(notificationId, notification);
            }
        }

        @Override
        public void handleException(DreamwinException exception,
                                    int downloadStatus) {
            Log.i("Download exception", exception.getErrorCode().Value() + " : " + title);
            // On an error, the service stops and the current status is saved. A broadcast then
            // carries the error code and title.
            stopSelf();
            updateStatus(downloadStatus);

            Intent intent = new Intent("demo.service.downloading");
            intent.putExtra("errorCode", exception.getErrorCode().Value());
            intent.putExtra("title", title);
            sendBroadcast(intent);
            notificationManager.cancel(notificationId);
        }

        @Override
        public void handleCancel(String videoId) {
            Log.i(logTag, "cancel download, title: " + title + ", videoId: " + videoId);
            stopSelf();
            resetState();
            notificationManager.cancel(notificationId);
        }

    };

    private void resetState() {
        progress = 0;
        progressText = null;
        downloader = null;
        idle = true;
    }

    private void updateStatus(int status) {
        DownloadInfo downloadInfo = DownloadDbUtils.getDownloadInfo(currentVideoId);
        // Only positive progress and non-null text are written. After resetState, the database
        // keeps its last saved values instead of zero and null.
        if (downloadInfo != null) {
            downloadInfo.setStatus(status);
            if (progress > 0)
                downloadInfo.setProgress(progress);
            if (progressText != null)
                downloadInfo.setProgressText(progressText);
            DownloadDbUtils.updateDownloadInfo(downloadInfo);
            DownloadDbUtils.saveDownloadInfos();
        }

    }

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                String currentType = networkUtils.getNetworkType(getApplicationContext());
                // Only a change of network type reacts. A download that is running, status 200, is
                // paused, and any other state is left alone.
                if (!currentType.equals(networkType)) {
                    ToastUtil.show("网络状态已经改变", Toast.LENGTH_SHORT);
                    networkType = currentType;
                    if (downloader != null && downloader.getStatus() == 200) {
                        downloader.pause();
                    }
                }
            }

        }
    };

    /**
     * Created with the default constructor, so it runs on the looper of the thread that built the
     * service. There it advances the queue after each finished download.
     */
    private Handler progressHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);


            index += 1;
            // Same start sequence as onStartCommand, except it always calls start whatever the
            // network type.
            if (index < videoIds.size()) {
                try {
                    String videoId = videoIds.get(index);
                    currentVideoId = videoId;
                    sectionId = DownloadDbUtils.getDownloadInfo(
                            currentVideoId).getCId();
                    downloader = downloaders.get(videoId);
                    downloader.setDownloadListener(downloadListener);
                    downloader.start();

                    idle = false;

                    Intent intent1 = new Intent("demo.service.downloading");
                    intent1.putExtra("status", 100);
                    intent1.putExtra("title", title);
                    sendBroadcast(intent1);
                    showNotification();
                }catch (Exception e){

                }

            }
            else {
                // When the queue is used up, the service stops and clears its state and
                // notification.
                stopSelf();
                resetState();
                notificationManager.cancel(notificationId);
            }
        }
    };


    private void recordTraffic(){
        SharedPreferences sp = getSharedPreferences("daytimeuse", Context.MODE_PRIVATE); //读取已保存的流量数
        long origTrafic = sp.getLong("traficuse", 0);

        AppUtil util = new AppUtil();
        long currentTrafic = util.getTrafficBytes(getApplicationContext());
        // Adds the bytes counted since the value stored in lastUpdateTime. That field then holds
        // the current byte count, so the next call adds only newer traffic.
        origTrafic += (currentTrafic - EnglishClockManager.getInstance(getApplication()).lastUpdateTime); //加上这次使用后的流量


        SharedPreferences.Editor editor = sp.edit(); //流量数目保存到sp中
        editor.putLong("traficuse", origTrafic);
        editor.commit();

        EnglishClockManager.getInstance(getApplication()).lastUpdateTime = currentTrafic;
    }
}
