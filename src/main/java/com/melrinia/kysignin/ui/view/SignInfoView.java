/*
 * Shows one sign-in record: avatar, name, formatted time, an optional image, the like count, and
 * the content with its topic in an accent colour and emoji rendered. setSignInfo fills every
 * field, and a null record hides the view. The liked state comes from a local store keyed by
 * record id and current user id. Tapping like when not yet liked saves that state locally, raises
 * the shown count and sends the like request without waiting for a reply. Until setSignInfo gives
 * a record, onClick ignores taps, and the host context must be a KyBaseActivity.
 */
package com.melrinia.kysignin.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.SimpleArrayMap;

import com.bumptech.glide.Glide;
import com.dorlerio.kmf.view.CircleImageView;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kysignin.Constant;
import com.melrinia.kysignin.R;
import com.melrinia.kysignin.db.SigninTopStatusOperate;
import com.melrinia.kysignin.model.SigninInfo;
import com.melrinia.kysignin.model.SigninTopStatus;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.expression.ChatExprUtils;
import com.daldaza.image.ImageManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;

import java.util.ArrayList;

/**
 * 个人签到信息控件
 */

public class SignInfoView extends LinearLayout implements View.OnClickListener {
    private CircleImageView mUserImg;
    private TextView mContent;
    private TextView mTimeView;
    private TextView mLikeNum;
    private TextView mUserName;
    private ImageView mImage;
    private ImageView mLikeImg;
    private KyBaseActivity mActivity;
    /**
     * Null until setSignInfo; onClick returns early while it is null.
     */
    private SigninInfo mSigninInfo;
    /**
     * Read from the local store in setSignInfo and set true by doLike; once true, further like
     * taps are ignored.
     */
    private boolean mIsHaveLike;

    public SignInfoView(Context context) {
        super(context);
        init();
    }

    public SignInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SignInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.view_signin_info, this);
        mUserImg = (CircleImageView) findViewById(R.id.signin_info_userimg);
        mContent = (TextView) findViewById(R.id.signin_info_content);
        mImage = (ImageView) findViewById(R.id.signin_info_img);
        mTimeView = (TextView) findViewById(R.id.signin_info_time);
        mLikeImg = (ImageView) findViewById(R.id.signin_info_likeimg);
        mLikeNum = (TextView) findViewById(R.id.signin_info_likenum);
        mUserName = (TextView) findViewById(R.id.tvName);
        mLikeImg.setOnClickListener(this);
        mLikeNum.setOnClickListener(this);
        mImage.setOnClickListener(this);
        mActivity = (KyBaseActivity) getContext();
    }

    @Override
    public void onClick(View v) {
        if (mSigninInfo == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // The heart icon and the count both act as the like button.
        if (v.getId() == R.id.signin_info_likenum || v.getId() == R.id.signin_info_likeimg) {
            if (mSigninInfo == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (mIsHaveLike) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            doLike();
        } else if (v.getId() == R.id.signin_info_img) {
            if (TextUtils.isEmpty(mSigninInfo.imgurl)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // The image viewer gets a one-item list, with that image as the current one.
            ArrayList<String> imgList = new ArrayList<>();
            imgList.add(mSigninInfo.imgurl);
            ArouterTurn.gotoShowImageActivity(imgList, mSigninInfo.imgurl);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setSignInfo(SigninInfo signinInfo) {
        Log.i("61航班", " setSigninInfo: " + (signinInfo == null ? null : signinInfo.uname));
        mSigninInfo = signinInfo;
        // Also leaves mSigninInfo null, so taps on the hidden view do nothing.
        if (signinInfo == null) {
            setVisibility(GONE);
            return;
        }
        if (TextUtils.isEmpty(signinInfo.imgurl)) {
            mImage.setVisibility(GONE);
        } else {
            mImage.setVisibility(VISIBLE);
            ImageManager.loadImageBitmap(Glide.with(mActivity), mImage, mSigninInfo.imgurl,
                    R.drawable.melrinia_common_default, R.drawable.melrinia_common_default, true);
        }
        if (TextUtils.isEmpty(mSigninInfo.icon)) {
            mUserImg.setImageResource(R.mipmap.ic_common_header);
        } else {
            ImageManager.loadImageBitmap(Glide.with(mActivity), mUserImg, mSigninInfo.icon,
                    R.mipmap.ic_common_header, R.mipmap.ic_common_header, true);
        }
        mUserName.setText(mSigninInfo.uname);
        // ctime is in seconds; the 1000L makes the multiply use long, because a seconds value
        // above about 2.1 million would overflow int once multiplied by 1000.
        mTimeView.setText(TimeUtil.formateMillis(mSigninInfo.ctime * 1000L, "yyyy-MM-dd HH:mm"));
        setDoLikeNums(mSigninInfo.tops);
        SigninTopStatus topStatus = new SigninTopStatus();
        topStatus.setCommentID(mSigninInfo.id);
        topStatus.setUid(ArouterTurn.getLoginService().getUID());
        // The liked state is local, per record id and current user, and does not come from the
        // server response.
        mIsHaveLike = SigninTopStatusOperate.getIsCollection(topStatus);
        mLikeImg.setImageResource(mIsHaveLike ? R.drawable.melrinia_signin_item_like : R.drawable.melrinia_signin_item_unlike);
        StringBuilder contentBuilder = new StringBuilder();
        // subjectLength leaves out the added space, so the accent covers only the topic and the
        // body colour starts at the space. With "#run#" and "hi", 0 to 5 is accent and 5 to 8 is
        // body.
        int subjectLength = 0;
        if (!TextUtils.isEmpty(mSigninInfo.subject)) {
            contentBuilder.append(mSigninInfo.subject);
            subjectLength = contentBuilder.length();
            contentBuilder.append(" ");
        }
        contentBuilder.append(mSigninInfo.content);
        SpannableString contentSpan = new SpannableString(contentBuilder.toString());
        if (subjectLength > 0) {
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#40D6E4"));
            contentSpan.setSpan(span, 0, subjectLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ForegroundColorSpan contentForeSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
        contentSpan.setSpan(contentForeSpan, subjectLength, contentBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Emoji replacement runs on the already coloured text.
        mContent.setText(ChatExprUtils.getSmiledText(mActivity, contentSpan));
        setVisibility(VISIBLE);
    }

    /**
     * 点赞
     */
    private void doLike() {
        // Saves the like locally and updates the icon and count before the request. The request
        // has a null listener, so the count stays raised whatever the server answers.
        SigninTopStatus status = new SigninTopStatus();
        status.setCommentID(mSigninInfo.id);
        status.setUid(ArouterTurn.getLoginService().getUID());
        SigninTopStatusOperate.insertCollection(status);
        mLikeImg.setImageResource(R.drawable.melrinia_signin_item_like);
        mSigninInfo.tops += 1;
        setDoLikeNums(mSigninInfo.tops);

        SimpleArrayMap<String, Object> params = new SimpleArrayMap<String, Object>();
        params.put("id", mSigninInfo.id);
        BaseHttpClient.post(this.getClass().getSimpleName(), new Constant().INTERFACE_URL_POST_UPLOAD_SIGNINTOP, params, null);
        mIsHaveLike = true;
    }

    /**
     * The text comes from mSigninInfo.tops; nums decides only the threshold, and both callers pass
     * tops. Counts of 1000 or more show whole thousands, so 1999 shows "1k"; zero or less shows
     * empty text.
     */
    private void setDoLikeNums(int nums) {
        if (mSigninInfo.tops > 0) {
            if (nums >= 1000) {
                mLikeNum.setText(String.valueOf(mSigninInfo.tops / 1000) + "k");
            } else {
                mLikeNum.setText(String.valueOf(mSigninInfo.tops));
            }
        } else {
            mLikeNum.setText("");
        }
    }
}
