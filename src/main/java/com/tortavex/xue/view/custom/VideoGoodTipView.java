/*
 * Shows a course product card over the video with an image, title, price, original price and a
 * buyer count. setCourseBean fills the card and keeps the bean for clicks. A tap on the close icon
 * fades the card out. A tap anywhere else logs an analytics event tagged with the screen
 * orientation, then opens the course link and fades the card out if a bean is set.
 * showInstructView only makes the card visible again; it relies on the fade having reset alpha to
 * full.
 */
package com.tortavex.xue.view.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.CourseHomeLessonBean;
import com.bumptech.glide.Glide;
import com.melrinia.kybaseapp.ArouterTurn;
import com.makeramen.roundedimageview.RoundedImageView;
import com.daldaza.image.ImageManager;
import com.garrora.statistics.GAHelper;

public class VideoGoodTipView extends FrameLayout implements View.OnClickListener {
    private RoundedImageView mImage;
    private TextView mTitle,mPrice,mOPrice,mNums;
    private ImageView mClose;
    private View mOPriceLayout,mNumsLayout;
    private CourseHomeLessonBean mCourseBean;

    public VideoGoodTipView(Context context) {
        super(context);
        init(context);
    }

    public VideoGoodTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoGoodTipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public VideoGoodTipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }
    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.view_video_goods_tip, this);
        mImage=(RoundedImageView)findViewById(R.id.video_good_tip_img);
        mTitle=(TextView)findViewById(R.id.video_good_tip_title);
        mPrice=(TextView)findViewById(R.id.video_good_tip_price);
        mOPrice=(TextView)findViewById(R.id.video_good_tip_oprice);
        mNums=(TextView)findViewById(R.id.video_good_tip_nums);
        mClose=(ImageView) findViewById(R.id.video_good_tip_close);
        mOPriceLayout=findViewById(R.id.video_good_tip_opricelayout);
        mNumsLayout=findViewById(R.id.video_good_tip_numslayout);
        // The close icon and the card itself share one listener; onClick tells them apart by view
        // id.
        mClose.setOnClickListener(this);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.video_good_tip_close){
            hideInstructView();
        }else{
            int orientation = getResources().getConfiguration().orientation;
            String location;
            // Landscape counts as fullscreen and any other orientation as normalscreen; the value
            // is only used as the analytics label.
            if(orientation == Configuration.ORIENTATION_LANDSCAPE){//横屏
               location = "fullscreen";
            }else{  //竖屏
                location = "normalscreen";
            }
            // Sent before the null check, so every tap on the card is logged even when no course
            // is set.
            GAHelper.sendEvent(GAHelper.ga_event_category_live,GAHelper.ga_event_action_live_goodscard, location);
            if(mCourseBean!=null) {
                ArouterTurn.getAppService().analysisUrl(getContext(),mCourseBean.url);
                hideInstructView();
            }
        }
    }

    public void setCourseBean(CourseHomeLessonBean course){
        mCourseBean=course;
        // A null course is stored, so later card taps log the event but do not navigate, and the
        // card keeps whatever it showed before.
        if(course==null) return;
        // The same drawable serves as both placeholder and error image for the course picture.
        ImageManager.loadImageBitmap(Glide.with(getContext()),mImage,course.listpic, R.mipmap.xuetang_courselist_img, R.mipmap.xuetang_courselist_img,true);
        mTitle.setText(course.name);
        mPrice.setText("￥"+course.price);
        mOPrice.setText("￥"+course.oprice);
        // The original-price row shows only when oprice is non-empty; the "￥" text is set either
        // way.
        mOPriceLayout.setVisibility(TextUtils.isEmpty(course.oprice)?GONE:VISIBLE);
        mNums.setText(course.unums);
        // The buyer count row is hidden for an empty value or the literal "0", so "0" never shows
        // as a count.
        if (!TextUtils.isEmpty(course.unums) && !"0".equals(course.unums)) {
            mNumsLayout.setVisibility(VISIBLE);
        } else {
            mNumsLayout.setVisibility(GONE);
        }
    }
    public void showInstructView(){
            setVisibility(VISIBLE);
    }
    public void hideInstructView(){
        // Fades alpha from 1 to 0 over 300 ms. Visibility changes only when the animation ends, so
        // the card stays clickable while it fades.
        ObjectAnimator objectAnimator= ObjectAnimator.ofFloat(VideoGoodTipView.this,"alpha",1.0f,0);
        objectAnimator.setDuration(300);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                VideoGoodTipView.this.setVisibility(GONE);
                // Alpha goes back to 1 once the view is GONE, so a later showInstructView shows it
                // fully opaque instead of invisible.
                VideoGoodTipView.this.setAlpha(1);
            }
        });
        objectAnimator.start();
    }
}
