/*
 * Shows one news comment: avatar, name, relative time, content with expressions, and a VIP badge.
 * initViews inflates the row and looks up its views. bindData fills them from the inherited data
 * field when that field holds a CommentInfo. VIP users get the badge, the VIP name style, and
 * avatar and name taps that open their user page. Other users get the plain style and no tap
 * handlers.
 */
package com.garrora.melrinia.ui.view;

import com.garrora.melrinia.utils.TimeUtil;
import android.content.Context;
import android.support.v4.widget.TextViewCompat;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.CommentInfo;
import com.daldaza.expression.ChatExprUtils;
import com.garrora.melrinia.utils.UserNavigator;

/**
 * 新闻详情评论
 */
public class NewsDetailItemView extends NewsItemBaseView{

    private ImageView userHeader;//头像
    private TextView userName;  //用户名
    private TextView timeText;  //时间
    private TextView contentText;//评论内容
    private ImageView vipIcon;//VIP标识

    public NewsDetailItemView(Context context) {
        // Passes null attributes to the base constructor.
        super(context,null);
    }

    @Override
    public void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.comment_item_layout, this);
        userHeader = (ImageView) findViewById(R.id.comment_itemlayout_userheader);
        userName = (TextView) findViewById(R.id.comment_itemlayout_username);
        timeText = (TextView) findViewById(R.id.comment_itemlayout_time);
        contentText = (TextView) findViewById(R.id.comment_itemlayout_commentcontent);
        vipIcon = (ImageView) findViewById(R.id.comment_itemlayout_vip);
    }

    @Override
    public void bindData() {
        // Data that is null or not a CommentInfo leaves every view untouched, so the views keep
        // what an earlier bind showed.
        CommentInfo data = null;
        if (this.data instanceof CommentInfo){
            data = (CommentInfo) this.data;
        }
        if (data!=null){
            Glide.with(context)
                    .asBitmap().load(data.icon).centerCrop().placeholder(R.drawable.melrinia_comment_header).error(R.drawable.melrinia_comment_header).dontAnimate().into(userHeader);
            userName.setText(data.uname);
            long commentTime = 0;
            try {
                // ctime holds seconds, and multiplying by 1000 gives milliseconds: for example,
                // "60" becomes 60000. A missing or non-numeric value prints a stack trace and
                // leaves commentTime at 0.
                commentTime = Long.parseLong(data.ctime) * 1000;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // UserNavigator.isValidVip alone decides between the VIP branch and the plain branch.
            if (UserNavigator.isValidVip(data.vip)) {
                vipIcon.setVisibility(View.VISIBLE);
                TextViewCompat.setTextAppearance(userName, R.style.mycomment_item_username_vip_style);
                final CommentInfo finalData = data;
                final OnClickListener click = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Quick repeat taps are ignored, so the user page is not opened twice.
                        if (!TimeUtil.isFastClick()) {
                            UserNavigator.openUserPage(context, finalData.uid, finalData.vip);
                        }
                    }
                };
                userHeader.setOnClickListener(click);
                userName.setOnClickListener(click);
            } else {
                vipIcon.setVisibility(View.INVISIBLE);
                // Clears the avatar and name taps left over when this view was last bound to a VIP comment.
                userHeader.setOnClickListener(null);
                userName.setOnClickListener(null);
                TextViewCompat.setTextAppearance(userName, R.style.mycomment_item_username_style);
            }

            // Formatted relative to the current time.
            String timeStr = TimeUtil.getRelativeTimeOrDate(commentTime, System.currentTimeMillis());
            timeText.setText(timeStr);
            // Parsed into a Spannable that carries expression images, then set as a SPANNABLE
            // buffer.
            Spannable comment = ChatExprUtils.getSmiledText(getContext(), data.content);
            contentText.setText(comment, TextView.BufferType.SPANNABLE);
        }
    }
}
