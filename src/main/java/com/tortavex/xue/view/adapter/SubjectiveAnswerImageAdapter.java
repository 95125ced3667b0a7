/*
 * Shows answer image thumbnails, sizing every cell from the screen width and loading each image
 * through ImageManager with Glide and a blank placeholder. setImageList must run before binding,
 * because it stores the list and derives the cell size that onBindViewHolder applies. Taps are
 * forwarded with the position and the whole list to OnImageItemOperateListener.
 */
package com.tortavex.xue.view.adapter;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.daldaza.image.ImageManager;
import com.daldaza.util.Utility;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class SubjectiveAnswerImageAdapter
        extends RecyclerView.Adapter<SubjectiveAnswerImageAdapter.SubjectiveAnswerImageViewHolder> {
    private ArrayList<String> mImageList;
    /**
     * Cell width including padding: a quarter of the screen when there are several images, the
     * full screen for one.
     */
    private int mItemWidth;
    private int mItemHeight;
    /**
     * Subtracted from both cell dimensions to get the image's size.
     */
    private int itemPadding;
    private OnImageItemOperateListener mOnItemOperateListener;

    public interface OnImageItemOperateListener {
        void onImageItemClick(int position, ArrayList<String> imageList);
    }

    public void setOnItemOperateListener(OnImageItemOperateListener listener) {
        mOnItemOperateListener = listener;
    }

    /**
     * The list must be non-null, since its size is read here. At 1080px width and density 3 with
     * two or more images, width = 270 and height = 270 * 73 / 93 = 211 by integer division, and
     * 20dp of padding (60px) leaves a 210 by 151 image.
     */
    public void setImageList(ArrayList<String> imageList) {
        this.mImageList = imageList;
        DisplayMetrics metrics = Utility.getSystemDisplayMetrics();

        if (mImageList.size() > 1) {
            mItemWidth = metrics.widthPixels / 4;
        } else {
            mItemWidth = metrics.widthPixels;
        }
        mItemHeight = mItemWidth * 73 / 93;
        itemPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics);
    }

    @Override
    public SubjectiveAnswerImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_subjective_answer_image, parent, false);
        return new SubjectiveAnswerImageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SubjectiveAnswerImageViewHolder holder, final int position) {
        // Only the width is compared, but the height is set with it, so a size change from
        // setImageList reapplies both.
        if (holder.mImageView.getWidth() != (mItemWidth - itemPadding)) {
            holder.mImageView.getLayoutParams().width = mItemWidth - itemPadding;
            holder.mImageView.getLayoutParams().height = mItemHeight - itemPadding;
            holder.itemView.requestLayout();
        }

        ImageManager.loadImageBitmap(Glide.with(holder.itemView.getContext()), holder.mImageView,
                mImageList.get(position), R.mipmap.xuetang_blank, R.mipmap.xuetang_blank, true);

        // The click uses the position captured at this bind and passes the adapter's own list.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TimeUtils.isFastDoubleClick() || mOnItemOperateListener == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                mOnItemOperateListener.onImageItemClick(position, mImageList);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mImageList == null ? 0 : mImageList.size();
    }

    class SubjectiveAnswerImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImageView;

        public SubjectiveAnswerImageViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.subjective_answer_image);
        }
    }
}
