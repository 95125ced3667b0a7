/*
 * Wraps one URL per task: newTask captures it, and bindImage starts a Glide load tied to the
 * view's lifecycle, which also replaces any earlier request on that view.
 */
package com.garrora.user.fusion.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads a remote image into a view (through Glide).
 */
public class TalAccImageLoader {

    private final String url;

    private TalAccImageLoader(String url) {
        this.url = url;
    }

    public static TalAccImageLoader newTask(String url) {
        return new TalAccImageLoader(url);
    }

    public void bindImage(ImageView imageView) {
        Glide.with(imageView).load(url).into(imageView);
    }
}
