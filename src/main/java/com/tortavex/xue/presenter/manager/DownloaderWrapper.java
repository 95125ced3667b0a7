/*
 * Wraps one cached-video download. The constructor builds the target file path from the
 * VideoCacheBean and records it in DBManager and on the bean. It then creates a Downloader and an
 * UnZiper that both act on that same file. Downloader callbacks are forwarded to one optional
 * DownloaderWrapperListener, and a downloader status of 400 starts unzipping, whose result comes
 * back through handleStatus. Callers then drive the work with startDownload, pauseDownload,
 * cancelDownload or deleteDownload.
 */
package com.tortavex.xue.presenter.manager;

import com.tortavex.xue.model.bean.VideoCacheBean;
import com.tortavex.xue.model.db.DBManager;
import com.tortavex.xue.presenter.XAppContext;
import com.tortavex.xue.presenter.util.DownloadUtil;
import com.tortavex.xue.presenter.util.StorageUtils;
import com.tortavex.xue.presenter.util.download.DownloadListener;
import com.tortavex.xue.presenter.util.download.Downloader;
import com.tortavex.xue.presenter.util.download.DownloaderWrapperListener;
import com.tortavex.xue.presenter.util.download.UnZiper;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;

import java.io.File;
import java.io.IOException;

public class DownloaderWrapper {
	
	/**
	 * The constructor sets all four of these. downloadFile is the bean's path, and both downloader
	 * and unZiper act on that one file.
	 */
	Downloader downloader;
	File downloadFile;
	VideoCacheBean downloadInfo;
	UnZiper unZiper;
	private DownloaderWrapperListener mDownloaderWrapperListener;
	
	public DownloaderWrapper(VideoCacheBean down)
	{
		downloadInfo = down;
		// Order matters here. createDownloadPath stores the path on the bean, createDownloadFile
		// reads it, and the Downloader and UnZiper both need downloadFile.
		createDownloadPath();
		createDownloadFile();
		createDownloaderAndUnziper();
	}

	private void createDownloadPath()
	{
		StringBuilder sb = new StringBuilder();
		// Builds name, '_', ccid and then the URL's text from its last '.'. For example, name
		// "Intro", ccid "a1" and a URL ending "clip.mp4" give "Intro_a1.mp4". The URL must contain
		// a '.', because lastIndexOf returns -1 otherwise and substring(-1) throws.
		sb.append(downloadInfo.name)
		.append("_")
		.append(downloadInfo.ccid).append(downloadInfo.getUrl().substring(downloadInfo.getUrl().lastIndexOf(".")));
		File filePath = null;
		try
		{
			// The directory comes from StorageUtils.createFileDir, using the video-path choice
			// stored by SharedPreferencesManager, and the file name is joined under it.
			filePath = new File(StorageUtils.createFileDir(SharedPreferencesManager.getInstance(XAppContext.getInstance().getContext()).getVideoPath()) + "/", sb.toString());
		}catch (Exception e)
		{
			throw new IllegalStateException("Cannot create video storage path", e);
		}
		// If the directory could not be made, construction fails with the cause and neither the
		// database nor the bean gets a new path.
		DBManager.addVideoPath(downloadInfo.ccid, filePath.getAbsolutePath());
		downloadInfo.setPath(filePath.getAbsolutePath());
	}
	
	public void setDownloadWrapperListener(DownloaderWrapperListener listener)
	{
		// Every forwarding callback drops events raised while this is null, including any that
		// arrive before it is set.
		mDownloaderWrapperListener = listener;
	}
	
	public VideoCacheBean getDownloadInfo()
	{
		return downloadInfo;
	}
	
	private void createDownloaderAndUnziper()
	{
		// Does nothing when called from the constructor, because downloadFile is already set by
		// then.
		createDownloadFile();
		if (downloader == null)
			downloader = new Downloader(new DownloadListener(){

				@Override
				public void handleVideoLength(long total, String Tag) {
					if(mDownloaderWrapperListener!=null)
					{
						mDownloaderWrapperListener.handleVideoLength(total, Tag);
					}
				}

				@Override
				public void handleProcess(long downloadCount, long total,
						String Tag) {
					if(mDownloaderWrapperListener!=null)
					{
						mDownloaderWrapperListener.handleProcess(downloadCount, total, Tag);
					}
				}

				@Override
				public void handleException(DWLiveException dle, int status) {
					if(mDownloaderWrapperListener!=null)
					{
						mDownloaderWrapperListener.handleException(dle, status);
					}
				}

				@Override
				public void handleStatus(String ccid, int status) {
					if(mDownloaderWrapperListener!=null)
					{
						mDownloaderWrapperListener.handleStatus(ccid, status);
					}
					// status 400 starts unzipping the downloaded file
					if (status == 400) {
						startUnzip();
					}
				}

				@Override
				public void handleCancel(String ccid) {
					if(mDownloaderWrapperListener!=null)
					{
						mDownloaderWrapperListener.handleCancel(ccid);
					}
				}

			}, downloadFile, downloadInfo.getUrl(),downloadInfo.getCcid());
		createUnziper();
	}
	/**开始解压*/
	private void startUnzip()
	{
		if (unZiper == null)
			createUnziper();
		// When the downloaded file is missing, unzipping is skipped and no status is reported for
		// it.
		if (downloadFile.exists())
			unZiper.unZipFile();
	}
	/**创建解压类*/
	private void createUnziper()
	{
		if (unZiper == null)
		{
			// The unzip directory is derived from downloadFile, which is the same directory
			// deleteDownload later removes.
			String unzipDirName = DownloadUtil.getUnzipDir(downloadFile);
			unZiper = new UnZiper(new UnZiper.UnZipListener() {

				@Override
				public void onError(IOException e) {
					// Error and finish both report through handleStatus with the UnZiper's own
					// status, so the listener can tell them apart only by that value. The
					// IOException is not passed on.
					if(mDownloaderWrapperListener!=null)
						mDownloaderWrapperListener.handleStatus(downloadInfo.getCcid(), unZiper.getStatus());
				}

				@Override
				public void onUnZipFinish() {
					if(mDownloaderWrapperListener!=null)
					{
						mDownloaderWrapperListener.handleStatus(downloadInfo.getCcid(), unZiper.getStatus());
					}
				}
			}, downloadFile, unzipDirName);
		}
	}
	private void createDownloadFile()
	{
		// The File is built only once, so later calls keep the first path even if the bean's path
		// changes.
		if (downloadFile == null)
			downloadFile = new File(downloadInfo.getPath());
	}
	
	public void startDownload()
	{
		// The constructor already creates the downloader, so this branch matters only if it is
		// null at this point.
		if (downloader == null)
			createDownloaderAndUnziper();
		downloader.start();
	}
	
	public void pauseDownload()
	{
		if (downloader != null)
			downloader.pause();
	}
	
	/**删除下载*/
	public void deleteDownload()
	{
		if (downloader != null)
			downloader.cancel();
		createDownloadFile();
		// The file and the unzip directory are deleted on a new thread, so this method returns
		// before they are gone.
		new Thread(new Runnable(){

			@Override
			public void run() {
				downloadFile.delete();
				File unZipFile = new File(DownloadUtil.getUnzipDir(downloadFile));
				DownloadUtil.delete(unZipFile);
			}
			
		}).start();
	}
	
	public int getStatus()
	{
		// Delegates to the Downloader that the constructor creates.
		return downloader.getStatus();
	}
	
	public void cancelDownload()
	{
		// Unlike deleteDownload, this leaves the downloaded file and the unzip directory on disk.
		if (downloader != null)
			downloader.cancel();
	}
}
