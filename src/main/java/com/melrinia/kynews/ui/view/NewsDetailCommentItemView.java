/*
 * Renders one comment in a news or school feed: avatar and pendant, name styled by VIP status,
 * relative time, emoji-expanded content, up to two reply previews with a "more" link, and a like
 * counter. initLayout inflates the layout and routes every clickable child to onClick, and
 * initViewsDate fills the views from the CommentInfo held in mDataProvider. Like state is kept
 * locally through NewsCommentTopStatusOperate, keyed by comment id, type (1 for news, 0 for
 * school) and user id. A new like inserts that record, bumps the count in place and posts the
 * comment id to a news or school endpoint.
 */
package com.melrinia.kynews.ui.view;

import android.content.Context;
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
import androidx.core.widget.TextViewCompat;

import com.bumptech.glide.Glide;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kynews.Constant;
import com.melrinia.kynews.R;
import com.melrinia.kynews.db.NewsCommentTopStatusOperate;
import com.melrinia.kynews.model.CommentInfo;
import com.melrinia.kynews.model.CommentReplyInfo;
import com.melrinia.kynews.model.NewsCommentTopStatus;
import com.melrinia.kynews.model.httpinterface.InterfaceResponseBase;
import com.melrinia.kynews.ui.comment.CreateCommentActivity;
import com.melrinia.kynews.ui.comment.NewsCommentDetailActivity;
import com.melrinia.kywidgetlib.image.CenteredImageSpan;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.expression.ChatExprUtils;
import com.daldaza.image.ImageManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;

public class NewsDetailCommentItemView extends BaseCustomView implements View.OnClickListener{
	/**
	 * Sits between the replier's name and the name being replied to; setReplyText uses its length
	 * to find where the second blue span starts.
	 */
	private static final String REPLYFLAG=" @ ";
	private ImageView mHeader;
	private ImageView mPendant;
	private TextView mNameTextView;
	private TextView mTimeTextView;
	private TextView mContentTextView;


	private ImageView mVipImg;
	private LinearLayout mReply1Layout;
	private TextView mReply1Text;
	private LinearLayout mReply2Layout;
	private TextView mReply2Text;
	private TextView mReplyMore;
	
	private ImageView mReply;
	
	private TextView mTops;
	/**是否是校园*/
	private boolean mIsSchool;
	/**
	 * Analytics label sent with the like event and passed on to the comment detail screen.
	 */
	private String mGALable;
	public NewsDetailCommentItemView(Context context,
									 CommentInfo commentInfo, boolean isSchool, String gaLable) {
		super(context,commentInfo,false);
		// Both fields are assigned before beginInit, so any setup it triggers already sees the
		// school flag and label.
		mIsSchool = isSchool;
		mGALable = gaLable;
		beginInit();
	}
	
	@Override
	public void initLayout() {
		LayoutInflater.from(getContext()).inflate(R.layout.news_comment_item_layout, this);
		mHeader = (ImageView)findViewById(R.id.comment_itemlayout_userheader);
		mPendant = (ImageView)findViewById(R.id.comment_itemlayout_header_pendant);
		mNameTextView = (TextView)findViewById(R.id.comment_itemlayout_username);
		mTimeTextView = (TextView)findViewById(R.id.comment_itemlayout_time);
		mContentTextView = (TextView)findViewById(R.id.comment_itemlayout_commentcontent);

		mVipImg = (ImageView)findViewById(R.id.comment_itemlayout_vip);
		mReply1Layout = (LinearLayout)findViewById(R.id.comment_itemlayout_commentreply_layout1);
		mReply2Layout = (LinearLayout)findViewById(R.id.comment_itemlayout_commentreply_layout2);
		mReply1Text = (TextView)findViewById(R.id.comment_itemlayout_commentreply1);
		mReply2Text = (TextView)findViewById(R.id.comment_itemlayout_commentreply2);
		mReplyMore = (TextView)findViewById(R.id.comment_itemlayout_commentreply_more);
		mReply = (ImageView)findViewById(R.id.comment_itemlayout_reply);
		// Hides both reply rows and the "more" link until initViewsDate supplies replies.
		setReplyInfo(null,0);
		
		mTops = (TextView)findViewById(R.id.comment_itemlayout_tops);
		
		mHeader.setOnClickListener(this);
		mNameTextView.setOnClickListener(this);
		
		mReply1Layout.setOnClickListener(this);
		mReply1Text.setOnClickListener(this);
		mReply2Layout.setOnClickListener(this);
		mReply2Text.setOnClickListener(this);
		mReplyMore.setOnClickListener(this);
		mReply.setOnClickListener(this);
		// The root has no branch of its own in onClick, so a tap on the row falls to the final
		// branch and opens a reply to this comment.
		findViewById(R.id.comment_itemlayout_root).setOnClickListener(this);
		
		mTops.setOnClickListener(this);
		// The tops text and its surrounding layout share one branch in onClick, so a tap on either
		// registers a like.
		findViewById(R.id.comment_itemlayout_topslayout).setOnClickListener(this);
	}
	
	@Override
	public void initViewsDate() {
		// Quietly does nothing when the provider is not a CommentInfo, leaving the views as
		// initLayout left them.
		CommentInfo info = null;
		if(mDataProvider instanceof CommentInfo) {
            info = (CommentInfo)mDataProvider;
		}
		if(info==null){
			return;
		}
		
		ImageManager.loadImageBitmap(
				Glide.with(mContext), mHeader, info.icon,
				R.drawable.melrinia_userinfo_header,
				R.drawable.melrinia_userinfo_header, true);
		ArouterTurn.getUserInfoService().setUserPendantImg(mContext,info.pendant,mPendant);
		mNameTextView.setText(info.uname);
		
		// ctime is a seconds string; for example "1500" becomes 1500000 ms. If parsing fails,
		// mills stays 0 and the formatter receives epoch zero.
		long mills = 0;
		try {
			mills = Long.parseLong(info.ctime) * 1000;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (ArouterTurn.getUserInfoService().isUserVIP(info.vip)) {
            mVipImg.setVisibility(View.VISIBLE);
            TextViewCompat.setTextAppearance(mNameTextView, R.style.news_comment_item_username_vip_style);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so the name does not shift
            // between VIP and non-VIP rows.
            mVipImg.setVisibility(View.INVISIBLE);
            TextViewCompat.setTextAppearance(mNameTextView, R.style.news_comment_item_username_style);
        }
		
		String date = TimeUtil.getNewsCommentTimeFormat(mills, System.currentTimeMillis());
		mTimeTextView.setText(date);
		Spannable span = ChatExprUtils.getSmiledText(getContext(), info.content);
		// 设置内容
		mContentTextView.setText(span,TextView.BufferType.SPANNABLE);
		
		setReplyInfo(info.reply, info.replys);
		
		// A zero count shows an empty label instead of "0".
		if(info.tops==0) {
			mTops.setText("");
		} else {
			mTops.setText(String.valueOf(info.tops));
		}
		
		// Builds the same key that onClick uses, so a comment liked earlier by this user shows the
		// filled icon again on rebind.
		NewsCommentTopStatus status = new NewsCommentTopStatus();
		status.setCommentID(info.id);
		status.setType(!mIsSchool?1:0);
		status.setUid(ArouterTurn.getLoginService().getUID());
		if(NewsCommentTopStatusOperate.getIsCollection(status)) {
			//已赞
			setIsTopAlready(true);
		} else {
			setIsTopAlready(false);
		}
		
	}

	/**
	 * Reused by every setReplyText call and cleared at its start, so each reply is built from an
	 * empty buffer.
	 */
	private StringBuilder replyTextBuilder;
	/**
	 * @param replyInfo :回复
	 * @param reply :回复数
	 * */
	private void setReplyInfo(ArrayList<CommentReplyInfo> replyInfo, int reply) {
		// Everything is hidden first, so a rebound view with fewer replies does not keep rows from
		// its previous comment.
		mReply1Layout.setVisibility(View.GONE);
		mReply2Layout.setVisibility(View.GONE);
		mReplyMore.setVisibility(View.GONE);
		
		if(replyInfo==null||replyInfo.size()==0) {
			//如果回复为空,那么就不显示回复
			return ;
		}
		
		if(replyInfo.size()>=1){
			mReply1Layout.setVisibility(View.VISIBLE);
			setReplyText(mReply1Text,replyInfo.get(0));
		}
		
		if(replyInfo.size()>=2){
			mReply2Layout.setVisibility(View.VISIBLE);
			setReplyText(mReply2Text,replyInfo.get(1));
		}
		
		// reply is the total reply count, separate from the preview list's size; for example reply
		// = 5 shows "more" with 3 (5 - 2).
		if(reply>2) {
			//回复超过2条，就显示更多
			mReplyMore.setVisibility(View.VISIBLE);
			mReplyMore.setText(mContext.getString(R.string.newsdetail_activity_newcomment_more,String.valueOf(reply-2)));
		} else {
			mReplyMore.setVisibility(View.GONE);
		}
		
		
	}
	
	/**
	 * 处理回复的内容
	 * */
	private void setReplyText(TextView tv, CommentReplyInfo info) {
		if(info==null) {
			tv.setText("");
			tv.setOnClickListener(null);
			return;
		}
		if(replyTextBuilder==null) {
			replyTextBuilder = new StringBuilder();
		} else {
			replyTextBuilder.delete(0, replyTextBuilder.length());
		}
		
		// For admins the text becomes admin label + name + placeholder, and start records the
		// offset where the placeholder begins.
		boolean isAdmin = info.isadm==1?true:false;
		int start = -1;
		if(isAdmin){
			String admin=getContext().getString(R.string.news_comment_detail_admin);
			replyTextBuilder.append(admin).append(info.uname);
			start = replyTextBuilder.length();
			replyTextBuilder.append(COMMENT_ADMIN_ICON_REG);
		}else {
			replyTextBuilder.append(info.uname);
		}
		
		if(!TextUtils.isEmpty(info.replyname)){
			replyTextBuilder.append(REPLYFLAG).append(info.replyname);
		}
		replyTextBuilder.append(":").append(info.content);
		SpannableStringBuilder builder = new SpannableStringBuilder(replyTextBuilder.toString());

		if(isAdmin){
			// Orange covers both the admin label and the name, from 0 up to the placeholder.
			builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6600")),0,start,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 管理员标记占位符替换为图标
			CenteredImageSpan span = new CenteredImageSpan(mContext,R.drawable.melrinia_news_comment_admin);
			// The icon span covers exactly the placeholder characters, so they are drawn as the
			// admin badge.
			builder.setSpan(span,start,start+COMMENT_ADMIN_ICON_REG.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			// For non-admins only the name is blue, from 0 to the length of uname.
			builder.setSpan(new ForegroundColorSpan(Color.parseColor("#3494e8")),0,info.uname.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		if(!TextUtils.isEmpty(info.replyname)){
			// start moves to the end of the name segment (after the placeholder for admins). For
			// example "Tom @ Ann:hi" gives start 3, so the blue span covers 6 to 9, which is
			// "Ann".
			start = isAdmin?(start+COMMENT_ADMIN_ICON_REG.length()):info.uname.length();
			builder.setSpan(new ForegroundColorSpan(Color.parseColor("#3494e8")),start+REPLYFLAG.length(),start+REPLYFLAG.length()+info.replyname.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		// 设置评论内容
		Spannable span = ChatExprUtils.getSmiledText(getContext(), builder);
		tv.setText(span);
	}

	@Override
	public void onClick(View v) {
		// Every exit path calls trackViewOnClick exactly once, including each early return below.
		if (TimeUtil.isFastDoubleClick()) {
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
			return;
		}
		CommentInfo info = null;
		if(mDataProvider instanceof CommentInfo) {
            info = (CommentInfo)mDataProvider;
		}
		if(info==null){
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
			return;
		}
		if (v.getId() == R.id.comment_itemlayout_topslayout
				||v.getId() == R.id.comment_itemlayout_tops) {
			//赞，这个用来统计评论点赞次数
			GAHelper.sendEvent(GAHelper.ga_event_category_news,
					GAHelper.ga_event_action_news_bbs_add_tops, mGALable);
			// When showNoLoginDialog returns true, the click stops here and no like is recorded.
			if (ArouterTurn.getLoginService().showNoLoginDialog(getContext(),
					"登录后点赞")) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			NewsCommentTopStatus status = new NewsCommentTopStatus();
			status.setCommentID(info.id);
			status.setType(!mIsSchool?1:0);
			status.setUid(ArouterTurn.getLoginService().getUID());
			// An existing record only refreshes the icon; no count change and no request are made.
			if(NewsCommentTopStatusOperate.getIsCollection(status)) {
				//已赞
				setIsTopAlready(true);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			} else {
				//未赞，可以赞
				NewsCommentTopStatusOperate.insertCollection(status);
				// The label shows tops+1 and the model is then incremented, so a later rebind of
				// the same CommentInfo shows the same count.
				mTops.setText(String.valueOf(info.tops+1));
				setIsTopAlready(true);
				info.tops++;
				doTops(info);
			}
		}
		else if(v.getId() == R.id.comment_itemlayout_userheader
				||v.getId() == R.id.comment_itemlayout_username) {
			ArouterTurn.getUserInfoService().onUserHeaderClick(info.uid,info.vip);
		}
		else if(v.getId() == R.id.comment_itemlayout_commentreply_layout1
				||v.getId() == R.id.comment_itemlayout_commentreply1) {
			// Replies to a preview row pass that reply's pid, id and author name, so the new
			// comment targets the reply rather than the top comment.
			if(info.reply==null||info.reply.get(0)==null){
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			if (ArouterTurn.getLoginService().showNoLoginDialog(getContext(),
					"登录后发表评论")) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			CommentReplyInfo replyInfo = info.reply.get(0);
			// The reply's pid, its id and its author name go to the compose screen.
			CreateCommentActivity.startCreateCommentActivity(mContext, mIsSchool, null, null, null, replyInfo.pid, replyInfo.id, null, replyInfo.uname);
		}
		else if(v.getId() == R.id.comment_itemlayout_commentreply_layout2
				||v.getId() == R.id.comment_itemlayout_commentreply2) {
			if(info.reply==null||info.reply.get(1)==null){
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			if (ArouterTurn.getLoginService().showNoLoginDialog(getContext(),
					"登录后发表评论")) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			CommentReplyInfo replyInfo = info.reply.get(1);
			CreateCommentActivity.startCreateCommentActivity(mContext, mIsSchool, null, null, null, replyInfo.pid, replyInfo.id, null, replyInfo.uname);
		}
		else if(v.getId() == R.id.comment_itemlayout_commentreply_more) {
			// Opens the full thread for this comment id, passing the school flag and analytics
			// label along.
			NewsCommentDetailActivity.startNewsCommentDetailActivity(mContext, info.id, mIsSchool,mGALable);
		} 
		else {
			if (ArouterTurn.getLoginService().showNoLoginDialog(getContext(),
					"登录后发表评论")) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			// Any other id, such as the row root or the reply icon, replies to the comment itself
			// using info.id.
			CreateCommentActivity.startCreateCommentActivity(mContext, mIsSchool, null, null, null, info.id, null, null, null);
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
	
	/**
	 * 点赞是否已赞过的处理
	 * @param alreadyTop true:已赞; false:未赞
	 * */
	private void setIsTopAlready(boolean alreadyTop){
		Drawable drawable;
		if (alreadyTop) {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.melrinia_top_yes_small);
        } else {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.melrinia_top_no_small);
        }
		// setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
		// minimum size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		mTops.setCompoundDrawables(drawable, null, null, null);
	}
	
	private void doTops(CommentInfo info) {
		String url;
		if(mIsSchool) {
			// The school flag picks the endpoint, matching the type stored in the local like
			// record.
			url = new Constant().INTERFACE_URL_POST_COMMENTTOP_SCHOOL;
        } else {
            url = new Constant().INTERFACE_URL_POST_COMMENTTOP_NEWS;
        }
		SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
		// Only the comment id is sent.
		params.put("id", info.id);
		// The request is tagged with this class's simple name, and the success callback is empty,
		// so the response is not read.
		BaseHttpClient.post(getClass().getSimpleName(), url, params, new HttpLoadListener<InterfaceResponseBase>() {
			@Override
			public void onSuccess(int code, InterfaceResponseBase result) {
			}
		});
	}
	
	/**
	 * Inserted into an admin's reply text as a placeholder that the admin icon span then covers;
	 * its length fixes the span offsets in setReplyText.
	 */
	private static final String COMMENT_ADMIN_ICON_REG = "<#$@!>&*%^%$^";
}
