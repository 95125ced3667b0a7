/*
 * Builds the footer of one reply in a thread detail list: the like counters, reply, report, delete
 * and best-answer controls. initViewsDate first resets every optional control. It then reveals
 * them step by step and returns early when the thread info or post is missing, the user is logged
 * out, the post is the opening floor of a deleted thread, or the post is not in the normal state.
 * A like is first recorded in a local store keyed by comment, type and user; setTopsInfo reads
 * that store to choose styles and to remove the like click listeners once liked. Report, delete
 * and best answer ask for confirmation in a dialog. Reply, delete and best answer are handed to
 * the operate listener, while report and like post directly to server endpoints.
 */
package com.melrinia.kyforum.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.SimpleArrayMap;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyforum.Constant;
import com.melrinia.kyforum.R;
import com.melrinia.kyforum.db.ThreadTopStatusOperate;
import com.melrinia.kyforum.listener.ThreadDetailOperateListener;
import com.melrinia.kyforum.model.BaseDataProvider;
import com.melrinia.kyforum.model.PostItemModel;
import com.melrinia.kyforum.model.ThreadInfoModel;
import com.melrinia.kyforum.model.ThreadModel;
import com.melrinia.kyforum.model.ThreadTopStatus;
import com.melrinia.kyforum.model.httpinterface.InterfaceResponseBase;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.widget.CommonDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.statistics.GAHelper;

public class PostItemBottomView extends BaseCustomView implements View.OnClickListener {

    /**
     * 论坛底部 回复  举报 点赞 功能区域
     */

    private TextView mMasterTops, mTops, mJuB;
    private ImageView mHuiF, mDel;
    private TextView mBest;
    private ImageView mTopImg;
    private LinearLayout mTopLayout;
    private PostItemModel postItemModel;
    /**
     * An optional receiver for reply, delete and best-answer actions. Each use checks it for null,
     * so when it is unset those actions do nothing after their dialog.
     */
    private ThreadDetailOperateListener mThreadDetailOperateListener;
    private LottieAnimationView mLottieAnimationView;
    private View mMarginView;
    public PostItemBottomView(Context context, BaseDataProvider dataProvider) {
        super(context, dataProvider);
    }

    @Override
    public void initLayout() {
        LayoutInflater.from(mContext).inflate(R.layout.view_post_item_bottom, this);
        mMasterTops = (TextView) findViewById(R.id.post_item_bottom_topformaster);
        mTops = (TextView) findViewById(R.id.post_item_bottom_top);
        mJuB = (TextView) findViewById(R.id.post_item_bottom_jubaotext);
        mHuiF = (ImageView) findViewById(R.id.post_item_bottom_huifuimg);
        mDel = (ImageView) findViewById(R.id.post_item_bottom_del);
        mBest = (TextView) findViewById(R.id.post_item_bottom_best);
        mTopImg = (ImageView) findViewById(R.id.post_item_bottom_topimg);
        mTopLayout = (LinearLayout) findViewById(R.id.post_item_bottom_toplayout);
        mLottieAnimationView = (LottieAnimationView) findViewById(R.id.post_item_bottom_top_anmation);
        mMarginView = findViewById(R.id.post_item_bottom_margin);
        mLottieAnimationView.setVisibility(GONE);
        mJuB.setOnClickListener(this);
        mHuiF.setOnClickListener(this);
        mDel.setOnClickListener(this);
        mBest.setOnClickListener(this);
        mMasterTops.setOnClickListener(this);
        mTopLayout.setOnClickListener(this);
        // Delete and best answer stay hidden until initViewsDate decides they apply.
        mDel.setVisibility(GONE);
        mBest.setVisibility(GONE);
    }

    @Override
    public void initViewsDate() {
        postItemModel = (PostItemModel) mDataProvider;
        // Every optional control is reset first because the view may be rebound to another post. A
        // running like animation is cancelled and hidden so it does not carry over.
        mHuiF.setVisibility(VISIBLE);
        mBest.setVisibility(GONE);
        mDel.setVisibility(GONE);
        mLottieAnimationView.cancelAnimation();
        mLottieAnimationView.setVisibility(GONE);
        mMarginView.setVisibility(GONE);
        // Logged-out users, or a model without thread info, see only the reply button, and the
        // like area is not refreshed.
        if (postItemModel.theradInfoModel == null || !ArouterTurn.getLoginService().isUserLogin()) {
            return;
        }
        if (postItemModel.postModel == null) {
            return;
        }
        // The post state is parsed from the raw state once and cached on the model, so later binds
        // of the same model reuse it.
        if (postItemModel.postModel.postModelState == null) {
            postItemModel.postModel.postModelState = ThreadInfoModel.ThreadStatusEnum.getThreadStatusEnum(postItemModel.postModel.state);
        }

        setTopsInfo();

        // Floor "1" is the thread's opening post, and only that post shows the margin view.
        boolean isThreadOne = "1".equals(postItemModel.postModel.floor);
        mMarginView.setVisibility(isThreadOne ? VISIBLE : GONE);
        // The opening post of a deleted thread keeps its refreshed likes, but delete and best
        // answer stay hidden.
        if (isThreadOne && ThreadInfoModel.ThreadStatusEnum.DELETE == ThreadInfoModel.ThreadStatusEnum.getThreadStatusEnum(postItemModel.theradInfoModel.state)) {
            return;
        }
        if (postItemModel.postModel.postModelState != ThreadInfoModel.ThreadStatusEnum.NORMAL) {
            return;
        }
        boolean isVIP = ArouterTurn.getUserInfoService().isUserVIP();
        boolean isSelf = TextUtils.equals(ArouterTurn.getLoginService().getUID(), postItemModel.postModel.uid);
        // Users may delete their own replies.
        if (isSelf) {
            mDel.setVisibility(VISIBLE);
        }

        boolean isMaster = TextUtils.equals(ArouterTurn.getLoginService().getUID(), postItemModel.theradInfoModel.uid);
        // Best answer is offered only to a VIP thread owner viewing someone else's reply in a
        // reward thread. It is never offered on floor 1, and only while the reward is unsolved.
        if (isVIP && isMaster && !isSelf && postItemModel.theradInfoModel.getThreadTypeEnum() == ThreadInfoModel.PostThreadTypeEnum.REWARD) {
            // 标记为最佳答案
            if (!isThreadOne) {
                if (postItemModel.theradInfoModel.rewardSolveState == null) {
                    // The solve state is built lazily from the price and cached on the thread info
                    // model, so later binds reuse it.
                    postItemModel.theradInfoModel.rewardSolveState = new ThreadModel.RewardSolveState(postItemModel.theradInfoModel.price);
                }
                if (!postItemModel.theradInfoModel.rewardSolveState.isSolve) {
                    mBest.setVisibility(VISIBLE);
                }

            }
        }

    }

    private void setTopsInfo() {
        boolean isFirst = "1".equals(postItemModel.postModel.floor);
        boolean isSelf = TextUtils.equals(ArouterTurn.getLoginService().getUID(), postItemModel.postModel.uid);

        String tops;
        // An empty or "0" count shows a placeholder string on the big button and nothing on the
        // small counter. For example, tops "5" shows "5" in both.
        if (TextUtils.isEmpty(postItemModel.postModel.tops) || "0".equals(postItemModel.postModel.tops)) {
            tops = mContext.getString(R.string.forum_comment_top);
        } else {
            tops = postItemModel.postModel.tops;
        }
        mMasterTops.setText(tops);
        mTops.setText(TextUtils.isEmpty(postItemModel.postModel.tops) || "0".equals(postItemModel.postModel.tops) ? "" : postItemModel.postModel.tops);

        // The liked state comes from the local store, not from the server data. Once liked, both
        // like views lose their click listeners, so this view cannot send a second like.
        boolean isCollection = ThreadTopStatusOperate.getIsCollection(getCommentTopStatus());
        if (isCollection) {
            mTopLayout.setOnClickListener(null);
            mMasterTops.setOnClickListener(null);
        }else{
            mTopLayout.setOnClickListener(this);
            mMasterTops.setOnClickListener(this);
        }
        TextViewCompat.setTextAppearance(mMasterTops, (isCollection ? R.style.forum_comment_big_after_style : R.style.forum_comment_big_before_style));
        mMasterTops.setBackgroundResource(isCollection ? R.drawable.melrinia_top_big_after_bg : R.drawable.melrinia_top_big_before_bg);
        Drawable drawable = ContextCompat.getDrawable(mContext, (isCollection ? R.drawable.melrinia_top_yes_big : R.drawable.melrinia_top_no_big));
        //调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mMasterTops.setCompoundDrawables(drawable, null, null, null);

        mTopImg.setImageResource((isCollection ? R.drawable.melrinia_forum_top_yes : R.drawable.melrinia_forum_top_no));
        mTops.setTextColor(ContextCompat.getColor(mContext, (isCollection ? R.color.kyforum_EC6516 : R.color.kyfroum_666666)));
    }

    /**
     * Returns this so the setter can be chained after construction.
     */
    public PostItemBottomView setmThreadDetailOperateListener(ThreadDetailOperateListener mThreadDetailOperateListener) {
        this.mThreadDetailOperateListener = mThreadDetailOperateListener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // A fast repeat tap is only tracked and otherwise ignored. Every path ends by reporting
        // the click to the analytics helper.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        } else {
            if (v.getId() == R.id.post_item_bottom_jubaotext) {
                // No dialog is shown when the hosting activity is finishing.
                if (!checkContext()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                CommonDialog commonDialog = new CommonDialog(mContext, false, new CommonDialog.CommonDialogBtnListener() {

                    @Override
                    public void onCommitClick() {
                        doJuB();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                }, true);
                commonDialog.showMessage(R.string.activity_threaddetail_jubaotip_string);
                commonDialog.setHideTitleLine();
                commonDialog.showTitle(R.string.info_notice_builder_title);
                commonDialog.setButtonTextRes(mContext.getString(R.string.info_btn_commit_string), mContext.getString(R.string.info_btn_cancle_string));
                commonDialog.show();
            } else if (v.getId() == R.id.post_item_bottom_huifuimg) {
                // When the login check returns true, the reply is not started.
                if (ArouterTurn.getLoginService().showNoLoginDialog(mContext, "登录后添加回复")) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (postItemModel.theradInfoModel != null) {
                    GAHelper.sendEvent(GAHelper.ga_event_category_forum,GAHelper.ga_event_action_forum_reply_floor,postItemModel.theradInfoModel.fname);
                }

                if (mThreadDetailOperateListener != null) {
                    mThreadDetailOperateListener.onReply(postItemModel);
                }
            } else if (v.getId() == R.id.post_item_bottom_best) {
                doSelectBest();
            } else if (v.getId() == R.id.post_item_bottom_del) {
                doDelReplyPost();
            } else if (v.getId() == R.id.post_item_bottom_topformaster) {
                // Both like entry points share doTop and differ only in the analytics label.
                GAHelper.sendEvent(GAHelper.ga_event_category_forum,GAHelper.ga_event_action_forum_upvote,"thread");
                doTop();
            } else if (v.getId() == R.id.post_item_bottom_toplayout) {
                GAHelper.sendEvent(GAHelper.ga_event_category_forum,GAHelper.ga_event_action_forum_upvote,"post");
                doTop();
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void doJuB() {
        // Both the post and the thread info are needed, because the report carries ids from the
        // post and the title from the thread.
        if (postItemModel.postModel == null || postItemModel.theradInfoModel == null) {
            return;
        }
        String url = new Constant().INTERFACE_URL_POST_REPORTPOST;
        SimpleArrayMap<String, Object> values = new SimpleArrayMap<String, Object>();
        values.put("fid", postItemModel.postModel.fid);
        values.put("tid", postItemModel.postModel.tid);
        values.put("pid", postItemModel.postModel.id);
        values.put("title", postItemModel.theradInfoModel.title);
        // Only the first content block is sent. Text up to 100 characters is sent whole; longer
        // text is cut to its first 99 characters, because the substring end is exclusive.
        if (postItemModel.postModel.content != null && !TextUtils.isEmpty(postItemModel.postModel.content.get(0).text)) {
            if (postItemModel.postModel.content.get(0).text.length() <= 100) {
                values.put("content", postItemModel.postModel.content.get(0).text);
            } else {
                values.put("content", postItemModel.postModel.content.get(0).text.substring(0, 99));
            }
        }
        BaseHttpClient.post("", url, values, new HttpLoadListener<InterfaceResponseBase>() {

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int requestCode, InterfaceResponseBase bean) {
                if (bean == null) {
                    return;
                }
                // The state stays 0 when parsing fails, so that case shows the server's errmsg.
                // Any positive state, such as "1", counts as success.
                int state = 0;
                try {
                    state = Integer.parseInt(bean.state);
                } catch (Exception e) {

                }
                if (state > 0) {
                    CustomToast.makeText(R.string.post_info_jubao_success_string, 1000);
                } else {
                    CustomToast.makeText(bean.errmsg, 1000);
                }
            }
        });
    }


    /**
     * 删除回复的帖子评论
     */
    private void doDelReplyPost() {
        // The dialog is skipped when the hosting activity is finishing. The actual deletion is
        // left to the listener after confirmation.
        if (!checkContext()) {
            return;
        }
        CommonDialog commonDialog = new CommonDialog(mContext, false, new CommonDialog.CommonDialogBtnListener() {

            @Override
            public void onCommitClick() {
                if (mThreadDetailOperateListener != null) {
                    mThreadDetailOperateListener.onReplyDel(postItemModel);
                }
            }

            @Override
            public void onCancelClick() {

            }
        }, true);
        commonDialog.showMessage(R.string.activity_threaddetail_deltip_string);
        commonDialog.setHideTitleLine();
        commonDialog.showTitle(R.string.info_notice_builder_title);
        commonDialog.setButtonTextRes(mContext.getString(R.string.info_btn_commit_string), mContext.getString(R.string.info_btn_cancle_string));
        commonDialog.show();
    }


    /**
     * 选择最佳答案
     */

    private void doSelectBest() {

        // The dialog is skipped when the hosting activity is finishing. Marking the best answer is
        // left to the listener after confirmation.
        if (!checkContext()) {
            return;
        }

        CommonDialog commonDialog = new CommonDialog(mContext, false, new CommonDialog.CommonDialogBtnListener() {

            @Override
            public void onCommitClick() {
                if (mThreadDetailOperateListener != null) {
                    mThreadDetailOperateListener.onReplyBest(postItemModel);
                }
            }

            @Override
            public void onCancelClick() {

            }
        }, true);
        commonDialog.showMessage(R.string.activity_threaddetail_besttip_string);
        commonDialog.setHideTitleLine();
        commonDialog.showTitle(R.string.info_notice_builder_title);
        commonDialog.setButtonTextRes(mContext.getString(R.string.info_btn_commit_string), mContext.getString(R.string.info_btn_cancle_string));
        commonDialog.show();

    }

    /**
     * Only an Activity context is checked for finishing; any other context is accepted.
     */
    private boolean checkContext() {
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (activity.isFinishing()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The key of this reply's like record is the comment id, fixed type 3 and the current user id,
     * so likes are stored per user.
     */
    private ThreadTopStatus getCommentTopStatus() {
        ThreadTopStatus threadTopStatus = new ThreadTopStatus();
        threadTopStatus.setCommentID(postItemModel.postModel.id);
        threadTopStatus.setType(3);
        threadTopStatus.setUid(ArouterTurn.getLoginService().getUID());
        return threadTopStatus;
    }

    /**
     * The like is applied locally before the request: it is stored, the count is incremented and
     * the views are refreshed. The post passes no listener, so nothing here reacts to the server's
     * reply.
     */
    private void doTop() {
        //首先添加到本地数据库
        ThreadTopStatusOperate.insertCollection(getCommentTopStatus());
        // A null or non-numeric count parses as 0 and becomes "1"; "7" becomes "8".
        int tops = 0;
        try {
            tops = Integer.parseInt(postItemModel.postModel.tops);
        } catch (Exception ex) {
        }
        tops++;
        postItemModel.postModel.tops = String.valueOf(tops);
        //首先 mTopImg 不可见
        mTopImg.setVisibility(INVISIBLE);
        // Earlier listeners are removed so repeated likes do not stack callbacks. Both end and
        // cancel hide the animation and restore the static icon.
        mLottieAnimationView.removeAllAnimatorListeners();
        mLottieAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mLottieAnimationView.setVisibility(GONE);
                mTopImg.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                mLottieAnimationView.setVisibility(GONE);
                mTopImg.setVisibility(VISIBLE);
            }
        });
        mLottieAnimationView.setAnimation("forum_top.json");
        mLottieAnimationView.setVisibility(VISIBLE);
        mLottieAnimationView.playAnimation();
        // Runs after the local insert so it sees the like, switches to the liked styles and
        // removes the like click listeners.
        setTopsInfo();
        SimpleArrayMap<String, Object> values = new SimpleArrayMap<String, Object>();
        values.put("tid", postItemModel.postModel.tid);
        values.put("pid", postItemModel.postModel.id);
        values.put("ctime", postItemModel.postModel.ctime);
        String url = new Constant().INTERFACE_URL_POST_TOPPOST;
        BaseHttpClient.post("", url, values, null);
    }

}
