/*
 * Keeps at most one RadioButton checked among the RadioButtons found at any depth inside views
 * added to this layout. addView walks each added subtree, gives buttons without an id a generated
 * one, and attaches one shared listener, so the buttons found then are covered. When a button
 * becomes checked, that listener unchecks the previous button by id and records the new id.
 * mProtectFromCheckedChange silences the listener while the group itself sets a button's state.
 * Each change of the recorded id, including a change to NO_ID, reaches the group's listener.
 */
package com.daldaza.widget.radiogroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A RadioGroup whose RadioButtons may sit inside nested layouts: at most one of all the buttons
 * below it is checked, and the listener hears the checked button's id.
 */
public class CustomRadioGroup extends LinearLayout {

    /**
     * checkedId is the new button's id, or View.NO_ID when none is checked.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(CustomRadioGroup group, int checkedId);
    }

    public static class LayoutParams extends LinearLayout.LayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    /**
     * View.NO_ID while no button is checked.
     */
    private int mCheckedId = View.NO_ID;
    /**
     * True while the group itself sets a button's state, so mChildListener ignores that change.
     */
    private boolean mProtectFromCheckedChange = false;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Without this guard, unchecking the previous button would run this listener again.
            if (mProtectFromCheckedChange) {
                return;
            }
            if (isChecked) {
                // Example: with button 7 checked, tapping button 9 unchecks 7 silently, records 9
                // and notifies the listener once with 9.
                if (mCheckedId != View.NO_ID && mCheckedId != buttonView.getId()) {
                    setCheckedStateForView(mCheckedId, false);
                }
                setCheckedId(buttonView.getId());
            } else if (buttonView.getId() == mCheckedId) {
                setCheckedId(View.NO_ID);
            }
        }
    };

    public CustomRadioGroup(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The other ViewGroup addView overloads also end up in this one, so every added child is
        // walked.
        super.addView(child, index, params);
        attachButtons(child);
    }

    private void attachButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            // The selection is tracked by id and found again with findViewById, so every button
            // needs one.
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            button.setOnCheckedChangeListener(mChildListener);
            // A button added already checked wins: the earlier checked button is unchecked and the
            // new id is recorded.
            if (button.isChecked()) {
                mProtectFromCheckedChange = true;
                if (mCheckedId != View.NO_ID) {
                    setCheckedStateForView(mCheckedId, false);
                }
                mProtectFromCheckedChange = false;
                setCheckedId(button.getId());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                attachButtons(group.getChildAt(i));
            }
        }
    }

    /**
     * Checks the button with this id and unchecks the one checked before.
     */
    public void check(int id) {
        // Checking the already-checked id does nothing. check(View.NO_ID) clears the selection.
        if (id != View.NO_ID && id == mCheckedId) {
            return;
        }
        if (mCheckedId != View.NO_ID) {
            setCheckedStateForView(mCheckedId, false);
        }
        if (id != View.NO_ID) {
            setCheckedStateForView(id, true);
        }
        // State changes above are made without the child listener, so the group's listener is
        // notified only here, at most once.
        setCheckedId(id);
    }

    public int getCheckedRadioButtonId() {
        return mCheckedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    private void setCheckedId(int id) {
        // Repeating the current id does not notify the listener.
        if (mCheckedId == id) {
            return;
        }
        mCheckedId = id;
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, mCheckedId);
        }
    }

    private void setCheckedStateForView(int viewId, boolean checked) {
        // findViewById searches this whole subtree. A missing id or a view that is not a
        // RadioButton is ignored.
        View checkedView = findViewById(viewId);
        if (checkedView instanceof RadioButton) {
            mProtectFromCheckedChange = true;
            ((RadioButton) checkedView).setChecked(checked);
            mProtectFromCheckedChange = false;
        }
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        // Clears the recorded id without notifying the listener.
        mCheckedId = View.NO_ID;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children declared in XML under this group get this class's LayoutParams.
        return new CustomRadioGroup.LayoutParams(getContext(), attrs);
    }
}
