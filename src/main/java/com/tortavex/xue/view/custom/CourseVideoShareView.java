/*
 * Slides a share sheet up over a fading backdrop, and passes the chosen platform, course title and
 * link to a shared share entry point. showShareView stores the title and URL, cancels a running
 * hide if there is one, and animates in. hideShareView animates out and sets everything GONE when
 * it finishes. Each platform tap shares and then hides, while cancel or a backdrop tap only hides.
 */
package com.tortavex.xue.view.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tortavex.xue.R;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.model.ShearEnum;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class CourseVideoShareView extends RelativeLayout implements View.OnClickListener{
    private ImageView mQQ;
    private ImageView mQZone;
    private ImageView mWX;
    private ImageView mWXCircle;
    private ImageView mSina;
    private View mCancel;
    private View mBG;
    private View mContentLayout;

    private String mCourseTitle;
    private String mCourseShareUrl;
    /**
     * Latest hide animation, kept so that a show can stop it midway.
     */
    private AnimatorSet mHideAnimator;

    public CourseVideoShareView(Context context) {
        super(context);
        init(context);
    }

    public CourseVideoShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CourseVideoShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CourseVideoShareView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * The content layout gets a listener so that taps on the sheet's blank area are consumed and
     * fall into onClick's final, tracking-only branch.
     */
    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.view_video_share_alert_dialog,this);
        mBG = findViewById(R.id.course_video_share_bg_layout);
        mContentLayout = findViewById(R.id.course_video_share_pop_layout);

        mQQ = findViewById(R.id.share_select_qq);
        mQZone = findViewById(R.id.share_select_qzome);
        mWX = findViewById(R.id.share_select_wechat);
        mWXCircle = findViewById(R.id.share_select_wechatm);
        mSina = findViewById(R.id.share_select_sina);
        mCancel = findViewById(R.id.share_select_cancle);


        mBG.setOnClickListener(this);
        mContentLayout.setOnClickListener(this);

        mQQ.setOnClickListener(this);
        mQZone.setOnClickListener(this);
        mWX.setOnClickListener(this);
        mWXCircle.setOnClickListener(this);
        mSina.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    /**
     * A platform is shared before the hide starts, while the title and URL are still set; each
     * branch tracks the tap once and returns.
     */
    @Override
    public void onClick(View v) {
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (v.getId() == R.id.share_select_cancle || v.getId() == R.id.course_video_share_bg_layout) {
            hideShareView();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.share_select_qq) {
            doShare(ShearEnum.SharePlatType.QQ);
            hideShareView();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (v.getId() == R.id.share_select_qzome) {
            doShare(ShearEnum.SharePlatType.QZONE);
            hideShareView();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (v.getId() == R.id.share_select_wechat) {
            doShare(ShearEnum.SharePlatType.WEICHAT);
            hideShareView();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (v.getId() == R.id.share_select_wechatm) {
            doShare(ShearEnum.SharePlatType.WEIMENT);
            hideShareView();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (v.getId() == R.id.share_select_sina) {
            doShare(ShearEnum.SharePlatType.SINA);
            hideShareView();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * An empty title or URL makes the call a no-op. A running hide has its listeners removed
     * before cancel, because cancel still ends the animation and its end listener would otherwise
     * set the view GONE during the new show. When the view is already visible and not hiding,
     * nothing animates, though the title and URL are still replaced.
     */
    public void showShareView(String title,String url){
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) {
            return;
        }
        mCourseTitle = title;
        mCourseShareUrl = url;
        boolean hiding = mHideAnimator != null && mHideAnimator.isRunning();
        if (hiding) {
            mHideAnimator.removeAllListeners();
            mHideAnimator.cancel();
        }
        if (!hiding && getVisibility() == VISIBLE) {
            return;
        }
        ObjectAnimator animatorA = ObjectAnimator.ofFloat(mBG,"alpha",0,1);
        animatorA.setDuration(300);
        // The sheet starts one full height below its rest position; before the first layout that
        // height is 0, so the sheet appears without sliding.
        ObjectAnimator animatorB = ObjectAnimator.ofFloat(mContentLayout,"translationY",mContentLayout.getHeight(),0);
        animatorB.setDuration(300);
        AnimatorSet set = new AnimatorSet();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // A finished hide left all three views GONE, so they are made visible again as the
                // set starts.
                mBG.setVisibility(VISIBLE);
                mContentLayout.setVisibility(VISIBLE);
                setVisibility(VISIBLE);
            }
        });
        set.playTogether(animatorA,animatorB);
        set.start();
    }

    /**
     * Fades the backdrop and slides the sheet down by its own height over 300 ms, then sets all
     * three views GONE. The set is stored first so a later showShareView can stop it.
     */
    public void hideShareView(){
        ObjectAnimator animatorA = ObjectAnimator.ofFloat(mBG,"alpha",1,0);
        animatorA.setDuration(300);
        ObjectAnimator animatorB = ObjectAnimator.ofFloat(mContentLayout,"translationY",0,mContentLayout.getHeight());
        animatorB.setDuration(300);
        AnimatorSet set = new AnimatorSet();
        mHideAnimator = set;
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mBG.setVisibility(GONE);
                mContentLayout.setVisibility(GONE);
                setVisibility(GONE);
            }
        });
        set.playTogether(animatorA,animatorB);
        set.start();
    }

    /**
     * Sina gets its own share-title string and every other platform shares the common one; the
     * remaining arguments are the same for all.
     */
    private void doShare(ShearEnum.SharePlatType type){
        ArouterTurn.goToShare(mCourseTitle,
                getContext().getString(type == ShearEnum.SharePlatType.SINA ? R.string.bangxue_cclive_share_sina_title : R.string.bangxue_cclive_share_title), mCourseShareUrl, "", ShearEnum.ShareContentTypeEnum.COURSE, type);
    }
}
