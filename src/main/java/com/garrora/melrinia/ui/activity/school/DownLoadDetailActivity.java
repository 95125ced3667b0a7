/*
 * Shows the downloaded videos of one course subject, grouped by chapter, and lets the user pause,
 * resume, play or delete them. The chapter and section list is fetched from the server, or read
 * from the local cache when offline. parseChapters then keeps only the sections that have a local
 * DownloadInfo record for that subject. A bound DownloadVideoService binder carries start, pause,
 * cancel and queue commands. The list is redrawn every 500 ms by a timer and on each broadcast
 * from the service. Edit mode turns the list into a checklist whose checked sections the delete
 * button removes from the database, the list and the download queue.
 */
package com.garrora.melrinia.ui.activity.school;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bokecc.sdk.mobile.exception.ErrorCode;
import com.daldaza.base.NewBaseActivity;
import com.daldaza.http.HttpManager;
import com.daldaza.http.callback.RequestCallback;
import com.daldaza.util.DensityUtil;
import com.daldaza.util.LogUtil;
import com.garrora.melrinia.TikuUrls;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.CourseDownloadDetailAdapter;
import com.garrora.melrinia.bean.CourseChapter;
import com.garrora.melrinia.bean.CourseChapterSection;
import com.garrora.melrinia.bean.CourseDownloadChapterDetailModel;
import com.garrora.melrinia.bean.CourseDownloadChapterSection;
import com.garrora.melrinia.bean.DeleteVideoEvent;
import com.garrora.melrinia.bean.DownloadInfo;
import com.garrora.melrinia.bean.httpinterface.ChapterSectionResponse;
import com.garrora.melrinia.utils.CacheCourseInfo;
import com.garrora.melrinia.service.DownloadVideoService;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.ui.view.SelectStorageDialog;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.DownloadDbUtils;
import com.garrora.melrinia.utils.StorageUtil;
import com.garrora.melrinia.utils.AccountPreferences2;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Download management screen for a single subject; the subject id arrives as the
 * "COURSESUBJECT_ID" intent extra.
 */
public class DownLoadDetailActivity extends NewBaseActivity {
    private MyAppTitle appTitle;
    private ListView listView;
    private CheckBox checkAll;
    private Button deleteButton;
    /**
     * The same list instance is handed to the adapter in initData, so code that changes it must
     * then call adapter.notifyDataSetChanged() to redraw.
     */
    private ArrayList<CourseDownloadChapterDetailModel> chapterModels;
    private CourseDownloadDetailAdapter adapter;
    private String subjectId;
    private View emptyView;
    private ImageView emptyTipImage;
    private TextView emptyTipText;
    private AlertDialog cancelDialog;
    private TextView changeStorageText;
    private TextView spaceLeftText;
    private ProgressBar spaceProgressBar;
    private AppCommonUtil deviceUtils = new AppCommonUtil();
    private DensityUtil networkHelper = new DensityUtil();
    private LinearLayout opLayout;
    /**
     * Drives refreshTask; created with the activity and cancelled in onDestroy, after which it
     * cannot be rescheduled.
     */
    private Timer timer = new Timer();
    /**
     * Stays null until onServiceConnected fires asynchronously after bindService; refreshTask
     * skips redraws until then, and the click and delete paths assume it is already set.
     */
    private DownloadVideoService.DownloadBinder downloadBinder;
    private Intent serviceIntent;
    private ServiceConnection serviceConnection;
    private boolean needRebind;
    /**
     * Tracks the select-all toggle separately from the checkbox; selectAllListener flips on this
     * flag, and item clicks keep it in step with isAllChecked().
     */
    private boolean allChecked = false;
    /**
     * When true, item clicks toggle a section's check mark instead of pausing, resuming or playing
     * it.
     */
    private boolean editMode = false;

    /**
     * Registered in initData for the "demo.service.downloading" action and unregistered in
     * onDestroy; each broadcast redraws the list and may show an error toast.
     */
    private DownloadStatusReceiver statusReceiver;

    /**
     * 下载状态广播接受者
     */
    private class DownloadStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Rebinding creates a new ServiceConnection and replaces the stored one, which is the
            // one unbindService releases in onDestroy.
            if (needRebind) {
                bindDownloadService();
            }
            // Redraws on every broadcast, whatever it carries, so progress shown in the rows
            // follows the service.
            adapter.notifyDataSetChanged();
            // Defaults to -1 when the extra is absent, so a plain progress broadcast matches none
            // of the error branches below and only causes the redraw above.
            int errorcode = intent.getIntExtra("errorCode", -1);
            if (errorcode == ErrorCode.NETWORK_ERROR.Value()) {
                DownloadInfo downloadInfo = null;
                try {
                    // Any exception from the lookup, including one from the binder call, is
                    // swallowed and leaves downloadInfo null, so no storage toast is shown.
                    downloadInfo = DownloadDbUtils.getDownloadInfo(downloadBinder.getCurrentVideoId());
                } catch (Exception e) {
                }
                if (downloadInfo != null) {
                    // An sdcard value of "0" selects the internal-storage check; any other value
                    // is treated as external storage.
                    if (downloadInfo.getSdcard().equals("0")) {
                        if (deviceUtils.getAvailableStorageBytes() < 10) {
                            ToastUtil.show("存储空间不足", 0);
                        }

                    } else {
                        // A reading of -1 from the external check means no card, so it shows the
                        // "card removed" toast. A reading from 0 to 9 shows the low-space toast,
                        // and 10 or more shows nothing. For example, 5 gives low space and -1
                        // gives card removed.
                        if (deviceUtils.getExternalSdAvailableBytes() < 10
                                && deviceUtils.getExternalSdAvailableBytes() >= 0) {
                            ToastUtil.show("存储空间不足", 0);
                        } else if (deviceUtils.getExternalSdAvailableBytes() == -1) {
                            ToastUtil.show("存储卡被拔出", 0);
                        }
                    }
                }

            } else if (errorcode == ErrorCode.PROCESS_FAIL.Value()) {
                // PROCESS_FAIL asks the user to retry, and INVALID_REQUEST points to account
                // details; other codes show nothing.
                ToastUtil.show("下载失败，请重试", 0);

            } else if (errorcode == ErrorCode.INVALID_REQUEST.Value()) {
                ToastUtil.show("下载失败，请检查帐户信息", 0);
            }

        }

    }

    /**
     * Tapping the empty-state image or text reloads the chapters, picking network or cache at that
     * moment.
     */
    private View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            loadChapters();
        }
    };

    /**
     * Opens the storage picker; the choice is written to preferences and the free-space bar is
     * redrawn at once.
     */
    private View.OnClickListener changeStorageListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final SelectStorageDialog dialog = new SelectStorageDialog(
                    DownLoadDetailActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setOnStorageSelectListener(new SelectStorageDialog.OnStorageSelectListener() {
                @Override
                public void onStorageSelected(int selectedId) {
                    // Inner layout stores 0 and outer layout stores 1; any other id leaves the
                    // saved setting unchanged, though the dialog is still dismissed and the space
                    // bar refreshed.
                    if (selectedId == R.id.inner_layout) {
                        AccountPreferences2
                                .getInstance(getApplicationContext())
                                .setVideoPathSetting(0);

                    } else if (selectedId == R.id.out_layout) {
                        AccountPreferences2
                                .getInstance(getApplicationContext())
                                .setVideoPathSetting(1);
                    }
                    dialog.dismiss();
                    refreshSpaceLeft();
                }
            });
            dialog.show();
        }
    };

    /**
     * Sets every section's check mark to the opposite of allChecked, then flips the flag and the
     * button label; an empty list only changes the label and flag.
     */
    private View.OnClickListener selectAllListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (allChecked) {
                checkAll.setText(getString(R.string.activity_downloaddetail_selectall_string));
                for (int i = 0; i < chapterModels.size(); i++) {
                    CourseDownloadChapterDetailModel model = chapterModels.get(i);
                    for (int j = 0; j < model.sectionModelList.size(); j++) {
                        model.sectionModelList.get(j).isChecked = false;
                    }
                }
                allChecked = false;
                adapter.notifyDataSetChanged();
            } else {
                checkAll.setText(getString(R.string.activity_downloaddetail_cancleselectall_string));
                for (int i = 0; i < chapterModels.size(); i++) {
                    CourseDownloadChapterDetailModel model = chapterModels.get(i);
                    for (int j = 0; j < model.sectionModelList.size(); j++) {
                        model.sectionModelList.get(j).isChecked = true;
                    }
                }
                allChecked = true;
                adapter.notifyDataSetChanged();
            }
        }
    };


    /**
     * Deletes every checked section from the database, the list and the service queue. If nothing
     * was checked it only shows a hint; otherwise it leaves edit mode and broadcasts a
     * DeleteVideoEvent.
     */
    private View.OnClickListener deleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int checkCount = 0;
            // Both loops run backwards so that removing index j or i never shifts an element not
            // yet visited. For example, with sections [a,b,c] and b,c checked, j=2 removes c, j=1
            // removes b, and a stays at index 0.
            for (int i = chapterModels.size() - 1; i >= 0; i--) {
                CourseDownloadChapterDetailModel model = chapterModels
                        .get(i);
                for (int j = model.sectionModelList.size() - 1; j >= 0; j--) {
                    CourseDownloadChapterSection section = model.sectionModelList
                            .get(j);

                    if (section.isChecked) {

                        // 从数据库删除该视频
                        DownloadDbUtils.deleteVideo(section.downloadinfo.getTitle(),
                                section.downloadinfo.getVideoId());

                        // 从数据库删除这个VideoId
                        DownloadDbUtils.deleteVideoId(section.downloadinfo
                                .getVideoId());

                        // 从列表中移除
                        model.sectionModelList.remove(j);
                        // The cancel goes to the service after the database and list are updated,
                        // using the section's own uniqid_cc rather than the video id.
                        downloadBinder.cancel(section.uniqid_cc);

                        checkCount++;
                    }
                }
                // A chapter left with no sections is dropped, so the list never shows an empty
                // chapter header.
                if (model.sectionModelList.size() == 0) {
                    chapterModels.remove(i);
                }
            }

            if (checkCount == 0) {
                ToastUtil.show(
                        getString(R.string.select_deletevideo),
                        1000);
            } else {
                // Resumes the service queue after the cancels so that remaining queued downloads
                // can continue.
                downloadBinder.resumeQueue();
                editMode = false;
                appTitle.setRightButtonTitleOrImage(true,
                        getString(R.string.activity_downloaddetail_edit_string), 0);
                opLayout.setVisibility(View.GONE);
                setSectionsVisible(false);
                adapter.notifyDataSetChanged();
                // Persists the download records after the deletions, and the event lets other
                // screens showing downloads refresh.
                DownloadDbUtils.saveDownloadInfos();
                EventBus.getDefault().post(new DeleteVideoEvent());
            }
        }
    };

    /**
     * Runs on the thread whose Looper was current when it was created, which is the activity's, so
     * refreshes posted from the timer's background thread reach the adapter on the UI thread.
     */
    static class ProgressHandler extends Handler {
        // 持有弱引用，避免 Handler 阻止 Activity 被回收
        WeakReference<DownLoadDetailActivity> activityRef;

        ProgressHandler(DownLoadDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The message carries nothing; any message simply triggers a full redraw of the list.
            activityRef.get().getAdapter().notifyDataSetChanged();
            super.handleMessage(msg);
        }
    }

    /**
     * Created as a field initializer, so it binds to the thread that constructs the activity.
     */
    private ProgressHandler handler = new ProgressHandler(this);
    /**
     * Runs on the Timer's own thread every 500 ms and only posts to the handler, because the
     * adapter must not be touched off the UI thread.
     */
    private TimerTask refreshTask = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            // Redraws start only once the service binder is connected.
            if (downloadBinder != null) {
                handler.sendMessage(message);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadChapters reads subjectId and fills chapterModels through the adapter, so it depends
        // on initViews and initData having already set those up.
        if (isValid()) {
            initTitle();
            loadChapters();
        }
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_downloaddetail;
    }

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.activity_selectdownload_list);
        emptyView = findViewById(R.id.activity_selectdownload_emptyview);
        checkAll = (CheckBox) findViewById(R.id.activity_downloaddetail_checkall);
        deleteButton = (Button) findViewById(R.id.activity_downloaddetail_delete);

        emptyTipImage = (ImageView) findViewById(R.id.common_load_empty_tipimg);
        emptyTipImage.setOnClickListener(emptyClickListener);
        emptyTipText = (TextView) findViewById(R.id.common_load_empty_tiptext);
        emptyTipText.setOnClickListener(emptyClickListener);

        spaceLeftText = (TextView) findViewById(R.id.activity_downloaddetail_spaceleft);
        spaceProgressBar = (ProgressBar) findViewById(R.id.activity_downloaddetail_spaceleft_progressbar);
        listView.setEmptyView(emptyView);
        opLayout = (LinearLayout) findViewById(R.id.activity_downloaddetail_oplayout);
        changeStorageText = (TextView) findViewById(R.id.activity_downloaddetail_changestorage);
        // With no extra storage paths there is nothing to switch to, so the storage option is
        // hidden; refreshSpaceLeft also forces the internal setting in that case.
        if (StorageUtil.getStoragePaths().size() <= 0) {
            changeStorageText.setVisibility(View.GONE);
        }

        checkAll.setOnClickListener(selectAllListener);
        deleteButton.setOnClickListener(deleteListener);
        changeStorageText.setOnClickListener(changeStorageListener);

        // The "cancelling download" dialog is only built here and stored in cancelDialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("正在取消下载");
        builder.setTitle("提示");
        cancelDialog = builder.create();
    }

    @Override
    protected void initData() {
        // The service is started explicitly only on Wi-Fi. Binding below uses BIND_AUTO_CREATE,
        // which creates the service for the duration of the binding on any network.
        if (new AppCommonUtil().isWifiConnected(this)) {
            startService(new Intent(getApplicationContext(), DownloadVideoService.class));
        }
        bindDownloadService();
        chapterModels = new ArrayList<>();
        // The adapter shares chapterModels, which is empty until parseChapters fills it.
        adapter = new CourseDownloadDetailAdapter(this, chapterModels);
        listView.setAdapter(adapter);
        // Read before anything formats the chapter URL; a missing extra leaves it null.
        subjectId = getIntent().getStringExtra("COURSESUBJECT_ID");
        refreshSpaceLeft();
        statusReceiver = new DownloadStatusReceiver();
        // Must stay paired with unregisterReceiver in onDestroy, which assumes this registration
        // happened.
        registerReceiver(statusReceiver, new IntentFilter("demo.service.downloading"));
        // First run immediately, then every 500 ms until timer.cancel() in onDestroy.
        timer.schedule(refreshTask, 0, 500);
    }

    @Override
    protected void initListeners() {
        // Handles taps on section rows: in edit mode it toggles selection, otherwise it acts on
        // the section's download status through the binder.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private CourseDownloadChapterSection selectedSection;
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                // The adapter can return items other than CourseDownloadChapterSection; those taps
                // are ignored.
                if (listView.getAdapter().getItem(position) instanceof CourseDownloadChapterSection) {
                    selectedSection = (CourseDownloadChapterSection) listView
                            .getAdapter().getItem(position);
                    // Toggles the section, then syncs allChecked, the checkbox and its label with
                    // the result of isAllChecked so the select-all button flips correctly next
                    // time.
                    if (editMode) {
                        selectedSection.isChecked = !selectedSection.isChecked;
                        if (isAllChecked()) {
                            allChecked = true;
                            checkAll.setChecked(true);
                            checkAll.setText(getString(R.string.activity_downloaddetail_cancleselectall_string));
                        } else {
                            allChecked = false;
                            checkAll.setChecked(false);
                            checkAll.setText(getString(R.string.activity_downloaddetail_selectall_string));
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // Debounces repeated taps so one gesture does not send two commands to the
                        // service.
                        if (TimeUtil.isFastClick()) {
                            return;
                        }
                        // While any record has status 500, only status-400 sections (the playable
                        // ones handled below) get through; every other tap shows a "pausing,
                        // please wait" toast.
                        if (hasDownloading() && selectedSection.downloadinfo
                                .getStatus() != 400) {
                            ToastUtil.show("正在暂停中，请稍后", 1000);
                        } else {
                            // Dispatches on the record's stored status: 200 pauses, 300 goes
                            // through retryIfNeeded, 100 starts directly, and 400 opens the local
                            // player.
                            if (selectedSection.downloadinfo
                                    .getStatus() == 200) {
                                Log.e("binder", downloadBinder.toString());
                                Log.e("uniqid_cc)", downloadBinder.getDownloadStatus(selectedSection.uniqid_cc) + "");
                                downloadBinder.pauseDownload(selectedSection.uniqid_cc);

                                adapter.notifyDataSetChanged();
                            } else if (selectedSection.downloadinfo
                                    .getStatus() == 300) {
                                // On a 2G, 3G or 4G connection the user must confirm first. Wi-Fi
                                // proceeds at once, and any other network type shows a
                                // connection-failure toast.
                                String networkType = deviceUtils
                                        .getNetworkType(getApplicationContext());
                                if ("2G".equals(networkType)
                                        || "3G".equals(networkType)
                                        || "4G".equals(networkType)) {
                                    // The positive button carries the "no" text and only
                                    // dismisses; the negative button carries the "yes" text and
                                    // performs the retry.
                                    AlertDialog dialog = new AlertDialog.Builder(DownLoadDetailActivity.this)
                                            .setTitle(getString(R.string.activity_selectdownload_nettips_title))
                                            .setMessage(getString(R.string.activity_selectdownload_nettips))
                                            .setPositiveButton(getString(R.string.activity_selectdownload_nettips_no), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    dialogInterface.dismiss();
                                                }
                                            })
                                            .setNegativeButton(getString(R.string.activity_selectdownload_nettips_yes), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    retryIfNeeded();
                                                }
                                            })
                                            .show();
                                } else if ("wifi".equals(networkType)) {
                                    // On Wi-Fi the retry runs with no prompt, and retryIfNeeded
                                    // still checks the live status.
                                    retryIfNeeded();
                                } else {
                                    ToastUtil
                                            .show(getString(R.string.inf_connect_server_fail),
                                                    1000);
                                }
                            } else if (selectedSection.downloadinfo
                                    .getStatus() == 100) {
                                // Same network gate as the 300 branch, but confirming calls
                                // startSection, which starts without checking the binder's status
                                // again.
                                String networkType = deviceUtils
                                        .getNetworkType(getApplicationContext());
                                if ("2G".equals(networkType)
                                        || "3G".equals(networkType)
                                        || "4G".equals(networkType)) {
                                    AlertDialog dialog = new AlertDialog.Builder(DownLoadDetailActivity.this)
                                            .setTitle(getString(R.string.activity_selectdownload_nettips_title))
                                            .setMessage(getString(R.string.activity_selectdownload_nettips))
                                            .setPositiveButton(getString(R.string.activity_selectdownload_nettips_no), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    dialogInterface.dismiss();
                                                }
                                            })
                                            .setNegativeButton(getString(R.string.activity_selectdownload_nettips_yes), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    startSection();
                                                }
                                            })
                                            .show();
                                } else if ("wifi".equals(networkType)) {
                                    startSection();
                                } else {
                                    ToastUtil
                                            .show(getString(R.string.inf_connect_server_fail),
                                                    1000);
                                }
                            } else if (selectedSection.downloadinfo
                                    .getStatus() == 400) {
                                // Status 400 opens CourseVideoActivity in local mode, passing the
                                // section, its video id and its definition as a string.
                                Intent intent = new Intent(DownLoadDetailActivity.this,
                                        CourseVideoActivity.class);
                                intent.putExtra("sectionModel", selectedSection);
                                intent.putExtra("videoId",
                                        selectedSection.downloadinfo.getVideoId());
                                intent.putExtra("definition",
                                        "" + selectedSection.downloadinfo.getDefinition());
                                intent.putExtra("islocal", true);
                                intent.putExtra("isOpenHalf",false);
                                startActivity(intent);
                            }
                            // Forces an immediate redraw instead of waiting up to 500 ms for the
                            // timer.
                            Message message = new Message();
                            handler.sendMessage(message);
                        }
                    }
                }
            }

            // Runs from a dialog button or the Wi-Fi branch, so it reads the selectedSection
            // stored by the last tap. It checks the binder's live status, which may have changed
            // since the tap.
            private void retryIfNeeded() {
                // Starts only when the binder reports 300 or 100 for this section; a null binder
                // or any other status does nothing.
                if (downloadBinder != null && (downloadBinder.getDownloadStatus(selectedSection.uniqid_cc) == 300
                        || downloadBinder.getDownloadStatus(selectedSection.uniqid_cc) == 100)) {
                    downloadBinder.startDownload(selectedSection.uniqid_cc);

                    adapter.notifyDataSetChanged();
                }
            }

            // Called for stored status 100; unlike retryIfNeeded it does not test the binder for
            // null or check the live status.
            private void startSection() {
                downloadBinder.startDownload(selectedSection.uniqid_cc);

                adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver registered and the service bound in initData are let go here, and the timer
        // is cancelled so no further redraw messages are posted.
        unregisterReceiver(statusReceiver);
        unbindService(serviceConnection);
        timer.cancel();
        // Saves the download records once more as the screen closes.
        DownloadDbUtils.saveDownloadInfos();
    }

    public CourseDownloadDetailAdapter getAdapter() {
        return adapter;
    }

    /**
     * Returns false at the first unchecked section. An empty list returns true, so with nothing
     * downloaded a tap in edit mode would mark select-all as on.
     */
    private boolean isAllChecked() {
        for (int i = 0; i < chapterModels.size(); i++) {
            CourseDownloadChapterDetailModel model = chapterModels
                    .get(i);
            for (int j = 0; j < model.sectionModelList.size(); j++) {
                if (!model.sectionModelList.get(j).isChecked) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Draws the free-space text and bar for whichever storage the saved preference selects.
     */
    private void refreshSpaceLeft() {
        // Without extra storage paths the preference is forced to 0, so the internal branch below
        // is always taken.
        if (StorageUtil.getStoragePaths().size() <= 0) {
            AccountPreferences2
                    .getInstance(getApplicationContext())
                    .setVideoPathSetting(0);

        }
        String rightSpaceText = "";
        int progress = 0;
        // Setting 0 formats total and available internal sizes into the internal string; any other
        // value uses the external card's sizes and string.
        if (AccountPreferences2.getInstance(getApplicationContext())
                .getVideoPathSetting() == 0) {
            rightSpaceText = String.format(
                    getString(R.string.activity_selectdownload_innerspaceleft),
                    deviceUtils.getTotalStorageSize(),
                    deviceUtils.getAvailableStorageSize());
            progress = deviceUtils.getStorageUsedPercent();
        } else {
            rightSpaceText = String.format(
                    getString(R.string.activity_selectdownload_outspaceleft),
                    deviceUtils.getExternalSdTotalSize(),
                    deviceUtils.getExternalSdAvailableSize());
            progress = deviceUtils.getExternalSdUsedPercent();
        }
        spaceLeftText.setText(rightSpaceText);
        // The maximum of 100 matches the percentage returned by the used-percent helpers.
        spaceProgressBar.setMax(100);
        spaceProgressBar.setProgress(progress);
    }


    @Override
    public void onClick(View view) {

    }

    /**
     * The same URL is used by both branches, so the cache read offline is the one the network path
     * saved under that URL.
     */
    private void loadChapters() {
        if (networkHelper.isNetworkConnected(getApplicationContext())) {
            loadChaptersFromNetwork();
        } else {
            loadChaptersFromCache();
        }
    }

    /**
     * Sets up the title bar: left button goes back, right button toggles edit mode.
     */
    private void initTitle() {
        appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        appTitle.initViewsVisible(true, false, true,
                false, true);
        appTitle.setRightButtonTitleOrImage(true, getString(R.string.activity_downloaddetail_edit_string), 0);
        appTitle.setAppTitle(getString(R.string.activity_downloaddetail_title_string));
        appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View leftButton) {
                onBackPressed();
            }
        });
        appTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View rightButton) {
                // Entering edit mode shows the bottom delete bar and each section's checkbox.
                // Leaving it hides both but keeps the sections' check marks.
                editMode = !editMode;
                if (editMode) {
                    appTitle.setRightButtonTitleOrImage(true,
                            getString(R.string.activity_downloaddetail_cancle_string), 0);
                    opLayout.setVisibility(View.VISIBLE);
                    setSectionsVisible(true);
                } else {
                    appTitle.setRightButtonTitleOrImage(true,
                            getString(R.string.activity_downloaddetail_edit_string), 0);
                    opLayout.setVisibility(View.GONE);
                    setSectionsVisible(false);
                }
            }
        });
    }

    /**
     * Writes the isShow flag on every section so the adapter draws or hides its checkbox, then
     * redraws.
     */
    private void setSectionsVisible(boolean visible) {
        for (int i = 0; i < chapterModels.size(); i++) {
            CourseDownloadChapterDetailModel model = chapterModels
                    .get(i);
            for (int j = 0; j < model.sectionModelList.size(); j++) {
                model.sectionModelList.get(j).isShow = visible;
            }
        }
        adapter.notifyDataSetChanged();
    }
    /**
     * Scans all stored download records and returns true as soon as one has status 500; an empty
     * store returns false.
     */
    private boolean hasDownloading() {
        List<DownloadInfo> infoList = DownloadDbUtils.getDownloadInfos();
        for (DownloadInfo info : infoList) {
            if (info.getStatus() == 500)
                return true;
        }
        return false;
    }


    /**
     * Offline path: reads the cached JSON saved by the network path for this subject's URL and
     * parses it like a server response.
     */
    private void loadChaptersFromCache() {
        String url = String.format(new TikuUrls().bookNodeListUrl, subjectId);
        CacheCourseInfo cacheCourseInfo = new CacheCourseInfo(getApplicationContext());
        // Whatever the cache returns goes straight to parseChapters, where unparseable text shows
        // the JSON-error toast and an empty result leaves the list unchanged.
        String cacheJsonInfo = cacheCourseInfo.loadCourseInfo(url);
        parseChapters(cacheJsonInfo);
    }

    /**
     * Online path: fetches the subject's chapters, caches the response as JSON under the URL, and
     * parses it.
     */
    private void loadChaptersFromNetwork() {
        final String url= String.format(new TikuUrls().bookNodeListUrl, subjectId);
        LogUtil.log(url);
        // toString() of the activity is passed as the request's first argument to HttpManager.
        HttpManager.getRequest(toString(), url, new RequestCallback<ChapterSectionResponse>() {
            @Override
            public void onStart() {
                // The empty view is hidden while loading so it does not flash behind the progress
                // indicator.
                emptyView.setVisibility(View.GONE);
                getLoadingLayout().showProgress();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getLoadingLayout().hideProgress();
            }

            @Override
            public void onSuccess(int code, ChapterSectionResponse res) {
                handleResponse(code, res);
            }

            // Shows the empty view with the tip flag false first; parseChapters hides it again
            // only if at least one downloaded chapter results.
            public void handleResponse(int code, ChapterSectionResponse res) {
                deviceUtils.showListStateTip(emptyTipImage, emptyTipText, false);
                emptyView.setVisibility(View.VISIBLE);
                // A null response leaves the empty view visible and the previous list untouched.
                if (res != null) {
                    String jsonValue = gson.toJson(res);
                    // cache locally
                    CacheCourseInfo cacheCourseInfo = new CacheCourseInfo(getApplicationContext());
                    // Serializing back to JSON lets the success path and the offline path share
                    // parseChapters.
                    cacheCourseInfo.saveCourseInfo("GetCourseChapterSection", url, jsonValue);
                    parseChapters(jsonValue);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                // Failure shows the empty view with the tip flag set to true, so tapping it can
                // retry through emptyClickListener.
                super.onFailure(code, message);
                emptyView.setVisibility(View.VISIBLE);
                deviceUtils.showListStateTip(emptyTipImage, emptyTipText, true);
            }
        });
    }
    /**
     * Joins the server's chapters with local download records and rebuilds chapterModels with only
     * the sections that have a matching DownloadInfo for this subject.
     */
    private void parseChapters(String jsonValue) {
        ChapterSectionResponse modelResponse = null;
        // Parse errors only show a toast; modelResponse stays null and the checks below skip the
        // rebuild.
        try {
            modelResponse = gson.fromJson(jsonValue, ChapterSectionResponse.class);
        } catch (Exception e) {
            ToastUtil.showById(R.string.info_json_error, 1000);
        }
        // All of res, clist and nlist must be present; otherwise the current list is left exactly
        // as it was.
        if (modelResponse != null && modelResponse.res != null
                && modelResponse.res.clist != null
                && modelResponse.res.nlist != null) {
            // Cleared only after the response is known to be usable, so a bad response never
            // blanks the list.
            chapterModels.clear();
            LinkedHashMap<String, ArrayList<CourseChapterSection>> map =
                    new LinkedHashMap<>();

            // Groups sections by chapter id; LinkedHashMap keeps each chapter's sections in server
            // order. For example, nlist [s1(c1), s2(c2), s3(c1)] gives {c1:[s1,s3], c2:[s2]}.
            for (int i = 0; i < modelResponse.res.nlist.size(); i++) {
                CourseChapterSection s = modelResponse.res.nlist
                        .get(i);
                if (!map.containsKey(s.cid)) {
                    ArrayList<CourseChapterSection> sectionList = new ArrayList<>();
                    map.put(s.cid, sectionList);
                }
                map.get(s.cid).add(s);
            }

            // Numbers chapters by their clist position and each section within its chapter.
            // Continuing the example, s1 gets index 0 and s3 index 1, both with cindex 0, and s2
            // gets index 0 with cindex 1.
            for (int i = 0; i < modelResponse.res.clist.size(); i++) {
                CourseChapter c = modelResponse.res.clist
                        .get(i);
                // points is reset to 0 and sections becomes the grouped count, or 0 for a chapter
                // with no sections.
                c.index = i;
                c.sections = 0;
                c.points = 0;
                if (map.containsKey(c.id)) {
                    c.sections = map.get(c.id).size();
                    for (int j = 0; j < map.get(c.id)
                            .size(); j++) {
                        CourseChapterSection s = map.get(c.id)
                                .get(j);
                        s.index = j;
                        s.cindex = i;
                    }
                }
            }
            // Builds one display model per chapter, in clist order, from the grouped sections.
            for (int i = 0; i < modelResponse.res.clist.size(); i++) {
                CourseChapter chapterModel = modelResponse.res.clist.get(i);
                CourseDownloadChapterDetailModel model = new CourseDownloadChapterDetailModel();
                model.sectionModelList = new ArrayList<>();
                model.chapterModel = chapterModel;
                List<CourseDownloadChapterSection> sectionModelList = new ArrayList<>();
                if (map.containsKey(chapterModel.id)) {
                    for (CourseChapterSection section : map
                            .get(chapterModel.id)) {
                        // Looks up the local record by the section id; a section that was never
                        // downloaded returns null and is skipped.
                        DownloadInfo downloadInfo = findDownloadInfo(section.id);
                        // The record must also belong to the response's subject, so downloads from
                        // other subjects never appear here.
                        if (downloadInfo != null
                                && downloadInfo.getSId().equals(
                                modelResponse.res.subject.id)) {
                            sectionModelList.add(new CourseDownloadChapterSection(
                                    section, downloadInfo));
                        }
                    }
                    model.sectionModelList.addAll(sectionModelList);
                }
                // A chapter is shown only if at least one of its sections is downloaded. In the
                // example, if only s3 is, the list holds c1 with [s3].
                if (sectionModelList.size() > 0) {
                    chapterModels.add(model);
                }
            }
            adapter.notifyDataSetChanged();

            // A non-empty result hides the empty view that the network path showed before parsing.
            if (chapterModels.size() != 0) {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Linear scan over all stored records; returns the first whose getCId() equals the given id,
     * or null when none does.
     */
    private DownloadInfo findDownloadInfo(String cId) {
        for (DownloadInfo downloadInfo : DownloadDbUtils.getDownloadInfos()) {
            if (downloadInfo.getCId().equals(cId)) {
                return downloadInfo;
            }
        }
        return null;
    }


    /**
     * 绑定service
     */
    private void bindDownloadService() {
        // Each call builds a new connection object; onDestroy unbinds only the latest one stored
        // in serviceConnection.
        serviceIntent = new Intent(getApplicationContext(),
                DownloadVideoService.class);
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.i("service disconnected", name + "");
            }

            // The cast works because the service hands back its DownloadBinder; until this runs,
            // downloadBinder stays null.
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // 绑定 service之后获取到binder对象
                downloadBinder = (DownloadVideoService.DownloadBinder) service;
            }
        };
        // Binding is asynchronous; bindService returns before onServiceConnected has set the
        // binder.
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }
}
