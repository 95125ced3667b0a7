/*
 * Header view for the sign-in home screen. It inflates its own layout, caches the child views once
 * in init, and exposes setters that the host screen calls to fill in the user row, sign-in
 * details, the early sign-in ranking, the study room entry, the input box and an error state. The
 * setters share little state. mIsNight is written by setIsEight and read only by startTopAnima, so
 * the theme must be set before the animation starts. Two one-shot flags keep the top animation and
 * the room-shown analytics event from repeating for the life of the view.
 */
package com.melrinia.kysignin.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kysignin.R;
import com.melrinia.kysignin.model.SIgninHomeRoomInfo;
import com.melrinia.kysignin.model.SigninInfo;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.BaseApplication;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.expression.ChatExprItemModel;
import com.daldaza.image.ImageManager;
import com.daldaza.util.Utility;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SigninHomeHeader extends LinearLayout {

    private KyBaseActivity mActivity;
    private ImageView mTopBG;
    private ImageView mTopM;
    private StatusLayout mStatusLayout;
    private ImageView mHeader;
    private ImageView mPendant;
    private TextView mUserName;
    private ImageView mVipflag;
    private TextView mSignCount;
    private View mUserInfoLayout;
    private SignInfoView mSignInfoView;
    private SigninInputView mInputView;
    /**
     * Set by setIsEight; read only when startTopAnima picks its day or night animation file.
     */
    private boolean mIsNight;
    private LinearLayout mEarlyLayout;
    private SigninListItemView mEarlyItem1;
    private SigninListItemView mEarlyItem2;
    private SigninListItemView mEarlyItem3;
    private View mTopMargin;
    private TextView mLastTitleView;
    /**
     * Becomes true on the first startTopAnima call, whether or not loading succeeds, so later
     * calls do nothing.
     */
    private boolean mIsShowTopAnim;
    private LottieAnimationView mAnimView;
    private View mRoomLayout;
    private ImageView mRoomBackImg;
    private TextView mRoomSubtitle;
    /**
     * Flipped on the first setRoomInfo call so KYscanStudyroom is sent once per header instance.
     */
    private boolean mIsHaveSendRoomShowEvent=false;

    public SigninHomeHeader(Context context) {
        super(context);
        init();
    }

    public SigninHomeHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SigninHomeHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        // The cast throws ClassCastException if the view is inflated with any context that is not
        // a KyBaseActivity, such as a wrapped context.
        mActivity = (KyBaseActivity) getContext();
        // Passing this as root attaches the inflated children to this LinearLayout, which lets the
        // findViewById calls below resolve them.
        LayoutInflater.from(mActivity).inflate(R.layout.view_signin_home_header,this);
        mTopBG = findViewById(R.id.signin_home_topbg);
        mTopM = findViewById(R.id.signin_home_topm);
        mStatusLayout = findViewById(R.id.signin_home_status);
        mHeader = findViewById(R.id.signin_home_header);
        mPendant = findViewById(R.id.signin_home_pendant);
        mUserName = findViewById(R.id.signin_home_username);
        mVipflag = findViewById(R.id.signin_home_vipflag);
        mSignCount = findViewById(R.id.signin_home_signincount);
        mUserInfoLayout = findViewById(R.id.signin_home_userinfo_layout);
        mSignInfoView = findViewById(R.id.signin_home_itemview);
        mInputView = findViewById(R.id.signin_home_inputview);
        mEarlyLayout = findViewById(R.id.signin_home_early_layout);
        mEarlyItem1 = findViewById(R.id.signin_home_early1);
        mEarlyItem2 = findViewById(R.id.signin_home_early2);
        mEarlyItem3 = findViewById(R.id.signin_home_early3);
        mTopMargin = findViewById(R.id.signin_home_topmarginview);
        mAnimView = findViewById(R.id.signin_home_topanim);
        mRoomBackImg = findViewById(R.id.signin_home_roomimg);
        mRoomSubtitle = findViewById(R.id.signin_home_roomsubtitle);
        mRoomLayout = findViewById(R.id.signin_home_roomlayout);
        mInputView.setContentLayoutBackground(R.drawable.melrinia_signin_input_bg_gray);
        // The early-ranking rows stay hidden until setEarlyList receives a non-empty list.
        mEarlyItem1.setVisibility(View.GONE);
        mEarlyItem2.setVisibility(View.GONE);
        mEarlyItem3.setVisibility(View.GONE);
        mEarlyLayout.setVisibility(View.GONE);
        mLastTitleView = (TextView)findViewById(R.id.signin_home_lasttitle);
        // The spacer height is the status bar height plus the title bar height, so the content
        // below starts under both bars.
        mTopMargin.getLayoutParams().height = Utility.getSystemStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.melrinia_title_height);
        mTopMargin.requestLayout();
        // Lottie looks up images referenced by the animation JSON in the assets folder
        // signin_lot/.
        mAnimView.setImageAssetsFolder("signin_lot/");
        mRoomLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fast repeat tap only reports the click to the auto-tracker; it skips
                // navigation and both events.
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                GAHelper.sendEvent(GAHelper.ga_event_category_index, "entrance_click", "");
                ArouterTurn.gotoStudyRoomList();

                Map<String,Object> paramsNew = new HashMap<>();
                // first_study is "true" only when the learn service reports no learning record
                // yet.
                paramsNew.put("first_study",ArouterTurn.getLearnService().isHaveLearnRecord() ? "false" :"true");
                paramsNew.put("study_source","打卡页");
                GAHelper.sendEvent("KYclickStudyEvent", paramsNew);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The image width is only known after layout, so the height is set from a global-layout
        // callback.
        mRoomBackImg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first so it runs once; otherwise the requestLayout below
                // would trigger it again on every pass.
                mRoomBackImg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Keeps a 327:80 aspect ratio with integer division, e.g. a width of 654 px gives
                // 654*80/327 = 160 px.
                mRoomBackImg.getLayoutParams().height = mRoomBackImg.getWidth()*80/327;
                mRoomBackImg.requestLayout();
            }
        });
        // INVISIBLE keeps the entry's space reserved until setRoomInfo makes it visible.
        mRoomLayout.setVisibility(View.INVISIBLE);
    }

    public void setOnEmojiClick(ChatExprItemModel exprModel){
        mInputView.setOnEmojiClick(exprModel);
    }

    public void setSigninInfo(SigninInfo signinInfo){
        mSignInfoView.setSignInfo(signinInfo);
    }

    public void setRoomInfo(SIgninHomeRoomInfo model){
        // Any call shows the room entry, including one with a null model.
        mRoomLayout.setVisibility(View.VISIBLE);
        // A null model or an empty subtitle falls back to the default subtitle string.
        mRoomSubtitle.setText(model==null || TextUtils.isEmpty(model.subtitle) ?
                BaseApplication.getContext().getString(R.string.kysign_room_subtitle_default) : model.subtitle);
        if (!mIsHaveSendRoomShowEvent){
            mIsHaveSendRoomShowEvent = true;
            Map<String,Object> paramsNew = new HashMap<>();
            paramsNew.put("first_study",ArouterTurn.getLearnService().isHaveLearnRecord() ? "false" :"true");
            paramsNew.put("study_source","打卡页");
            GAHelper.sendEvent("KYscanStudyroom", paramsNew);
        }
    }

    public void startTopAnima(){
        // The asset is chosen on the first call, so a later setIsEight does not change a running
        // animation.
        if (mIsShowTopAnim) return;
        mIsShowTopAnim = true;
        // A failure to load or play the asset is only printed, and the flag above stays set, so
        // there is no retry.
        try{
            String assetsName = mIsNight ? "melrinia_sign_home_night.json" : "melrinia_sign_home_day.json";
            mAnimView.setAnimation(assetsName);
            mAnimView.playAnimation();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Fills up to three ranking rows with numbered badges and ignores entries past the third, e.g.
     * a two-item list shows rows 1 and 2 with badges sort1 and sort2 and hides row 3.
     */
    public void setEarlyList(ArrayList<SigninInfo> earlyList){
        // A null or empty list hides the whole section but leaves the row contents as they were.
        if (earlyList == null || earlyList.size()==0){
            mEarlyLayout.setVisibility(View.GONE);
            return;
        }
        // Rows 2 and 3 are reset first because an earlier, longer list may have shown them; row 1
        // is always refilled.
        mEarlyItem2.setVisibility(View.GONE);
        mEarlyItem3.setVisibility(View.GONE);
        if (earlyList.size()>0){
            mEarlyItem1.setSigninInfo(earlyList.get(0));
            mEarlyItem1.setVisibility(View.VISIBLE);
            mEarlyItem1.setHeaderSortImgRes(R.drawable.melrinia_signin_item_sort1);
        }
        if (earlyList.size()>1){
            mEarlyItem2.setSigninInfo(earlyList.get(1));
            mEarlyItem2.setVisibility(View.VISIBLE);
            mEarlyItem2.setHeaderSortImgRes(R.drawable.melrinia_signin_item_sort2);
        }
        if (earlyList.size()>2){
            mEarlyItem3.setSigninInfo(earlyList.get(2));
            mEarlyItem3.setVisibility(View.VISIBLE);
            mEarlyItem3.setHeaderSortImgRes(R.drawable.melrinia_signin_item_sort3);
        }
        mEarlyLayout.setVisibility(View.VISIBLE);
    }

    public void setLastTitleVisiable(boolean isVisiable){
        mLastTitleView.setVisibility(isVisiable ? View.VISIBLE :GONE);
    }

    public void showSoftinput(boolean show){
        mInputView.showSoftInput(show);
        // Focus moves to this header only when a visible input view is told to hide the keyboard.
        if (mInputView.getVisibility() == View.VISIBLE && !show){
            requestFocus();
        }
    }
    public void addEmptySubject(){
        mInputView.addEmptySubject();
    }

    public void showInputView(boolean isShow,String text,boolean isHasSupp,boolean isNight){
        mInputView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // The status is applied even when the input view is being hidden; the last argument is
        // always false here.
        mInputView.setSigninStatus(text,isHasSupp,isNight,false);
        if (isShow){
            // Subjects are initialised only when the input view is shown.
            mInputView.initSubjects();
        }
    }
    public void showEmptyView(boolean show){
        if (show){
            // The error state is shown with an empty message string; clicks on it go to the
            // callback set by setEmptyClickListener.
            mStatusLayout.controlDiaplay(StatusLayout.STATUS.ERROR,"");
            mStatusLayout.setVisibility(View.VISIBLE);
        }else{
            mStatusLayout.setVisibility(View.GONE);
        }
    }

    public void setUserInfo(String userHeader,String userName,String signCount){
        try{
            // Any exception from loading the avatar is swallowed; the default header drawable
            // serves as both placeholder and error image.
            ImageManager.loadImageBitmap(Glide.with(this), mHeader, userHeader, R.drawable.melrinia_userinfo_header, R.drawable.melrinia_userinfo_header, true);
        }catch (Exception e){
        }
        mUserName.setText(userName);
        mSignCount.setText(signCount);
        // VIP status is read from the user info service at call time rather than passed in by the
        // caller.
        mVipflag.setVisibility(ArouterTurn.getUserInfoService().isUserVIP() ? VISIBLE : GONE);
    }

    public void setUserPendant(String pendantUrl){
        //挂件
        ArouterTurn.getUserInfoService().setUserPendantImg(mActivity, pendantUrl, mPendant);

    }

    /**
     * true selects the "eight" background drawables and turns on night mode for startTopAnima;
     * false selects the day drawables.
     */
    public void setIsEight(boolean isEight){
        mTopBG.setImageResource(isEight? R.drawable.melrinia_signin_home_topbg_eight : R.drawable.melrinia_signin_home_topbg_day);
        mTopM.setImageResource(isEight? R.drawable.melrinia_signin_home_topm_eight : R.drawable.melrinia_signin_home_topm_day);
        mIsNight = isEight;
    }


    /**
     * Receives clicks on the status layout that showEmptyView displays.
     */
    public void setEmptyClickListener(StatusViewOnclickCallBack statusViewOnclickCallBack) {
        mStatusLayout.setOnclickCallBack(statusViewOnclickCallBack);
    }
}
