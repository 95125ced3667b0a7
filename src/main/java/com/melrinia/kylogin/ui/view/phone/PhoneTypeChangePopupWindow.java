/*
 * Bottom popup holding a wheel of area display names with cancel and complete buttons. The owner
 * attaches a selection listener through getmAssemblyWheelView and then calls showPopupWindow.
 * Because that listener applies each selection as the wheel moves, complete only dismisses, and
 * cancel reloads the wheel data before dismissing.
 */
package com.melrinia.kylogin.ui.view.phone;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorlerio.kmf.view.AssemblyWheelView;
import com.melrinia.kylogin.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class PhoneTypeChangePopupWindow extends PopupWindow {

    private Context                      context;

    private ArrayAdapter                 mArrayAdapter;
    private AssemblyWheelView mAssemblyWheelView;
    private TextView mPopCancel;
    private TextView mPopComplete;

    private ArrayList<String>      mDataList;


    public PhoneTypeChangePopupWindow(Context context, final ArrayList<String> dataList) {
        super(context);
        this.context = context;
        this.mDataList = dataList;
        View view = LayoutInflater.from(context).inflate(R.layout.popup_window_phone_type_change, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        mAssemblyWheelView = view.findViewById(R.id.awv_content);
        mPopCancel = view.findViewById(R.id.tv_phone_pop_cancel);
        mPopComplete = view.findViewById(R.id.tv_phone_pop_complete);

        // The wheel is filled from the caller's list, and its entries are the display names
        // PhoneNewCodeView uses as map keys.
        mAssemblyWheelView.setData(dataList); //数据源

        // The popup is focusable and touchable outside, with a transparent background, so a tap
        // outside closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));

        mPopCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads the same list into the wheel before closing.
                mAssemblyWheelView.refreshData(dataList);
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mPopComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * 展示弹窗
     */
    public void showPopupWindow() {
        // Shows only for a live Activity context; for any other context, or a destroyed Activity,
        // nothing is shown and nothing is reported.
        if(context instanceof Activity && !((Activity) context).isDestroyed()) {
            Window window = ((Activity) context).getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            window.setAttributes(params);
            // Anchored to the bottom of the window with zero offset.
            showAtLocation(getContentView(), Gravity.BOTTOM, 0, 0);
        }
    }

    public AssemblyWheelView getmAssemblyWheelView() {
        return mAssemblyWheelView;
    }

    public TextView getmPopCancel() {
        return mPopCancel;
    }

    public TextView getmPopComplete() {
        return mPopComplete;
    }
}
