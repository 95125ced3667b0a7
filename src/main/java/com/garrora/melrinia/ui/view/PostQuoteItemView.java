/*
 * Shows a post's quoted text in a single text view, set from the item's postDetailModel on each
 * bind.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.PostItemModel;

public class PostQuoteItemView extends BaseDataLayout {

    private TextView contentText;

    private PostItemModel postItem;

    public PostQuoteItemView(Context context, BaseDataProvider dataProvider) {
        super(context, dataProvider);
    }

    @Override
    public void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_post_item_quote, this);
        contentText = (TextView) findViewById(R.id.post_item_quote_content);
    }

    @Override
    public void initData() {
        postItem = (PostItemModel) dataProvider;
        // Each bind replaces the text, so a reused row shows only the current quote.
        contentText.setText(postItem.postDetailModel.text);
    }
}
