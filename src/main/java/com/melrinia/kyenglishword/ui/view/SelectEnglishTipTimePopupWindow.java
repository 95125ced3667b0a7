/*
 * Shows a full-width pop-up with two wheels for choosing a time of day, hours 06 to 23 and minutes
 * 00 to 59, and reports the pick as an "HH:mm" string. The constructor parses the incoming value,
 * builds both label arrays, finds the matching wheel indexes, and wires the wheels, buttons and
 * outside-tap handling. onChanged keeps hourPosition and minPosition in step with the wheels. The
 * confirm button's setFinish reads those indexes back into the arrays to build the result before
 * dismissing.
 */
package com.melrinia.kyenglishword.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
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
 * 时间选择
 *
 */
public class SelectEnglishTipTimePopupWindow extends PopupWindow implements
        OnWheelChangedListener {

    /**
     * These are indexes into hourArray and minArray, not clock values; index 0 of hourArray is
     * "06", so hourPosition 3 means 09.
     */
    private int hourPosition = 0;
    private int minPosition = 0;
    private View mMenuView;
    private OnTimeSelectFinishListener finishListener;
    private Context mContext;
    private WheelView wv1;
    private WheelView wv2;

    /**
     * Static, so all instances share these arrays and each construction refills them.
     */
    private static String[] hourArray;
    private static String[] minArray;

    public interface OnTimeSelectFinishListener {
        public void onSelectFinish(String type);
    }

    public SelectEnglishTipTimePopupWindow(Context context,
                                           OnTimeSelectFinishListener finishListener, String val) {
        super(context);

        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mContext = context;

        // val must not be null, since split is called on it. "07:30" splits to ["07","30"]; a
        // value without a colon gives one part, so the minute keeps index 0.
        String[] intes = val.split(":");

        //设置小时
        hourArray = new String[18];
        // The index is i-6, so 18 slots hold "06" through "23". Single digits are zero-padded so
        // they compare equal to a padded input such as "07". An hour outside this range, or an
        // unpadded one like "7", matches nothing and leaves the wheel at "06".
        for (int i=6;i<=23;i++){
            if (i<10){
                hourArray[i-6] = "0"+i;
            } else {
                hourArray[i-6] = i+"";
            }
            if (intes.length>0&&intes[0].equals(hourArray[i-6])){
                hourPosition = i-6;
            }

        }
        //设置分钟
        minArray = new String[60];
        // Minutes use the same padding; "30" lands at index 30, and no match leaves "00".
        for (int i=0;i<=59;i++){
            if (i<10){
                minArray[i] = "0"+i;
            } else {
                minArray[i] = i+"";
            }
            if (intes.length>1&&intes[1].equals(minArray[i])){
                minPosition = i;
            }
        }
        this.finishListener = finishListener;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(
                R.layout.view_pop_select_english_tiptime_layout, null);

        wv1 = (WheelView) mMenuView.findViewById(R.id.popupwindow_selecttime_hour);
        wv2 = (WheelView) mMenuView.findViewById(R.id.popupwindow_selecttime_min);

        // 0x99 is 153 of 255, so the backdrop is drawn at roughly 60% opacity.
        mMenuView.findViewById(R.id.popupwindow_selecttime_bglayout)
                .getBackground().setAlpha(0x99);
        // setTimeAdapter parks the wheel at the middle item (index 9, "15", for hours). The
        // setCurrentItem call right after replaces that with the parsed position.
        setTimeAdapter(wv1, hourArray);
        wv1.setCurrentItem(hourPosition);
        setTimeAdapter(wv2, minArray);
        wv2.setCurrentItem(minPosition);
        wv1.setDrawShadows(false);
        wv2.setDrawShadows(false);
        // Listeners are attached only after the initial items are set, so those setup calls cannot
        // reach onChanged and overwrite the parsed positions.
        wv1.addChangingListener(this);
        wv2.addChangingListener(this);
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

            // A tap released above the top of the content layout, in the translucent area,
            // dismisses the pop-up. Returning true consumes every touch on the root view.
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
        // newValue is the new item index, stored as is so setFinish can index the arrays directly.
        if (wheel == wv1) {
            hourPosition = newValue;
        }
        if (wheel == wv2) {
            minPosition = newValue;
        }
    }

    /**
     * Binds the string array to the wheel using the shared item layout and text view, then centres
     * the wheel at data.length / 2.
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
        // For hourPosition 3 and minPosition 5 this yields "09:05". The pop-up is dismissed even
        // when no listener was given.
        String ret = hourArray[hourPosition] + ":" + minArray[minPosition];
        if (this.finishListener != null) {
            finishListener.onSelectFinish(ret);

        }
        this.dismiss();
    }
}
