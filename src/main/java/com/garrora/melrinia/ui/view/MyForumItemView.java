/*
 * Binds a followed-forum row: icon, name, last post title, time of the last post, today's post
 * count and a top flag. The follow button shows only when follow_state is not "1". A tap on it
 * passes the fast-click guard and a login check, then goes to the listener set by
 * setFollowListener; no request is issued here.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.ForumModel;
import com.garrora.melrinia.iInterface.ForumItemListener;
import com.garrora.melrinia.utils.LoginHelper;
import com.garrora.melrinia.utils.TimeUtil;

public class MyForumItemView extends BaseDataLayout implements View.OnClickListener{

    protected ImageView icon;
    protected TextView nameView;
    protected TextView postNumView;
    protected ImageView followButton;
    protected ForumModel forum;
    private TextView timeView;
    protected ImageView topFlag;
    private TextView todayPostView;
    /**
     * Receives follow taps; null until setFollowListener is called.
     */
    private ForumItemListener listener;

    public MyForumItemView(Context context, BaseDataProvider dataProvider) {
        super(context, dataProvider);
    }

    @Override
    public void initViews() {
        LayoutInflater.from(context).inflate(R.layout.forumblock_myforum, this);
        icon = (ImageView) findViewById(R.id.forum_block_view_img);
        nameView = (TextView) findViewById(R.id.forum_block_view_name);
        postNumView = (TextView) findViewById(R.id.forum_block_view_postnum);
        followButton = (ImageView) findViewById(R.id.forum_block_view_follow);
        timeView = (TextView) findViewById(R.id.forum_block_view_time);
        todayPostView = (TextView) findViewById(R.id.forum_block_view_todaypostnum);
        topFlag = (ImageView) findViewById(R.id.forum_block_view_topflag);
        todayPostView.getPaint().setFakeBoldText(true);
        followButton.setOnClickListener(this);
    }

    @Override
    public void initData() {

        if (dataProvider != null) {
            forum = (ForumModel) dataProvider;
            nameView.setText(forum.name);
            // lastpost is in seconds, hence the scaling to milliseconds. The text is set even
            // though the view stays hidden unless lastpost is above zero.
            String time = TimeUtil.getFriendlyTimeOrDate(forum.lastpost * 1000L, System.currentTimeMillis());
            timeView.setText(time);
            // Both optional views start hidden on each bind and are shown below only when their
            // values are positive.
            timeView.setVisibility(View.GONE);
            todayPostView.setVisibility(View.GONE);

            if (forum.todayposts > 0) {
                todayPostView.setText("今日:" + forum.todayposts);
                todayPostView.setVisibility(View.VISIBLE);
            }

            if (forum.lastpost > 0) {
                timeView.setVisibility(View.VISIBLE);
            }

            postNumView.setText(forum.lastpost_title);

            // The top flag needs a rank above 1 and a last post; for example, rank 2 with lastpost
            // 0 hides it.
            if (forum.rank > 1 && forum.lastpost > 0) {
                topFlag.setVisibility(View.VISIBLE);
            } else {
                topFlag.setVisibility(View.GONE);
            }

            // Runs after the today count is shown, so it can override it. With todayposts 3 and
            // follow_state "0", the count is first set to "今日:3" and shown, then hidden again
            // while the follow button appears.
            updateFollowState();

            Glide.with(context).asBitmap().load(forum.icon).centerCrop()
                    .placeholder(R.drawable.melrinia_forum_image_default)
                    .error(R.drawable.melrinia_forum_image_default)
                    .dontAnimate().into(icon);
        }

    }

    private void updateFollowState() {

        if ("1".equals(forum.follow_state)) {
            followButton.setVisibility(View.GONE);
        } else {
            followButton.setVisibility(View.VISIBLE);
            todayPostView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (!TimeUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.forum_block_view_follow:
                    if (!LoginHelper.checkLoggedIn()) {
                        String loginTip = context.getString(R.string.forum_dialog_follow_string);
                        LoginHelper.requireLogin(context, loginTip);
                    } else {
                        // With no listener set, a logged-in tap does nothing.
                        if (listener != null) {
                            listener.onForumClick(forum);
                        }
                    }
                    break;
            }
        }
    }

    public void setFollowListener(ForumItemListener listener) {
        this.listener = listener;
    }
}
