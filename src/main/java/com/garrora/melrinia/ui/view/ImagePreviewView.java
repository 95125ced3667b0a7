/*
 * Shows one remote image in a zoomable view, loaded as a bitmap with Glide, and can save that
 * bitmap to the device gallery. Loading starts in the constructor. The request listener hides the
 * progress bar, keeps the decoded bitmap for saving, and on failure shows a tap-to-retry layout.
 * saveImage writes the kept bitmap as a JPEG, asks the media scanner to index it, and refuses any
 * further save once one has succeeded.
 */
package com.garrora.melrinia.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.daldaza.widget.ToastUtils;
import com.garrora.melrinia.R;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.utils.AppUtils;
import com.garrora.melrinia.utils.TimeUtil;

import java.io.File;
import java.io.FileOutputStream;

public class ImagePreviewView extends RelativeLayout{

	private Activity activity;
	private String imageUrl;
	private com.daldaza.widget.photo.PhotoView photoView;
	private ProgressBar progressBar;
	private LinearLayout tipLayout;
	/**
	 * Set only when a load fails and cleared when a new load starts, so the retry tap does nothing
	 * while a request is running.
	 */
	private boolean loaded = false;
	/**
	 * Holds the bitmap loaded by this preview instance, and saveImage writes that one.
	 */
	private Bitmap savedBitmap;
	private RequestListener<Bitmap> loadListener;
	private boolean saved = false;	//是否保存了图片
	
	public ImagePreviewView(Activity activity, String imageUrl) {
		super(activity);
		this.activity = activity;
		this.imageUrl = imageUrl;
		initViews();
		bindAndLoad();
	}

	private void initViews(){
		LayoutInflater.from(activity).inflate(R.layout.showimageview, this, true);
		photoView = (com.daldaza.widget.photo.PhotoView) findViewById(R.id.showimageview_imageview);
		progressBar = (ProgressBar) findViewById(R.id.showimageview_progressbar);
		tipLayout = (LinearLayout) findViewById(R.id.showimageview_tipclick_layout);
	}
	
	private void bindAndLoad(){
		// An empty URL leaves the view blank, with no load and no retry handler.
		if(!TextUtils.isEmpty(imageUrl)){
			photoView.setImageDrawable(null);
			loadImage();
			tipLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(TimeUtil.isFastClick()){
		                return;
		            }
					if(loaded){
						loadImage();
					}
				}
			});
		}
	}
	
	private void loadImage(){
		// One listener is created lazily and reused by every retry.
		if(loadListener == null){
			loadListener = new RequestListener<Bitmap>() {
				@Override
				public boolean onLoadFailed(GlideException e,
						Object model, Target<Bitmap> target,
						boolean isFirstResource) {
					progressBar.setVisibility(GONE);
					loaded  = true;
					tipLayout.setVisibility(VISIBLE);
					// Both callbacks return false, so Glide still puts the error drawable or the
					// bitmap into photoView itself.
					return false;
				}
				@Override
				public boolean onResourceReady(Bitmap resource,
						Object model, Target<Bitmap> target,
						DataSource isFromMemoryCache, boolean isFirstResource) {
					savedBitmap = resource;
					progressBar.setVisibility(GONE);
					return false;
				}
			};
		}
		loaded = false;
		tipLayout.setVisibility(GONE);
		progressBar.setVisibility(VISIBLE);
		// DiskCacheStrategy.DATA caches the downloaded source bytes, so a retry can decode again
		// without fetching them.
		Glide.with(activity)
		.asBitmap()
		.load(imageUrl)
		.centerCrop()
		.diskCacheStrategy(DiskCacheStrategy.DATA)
		.listener(loadListener)
		.placeholder(R.drawable.melrinia_common_default)
		.error(R.drawable.melrinia_common_loaderror)
		.fitCenter()
		.into(photoView);
	}
	
	public void reset(){
		if(photoView != null){
			photoView.resetZoom();
		}
	}
	
	public void saveImage(final Context context){
		if(saved){
			ToastUtils.showToast("图片已保存 请勿重复操作", Toast.LENGTH_SHORT);
			return;
		}
		
		if (!AppUtils.isExternalStorageMounted()) {
			ToastUtils.showToast("SD卡不可用", 1000);
			return;
		}

		// Null until onResourceReady has run at least once.
		if (savedBitmap == null) {
			ToastUtils.showToast("图片还没有加载成功，无法保存到相册", Toast.LENGTH_SHORT);
			return;
		}

		File appDir = new File(Environment.getExternalStorageDirectory(), UrlConfig.saveImageDir);
		if (!appDir.exists()) {
			appDir.mkdirs();
		}
		// Each save gets a distinct name unless two saves fall in the same millisecond.
		String fileName = System.currentTimeMillis() + ".jpg";
		File file = new File(appDir, fileName);
		// try-with-resources closes the stream even on failure; a failed write returns before the
		// scan and leaves saved false, so the user can try again.
		try (FileOutputStream fos = new FileOutputStream(file)) {
			savedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
		} catch (Exception e) {
			ToastUtils.showToast("保存失败", Toast.LENGTH_SHORT);
			e.printStackTrace();
			return;
		}
		// 最后通知图库更新
		try {
			// The scan makes the new file show up in the gallery without waiting for the system to
			// index it.
			MediaScannerConnection.scanFile(this.activity,
					new String[] { file.toString() }, null, null);
		} catch (Exception e) {
			ToastUtils.showToast("保存失败", Toast.LENGTH_SHORT);
		}
		ToastUtils.showToast("保存成功", Toast.LENGTH_SHORT);
		saved = true;
	}

}
