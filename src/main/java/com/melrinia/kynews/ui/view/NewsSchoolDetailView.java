/*
 * Shows a school card: rank, follower and major counts, 985, 211 and isscore flags, a badge image
 * or the school name, and an optional background image. onDataChanged fills every field from an
 * InquiryForSchoolDetailResponse and hides counts that are empty or "0". It also stores the
 * background URL that setIsShowImage reads, so it must run first for that image to have a URL.
 * Taps on the card or its background are dropped when they come too fast. Otherwise a tap logs an
 * event and either opens the school's url for a logged-in user or shows a login prompt.
 */
package com.melrinia.kynews.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kynews.R;
import com.melrinia.kynews.model.httpinterface.InquiryForSchoolDetailResponse;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.image.ImageManager;
import com.daldaza.util.Utility;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

public class NewsSchoolDetailView extends RelativeLayout {

    private ImageView mSchImg;
    private TextView mSchName;
    private TextView mRankTv;
    private ImageView mIconIv;
    private TextView mSchFollow;
    private TextView mMajorFollow;
    private TextView m211;
    private TextView m985;
    private TextView mZizhu;

    private View mRoot;

    private LayoutInflater inflater;
    /**
     * Set in onDataChanged and read later by setIsShowImage; it stays null until a bind happens.
     */
    private String mBackgroundImgUrl;

    public NewsSchoolDetailView(Context context) {
        this(context, null);
    }

    public NewsSchoolDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children are inflated and looked up at construction, so the fields are ready before
        // onDataChanged is called.
        init();
    }

    private void init() {
        inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_news_schoolheader_layout, this);
        mRoot = findViewById(R.id.school_detail_root);
        mIconIv = findViewById(R.id.school_detail_bg);
        mSchName = findViewById(R.id.school_detail_schname);
        mSchImg = findViewById(R.id.school_detail_schicon);
        m211 = findViewById(R.id.school_detail_flag211);
        m985 = findViewById(R.id.school_detail_flag985);
        mZizhu = findViewById(R.id.school_detail_flagzizhu);
        mRankTv = findViewById(R.id.school_detail_rank);
        mSchFollow = findViewById(R.id.school_detail_follow);
        mMajorFollow = findViewById(R.id.school_detail_major);
    }

    public void onDataChanged(final InquiryForSchoolDetailResponse provider){
        if (provider == null){
            setVisibility(View.GONE);
            return;
        }
        setVisibility(VISIBLE);
        // The rank text is the label string with the value appended, for example the label
        // followed by "12"; an empty value or "0" hides it.
        if (TextUtils.isEmpty(provider.rank) || "0".equals(provider.rank)) {
            mRankTv.setVisibility(View.GONE);
        } else {
            mRankTv.setVisibility(View.VISIBLE);
            mRankTv.setText(getContext().getString(R.string.school_mainpage_info_rank) + provider.rank);
        }
        if (TextUtils.isEmpty(provider.schnum) || "0".equals(provider.schnum)) {
            mSchFollow.setVisibility(View.GONE);
        } else {
            mSchFollow.setVisibility(View.VISIBLE);
            // The follower string is a format with one argument, the count; the major string below
            // takes the count and spename.
            mSchFollow.setText(String.format(getContext().getString(R.string.school_mainpage_info_follower), provider.schnum));
        }
        if (TextUtils.isEmpty(provider.majnum) || "0".equals(provider.majnum)) {
            mMajorFollow.setVisibility(View.GONE);
        } else {
            mMajorFollow.setVisibility(View.VISIBLE);
            mMajorFollow.setText(String.format(getContext().getString(R.string.school_mainpage_info_major), provider.majnum, provider.spename));
        }
        // Each flag shows only for the exact string "1"; null or any other value hides it.
        m985.setVisibility("1".equals(provider.is985) ? View.VISIBLE : View.GONE);
        m211.setVisibility("1".equals(provider.is211) ? View.VISIBLE : View.GONE);
        mZizhu.setVisibility("1".equals(provider.isscore) ? View.VISIBLE : View.GONE);
        // Prefers newicon and falls back to icon when newicon is empty; for example, an empty
        // newicon with icon set uses icon.
        mBackgroundImgUrl = TextUtils.isEmpty(provider.newicon) ? provider.icon : provider.newicon;
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fast repeat tap is still tracked for analytics but does nothing else.
                if (TimeUtil.isFastDoubleClick()){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                GAHelper.sendEvent(GAHelper.ga_event_category_school, GAHelper.ga_event_action_school_card_click, "school");
                // Opening the url needs a logged-in user; otherwise a prompt with a fixed message
                // is shown instead.
                if (ArouterTurn.getLoginService().isUserLogin()) {
                    ArouterTurn.getAppService().analysisUrl(getContext(), provider.url);
                } else {
                    ArouterTurn.getLoginService().showNoLoginDialog(NewsSchoolDetailView.this.getContext(), getContext().getString(R.string.news_gufen_string));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        mRoot.setOnClickListener(onClickListener);
        mIconIv.setOnClickListener(onClickListener);

        // Without a badge, the name text takes the image's place.
        if (TextUtils.isEmpty(provider.badge)) {
            mSchImg.setVisibility(View.GONE);
            mSchName.setText(provider.name);
            mSchName.setVisibility(View.VISIBLE);
        }else {
            mSchName.setVisibility(View.GONE);
            mSchImg.setVisibility(View.VISIBLE);
            ImageManager.loadImageBitmap(Glide.with(getContext()), new CustomViewTarget<ImageView, Bitmap>(mSchImg) {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    mSchImg.setImageBitmap(resource);
                }
                // Left empty because the RequestListener below handles failure by restoring the
                // name text.
                @Override
                public void onLoadFailed(Drawable errorDrawable) {

                }
                @Override
                protected void onResourceCleared(Drawable placeholder) {

                }
            }, provider.badge, new RequestListener<Bitmap>() {
                // Switches back to the name text when the badge cannot load; returning false lets
                // Glide still pass the failure on to the target.
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    mSchImg.setVisibility(View.GONE);
                    mSchName.setText(provider.name);
                    mSchName.setVisibility(View.VISIBLE);
                    return false;
                }
                // Returning false lets Glide deliver the bitmap to the target's onResourceReady.
                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            });
        }
    }

    /**
     * Loads the stored background URL when asked, or clears the image; call it after onDataChanged
     * so the URL is set.
     */
    public void setIsShowImage(boolean isShowImg) {
        if (isShowImg) {
            // Passes 12dp converted to pixels, the default school drawable in both drawable slots,
            // and RGB_565 decoding, which stores two bytes per pixel without alpha.
            ImageManager.loadRoundBitmap(Glide.with(getContext()), mIconIv, mBackgroundImgUrl, Utility.dp2px(12,getContext()), R.drawable.melrinia_school_def, R.drawable.melrinia_school_def,true, DecodeFormat.PREFER_RGB_565, null);
        } else {
            mIconIv.setImageDrawable(null);
        }
    }
}
