package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.NewsInfo;
import com.garrora.melrinia.iInterface.NewsViewClickListener;

/**
 * 资讯分类的更多视图
 */

public class NewsExtendView extends BaseNewsView {
    private ImageView tipIcon;
    private ImageView image;
    private TextView summary;
    private NewsViewClickListener clickListener;
    private NewsInfo info;

    public NewsExtendView(Context context) {
        super(context, null);
    }

    @Override
    public void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.news_item_extend_layout, this);
        tipIcon = (ImageView) findViewById(R.id.new_item_extend_layout_tipiamge);
        image = (ImageView) findViewById(R.id.new_item_extend_layout_image);
        summary = (TextView) findViewById(R.id.new_item_extend_layout_sumary);
    }

    @Override
    public void bindData() {
        if (data instanceof NewsInfo) {
            // info keeps its earlier value when data is of another type.
            info = (NewsInfo) data;
        }
        if (info == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            summary.setText(info.intro);
            // Type 11 shows the comment icon, and every other type shows the generic one.
            if (info.getType() == 11) {
                //文章评论
                tipIcon.setImageResource(R.drawable.melrinia_news_item_comment);
            } else {
                //其他
                tipIcon.setImageResource(R.drawable.melrinia_news_item_extend);
            }

            if (info.onpic != null) {

                Glide.with(context).asBitmap().load(info.onpic).centerCrop().error(R.drawable.melrinia_common_default).placeholder(R.drawable.melrinia_common_default).into(image);
            } else {
                Glide.with(context).clear(image);
                image.setImageDrawable(null);
            }
            // The listener is checked at bind time, so setNewsViewClick must be called before
            // bindData, or clicks do nothing.
            if (clickListener != null) {
                findViewById(R.id.news_item_extend_layout).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = 0;
                        try {
                            // The position comes from this view's tag. A missing or non-Integer
                            // tag makes the unboxing throw, and 0 is used.
                            pos = (int) getTag();
                        } catch (Exception e) {
                        }
                        clickListener.onItemClick(v, pos, info);
                    }
                });
            }
        }
    }

    @Override
    public void setNewsViewClick(NewsViewClickListener clickListener) {
        super.setNewsViewClick(clickListener);
        this.clickListener = clickListener;
    }
}
