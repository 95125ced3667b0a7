/*
 * Glide target that drives a progress bar and an image view for one load. It shows the progress
 * bar when loading starts and hides it when the load is cleared or fails. On success it sets the
 * view height from the bitmap's aspect ratio and screen width, then shows the bitmap.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daldaza.util.Utility;
import com.garrora.melrinia.R;

public class WeMediaTarget extends SimpleTarget<Bitmap> {
    private ProgressBar progressBar;
    private ImageView content;
    private Context context;
    public WeMediaTarget(Context context, ProgressBar progressBar, ImageView content) {
        this.progressBar = progressBar;
        this.content = content;
        this.context = context;
    }

    /**
     * Shows progress as soon as Glide starts the request.
     */
    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // A null or recycled bitmap is ignored, and the progress bar stays visible.
        if (resource == null || resource.isRecycled()) return;
        ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
        // Height is the screen width minus horizontal padding, scaled by the bitmap's height over
        // its width, plus vertical padding. Example: a 1080 px screen with 40 px horizontal
        // padding gives 1040; an 800x400 bitmap gives 1040*400/800 = 520, and 20 px vertical
        // padding makes 540. Doing the math in double avoids integer division, and the cast then
        // truncates.
        layoutParams.height = (int)((Utility.getSystemDisplayMetrics().widthPixels - content.getResources().getDimensionPixelSize(R.dimen.home_extend_img_leftandright_padding))
                * resource.getHeight() * 1.0 / (resource.getWidth() * 1.0))
                + content.getResources().getDimensionPixelSize(R.dimen.home_extend_img_topandbottom_padding);

        content.setImageBitmap(resource);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Hides progress so a cleared request does not leave the bar spinning.
     */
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
