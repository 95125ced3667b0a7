/*
 * Shows the quoted text of a post. initLayout binds the text view, and initViewsDate, which must
 * come after it, sets the PostItemModel's detail text as plain text, with no HTML parsing or link
 * handling.
 */
package com.melrinia.kyforum.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.melrinia.kyforum.R;
import com.melrinia.kyforum.model.BaseDataProvider;
import com.melrinia.kyforum.model.PostItemModel;

public class PostItemQuoteView extends BaseCustomView {

	private TextView mText;

	private PostItemModel postItemModel;

	public PostItemQuoteView(Context context, BaseDataProvider dataProvider) {
		super(context, dataProvider);
	}

	@Override
	public void initLayout() {
		LayoutInflater.from(mContext).inflate(R.layout.view_post_item_quote, this);

		mText = (TextView) findViewById(R.id.post_item_quote_content);
	}

	@Override
	public void initViewsDate() {
		// The provider must be a PostItemModel, or the cast throws.
		postItemModel = (PostItemModel) mDataProvider;
		mText.setText(postItemModel.postDetailModel.text);
	}

}
