/*
 * A list row that inflates either the cast coupon layout or the discount coupon layout into
 * itself, and implements Checkable by showing or hiding that layout's select marker.
 */
package com.melrinia.kyorder.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrinia.kyorder.R;

public class ListViewItemRadioView extends LinearLayout implements Checkable {

    private View view;
    private TextView check;

    private boolean isChecked;
    //context：上下文
    //attrs：属性。其内容是在XML文件中引用自定义控件时声明的命名空间
    //isCast：是否是返点券条目
    public ListViewItemRadioView(Context context, AttributeSet attrs , boolean isCast) {
        // Because inflate is called with this as root and attachToRoot true, it returns this
        // layout, so view and this are the same object. The check field points at the marker of
        // whichever layout was chosen.
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        if(isCast) {
            view = inflater.inflate(R.layout.item_coupon_cast_main, this, true);
            check = (TextView)view.findViewById(R.id.tv_item_coupon_cast_select);
        } else {
            view = inflater.inflate(R.layout.item_coupon_discount_main, this, true);
            check = (TextView)view.findViewById(R.id.tv_item_coupon_discount_select);
        }
    }

    public View getView() {
        return view;
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        isChecked = checked;
        // Checked shows the marker. Unchecked uses GONE, so the marker also gives up its space in
        // the row.
        if (isChecked) {
            check.setVisibility(View.VISIBLE);
        } else {
            check.setVisibility(View.GONE);
        }
    }
    /**
     * toggle does nothing, so the checked state changes only through setChecked.
     */
    @Override
    public void toggle() {

    }
}
