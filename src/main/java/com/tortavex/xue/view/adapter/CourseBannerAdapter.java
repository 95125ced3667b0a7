/*
 * Builds the page holders for a ConvenientBanner carousel of course images, where each page takes
 * a String and loads it into an ImageView with a fallback drawable. When margin mode is on, each
 * createHolder call also pads the given RecyclerView on both sides, turns off clip-to-padding, and
 * gives the image left and right margins. The padding and margin pixel sizes are read once from
 * the application resources in the constructor.
 */
package com.tortavex.xue.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortavex.xue.R;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.daldaza.BaseApplication;
import com.daldaza.image.ImageManager;

public class CourseBannerAdapter implements CBViewHolderCreator {

    private int mDefaultImgResID = R.drawable.melrinia_common_default;
    private boolean mIsHaveMargin;
    private RecyclerView mRecyclerView;
    private int mLeftAndRightMargin = 0;
    private int mRecyclerViewPaddingLeftAndRight = 0;

    public CourseBannerAdapter(int defaultImgResID, boolean isHaveMargin, RecyclerView recyclerView) {
        this.mDefaultImgResID = defaultImgResID;
        this.mIsHaveMargin = isHaveMargin;
        // Dimension values are fixed in pixels when the adapter is built, from the application
        // context rather than the view's context.
        mLeftAndRightMargin = BaseApplication.getContext().getResources().getDimensionPixelSize(R.dimen.course_home_banner_item_margin);
        this.mRecyclerView = recyclerView;
        mRecyclerViewPaddingLeftAndRight = BaseApplication.getContext().getResources().getDimensionPixelSize(R.dimen.course_home_banner_layout_padding);
    }


    @Override
    public Holder createHolder(View itemView) {
        if (mIsHaveMargin) {
            // Runs on each holder creation with the same values, so repeating it leaves the
            // padding unchanged. Turning off clip-to-padding lets pages draw into the padded
            // edges.
            mRecyclerView.setPadding(mRecyclerViewPaddingLeftAndRight, 0, mRecyclerViewPaddingLeftAndRight, 0);
            mRecyclerView.setClipToPadding(false);

            // Changes the existing layout params objects in place. The item is made full width,
            // and the image inside it is inset by the margin on both sides.
            itemView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) itemView.findViewById(R.id.course_home_banner_img).getLayoutParams();
            margin.leftMargin = mLeftAndRightMargin;
            margin.rightMargin = mLeftAndRightMargin;
        }

        // Every holder gets the default drawable given to this adapter.
        return new BannerImageHolderView(itemView, mDefaultImgResID);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_course_banner_item;
    }

    /**
     * Page holder for one banner image. The default drawable resource is passed twice to
     * ImageManager.loadImageBitmap along with the data string.
     */
    private static class BannerImageHolderView extends Holder<String> {
        private ImageView mImageView;
        private int mDefaultImgResID = R.drawable.melrinia_common_default;

        public BannerImageHolderView(View itemView, int defaultImgResID) {
            super(itemView);
            this.mDefaultImgResID = defaultImgResID;
        }

        @Override
        protected void initView(View itemView) {
            mImageView = (ImageView) itemView.findViewById(R.id.course_home_banner_img);
        }

        @Override
        public void updateUI(String data) {
            // Any exception from the load call is caught and dropped, so it does not reach the
            // banner's binding code.
            try {
                ImageManager.loadImageBitmap(Glide.with(mImageView.getContext()), mImageView, data, mDefaultImgResID, mDefaultImgResID, true);
            } catch (Exception ex) {
                // image load failures are ignored
            }
        }
    }
}
