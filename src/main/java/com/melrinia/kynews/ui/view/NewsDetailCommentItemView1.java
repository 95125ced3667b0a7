/*
 * Renders one comment row in a news detail list: avatar, name, VIP badge, relative time,
 * emoji-expanded content, up to two inline replies and a like count. initViewsDate reads the
 * CommentInfo held in mDataProvider, and setReplyInfo and setReplyText build the reply rows as
 * coloured spannables. A single onClick handles every clickable child. A like is recorded in a
 * local table keyed by comment, type and user, then sent to the server by doTops. Reply taps open
 * reply or full-list dialogs through the host activity's fragment manager. mIsSchool picks both
 * the like-record type and the like URL.
 */
package com.melrinia.kynews.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.SimpleArrayMap;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kynews.Constant;
import com.melrinia.kynews.R;
import com.melrinia.kynews.db.NewsCommentTopStatusOperate;
import com.melrinia.kynews.dialog.CommentListFragmentDialog;
import com.melrinia.kynews.dialog.ReplyCommentFragmentDialog;
import com.melrinia.kynews.model.CommentInfo;
import com.melrinia.kynews.model.CommentReplyInfo;
import com.melrinia.kynews.model.NewsCommentTopStatus;
import com.melrinia.kynews.model.httpinterface.InterfaceResponseBase;
import com.melrinia.kynews.ui.stusilkbag.StuSlikBagViewModel;
import com.melrinia.kywidgetlib.image.CenteredImageSpan;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.expression.ChatExprUtils;
import com.daldaza.image.ImageManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;

public class NewsDetailCommentItemView1 extends BaseCustomView implements View.OnClickListener {

    private ImageView mHeader;
    private ImageView mPendant;
    private TextView mNameTextView;
    private TextView mContentTextView;
    private TextView mTimeTextView;
    private TextView mTops;
    private ImageView mReply;
    private TextView mReply1Text;
    private TextView mReply2Text;
    private TextView mReplyMore;
    private LinearLayout mReply1Layout;
    private LinearLayout mReply2Layout;
    private LinearLayout mReplyLayout;
    private ImageView mVipImg;
    /**
     * Separator placed between the replier's name and the replied-to name; its length (4
     * characters) is used to find where the second name's colour span starts.
     */
    private static final String REPLYFLAG = " 回复 ";

    /**
     * Placeholder characters appended after an admin's name; setReplyText covers exactly this
     * range with the admin icon span, so only its length affects the layout.
     */
    private static final String COMMENT_ADMIN_ICON_REG = "<#$@!>&*%^%$^";

    StuSlikBagViewModel mViewModel = null;
    /**
     * True selects the school like URL and like-record type 0; false selects the news URL and type
     * 1.
     */
    private boolean mIsSchool;
    /**
     * Must be a FragmentActivity whenever a click opens a dialog, because the dialogs are shown
     * through its support fragment manager.
     */
    private Activity context;
    /**
     * Label sent with the like analytics event.
     */
    private String mGALable;


    public NewsDetailCommentItemView1(Activity context, CommentInfo dataProvider, boolean isSchoolOrRCFS, String GALable) {
        super(context, dataProvider, false);
        mIsSchool = isSchoolOrRCFS;
        mGALable = GALable;
        this.context = context;
        beginInit();
    }

    @Override
    public void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.news_comment_item_layout1, this);

        mHeader = (ImageView) findViewById(R.id.comment_itemlayout_userheader);
        mPendant = findViewById(R.id.comment_itemlayout_header_pendant);
        mNameTextView = (TextView) findViewById(R.id.comment_itemlayout_username);
        mTimeTextView = (TextView) findViewById(R.id.comment_itemlayout_time);
        mContentTextView = (TextView) findViewById(R.id.comment_itemlayout_commentcontent);
        mVipImg = findViewById(R.id.comment_itemlayout_vip);
        mReply1Layout = findViewById(R.id.comment_itemlayout_commentreply_layout1);
        mReply2Layout = findViewById(R.id.comment_itemlayout_commentreply_layout2);
        mReplyLayout = findViewById(R.id.layout_comment_itemlayout_comment);
        mReply1Text = (TextView) findViewById(R.id.comment_itemlayout_commentreply1);
        mReply2Text = (TextView) findViewById(R.id.comment_itemlayout_commentreply2);
        mReplyMore = (TextView) findViewById(R.id.comment_itemlayout_commentreply_more);
        mReply = findViewById(R.id.comment_itemlayout_reply);
        // Starts with every reply view hidden until data is bound.
        setReplyInfo(null, 0);

        mTops = (TextView) findViewById(R.id.comment_itemlayout_tops);

        mHeader.setOnClickListener(this);
        mNameTextView.setOnClickListener(this);
        mReply1Layout.setOnClickListener(this);
        mReply1Text.setOnClickListener(this);
        mReply2Layout.setOnClickListener(this);
        mReply2Text.setOnClickListener(this);
        mReplyMore.setOnClickListener(this);
        mReply.setOnClickListener(this);
        // The root, and any registered view not matched by id in onClick, falls through to
        // replying to the comment itself.
        findViewById(R.id.comment_itemlayout_root).setOnClickListener(this);
        mTops.setOnClickListener(this);
        findViewById(R.id.comment_itemlayout_topslayout).setOnClickListener(this);
    }

    @Override
    public void initViewsDate() {
        CommentInfo info = null;
        // A provider that is null or not a CommentInfo leaves the views as they were.
        if (mDataProvider instanceof CommentInfo){
            info = (CommentInfo) mDataProvider;
        }
        if (info == null) {
            return;
        }
        ImageManager.loadImageBitmap(Glide.with(mContext), mHeader, info.icon, R.drawable.melrinia_userinfo_header, R.drawable.melrinia_userinfo_header, true);
        mNameTextView.setText(info.uname);

        long time = 0l;
        try {
            // ctime is in seconds, so "120" becomes 120000 ms; a null or non-numeric value leaves
            // time at 0.
            time = Long.parseLong(info.ctime) * 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (ArouterTurn.getUserInfoService().isUserVIP(info.vip)) {
            mVipImg.setVisibility(View.VISIBLE);
        } else {
            mVipImg.setVisibility(View.INVISIBLE);
        }


        String friendlyTime = TimeUtil.getNewsCommentTimeFormat(time, System.currentTimeMillis());
        mTimeTextView.setText(friendlyTime);
        Spannable spanned = ChatExprUtils.getSmiledText(getContext(), info.content);
        mContentTextView.setText(spanned, TextView.BufferType.SPANNABLE);
        setReplyInfo(info.reply, info.replys);

        if (info.tops == 0) {//0个赞时不显示数字
            mTops.setText("");
        } else {
            mTops.setText(String.valueOf(info.tops));
        }
        //是否点过赞
        NewsCommentTopStatus commentStatus = new NewsCommentTopStatus();
        // The like state is looked up locally by comment id, type and current uid, so the icon
        // reflects this user's earlier like without a network call.
        commentStatus.setCommentID(info.id);
        commentStatus.setType(mIsSchool ? 0 : 1);
        commentStatus.setUid(ArouterTurn.getLoginService().getUID());
        if (NewsCommentTopStatusOperate.getIsCollection(commentStatus)) {
            setIsTopAlready(true);
        } else {
            setIsTopAlready(false);
        }
    }

    /**
     * Hides all reply views first, so rebinding with fewer replies leaves no stale rows, then
     * shows one row per available reply, at most two. The more link depends only on count: two
     * replies with count 5 show both rows plus a link formatted with "5", while a count of 2 or
     * less shows no link whatever the list size.
     */
    private void setReplyInfo(ArrayList<CommentReplyInfo> replyInfo, int count) {
        mReply1Layout.setVisibility(View.GONE);
        mReply2Layout.setVisibility(View.GONE);
        mReplyLayout.setVisibility(View.GONE);
        mReplyMore.setVisibility(View.GONE);
        if (replyInfo == null || replyInfo.size() == 0) {
        } else {
            mReplyLayout.setVisibility(View.VISIBLE);
            if (replyInfo.size() >= 1) {
                mReply1Layout.setVisibility(View.VISIBLE);
                setReplyText(mReply1Text, replyInfo.get(0));
            }
            if (replyInfo.size() >= 2) {
                mReply2Layout.setVisibility(View.VISIBLE);
                setReplyText(mReply2Text, replyInfo.get(1));
            }
            if (count > 2) {
                mReplyMore.setVisibility(View.VISIBLE);
                mReplyMore.setText(mContext.getString(R.string.newsdetail_activity_newcomment_more1, String.valueOf(count)));
            } else {
                mReplyMore.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reused across setReplyText calls and emptied each time rather than allocating a builder per
     * row.
     */
    private StringBuilder replyTextBuilder;

    /**
     * Builds "name[ separator replyname]: content" and colours the name parts; for an admin, a
     * prefix string and the name are coloured orange together and the placeholder after them
     * becomes the admin icon. Non-admin example with uname "Al" and replyname "Bo": the text is
     * "Al" + REPLYFLAG + "Bo: ...", the first span covers indices 0 to 3 (the name plus the next
     * character), and the second starts at 2 + 4 = 6 and covers 6 to 9, that is "Bo" plus the
     * colon.
     */
    private void setReplyText(TextView tv, CommentReplyInfo info) {
        if (info == null) {
            tv.setText("");
            tv.setOnClickListener(null);
            return;
        }
        if (replyTextBuilder == null) {
            replyTextBuilder = new StringBuilder();
        } else {
            replyTextBuilder.delete(0, replyTextBuilder.length());
        }
        boolean isAmdin = info.isadm == 1;
        int unameStart = 0;
        if (isAmdin) {
            replyTextBuilder.append(getContext().getString(R.string.news_comment_detail_admin))
                    .append(info.uname);
            // unameStart marks where the placeholder begins, which is also the end of the orange
            // prefix-and-name span.
            unameStart = replyTextBuilder.length();
            replyTextBuilder.append(COMMENT_ADMIN_ICON_REG);// 为了占位，后边加上图片
        } else {
            replyTextBuilder.append(info.uname);
        }
        if (!TextUtils.isEmpty(info.replyname)) {
            replyTextBuilder.append(REPLYFLAG).append(info.replyname);
        }
        replyTextBuilder.append(": ").append(info.content);

        SpannableStringBuilder ss = new SpannableStringBuilder(replyTextBuilder.toString());

        if (isAmdin) {
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6600")), 0, unameStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new CenteredImageSpan(mContext, R.drawable.melrinia_news_comment_admin), unameStart, unameStart + COMMENT_ADMIN_ICON_REG.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#919699")), 0, info.uname.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(info.replyname)) {
            int replyStart = (isAmdin ? unameStart + COMMENT_ADMIN_ICON_REG.length() : info.uname.length()) + REPLYFLAG.length();
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#919699")), replyStart, replyStart + info.replyname.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Emoji codes in the content are expanded on top of the already-coloured text.
        tv.setText(ChatExprUtils.getSmiledText(getContext(), ss));
    }

    @Override
    public void onClick(View view) {
        //防止连续点击
        if (TimeUtil.isFastDoubleClick()) {
            // Every exit path reports the click to the analytics helper, including this early
            // return for rapid repeats.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        CommentInfo info = null;
        if (mDataProvider instanceof CommentInfo){
            info = (CommentInfo) mDataProvider;
        }
        if (info == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (view.getId() == R.id.comment_itemlayout_topslayout ||
                view.getId() == R.id.comment_itemlayout_tops) {
            //点赞
            GAHelper.sendEvent(GAHelper.ga_event_category_news, GAHelper.ga_event_action_news_bbs_add_tops, mGALable);
            // A true result stops the like here, before anything is recorded.
            if (ArouterTurn.getLoginService().showNoLoginDialog(getContext(), "登录后点赞")) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            NewsCommentTopStatus commentStatus = new NewsCommentTopStatus();
            commentStatus.setCommentID(info.id);
            commentStatus.setType(mIsSchool ? 0 : 1);
            commentStatus.setUid(ArouterTurn.getLoginService().getUID());
            // Already liked: only the icon is refreshed, so the same user can't add a second like
            // to this comment from this device.
            if (NewsCommentTopStatusOperate.getIsCollection(commentStatus)) {
                setIsTopAlready(true);
            } else {
                // The like is stored locally and the count raised before the request is sent; the
                // server response isn't read, so the shown count doesn't wait on it.
                NewsCommentTopStatusOperate.insertCollection(commentStatus);
                mTops.setText(String.valueOf(info.tops + 1));
                setIsTopAlready(true);
                info.tops += 1;
                doTops(info);
            }
        } else if (view.getId() == R.id.comment_itemlayout_userheader ||
                view.getId() == R.id.comment_itemlayout_username) {
            //头像和用户名点击查看个人主页
            ArouterTurn.getUserInfoService().onUserHeaderClick(info.uid, info.vip);
        } else if (view.getId() == R.id.comment_itemlayout_commentreply_layout1 ||
                view.getId() == R.id.comment_itemlayout_commentreply1) {
            // Reply rows map to list positions 0 and 1, matching the rows filled by setReplyInfo.
            if (info.reply == null || info.reply.get(0) == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (ArouterTurn.getLoginService().showNoLoginDialog(getContext(), "登录后发表评论")) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            CommentReplyInfo reply = info.reply.get(0);
            // Type 1 answers an existing reply, passing that reply's id and pid along with the
            // article id and the replier's name.
            ReplyCommentFragmentDialog dialog = ReplyCommentFragmentDialog.getInstance(reply.id, reply.pid, info.aid, reply.uname, 1);
            if (!dialog.isResumed())
                dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "ReplyCommentFragmentDialog");
        } else if (view.getId() == R.id.comment_itemlayout_commentreply_layout2 ||
                view.getId() == R.id.comment_itemlayout_commentreply2) {
            if (info.reply == null || info.reply.get(1) == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (ArouterTurn.getLoginService().showNoLoginDialog(getContext(), "登录后发表评论")) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            CommentReplyInfo reply = info.reply.get(1);
            ReplyCommentFragmentDialog dialog = ReplyCommentFragmentDialog.getInstance(reply.id, reply.pid, info.aid, reply.uname, 1);
            if (!dialog.isResumed())
                dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "ReplyCommentFragmentDialog");
        } else if (view.getId() == R.id.comment_itemlayout_commentreply_more) {

            // Opens the full reply list for this comment id; this branch makes no login check.
            CommentListFragmentDialog dialog = CommentListFragmentDialog.getInstance(info.id);
            if (!dialog.isResumed())
                dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "CommentListFragmentDialog");

        } else {
            //楼主的回复

            if (ArouterTurn.getLoginService().showNoLoginDialog(getContext(), "登录后发表评论")) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // Replying to the comment itself passes "0" as the first id, the comment id in the
            // second slot and type 2, addressed to the comment author.
            ReplyCommentFragmentDialog dialog = ReplyCommentFragmentDialog.getInstance("0", info.id, info.aid, info.uname,2);
            if (!dialog.isResumed())
                dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "ReplyCommentFragmentDialog");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Swaps the like icon between two drawables; bounds are set explicitly because
     * setCompoundDrawables draws with the drawable's own bounds rather than its intrinsic size.
     */
    private void setIsTopAlready(boolean isTopAlready) {
        Drawable drawa;
        if (isTopAlready) {
            drawa = ContextCompat.getDrawable(getContext(), R.mipmap.ky_silk_dianzan_huang);
        } else {
            drawa = ContextCompat.getDrawable(getContext(), R.mipmap.ky_silk_dianzan_hui);
        }
        drawa.setBounds(0, 0, drawa.getMinimumWidth(), drawa.getMinimumHeight());
        mTops.setCompoundDrawables(drawa, null, null, null);
    }


    /**
     * Posts the comment id to the school or news like endpoint according to mIsSchool, tagged with
     * this class's simple name; the success callback is empty, so neither the outcome nor the
     * reply changes the local state.
     */
    private void doTops(CommentInfo info) {
        String URL;
        if (mIsSchool) {
            Constant constant = new Constant();
            URL = constant.INTERFACE_URL_POST_COMMENTTOP_SCHOOL;
        } else {
            Constant constant = new Constant();
            URL = constant.INTERFACE_URL_POST_COMMENTTOP_NEWS;
        }
        SimpleArrayMap<String, Object> mParams = new SimpleArrayMap<String, Object>();
        mParams.put("id", info.id);
        BaseHttpClient.post(getClass().getSimpleName(), URL, mParams, new HttpLoadListener<InterfaceResponseBase>() {
            @Override
            public void onSuccess(int requestCode, InterfaceResponseBase response) {
            }
        });
    }
}
