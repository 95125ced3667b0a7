/*
 * Shows one zoomable image from a URL. It inflates its layout, then loads the URL into a PhotoView
 * through ImageManager while a progress bar shows, keeping the delivered bitmap. If the load
 * fails, a tap layer appears; a tap that is not a fast double click retries the load.
 * saveImageToGallery downloads the URL again and writes the result to the album. It refuses while
 * a download runs, after one successful save, without an SD card, or before the displayed bitmap
 * has arrived. reSetPhotoView resets the zoom.
 */
package com.garrora.melrinia.ui.view;

import android.app.Activity;
import android.graphics.Bitmap;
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
import com.github.chrisbanes.photoview.PhotoView;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.image.ImageManager;
import com.daldaza.util.StorageUtils;
import com.daldaza.util.Utility;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.melrinia.R;

public class ShowBigImageItem extends RelativeLayout {
	private String imageUrl;
	private PhotoView mPhotoView;
	private ProgressBar mProgressBar;
	private LinearLayout mTopLayout;
	/**
	 * Set only when the displayed load succeeds; saving checks it as a loaded flag but writes a
	 * fresh download instead.
	 */
	private Bitmap mBitmap;
	/**
	 * Lets the tap layer retry only after a failed load.
	 */
	private boolean isFailed = false;
	/**
	 * Created on the first load and reused by every retry.
	 */
	private RequestListener mRequestListener;
	private Activity mContext;
	/**
	 * Never reset, so after one successful save this item refuses all further saves.
	 */
	private boolean isSaveSuccess = false;
	public ShowBigImageItem(Activity context, String imageUrl) {
		super(context);
		this.mContext = context;
		this.imageUrl = imageUrl;
		initLayout();
		initViewsDate();
	}
	private void initLayout() {
		LayoutInflater.from(this.mContext).inflate(
				R.layout.showimageview, this, true);
		mPhotoView = (PhotoView) findViewById(R.id.showimageview_imageview);
		mProgressBar = (ProgressBar) findViewById(R.id.showimageview_progressbar);
		mTopLayout = (LinearLayout) findViewById(R.id.showimageview_tipclick_layout);
	}
	/**
	 * True from the start of a save download until either callback, so repeated save taps are
	 * ignored meanwhile.
	 */
	private boolean isDownloading;
	private void initViewsDate() {
		// With an empty URL the view stays blank, with no progress bar, no load and no retry
		// listener.
		if (TextUtils.isEmpty(imageUrl)) return;
		mPhotoView.setImageDrawable(null);
		loadImage();
		mTopLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps within the fast double-click window are dropped but still tracked.
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                
                // While a load is running or has succeeded, taps do nothing.
                if (!isFailed) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                loadImage();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
	}

    private void loadImage() {
	    if (mRequestListener == null) {
            mRequestListener = new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    mProgressBar.setVisibility(GONE);
                    isFailed = true;
                    mTopLayout.setVisibility(VISIBLE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    mBitmap = resource;
                    mProgressBar.setVisibility(GONE);
                    return false;
                }
            };
        }
        // State is reset before each request, so a retry hides the tap layer and shows progress
        // again.
        isFailed = false;
        mTopLayout.setVisibility(GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        // Both callbacks return false, so Glide still delivers the result or error drawable to the
        // PhotoView.
        ImageManager.loadImageBitmap(Glide.with(mContext), mPhotoView, imageUrl, R.drawable.melrinia_common_default, R.drawable.melrinia_common_loaderror, 0, 0, false, DiskCacheStrategy.DATA, true, mRequestListener);
    }
	
	public void reSetPhotoView()
	{
		// Only a zoomed view is reset; a scale of exactly 1 is left alone.
		if(mPhotoView!=null&&mPhotoView.getScale()!=1f)
		{
			mPhotoView.setScale(1f);
		}
	}

	public void saveImageToGallery(final Activity activity) {
		// Checks run in order: an active download, an earlier success, SD card availability, then
		// whether the displayed image has loaded.
		if (isDownloading) return;
		if (isSaveSuccess) {
			CustomToast.makeText("图片已保存 请勿重复操作", Toast.LENGTH_SHORT);
			return;
		}
		if (!Utility.haveSDCard()) {
			CustomToast.makeText("SD卡不可用", 1000);
			return;
		}
		if (mBitmap == null) {
			CustomToast.makeText("图片还没有加载成功，无法保存到相册", Toast.LENGTH_SHORT);
			return;
		}
		isDownloading = true;
		// This second request produces the bitmap that is saved; mBitmap is not written.
		ImageManager.downloadImage(Glide.with(activity), imageUrl, 0, 0, new RequestListener<Bitmap>() {
			@Override
			public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
				CustomToast.makeText("保存失败",Toast.LENGTH_SHORT);
				isDownloading = false;
				return false;
			}
			@Override
			public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
				saveBitmapToGallery(resource);
				isDownloading = false;
				return false;
			}
		});
	}

	/**
	 * 保存Bitmap
	 */
	private void saveBitmapToGallery(Bitmap bitmapTemp) {
		// The file is named from the current millisecond count, as in <millis>.jpg; a null result
		// from addImageToAlbum counts as failure.
		if (StorageUtils.addImageToAlbum(mContext, bitmapTemp, System.currentTimeMillis() + ".jpg") == null) {// 保存bitmap到本地
			CustomToast.makeText("保存失败", Toast.LENGTH_SHORT);
		} else {
			CustomToast.makeText("保存成功", Toast.LENGTH_SHORT);
			isSaveSuccess = true;
		}
	}
}
