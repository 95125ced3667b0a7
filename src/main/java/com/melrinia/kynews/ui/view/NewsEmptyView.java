/*
 * Empty-state row for news lists: hides itself when no NewsInfo is bound, otherwise shows the
 * item's intro text with a fixed placeholder image.
 */
package com.melrinia.kynews.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrinia.kynews.R;
import com.melrinia.kynews.model.NewsInfo;

public class NewsEmptyView extends BaseCustomView {
    private ImageView emptyImg;
    private TextView emptyText;
    public NewsEmptyView(Context context) {
        super(context, null);
    }

    @Override
    public void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.news_item_empty_layout, this);
        emptyImg = (ImageView)findViewById(R.id.common_load_empty_tipimg);
        emptyText = (TextView)findViewById(R.id.common_load_empty_tiptext);
    }

    @Override
    public void initViewsDate() {
        NewsInfo info = null;
        if (mDataProvider instanceof NewsInfo) {
            info = (NewsInfo) mDataProvider;
        }
        // GONE rather than cleared text, so an unbound row takes no space in its parent.
        if (info == null){
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        emptyText.setText(info.intro);
        // The image is set on every bind, so it never depends on the layout's initial source.
        emptyImg.setImageResource(R.drawable.melrinia_common_list_null_tip);
    }
}
