/*
 * Shows one forum's header on its detail page: icon, name, post count and a follow toggle. It also
 * sends follow or unfollow requests. initViewsDate reads the ForumModel from mDataProvider, sets
 * isFollowed from follow_state and wires the toggle. A tap by a logged-in user goes to doFollow,
 * which picks the request from isFollowed. A successful reply flips isFollowed and follow_state
 * together, redraws the icon, calls mDoFollowListener and posts an OnForumFollowChangeEvent on the
 * default EventBus, so the flag, the model and other listeners stay in step.
 */
package com.melrinia.kyforum.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.SimpleArrayMap;

import com.bumptech.glide.Glide;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyforum.Constant;
import com.melrinia.kyforum.R;
import com.melrinia.kyforum.listener.DoForumFollowListener;
import com.melrinia.kyforum.model.BaseDataProvider;
import com.melrinia.kyforum.model.ForumModel;
import com.melrinia.kyforum.model.OnForumFollowChangeEvent;
import com.melrinia.kyforum.model.httpinterface.InterfaceResponseBase;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.image.ImageManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.statistics.GAHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * 版块详情页的版块信息栏的view
 *
 */
public class ForumBlockView extends BaseCustomView {

    protected ImageView mImage;
    protected TextView mName;
    protected TextView mPostNum;
    protected ImageView mFollow;
    /**
     * Optional listener. Each callback checks it for null, so start, finish and success notices
     * are skipped when none is set.
     */
    private DoForumFollowListener mDoFollowListener;

    /**
     * Kept after initViewsDate so doFollow can read its id and name and write follow_state back
     * into the same object it then hands to listeners.
     */
    protected ForumModel forumModelEntity;

    /** 用户是否已关注该版块 **/
    protected boolean isFollowed;

    public ForumBlockView(Context context, BaseDataProvider data) {
        super(context, data);
    }

    public void setDoFollowListener(DoForumFollowListener doFollowListener) {
        this.mDoFollowListener = doFollowListener;
    }

    @Override
    public void initLayout() {
        LayoutInflater.from(mContext).inflate(R.layout.forumblock_forumdetail_headerview, this,
                true);
        mImage = (ImageView) findViewById(R.id.forum_block_view_img);
        mName = (TextView) findViewById(R.id.forum_block_view_name);
        mPostNum = (TextView) findViewById(R.id.forum_block_view_postnum);
        mFollow = (ImageView) findViewById(R.id.forum_block_view_follow);
    }

    @Override
    public void initViewsDate() {

        if (mDataProvider == null) {
            return;
        }
        // The provider is cast without a check, so it must be a ForumModel.
        this.forumModelEntity = (ForumModel) mDataProvider;
        mName.setText(forumModelEntity.name);
        mPostNum.setText("帖数: " + forumModelEntity.posts);
        // Only the exact string "1" counts as followed; null, "0" or any other value gives false.
        if ("1".equals(forumModelEntity.follow_state)) {
            isFollowed = true;
        } else {
            isFollowed = false;
        }
        // A vip value of "1" hides the follow button; any other value, null included, shows it.
        if ("1".equals(forumModelEntity.vip)) {
            setFollowVisibility(View.GONE);
        } else {
            setFollowVisibility(View.VISIBLE);
        }
        setFollow();

        // 异步请求图片
        ImageManager.loadCircleBitmap(Glide.with(mContext), mImage, forumModelEntity.icon,
                R.drawable.melrinia_forum_image_default, R.drawable.melrinia_forum_image_default, false);

        // A new listener is set on each call and replaces the earlier one, so repeated binds do
        // not stack handlers.
        mFollow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fast repeat tap is only tracked for analytics and is otherwise ignored.
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // A logged-out user gets the login dialog and no request is sent.
                if (ArouterTurn.getLoginService().isUserLogin()) {
                    doFollow();
                } else {
                    ArouterTurn.getLoginService().showNoLoginDialog(mContext, mContext.getString(R.string.forum_dialog_follow_string));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 根据是否已经关注情况设置关注按钮图标
     */
    private void setFollow() {
        if (isFollowed) {
            mFollow.setImageDrawable(mContext.getResources().getDrawable(
                    R.drawable.melrinia_follow_del));
        } else {
            mFollow.setImageDrawable(mContext.getResources().getDrawable(
                    R.drawable.melrinia_follow_add));
        }
    }

    /**
     * 设置关注按钮可见与隐藏
     */
    public void setFollowVisibility(int visibility) {
        mFollow.setVisibility(visibility);
    }

    private void doFollow() {
        // Followed picks the delete endpoint and not followed picks the add endpoint. The
        // analytics action is chosen the same way, both from isFollowed as it stood before the
        // reply.
        String url = isFollowed ? new Constant().INTERFACE_URL_POST_DELFLOWMYFORUM
                : new Constant().INTERFACE_URL_POST_ADDFLOWFORUM;
        String ga_action_str = isFollowed ? GAHelper.ga_event_action_forum_follow_del
                : GAHelper.ga_event_action_forum_follow_add;
        GAHelper.sendEvent(GAHelper.ga_event_category_forum , ga_action_str, forumModelEntity.name);
        SimpleArrayMap<String, Object> mSimpleArrayMapParam = new SimpleArrayMap<String, Object>();
        mSimpleArrayMapParam.put("fid", forumModelEntity.id);
        // The request is tagged with this view's toString().
        BaseHttpClient.post(this.toString(), url, mSimpleArrayMapParam,
                new HttpLoadListener<InterfaceResponseBase>() {

                    @Override
                    public void onStart() {
                        if (mDoFollowListener != null) {
                            mDoFollowListener.onStart();
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (mDoFollowListener != null) {
                            mDoFollowListener.onFinish();
                        }
                    }

                    @Override
                    public void onSuccess(int code, InterfaceResponseBase DataRequest2) {
                        if (DataRequest2 == null) {
                            return;
                        }

                        // A state that does not parse leaves ret at 0, so it is handled like a
                        // failure and errmsg is shown.
                        int ret = 0;
                        try {
                            ret = Integer.parseInt(DataRequest2.state);
                        } catch (Exception e) {
                        }
                        if (ret > 0) {
                            // follow_state is written as the new state. For example, with
                            // isFollowed false and state "1", ret is 1, follow_state becomes "1",
                            // isFollowed becomes true and setFollow shows the remove icon.
                            forumModelEntity.follow_state = "0";
                            if(!isFollowed) {
                                forumModelEntity.follow_state = "1";
                            }
                            isFollowed = !isFollowed;
                            setFollow();
                            if (mDoFollowListener != null) {
                                mDoFollowListener.onSuccess(forumModelEntity);
                            }
                            // The event is posted after the local update, so subscribers receive
                            // the model already carrying the new follow_state.
                            OnForumFollowChangeEvent event = new OnForumFollowChangeEvent();
                            event.mForumModel = forumModelEntity;
                            EventBus.getDefault().post(event);
                        } else {
                            CustomToast.makeText(DataRequest2.errmsg , 1000);
                        }
                    }
                });
    }
}
