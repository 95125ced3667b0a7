/*
 * Exit dialog with two layouts: a plain one with cancel and leave buttons, shown when no URL is
 * given, and one offering advice and satisfaction options, each shown only when its URL is
 * non-empty. A click that passes the fast-double-click check sends a GA event for its button (the
 * close button sends none), calls LiveBackTipDialogListener where one applies, and dismisses the
 * dialog. The layout is set in the constructor, so setBackTipInfo can be called before show().
 */
package com.tortavex.xue.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.util.TimeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

public class CCLiveBackTipDialog extends Dialog implements View.OnClickListener {

    private RelativeLayout mNormalTipLayout;
    private LinearLayout mSelectTipLayout;
    private RelativeLayout mAdviceLayout;
    private LinearLayout mSatisfiedLayout;
    private LiveBackTipDialogListener mLiveTipDialogListener;
    /**
     * Handed unchanged to onAdviceClick; set by setBackTipInfo.
     */
    private String mAdviceUrl;
    private String mSatisfiedUrl;

    public interface LiveBackTipDialogListener {
        public void onOutClick();
        public void onAdviceClick(String adviceUrl);
        public void onSatisfiedClick(String satisfiedUrl);
    }


    public CCLiveBackTipDialog(Context context) {
        super(context, R.style.Bangxue_CommonDialog);
        // Views are looked up here, so the setters work right after construction.
        init();
    }

    public void setLiveBackTipDialogListener(LiveBackTipDialogListener liveTipDialogListener) {
        mLiveTipDialogListener = liveTipDialogListener;
    }

    private void init() {
        setContentView(R.layout.bangxue_dialog_cclive_backtip);
        getWindow().setGravity(Gravity.CENTER);
        mNormalTipLayout = (RelativeLayout) findViewById(R.id.cclive_backtip_normal_layout);
        mSelectTipLayout = (LinearLayout) findViewById(R.id.cclive_backtip_select_layout);
        mAdviceLayout = (RelativeLayout)findViewById(R.id.cclive_backtip_select_advice);
        mSatisfiedLayout = (LinearLayout)findViewById(R.id.cclive_backtip_select_satisfied);
        mAdviceLayout.setOnClickListener(this);
        mSatisfiedLayout.setOnClickListener(this);
        findViewById(R.id.cclive_backtip_select_finish).setOnClickListener(this);
        findViewById(R.id.cclive_backtip_normal_cancel).setOnClickListener(this);
        findViewById(R.id.cclive_backtip_normal_out).setOnClickListener(this);
        findViewById(R.id.cclive_backtip_closedialog).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A fast repeat is tracked for analytics but neither forwarded nor dismissed.
        if (TimeUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // Both finish and the plain leave button call onOutClick; they differ only in the GA
        // label.
        if (v.getId() == R.id.cclive_backtip_select_finish){
            GAHelper.sendEvent(GAHelper.ga_event_category_live,
                    GAHelper.ga_event_action_live_esc, "esc");
            if (mLiveTipDialogListener != null) {
                mLiveTipDialogListener.onOutClick();
            }
        }

        if (v.getId() == R.id.cclive_backtip_normal_out){
            GAHelper.sendEvent(GAHelper.ga_event_category_live,
                    GAHelper.ga_event_action_live_esc, "");
            if (mLiveTipDialogListener != null) {
                mLiveTipDialogListener.onOutClick();
            }

        }

        // Cancel only logs an event and then falls through to dismiss.
        if (v.getId() == R.id.cclive_backtip_normal_cancel){
            GAHelper.sendEvent(GAHelper.ga_event_category_live,
                    GAHelper.ga_event_action_live_esc, "wanliu");
        }

        if (v.getId() == R.id.cclive_backtip_select_advice){
            GAHelper.sendEvent(GAHelper.ga_event_category_live,
                    GAHelper.ga_event_action_live_esc, "zixun");
            if (mLiveTipDialogListener != null) {
                mLiveTipDialogListener.onAdviceClick(mAdviceUrl);
            }
        }

        if (v.getId() == R.id.cclive_backtip_select_satisfied){
            GAHelper.sendEvent(GAHelper.ga_event_category_live,
                    GAHelper.ga_event_action_live_esc, "diaocha");
            if (mLiveTipDialogListener != null) {
                mLiveTipDialogListener.onSatisfiedClick(mSatisfiedUrl);
            }
        }
        // Reached by every accepted click, including close and cancel, which make no listener
        // call.
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setBackTipInfo(String adviceUrl, String satisfiedUrl){
        mAdviceUrl = adviceUrl;
        mSatisfiedUrl = satisfiedUrl;
        // The plain layout appears only when both URLs are empty; e.g. an advice URL with an empty
        // satisfied URL shows the select layout with only the advice option.
        if(TextUtils.isEmpty(adviceUrl) && TextUtils.isEmpty(mSatisfiedUrl)){
            mNormalTipLayout.setVisibility(View.VISIBLE);
            mSelectTipLayout.setVisibility(View.GONE);
        }else {
            mNormalTipLayout.setVisibility(View.GONE);
            mSelectTipLayout.setVisibility(View.VISIBLE);
            mAdviceLayout.setVisibility(TextUtils.isEmpty(mAdviceUrl) ? View.GONE : View.VISIBLE);
            mSatisfiedLayout.setVisibility(TextUtils.isEmpty(mSatisfiedUrl) ? View.GONE : View.VISIBLE);

        }
    }

}
