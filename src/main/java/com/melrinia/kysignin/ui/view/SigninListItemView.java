/*
 * Shows one sign-in post as a list row: avatar with pendant, a styled name line, an optional
 * picture, location and time, and a like button with its count. setSigninInfo binds the row and
 * reads the local like record for the current user and post. onClick then sends taps to the user
 * page, the image viewer or doLike. doLike writes the local record, raises the count on the bound
 * SigninInfo and posts the like to the server, so a bound post can be liked once from this row.
 * The hosting Context must be a KyBaseActivity.
 */
package com.melrinia.kysignin.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.SimpleArrayMap;

import com.bumptech.glide.Glide;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kysignin.Constant;
import com.melrinia.kysignin.R;
import com.melrinia.kysignin.db.SigninTopStatusOperate;
import com.melrinia.kysignin.model.SigninInfo;
import com.melrinia.kysignin.model.SigninTopStatus;
import com.melrinia.kywidgetlib.image.CenteredImageSpan;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.expression.ChatExprUtils;
import com.daldaza.image.ImageManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;

import java.util.ArrayList;

/**
 * The row can be reused; binding a new SigninInfo resets the picture, texts, count and like state
 * it shows.
 */
public class SigninListItemView extends LinearLayout implements View.OnClickListener {

    private FrameLayout mHeaderLayout;
    private ImageView mHeaderView;
    private ImageView mHeaderFrame;
    private ImageView mPendant;
    private TextView mContent;
    private ImageView mImage;
    private TextView mTimeView;
    private ImageView mLikeImg;
    private TextView mLikeNum;
    private View mTopLine;
    /**
     * The post currently bound. It is null until setSigninInfo runs, and while it is null every
     * click is ignored.
     */
    private SigninInfo mSigninInfo;
    /**
     * Whether the current user has liked the bound post. It is read from the local record on bind
     * and set by doLike; true blocks further likes.
     */
    private boolean mIsHaveLike;
    /**
     * Cast from getContext in init, so the view must be inflated with a KyBaseActivity context or
     * a ClassCastException follows.
     */
    private KyBaseActivity mActivity;
    /**
     * Characters appended after a VIP's name. setSigninInfo covers exactly this many characters
     * with the VIP image span, so its length sets where that span ends.
     */
    private String vipFormatStr="*()&^";

    public SigninListItemView(Context context) {
        super(context);
        init();
    }

    public SigninListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SigninListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // Inflates the row layout into this LinearLayout itself, so the views found below are its
        // children.
        inflate(getContext(), R.layout.view_signin_listitem, this);
        mHeaderLayout = (FrameLayout) findViewById(R.id.signin_item_headerlayout);
        mHeaderFrame = (ImageView) findViewById(R.id.signin_item_headerframe);
        mHeaderView = (ImageView) findViewById(R.id.signin_item_header);
        mPendant = (ImageView) findViewById(R.id.signin_item_header_pandent);
        mContent = (TextView) findViewById(R.id.signin_item_content);
        mImage = (ImageView) findViewById(R.id.signin_item_img);
        mTimeView = (TextView) findViewById(R.id.signin_item_time);
        mLikeImg = (ImageView) findViewById(R.id.signin_item_likeimg);
        mLikeNum = (TextView) findViewById(R.id.signin_item_likenum);
        mTopLine = findViewById(R.id.signin_item_topline);

        mLikeImg.setOnClickListener(this);
        mLikeNum.setOnClickListener(this);
        mHeaderLayout.setOnClickListener(this);
        mImage.setOnClickListener(this);
        // The rank frame stays hidden until setHeaderSortImgRes is called.
        mHeaderFrame.setVisibility(View.GONE);
        mActivity = (KyBaseActivity) getContext();
    }

    @Override
    public void onClick(View v) {
        // Taps before any post is bound are only tracked. Every return path in this method reports
        // the click to SensorsData first.
        if (mSigninInfo == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

            return;
        }

        // Drops the second of two quick taps so a double tap doesn't open two screens or send two
        // likes.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

            return;
        }
        if (v.getId() == R.id.signin_item_headerlayout) {
            // The VIP level is passed as a string, built by concatenating it with an empty string.
            ArouterTurn.getUserInfoService().onUserHeaderClick(mSigninInfo.uid, "" + mSigninInfo.vip);
        } else if (v.getId() == R.id.signin_item_likenum || v.getId() == R.id.signin_item_likeimg) {
            // A post this user already liked is not liked again; the tap is only tracked.
            if (mSigninInfo == null || mIsHaveLike) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

                return;
            }
            doLike();
        } else if (v.getId() == R.id.signin_item_img) {
            // 图片
            if (TextUtils.isEmpty(mSigninInfo.imgurl)){
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

                return;
            }
            // The viewer gets a one-item list, with the same URL as the image to show first.
            ArrayList<String> urls = new ArrayList<>();
            urls.add(mSigninInfo.imgurl);
            ArouterTurn.gotoShowImageActivity(urls, mSigninInfo.imgurl);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Shows a rank frame over the avatar and hides the pendant so the two don't overlap;
     * setSigninInfo does not hide the frame again.
     */
    public void setHeaderSortImgRes(int resId) {
        mHeaderFrame.setImageResource(resId);
        mHeaderFrame.setVisibility(View.VISIBLE);
        mPendant.setVisibility(View.GONE);
    }

    public void setSigninInfo(SigninInfo info) {
        mSigninInfo = info;
        // A null info hides the whole row, and later clicks are ignored because mSigninInfo is now
        // null.
        if (mSigninInfo == null) {
            setVisibility(View.GONE);
            return;
        }

        // Glide is not started for a finishing activity; the avatar and pendant then keep what
        // they showed before.
        if(!mActivity.isFinishing()) {
            ImageManager.loadImageBitmap(Glide.with(mActivity),mHeaderView,mSigninInfo.icon, R.drawable.melrinia_userinfo_header,R.drawable.melrinia_userinfo_header,true);
            ArouterTurn.getUserInfoService().setUserPendantImg(mActivity, mSigninInfo.pendant, mPendant);
        }

        // Rows without a picture collapse the image view so the layout closes up.
        if (TextUtils.isEmpty(mSigninInfo.imgurl)) {
            mImage.setVisibility(View.GONE);
        } else {
            mImage.setVisibility(View.VISIBLE);
            ImageManager.loadImageBitmap(Glide.with(mActivity),mImage,mSigninInfo.imgurl,R.drawable.melrinia_common_default,R.drawable.melrinia_common_default,true);
        }

        StringBuilder stringBuilder = new StringBuilder();
        // The location, when present, goes before the time with one space between them.
        if (mSigninInfo != null && !TextUtils.isEmpty(mSigninInfo.ip_location)){
            stringBuilder.append(mSigninInfo.ip_location).append(" ");
        }
        // ctime is in seconds and is multiplied into milliseconds before formatting as month, day,
        // hour and minute.
        stringBuilder.append(TimeUtil.formateMillis(mSigninInfo.ctime * 1000L, "MM月dd日 HH:mm"));
        mTimeView.setText(stringBuilder.toString());
        setDoLikeNums(mSigninInfo.tops);

        // The liked state is looked up by post id together with the current uid, so each account
        // on the device sees its own state.
        SigninTopStatus status = new SigninTopStatus();
        status.setCommentID(mSigninInfo.id);
        status.setUid(ArouterTurn.getLoginService().getUID());
        mIsHaveLike = SigninTopStatusOperate.getIsCollection(status);
        mLikeImg.setImageResource(mIsHaveLike ?
                R.drawable.melrinia_signin_item_like : R.drawable.melrinia_signin_item_unlike);

        // The name line is built as name, optional VIP mark, ": ", subject, a space and the
        // content, keeping offsets for the spans. Example: VIP "Ann" gives "Ann " so vipStart is
        // 4; the five mark characters and a space bring it to 10, and ": " makes subjectStart 12.
        StringBuilder stringBuilder1 = new StringBuilder(mSigninInfo.uname);
        int vipStart = 0;
        if (mSigninInfo.isVip()){
            stringBuilder1.append(" ");
            vipStart=stringBuilder1.length();
            stringBuilder1.append(vipFormatStr);
            stringBuilder1.append(" ");
        }
        stringBuilder1.append(":");
        stringBuilder1.append(" ");

        int subjectStart = stringBuilder1.length();
        if(!TextUtils.isEmpty(mSigninInfo.subject)) {
            stringBuilder1.append(mSigninInfo.subject);
        }

        // subjectEnd is the subject's length, not an index: subject "Math" gives 16 - 12 = 4, and
        // an empty subject gives 0.
        int subjectEnd = stringBuilder1.length()-subjectStart;

        stringBuilder1.append(" ");
        stringBuilder1.append(mSigninInfo.content);

        SpannableString spannableString = new SpannableString(stringBuilder1.toString());

        // subjectStart is at least 2 because ": " is always appended, so the name and colon are
        // always colored, red for a VIP and near-black otherwise.
        if (subjectStart>0){
            spannableString.setSpan(new ForegroundColorSpan(
                            Color.parseColor(mSigninInfo.isVip()?"#FF0000" :"#111111")),
                    0, subjectStart,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // In the example the VIP image covers characters 4 to 9, exactly the mark's five
        // characters.
        if (vipStart>0){
            spannableString.setSpan(new CenteredImageSpan(mActivity, R.drawable.kaoyansign_chat_vip),
                    vipStart,vipStart+vipFormatStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Skipped when there is no subject, so no zero-length span is added.
        if (subjectEnd>0) {
            spannableString.setSpan(new ForegroundColorSpan(
                            Color.parseColor("#ACACAC")),//改变科目的颜色
                    subjectStart,
                    subjectStart + subjectEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Runs from the end of the subject, the space before the content included, to the end of
        // the text.
        spannableString.setSpan(new ForegroundColorSpan(//改变内容颜色
                        Color.parseColor("#333333")),
                subjectStart + subjectEnd,
                stringBuilder1.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // ChatExprUtils.getSmiledText is applied last, to the already colored text.
        mContent.setText(ChatExprUtils.getSmiledText(mActivity, spannableString));

        // Set visible last because an earlier null bind may have hidden the row.
        setVisibility(View.VISIBLE);
    }

    /**
     * Reached only from onClick with a bound post not yet liked. The local record, icon and count
     * change at once, without waiting for the request.
     */
    private void doLike() {
        SigninTopStatus status = new SigninTopStatus();
        status.setCommentID(mSigninInfo.id);
        status.setUid(ArouterTurn.getLoginService().getUID());
        SigninTopStatusOperate.insertCollection(status);

        mLikeImg.setImageResource(R.drawable.melrinia_signin_item_like);
        // The count is raised on the bound SigninInfo itself, so a rebind of the same object shows
        // the new total.
        mSigninInfo.tops++;
        setDoLikeNums(mSigninInfo.tops);
        SimpleArrayMap<String, Object> map = new SimpleArrayMap<>();
        map.put("id", mSigninInfo.id);
        // The request tag is the class's simple name, and the body carries only the post id.
        BaseHttpClient.post(getClass().getSimpleName(),
                new Constant().INTERFACE_URL_POST_UPLOAD_SIGNINTOP, map, null);
        mIsHaveLike = true;
    }

    /**
     * Counts of 1000 and over show in thousands by integer division, so 1500 reads "1k" and 999
     * stays "999"; zero or less shows an empty label.
     */
    private void setDoLikeNums(int nums) {
        if (mSigninInfo.tops > 0){
            if (nums >= 1000){
                mLikeNum.setText(String.valueOf(mSigninInfo.tops / 1000) + "k");
            }else {
                mLikeNum.setText(String.valueOf(mSigninInfo.tops));
            }
        }else {
            mLikeNum.setText("");
        }
    }

}
