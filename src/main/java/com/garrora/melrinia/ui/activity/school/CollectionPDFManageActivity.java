/*
 * The intent extras pdf_name, pdf_size and pdf_url fill the screen in initData, which also
 * registers with EventBus. A download starts on its own only when NetworkUtils reports type 1, and
 * on a button tap when the type is anything but -1. Each start stores the token returned by
 * addDownload. The button's text doubles as state: "取消预览" means a download is running and a tap
 * cancels it, and any other text starts one. When a download completes, the file is moved into the
 * cache folder, opened, and the screen finishes. Leaving the screen cancels the stored token.
 */
package com.garrora.melrinia.ui.activity.school;

import com.garrora.statistics.GAHelper;

import com.garrora.melrinia.utils.AnalyticsUtils;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.R;
import com.garrora.melrinia.api.NetworkUtils;
import com.garrora.melrinia.bean.DownLoadPdfProgressEvent;
import com.garrora.melrinia.ui.activity.BaseNewActivity;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.utils.PdfDownloadManager;
import com.garrora.melrinia.utils.CacheDirUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;

import org.apache.http.Header;

/**
 * Shows a handout's name and size. It opens an existing local copy right away. Otherwise it
 * downloads through PdfDownloadManager and follows the progress events for its own task.
 */
public class CollectionPDFManageActivity extends BaseNewActivity {
    private MyAppTitle titleBar = null;
    
    private TextView titleText = null;
    private TextView sizeText = null;
    private TextView downloadButton = null;
    private TextView downloadSizeText = null;
    
    private String pdfName = null;
    private String pdfSize = null;
    private String pdfUrl = null;
    
    /**
     * Zero means no download has been added yet, and onDestroy skips cancelling in that case.
     * Progress events are matched against this value.
     */
    private int downloadToken = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_collection_pdf_download_manage_main;
    }

    @Override
    public void initViews() {
        titleBar = (MyAppTitle) findView(R.id.mat_collection_pdf_manage_title);
        titleBar.initViewsVisible(Boolean.valueOf(true), Boolean.valueOf(false), Boolean.valueOf(true), Boolean.valueOf(false), Boolean.valueOf(true));
        
        titleText = (TextView) findView(R.id.tv_collection_pdf_manage_pdf_title);
        sizeText = (TextView) findView(R.id.tv_collection_pdf_manage_pdf_size);
        downloadSizeText = (TextView) findView(R.id.tv_collection_pdf_manage_pdf_download_size);
        downloadButton = (TextView) findView(R.id.tv_collection_pdf_manage_pdf_download);
    }

    @Override
    public void initListeners() {
        downloadButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        pdfName = getIntent().getStringExtra("pdf_name");
        pdfSize = getIntent().getStringExtra("pdf_size");
        pdfUrl = getIntent().getStringExtra("pdf_url");
        trackScreen(GAHelper.ga_view_learn + AnalyticsUtils.pathSeparator + getIntent().getStringExtra("bid") + AnalyticsUtils.pathSeparator + "讲义下载" + AnalyticsUtils.pathSeparator + pdfName);
        // Registered before any download starts, so no progress event is missed.
        EventBus.getDefault().register(this);
        
        titleText.setText(pdfName);
        // Integer division in kilobytes: "204800" shows "200KB", and "1023" shows "0KB".
        sizeText.setText((Integer.parseInt(pdfSize) / 1024) + "KB");
        
        // 如果已存在该文件，则直接打开
        if(android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            // The instance is not kept. The call is made before CacheDirUtil.cachePath is read.
            CacheDirUtil.getInstance(getApplicationContext());
            // A pdfName of "Unit 3" looks for "Unit 3.pdf" directly under cachePath.
            String fileString = CacheDirUtil.cachePath + File.separator + pdfName + ".pdf";
            File file = new File(fileString);
            if(file.exists()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(file), "application/pdf");
                startActivity(intent);
                // Finishing and returning here skips the download and the title bar setup.
                finish();
                return;
            }
        }
        
        // 如果不存在，则开始下载并打开
        if(NetworkUtils.getNetworkType(getApplicationContext()) == 1) {
            try {
                PdfDownloadManager.getInstance().initDownloader(getApplicationContext());
                // The token is stored before resumeDownload so the first events already match it.
                // Any exception is only printed, and the button keeps its layout text.
                downloadToken = PdfDownloadManager.getInstance().addDownload(pdfName, pdfUrl);
                PdfDownloadManager.getInstance().resumeDownload(downloadToken, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        initTitleBar();
        
    }
    
    /**
     * EventBus delivers this on the main thread, so views can be updated here directly.
     */
    public void onEventMainThread(DownLoadPdfProgressEvent event) {
        Log.d("log_dev", "onEventMainThread id = " + downloadToken);
        // Events from other downloads in the shared manager are ignored.
        if(event.token != downloadToken) {
            return ;
        }
        // Checks run in the order start, error, complete. Only an event with none of these flags
        // is treated as a progress update.
        if (event.isStart) {
            downloadButton.setText("取消预览");
            downloadSizeText.setVisibility(View.VISIBLE);
            return ;
        }
        
        // On error the texts go back to the idle state and the task is cancelled, so a tap can
        // start over.
        if (event.isError) {
            showToast("下载失败,请重试");
            downloadButton.setText("点击下载");
            downloadSizeText.setText("在线预览加载中...(0%)");
            downloadSizeText.setVisibility(View.INVISIBLE);
            try {
                PdfDownloadManager.getInstance().cancelDownload(downloadToken);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ;
        }
        
        if (event.isComplete) {
            Bundle bundle = new Bundle();
            bundle.putString("fileName", pdfName);
            if(android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
                String sdCard = String.valueOf(android.os.Environment.getExternalStorageDirectory());
                CacheDirUtil.getInstance(getApplicationContext());
                // The downloaded copy is looked for under the external storage root joined with
                // cachePath. It is renamed to cachePath itself only if no file already exists
                // there.
                String fileTempString = sdCard + CacheDirUtil.cachePath + File.separator + pdfName + ".pdf";
                File fileTemp = new File(fileTempString);
                if(fileTemp.exists()) {
                    CacheDirUtil.getInstance(getApplicationContext());
                    File file = new File(CacheDirUtil.cachePath + File.separator + pdfName + ".pdf");
                    if(!file.exists()) {
                        String fileString = null;
                        CacheDirUtil.getInstance(getApplicationContext());
                        fileString = CacheDirUtil.cachePath + File.separator + pdfName + ".pdf";
                        File newFile = new File(fileString);
                        if(fileTemp.renameTo(newFile)) {
                            fileTemp.delete();
                            
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setDataAndType(Uri.fromFile(file), "application/pdf");
                            startActivity(intent);
                        }
                    }
                }
            }
            // The screen finishes after completion whether or not a viewer was started.
            finish();
            return ;
        }
        
        Log.d("log_dev", "percent = " + (int) event.percent);
        // The percent is cast to int, so 42.7 shows as 42%.
        String textString = "在线预览加载中...("+ (int)event.percent +"%)";
        downloadSizeText.setText(textString);
        
    }

    @Override
    public String getPageName() {
        return "CollectionPDFReadActivity";
    }

    /**
     * Left empty because downloads report through EventBus events instead.
     */
    @Override
    public void onRequestFailure(int statusCode, Header[] headers, Throwable error, String content, Object extra, String tag) {
    }

    @Override
    public void onRequestSuccess(int statusCode, Header[] headers, String content, Object extra, String tag) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_collection_pdf_manage_pdf_download:
                // The button text acts as the state: while it reads "取消预览", a tap cancels instead
                // of starting.
                if(downloadButton.getText().toString().equals("取消预览")) {
                    downloadButton.setText("点击下载");
                    downloadSizeText.setVisibility(View.INVISIBLE);
                    try {
                        PdfDownloadManager.getInstance().cancelDownload(downloadToken);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    
                    return ;
                }
                
                // A manual start accepts any network type other than -1, which is wider than the
                // type-1-only automatic start.
                if(NetworkUtils.getNetworkType(getApplicationContext()) != -1) {
                    try {
                        downloadButton.setText("取消预览");
                        downloadSizeText.setVisibility(View.VISIBLE);
                        PdfDownloadManager.getInstance().initDownloader(getApplicationContext());
                        // The new token replaces the old one, so later events from an earlier
                        // download are ignored.
                        downloadToken = PdfDownloadManager.getInstance().addDownload(pdfName, pdfUrl);
                        PdfDownloadManager.getInstance().resumeDownload(downloadToken, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showToast("网络不可用,请检查网络连接");
                }
                break;
                
            default:
                break;
        }
    }

    private void initTitleBar() {
        // Exceptions from the title widget are only printed, so the screen still opens.
        try {
            titleBar.setAppTitle("讲义下载");
            titleBar.setLeftButton(R.drawable.melrinia_back, "");
            titleBar.setRightButtonTitleOrImage(Boolean.valueOf(true), UrlConfig.blankPadding, 0);
            titleBar.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
                @Override
                public void onLeftButtonClick(View view) {
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        try {
            // Cancels the last stored token when the screen is destroyed. Nothing is cancelled if
            // no download was ever added.
            if(0 != downloadToken) {
                PdfDownloadManager.getInstance().cancelDownload(downloadToken);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
