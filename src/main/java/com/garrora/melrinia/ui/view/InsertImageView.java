/*
 * One square tile in an image picker. It shows an add button until an image is set, then a
 * thumbnail with a delete button. Adding and deleting are delegated to an InsertImageListener.
 * setImage loads a chosen path as a thumbnail and reports success or failure to that listener. The
 * tile size is derived from the screen width so that four tiles fit in one row.
 */
package com.garrora.melrinia.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.utils.AppUtils;
import com.garrora.melrinia.utils.TimeUtil;

/**
 * 功能：插入图片选择器
 */
public class InsertImageView extends BaseDataLayout implements View.OnClickListener {

    private RelativeLayout rootView;

    /*--- xml控件  X bottom */
    private ImageView addButton, deleteButton;

    /*--- 参数定义 1 bottom */
    private boolean hasImage = false;
    /**
     * Side length in pixels of both the tile and its thumbnail, computed in initSize.
     */
    private int imageSize;
    private String imageUrl;

    private AppUtils appUtils = new AppUtils();

    InsertImageListener listener;

    public InsertImageView(Context context, BaseDataProvider dataProvider) {
        super(context, dataProvider);
    }

    /**
     * Returns null until a thumbnail has loaded, and again after a delete.
     */
    public String getImageUrls() {
        return hasImage ? imageUrl : null;
    }

    //图片上传添加后删除的回调
    public void setCreateThreadSelectImageListener(InsertImageListener listener) {
        this.listener = listener;
    }

    @Override
    public void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_createthread_insert_img_layout, this);

        addButton = (ImageView) findViewById(R.id.createthread_insertimg_add);
        deleteButton = (ImageView) findViewById(R.id.createthread_insertimg_del);

        rootView = (RelativeLayout) findViewById(R.id.createthread_insertimg_rootview);

        addButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        findViewById(R.id.createthread_insertimg_del_layout).setOnClickListener(this); //删除的响应区域加大
        // The delete control starts hidden and is shown only once setImage succeeds.
        deleteButton.setVisibility(View.GONE);

        initSize();
    }

    private void initSize() {
        // The context must be an Activity; any other context fails this cast.
        WindowManager wm = ((Activity) context).getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int screenSize = metrics.widthPixels;
        int spWidth = AppUtils.dpToPx(10.0f, context);
        // Fits four tiles and five equal gaps across the screen. With a 1080 px width and a 30 px
        // gap, (1080 - 150) / 4 = 232 px. Each tile's left margin is one gap.
        imageSize = (screenSize-spWidth*5)/4;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageSize, imageSize);
        params.leftMargin = spWidth;
        setLayoutParams(params);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        if(TimeUtil.isFastClick())
            return;
        switch (v.getId()) {
            case R.id.createthread_insertimg_add:
                // The add tap is ignored while an image is present or when no listener is
                // registered.
                if (!hasImage && listener != null) {
                    listener.onImageAdd(this);
                }
                break;
            case R.id.createthread_insertimg_del:
            case R.id.createthread_insertimg_del_layout:
                // Without a listener, a delete tap changes nothing.
                if (listener != null) {
                    hasImage = false;
                    listener.onImageDelete(this);
                }
                break;
        }
    }

    public void setImage(String imgUrl) {
        this.imageUrl = imgUrl;
        // A null path only clears imageUrl; the tile and hasImage stay as they were.
        if (imageUrl != null) {
            Bitmap bm = AppUtils.loadThumbnail(imgUrl, imageSize, imageSize);
            if (bm != null) {
                addButton.setImageBitmap(bm);
                hasImage = true;
                deleteButton.setVisibility(View.VISIBLE);
                if (listener != null) {
                    listener.onImageLoaded();
                }
            } else {
                // A failed load resets the state only when there is a listener to notify.
                if (listener != null) {
                    imageUrl = "";
                    hasImage = false;
                    listener.onImageLoadFailed();
                }
            }
        }
    }

    /**
     * Each callback that takes a tile receives this view, so one listener can manage several
     * tiles.
     */
    public interface InsertImageListener {
        void onImageAdd(InsertImageView createThreadImageLayout);

        void onImageDelete(InsertImageView createThreadImageLayout);

        void onImageLoaded();

        void onImageLoadFailed();
    }
}
