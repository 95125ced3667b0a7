/*
 * Shows one image from a post, scaled to fit the screen width, and handles taps on it by either
 * retrying a failed load or opening the full-size image through the hosting activity.
 * initViewsDate reads the URL from the PostItemModel and calls loadImage. loadImage shows the
 * default drawable and loads a bitmap through ImageManager into a single reused SimpleTarget. The
 * target's callbacks set isFalse, which onClick reads to choose between reloading and showing the
 * big image. The image view's tag records whether a real bitmap is on screen.
 */
package com.melrinia.kyforum.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.melrinia.kyforum.R;
import com.melrinia.kyforum.model.BaseDataProvider;
import com.melrinia.kyforum.model.PostItemModel;
import com.melrinia.kyforum.ui.manage.AudtThreadDetailActivity;
import com.melrinia.kyforum.ui.thread.ThreadDetailActivity;
import com.daldaza.image.ImageManager;
import com.daldaza.util.Utility;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class PostItemImageView extends BaseCustomView implements View.OnClickListener {

    private ImageView mImage;
    /**
     * Created once and reused across loads, so a retry delivers into the same target.
     */
    private SimpleTarget mSimpleTarget;
    private String imageUrl;
    private PostItemModel postItemModel;
    /**
     * True when the last load failed or threw; a tap then reloads instead of opening the big
     * image.
     */
    private boolean isFalse;

    public PostItemImageView(Context context, BaseDataProvider dataProvider) {
        super(context, dataProvider);
    }

    @Override
    public void initLayout() {
        LayoutInflater.from(mContext).inflate(R.layout.view_post_item_image, this);

        mImage = (ImageView) findViewById(R.id.post_item_image);
        mImage.setOnClickListener(this);
        // A tag of false means the default drawable is showing. setImageBitmap sets it to true.
        mImage.setTag(false);
    }

    @Override
    public void initViewsDate() {
        postItemModel = (PostItemModel) mDataProvider;
        isFalse = false;
        imageUrl = postItemModel.getImageUrl();
        loadImage();
    }

    private void loadImage() {
        // Both the tag and the placeholder are reset before every load, including retries.
        mImage.setTag(false);
        mImage.setImageResource(R.drawable.melrinia_common_default);
        try {
            if (mSimpleTarget == null)
                mSimpleTarget = new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        isFalse = true;
                        mImage.setImageResource(R.drawable.melrinia_common_default);
                    }

                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        isFalse = false;
                        mImage.setImageResource(R.drawable.melrinia_common_default);
                    }
                };
            // Both listener methods return false, so Glide still delivers the result or failure to
            // mSimpleTarget.
            ImageManager.loadImageBitmap(Glide.with(mContext), mSimpleTarget,imageUrl, new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            });
        } catch (Exception e) {
            // Any exception while starting the load is treated as a failure, so the next tap
            // retries.
            isFalse = true;
        }
    }

    private void setImageBitmap(Bitmap bitmap) {
        // Null or recycled bitmaps are ignored and the placeholder stays. The tag stays false.
        if (bitmap == null || bitmap.isRecycled() || mContext == null)
            return;

        int sc = 40;
        sc = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sc, Utility.getSystemDisplayMetrics());

        // The width limit is the screen width minus 40dp. For a 1080px screen at density 3 that
        // gives 1080 - 120 = 960.
        int maxWidth = Utility.getSystemDisplayMetrics().widthPixels - sc;
        int bitmapW = bitmap.getWidth();
        int bitmapH = bitmap.getHeight();
        // Bitmaps that fit keep their natural size. A wider one is scaled with its aspect ratio
        // kept: 1920x1080 becomes 960 by 960*1080/1920 = 540, using integer division.
        if (maxWidth >= bitmapW) {
            mImage.getLayoutParams().width = bitmapW;
            mImage.getLayoutParams().height = bitmapH;
        } else {
            mImage.getLayoutParams().width = maxWidth;
            mImage.getLayoutParams().height = maxWidth * bitmapH / bitmapW;
        }
        mImage.setImageBitmap(bitmap);
        mImage.setTag(true);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.post_item_image) {
            // After a failed load the tap only reloads, and it is tracked before the early return.
            if (isFalse) {
                loadImage();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            //点击图片显示原图
            if (mContext instanceof ThreadDetailActivity) {

                ((ThreadDetailActivity) mContext).showBigImage(postItemModel.getImageUrl());

            } else if (mContext instanceof AudtThreadDetailActivity) {

                ((AudtThreadDetailActivity) mContext).showBigImage(postItemModel.getImageUrl());

            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
