/*
 * Provides one square slot for attaching an image while creating a thread. Taps on the add and
 * delete icons are passed to a listener together with this view. setImage loads a path through
 * ImageManager and Glide and reports success or failure back to the same listener. getImageUrls
 * returns the path only while isSetImage is true. The slot's size is fixed when it is built: the
 * screen width, less five 10dp gaps, is divided by four, so four slots fit in one row.
 */
package com.melrinia.kyforum.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.melrinia.kyforum.R;
import com.melrinia.kyforum.model.BaseDataProvider;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.image.ImageManager;
import com.daldaza.util.Utility;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class CreateThreadSelectImgView extends BaseCustomView implements View.OnClickListener {

    private ImageView mAddImg;
    private ImageView mDelImg;
    private RelativeLayout mRootView;
    /**
     * Becomes true in setImage for a non-null path, and false on a null path, a failed load or a
     * delete tap; while it is true, tapping add does nothing.
     */
    private boolean isSetImage = false;
    private String imgUrls;
    private int layoutSize;
    CreateThreadSelectImageListener mCreateThreadSelectImageListener;

    public CreateThreadSelectImgView(Context context, BaseDataProvider dataProvider) {
        super(context, dataProvider);
    }

    /**
     * After a failed load imgUrls holds an empty string, but this method returns null because the
     * flag was cleared at the same time.
     */
    public String getImageUrls() {
        if (isSetImage) {
            return imgUrls;
        } else {
            return null;
        }
    }

    public void setCreateThreadSelectImageListener(CreateThreadSelectImageListener createThreadSelectImageListener) {
        this.mCreateThreadSelectImageListener = createThreadSelectImageListener;
    }

    @Override
    public void initLayout() {
        LayoutInflater.from(mContext).inflate(R.layout.view_createthread_insert_img_layout, this);
        mAddImg = (ImageView) findViewById(R.id.createthread_insertimg_add);
        mDelImg = (ImageView) findViewById(R.id.createthread_insertimg_del);
        mRootView = (RelativeLayout) findViewById(R.id.createthread_insertimg_rootview);
        mAddImg.setOnClickListener(this);
        mDelImg.setOnClickListener(this);
        findViewById(R.id.createthread_insertimg_del_layout).setOnClickListener(this);
        // The delete icon stays hidden until a load succeeds, which makes it visible.
        mDelImg.setVisibility(GONE);
        setLayoutParams();
    }

    /**
     * For example, if widthPixels is 1080 and dp2px(10) gives 30, each slot is (1080 - 150) / 4 =
     * 232 px square, with a 30 px left margin.
     */
    private void setLayoutParams() {
        DisplayMetrics displayMetrics = Utility.getSystemDisplayMetrics();
        int dividerSize = Utility.dp2px(10, mContext);
        layoutSize = (displayMetrics.widthPixels - dividerSize * 5) / 4;
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(layoutSize, layoutSize);
        linearLayoutParams.leftMargin = dividerSize;
        // This call has an argument, so it goes to View.setLayoutParams and not back into this
        // private method.
        this.setLayoutParams(linearLayoutParams);
    }



    @Override
    public void onClick(View v) {

        // Taps that come too soon after the previous one are dropped, but every exit path still
        // reports the click to the analytics helper.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (v.getId() == R.id.createthread_insertimg_add) {
            if (isSetImage) {
                //当前图片已经设置成功了，就禁用添加图片的行为
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (mCreateThreadSelectImageListener == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The listener receives this view so that it can tell which slot was tapped.
            mCreateThreadSelectImageListener.onImageAddClick(this);
        } else if (v.getId() == R.id.createthread_insertimg_del || v.getId() == R.id.createthread_insertimg_del_layout) {
            if (mCreateThreadSelectImageListener == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            mCreateThreadSelectImageListener.onImageDelClick(this);
            // Only the flag is cleared here; imgUrls and the displayed bitmap are left as they
            // were.
            isSetImage = false;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * performClick goes through onClick, so the same double-click, already-set and null-listener
     * checks apply.
     */
    public void callAddClick() {
        mAddImg.performClick();
    }

    public void setImage(String imagePath) {
        imgUrls = imagePath;
        if (imagePath == null) {
            isSetImage = false;
            return;
        }
        isSetImage = true;
        // The context is cast to Activity for Glide, so this view must be created with an Activity
        // context, or the cast throws.
        ImageManager.loadImageBitmap(Glide.with((Activity) mContext), mAddImg, imagePath, R.drawable.melrinia_common_default, R.drawable.melrinia_common_default,
                0, 0, false, null, false, new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        imgUrls = "";
                        isSetImage = false;
                        if (mCreateThreadSelectImageListener != null) {
                            mCreateThreadSelectImageListener.onImageSetFail();
                        }
                        // Returning false lets Glide carry on with its normal failure handling on
                        // the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        isSetImage = true;
                        mDelImg.setVisibility(VISIBLE);
                        if (mCreateThreadSelectImageListener != null) {
                            mCreateThreadSelectImageListener.onIamgeSetFinish();
                        }
                        return false;

                    }
                });
    }


    /**
     * Nothing is bound from the data provider, so reInitViewsData has no effect on this view.
     */
    @Override
    public void initViewsDate() {
    }

    public interface CreateThreadSelectImageListener {
        void onImageAddClick(CreateThreadSelectImgView view);

        void onImageDelClick(CreateThreadSelectImgView view);

        void onIamgeSetFinish();

        void onImageSetFail();
    }
}
