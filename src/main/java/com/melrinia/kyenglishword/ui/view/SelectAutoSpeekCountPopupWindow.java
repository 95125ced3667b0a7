/*
 * Presents a full-width popup holding a wheel of counts 1, 2 and 3, preselects the one matching
 * the current setting, and reports the chosen count when the commit button is pressed. The wheel's
 * change callback keeps countPosition in step with the scrolled row, and setFinish turns that
 * zero-based row back into a count. Cancel, or a release above the content area, dismisses without
 * reporting.
 */
package com.melrinia.kyenglishword.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.melrinia.kyenglishword.R;
import com.daldaza.widget.wheel.OnWheelChangedListener;
import com.daldaza.widget.wheel.WheelView;
import com.daldaza.widget.wheel.adapters.ArrayWheelAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 选择朗读每个单词的次数
 */
public class SelectAutoSpeekCountPopupWindow extends PopupWindow implements OnWheelChangedListener {

    /**
     * Static, so it is shared by every instance and rebuilt by each constructor as {"1", "2",
     * "3"}.
     */
    private static String[] countArray;

    public interface OnCountSelectFinishListener {
        void onSelectFinish(int count);
    }

    private View mMenuView;
    private WheelView wv1;

    private OnCountSelectFinishListener finishListener;
    private int countPosition = 0;

    @SuppressWarnings("deprecation")
    public SelectAutoSpeekCountPopupWindow(Context context, OnCountSelectFinishListener selectFinishListener, String nowCountStr) {
        super(context);
        //如果在虚拟键盘启动时后依然保持原始大小，则SOFT_INPUT_ADJUST_RESIZE，这个属性表示Activity的主窗口总是会被调整大小，从而保证软键盘显示空间
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Assigned before setTimeAdapter, which builds its adapter from mContext.
        mContext = context;
        //初始化次数选项
        countArray = new String[3];
        for (int i = 0; i < countArray.length; i++) {
            countArray[i] = String.valueOf(i + 1);
            // A current count of "2" matches index 1; a value outside 1 to 3 matches nothing and
            // leaves countPosition at 0, the count 1.
            if (TextUtils.equals(nowCountStr, countArray[i])) {
                countPosition = i;
            }
        }

        finishListener = selectFinishListener;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.view_pop_select_english_autospeekcount_layout, null);
        wv1 = (WheelView) mMenuView.findViewById(R.id.popupwindow_select_count);
        // 153 out of 255 makes the background about 60 percent opaque.
        mMenuView.findViewById(R.id.popupwindow_selecttime_bglayout).getBackground().setAlpha(153);//0~255透明度值

        // The adapter preselects the middle row, index 1, and the next line then overrides that
        // with countPosition, so this order matters.
        setTimeAdapter(wv1, countArray);

        wv1.setCurrentItem(countPosition);
        wv1.setDrawShadows(false);
        // Added after the initial selection, so that setup does not pass through onChanged;
        // countPosition already holds the starting row.
        wv1.addChangingListener(this);

        //取消按钮
        mMenuView.findViewById(R.id.popupwindow_selecttime_cancle).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //销毁弹出框
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mMenuView.findViewById(R.id.popupwindow_selecttime_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFinish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.englishword_select_dialog_style);
        //实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(android.R.color.transparent));
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // The content layout's top edge is the limit: a finger lifted above it closes the
                // popup.
                int height = mMenuView.findViewById(R.id.popupwindow_selecttime_contentlayout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the root view, whether or not it
                // dismisses.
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
     * 滚轮上的cell状态
     *
     * @param wheelView 滚轮控件
     * @param string1   滚轮显示的数据
     */
    private void setTimeAdapter(WheelView wheelView, String[] string1) {
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(mContext, string1);
        adapter.setItemResource(R.layout.view_english_setting_selecttime_value_layout);
        adapter.setItemTextResource(R.id.english_setting_selecttime_text);
        wheelView.setViewAdapter(adapter);
        wheelView.setCurrentItem(string1.length / 2);//默认选中中间一项
    }

    /**
     * 点击完成后回调选中的次数
     */
    private void setFinish() {
        if (finishListener != null) {
            // The zero-based row becomes a count, e.g. row 2 gives 3.
            finishListener.onSelectFinish(countPosition + 1);
        }
        dismiss();
    }

    private Context mContext;

}
