/*
 * Shows a caller-chosen layout in a wrap-content, focusable popup with a transparent background.
 * The caller reaches the inflated views through getmMenuView to attach its own listeners.
 */
package com.melrinia.kyforum.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

public class ThreadManageSelectPopupWindow extends PopupWindow{

    private View mMenuView;
    private TextView mDel;
    private TextView mManage;

    public ThreadManageSelectPopupWindow(Activity context, int layoutID ){
        super(context);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root's own size attributes are dropped and the window
        // size set below applies.
        mMenuView = inflater.inflate(layoutID, null);

        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(android.R.color.transparent));
        this.setBackgroundDrawable(dw);

    }

    /**
     * Returns the inflated root so callers can look up and wire the menu items, since this class
     * sets no listeners itself.
     */
    public View getmMenuView(){

        return mMenuView;
    }

}
