/*
 * Lets the user pick video sections of one course subject for offline download, then queues them.
 * On creation it fetches the chapter and section list from the server and groups the sections
 * under their chapters in chapterModels, which the list adapter displays. It then fetches system
 * info, which sets a daily allowance of download seconds. Tapping a section toggles its selection,
 * and selectedCount and selectedSeconds track the total against what is left of today's allowance,
 * kept in the "daytimeuse" preferences. The buffer button checks the network, writes a
 * DownloadInfo for each selected section, starts DownloadVideoService and records the seconds
 * used.
 */
package com.garrora.melrinia.ui.activity.school;

import com.garrora.melrinia.TikuUrls;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bokecc.sdk.mobile.exception.ErrorCode;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.daldaza.BaseActivity;
import com.daldaza.HttpHelper;
import com.daldaza.util.LogUtil;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.CourseSelectDownloadAdapter;
import com.garrora.melrinia.bean.CourseChapter;
import com.garrora.melrinia.bean.CourseChapterDetailModel;
import com.garrora.melrinia.bean.CourseChapterSection;
import com.garrora.melrinia.bean.DeleteVideoEvent;
import com.garrora.melrinia.bean.DownloadInfo;
import com.garrora.melrinia.bean.SystemInfo;
import com.garrora.melrinia.bean.httpinterface.ChapterSectionResponse;
import com.garrora.melrinia.bean.httpinterface.SystemInfoResponse;
import com.garrora.melrinia.service.DownloadVideoService;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.ui.view.SelectStorageDialog;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.DownloadDbUtils;
import com.garrora.melrinia.utils.CacheCourseInfo;
import com.garrora.melrinia.utils.AppUtil;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.AccountPreferences2;
import com.garrora.melrinia.utils.StorageUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;

public class SelectDownLoadActivity extends BaseActivity implements View.OnClickListener {
    private MyAppTitle appTitle;
    private ListView listView;
    private CourseSelectDownloadAdapter downloadAdapter;

    private TextView spaceLeftText;
    private RadioGroup radioGroup;
    private ProgressBar spaceProgress;
    private TextView changeStorageView;
    private AppUtil storageHelper = new AppUtil();
    private String courseSubjectId;
    private String courseId;
    /**
     * Shared with downloadAdapter, which is built on this same list, so clearing or refilling it
     * here changes what the list shows once notifyDataSetChanged runs.
     */
    private ArrayList<CourseChapterDetailModel> chapterModels;
    /**
     * Number of sections currently selected; it drives the red badge on the buffer button and is
     * reset to 0 after queuing.
     */
    private int selectedCount = 0;
    /**
     * Server system info, or null until requestSystemInfo succeeds; while null, the daily
     * allowance counts as 0 and every new selection is refused.
     */
    private SystemInfo systemInfo = null;
    private DownloadErrorReceiver downloadReceiver;
    private Button bufferButton;
    private TextView bufferRedDot;
    /**
     * Sum of the video_duration seconds of the selected sections; saveDailyUsage adds it to
     * today's stored usage and then resets it.
     */
    private int selectedSeconds = 0;

    private View emptyView;
    private ImageView emptyImage;
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectdownload);
        // Views must be bound first, because initData sets the adapter on listView and
        // refreshSpaceInfo writes to spaceLeftText and spaceProgress.
        initViews();
        initData();
        setListeners();
        registerDownloadReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null only if onCreate did not reach registerDownloadReceiver; this unregisters the
        // receiver that was registered there.
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.activity_selectdownload_list);

        emptyView = findViewById(R.id.activity_selectdownload_emptyview);
        emptyImage = (ImageView) findViewById(R.id.common_load_empty_tipimg);
        emptyText = (TextView) findViewById(R.id.common_load_empty_tiptext);

        // Both parts of the empty view retry the chapter request, so the user can reload after a
        // failed fetch.
        emptyImage.setOnClickListener(reloadClickListener);
        emptyText.setOnClickListener(reloadClickListener);

        spaceLeftText = (TextView) findViewById(R.id.activity_selectdownload_spaceleft);
        spaceProgress = (ProgressBar) findViewById(R.id.activity_selectdownload_spaceleft_progressbar);
        listView.setEmptyView(emptyView);
        bufferButton = (Button) findViewById(R.id.activity_selectdownload_bufferbtn);
        bufferRedDot = (TextView) findViewById(R.id.activity_selectdownload_buffer_red);
        radioGroup = (RadioGroup) findViewById(R.id.activity_selectdownload_radiogroup);

        //缓存位置
        changeStorageView = (TextView) findViewById(R.id.activity_selectdownload_changestorage);
        // With no storage paths reported, the choice between inner and external storage is hidden,
        // and refreshSpaceInfo and downloadSelected force the setting back to 0.
        if (StorageUtil.getStoragePaths().size() <= 0) {
            changeStorageView.setVisibility(View.GONE);
        }
        bufferButton.setOnClickListener(this);
        initTitle();
    }

    private void initData() {
        courseSubjectId = getIntent().getStringExtra("COURSESUBJECT_ID");
        courseId = getIntent().getStringExtra("COURSE_ID");
        chapterModels = new ArrayList<CourseChapterDetailModel>();
        downloadAdapter = new CourseSelectDownloadAdapter(this, chapterModels);
        listView.setAdapter(downloadAdapter);
        refreshSpaceInfo();
        loadChapters();
    }

    /**
     * Shows free and total space plus a percent-used bar for the storage picked in the video path
     * setting: 0 means inner storage, any other value means the SD card.
     */
    private void refreshSpaceInfo() {
        // Clears a stale external choice when no storage paths exist, so the figures below come
        // from inner storage.
        if (StorageUtil.getStoragePaths().size() <= 0) {
            AccountPreferences2.getInstance(getApplicationContext()).setVideoPathSetting(0);
        }

        int spacePercent = 0;
        String spaceLeftText = "";
        if (AccountPreferences2.getInstance(getApplicationContext()).getVideoPathSetting() == 0) {

            spaceLeftText = String.format(getString(R.string.activity_selectdownload_innerspaceleft),
                    storageHelper.getAvailableStorage(), storageHelper.getTotalStorage());
            spacePercent = storageHelper.getStorageUsedPercent();
        } else {

            spaceLeftText = String.format(getString(R.string.activity_selectdownload_outspaceleft),
                    storageHelper.getSdAvailableStorage(), storageHelper.getSdTotalStorage());
            spacePercent = storageHelper.getSdUsedPercent();
        }

        this.spaceLeftText.setText(spaceLeftText);
        // 拿到内存大小
        spaceProgress.setMax(100);
        spaceProgress.setProgress(spacePercent);

    }

    private View.OnClickListener reloadClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            loadChapters();
        }
    };

    /**
     * Adds the seconds just queued to today's stored usage and records the server timestamp, in
     * seconds, as the day it belongs to. If systemInfo is null, the previous "today" value is
     * kept; if the timestamp does not parse, 0 is stored. It ends by clearing selectedSeconds, so
     * it has to run after the downloads are written.
     */
    private void saveDailyUsage() {
        SharedPreferences ss = getSharedPreferences("daytimeuse", MODE_PRIVATE);
        int use = ss.getInt("use", 0);
        use += selectedSeconds;
        SharedPreferences.Editor ed = ss.edit();
        ed.putInt("use", use);
        long timestapm = 0;
        try {
            timestapm = systemInfo != null ? Long.parseLong(systemInfo.timestamp) : ss.getLong("today", 0);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        ed.putLong("today", timestapm);
        ed.commit();
        LogUtil.log("save use" + use + "today" + timestapm);
        selectedSeconds = 0;
    }

    /**
     * Returns the seconds already used today. It returns 0 when there is no server timestamp. The
     * stored and server timestamps are seconds, multiplied by 1000 to get milliseconds, and their
     * yyyy-MM-dd dates are compared. On a different day the counter is reset to 0 and the new
     * timestamp is stored, so usage starts over each calendar day.
     */
    private int getTodayUsage() {
        SharedPreferences ss = getSharedPreferences("daytimeuse", MODE_PRIVATE);
        Long today = ss.getLong("today", 0) * 1000;
        ss.getInt("use", 0);
        Long timestap = 0L;
        if (systemInfo != null && systemInfo.timestamp != null) {
            try {
                timestap = Long.parseLong(systemInfo.timestamp) * 1000;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            boolean isSameDay = TimeUtil.formatTime(today, "yyyy-MM-dd").equals(TimeUtil.formatTime(timestap, "yyyy-MM-dd"));
            if (!isSameDay) {
                SharedPreferences.Editor ed = ss.edit();
                ed.putInt("use", 0);
                ed.putLong("today", Long.parseLong(systemInfo.timestamp));
                ed.commit();
                return 0;
            }
            return ss.getInt("use", 0);
        }
        return 0;
    }

    private void setListeners() {
        changeStorageView.setOnClickListener(storageClickListener);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Only section rows react to taps; other row types, such as chapter headers, are
                // ignored.
                if (listView.getAdapter().getItem(position) instanceof CourseChapterSection) {
                    CourseChapterSection section = (CourseChapterSection) listView.getAdapter().getItem(position);
                    // canClick is false when the section already appears in the download database.
                    if (!section.canClick) {
                        ToastUtil.showToast(getApplicationContext(), getString(R.string.activity_selectdownload_videoexit), 1000);
                        return;
                    }
                    // A missing, empty or "0" video id means there is nothing to download.
                    if (section.uniqid_cc == null || section.uniqid_cc.equals("0") || section.uniqid_cc.equals("")) {
                        ToastUtil.showToast(getApplicationContext(), getString(R.string.activity_selectdownload_videonone), 1000);
                        return;
                    }
                    int sectionseconds = 0;
                    int totalTimeLeft = 0;
                    // The duration and the daily allowance are both parsed here; if either does
                    // not parse, the tap is ignored, even when it would deselect.
                    try {
                        sectionseconds = Integer.parseInt(section.video_duration);
                        totalTimeLeft = systemInfo != null ? Integer.parseInt(systemInfo.video_line_length) : 0;
                        int todayusage = getTodayUsage();
                        // Remaining allowance = server limit minus today's stored usage; for
                        // example, 3600 − 1000 = 2600 seconds.
                        totalTimeLeft -= todayusage;

                    } catch (NumberFormatException e) {
                        ToastUtil.showToast(getApplicationContext(), getString(R.string.activity_selectdownload_formaterror), 1000);
                        return;
                    }

                    if (section.isSelected) {
                        selectedCount--;
                        selectedSeconds -= sectionseconds;
                        section.isSelected = false;
                    } else {
                        // The sum must stay strictly below the remaining allowance. For example,
                        // with 2600 left and 2000 already selected, a 600-second section gives
                        // 2600 ≥ 2600 and is refused, while a 599-second one is accepted.
                        if ((selectedSeconds + sectionseconds) >= totalTimeLeft) {
                            ToastUtil.showToast(getApplicationContext(), getString(R.string.activity_selectdownload_timeover), 1000);
                            return;
                        } else {
                            selectedCount++;
                            selectedSeconds += sectionseconds;
                            section.isSelected = true;
                        }
                    }
                    LogUtil.log("mCurrentSelectNum" + selectedSeconds + "totaltodaytimeleft" + totalTimeLeft);

                    // The badge is hidden at zero; its text is still updated, so it shows the
                    // right count when it reappears.
                    if (selectedCount <= 0) {
                        bufferRedDot.setVisibility(View.INVISIBLE);
                    } else {
                        bufferRedDot.setVisibility(View.VISIBLE);
                    }
                    bufferRedDot.setText(selectedCount + "");
                    downloadAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private View.OnClickListener storageClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The dialog reports which layout was tapped: inner_layout stores setting 0 and
            // out_layout stores 1. Any other id leaves the setting unchanged but still dismisses
            // the dialog and refreshes the space figures.
            final SelectStorageDialog dialog = new SelectStorageDialog(SelectDownLoadActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setOnStorageSelectListener(new SelectStorageDialog.OnStorageSelectListener() {

                @Override
                public void onStorageSelected(int viewId) {
                    if (viewId == R.id.inner_layout) {

                        AccountPreferences2.getInstance(getApplicationContext()).setVideoPathSetting(0);
                    } else if (viewId == R.id.out_layout) {

                        AccountPreferences2.getInstance(getApplicationContext()).setVideoPathSetting(1);
                    }

                    dialog.dismiss();
                    refreshSpaceInfo();
                }
            });

            dialog.show();
        }
    };

    /**
     * Recomputes canClick for every section from the download database after a video is deleted.
     * Unlike parseChapters, this also sets it back to true, so deleted sections become selectable
     * again.
     */
    public void onEvent(DeleteVideoEvent param) {
        if (param != null) {

            for (int i = 0; i < chapterModels.size(); i++) {
                CourseChapterDetailModel models = chapterModels.get(i);
                for (int a = 0; a < models.sectionModelList.size(); a++) {
                    CourseChapterSection section = models.sectionModelList.get(a);
                    if (isSectionDownloaded(section.id)) {
                        section.canClick = false;
                    } else {
                        section.canClick = true;
                    }
                }
            }
            downloadAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Listens for the "demo.service.downloading" action to show download error toasts; it is
     * unregistered in onDestroy.
     */
    private void registerDownloadReceiver() {
        downloadReceiver = new DownloadErrorReceiver();
        registerReceiver(downloadReceiver, new IntentFilter("demo.service.downloading"));
    }

    private void initTitle() {
        appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        appTitle.initViewsVisible(true, false, true, false, true);
        appTitle.setAppTitle(getString(R.string.activity_selectdownload_buffer));
        appTitle.setRightButtonTitleOrImage(true, getString(R.string.activity_selectdownload_managebuffer), 0);
        appTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View v) {
                // The manage-downloads screen opens only if some download record belongs to this
                // course subject; otherwise a toast says there are no videos.
                if (hasDownloadedCourse()) {
                    Intent intent = new Intent(SelectDownLoadActivity.this, DownLoadDetailActivity.class);
                    intent.putExtra("COURSESUBJECT_ID", courseSubjectId);
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(SelectDownLoadActivity.this, getString(R.string.activity_selectdownload_novideotips), 1000);
                }
            }
        });
        appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                // Guards against double taps on the back button.
                if (!TimeUtil.isFastClick()) {
                    onBackPressed();
                }
            }
        });
    }

    /**
     * Linear scan of all download records for one whose subject id matches courseSubjectId.
     */
    private boolean hasDownloadedCourse() {
        for (DownloadInfo downloadInfo : DownloadDbUtils.getDownloadInfos()) {
            if (downloadInfo.getSId().equals(courseSubjectId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Fetches the system variables, including timestamp and video_line_length, which the selection
     * limit and the daily usage counter depend on. It is started from loadChapters only after a
     * non-empty chapter response. On a parse error or a missing res, systemInfo keeps its previous
     * value.
     */
    private void requestSystemInfo() {
        TikuUrls config = new TikuUrls();
        String url = String.format(config.sysVarUrl);
        HttpHelper.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                getStatusTip().showProgress();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getStatusTip().hideProgress();
                // Refreshes the list once the request ends, whether it succeeded or failed.
                downloadAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                if (!TextUtils.isEmpty(content)) {
                    SystemInfoResponse response = null;
                    try {
                        response = gson.fromJson(content, SystemInfoResponse.class);
                    } catch (Exception e) {
                        ToastUtil.showToast(getApplicationContext(), R.string.info_json_error, 1000);
                        response = null;
                    }
                    if (response != null && response.res != null) {
                        systemInfo = response.res;
                    } else {
                        ToastUtil.showToast(getApplicationContext(), R.string.info_server_json_error, 1000);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtil.showToast(getApplicationContext(), R.string.inf_connect_server_fail, 1000);
            }
        });
    }

    /**
     * Loads the chapter and section list for courseSubjectId. The empty view is hidden while
     * loading. On success the empty view is shown, then hidden again by parseChapters if the data
     * parses. On failure it switches to the error state, which can be tapped to retry.
     */
    private void loadChapters() {
        TikuUrls config = new TikuUrls();
        final String url = String.format(config.bookNodeListUrl, courseSubjectId);
        LogUtil.log(url);
        HttpHelper.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                emptyView.setVisibility(View.GONE);
                getStatusTip().showProgress();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getStatusTip().hideProgress();
                downloadAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // The false flag sets the non-error empty state; onFailure passes true for the
                // error state.
                storageHelper.setEmptyState(emptyImage, emptyText, false);
                emptyView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(content)) {
                    // The system info request is started before parsing and completes
                    // asynchronously, so a section tapped before it finishes sees a null
                    // systemInfo.
                    requestSystemInfo(); //获取系统数据
                    parseChapters(content);
                    CacheCourseInfo cacheCourseInfo = new CacheCourseInfo(getApplicationContext());
                    // The raw response is cached under the "GetCourseChapterSection" key together
                    // with its URL.
                    cacheCourseInfo.saveCourseInfo("GetCourseChapterSection", url, content);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                emptyView.setVisibility(View.VISIBLE);

                storageHelper.setEmptyState(emptyImage, emptyText, true);
                ToastUtil.showToast(getApplicationContext(), R.string.inf_connect_server_fail, 1000);
            }
        });
    }

    /**
     * Rebuilds chapterModels from the response. On a JSON error, or if res, clist or nlist is
     * null, the old list is left as it was. Sections are grouped by their cid in a LinkedHashMap,
     * which keeps the server order. Each chapter gets its position as index and its section count,
     * and each section gets its position in the chapter, the chapter's position and the subject
     * id. For example, clist [A, B] and section cids [A, B, A] give A two sections with index 0
     * and 1 and cindex 0, and B one section with index 0 and cindex 1.
     */
    private void parseChapters(String content) {
        ChapterSectionResponse response = null;
        try {
            response = gson.fromJson(content, ChapterSectionResponse.class);
        } catch (Exception e) {
            ToastUtil.showToast(getApplicationContext(), R.string.info_json_error, 1000);
            return;
        }

        if (response != null && response.res != null && response.res.clist != null
                && response.res.nlist != null) {
            // Clearing happens only after the response has passed the checks above, so a bad
            // response never empties a list that is already shown.
            chapterModels.clear();
            LinkedHashMap<String, ArrayList<CourseChapterSection>> map = new LinkedHashMap<String, ArrayList<CourseChapterSection>>();
            for (int i = 0; i < response.res.nlist.size(); i++) {
                final CourseChapterSection section = response.res.nlist.get(i);
                if (!map.containsKey(section.cid)) {
                    ArrayList<CourseChapterSection> list = new ArrayList<CourseChapterSection>();
                    map.put(section.cid, list);
                }
                map.get(section.cid).add(section);
            }
            for (int i = 0; i < response.res.clist.size(); i++) {
                final CourseChapter chapter = response.res.clist.get(i);
                //显示索引
                chapter.index = i;
                chapter.sections = 0;
                // points is always reset to 0 here; nothing below assigns it.
                chapter.points = 0;
                if (map.containsKey(chapter.id)) {
                    chapter.sections = map.get(chapter.id).size();
                    for (int j = 0; j < map.get(chapter.id).size(); j++) {
                        CourseChapterSection sechapter = map.get(chapter.id).get(j);
                        sechapter.index = j;
                        sechapter.cindex = i;
                        //添加课程大id
                        sechapter.sid = courseSubjectId;
                    }
                }
            }
            // A section whose cid matches no chapter id is grouped but never added to any model,
            // so it is not shown.
            for (int i = 0; i < response.res.clist.size(); i++) {
                CourseChapter chapter = response.res.clist.get(i);
                CourseChapterDetailModel model = new CourseChapterDetailModel();
                model.sectionModelList = new ArrayList<CourseChapterSection>();
                model.chapterModel = chapter;
                chapterModels.add(model);
                if (map.containsKey(chapter.id)) {
                    model.sectionModelList.addAll((Collection<CourseChapterSection>) map.get(chapter.id));
                }
            }
            // Sections already in the download database are locked so they cannot be selected
            // again.
            for (int i = 0; i < chapterModels.size(); i++) {
                CourseChapterDetailModel model = chapterModels.get(i);
                for (int a = 0; a < model.sectionModelList.size(); a++) {
                    CourseChapterSection section = model.sectionModelList.get(a);
                    if (isSectionDownloaded(section.id)) {
                        section.canClick = false;
                    }
                }
            }
            downloadAdapter.notifyDataSetChanged();
            // Hidden only after a successful parse, undoing the VISIBLE set in loadChapters'
            // onSuccess.
            emptyView.setVisibility(View.GONE);
        }
    }

    //是否已经下载
    private boolean isSectionDownloaded(String id) {
        for (DownloadInfo downloadInfo : DownloadDbUtils.getDownloadInfos()) {
            if (downloadInfo.getCId().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes one DownloadInfo for each selected section and starts the download service.
     * downloadInRoam goes to the service as FOURCE_START. Afterwards it clears all selections and
     * locks sections that are now recorded, then saves the usage.
     */
    private void downloadSelected(boolean downloadInRoam) {
        // Quality code: 20 when the high radio button is checked, 10 otherwise, including when the
        // low button is checked or nothing is checked. It becomes part of each record's second id,
        // for example "abc_20".
        int ispd = 10;
        if (radioGroup.getCheckedRadioButtonId() == R.id.activity_selectdownload_radiobtn_hight) {
            ispd = 20;
        } else if (radioGroup.getCheckedRadioButtonId() == R.id.activity_selectdownload_radiobtn_low) {
            ispd = 10;
        }

        // The path setting is passed as a string, "0" or "1".
        String pathId = AccountPreferences2.getInstance(getApplicationContext()).getVideoPathSetting() + "";

        // An external path chosen earlier is reset to inner storage if no storage paths exist now.
        if ("1".equals(pathId) && StorageUtil.getStoragePaths().size() <= 0) {
            AccountPreferences2.getInstance(getApplicationContext()).setVideoPathSetting(0);
            pathId = AccountPreferences2.getInstance(getApplicationContext()).getVideoPathSetting() + "";
        }

        for (int i = 0; i < chapterModels.size(); i++) {
            CourseChapterDetailModel model = chapterModels.get(i);
            for (int a = 0; a < model.sectionModelList.size(); a++) {
                CourseChapterSection section = model.sectionModelList.get(a);
                if (section.isSelected) {
                    DownloadInfo info = new DownloadInfo(section.uniqid_cc, section.uniqid_cc + "_" + ispd, 0, null, 100, new Date(), courseSubjectId, section.id, courseId, section.name, pathId, 0, ispd);
                    DownloadDbUtils.addDownloadInfo(info);
                }
            }
        }
        // Records are saved before the service starts.
        DownloadDbUtils.saveDownloadInfos();
        Intent serviceIntent = new Intent(getApplicationContext(), DownloadVideoService.class);
        serviceIntent.putExtra("FOURCE_START", downloadInRoam);
        startService(serviceIntent);
        ToastUtil.showToast(SelectDownLoadActivity.this, "文件已加入下载队列", 1000);

        for (int i = 0; i < chapterModels.size(); i++) {
            CourseChapterDetailModel models = chapterModels.get(i);
            for (int a = 0; a < models.sectionModelList.size(); a++) {
                CourseChapterSection section = models.sectionModelList.get(a);
                section.isSelected = false;
                // Only sets canClick to false; sections that are not recorded keep their current
                // value.
                if (isSectionDownloaded(section.id)) {
                    section.canClick = false;
                }
            }
        }
        selectedCount = 0;
        bufferRedDot.setVisibility(View.INVISIBLE);
        downloadAdapter.notifyDataSetChanged();
        // Must come after the loop: it reads selectedSeconds, which nothing above has cleared, and
        // then resets it.
        saveDailyUsage();
    }


    private class DownloadErrorReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing errorCode reads as -1 and matches none of the three codes, so no toast is
            // shown.
            int errorCode = intent.getIntExtra("errorCode", -1);
            if (errorCode == ErrorCode.NETWORK_ERROR.Value()) {
                Toast.makeText(context, "网络异常，请检查", Toast.LENGTH_SHORT).show();
            } else if (errorCode == ErrorCode.PROCESS_FAIL.Value()) {
                Toast.makeText(context, "下载失败，请重试", Toast.LENGTH_SHORT).show();
            } else if (errorCode == ErrorCode.INVALID_REQUEST.Value()) {
                Toast.makeText(context, "下载失败，请检查帐户信息", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_selectdownload_bufferbtn) {
            String networktype = storageHelper.getNetworkType(getApplicationContext());
            // On mobile data a confirmation dialog appears. Its positive button, labelled with the
            // nettips_no string, only dismisses it. Its negative button, nettips_yes, queues the
            // downloads with the force flag set.
            if ("2G".equals(networktype) || "3G".equals(networktype) || "4G".equals(networktype)) {

                new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.activity_selectdownload_nettips_title))
                        .setMessage(getString(R.string.activity_selectdownload_nettips))
                        .setPositiveButton(getString(R.string.activity_selectdownload_nettips_no),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        dialog.dismiss();
                                    }
                                })
                        .setNegativeButton(getString(R.string.activity_selectdownload_nettips_yes),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        downloadSelected(true);
                                    }
                                }).show();
            } else if ("wifi".equals(networktype)) {
                downloadSelected(false);
            } else {
                ToastUtil.showToast(this, getString(R.string.inf_connect_server_fail), 1000);
            }

        }
    }
}
