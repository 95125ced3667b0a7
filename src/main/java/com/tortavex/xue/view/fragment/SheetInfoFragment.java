/*
 * Shows a sheet's title and introduction text, which the SheetInfoController fills in through
 * setTitle and setIntro after initOthers creates it with the fragment arguments and a display;
 * changeTheme recolours the same views for night or day mode.
 */
package com.tortavex.xue.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.controller.SheetInfoController;
import com.tortavex.xue.presenter.manager.SettingManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.SheetInfoCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class SheetInfoFragment extends BaseFragment implements SheetInfoCallBack, View.OnClickListener {
    private TextView mTitle;
    private TextView mIntro;
    private SheetInfoController mSheetInfoController;

    @Override
    public View setView(LayoutInflater inflater, FrameLayout container, Bundle savedInstanceState) {
        // Inflated with no parent, so the container argument is unused.
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_sheetinfo, null,
                false);
    }

    @Override
    public void initView() {
        mTitle = (TextView) findView(R.id.tv_introduction_exam_title);
        mIntro = (TextView) findView(R.id.tv_introduction_exam_intro);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void initOthers() {
        // Arguments and the display are supplied before attachView, so both are set when the
        // controller is bound to this view.
        mSheetInfoController = new SheetInfoController();
        mSheetInfoController.getArguments(getArguments());
        mSheetInfoController.attachDisplay(new AndroidDisplay(getContext()));
        mSheetInfoController.attachView(this);
    }

    @Override
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void setIntro(String data) {
        mIntro.setText(data);
    }

    @Override
    public void onClick(View v) {
        // Only reports the click to the Sensors Data auto-track helper; setListener registers no
        // views, so no click in this file is routed here.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void changePageStatus(BaseCallBack.State page) {
    }

    @Override
    public String setUmengAnalize() {
        return null;
    }

    @Override
    public void changeTheme() {
        // findView needs the fragment's view, so theme changes are skipped while the fragment is
        // not added.
        if (!isAdded())
            return;
        // Both branches set the same five properties, the title background included; a view
        // changed in one branch needs a matching line in the other, or it keeps the previous
        // theme's colour.
        if (SettingManager.getInstance().isNightModel()) {
            findView(R.id.ll_introduction_exam).setBackgroundResource(R.color.black_1d1f23);
            mTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.white_88ffffff));
            mTitle.setBackgroundResource(R.color.black_191a1e);
            findView(R.id.v_introduction_exam_title).setBackgroundResource(R.color.white_1Affffff);
            mIntro.setTextColor(ContextCompat.getColor(getContext(), R.color.white_b2ffffff));
        } else {
            findView(R.id.ll_introduction_exam).setBackgroundResource(R.color.white_ffffff);
            mTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_333333));
            mTitle.setBackgroundResource(R.color.gray_f2f2f2);
            findView(R.id.v_introduction_exam_title).setBackgroundResource(R.color.gray_e5e5e5);
            mIntro.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_666666));
        }

    }
}
