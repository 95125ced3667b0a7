/*
 * A view that holds the local and remote render surfaces, a tip text and an operate button, and
 * acts as the CCLiveRtcCallBack of a CCLiveRtcController that it creates itself. The controller
 * drives the view through the callback methods: tip and button content, visibility of the renders
 * and the operate bar, hiding the whole view, and toasts. In the other direction, the view
 * forwards operate button taps and closeRTC to the controller. Both renders start hidden until the
 * controller shows them. setAttchRemoteRender moves the remote render into its container or clears
 * that container.
 */
package com.tortavex.xue.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.controller.CCLiveRtcController;
import com.tortavex.xue.presenter.util.TimeUtils;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.CCLiveRtcCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.bokecc.sdk.mobile.live.rtc.CCRTCRender;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.Logger;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.webrtc.SurfaceViewRenderer;

public class CCLiveRtcView extends RelativeLayout implements CCLiveRtcCallBack, View.OnClickListener {

    private SurfaceViewRenderer mLocalRender;
    private CCRTCRender mRemoteRender;
    private FrameLayout mRemoteRenderContainer;
    private LinearLayout mOperateLayout;
    private TextView mRtcTipText;
    private TextView mRtcOperateBtn;

    private CCLiveRtcController mCCLiveRtcController;


    public CCLiveRtcView(Context context) {
        super(context);
        init();
    }

    public CCLiveRtcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CCLiveRtcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.bangxue_cclive_rtc_view, this);
        mLocalRender = (SurfaceViewRenderer) findViewById(R.id.svr_local_render);
        mRemoteRender = (CCRTCRender) findViewById(R.id.svr_remote_render);
        mRemoteRenderContainer = (FrameLayout) findViewById(R.id.fl_rtc_remoterender_layout);
        mOperateLayout = (LinearLayout) findViewById(R.id.ll_rtc_operate_layout);
        mRtcTipText = (TextView) findViewById(R.id.rtc_tip_text);
        mRtcOperateBtn = (TextView) findViewById(R.id.rtc_operate_btn);

        mRtcOperateBtn.setOnClickListener(this);

        // Each instance gets its own controller, which is attached to this view and to an
        // AndroidDisplay built from the same context.
        mCCLiveRtcController = new CCLiveRtcController();
        mCCLiveRtcController.attachView(this);
        mCCLiveRtcController.attachDisplay(new AndroidDisplay(getContext()));

        // Both renders stay gone until the controller calls setShowLocalRender or
        // setShowRemoteRender.
        mLocalRender.setVisibility(GONE);
        mRemoteRender.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // A tap that counts as a fast double click is still tracked, but it does not reach the
        // controller.
        if (TimeUtils.isFastDoubleClick()){
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.rtc_operate_btn) {
            mCCLiveRtcController.operateBtnClick();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setRtcTipContent(String tipContent, boolean showDot) {
        mRtcTipText.setText(tipContent);
        // The dot drawable goes on the left of the text. A resource id of 0 clears all four
        // compound drawables.
        mRtcTipText.setCompoundDrawablesWithIntrinsicBounds(showDot ? R.drawable.bangxue_cclive_rtc_dot : 0, 0, 0, 0);
    }

    @Override
    public void setRtcOperateBtnContent(String rtcOperateBtnContent, int btnBG) {
        mRtcOperateBtn.setText(rtcOperateBtnContent);
        mRtcOperateBtn.setBackgroundResource(btnBG);
    }

    @Override
    public void setShowOperateLayout(boolean isShow) {
        Logger.e("-----------setShowOperateLayout: " + isShow);
        if (isShow) {
            // Returning early when the state already matches avoids setting visibility again.
            // Hiding uses INVISIBLE, so the bar keeps its layout space.
            if (mOperateLayout.getVisibility() == VISIBLE) return;

            mOperateLayout.setVisibility(VISIBLE);
        } else {
            if (mOperateLayout.getVisibility() != VISIBLE) return;

            mOperateLayout.setVisibility(INVISIBLE);
        }
    }

    /**
     * Builds a 300 ms fade between the two alpha values. fillAfter decides whether the final alpha
     * remains once the animation ends.
     */
    private AlphaAnimation getAlphaAnimation(float fromAlpha, float toAlpha, boolean isFillAfter) {
        AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
        animation.setFillAfter(isFillAfter);
        animation.setDuration(300);
        return animation;
    }

    @Override
    public void setShowLocalRender(boolean isShow) {
        mLocalRender.setVisibility(isShow ? VISIBLE : GONE);
    }

    @Override
    public void setShowRemoteRender(boolean isShow) {
        mRemoteRender.setVisibility(isShow ? VISIBLE : GONE);
    }


    @Override
    public SurfaceViewRenderer getLocalRender() {
        return mLocalRender;
    }

    @Override
    public CCRTCRender getRemoteRender() {
        return mRemoteRender;
    }

    @Override
    public void hideRtcView() {
        setVisibility(GONE);
    }

    @Override
    public void showToastMessage(String message) {
        CustomToast.makeText(message, 1000);
    }

    @Override
    public void changePageStatus(BaseCallBack.State state) {

    }

    public void setAttchRemoteRender(boolean isAttch) {
        // Detaching removes every child of the container, not just the remote render.
        if (!isAttch) {
            mRemoteRenderContainer.removeAllViews();
        } else {
            // A view can have only one parent, and addView throws IllegalStateException otherwise,
            // so the render is first removed from its current parent.
            if (mRemoteRender.getParent() != null) {
                ((ViewGroup) mRemoteRender.getParent()).removeView(mRemoteRender);
            }
            mRemoteRenderContainer.addView(mRemoteRender);
        }
    }

    public void closeRTC() {
        mCCLiveRtcController.closeRTC();
    }

    /**
     * Full screen uses the larger bottom margin resource for the operate bar, and other states use
     * the normal one. The change takes effect through setLayoutParams.
     */
    public void setFullScreenStatus(boolean isFullScreen) {
        ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) mOperateLayout.getLayoutParams();
        layoutParams.bottomMargin = getResources().getDimensionPixelSize(isFullScreen ? R.dimen.cclive_livertc_margin_bottom_big : R.dimen.cclive_livertc_margin_bottom);
        mOperateLayout.setLayoutParams(layoutParams);
    }
}
