/*
 * Shows a poll inside a post list item: a participant count, one selectable row per option, and a
 * commit button. initViewsDate stores the model, rebuilds the rows through showVoteData, and wires
 * up the radio group and the commit button. The commit button is visible only while an option is
 * checked and votestate is not "1". Its click passes the chosen option to the listener supplied
 * through the chained setter. When votestate is "1", the rows show percentage bars and their radio
 * buttons are disabled. Each row's radio id equals its index in voteData, and the commit handler
 * relies on this to find the option.
 */
package com.melrinia.kyforum.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrinia.kyforum.R;
import com.melrinia.kyforum.listener.ThreadDetailOperateListener;
import com.melrinia.kyforum.model.BaseDataProvider;
import com.melrinia.kyforum.model.PostItemModel;
import com.melrinia.kyforum.model.PostVoteDetailModel;
import com.daldaza.util.Utility;
import com.daldaza.widget.radiogroup.CustomRadioGroup;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 帖子列表--投票
 */
public class PostItemVoteView extends BaseCustomView {

    private CustomRadioGroup mItemLayout;
    /**
     * 参与人数
     */
    private TextView mVoteNumText;
    private TextView mCommit;
    /**
     * Bar colours are picked by option index modulo 5, so a sixth option (index 5) reuses the
     * first colour.
     */
    private static int[] backColorArray = {R.color.post_vote_item_bg1,
            R.color.post_vote_item_bg2, R.color.post_vote_item_bg3, R.color.post_vote_item_bg4, R.color.post_vote_item_bg5};
    private ThreadDetailOperateListener mThreadDetailOperateListener;

    private PostItemModel postItemModel;

    public PostItemVoteView(Context context, BaseDataProvider dataProvider) {
        super(context, dataProvider);
    }

    /**
     * Returns this so it can be chained after the constructor. Without a listener, a commit click
     * is only tracked.
     */
    public PostItemVoteView setmThreadDetailOperateListener(ThreadDetailOperateListener mThreadDetailOperateListener) {
        this.mThreadDetailOperateListener = mThreadDetailOperateListener;
        return this;
    }

    @Override
    public void initLayout() {
        LayoutInflater.from(mContext).inflate(R.layout.view_post_item_vote, this);
        mItemLayout = (CustomRadioGroup) findViewById(R.id.post_item_voteradiogroup);
        mVoteNumText = (TextView) findViewById(R.id.post_item_votenum);
        mCommit = (TextView) findViewById(R.id.post_item_votecommit);
        // The button stays hidden until the radio group reports a checked option.
        mCommit.setVisibility(View.GONE);
    }

    @Override
    public void initViewsDate() {
        postItemModel = (PostItemModel) mDataProvider;
        showVoteData(false);
        // Hidden again on every bind, because showVoteData clears the group's checked state with
        // check(-1).
        mCommit.setVisibility(View.GONE);
        mItemLayout.setOnCheckedChangeListener(new CustomRadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CustomRadioGroup group, int checkedId) {
                // A checkedId of -1 means nothing is selected. A poll already voted on ("1") never
                // shows the button.
                if (checkedId < 0 || "1".equals(postItemModel.theradInfoModel.votestate)) {
                    mCommit.setVisibility(View.GONE);
                } else {
                    mCommit.setVisibility(View.VISIBLE);
                }
            }
        });
        mCommit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The checked id is the row index, because each PostVoteDetailItem gives its radio
                // button the index it was created with.
                int checkedId = mItemLayout.getCheckedRadioButtonId();
                if (checkedId < 0) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (mThreadDetailOperateListener != null) {
                    mThreadDetailOperateListener.onVoteAdd(postItemModel.voteData.get(checkedId), postItemModel);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 投票信息展示
     *
     * @param isAfterVote 是否是投票后，由未投票-->投了票
     */
    private void showVoteData(boolean isAfterVote) {
        // 设置投票人数
        mVoteNumText.setText(String.format(mContext.getString(R.string.activity_threaddetail_votenum_string), String.valueOf(postItemModel.theradInfoModel.votes)));
        // With no vote data, old rows are cleared and only the participant count is updated.
        if (postItemModel.voteData == null) {
            mItemLayout.removeAllViews();
            mItemLayout.check(-1);
            return;
        }

        // Old rows and the old selection are cleared before rebuilding, so rows are not duplicated
        // when the view is bound again.
        mItemLayout.removeAllViews();
        mItemLayout.check(-1);
        int i = 0;
        PostVoteDetailItem mPostVoteDetailItem;
        PostVoteDetailModel voteItemModel;
        int rate;
        int count = postItemModel.voteData.size();
        int rateTotal = 0;
        for (i = 0; i < count; i++) {
            voteItemModel = postItemModel.voteData.get(i);
            mPostVoteDetailItem = new PostVoteDetailItem(mContext, i,
                    voteItemModel);
            // The percentage is truncated to an integer. For example, 1 vote out of 3 gives 33.
            rate = (int) (voteItemModel.votes * 1.0 / voteItemModel.allvotes * 100);
            rateTotal += rate;
            // The last option takes up the rounding remainder so the shown rates add up to 100.
            // With three options at 33 each, the total is 99, so the last option becomes 34.
            if (i == count - 1 && rateTotal != 100) {
                rate = rate + (100 - rateTotal);
            }
            // Bars are drawn only after voting. When called from initViewsDate, isAfterVote is
            // false, so the bars are sized without animation.
            if ("1".equals(postItemModel.theradInfoModel.votestate)) {
                mPostVoteDetailItem.showProgress(isAfterVote, backColorArray[i % backColorArray.length],
                        getTotalWidth(), rate);
            }

            mPostVoteDetailItem.setRadioEnable(!"1".equals(postItemModel.theradInfoModel.votestate));
            LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getContext()
                    .getResources().getDimensionPixelSize(R.dimen.post_vote_item_height));
            // Each row is inserted at its own index with a fixed height taken from a dimension
            // resource.
            mItemLayout.addView(mPostVoteDetailItem, i, itemLayoutParams);
        }
    }

    private int getTotalWidth() {
        // The full screen width in pixels is the width that corresponds to 100 percent of a bar.
        return Utility.getSystemDisplayMetrics().widthPixels;
    }
}
