package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.NewsInfo;

/**
 * 资讯分类的空视图
 */

public class NewsEmptyView extends BaseNewsView {
    private ImageView emptyIcon;
    private TextView emptyText;

    public NewsEmptyView(Context context) {
        super(context, null);
    }

    @Override
    public void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.news_item_empty_layout, this);
        emptyIcon = (ImageView) findViewById(R.id.common_load_empty_tipimg);
        emptyText = (TextView) findViewById(R.id.common_load_empty_tiptext);
    }

    @Override
    public void bindData() {
        // Any data that is not a NewsInfo hides this view.
        NewsInfo emptyInfo = null;
        if (data instanceof NewsInfo) {
            emptyInfo = (NewsInfo) data;
        }
        if (emptyInfo == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // intro supplies the message. The icon is always the same empty-list image.
            emptyText.setText(emptyInfo.intro);
            emptyIcon.setImageResource(R.drawable.melrinia_common_list_null_tip);
        }

    }
}
