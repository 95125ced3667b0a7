/*
 * Shows a summary dialog for a sheet: its title, a subtitle built from the total and timers counts
 * and, when utotal is non-zero, that number with either a correct-rate percentage or an average
 * score. The constructor sets the content view, binds the views and fills them from the
 * SheetInfoBean, so everything is ready before show. Pressing start notifies the optional
 * OnSheetInfoDialogStartClick listener and dismisses the dialog. changeTheme recolours the views
 * for the current night-mode setting and works any time after construction.
 */
package com.tortavex.xue.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.SheetInfoBean;
import com.tortavex.xue.presenter.manager.SettingManager;
import com.tortavex.xue.view.listener.OnSheetInfoDialogStartClick;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/*
 * 考纲简介
 */
public class SheetInfoDialog extends Dialog {
    private TextView mNum;
    private TextView mRightRate;
    private TextView mRightRateTitle;
    private TextView mTitle;
    private TextView mSubTitle;
    private TextView mIntro;
    private Button mStart;
    private LinearLayout mNumsLayout;
    private LinearLayout mRateLayout;
    private SheetInfoBean mSheetInfoBean;

    public SheetInfoDialog(Context context, int theme, SheetInfoBean sheetInfoBean) {
        super(context, theme);
        // The title feature must be requested before setContentView. Content must be set before
        // initViews so that findViewById finds the views, and the bean is assigned before setView
        // reads it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_sheetinfo);
        this.mSheetInfoBean = sheetInfoBean;
        initViews();
        setView();
    }

    private void initViews() {
        mNum = (TextView) findViewById(R.id.tv_sheetinfo_num);
        mRightRate = (TextView) findViewById(R.id.tv_sheetinfo_rightrate);
        mRightRateTitle = (TextView) findViewById(R.id.tv_sheetinfo_rightrate_title);
        mTitle = (TextView) findViewById(R.id.tv_sheetinfo_title);
        mSubTitle = (TextView) findViewById(R.id.tv_sheetinfo_subtitle);
        mIntro = (TextView) findViewById(R.id.tv_sheetinfo_intro);
        mStart = (Button) findViewById(R.id.bt_sheetinfo_start);
        // The intro view is hidden here and never shown again in this class, though setView still
        // sets its text.
        mIntro.setVisibility(View.GONE);
        mNumsLayout = (LinearLayout) findViewById(R.id.sheetinfo_numslayout);
        mRateLayout = (LinearLayout) findViewById(R.id.ll_sheetinfo_ratelayout);
    }

    private void setView() {
        mTitle.setText(mSheetInfoBean.title);
        mIntro.setText(mSheetInfoBean.intro);
        String subTitle = String.format(getContext().getString(R.string.sheetinfo_subtitle), String.valueOf(mSheetInfoBean.total), String.valueOf(mSheetInfoBean.timers));
        mSubTitle.setText(subTitle);
        // A zero utotal shows placeholders: question marks for the number and the rate, under the
        // average score title, and the numbers layout is hidden.
        if(mSheetInfoBean.utotal ==0){
            mNum.setText("?");
            mRightRateTitle.setText(R.string.average_rightscore);
            mRightRate.setText("?");
            mNumsLayout.setVisibility(View.GONE);
        }else{
            mNumsLayout.setVisibility(View.VISIBLE);
            String numText = String.valueOf(mSheetInfoBean.utotal);
            mNum.setText(numText);
            // The rate layout starts hidden and is shown only if a rate or a score below applies.
            mRateLayout.setVisibility(View.GONE);

            // A null, empty or exactly "0%" percentage counts as no data.
            if(!TextUtils.isEmpty(mSheetInfoBean.rpercent) && !"0%".equals(mSheetInfoBean.rpercent)){
                mRightRate.setText(mSheetInfoBean.rpercent);
                mRightRateTitle.setText(R.string.average_rightrate);
                mRateLayout.setVisibility(View.VISIBLE);
            }
            // This is checked after the percentage, so a positive average score overrides it. With
            // rpercent "80%" and avgscore 72, the dialog shows 72 under the average score title.
            if(mSheetInfoBean.avgscore > 0){
                mRightRate.setText(String.valueOf(mSheetInfoBean.avgscore));
                mRightRateTitle.setText(R.string.average_rightscore);
                mRateLayout.setVisibility(View.VISIBLE);
            }
        }
        mStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; the dialog dismisses whether or not one was set.
                if (mOnClickListener != null) {
                    mOnClickListener.onClickStart();
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private OnSheetInfoDialogStartClick mOnClickListener;

    public void setOnClickListener(OnSheetInfoDialogStartClick onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    public void changeTheme() {
        // Reads the night-mode flag on each call, so it must be called again to follow a later
        // setting change. It restyles the backgrounds, dividers, the number and rate text, and the
        // start button.
        if (SettingManager.getInstance().isNightModel()) {
            findViewById(R.id.ll_sheetinfo).setBackgroundResource(R.drawable.shape_sheetinfo_topbg_night);
            findViewById(R.id.rl_sheetinfo).setBackgroundResource(R.color.black_1d1f23);
            mNum.setTextColor(ContextCompat.getColor(getContext(), R.color.white_88ffffff));
            findViewById(R.id.v_sheetinfo_num).setBackgroundResource(R.color.white_1Affffff);
            findViewById(R.id.v_sheetinfo_rightrate).setBackgroundResource(R.color.white_1Affffff);
            mRightRate.setTextColor(ContextCompat.getColor(getContext(), R.color.white_88ffffff));
            mStart.setBackgroundResource(R.drawable.selector_line_function_button_night);
        } else {
            findViewById(R.id.ll_sheetinfo).setBackgroundResource(R.drawable.shape_sheetinfo_topbg);
            findViewById(R.id.rl_sheetinfo).setBackgroundResource(R.color.white_ffffff);
            mNum.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_333333));
            findViewById(R.id.v_sheetinfo_num).setBackgroundResource(R.color.gray_e5e5e5);
            findViewById(R.id.v_sheetinfo_rightrate).setBackgroundResource(R.color.gray_e5e5e5);
            mRightRate.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_333333));
            mStart.setBackgroundResource(R.drawable.selector_line_function_button);
        }
    }
}
