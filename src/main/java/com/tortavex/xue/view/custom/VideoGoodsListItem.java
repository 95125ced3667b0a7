/*
 * A course card for use in a list. It is built only in code, with a flag that picks the large or
 * the regular layout, and setCourseBean fills it. The fields are bound as in the tip card, but the
 * item adds no click handling of its own.
 */
package com.tortavex.xue.view.custom;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.CourseHomeLessonBean;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.daldaza.image.ImageManager;

public class VideoGoodsListItem extends FrameLayout {
    private RoundedImageView mImage;
    private TextView mTitle,mPrice,mOPrice,mNums;
    private CourseHomeLessonBean mCourseBean;
    private View mOPriceLayout,mNumsLayout;

    public VideoGoodsListItem(Context context,boolean big) {
        super(context);
        init(context,big);
    }

    private void init(Context context,boolean big){
        // setCourseBean uses every view looked up below, so both layouts must define all of these
        // ids.
        LayoutInflater.from(context).inflate(big?R.layout.view_video_goodslist_item_big:R.layout.view_video_goodslist_item, this);
        mImage=(RoundedImageView)findViewById(R.id.video_good_tip_img);
        mTitle=(TextView)findViewById(R.id.video_good_tip_title);
        mPrice=(TextView)findViewById(R.id.video_good_tip_price);
        mOPrice=(TextView)findViewById(R.id.video_good_tip_oprice);
        mNums=(TextView)findViewById(R.id.video_good_tip_nums);
        mOPriceLayout=findViewById(R.id.video_good_tip_opricelayout);
        mNumsLayout=findViewById(R.id.video_good_tip_numslayout);
    }
    /**
     * A null course is stored and returns early, leaving the earlier contents in place. The
     * original-price row needs a non-empty oprice. The buyer count row is hidden for an empty
     * value or "0".
     */
    public void setCourseBean(CourseHomeLessonBean course){
        mCourseBean=course;
        if(course==null) return;
        ImageManager.loadImageBitmap(Glide.with(getContext()),mImage,course.listpic, R.mipmap.xuetang_courselist_img, R.mipmap.xuetang_courselist_img,true);
        mTitle.setText(course.name);
        mPrice.setText("￥"+course.price);
        mOPrice.setText("￥"+course.oprice);
        mOPriceLayout.setVisibility(TextUtils.isEmpty(course.oprice)?GONE:VISIBLE);
        mNums.setText(course.unums);
        if (!TextUtils.isEmpty(course.unums) && !"0".equals(course.unums)) {
            mNumsLayout.setVisibility(VISIBLE);
        } else {
            mNumsLayout.setVisibility(GONE);
        }
    }
}
