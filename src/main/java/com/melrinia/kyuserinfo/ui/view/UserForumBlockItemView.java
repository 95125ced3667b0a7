/*
 * Shows one forum section as a list row. initLayout inflates the row and finds its views, and
 * initViewsDate, which uses those views, fills them from the data provider cast to ForumModel. The
 * icon is loaded as a circle, and the last post line appears only when a title exists. Clicks are
 * only recorded for analytics, with fast repeats ignored.
 */
package com.melrinia.kyuserinfo.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melrinia.kylogin.model.BaseDataProvider;
import com.melrinia.kylogin.model.ForumModel;
import com.melrinia.kyuserinfo.R;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.image.ImageManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * Description: 论坛版块条目
 */
public class UserForumBlockItemView extends BaseCustomView implements View.OnClickListener{

    protected ImageView mImage;
    protected TextView mName;
	private View mTopLine;
    private LinearLayout mLastPostLayout;
    protected TextView mLastPost;

    protected ForumModel forumModelEntity;

	public UserForumBlockItemView(Context context, BaseDataProvider dataProvider) {
        super(context,dataProvider);
    }

    @Override
    public void initLayout() {

        LayoutInflater.from(mContext).inflate(R.layout.userinfo_forumblock_myforum, this);

        mTopLine = findViewById(R.id.forum_block_top_line);
        mImage = (ImageView) findViewById(R.id.forum_block_view_img);
        mName = (TextView) findViewById(R.id.forum_block_view_name);
        mLastPostLayout = (LinearLayout) findViewById(R.id.forum_block_view_lastpost_layout);
        mLastPost = (TextView) findViewById(R.id.forum_block_view_lastpost);
    }

    @Override
    public void initViewsDate() {
        if (mDataProvider == null) {
            return;
        }
        // The provider must be a ForumModel; any other type throws ClassCastException here.
        forumModelEntity = (ForumModel) mDataProvider;

        ImageManager.loadCircleBitmap(Glide.with(mContext), mImage,forumModelEntity.icon, R.drawable.melrinia_forum_image_default,R.drawable.melrinia_forum_image_default,false);
		mName.setText(forumModelEntity.name);

		// Reset to hidden on every bind, so a row reused for a forum without a last post title
		// does not keep an old one.
		mLastPostLayout.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(forumModelEntity.lastpost_title)) {
			mLastPostLayout.setVisibility(View.VISIBLE);
			mLastPost.setText(forumModelEntity.lastpost_title);
		}
    }

    @Override
    public void onClick(View v) {

        // A fast repeat tap is tracked and returns early; otherwise the click is tracked too, with
        // no further action.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * true hides the top divider and false shows it.
     */
    public void isHideTopLine(boolean is){
        mTopLine.setVisibility(is?GONE:VISIBLE);
    }
}
