/*
 * Tracks a single checked RadioButton among this layout's children and reports its id to one
 * listener, with -1 meaning nothing is checked. addView records a button that arrives already
 * checked. The hierarchy listener then attaches a shared check listener to each button. User taps
 * or check() calls uncheck the previous id, which is found through findViewById. All these paths
 * share the ignoreCheckChange flag, raised around every programmatic setChecked so the check
 * listener does not mistake the group's own changes for user choices.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

public class CustomRadioGroup extends LinearLayout {
    private final String logTag;

    /**
     * Id of the checked button, or -1 for none; it changes only through setCheckedId, so the
     * listener hears of every change.
     */
    private int checkedId;
    private OnCheckedIdChangeListener checkedIdListener;
    private CompoundButton.OnCheckedChangeListener childCheckedListener;
    private PassThroughHierarchyListener hierarchyListener;

    /**
     * Raised while the group itself calls setChecked, so CheckedChildListener returns early
     * instead of treating those calls as user choices.
     */
    private boolean ignoreCheckChange;

    public interface OnCheckedIdChangeListener {
        void onCheckedIdChanged(CustomRadioGroup group, int checkedId);
    }

    public static class LayoutParams extends LinearLayout.LayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        @Override
        protected void setBaseAttributes(TypedArray a,
                                         int widthAttr, int heightAttr) {

            // A missing layout_width or layout_height falls back to WRAP_CONTENT instead of being
            // required in XML.
            if (a.hasValue(widthAttr)) {
                width = a.getLayoutDimension(widthAttr, "layout_width");
            } else {
                width = WRAP_CONTENT;
            }

            if (a.hasValue(heightAttr)) {
                height = a.getLayoutDimension(heightAttr, "layout_height");
            } else {
                height = WRAP_CONTENT;
            }
        }

    }

    public CustomRadioGroup(Context context) {
        super(context);
        logTag = "CustomRadioGroup";
        checkedId = -1;
        ignoreCheckChange = false;
        setOrientation(LinearLayout.VERTICAL);
        initChildListeners();
    }

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        logTag = "CustomRadioGroup";
        checkedId = -1;
        ignoreCheckChange = false;
        initChildListeners();
    }

    private void initChildListeners() {
        childCheckedListener = new CheckedChildListener();
        hierarchyListener = new PassThroughHierarchyListener();
        // Installed through super because the override below only stores the caller's listener
        // inside this wrapper.
        super.setOnHierarchyChangeListener(hierarchyListener);
    }

    @Override
    public void setOnHierarchyChangeListener(
            ViewGroup.OnHierarchyChangeListener listener) {
        // The caller's listener is chained behind the wrapper, so the button wiring keeps running
        // after the app sets its own listener.
        hierarchyListener.passThroughListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // checkedId is other than -1 here only if addView saw a button already checked during
        // inflation; that button is checked again with notifications suppressed, then reported to
        // the listener.
        if (checkedId != -1) {
            ignoreCheckChange = true;
            setChildChecked(checkedId, true);
            ignoreCheckChange = false;
            setCheckedId(checkedId);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof RadioButton) {
            RadioButton button = (RadioButton) child;
            // A button added while checked takes over from the current one: with checkedId 5,
            // adding checked button 7 unchecks 5 and sets checkedId to 7. Its check listener is
            // not attached yet, since super.addView below triggers the hierarchy callback.
            if (button.isChecked()) {
                if (button.getId() == -1) {
                    // A button without an id gets its hashCode as its id, so findViewById and
                    // checkedId can refer to it; the hierarchy listener applies the same rule.
                    button.setId(button.hashCode());
                }
                ignoreCheckChange = true;
                if (checkedId != -1) {
                    setChildChecked(checkedId, false);
                }
                ignoreCheckChange = false;
                setCheckedId(button.getId());
            }
        } else if (child instanceof ViewGroup) {
            RadioButton button = findRadioButton((ViewGroup)child);
            if (button != null && button.isChecked()) {
                if (button.getId() == -1) {
                    button.setId(button.hashCode());
                }
                ignoreCheckChange = true;
                if (checkedId != -1) {
                    setChildChecked(checkedId, false);
                }
                ignoreCheckChange = false;
                setCheckedId(button.getId());
            }
        }

        super.addView(child, index, params);
    }

    /**
     * Returns the last RadioButton among the group's own children, or null when it has none.
     */
    public RadioButton findRadioButton(ViewGroup viewGroup) {
        RadioButton radioButton = null;
        for (int i = 0, count = viewGroup.getChildCount(); i < count; i ++) {
            if (viewGroup.getChildAt(i) instanceof RadioButton) {
                radioButton = (RadioButton)viewGroup.getChildAt(i);
            } else if (viewGroup.getChildAt(i) instanceof ViewGroup) {
                findRadioButton((ViewGroup)viewGroup.getChildAt(i));
            }
        }
        return radioButton;
    }

    public void check(int id) {
        // Checking the current id again does nothing and sends no callback; check(-1) always
        // clears the selection and notifies, even when nothing was checked.
        if (((id != -1) && (id == checkedId))) {
            return;
        }

        // Both setChecked calls run under the flag, so only the single setCheckedId below reaches
        // the listener.
        ignoreCheckChange = true;
        if (checkedId != -1) {
            setChildChecked(checkedId, false);
        }

        if (id != -1) {
            setChildChecked(id, true);
        }
        ignoreCheckChange = false;

        setCheckedId(id);
    }

    private void setCheckedId(int id) {
        checkedId = id;
        if (checkedIdListener != null) {
            checkedIdListener.onCheckedIdChanged(CustomRadioGroup.this,
                    checkedId);
        }
    }

    private void setChildChecked(int id, boolean checked) {
        // findViewById searches the whole subtree, so buttons nested in child layouts are found;
        // an id that belongs to a view other than a RadioButton is ignored.
        View checkedView = findViewById(id);
        if ((checkedView != null) && (checkedView instanceof RadioButton)) {
            ((RadioButton) checkedView).setChecked(checked);
        }
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    public void setOnCheckedChangeListener(OnCheckedIdChangeListener listener) {
        checkedIdListener = listener;
    }

    @Override
    public CustomRadioGroup.LayoutParams generateLayoutParams(
            AttributeSet attrs) {
        return new CustomRadioGroup.LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // Other parameter types fail this check, which makes ViewGroup convert them before the
        // child is added.
        return layoutParams instanceof CustomRadioGroup.LayoutParams;
    }

    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        return new CustomRadioGroup.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    private class CheckedChildListener implements
            CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            // Changes caused by the group itself are skipped. Otherwise the previous button is
            // cleared under the flag and the button that fired becomes checkedId; for example,
            // with 5 checked, tapping 7 unchecks 5 and reports 7.
            if (ignoreCheckChange) {
                return;
            }

            ignoreCheckChange = true;
            if (checkedId != -1) {
                setChildChecked(checkedId, false);
            }
            ignoreCheckChange = false;

            int id = buttonView.getId();
            setCheckedId(id);
        }
    }

    private class PassThroughHierarchyListener
            implements ViewGroup.OnHierarchyChangeListener {

        private ViewGroup.OnHierarchyChangeListener passThroughListener;

        @Override
        public void onChildViewAdded(View parent, View child) {
            // Only direct children are wired; for a child ViewGroup, only the one button returned
            // by findRadioButton receives the listener.
            if ((parent == CustomRadioGroup.this) && (child instanceof RadioButton)) {
                if (child.getId() == -1) {
                    child.setId(child.hashCode());
                }
                ((RadioButton) child).setOnCheckedChangeListener(
                        childCheckedListener);
            } else if ((parent == CustomRadioGroup.this) && (child instanceof ViewGroup)) {
                RadioButton button = findRadioButton((ViewGroup)child);
                if (button != null) {
                    if (button.getId() == -1) {
                        button.setId(button.hashCode());
                    }
                    button.setOnCheckedChangeListener(childCheckedListener);
                }
            }

            // The app's listener is called after the group's own wiring, for every child,
            // including views that are not buttons.
            if (passThroughListener != null) {
                passThroughListener.onChildViewAdded(parent, child);
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            // Detaching the listener stops a removed button from changing the group's selection.
            if ((parent == CustomRadioGroup.this) && (child instanceof RadioButton)) {
                ((RadioButton) child).setOnCheckedChangeListener(null);
            } else if ((parent == CustomRadioGroup.this) && (child instanceof ViewGroup)) {
                RadioButton button = findRadioButton((ViewGroup)child);
                if (button != null) {
                    button.setOnCheckedChangeListener(null);
                }
            }

            if (passThroughListener != null) {
                passThroughListener.onChildViewRemoved(parent, child);
            }
        }
    }

}
