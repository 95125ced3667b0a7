/*
 * Shows one comment as avatar, name, relative time and text. The views are inflated once in
 * initViews and filled in bindData from a CommentInfo. The isInit flag decides whether the base
 * constructor binds at once or the caller binds later, and either way the data is kept.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.CommentInfo;
import com.garrora.melrinia.util.TimeUtil;
import com.garrora.melrinia.utils.PicUtil;

/**
 * 一条评论：头像、昵称、时间、内容
 */
public class CommentItemView extends BaseNewsView {

    private ImageView headerView;
    private TextView nameView;
    private TextView timeView;
    private TextView contentView;

    /**
     * @param isInit 是否立即显示数据；否则等 bindData
     */
    public CommentItemView(Context context, BaseDataProvider data, boolean isInit) {
        // Passing null makes the base constructor skip bindData. The next line still stores the
        // data, so a later bindData() shows it.
        super(context, isInit ? data : null);
        this.data = data;
    }

    @Override
    public void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.comment_item_layout, this);
        headerView = (ImageView) findViewById(R.id.comment_itemlayout_userheader);
        nameView = (TextView) findViewById(R.id.comment_itemlayout_username);
        timeView = (TextView) findViewById(R.id.comment_itemlayout_time);
        contentView = (TextView) findViewById(R.id.comment_itemlayout_commentcontent);
    }

    @Override
    public void bindData() {
        // Any other provider type, or null, leaves the views as they were.
        if (!(data instanceof CommentInfo)) {
            return;
        }
        CommentInfo comment = (CommentInfo) data;
        Glide.with(getContext()).load(new PicUtil(getContext()).getThumbPath(comment.uid))
                .apply(new RequestOptions().placeholder(R.drawable.melrinia_comment_header).error(R.drawable.melrinia_comment_header))
                .into(headerView);
        nameView.setText(comment.uname);
        // An unparsable or null ctime leaves time at 0, which is still formatted against the
        // current time.
        long time = 0;
        try {
            // ctime 为秒
            time = Long.parseLong(comment.ctime) * 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For example, a ctime of "90" becomes 90000 ms before it is formatted relative to now.
        timeView.setText(TimeUtil.getNewsCommentTimeFormat(time, System.currentTimeMillis()));
        contentView.setText(comment.content);
    }
}
