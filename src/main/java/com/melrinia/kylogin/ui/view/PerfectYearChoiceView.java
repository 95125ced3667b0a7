/*
 * Checkable list row that shows a two-year label and switches its left icon and background to
 * match its checked state. Every constructor inflates the row layout and looks up the text view,
 * so setChecked and setYearText work on any instance. The checked flag lives only in mIsCheck:
 * setChecked stores it and redraws, and isChecked reports it.
 */
package com.melrinia.kylogin.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melrinia.kybaseapp.KyBaseApp;
import com.melrinia.kylogin.R;

import java.util.Calendar;

public class PerfectYearChoiceView extends LinearLayout implements Checkable {

    private TextView mText;

    private boolean mIsCheck;

    public PerfectYearChoiceView(Context context) {
        super(context);
        init();
    }

    public PerfectYearChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PerfectYearChoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_year_list_item, this, true);
        mText = findViewById(R.id.kylogin_perfect_year_item);
    }

    @Override
    public void setChecked(boolean checked) {
        mIsCheck = checked;
        setTextCheckStatus();
    }

    @Override
    public boolean isChecked() {
        return mIsCheck;
    }

    @Override
    public void toggle() {

    }

    /**
     * Picks the selected or unselected icon and gives it bounds equal to its minimum size, since
     * setCompoundDrawables draws nothing without bounds. The background becomes the selected
     * drawable when checked, or the white color when not.
     */
    private void setTextCheckStatus() {
        Drawable drawable = mIsCheck ? ContextCompat.getDrawable(getContext(), R.drawable.kylogin_year_lit_selected) : ContextCompat.getDrawable(getContext(), R.drawable.kylogin_year_lit_unselected);
        drawable.setBounds( 0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mText.setCompoundDrawables(drawable, null, null, null);
        mText.setBackgroundResource(mIsCheck ?  R.drawable.kylogin_year_list_selected_bg : R.color.white);
    }

    /**
     * Falls back to the current calendar year when text is not a parseable integer, such as null
     * or "abc". For "2025" the format string receives 2025 and 2024, and the color span covers
     * characters 0 to 5, which is the year's digit count plus one.
     */
    public void setYearText(String text) {
        int targetYear = Calendar.getInstance().get(Calendar.YEAR);
        try {
            targetYear = Integer.parseInt(text);
        } catch (Exception e) {
        }
        SpannableString spannableString = new SpannableString(KyBaseApp.getContext().getString(R.string.kylogin_year_show_format, targetYear, targetYear - 1));
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#01A7FD")), 0, String.valueOf(targetYear).length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mText.setText(spannableString);
    }

}
