/*
 * Shows the activity block of a forum post item: the activity text, the activity picture and one
 * state badge. initLayout inflates the layout and hides every badge. initViewsDate casts the bound
 * data provider to a post item model, hides the badges again, and then applies that model. The
 * picture is decoded asynchronously into mImgTarget, which sizes the image view to fit the screen
 * width. Tapping the not-joined badge passes the activity URL to the app routing service, unless
 * the tap counts as a fast repeat.
 */
package com.melrinia.kyforum.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyforum.R;
import com.melrinia.kyforum.model.BaseDataProvider;
import com.melrinia.kyforum.model.PostActivityModel;
import com.melrinia.kyforum.model.PostItemModel;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.image.ImageManager;
import com.daldaza.util.Utility;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class PostItemActivityView extends BaseCustomView implements View.OnClickListener {

    private TextView mContent;
    private ImageView mImage;
    private String imageUrl;
    private TextView mAlready, mOver;
    private ImageView mNoJoin;

    /**
     * The Glide target is kept in a field so that loadImage can cancel a pending load through the
     * same reference before it shows the default picture.
     */
    private SimpleTarget mImgTarget = new SimpleTarget<Bitmap>() {

        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            setImageBitmap(resource);
        }
    };
    private PostItemModel postItemModel;

    public PostItemActivityView(Context context, BaseDataProvider dataProvider) {
        super(context, dataProvider, false);
        beginInit();
    }

    @Override
    public void initLayout() {
        LayoutInflater.from(mContext).inflate(R.layout.view_post_item_activity, this);
        mImage = (ImageView) findViewById(R.id.post_item_activity_image);
        mContent = (TextView) findViewById(R.id.post_item_activity_content);
        mAlready = (TextView) findViewById(R.id.post_item_activity_already);
        mOver = (TextView) findViewById(R.id.post_item_activity_over);
        mNoJoin = (ImageView) findViewById(R.id.post_item_activity_nojoin);
        mAlready.setVisibility(GONE);
        mOver.setVisibility(GONE);
        mNoJoin.setVisibility(GONE);
        mNoJoin.setOnClickListener(this);
    }

    @Override
    public void initViewsDate() {
        // The badges are reset before the null check, so a reused view bound to no model shows
        // none of them.
        postItemModel = (PostItemModel) mDataProvider;
        mAlready.setVisibility(GONE);
        mOver.setVisibility(GONE);
        mNoJoin.setVisibility(GONE);
        if (postItemModel == null) {
            return;
        }
        imageUrl = postItemModel.activityModel.pic;
        if (TextUtils.isEmpty(postItemModel.activityModel.actcontent)) {
            mContent.setVisibility(GONE);
        } else {
            mContent.setText(postItemModel.activityModel.actcontent + "");
            mContent.setVisibility(VISIBLE);
        }
        loadImage();
        // If the state lookup returns null, all three badges stay hidden; otherwise at most one is
        // shown.
        PostActivityModel.ActivityStateEnum activityStateEnum = PostActivityModel.ActivityStateEnum.getActivityStateEnum(postItemModel.activityModel.state);

        if (activityStateEnum != null) {
            switch (activityStateEnum) {

                case OVER:
                    mOver.setVisibility(VISIBLE);
                    break;
                case YES:
                    mAlready.setVisibility(VISIBLE);
                    break;
                case NO:
                    mNoJoin.setVisibility(VISIBLE);
                    break;
            }
        }
    }

    private void loadImage() {
        // For an empty or null URL, any load on the target is cancelled and the default drawable
        // is set directly.
        if (TextUtils.isEmpty(imageUrl)) {
            ImageManager.cancelLoad(mContext, mImgTarget);
            mImage.setImageResource(R.drawable.melrinia_post_activity_default);
            return;
        }

        // The default drawable serves as both placeholder and error image. The bitmap goes to
        // mImgTarget, not straight to mImage.
        ImageManager.loadImageBitmap(Glide.with(mContext), mImgTarget, imageUrl, R.drawable.melrinia_post_activity_default, R.drawable.melrinia_post_activity_default, false, 0, 0, null);
    }


    /**
     * Recycled or null bitmaps are ignored. Width is capped at the screen width minus 20dp, and
     * the height is scaled to match.
     */
    private void setImageBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                    Utility.getSystemDisplayMetrics());
            // Example: a 1080px wide screen at density 3 gives maxSize 1080 - 60 = 1020. A
            // 1500x900 bitmap becomes 1020 wide and 1020*900/1500 = 612 tall, while an 800x600
            // bitmap keeps its own size.
            int maxSize = Utility.getSystemDisplayMetrics().widthPixels - padding;
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            if (maxSize >= bitmapWidth) {
                mImage.getLayoutParams().width = bitmapWidth;
                mImage.getLayoutParams().height = bitmapHeight;
            } else {
                mImage.getLayoutParams().width = maxSize;
                // Multiplying before dividing keeps integer precision in the scaled height.
                mImage.getLayoutParams().height = maxSize * bitmapHeight / bitmapWidth;
            }
            mImage.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onClick(View v) {
        // A fast repeat tap is only tracked for analytics and is otherwise ignored.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        } else {
            if (v.getId() == R.id.post_item_activity_nojoin) {
                ArouterTurn.getAppService().analysisUrl(mContext, postItemModel.activityModel.url);
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
