/*
 * Builds one child view per adapter item and gives each a click handler that, with checking on,
 * updates the selection before the tag click listener runs. The selection lives in the adapter's
 * pre-checked set, so it outlasts rebuilds: onChanged drops and recreates every child and restores
 * its selected state from that set. Children are added in item order, so child index equals
 * adapter position, and check uses that to find the tapped view. setAdapter must be called first;
 * it registers this view for data changes and builds the children at once.
 */
package com.melrinia.kywidgetlib.tagflow;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.melrinia.kywidgetlib.R;

import java.util.HashSet;
import java.util.Set;

/**
 * A FlowLayout of the tags of a TagAdapter, rebuilt whenever the adapter's data changes. A tap
 * on a tag goes to the OnTagClickListener; with checking enabled the tapped tag also becomes
 * selected (the selected tags are the adapter's pre-checked list; at most max_select of them: at
 * the limit the earlier selection is cleared first; -1 for no limit).
 */
@SuppressWarnings("rawtypes")
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    /** Told the selected positions each time a tap changes the selection. */
    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    private TagAdapter mTagAdapter;
    private OnTagClickListener mOnTagClickListener;
    private OnSelectListener mOnSelectListener;
    /**
     * -1 means no limit, 0 blocks any selection, and a positive count caps the selected set.
     */
    private int mSelectedMax;
    /**
     * From auto_select_effect, false by default, so taps only reach the tag listener until
     * enabled.
     */
    private boolean mEnableCheck;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);
        mSelectedMax = a.getInt(R.styleable.TagFlowLayout_max_select, -1);
        mEnableCheck = a.getBoolean(R.styleable.TagFlowLayout_auto_select_effect, false);
        a.recycle();
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        adapter.setOnDataChangedListener(this);
        // Builds the children now instead of waiting for a data change; the adapter must not be
        // null.
        onChanged();
    }

    public TagAdapter getAdapter() {
        return mTagAdapter;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }

    public void setMaxSelectCount(int count) {
        mSelectedMax = count;
    }

    public void setEnableCheck(boolean enableCheck) {
        mEnableCheck = enableCheck;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onChanged() {
        // Clearing first keeps child index equal to adapter position for the loop below.
        removeAllViews();
        TagAdapter adapter = mTagAdapter;
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            // Only views without params get wrap-content params; params set by the adapter are
            // kept.
            if (tag.getLayoutParams() == null) {
                tag.setLayoutParams(new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Restores the selected look from the shared set, so a rebuild keeps the selection.
            tag.setSelected(adapter.getPreCheckedList().contains(i));
            // Final copy of the index for the click handler to capture.
            final int position = i;
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mEnableCheck) {
                        check(position);
                    }
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tag);
        }
    }

    private void check(int position) {
        Set<Integer> checked = mTagAdapter.getPreCheckedList();
        // A tap on an already selected tag changes nothing, and a limit of 0 lets nothing be
        // selected.
        if (checked.contains(position) || mSelectedMax == 0) {
            return;
        }
        // Example: with a limit of 2 and {0, 3} selected, tapping 5 clears both and leaves {5};
        // with -1 the set only grows.
        if (mSelectedMax > 0 && checked.size() >= mSelectedMax) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(false);
            }
            checked.clear();
        }
        checked.add(position);
        // Depends on child index matching adapter position, which onChanged sets up.
        getChildAt(position).setSelected(true);
        if (mOnSelectListener != null) {
            // Passes a copy, so the listener cannot alter the adapter's set.
            mOnSelectListener.onSelected(new HashSet<>(checked));
        }
    }
}
