/*
 * Fills the title row of a post list item with the thread title, forum name and post count, and
 * opens the forum's thread list when the forum name is tapped. initViewsDate stores the model,
 * fills the forum and count labels, then calls setTitleInfo to build a styled title. For reward
 * threads, the title gets a coloured status prefix in front of the bold title text. setTitleInfo
 * writes back into the shared thread model (a blank title, the reward state and its label), so a
 * later binding of the same model reuses those values. The forum click reads the model that
 * initViewsDate stored.
 */
package com.melrinia.kyforum.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melrinia.kyforum.R;
import com.melrinia.kyforum.model.BaseDataProvider;
import com.melrinia.kyforum.model.ForumModel;
import com.melrinia.kyforum.model.PostItemModel;
import com.melrinia.kyforum.model.ThreadModel;
import com.melrinia.kyforum.ui.forum.ForumThreadListActivity;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

/**
 * 帖子列表--帖子标题
 */
public class PostItemTitleView extends BaseCustomView implements View.OnClickListener {

    private TextView mTitle;
    private TextView mFroum;
    private TextView mPosts;

    private PostItemModel postItemModel;

    public PostItemTitleView(Context context, BaseDataProvider dataProvider) {
        super(context, dataProvider);
    }

    @Override
    public void initLayout() {

        LayoutInflater.from(mContext).inflate(R.layout.view_post_item_title, this);
        mTitle = (TextView) findViewById(R.id.post_item_title_name);
        mFroum = (TextView) findViewById(R.id.post_item_title_forum);
        mPosts = (TextView) findViewById(R.id.post_item_title_posts);

        mFroum.setOnClickListener(this);

    }

    @Override
    public void initViewsDate() {
        postItemModel = (PostItemModel) mDataProvider;
        mTitle.setText("");
        mFroum.setText(postItemModel.theradInfoModel.fname);
        // The count shows only when it is non-empty and not "0". For example, "12" is shown, while
        // "0" or null leaves the label blank.
        mPosts.setText(!TextUtils.isEmpty(postItemModel.theradInfoModel.posts) && !"0".equals(postItemModel.theradInfoModel.posts) ? postItemModel.theradInfoModel.posts : "");
        setTitleInfo();
    }

    /**
     * 设置title信息
     */
    private void setTitleInfo() {
        SpannableStringBuilder titleSpan = null;
        String tabStr = "";
        if (postItemModel!=null&&postItemModel.theradInfoModel!=null){
            // An empty title is replaced in the model by two spaces. This keeps the bold span
            // below from having zero length, which SPAN_EXCLUSIVE_EXCLUSIVE spans do not allow.
            if (TextUtils.isEmpty(postItemModel.theradInfoModel.title)) {
                postItemModel.theradInfoModel.title = "  ";
            }

            switch (postItemModel.theradInfoModel.getThreadTypeEnum()) {
                case REWARD:// 悬赏帖
                    // The reward state is built once from the price and cached on the model, so it
                    // is not rebuilt on every bind.
                    if (postItemModel.theradInfoModel.rewardSolveState == null) {
                        postItemModel.theradInfoModel.rewardSolveState = new ThreadModel.RewardSolveState(postItemModel.theradInfoModel.price);
                    }
                    // The label text is computed only once. Solved threads use a fixed string;
                    // unsolved threads put the price into a format string.
                    if (TextUtils.isEmpty(postItemModel.theradInfoModel.rewardSolveState.solveStr)) {
                        if (postItemModel.theradInfoModel.rewardSolveState.isSolve) {
                            postItemModel.theradInfoModel.rewardSolveState.solveStr = mContext.getString(R.string.threadlist_reward_solve);
                        } else {
                            postItemModel.theradInfoModel.rewardSolveState.solveStr = String.format(mContext.getString(R.string.threadlist_reward_unsolve), postItemModel.theradInfoModel.price);
                        }
                    }
                    tabStr = postItemModel.theradInfoModel.rewardSolveState.solveStr;
                    // The text is the label, a space, then the title. With a 5-character label and
                    // the title "Help", the text is 10 characters long: colour covers 0 to 5 and
                    // bold covers 5 to 10, including the space.
                    titleSpan = new SpannableStringBuilder(tabStr + " " +
                            postItemModel.theradInfoModel.title);

                    // The label gets one colour when the reward is solved and another when it is
                    // not.
                    if (postItemModel.theradInfoModel.rewardSolveState.isSolve) {
                        titleSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#3baa74")), 0,
                                tabStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        titleSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#eda61c")), 0,
                                tabStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    break;
                default:
                    titleSpan = new SpannableStringBuilder(postItemModel.theradInfoModel.title);
                    break;
            }

            // For non-reward threads tabStr is still "", so the bold span runs from 0 and covers
            // the whole title.
            titleSpan.setSpan(new StyleSpan(Typeface.BOLD), tabStr.length(), titleSpan.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTitle.setText(titleSpan);
        }

    }

    @Override
    public void onClick(View v) {
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Only the forum label has this listener attached, but the id check keeps other views from
        // starting the forum screen.
        if (v.getId() == R.id.post_item_title_forum) {
            if (postItemModel == null || postItemModel.theradInfoModel == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Sends an analytics event tagged with the forum name before navigating.
            GAHelper.sendEvent(GAHelper.ga_event_category_forum, GAHelper.ga_event_action_forum_reply_bot, postItemModel.theradInfoModel.fname);
            Intent intent = new Intent(mContext, ForumThreadListActivity.class);
            ForumModel forumModel = new ForumModel();
            forumModel.id = postItemModel.theradInfoModel.fid;
            forumModel.name = postItemModel.theradInfoModel.fname;

            // Only the forum id, typeid and a flag go into the Intent. The name set on forumModel
            // above is not passed.
            intent.putExtra("FORUM_INFO_ID", forumModel.id);
            intent.putExtra("FORUM_INFO_TYPEID", forumModel.typeid);
            intent.putExtra("FORUM_INFO_IS_SET_NO_HIS_WHEN_GOTHREAD", true);
            // NO_HISTORY stops the forum list from staying on the back stack once the user leaves
            // it. NO_ANIMATION suppresses the opening transition.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            mContext.startActivity(intent);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }


}
