/*
 * A focusable PopupWindow that inflates the given layout resource as its content, sizes itself to
 * fit that content, and hands the inflated view to callers so they can find and wire its children.
 */
package com.garrora.melrinia.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class LayoutPopupWindow extends PopupWindow {
    private View contentView;
    
	public LayoutPopupWindow(Activity context, int layoutId) {
		super(context);
	
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated with no parent, so the popup window itself hosts it.
		contentView = inflater.inflate(layoutId, null);
		setContentView(contentView);	
		setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// The background drawable is transparent, so only the inflated layout is seen.
		setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
	}

	public View getLayoutView(){
		return contentView;
	}
}
