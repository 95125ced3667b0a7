/*
 * ListView adapter for a document list whose items are either EmptyModel placeholders or
 * DownloadModel documents. getItemViewType maps each item to one of two row types, and getView
 * inflates and binds the matching layout, with a ViewHolder in the tag for document rows. The last
 * empty row built is kept so hideEmptyView can change its visibility from outside.
 */
package com.melrinia.kynews.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melrinia.kynews.R;
import com.melrinia.kynews.model.BaseDataProvider;
import com.melrinia.kynews.model.DownloadModel;
import com.melrinia.kynews.model.EmptyModel;
import com.daldaza.image.ImageManager;

import java.util.List;

/**
 * 文档页面适配器
 */
public class DocListAdapter extends BaseAdapter {

    /**
     * Row type values; they must lie in 0 to getViewTypeCount() - 1 for the list view's recycling
     * of rows.
     */
    public static final int EMPTY = 0;
    public static final int NOMAL = 1;
    private List<BaseDataProvider> mData;
    /**
     * Set only when an empty row is first inflated, and null until then.
     */
    private View emptyView;

    public DocListAdapter(List<BaseDataProvider> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public BaseDataProvider getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only EmptyModel gives the empty type; every other item is treated as a document.
        if (mData.get(position) instanceof EmptyModel) {
            return EMPTY;
        }
        return NOMAL;
    }

    /**
     * Takes a View visibility constant, not a view, and does nothing before an empty row exists.
     */
    public void hideEmptyView(int view) {
        if (emptyView != null) {
            emptyView.setVisibility(view);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == EMPTY) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item_empty_layout, parent, false);
                // Remembers this row so hideEmptyView can reach it later.
                emptyView = convertView;
                TextView textView = (TextView) convertView.findViewById(R.id.common_load_empty_tiptext);
                textView.setText("没有内容");
            }
            // Reset on every bind, so a visibility set through hideEmptyView lasts only until the
            // row is drawn again.
            convertView.setVisibility(View.VISIBLE);
        } else {
            if (convertView == null) {
                ViewHolder holder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_doc_item, parent, false);
                holder.title = (TextView) convertView.findViewById(R.id.doc_item_title);
                holder.price = (TextView) convertView.findViewById(R.id.doc_item_price);
                holder.purchasePrice = (TextView) convertView.findViewById(R.id.doc_item_purchase_price);
                holder.downLoadCount = (TextView) convertView.findViewById(R.id.doc_item_downloadcount);
                holder.mScoreRating = (RatingBar) convertView.findViewById(R.id.doc_item_download_ratingbar);
                holder.mScore = (TextView) convertView.findViewById(R.id.doc_item_downlod_score);
                holder.img = (ImageView) convertView.findViewById(R.id.doc_item_image);
                holder.mCollege = (TextView) convertView.findViewById(R.id.doc_item_college);
                holder.title.setMaxLines(2);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            // Every item that is not an EmptyModel must be a DownloadModel, or this cast fails.
            DownloadModel item = (DownloadModel) mData.get(position);

            holder.title.setText(item.title);
            holder.mCollege.setText(item.college);
            holder.mCollege.setVisibility(TextUtils.isEmpty(item.college) ? View.GONE : View.VISIBLE);

            // An empty price hides the label, "0" shows the free text, and any other value goes
            // into the doc_list_price format string, for example "5".
            if (TextUtils.isEmpty(item.realprice)) {
                holder.price.setVisibility(View.GONE);
            } else if (TextUtils.equals(item.realprice, "0")) {
                holder.price.setVisibility(View.VISIBLE);
                holder.price.setText(parent.getContext().getString(R.string.doc_list_free));
            } else {
                holder.price.setVisibility(View.VISIBLE);
                holder.price.setText(parent.getContext().getString(R.string.doc_list_price, item.realprice));
            }

            // Same three cases as the price, except that a non-zero VIP price is shown as the raw
            // string with no format.
            if (TextUtils.isEmpty(item.vipprice)) {
                holder.purchasePrice.setVisibility(View.GONE);
            } else if (TextUtils.equals(item.vipprice, "0")) {
                holder.purchasePrice.setText(parent.getContext().getString(R.string.doc_list_free));
                holder.purchasePrice.setVisibility(View.VISIBLE);
            } else {
                holder.purchasePrice.setVisibility(View.VISIBLE);
                holder.purchasePrice.setText(String.valueOf(item.vipprice));
            }

            holder.downLoadCount.setText(parent.getContext().getString(R.string.doc_list_download_count, String.valueOf(item.hits)));

            // Only ratings in (0, 5] are shown: star 3 puts 3 on the bar and the text "3", while 0
            // or 6 hides both views.
            if (item.star <= 0 || item.star > 5) {
                holder.mScoreRating.setVisibility(View.GONE);
                holder.mScore.setVisibility(View.GONE);
            } else {
                holder.mScoreRating.setVisibility(View.VISIBLE);
                holder.mScore.setVisibility(View.VISIBLE);
                holder.mScoreRating.setRating(item.star);
                holder.mScore.setText(String.valueOf(item.star));
            }

            // Visibility is set in both branches because the holder may come from a row that was
            // in the other state.
            if (!TextUtils.isEmpty(item.img)) {
                holder.img.setVisibility(View.VISIBLE);
                ImageManager.loadImageBitmap(Glide.with(parent.getContext()),
                        holder.img, item.img, R.drawable.melrinia_common_default, R.drawable.melrinia_common_default, true);
            } else {
                holder.img.setVisibility(View.GONE);
                // A row with no image also calls ImageManager.cancelLoad on the hidden ImageView.
                ImageManager.cancelLoad(parent.getContext(), holder.img);
            }
        }
        return convertView;
    }

    private static class ViewHolder {
        public TextView title;
        public TextView price;
        public TextView purchasePrice;
        public TextView mScore; //评分文档
        public RatingBar mScoreRating; //评分文档
        public TextView downLoadCount;
        public ImageView img;
        public TextView mCollege;
    }

}
