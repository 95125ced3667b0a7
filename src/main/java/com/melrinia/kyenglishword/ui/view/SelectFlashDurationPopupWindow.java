/*
 * Shows a full-width pop-up with one wheel for picking a number from 1 to 5 and returns the choice
 * as an int. The constructor builds the labels "1" to "5", finds the index matching the initial
 * value, and wires the wheel, buttons and outside-tap handling. onChanged tracks the wheel index
 * in countPosition. The confirm button turns that index back into the number for the listener.
 */
package com.melrinia.kyenglishword.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.melrinia.kyenglishword.R;
import com.daldaza.widget.wheel.OnWheelChangedListener;
import com.daldaza.widget.wheel.WheelView;
import com.daldaza.widget.wheel.adapters.ArrayWheelAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 闪卡时长
 *
 */
public class SelectFlashDurationPopupWindow extends PopupWindow implements
        OnWheelChangedListener {

    /**
     * This is the wheel index, one less than the number it stands for.
     */
    private int countPosition = 0;
    private View mMenuView;
    private OnDurationSelectFinishListener finishListener;
    private Context mContext;
    private WheelView wv1;

    /**
     * Static, so all instances share it and each construction refills it.
     */
    private static String[] countArray;

    public interface OnDurationSelectFinishListener {
        public void onSelectFinish(int count);
    }

    public SelectFlashDurationPopupWindow(Context context,
                                           OnDurationSelectFinishListener finishListener, String initDuration) {
        super(context);

        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mContext = context;
        // Labels are index+1, so "3" sits at index 2. TextUtils.equals accepts a null
        // initDuration. A null, or any value other than "1" to "5", leaves countPosition at 0, the
        // item "1".
        countArray = new String[5];
        for (int i=0;i<5;i++){
            countArray[i] = String.valueOf(i+1);
            if (TextUtils.equals(initDuration,countArray[i])){
                countPosition = i;
            }
        }
        this.finishListener = finishListener;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(
                R.layout.view_pop_select_english_autospeekcount_layout, null);
        wv1 = (WheelView) mMenuView.findViewById(R.id.popupwindow_select_count);

        // 0x99 is 153 of 255, about 60% opacity for the backdrop.
        mMenuView.findViewById(R.id.popupwindow_selecttime_bglayout)
                .getBackground().setAlpha(0x99);
        // The adapter first centres the wheel at index 2, and the next call moves it to the
        // initial position. The listener is added afterwards, so setup cannot change
        // countPosition.
        setTimeAdapter(wv1, countArray);
        wv1.setCurrentItem(countPosition);
        wv1.setDrawShadows(false);
        wv1.addChangingListener(this);
        // 取消按钮
        mMenuView.findViewById(R.id.popupwindow_selecttime_cancle)
                .setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        // 销毁弹出框
                        dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        // 设置按钮监听
        mMenuView.findViewById(R.id.popupwindow_selecttime_commit)
                .setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        setFinish();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.englishword_select_dialog_style);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(android.R.color.transparent));
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new OnTouchListener() {

            // A release above the content layout's top edge closes the pop-up. Returning true
            // consumes all touches on the root view.
            public boolean onTouch(View v, MotionEvent event) {

                int height = mMenuView.findViewById(
                        R.id.popupwindow_selecttime_contentlayout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == wv1) {
            countPosition = newValue;
        }
    }

    /**
     * Binds the labels with the shared item layout and text view and centres the wheel at
     * data.length / 2.
     */
    private void setTimeAdapter(WheelView wv, String[] data) {

        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(
                mContext, data);
        adapter.setItemResource(R.layout.view_english_setting_selecttime_value_layout);
        adapter.setItemTextResource(R.id.english_setting_selecttime_text);
        wv.setViewAdapter(adapter);
        // 设置当前项
        wv.setCurrentItem(data.length / 2);
    }

    private void setFinish() {
        // Adds 1 to turn the index back into the chosen number, so index 4 reports 5. Without a
        // listener the pop-up still closes.
        if (this.finishListener != null) {
            finishListener.onSelectFinish(countPosition +1);

        }
        this.dismiss();
    }
}
