/*
 * Popup that shows each CommonListType's name on a wheel, starting at the given position, and
 * reports the chosen type and its index to an OnTypeSelectedListener. typePosition is the shared
 * state: scrolling the wheel updates it, while clicking a wheel item or the commit button hands it
 * to finishSelect, which calls the listener and then dismisses. A touch above the pop_layout panel
 * dismisses without any callback.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.CommonListType;
import com.daldaza.widget.wheel.OnWheelChangedListener;
import com.daldaza.widget.wheel.OnWheelClickedListener;
import com.daldaza.widget.wheel.WheelView;
import com.daldaza.widget.wheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;

/**
 * 发帖分类选择弹窗：滚轮列出分类名，点选或确定后回调所选分类和位置
 */
public class ThreadTypePopupWindow extends PopupWindow implements View.OnClickListener,
        OnWheelClickedListener, OnWheelChangedListener {

    private View menuView;
    /**
     * Wheel index of the current choice, which finishSelect uses to look up types, so the caller's
     * starting value must be a valid index into the list.
     */
    private int typePosition;
    private ArrayList<CommonListType> types;
    private OnTypeSelectedListener listener;

    public interface OnTypeSelectedListener {
        void onTypeSelected(CommonListType type, int position);
    }

    public ThreadTypePopupWindow(Context context, ArrayList<CommonListType> types, int typePosition, OnTypeSelectedListener listener) {
        super(context);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.types = types;
        this.typePosition = typePosition;
        this.listener = listener;
        menuView = LayoutInflater.from(context).inflate(R.layout.popupwindow_select_threadtype, null);
        WheelView typeWheel = (WheelView) menuView.findViewById(R.id.popupwindow_selectthreadtype_typewheel);
        // Names are copied in list order, so wheel index i always matches types.get(i).
        String[] names = new String[types.size()];
        for (int i = 0; i < types.size(); i++) {
            names[i] = types.get(i).name;
        }
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(context, names);
        adapter.setItemResource(R.layout.view_forum_type_item);
        adapter.setItemTextResource(R.id.deliveryregiondialogitemlayout_textview);
        typeWheel.setViewAdapter(adapter);
        typeWheel.setCurrentItem(typePosition);
        typeWheel.setDrawShadows(false);
        typeWheel.addChangingListener(this);
        typeWheel.addClickingListener(this);
        menuView.findViewById(R.id.popupwindow_selectthreadtype_commit).setOnClickListener(this);
        this.setContentView(menuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // A background has to be set, here fully transparent, for the focusable popup to react to
        // the back key and outside touches.
        this.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        // 点在弹出框以上的位置时关闭
        menuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // pop_layout's top is read again on each touch, so a release with y less than that
                // top counts as outside the panel. Example: with top 400, an ACTION_UP at y 250
                // dismisses and one at y 500 does not.
                int height = menuView.findViewById(R.id.pop_layout).getTop();
                if (event.getAction() == MotionEvent.ACTION_UP && (int) event.getY() < height) {
                    dismiss();
                }
                // Consumes every touch that reaches menuView, so none passes further.
                return true;
            }
        });
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Only records the position; the listener is not called until a click or commit.
        typePosition = newValue;
    }

    @Override
    public void onItemClicked(WheelView wheel, int itemIndex) {
        typePosition = itemIndex;
        finishSelect();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.popupwindow_selectthreadtype_commit) {
            finishSelect();
        }
    }

    private void finishSelect() {
        if (listener != null) {
            // The listener is called before the popup closes. Closing by touching above the panel
            // or by the back key reports nothing.
            listener.onTypeSelected(types.get(typePosition), typePosition);
        }
        dismiss();
    }
}
