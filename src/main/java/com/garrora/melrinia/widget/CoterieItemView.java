/*
 * Shows one coterie row with an image, a name and a count, bound from a CoterieInfo provider and
 * an image loader.
 */
package com.garrora.melrinia.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldaza.cache.ImageFetcher;
import com.garrora.melrinia.R;
import com.garrora.melrinia.model.BaseDataProvider;
import com.garrora.melrinia.model.CoterieInfo;

public class CoterieItemView extends BaseCustomView {
	private ImageFetcher mImageFetcher;

	private ImageView mImageView;
	private TextView mNameTextView;
	private TextView mNumTextView;

	private CoterieInfo coterieInfoEntity;

	public CoterieItemView(Context context, BaseDataProvider dataProvider,
			ImageFetcher mImageFetcher) {
		// Defers initialization so the image loader is assigned before initViewsDate uses it.
		super(context, dataProvider, false);
		this.mImageFetcher = mImageFetcher;
		beginInit();
	}
	
	@Override
	public void initLayout() {
		LayoutInflater.from(mContext).inflate(R.layout.coteri_item_layout, this);
		mImageView = (ImageView) findViewById(R.id.coterie_item_layout_imageview);
		mNameTextView = (TextView) findViewById(R.id.coterie_item_layout_coteriename_textview);
		mNumTextView = (TextView) findViewById(R.id.coterie_item_layout_info_textview);
	}

	@Override
	public void initViewsDate() {
		coterieInfoEntity = (CoterieInfo) mDataProvider;
		// Cancels any load still pending for this view and clears its bitmap, so a rebound view
		// does not show the previous image while the new one loads.
		ImageFetcher.cancelWork(mImageView);
		mNameTextView.setText(coterieInfoEntity.name);
		mNumTextView.setText(coterieInfoEntity.num);
		mImageView.setImageBitmap(null);
		// mImageFetcher must be non-null when this runs.
		mImageFetcher.loadImage(coterieInfoEntity.onpic, mImageView);
	}
	
}
