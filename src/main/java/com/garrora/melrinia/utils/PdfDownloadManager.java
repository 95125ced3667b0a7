/*
 * Process-wide singleton that runs PDF downloads through DownloadManagerPro and turns its
 * callbacks into DownLoadPdfProgressEvent posts on EventBus. initDownloader must run before the
 * other methods, because it creates the downloader, the id list and the event, and it points the
 * downloader at CacheDirUtil's cachePath. The id list holds tasks added or resumed and not yet
 * cancelled, completed or lost. A single event object is updated and posted for every callback, so
 * its fields are overwritten by the next callback.
 */
package com.garrora.melrinia.utils;

import android.content.Context;
import android.util.Log;

import com.brisaria.b.a.a_2;
import com.brisaria.core.DownloadManagerPro;
import com.garrora.melrinia.bean.DownLoadPdfProgressEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PdfDownloadManager implements a_2{
	private static PdfDownloadManager instance;
	//下载管理对象
	private DownloadManagerPro downloadManager = null;
	//用于保存每项任务的id
	private List<Integer> downloadIds = null;
	//pdf下载进度事件
	private DownLoadPdfProgressEvent progressEvent; 
	
	/**
	 * Created lazily on first call; it needs no context, so initDownloader is a separate step.
	 */
	public static PdfDownloadManager getInstance() {
		if (instance == null) {
			synchronized (PdfDownloadManager.class) {
				if (instance == null) {
					instance = new PdfDownloadManager();
				}
			}
		}
		return instance;
	}
	
	
	
	public void initDownloader(Context context){
		// Only the first call does any work, so the first context decides the cache directory,
		// including the first CacheDirUtil.getInstance if none ran earlier.
		if(downloadManager == null){
			synchronized (DownloadManagerPro.class) {
				if(downloadManager == null){
					downloadManager = new DownloadManagerPro(context);
				}
				downloadIds = new ArrayList<Integer>();
				progressEvent = new DownLoadPdfProgressEvent();
				//设置文件保存的路径
				downloadManager.a(CacheDirUtil.getInstance(context).
						cachePath + File.separator ,1,this);
			}
		}
	}
	
	public boolean isDownloading(int id){
		boolean hasId = false;
		// Linear scan of the tracked ids; downloadIds is null until initDownloader has run.
		for(int i = 0; i<downloadIds.size(); i ++){
			if(id == downloadIds.get(i)){
				hasId = true;
				break;
			}
		}
		return hasId;
	}
	
	
	/**
     * 添加一项新下载
     * @param savePath  保存路径
     */
    public int addDownload(String savePath,String url) throws IOException {
    	//根据url和savepath生成一个id
    	int id = downloadManager.a(url, savePath, true, false);
    	//保存id到集合
    	downloadIds.add(id);
    	return id;
    }
	
    public void cancelDownload(int id){
    	// Integer.valueOf makes remove work by value; remove(int) would remove by index instead.
    	downloadIds.remove(Integer.valueOf(id));
    	try {
			downloadManager.a(id);
		} catch (IOException e) {
			// The error event keeps whatever token the last callback set, not necessarily this id.
			progressEvent.isError = true;
			EventBus.getDefault().post(progressEvent);
			e.printStackTrace();
		}
    }
	
    public void resumeDownload(int id, boolean isResume) throws Exception{
    	downloadManager.b(id);
    	downloadManager.a(id, isResume);
    	// Re-adds the id only when it is absent, so resuming an already tracked task adds no
    	// second entry.
    	if(!downloadIds.contains(id)){
    		downloadIds.add(id);
    	}
    }
	
	/**
	 *-----------------以下为下载的回调方法-----------------
	 */
    
	@Override
	public void a(long token) {
		Log.d("log_dl", "OnDownloadStarted id = " + token);
		// Resets the flags to the started state for this token before posting.
		progressEvent.token = token;
		progressEvent.isStart = true;
		progressEvent.isError = false;
		progressEvent.isComplete = false;
		EventBus.getDefault().post(progressEvent);
	}

	@Override
	public void b(long token) {
		// Only logged; no event is posted.
		Log.d("log_dl", "OnDownloadPaused id = " + token);
	}

	@Override
	public void a(long token, double percent,long fileSize) {
		Log.d("log_dl", "onDownloadProcess id = " + token + "---percent = " + percent);
		// Progress posts carry the percent and token with every state flag false.
		progressEvent.isStart = false;
		progressEvent.isError = false;
		progressEvent.isComplete = false;
		progressEvent.token = token;
		progressEvent.percent = percent;
		EventBus.getDefault().post(progressEvent);
	}


	@Override
	public void c(long token) {
		// Only logged; the completion event is posted by f.
		Log.d("log_dl", "OnDownloadFinished id = " + token);
	}

	@Override
	public void d(long token) {
		Log.d("log_dl", "OnDownloadRebuildStart id = " + token);
	}

	@Override
	public void e(long token) {
		Log.d("log_dl", "OnDownloadRebuildFinished id = " + token);
	}

	@Override
	public void f(long token) {
		// The long token is cast to int and boxed so remove(Object) matches the stored Integer
		// ids.
		downloadIds.remove(new Integer((int)token));
		Log.d("log_dl", "OnDownloadCompleted id = " + token);
		progressEvent.isStart = false;
		progressEvent.isError = false;
		progressEvent.isComplete = true;
		progressEvent.token = token;
		EventBus.getDefault().post(progressEvent);
	}

	@Override
	public void g(long token) {
		// The task is dropped from tracking and reported with isError set.
		downloadIds.remove(new Integer((int)token));
		Log.d("log_dl", "connectionLost id = " + token);
		progressEvent.isStart = false;
		progressEvent.isError = true;
		progressEvent.isComplete = false;
		progressEvent.token = token;
		EventBus.getDefault().post(progressEvent);
	}

}
