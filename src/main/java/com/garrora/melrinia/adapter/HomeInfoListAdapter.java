/*
 * Fills ListView rows with DateRecommendInfoModel entries: an icon, a title, a time or promotion
 * label, an optional intro and an optional content image. getView inflates a row only when no
 * recycled view is offered, caching the row's child views in a holder stored as the view's tag. It
 * then rebinds every field so nothing from the previous entry stays visible. The content image's
 * height is set after Glide decodes the bitmap, scaled to the image view's width, which is
 * measured once and shared by all rows. Tapping the intro hands its URL to UrlRouter.
 */
package com.garrora.melrinia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.DateRecommendInfoModel;
import com.garrora.melrinia.utils.UrlRouter;

import java.util.ArrayList;

public class HomeInfoListAdapter extends BaseAdapter {

    private Context mContext;

    private ArrayList<DateRecommendInfoModel> mDataList;

    /**
     * Taken from the first row whose image loads and then reused for every row, so all rows are
     * expected to share one width; 0 means not yet measured.
     */
    private int mImageWidth;// 图片宽度

    public HomeInfoListAdapter(Context context, ArrayList<DateRecommendInfoModel> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public DateRecommendInfoModel getItem(int position) {
        // A null list yields null instead of an item.
        return mDataList == null ? null : mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate and look up the children only for a fresh row; a recycled row reuses the holder
        // kept in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_home_infolist_item, null, false);
            HomeInfoListHolder holder = new HomeInfoListHolder();
            holder.mHeader = (ImageView) convertView.findViewById(R.id.date_recommend_info_img);
            holder.mImg = (ImageView) convertView.findViewById(R.id.date_recommend_info_contentimg);
            holder.mIntro = (TextView) convertView.findViewById(R.id.date_recommend_info_content);
            holder.mTitle = (TextView) convertView.findViewById(R.id.date_recommend_info_title);
            holder.mTime = (TextView) convertView.findViewById(R.id.date_recommend_info_time);
            convertView.setTag(holder);
        }
        final DateRecommendInfoModel model = getItem(position);
        final HomeInfoListHolder holder = (HomeInfoListHolder) convertView.getTag();
        Glide.with(mContext).asBitmap().load(model.icon).centerCrop()
                .placeholder(R.drawable.melrinia_learn_course_item_default)
                .error(R.drawable.melrinia_learn_course_item_default)
                .dontAnimate().into(holder.mHeader);
        holder.mTitle.setText(model.title);
        // Promoted entries show a fixed label in place of their ctime.
        if (model.isExtend()) {
            holder.mTime.setText("推广");
        } else {
            holder.mTime.setText(model.ctime);
        }
        // The intro is hidden when empty, so a recycled row never shows the previous entry's text.
        if (!TextUtils.isEmpty(model.intro)) {
            holder.mIntro.setText(model.intro);
            holder.mIntro.setVisibility(View.VISIBLE);
        } else {
            holder.mIntro.setVisibility(View.GONE);
        }
        // Hidden by default and shown again only when this entry has an image URL.
        holder.mImg.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(model.img)) {
            holder.mImg.setVisibility(View.VISIBLE);
            Glide.with(mContext).asBitmap().load(model.img)
                    .error(R.drawable.melrinia_common_default)
                    .placeholder(R.drawable.melrinia_common_default)
                    .centerCrop().diskCacheStrategy(DiskCacheStrategy.DATA)
                    .listener(new RequestListener<Bitmap>() {

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // Returning false lets Glide go on to show the error drawable.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            if (resource != null) {
                                // A view not yet laid out reports a width of 0. The field then
                                // stays 0 and is measured again on a later load.
                                if (mImageWidth == 0) {
                                    mImageWidth = holder.mImg.getWidth();
                                }
                                if (mImageWidth >= resource.getWidth()) {
                                    holder.mImg.getLayoutParams().height = resource.getHeight();
                                } else {
                                    holder.mImg.getLayoutParams().height = (int) (resource.getHeight() * mImageWidth * 1.0F / (resource.getWidth() * 1.0F));
                                }
                            }
                            // Returning false lets Glide still place the bitmap into the view.
                            return false;
                        }
                    })
                    .into(holder.mImg);
        } else {
            // Cancels any load still pending for the recycled view, so a previous entry's image
            // cannot appear in it.
            Glide.with(mContext).clear(holder.mImg);
        }

        if (!TextUtils.isEmpty(model.intro_url)) {
            holder.mIntro.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    UrlRouter uo = new UrlRouter();
                    uo.handleUrl(mContext, model.intro_url);
                }
            });
        } else {
            // Cleared so a recycled row does not keep the previous entry's link.
            holder.mIntro.setOnClickListener(null);
        }
        return convertView;
    }

    private static class HomeInfoListHolder {
        public ImageView mHeader;

        public TextView mTitle;

        public TextView mTime;

        public TextView mIntro;

        public ImageView mImg;
    }

}
