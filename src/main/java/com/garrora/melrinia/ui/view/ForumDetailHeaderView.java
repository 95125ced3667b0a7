/*
 * Shows a forum's icon, name and post count as a header, with a follow toggle that is hidden for
 * forums whose vip is "1". A tap on the toggle passes the fast-click guard and a login check. It
 * then posts the forum id to the add-follow or delete-follow URL, chosen by the current followed
 * flag. Only a response whose state parses above zero flips followed and forum.follow_state,
 * redraws the icon and hands the forum to the listener. The load-start and load-end callbacks are
 * forwarded to that same listener.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.support.v4.util.SimpleArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daldaza.http.Http;
import com.daldaza.http.callback.ResultCallback;
import com.daldaza.widget.ToastUtils;
import com.garrora.melrinia.R;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.ForumModel;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.iInterface.ForumListener;
import com.garrora.melrinia.utils.AnalyticsUtils;
import com.garrora.melrinia.utils.LoginHelper;
import com.garrora.melrinia.utils.TimeUtil;

public class ForumDetailHeaderView extends BaseDataLayout {

    protected ImageView icon;
    protected TextView nameView;
    protected TextView postNumView;
    protected ImageView followButton;
    protected ForumModel forum;
    /**
     * Mirrors forum.follow_state equal to "1"; it changes only after the server accepts a follow
     * or unfollow.
     */
    protected boolean followed;
    /**
     * May be null; every callback checks it before use.
     */
    private ForumListener doFollowListener;

    public ForumDetailHeaderView(Context context, BaseDataProvider dataProvider) {
        super(context, dataProvider);
    }

    public void setDoFollowListener(ForumListener listener) {
        doFollowListener = listener;
    }

    @Override
    public void initViews() {
        LayoutInflater.from(context).inflate(R.layout.forumblock_forumdetail_headerview, this, true);
        icon = (ImageView) findViewById(R.id.forum_block_view_img);
        nameView = (TextView) findViewById(R.id.forum_block_view_name);
        postNumView = (TextView) findViewById(R.id.forum_block_view_postnum);
        followButton = (ImageView) findViewById(R.id.forum_block_view_follow);
    }

    @Override
    public void initData() {

        // When dataProvider is null nothing is bound and the follow button gets no click handler.
        if (dataProvider != null) {
            forum = (ForumModel) dataProvider;
            nameView.setText(forum.name);
            postNumView.setText("帖数: " + forum.posts);

            if ("1".equals(forum.follow_state)) {
                followed = true;
            } else {
                followed = false;
            }
            
            if ("1".equals(forum.vip)) {
            	setFollowVisibility(View.GONE);
			}else{
				setFollowVisibility(View.VISIBLE);
			}
            
            

            updateFollowIcon();

            Glide.with(context).asBitmap().load(forum.icon).centerCrop().dontAnimate()
                    .placeholder(R.drawable.melrinia_forum_image_default)
                    .error(R.drawable.melrinia_forum_image_default)
                    .into(icon);
            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fast repeated taps are dropped, and logged-out users get the login prompt
                    // instead of a request.
                    if (!TimeUtil.isFastClick()) {
                        if (!LoginHelper.checkLoggedIn()) {
                            LoginHelper.requireLogin(context, context.getString(R.string.forum_dialog_follow_string));
                        } else {
                            requestFollow();
                        }
                    }
                }
            });
        }

    }

    /**
     * The delete icon is shown while followed, the add icon otherwise.
     */
    private void updateFollowIcon() {
        if (followed) {
            followButton.setImageDrawable(context.getResources().getDrawable(R.drawable.melrinia_follow_del));

        } else {
            followButton.setImageDrawable(context.getResources().getDrawable(R.drawable.melrinia_follow_add));
        }
    }
    
    /**
     * 右侧箭头的显示（布局里有 forum_block_view_arrow 时）
     */
    public void setArrowVisibility(int vis) {
        View arrow = findViewById(R.id.forum_block_view_arrow);
        if (arrow != null) {
            arrow.setVisibility(vis);
        }
    }

    /**
     * followButton is assigned in initViews, so this must not be called before that.
     */
    public void setFollowVisibility(int vis){
    	followButton.setVisibility(vis);
    }

    private void requestFollow() {
        String url = "";
        String action = "";
        // Endpoint and analytics action follow the state before the tap: a followed forum is
        // unfollowed and an unfollowed one is followed.
        if (followed) {
            UrlConfig config = new UrlConfig();
            url = config.forumDelFollowUrl;
            action = AnalyticsUtils.keyFollowDel;
        } else {
            UrlConfig config = new UrlConfig();
            url = config.forumAddFollowUrl;
            action = AnalyticsUtils.keyFollowAdd;
        }

        // The analytics event is sent before the request, so it is recorded whatever the server
        // answers.
        AnalyticsUtils.sendEvent(AnalyticsUtils.keyForum, action, forum.name);
        //请求参数
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<String, Object>();
        params.put("fid", forum.id);
        Http.post(this.toString(), url, params, new ResultCallback<InterfaceResponseBase>() {
            @Override
            public void onSuccess(int flag, InterfaceResponseBase response) {
                onFollowResponse(flag, response);
            }

            @Override
            public void onStart() {
                if (doFollowListener != null) {
                    doFollowListener.onLoadStart();
                }
            }

            @Override
            public void onFinish() {
                if (doFollowListener != null) {
                    doFollowListener.onLoadEnd();
                }
            }


            public void onFollowResponse(int flag, InterfaceResponseBase interfaceResponseBase) {
                if (interfaceResponseBase != null) {
                    int state = 0;
                    try {
                        // A missing or non-numeric state leaves 0, which counts as failure and
                        // shows errmsg.
                        state = Integer.parseInt(interfaceResponseBase.state);
                    } catch (Exception e) {
                    }
                    if (state > 0) {

                        // The new follow_state is the opposite of the old followed flag. With
                        // followed false it becomes "1" and followed turns true, so the delete
                        // icon is shown.
                        forum.follow_state = "0";
                        if (!followed) {
                            forum.follow_state = "1";
                        }

                        followed = !followed;

                        updateFollowIcon();
                        if (doFollowListener != null) {
                            doFollowListener.onForumSelected(forum);
                        }
                    } else {
                        // On failure followed and follow_state stay as they were.
                        ToastUtils.showToast(interfaceResponseBase.errmsg, 1000);
                    }
                }
            }

        });
    }
}
