/*
 * Builds the page holders for a ConvenientBanner on the course detail screen, each loading a
 * String into an ImageView with a fallback drawable. It matches the home banner creator except
 * that it never changes padding or margins, and it inflates the detail item layout.
 */
package com.tortavex.xue.view.adapter;

import android.view.View;
import android.widget.ImageView;

import com.tortavex.xue.R;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.daldaza.image.ImageManager;

public class CourseDetailBannerAdapter implements CBViewHolderCreator {

    private int mDefaultImgResID = R.drawable.melrinia_common_default;

    public CourseDetailBannerAdapter(int defaultImgResID) {
        this.mDefaultImgResID = defaultImgResID;
    }

    @Override
    public Holder createHolder(View itemView) {
        // Each holder gets the default drawable given to the constructor.
        return new BannerImageHolderView(itemView, mDefaultImgResID);
    }

    @Override
    public int getLayoutId() {
        // This layout must contain a view with id course_home_banner_img, because initView looks
        // it up by that id.
        return R.layout.view_coursedetail_banner_item;
    }

    private static class BannerImageHolderView extends Holder<String> {
        private ImageView mImageView;
        private int mDefaultImgResID = R.drawable.melrinia_common_default;

        public BannerImageHolderView(View itemView, int defaultImgResID) {
            super(itemView);
            this.mDefaultImgResID = defaultImgResID;
        }

        @Override
        protected void initView(View itemView) {
            // updateUI relies on this lookup; if the layout lacks the id, mImageView stays null.
            mImageView = (ImageView) itemView.findViewById(R.id.course_home_banner_img);
        }

        @Override
        public void updateUI(String data) {
            try {
                // Any exception from the load is caught and dropped, so a failed image does not
                // reach the banner's binding code.
                ImageManager.loadImageBitmap(Glide.with(mImageView.getContext()), mImageView, data, mDefaultImgResID, mDefaultImgResID, true);
            } catch (Exception ex) {
                // image load failures are ignored
            }
        }
    }
}
