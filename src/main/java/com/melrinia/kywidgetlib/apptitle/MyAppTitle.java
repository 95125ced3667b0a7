package com.melrinia.kywidgetlib.apptitle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.melrinia.kywidgetlib.R;

/**
 * The title bar of the app's screens: a back button on the left, the title in the middle and a
 * text-or-image button on the right, over a background that also covers the status-bar spacer
 * (getTopMarginView) of screens drawn under a transparent status bar.
 */
public class MyAppTitle extends FrameLayout {

    public interface OnLeftButtonClickListener {
        void onLeftButtonClick(View v);
    }

    public interface OnRightButtonClickListener {
        void OnRightButtonClick(View v);
    }

    /** Taps on the second left item (the text beside the back button). */
    public interface OnLeftButton2ClickListener {
        void onLeftButton2Click(View v);
    }

    private final View mBackground;
    private final View mTopMargin;
    private final TextView mLeftButton;
    private final TextView mLeftText;
    private final TextView mTitle;
    private final ImageView mRightIcon;
    private final TextView mRightButton;

    public MyAppTitle(Context context) {
        this(context, null);
    }

    public MyAppTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyAppTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.kywidget_myapptitle, this, true);
        mBackground = findViewById(R.id.kywidget_apptitle_background);
        mTopMargin = findViewById(R.id.kywidget_apptitle_topmargin);
        mLeftButton = findViewById(R.id.kywidget_apptitle_left);
        mLeftText = findViewById(R.id.kywidget_apptitle_lefttext);
        mTitle = findViewById(R.id.kywidget_apptitle_title);
        mRightIcon = findViewById(R.id.kywidget_apptitle_righticon);
        mRightButton = findViewById(R.id.kywidget_apptitle_right);
    }

    /**
     * Shows (true) or hides each part, in order: the left (back) button, the text beside it, the
     * title, the extra right icon and the right button.
     */
    public void initViewsVisible(boolean leftButton, boolean leftText, boolean title, boolean rightIcon,
                                 boolean rightButton) {
        mLeftButton.setVisibility(leftButton ? VISIBLE : GONE);
        mLeftText.setVisibility(leftText ? VISIBLE : GONE);
        mTitle.setVisibility(title ? VISIBLE : GONE);
        mRightIcon.setVisibility(rightIcon ? VISIBLE : GONE);
        mRightButton.setVisibility(rightButton ? VISIBLE : GONE);
    }

    public void setAppTitle(CharSequence title) {
        mTitle.setText(title);
    }

    /** A drawable of 0 keeps the current (back arrow) icon. */
    public void setLeftButton(int drawableRes, String text) {
        if (drawableRes != 0) {
            mLeftButton.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        }
        mLeftButton.setText(text);
    }

    /** The second left item: drawables left and right of its text (0 for none). */
    public void setLeftButton2(int leftDrawableRes, int rightDrawableRes, String text) {
        mLeftText.setCompoundDrawablesWithIntrinsicBounds(leftDrawableRes, 0, rightDrawableRes, 0);
        mLeftText.setText(text);
    }

    /** Turns the right button half round while its menu is open, and back when it closes. */
    public void setRightButtonAnimation(boolean open) {
        mRightButton.animate().rotation(open ? 180f : 0f).setDuration(200).start();
    }

    /** With isTitle the right button shows the text, else only the image drawableRes. */
    public void setRightButtonTitleOrImage(boolean isTitle, String title, int drawableRes) {
        if (isTitle) {
            mRightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mRightButton.setText(title);
        } else {
            mRightButton.setText("");
            mRightButton.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        }
    }

    /** A colour or drawable resource for the whole title, status-bar spacer included. */
    public void setAppTitleBackground(int res) {
        mBackground.setBackgroundResource(res);
    }

    public void setAppTitleTextStyle(int styleRes) {
        TextViewCompat.setTextAppearance(mTitle, styleRes);
    }

    public void setOnLeftButtonClickListener(final OnLeftButtonClickListener listener) {
        mLeftButton.setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLeftButtonClick(v);
            }
        });
    }

    public void setOnLeftButton2ClickListener(final OnLeftButton2ClickListener listener) {
        mLeftText.setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLeftButton2Click(v);
            }
        });
    }

    public void setOnRightButtonClickListener(final OnRightButtonClickListener listener) {
        mRightButton.setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.OnRightButtonClick(v);
            }
        });
    }

    public View getTopMarginView() {
        return mTopMargin;
    }

    public View getBackGroundView() {
        return mBackground;
    }

    public TextView getTitileView() {
        return mTitle;
    }

    public TextView getRightButton() {
        return mRightButton;
    }
}
