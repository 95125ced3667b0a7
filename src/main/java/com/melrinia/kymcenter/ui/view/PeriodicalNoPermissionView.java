/*
 * Shows a tip text, an action button and up to two recommended periodicals for a
 * PeriodicalDetailModel, and forwards taps to a PeriodicalNoPermitListener. A tap on the action
 * layout calls onGoBuyClick, and a tap on a recommended item calls onMoreItemClick with the
 * matching entry. mMoreList keeps the recommend list in display order, so a tapped view's position
 * picks its item. setPeriodicalInfo must be given a non-null model before any tap reaches the
 * listener.
 */
package com.melrinia.kymcenter.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrinia.kymcenter.R;
import com.melrinia.kymcenter.listener.PeriodicalNoPermitListener;
import com.melrinia.kymcenter.model.PeriodicalDetailModel;
import com.melrinia.kymcenter.model.PeriodicalItem;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class PeriodicalNoPermissionView extends LinearLayout implements View.OnClickListener {
    private TextView mOperateText;
    private TextView mAdText;
    private View mOperateLayout;
    private LinearLayout mMoreLayout;
    private TextView mMoreItem1;
    private TextView mMoreItem2;
    private ArrayList<PeriodicalItem> mMoreList;
    private PeriodicalDetailModel mPeriodicalDetailModel;
    /**
     * Optional; while null, taps only reach analytics.
     */
    private PeriodicalNoPermitListener mPeriodicalNoPermitListener;

    public void setPeriodicalNoPermitListener(PeriodicalNoPermitListener periodicalNoPermitListener) {
        this.mPeriodicalNoPermitListener = periodicalNoPermitListener;
    }

    public PeriodicalNoPermissionView(Context context) {
        super(context);
        init();
    }

    public PeriodicalNoPermissionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PeriodicalNoPermissionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * This view is the click listener for the action layout, both items and itself; the recommend
     * area starts hidden until a non-empty list arrives.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_periodical_not_allow, this, true);
        mOperateLayout = findViewById(R.id.periodical_not_allow_operatelayout);
        mMoreLayout = findViewById(R.id.periodical_more_itemlayout);
        mMoreItem1 = findViewById(R.id.periodical_more_item1);
        mMoreItem2 = findViewById(R.id.periodical_more_item2);
        mOperateText = findViewById(R.id.periodical_not_allow_operate_text);
        mAdText = findViewById(R.id.periodical_not_allow_ad_text);
        mOperateLayout.setOnClickListener(this);
        mMoreItem1.setOnClickListener(this);
        mMoreItem2.setOnClickListener(this);
        // A tap on the root view matches none of the ids in onClick and ends at the last tracking
        // call with no callback.
        setOnClickListener(this);
        mMoreLayout.setVisibility(GONE);
        mMoreList = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped before setPeriodicalInfo runs, or after it was given null, as well as
        // when TimeUtil.isFastDoubleClick flags them.
        if(TimeUtil.isFastDoubleClick() || mPeriodicalDetailModel==null){
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.periodical_not_allow_operatelayout) {
            if (mPeriodicalNoPermitListener != null) {
                mPeriodicalNoPermitListener.onGoBuyClick();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        } else if (v.getId() == R.id.periodical_more_item1) {
            // Item one needs at least one entry and item two needs at least two, the same counts
            // that make each item visible in setPeriodicalInfo.
            if(mMoreList.size() > 0) {
                if (mPeriodicalNoPermitListener != null) {
                    mPeriodicalNoPermitListener.onMoreItemClick(mMoreList.get(0));
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        } else if (v.getId() == R.id.periodical_more_item2) {
            if (mPeriodicalNoPermitListener != null) {
                if(mMoreList.size() > 1) {
                    mPeriodicalNoPermitListener.onMoreItemClick(mMoreList.get(1));
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The model is stored even when null, which is what makes onClick ignore later taps.
     */
    public void setPeriodicalInfo(PeriodicalDetailModel periodicalInfo) {
        mPeriodicalDetailModel = periodicalInfo;
        if (periodicalInfo == null) {
            setVisibility(GONE);
            return;
        }
        // An empty gotips leaves mAdText with whatever text it already had, from the layout or an
        // earlier call.
        if (!TextUtils.isEmpty(periodicalInfo.gotips)) {
            mAdText.setText(periodicalInfo.gotips);
        }
        mOperateText.setText(periodicalInfo.gotitle);

        // Clearing first keeps only the current model's entries; a list of three shows the first
        // two titles, and the third is stored but no view reaches it.
        mMoreList.clear();
        if (periodicalInfo.recommendlist == null || periodicalInfo.recommendlist.size() == 0) {
            mMoreLayout.setVisibility(GONE);
        } else {
            mMoreList.addAll(periodicalInfo.recommendlist);
            // Both items are hidden before being filled, so a one-entry list shows item one only.
            mMoreItem1.setVisibility(GONE);
            mMoreItem2.setVisibility(GONE);
            if(mMoreList.size() > 0) {
                mMoreItem1.setText(mMoreList.get(0).title);
                mMoreItem1.setVisibility(VISIBLE);
            }
            if(mMoreList.size() > 1){
                mMoreItem2.setText(mMoreList.get(1).title);
                mMoreItem2.setVisibility(VISIBLE);
            }
            mMoreLayout.setVisibility(VISIBLE);
        }
    }
}
