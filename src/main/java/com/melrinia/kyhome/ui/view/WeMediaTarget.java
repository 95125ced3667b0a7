/*
 * Glide bitmap target that shows a progress bar while an image loads. On success it sets the image
 * view's height so the bitmap fits the screen width minus side padding at its own aspect ratio,
 * then adds vertical padding. Clearing or failure hides the progress bar.
 */
package com.melrinia.kyhome.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.melrinia.kyhome.R;
import com.daldaza.util.Utility;

public class WeMediaTarget extends SimpleTarget<Bitmap> {
    private ProgressBar progressBar;
    private ImageView content;
    private Context context;

    public WeMediaTarget(Context context, ProgressBar progressBar, ImageView content) {
        this.progressBar = progressBar;
        this.content = content;
        this.context = context;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // A null or recycled bitmap is skipped entirely, leaving the view and progress bar
        // untouched.
        if (resource != null && !resource.isRecycled()) {
            int width = resource.getWidth();
            int height = resource.getHeight();
            // Available width, e.g. a 1080 screen with 60 padding gives 1020. An 800x400 bitmap
            // then gets height 510 plus the top and bottom padding.
            int worH = Utility.getSystemDisplayMetrics().widthPixels - content.getResources()
                    .getDimensionPixelSize(R.dimen.home_extend_img_leftandright_padding);
            content.getLayoutParams().height = (int) (worH * height * 1.0 / (width * 1.0)) +
                    content.getResources().getDimensionPixelSize(R.dimen.home_extend_img_topandbottom_padding);
            content.setImageBitmap(resource);
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        super.onLoadCleared(placeholder);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        progressBar.setVisibility(View.GONE);

    }

}
