/*
 * Backs a list of document rows with two row types: a placeholder row for EmptyModel entries and a
 * normal row filled from DocListItemModel or DownloadModel. getItemViewType picks the type, and
 * getView then inflates or reuses the matching layout. Normal rows keep their child views in a
 * ViewHolder tag, so a recycled row skips the view lookups. The last inflated empty row is kept in
 * emptyView so that hideEmptyView can change its visibility later.
 */
package com.garrora.melrinia.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.DocListItemModel;
import com.garrora.melrinia.bean.DownloadModel;
import com.garrora.melrinia.bean.EmptyModel;
import com.garrora.melrinia.ui.view.CustomTextView;

import java.util.List;

public class DocListAdapter extends BaseAdapter {
	
	/**
	 * Type ids returned by getItemViewType; they must stay within 0 to getViewTypeCount() - 1 for
	 * the list's view recycling.
	 */
	public static final int EMPTY = 0;
	public static final int NOMAL = 1;

	/**
	 * Held by reference and read on each call; a null list counts as zero rows in getCount.
	 */
	private List<BaseDataProvider> mData;
	/**
	 * Only the most recently inflated empty row, so this stays null until an empty entry is first
	 * shown.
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
	public int getItemViewType(int position) {
		// Any entry that is not an EmptyModel gets the normal row type.
		return mData.get(position) instanceof EmptyModel ? EMPTY : NOMAL;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Passes the visibility value straight to the empty row, and does nothing before one has been
	 * inflated.
	 */
	public void hideEmptyView(int visibility) {
		if (emptyView != null) {
			emptyView.setVisibility(visibility);
		}
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == EMPTY) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item_empty_layout,
						parent, false);
				emptyView = convertView;
				TextView mEmptyText = (TextView) convertView.findViewById(R.id.common_load_empty_tiptext);
				mEmptyText.setText("没有内容");
			}

			// Set on every bind so that an earlier hideEmptyView call does not leave a reused
			// empty row hidden.
			convertView.setVisibility(View.VISIBLE);
		} else {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_doc_item, parent, false);
				holder.downLoadCount = (TextView) convertView.findViewById(R.id.doc_item_downloadcount);
				holder.price = (TextView) convertView.findViewById(R.id.doc_item_price);
				holder.purchasePrice = (TextView) convertView.findViewById(R.id.doc_item_purchase_price);
				holder.title = (CustomTextView) convertView.findViewById(R.id.doc_item_title);
				holder.img = (ImageView) convertView.findViewById(R.id.doc_item_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			BaseDataProvider item = mData.get(position);
			String img = null;
			holder.title.setMaxLines(2);
			if (item instanceof DocListItemModel) {
				DocListItemModel dlim = (DocListItemModel) item;
				img = dlim.img;
				holder.title.setText(dlim.title);
				// All three are made visible again because a recycled holder may come from a
				// DownloadModel row that hid them.
				holder.downLoadCount.setVisibility(View.VISIBLE);
				holder.price.setVisibility(View.VISIBLE);
				holder.purchasePrice.setVisibility(View.VISIBLE);
				holder.downLoadCount.setText(dlim.hits + "次下载");
				// A null, empty or exactly "0" real price shows the free label. For example,
				// "12.5" shows "¥ 12.5", but "0.00" does not equal "0", so it is shown as a price.
				if (!TextUtils.equals(dlim.realprice, "0") && !TextUtils.isEmpty(dlim.realprice)) {
					holder.price.setText("¥ " + dlim.realprice);
				} else {
					holder.price.setText("免费");
				}
				// When the list price is missing or "0", it is hidden rather than shown.
				if (!TextUtils.equals(dlim.showprice, "0") && !TextUtils.isEmpty(dlim.showprice)) {
					holder.purchasePrice.setVisibility(View.VISIBLE);
					holder.purchasePrice.setText("¥ " + dlim.showprice);
				} else {
					holder.purchasePrice.setVisibility(View.GONE);
				}
			} else if (item instanceof DownloadModel) {
				DownloadModel dm = (DownloadModel) item;
				img = dm.img;
				holder.title.setText(dm.title);
				// DownloadModel rows show only the image and the title.
				holder.downLoadCount.setVisibility(View.GONE);
				holder.price.setVisibility(View.GONE);
				holder.purchasePrice.setVisibility(View.GONE);
			}

			holder.purchasePrice.getPaint().setAntiAlias(true);// 抗锯齿
			// setFlags replaces every paint flag, leaving only strike-through and anti-alias, so
			// the list price is drawn crossed out.
			holder.purchasePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

			if (!TextUtils.isEmpty(img)) {
				holder.img.setVisibility(View.VISIBLE);
				Glide.with(parent.getContext()).asBitmap().load(img).centerCrop().error(R.drawable.melrinia_common_default).placeholder(R.drawable.melrinia_common_default)
						.into(holder.img);
			} else {
				holder.img.setVisibility(View.GONE);
				// Clearing cancels any pending load on this reused ImageView, so an image from an
				// earlier row cannot arrive in it later.
				Glide.with(holder.img.getContext()).clear(holder.img);
			}
		}

		return convertView;
	}

	/**
	 * Child views of one normal row, stored as the row view's tag.
	 */
	static class ViewHolder {
		CustomTextView title;
		ImageView img;
		TextView downLoadCount;
		TextView price;
		TextView purchasePrice;
	}

}
