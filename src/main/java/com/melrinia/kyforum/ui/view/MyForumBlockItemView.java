/*
 * Binds one ForumModel to a row in the user's forum list: round icon, name, today's post count,
 * last post title with a relative time, and a marker for rank. initLayout inflates
 * forumblock_myforum and finds the views. initViewsDate then fills them from mDataProvider and
 * does nothing when the provider is null.
 */
package com.melrinia.kyforum.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melrinia.kyforum.R;
import com.melrinia.kyforum.model.BaseDataProvider;
import com.melrinia.kyforum.model.ForumModel;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.image.ImageManager;

/**
 * 我的版块 版块item
 *
 */
public class MyForumBlockItemView extends BaseCustomView {

    protected ImageView mImage;
    protected TextView mName;
    private TextView mTodayPostNumTextView;
    protected TextView mLastPost;
    private TextView mLastPostTimeTextView;

    protected ForumModel forumModelEntity;

    public MyForumBlockItemView(Context context, BaseDataProvider data) {
        super(context, data);
    }

    @Override
    public void initLayout() {
        LayoutInflater.from(mContext).inflate(R.layout.forumblock_myforum, this, true);
        mImage = (ImageView) findViewById(R.id.forum_block_view_img);
        mName = (TextView) findViewById(R.id.forum_block_view_name);
        mTodayPostNumTextView = (TextView) findViewById(R.id.forum_block_view_todaypostnum);
        mLastPost = (TextView) findViewById(R.id.forum_block_view_lastpost);
        mLastPostTimeTextView = (TextView) findViewById(R.id.forum_block_view_time);

        // Today's count is drawn bold through its paint rather than a typeface.
        mTodayPostNumTextView.getPaint().setFakeBoldText(true);
    }

    @Override
    public void initViewsDate() {
        if (mDataProvider == null) {
            return;
        }
        // The provider is cast without a check, so it must be a ForumModel.
        this.forumModelEntity = (ForumModel) mDataProvider;
		// 异步请求头部图片
		ImageManager.loadCircleBitmap(Glide.with(mContext) , mImage , forumModelEntity.icon ,
				R.drawable.melrinia_forum_image_default , R.drawable.melrinia_forum_image_default , false);
        mName.setText(forumModelEntity.name);
        // The count is shown only when above 0; otherwise it is hidden.
        if(forumModelEntity.todayposts > 0) {
            mTodayPostNumTextView.setText(mContext.getString(R.string.myblock_today_post , String.valueOf(forumModelEntity.todayposts)));
            mTodayPostNumTextView.setVisibility(VISIBLE);
        } else {
            mTodayPostNumTextView.setVisibility(GONE);
        }
        // Title and time are filled only when a last post title exists; otherwise they are cleared.
        if(!TextUtils.isEmpty(forumModelEntity.lastpost_title)) {
            mLastPost.setText(forumModelEntity.lastpost_title);
    	    // The time is hidden first and shown only for a positive lastpost, so a title without
    	    // a time leaves no old time visible.
    	    mLastPostTimeTextView.setVisibility(View.GONE);
    	    if(forumModelEntity.lastpost > 0) {
                // lastpost is taken as seconds; multiplying by 1000 gives milliseconds to compare
                // with the current clock. For example, 90 becomes 90000.
                String postTime = TimeUtil.getThreadTimeFormat(forumModelEntity.lastpost * 1000 , System.currentTimeMillis());
                mLastPostTimeTextView.setText(postTime);
                mLastPostTimeTextView.setVisibility(View.VISIBLE);
            }
        } else {
            mLastPost.setText("");
            mLastPostTimeTextView.setVisibility(View.GONE);
        }
        // A rank above 1 puts melrinia_forum_top to the right of the name. A rank of 1 or less
        // passes 0, which removes any earlier drawable.
        mName.setCompoundDrawablesWithIntrinsicBounds(0, 0 , forumModelEntity.rank > 1 ? R.drawable.melrinia_forum_top : 0 , 0);
    }
}
