/*
 * Acts as a MagicIndicator tab title. onSelected and onDeselected set a fixed colour, while
 * onEnter and onLeave blend between the two colours by the scroll fraction. Both colours stay 0
 * until their setters are called.
 */
package com.garrora.melrinia.ui.view;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A tab title whose text colour moves from the normal colour to the selected one as its page
 * scrolls in, and back as it scrolls out.
 */
public class ColorTransitionPagerTitleView extends TextView implements IPagerTitleView {

    /**
     * One evaluator is shared by every instance, since ArgbEvaluator keeps no state between
     * evaluate calls.
     */
    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();

    private int mNormalColor;
    private int mSelectedColor;

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // Leaving runs from the selected colour at fraction 0 to the normal colour at 1, the
        // reverse of onEnter.
        setTextColor((Integer) EVALUATOR.evaluate(leavePercent, mSelectedColor, mNormalColor));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // Entering runs from normal at 0 to selected at 1, so a full swipe ends on the colour that
        // onSelected sets.
        setTextColor((Integer) EVALUATOR.evaluate(enterPercent, mNormalColor, mSelectedColor));
    }
}
