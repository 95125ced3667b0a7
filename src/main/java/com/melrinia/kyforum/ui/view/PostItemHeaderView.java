/*
 * Renders the header row of one forum reply: author avatar, pendant, card image, name styling with
 * a VIP or admin badge, floor label, post time, IP area, and a best-answer marker for reward
 * threads. initLayout inflates the layout and binds the views, and initViewsDate depends on those
 * bindings, so it must run afterwards. initViewsDate treats the data provider as a PostItemModel
 * and fills every view from its postModel and theradInfoModel. Tapping the name or the avatar
 * passes the author's uid and vip value to the user info service, unless the tap counts as a fast
 * double click.
 */
package com.melrinia.kyforum.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.bumptech.glide.Glide;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyforum.R;
import com.melrinia.kyforum.model.BaseDataProvider;
import com.melrinia.kyforum.model.PostItemModel;
import com.melrinia.kyforum.model.ThreadInfoModel;
import com.melrinia.kyforum.model.ThreadModel;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.image.ImageManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class PostItemHeaderView extends BaseCustomView {

    private ImageView mHeader;
    private ImageView mPendant;

    private ImageView mCardImg;

    private TextView mUserName;
    private TextView mFloor;
    private TextView mTime;
    private TextView tvIp;
    private View mTopMargin;
    private ImageView mRewardBest;

    private PostItemModel postItemModel;

    private String timeStr;


    public PostItemHeaderView(Context context, BaseDataProvider dataProvider) {
        super(context, dataProvider);
    }

    @Override
    public void initLayout() {
        // Passing true attaches the inflated layout as children of this view, so the findViewById
        // calls below search it.
        LayoutInflater.from(mContext).inflate(R.layout.view_post_item_header, this, true);

        mHeader = (ImageView) findViewById(R.id.post_item_header_headerimg);
        mPendant = (ImageView) findViewById(R.id.post_item_header_pendant);

        mUserName = (TextView) findViewById(R.id.post_item_header_usernametext);
        mFloor = (TextView) findViewById(R.id.post_item_header_floortext);
        mTime = (TextView) findViewById(R.id.post_item_header_timetext);
        mTopMargin = findViewById(R.id.post_item_header_topmargin);

        mRewardBest = (ImageView) findViewById(R.id.post_item_header_best);

        // 卡片布局
        mCardImg = (ImageView) findViewById(R.id.post_item_header_card);
        tvIp = (TextView) findViewById(R.id.tvIp);
    }

    @Override
    public void initViewsDate() {
        // mDataProvider must be a PostItemModel; any other provider type throws ClassCastException
        // here.
        postItemModel = (PostItemModel) mDataProvider;

        setUserInfo();

        // Floor "1" is the opening post, so it is labelled 楼主 and loses the top margin. Any other
        // floor, for example "5", shows "5楼" with the margin visible.
        if ("1".equals(postItemModel.postModel.floor)) {
            mFloor.setText("楼主");
            mTopMargin.setVisibility(GONE);
        } else {
            mFloor.setText(postItemModel.postModel.floor + "楼");
            mTopMargin.setVisibility(VISIBLE);
        }

        // ctime holds seconds as text, for example "90", which becomes 90000 ms. If it is missing
        // or unparseable, time stays 0 and that value is formatted instead.
        long time = 0;
        try {
            time = Long.parseLong(postItemModel.postModel.ctime) * 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        timeStr = TimeUtil.formateMillis(time, "yyyy-MM-dd HH:mm");
        mTime.setText(timeStr);


        setRewardInfo();

    }

    /**
     * The marker is hidden first so that a rebound view does not keep it from an earlier post. It
     * is shown only when the thread is a reward thread, the post is not floor 1, the reward is
     * marked solved, and the post's best flag is "1".
     */
    private void setRewardInfo() {
        mRewardBest.setVisibility(View.GONE);
        if (postItemModel.theradInfoModel.getThreadTypeEnum() == ThreadInfoModel.PostThreadTypeEnum.REWARD && !"1".equals(postItemModel.postModel.floor)) {

            if (postItemModel.theradInfoModel.rewardSolveState == null) {
                // The solve state is created lazily from the thread price and stored on the thread
                // info model, so later posts in the same thread reuse it.
                postItemModel.theradInfoModel.rewardSolveState = new ThreadModel.RewardSolveState(postItemModel.theradInfoModel.price);
            }

            if (postItemModel.theradInfoModel.rewardSolveState.isSolve) {
                if ("1".equals(postItemModel.postModel.best)) {
                    mRewardBest.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void setUserInfo() {

        // The default header drawable is used as both the placeholder and the error image for the
        // avatar.
        ImageManager.loadImageBitmap(Glide.with(mContext), mHeader, this.postItemModel.postModel.icon, R.drawable.melrinia_userinfo_header, R.drawable.melrinia_userinfo_header, true);

        ArouterTurn.getUserInfoService().setUserPendantImg(mContext, this.postItemModel.postModel.pendant, mPendant);

        // A transparent placeholder and error image mean a post without a card shows nothing in
        // that slot.
        ImageManager.loadImageBitmap(Glide.with(mContext), mCardImg, this.postItemModel.postModel.card, R.color.transparent, R.color.transparent, true);


        // 0 means no badge. A VIP author sets the VIP drawable here, and an admin title further
        // down can replace it.
        int userVIPDrawableId = 0;

        //判断是vip就换背景颜色
        if (postItemModel != null && postItemModel.postModel != null
                && ArouterTurn.getUserInfoService().isUserVIP(postItemModel.postModel.vip)) {
            TextViewCompat.setTextAppearance(mUserName, R.style.post_item_header_name_vip_style);
            userVIPDrawableId = R.drawable.melrinia_thread_list_vip;
        } else {
            TextViewCompat.setTextAppearance(mUserName, R.style.post_item_header_name_style);
        }

        // One listener is shared by the name and the avatar, so both open the same user page.
        OnClickListener onClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!TimeUtil.isFastDoubleClick()) {
                    ArouterTurn.getUserInfoService().onUserHeaderClick(postItemModel.postModel.uid, postItemModel.postModel.vip);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        // An empty IP area clears the text so that a rebound view does not show the previous
        // author's area.
        String ip_area = postItemModel.postModel.ip_area;
        if (!TextUtils.isEmpty(ip_area)) {
            tvIp.setText(postItemModel.postModel.ip_area);
        } else {
            tvIp.setText("");
        }
        mUserName.setOnClickListener(onClickListener);
        mHeader.setOnClickListener(onClickListener);


        mUserName.setText(postItemModel.postModel.uname);
        int resId = ArouterTurn.getUserInfoService().getUserTitle(postItemModel.postModel.adminlevel);
        // A positive title resource id overrides the VIP badge, so a VIP author with an admin
        // level shows the title drawable instead.
        if (resId > 0) {

            userVIPDrawableId = resId;
        }

        if (userVIPDrawableId > 0) {
            // setCompoundDrawables does not size the drawable, so bounds are set to its minimum
            // size. The else branch removes any badge left from an earlier binding.
            Drawable drawable = ContextCompat.getDrawable(getContext(), userVIPDrawableId);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mUserName.setCompoundDrawables(null, null, drawable, null);
        } else {
            mUserName.setCompoundDrawables(null, null, null, null);
        }
    }
}
