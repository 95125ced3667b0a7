/*
 * Shows the action bar under one post: report and reply buttons, plus delete and best-answer
 * buttons when the user is allowed them. initData chooses which buttons appear from the login
 * state, the post and thread status, the current user's VIP flag and ownership, and the thread's
 * reward state. Clicks are throttled by TimeUtil.isFastClick, and report, delete and best each ask
 * for confirmation in a CommonDialog first. Report posts straight to the server. Reply, delete and
 * best go to the PostVoteListener given through setListener; if no listener is set, nothing
 * happens after confirmation.
 */
package com.garrora.melrinia.ui.view;

import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import android.app.Activity;
import android.content.Context;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldaza.http.Http;
import com.daldaza.http.callback.ResultCallback;
import com.daldaza.widget.ToastUtils;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.PostItemModel;
import com.garrora.melrinia.bean.ThreadInfoModel;
import com.garrora.melrinia.bean.ThreadModel;
import com.garrora.melrinia.bean.UserBasicInfoModel;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.iInterface.PostVoteListener;
import com.garrora.melrinia.utils.AnalyticsUtils;
import com.garrora.melrinia.utils.LoginHelper;
import com.garrora.melrinia.utils.TimeUtil;

public class PostBottomItemView extends BaseDataLayout implements View.OnClickListener {

    private TextView reportText;
    private TextView bestText;
    private ImageView replyImage;
    private ImageView deleteImage;

    private PostItemModel postItem;
    private PostVoteListener listener;

    private UserBasicInfoModel userInfo;

    public PostBottomItemView(Context context, BaseDataProvider dataProvider) {
        super(context, dataProvider);
    }

    @Override
    public void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_post_item_bottom, this);
        reportText = (TextView) findViewById(R.id.post_item_bottom_jubaotext);
        replyImage = (ImageView) findViewById(R.id.post_item_bottom_huifuimg);
        deleteImage = (ImageView) findViewById(R.id.post_item_bottom_del);
        bestText = (TextView) findViewById(R.id.post_item_bottom_best);
        reportText.setOnClickListener(this);
        replyImage.setOnClickListener(this);
        deleteImage.setOnClickListener(this);
        bestText.setOnClickListener(this);
        // Delete and best start hidden and appear only when initData finds the user allowed.
        deleteImage.setVisibility(View.GONE);
        bestText.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        postItem = (PostItemModel) dataProvider;
        // Visibility is reset on every bind because the early returns below leave the buttons as
        // they are; reply stays visible in every case.
        replyImage.setVisibility(View.VISIBLE);
        bestText.setVisibility(View.GONE);
        deleteImage.setVisibility(View.GONE);
        //未登录后屏蔽
        if (postItem.theradInfoModel == null || !LoginHelper.checkLoggedIn()) {
            return;
        }
        userInfo = UserInfoStore.getUserInfo();
        if (postItem.postModel != null) {
            // The post's status enum is derived once from its raw state and cached on the shared
            // model for later binds.
            if (postItem.postModel.postModelState == null) {
                postItem.postModel.postModelState = ThreadInfoModel.ThreadStatusEnum.getThreadStatusEnum(postItem.postModel.state);
            }
            // Floor "1" marks the thread's opening post.
            boolean isLZ = "1".equals(postItem.postModel.floor);
            //主题已删除时的楼主楼层或状态不正常的回复不显示操作按钮
            if (isLZ && ThreadInfoModel.ThreadStatusEnum.DELETE == ThreadInfoModel.ThreadStatusEnum.getThreadStatusEnum(postItem.theradInfoModel.state)) {
                return;
            }
            if (postItem.postModel.postModelState != ThreadInfoModel.ThreadStatusEnum.NORMAL) {
                return;
            }
            // The VIP flag gates both the delete and the best buttons below.
            boolean isVIP = com.melrinia.kyuserinfo.util.UserUtil.isUserVIP(userInfo.vip);
            boolean post_isme = TextUtils.equals(userInfo.uid, postItem.postModel.uid);
            boolean thread_isme = TextUtils.equals(userInfo.uid, postItem.theradInfoModel.uid);
            // A VIP may delete their own post.
            if (isVIP && post_isme) {
                deleteImage.setVisibility(View.VISIBLE);
            }
            // Best answer is offered only to a VIP thread author, on someone else's reply in a
            // reward thread. It is never offered on floor "1", and only while the reward is
            // unsolved.
            if (isVIP && thread_isme && !post_isme) {
                if (postItem.theradInfoModel.getThreadTypeEnum() == ThreadInfoModel.PostThreadTypeEnum.REWARD) {
                    if (!isLZ) {
                        if (postItem.theradInfoModel.rewardSolveState == null) {
                            // The solve state is built from the thread price once and cached on
                            // the thread model, which PostHeaderItemView also reads.
                            postItem.theradInfoModel.rewardSolveState = new ThreadModel.RewardSolveState(postItem.theradInfoModel.price);
                        }
                        if (!postItem.theradInfoModel.rewardSolveState.isSolve) {
                            bestText.setVisibility(View.VISIBLE);
                        }
                    }
                }

            }
        }
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public PostBottomItemView setListener(PostVoteListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Drops clicks that follow too soon after the previous one, for every button.
        if (TimeUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.post_item_bottom_jubaotext:
                //举报按钮
                if (canShowDialog()) {
                    CommonDialog dialogCommit = new CommonDialog(context, false, new CommonDialog.CommonDialogListener() {
                        @Override
                        public void onCommit() {
                            reportPost();
                        }

                        @Override
                        public void onCancel() {

                        }
                    }, true);
                    dialogCommit.setMessage(R.string.activity_threaddetail_jubaotip_string);
                    dialogCommit.hideTitleLine();
                    dialogCommit.setTitleAndShow(R.string.info_notice_builder_title);
                    dialogCommit.setButtonTexts(context.getString(R.string.info_btn_commit_string),
                            context.getString(R.string.info_btn_cancle_string));
                    dialogCommit.show();
                }
                break;
            case R.id.post_item_bottom_huifuimg:
                //回复按钮
                if (LoginHelper.requireLogin(context, "登录后添加回复")) {
                    return;
                }
                if (postItem.theradInfoModel != null) {
                    // The analytics event is sent with the forum name only when thread info is
                    // present.
                    AnalyticsUtils.sendEvent(AnalyticsUtils.keyForum,
                            AnalyticsUtils.keyReplyFloor, postItem.theradInfoModel.fname);
                }
                if (listener != null) {
                    listener.onPostSelected(postItem);
                }
                break;
            case R.id.post_item_bottom_del:
                //删除按钮
                confirmDelete();
                break;
            case R.id.post_item_bottom_best:
                //最佳答案按钮
                confirmBest();
                break;
            default:
                break;
        }
    }

    /**
     * 举报
     */
    private void reportPost() {
        if (postItem.postModel == null) {
            return;
        }
        // fid, tid and pid identify the post; title is read from the thread, so theradInfoModel
        // must be set.
        String reportUrl = new UrlConfig().reportAddUrl;
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        params.put("fid", postItem.postModel.fid);
        params.put("tid", postItem.postModel.tid);
        params.put("pid", postItem.postModel.id);
        params.put("title", postItem.theradInfoModel.title);
        if (postItem.postModel.content != null) {
            // Only the first content item's text is sent. Text of up to 100 characters goes whole.
            // Longer text is cut by substring(0, 99), so 150 characters become the first 99.
            if (!TextUtils.isEmpty(postItem.postModel.content.get(0).text)) {
                if (postItem.postModel.content.get(0).text.length() <= 100) {
                    params.put("content", postItem.postModel.content.get(0).text);
                } else {
                    params.put("content", postItem.postModel.content.get(0).text.substring(0, 99));
                }
            }
        }
        Http.post("", reportUrl, params, new ResultCallback<InterfaceResponseBase>() {
            @Override
            public void onSuccess(int statusCode, InterfaceResponseBase response) {
                handleResponse(statusCode, response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            void handleResponse(int statusCode, InterfaceResponseBase response) {
                if (response != null) {
                    // A missing or non-numeric state leaves 0, which counts as failure.
                    int state = 0;
                    try {
                        state = Integer.parseInt(response.state);
                    } catch (Exception e) {
                    }
                    // A positive state shows the success string; any other state shows the
                    // server's errmsg. A null response shows nothing.
                    if (state > 0) {
                        ToastUtils.showToast(R.string.post_info_jubao_success_string, 1000);
                    } else {
                        ToastUtils.showToast(response.errmsg, 1000);
                    }
                }
            }
        });

    }


    /**
     * 删除
     */
    private void confirmDelete() {
        if (canShowDialog()) {
            CommonDialog dialogCommit = new CommonDialog(context, false, new CommonDialog.CommonDialogListener() {
                @Override
                public void onCommit() {
                    if (listener != null) {
                        // Confirming hands the post to the listener's onPostLiked; nothing else
                        // runs here.
                        listener.onPostLiked(postItem);
                    }
                }

                @Override
                public void onCancel() {
                }
            }, true);
            dialogCommit.setMessage(R.string.activity_threaddetail_deltip_string);
            dialogCommit.hideTitleLine();
            dialogCommit.setTitleAndShow(R.string.info_notice_builder_title);
            dialogCommit.setButtonTexts(context.getString(R.string.info_btn_commit_string),
                    context.getString(R.string.info_btn_cancle_string));
            dialogCommit.show();
        }
    }

    /**
     * 最佳答案
     */
    private void confirmBest() {
        if (canShowDialog()) {
            CommonDialog dialogCommit = new CommonDialog(context, false, new CommonDialog.CommonDialogListener() {
                @Override
                public void onCommit() {
                    if (listener != null) {
                        // Confirming hands the post to the listener's onPostShared; nothing else
                        // runs here.
                        listener.onPostShared(postItem);
                    }
                }

                @Override
                public void onCancel() {
                }
            }, true);
            dialogCommit.setMessage(R.string.activity_threaddetail_besttip_string);
            dialogCommit.hideTitleLine();
            dialogCommit.setTitleAndShow(R.string.info_notice_builder_title);
            dialogCommit.setButtonTexts(context.getString(R.string.info_btn_commit_string),
                    context.getString(R.string.info_btn_cancle_string));
            dialogCommit.show();
        }
    }

    private boolean canShowDialog() {
        // True when the context is not an Activity, or is an Activity that is not finishing, so no
        // dialog is opened over a closing activity.
        return !(context instanceof Activity)
                || !((Activity) context).isFinishing();
    }
}
