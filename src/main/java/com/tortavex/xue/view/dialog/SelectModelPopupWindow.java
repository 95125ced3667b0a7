/*
 * Shows a full-screen popup offering day mode, night mode and cancel, and forwards the chosen
 * option to OnSelectModelListener. The constructor inflates the layout and wires up the three
 * options. The popup neither dismisses itself nor changes any setting, so the listener handles
 * both. changeTheme restyles the sheet, its dividers and the options from SettingManager's night
 * flag. The constructor never calls it, so the owner does.
 */
package com.tortavex.xue.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.manager.SettingManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 日间/夜间模式选择
 */
public class SelectModelPopupWindow extends PopupWindow implements View.OnClickListener {
    private TextView mNormal, mNight, mCancel;
    private View mContentView;
    private Context mContext;

    public SelectModelPopupWindow(Context context, OnSelectModelListener listener) {
        super(context);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mContext = context;
        // The listener given here receives every option tap through onClick.
        mOnSelectModelListener = listener;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mContentView = inflater.inflate(R.layout.popupwindow_select_model, null);

        mNormal = mContentView.findViewById(R.id.tv_select_normal);
        mNight = mContentView.findViewById(R.id.tv_select_night);
        mCancel = mContentView.findViewById(R.id.tv_select_cancel);

        setContentView(mContentView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The popup fills the screen so the translucent background below covers the page behind
        // the sheet.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        mNormal.setOnClickListener(this);
        mNight.setOnClickListener(this);
        mCancel.setOnClickListener(this);

        setFocusable(true);
        // An ARGB color with alpha 0xB0, giving a partly transparent black shade behind the
        // options.
        setBackgroundDrawable(new ColorDrawable(0xB0000000));
    }

    OnSelectModelListener mOnSelectModelListener;

    public interface OnSelectModelListener {
        public void selectNormal();

        public void selectNight();

        public void cancel();
    }

    @Override
    public void onClick(View v) {
        // Any id other than the three options triggers no callback, but the tap is still tracked.
        int id = v.getId();
        if (id == R.id.tv_select_normal) {
            mOnSelectModelListener.selectNormal();
        } else if (id == R.id.tv_select_night) {
            mOnSelectModelListener.selectNight();
        } else if (id == R.id.tv_select_cancel) {
            mOnSelectModelListener.cancel();
        }
        
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void changeTheme(){
        // The flag is read once, so all views get one mode's styling. The day branch resets every
        // value the night branch sets, so switching back and forth leaves nothing behind.
        if (SettingManager.getInstance().isNightModel()){
            mContentView.findViewById(R.id.ll_select_model).setBackgroundResource(R.color.black_1d1f23);

            mContentView.findViewById(R.id.v_select_normal).setBackgroundResource(R.color.white_1Affffff);
            mNormal.setTextColor(ContextCompat.getColor(mContext, R.color.white_b2ffffff));
            mNormal.setBackgroundResource(R.drawable.selector_common_item_bg_night);

            mContentView.findViewById(R.id.v_select_night).setBackgroundResource(R.color.white_1Affffff);
            mNight.setTextColor(ContextCompat.getColor(mContext, R.color.white_b2ffffff));
            mNight.setBackgroundResource(R.drawable.selector_common_item_bg_night);

            mCancel.setTextColor(ContextCompat.getColor(mContext, R.color.white_b2ffffff));
            mCancel.setBackgroundResource(R.drawable.selector_common_item_bg_night);
        }else{
            mContentView.findViewById(R.id.ll_select_model).setBackgroundResource(R.color.white_ffffff);

            mContentView.findViewById(R.id.v_select_normal).setBackgroundResource(R.color.gray_e5e5e5);
            mNormal.setTextColor(ContextCompat.getColor(mContext, R.color.gray_666666));
            mNormal.setBackgroundResource(R.drawable.selector_common_item_bg);

            mContentView.findViewById(R.id.v_select_night).setBackgroundResource(R.color.gray_e5e5e5);
            mNight.setTextColor(ContextCompat.getColor(mContext, R.color.gray_666666));
            mNight.setBackgroundResource(R.drawable.selector_common_item_bg);

            mCancel.setTextColor(ContextCompat.getColor(mContext, R.color.gray_666666));
            mCancel.setBackgroundResource(R.drawable.selector_common_item_bg);
        }
    }
}
