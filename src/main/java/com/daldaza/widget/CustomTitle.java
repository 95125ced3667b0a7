/*
 * A title bar that inflates its layout once at construction and holds a centre title plus optional
 * left and right buttons. Both buttons start hidden and become visible only when a label is set,
 * and their clicks are forwarded to the listener registered for that side, if any. After the first
 * layout pass, each button's parent gets a TouchDelegate that widens the button's tap area. Child
 * views are looked up once in initViews, so the layout must contain every id used there.
 */
package com.daldaza.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldaza.R;
import com.daldaza.log.AppLog;

public class CustomTitle extends LinearLayout {

    private TextView titleText;

    private Button leftButton;

    private Button rightButton;

    private View leftWrapper;

    private View rightWrapper;

    /**
     * Null until set; a click with no listener registered is ignored.
     */
    private OnLeftClickListener leftClickListener;

    private OnRightClickListener rightClickListener;

    public CustomTitle(Context context) {
        super(context);
        initViews();
    }

    private void initViews(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The layout is inflated without a parent, so lp supplies its params: full width, height
        // wrapping the content.
        addView(inflater.inflate(R.layout.widget_custom_title, null) , lp);
        leftWrapper =  findViewById(R.id.wraper1);
        leftButton = (Button) findViewById(R.id.leftBtn);
        // Hidden until one of the label setters shows it.
        leftButton.setVisibility(GONE);
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(leftClickListener != null){
                    leftClickListener.onLeftClick(v);
                }
            }
        });
        // Enlarge the left button's touch area once it has been laid out
        leftWrapper.post(new Runnable() {
            @Override
            public void run() {
                // The hit rect is in the parent's coordinates; it grows 60px right, 20px left and
                // 10px up and down, so a 100x40 button gets a 180x60 touch area.
                Rect bounds = new Rect();
                leftButton.getHitRect(bounds);
                bounds.right += 60;
                bounds.left -= 20;
                bounds.top -= 10;
                bounds.bottom += 10;
                TouchDelegate t = new TouchDelegate(bounds, leftButton);
                // The delegate goes on the parent because touches outside the button reach the
                // parent, which forwards those inside the widened rect; a view holds one delegate
                // at a time.
                if (View.class.isInstance(leftButton.getParent())) {
                    ((View) leftButton.getParent()).setTouchDelegate(t);
                }
            }
        });

        rightWrapper = findViewById(R.id.wraper2);
        rightButton = (Button) findViewById(R.id.rightBtn);
        // Hidden until one of the label setters shows it.
        rightButton.setVisibility(GONE);
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rightClickListener != null){
                    rightClickListener.onRightClick(v);
                }
            }
        });

        // Enlarge the right button's touch area once it has been laid out
        rightWrapper.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                rightButton.getHitRect(bounds);
                AppLog.debug(bounds.right+"");
                // Mirrors the left button's expansion: 60px to the left and 20px to the right,
                // plus 10px up and down.
                bounds.left -= 60;
                bounds.right += 20;
                bounds.top -= 10;
                bounds.bottom += 10;
                TouchDelegate t = new TouchDelegate(bounds, rightButton);
                if (View.class.isInstance(rightButton.getParent())) {
                    ((View) rightButton.getParent()).setTouchDelegate(t);
                }
            }
        });

        // Found by the framework id android.R.id.title, which the inflated layout must use for its
        // title view.
        titleText = (TextView) findViewById(android.R.id.title);
    }

    public void setOnLeftClickedListener(OnLeftClickListener leftClickListener){
        this.leftClickListener = leftClickListener;
    }

    public void setOnRightClickedListener(OnRightClickListener rightClickListener){
        this.rightClickListener = rightClickListener;
    }

    /**
     * Setting a label also makes the button visible.
     */
    public void setAppTitleLeftBtnLabel(CharSequence label){
        leftButton.setVisibility(VISIBLE);
        leftButton.setText(label);
    }

    /**
     * Same as the CharSequence form, with the text taken from a string resource.
     */
    public void setAppTitleLeftBtnLabel(int resId){
        leftButton.setVisibility(VISIBLE);
        leftButton.setText(resId);
    }

    public void setAppTitleRightBtnLabel(CharSequence label){
        rightButton.setVisibility(VISIBLE);
        rightButton.setText(label);
    }

    public void setAppTitleRightBtnLabel(int resId){
        rightButton.setVisibility(VISIBLE);
        rightButton.setText(resId);
    }

    /**
     * Clickable is set along with enabled so a disabled button also stops taking clicks, including
     * through its widened touch area.
     */
    public void setAppTitleLeftBtnEnabled(boolean enabled){
        leftButton.setEnabled(enabled);
        leftButton.setClickable(enabled);
    }

    public void setAppTitleRightBtnEnabled(boolean enabled){
        rightButton.setEnabled(enabled);
        rightButton.setClickable(enabled);
    }

    public void setAppTitleCenterLabel(CharSequence cs){
        titleText.setText(cs);
    }

    public void setAppTitleCenterLabel(int resId){
        titleText.setText(resId);
    }

    public Button getAppTitleLeftBtn(){
        return leftButton;
    }

    public Button getAppTitleRightBtn(){
        return rightButton;
    }

    public TextView getAppTitleText(){
        return titleText;
    }

    /**
     * Applies the background to the root of the inflated layout, looked up by id, not to this
     * outer LinearLayout.
     */
    public void setAppTitleBackground(int resId){
        this.findViewById(R.id.widgetCustomTitle).setBackgroundResource(resId);
    }

    /**
     * Receives left-button clicks; v is the button that was clicked.
     */
    public static interface OnLeftClickListener{
        void onLeftClick(View v);
    }

    public static interface OnRightClickListener{
        void onRightClick(View v);
    }
}
