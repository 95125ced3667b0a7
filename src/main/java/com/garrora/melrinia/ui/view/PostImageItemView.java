/*
 * Shows one image from a post, scaled to fit the screen width, and handles taps on it. initData
 * resets the failure flag and starts a Glide load into a target that is created once per view and
 * then reused. The target's callbacks keep loadFailed in step with the load and pass the bitmap to
 * setImageBitmap. A tap while loadFailed is true retries the load. Otherwise the tap asks a
 * ThreadDetailActivity or AudtThreadDetailActivity host to show the image, and any other host
 * ignores it.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daldaza.log.AppLog;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.PostItemModel;
import com.garrora.melrinia.ui.activity.forum.AudtThreadDetailActivity;
import com.garrora.melrinia.ui.activity.forum.ThreadDetailActivity;
import com.garrora.melrinia.utils.PicUtil;

public class PostImageItemView extends BaseDataLayout implements View.OnClickListener {

    private ImageView imageView;

    private PostItemModel postItem;
    private PicUtil picUtil;
    private String imageUrl;

    private SimpleTarget<Bitmap> imageTarget;

    /**
     * True after a failed or thrown load and false once a new load starts; it decides whether a
     * tap retries or opens the viewer.
     */
    private boolean loadFailed;

    public PostImageItemView(Context context, BaseDataProvider dataProvider) {
        super(context, dataProvider);
    }

    @Override
    public void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_post_item_image, this);
        imageView = (ImageView) findViewById(R.id.post_item_image);
        imageView.setOnClickListener(this);
        // The tag records whether a bitmap has been shown; only setImageBitmap sets it to true.
        imageView.setTag(false);
    }

    @Override
    public void initData() {
        postItem = (PostItemModel) dataProvider;
        // Cleared on every bind so a row that failed before does not retry on its next tap.
        loadFailed = false;
        if (picUtil == null) {
            picUtil = new PicUtil(context);
        }
        imageUrl = postItem.getImageUrl();
        AppLog.error("image item init data--------------" + imageUrl);
        loadImage();
    }

    private void loadImage() {
        // Every load marks the view as having no bitmap until the new one arrives.
        imageView.setTag(false);
        try {
            // The target is made on the first load only; later loads reuse it, so a new request
            // into the same target replaces the old one.
            if (imageTarget == null) {
                imageTarget = new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource,
                                                Transition<? super Bitmap> animation) {
                        showBitmap(resource, animation);
                    }

                    public void showBitmap(Bitmap bitmap,
                                           Transition<? super Bitmap> animation) {
                        setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // The error drawable is shown, and the next tap retries instead of opening
                        // the viewer.
                        loadFailed = true;
                        imageView.setImageDrawable(errorDrawable);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        // Each new attempt clears the flag, including retries started from
                        // onClick.
                        loadFailed = false;
                        imageView.setImageDrawable(placeholder);
                    }
                };
            }
            Glide.with(context).asBitmap()
                    .load(imageUrl)
                    .centerCrop().placeholder(R.drawable.melrinia_common_default)
                    .error(R.drawable.melrinia_common_loaderror).into(imageTarget);
        } catch (Exception e) {
            // A request that throws also counts as failure, so the next tap can retry.
            loadFailed = true;
        }
    }

    private void setImageBitmap(Bitmap bmp) {
        if (bmp != null && context != null) {
            // A 40dp horizontal margin converted to pixels.
            int padding_px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
            int maxValue = picUtil.getDisplayMetrics().widthPixels - padding_px;
            int bmpWidth = bmp.getWidth();
            int bmpHeight = bmp.getHeight();
            // The width is capped at maxValue and the height keeps the ratio: maxValue 1000 and a
            // 2000x1500 bitmap give 1000x750. Smaller bitmaps keep their own size.
            if (maxValue >= bmpWidth) {
                imageView.getLayoutParams().width = bmpWidth;
                imageView.getLayoutParams().height = bmpHeight;
            } else {
                imageView.getLayoutParams().width = maxValue;
                imageView.getLayoutParams().height = maxValue * bmpHeight / bmpWidth;
            }
            imageView.setImageBitmap(bmp);
            imageView.setTag(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.post_item_image:
                //加载失败点击重新加载
                if (loadFailed) {
                    loadImage();
                } else {
                    // The host activity's own viewer method is given the item's image url.
                    if (context instanceof ThreadDetailActivity) {
                        ((ThreadDetailActivity) context).openImageViewer(postItem.getImageUrl());
                    } else if (context instanceof AudtThreadDetailActivity) {
                        ((AudtThreadDetailActivity) context).showImage(postItem.getImageUrl());
                    }
                }
                break;
            default:
                break;
        }
    }
}
