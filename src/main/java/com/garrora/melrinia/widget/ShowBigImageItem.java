/*
 * Displays one image from a URL in a zoomable PhotoView, with a progress bar that is hidden when
 * loading finishes. The constructor inflates the layout and starts the load at once. A null bitmap
 * falls back to a default drawable, and reSetPhotoView restores the view's zoom.
 */
package com.garrora.melrinia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.daldaza.cache.ImageFetcher;
import com.daldaza.cache.ImageWorker;
import com.daldaza.widget.photo.PhotoView;
import com.garrora.melrinia.R;

public class ShowBigImageItem extends LinearLayout {
    private ImageFetcher mImageFetcher;
    private String imageUrl;
    private Context mContext;
    private PhotoView mPhotoView;
    private ProgressBar mProgressBar;

    public ShowBigImageItem(Context context, String imageUrl, ImageFetcher imageFetcher) {
        super(context);
        mContext = context;
        this.imageUrl = imageUrl;
        mImageFetcher = imageFetcher;
        // The layout must be inflated first, because initViewsDate uses the PhotoView and the
        // progress bar it finds.
        initLayout();
        initViewsDate();
    }

    private void initLayout() {
        LayoutInflater.from(mContext).inflate(R.layout.showimageview, this);
        mPhotoView = (PhotoView) findViewById(R.id.showimageview_imageview);
        mProgressBar = (ProgressBar) findViewById(R.id.showimageview_progressbar);
    }


    private void initViewsDate() {
        ImageFetcher.cancelWork(mPhotoView);
        // For a null or empty URL no load starts and the listener never runs, so the progress bar
        // stays as the layout defines it.
        if (!TextUtils.isEmpty(imageUrl)) {
            // Clearing the drawable first means nothing is shown while the new image loads.
            mPhotoView.setImageDrawable(null);

            mImageFetcher.loadImage(imageUrl, mPhotoView, 0, 0, new ImageWorker.OnImageLoadedListener() {
                @Override
                public void onImageLoaded(ImageView imgView, Bitmap bitmap) {

                    // The bar is hidden whether or not a bitmap came back; only a null bitmap
                    // shows the fallback drawable.
                    mProgressBar.setVisibility(View.GONE);
                    if (bitmap == null) {
                        mPhotoView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.news_list_item_default));
                    }
                }

            });

        }
    }

    /*
     * 重置图片的缩放状态
     */
    public void reSetPhotoView() {
        if(mPhotoView != null){
            mPhotoView.reset();
        }
    }

}
