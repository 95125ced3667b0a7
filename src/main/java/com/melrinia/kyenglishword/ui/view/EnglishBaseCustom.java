/*
 * Adds word pronunciation to the view base. speakWord plays a word through the shared
 * EnglishWordPlayer and switches a speaker ImageView to an animated GIF while playback runs, and
 * to a static icon otherwise. mHornImg remembers the last image passed to speakWord, so its icon
 * can be reset when another word starts or when releasePlay stops playback.
 */
package com.melrinia.kyenglishword.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melrinia.kyenglishword.R;
import com.melrinia.kyenglishword.model.BaseDataProvider;
import com.melrinia.kyenglishword.util.EnglishWordPlayListener;
import com.melrinia.kyenglishword.util.EnglishWordPlayer;
import com.daldaza.image.ImageManager;
import com.daldaza.util.Utility;

public abstract class EnglishBaseCustom extends BaseCustomView {
    private Utility utility = new Utility();
    /**
     * Set only by speakWord; until then it is null, and refreshGifHorn does nothing.
     */
    private ImageView mHornImg;

    public EnglishBaseCustom(Context context, BaseDataProvider dataProvider) {
        super(context, dataProvider);
    }

    public EnglishBaseCustom(Context context, AttributeSet attrs, BaseDataProvider dataProvider) {
        super(context, attrs, dataProvider);
    }

    public EnglishBaseCustom(Context context, BaseDataProvider dataProvider, boolean isHaveInit) {
        super(context, dataProvider, isHaveInit);
    }

    public EnglishBaseCustom(Context context, AttributeSet attrs, BaseDataProvider dataProvider, boolean isHaveInit) {
        super(context, attrs, dataProvider, isHaveInit);
    }

    /**
     * Stops playback and returns the last speaker image to its static icon.
     */
    public void releasePlay(){
        EnglishWordPlayer.getInstance().doStop();
        refreshGifHorn(false);
    }


    protected  void speakWord(String name, ImageView imageView, int speekCount){
        // With no network the call returns before touching the icon or the player.
        if (!utility.isNetWorkEnabled(mContext)) {
            return;
        }

        if (!TextUtils.isEmpty(name)) {
            name = name.toLowerCase();
        }

        // Resets the previous image before replacing it, so an icon left animating by an earlier
        // word goes back to static.
        refreshGifHorn(false);
        mHornImg = imageView;
        // onStart and onFinish change the icon of whichever image is current when they fire, which
        // may already belong to a later call.
        EnglishWordPlayer.getInstance().doPlay(name, speekCount,new EnglishWordPlayListener(){
            @Override
            public void onStart() {
                refreshGifHorn(true);
            }

            @Override
            public void onFinish() {
                refreshGifHorn(false);
            }
        });
    }

    /**
     * Empty default so that subclasses can call super.initViewsDate.
     */
    @Override
    public void initViewsDate() {

    }

    private void refreshGifHorn(boolean isSpeaking) {
        if (mHornImg == null) {
            return;
        }

        // Exceptions from Glide or ImageManager are printed and dropped, so a failed icon change
        // does not reach the caller.
        try {
            if (isSpeaking) {
                ImageManager.loadLocalGif(Glide.with(mContext), mHornImg, "file:///android_asset/english_horn.gif");
            } else {
                ImageManager.loadLocalRes(Glide.with(mContext), mHornImg, R.drawable.exam_course_examport_horn, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
