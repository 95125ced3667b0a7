/*
 * Keeps a set of selected adapter positions and turns item clicks into select or deselect toggles.
 * onBindViewHolder installs a click handler on each item view and calls setActive, which
 * subclasses override to draw the selected or unselected look. Every change goes through perform
 * or performAll. These update the set, report to the optional Listener, then refresh the whole
 * list, but only once the adapter is attached to a RecyclerView. In single-choice mode, selecting
 * replaces the set, and deselecting the last selected item puts it back.
 */
package com.daldaza.widget.recyclerview;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.HashSet;

public abstract class MultiChoiceAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private boolean mIsInSingleChoiceMode;

    /**
     * Set in onAttachedToRecyclerView and used only as a gate: until the adapter is attached,
     * selection changes update the set but skip the refresh.
     */
    private RecyclerView mRecyclerView;

    @Nullable
    private Listener mListener = null;

    /**
     * Holds plain positions, not item identities; the selected count reported to the listener is
     * its size.
     */
    private HashSet<Integer> mSelectedSet = new HashSet<>();

    enum State {
        ACTIVE,
        INACTIVE
    }

    private enum Action {
        SELECT,
        DESELECT
    }

    public void deselectAll() {
        performAll(Action.DESELECT);
    }

    public void selectAll() {
        performAll(Action.SELECT);
    }

    public void select(int position) {
        perform(Action.SELECT, position, false);
    }

    public void deselect(int posiion) {
        perform(Action.DESELECT, posiion, false);
    }

    public void setSingleChoiceMode(boolean singleChoiceMode) {
        this.mIsInSingleChoiceMode = singleChoiceMode;
    }

    public int getSelectedItemCount() {
        return mSelectedSet.size();
    }

    public void setMultiChoiceSelectionListener(@Nullable Listener listener) {
        this.mListener = listener;
    }

    /**
     * No-op hook called on each bind with whether that position is selected; override it to style
     * the item view.
     */
    public void setActive(View view, boolean active) {
    }

    private void processUpdate(@NonNull View itemView, int position) {
        if (mSelectedSet.contains(position)) {
            setActive(itemView, true);
        } else {
            setActive(itemView, false);
        }
    }

    /**
     * Example in single-choice mode with {2}: selecting 5 gives {5} and OnItemSelected(5, 1,
     * total, byUser). Deselecting 5 then removes and re-adds it, so the set stays {5}, yet
     * OnItemDeselected(5, 1, total, byUser) is still sent. onItemClick fires only for user clicks,
     * and before the select or deselect callback.
     */
    private void perform(@NonNull Action action, final int position, boolean byUser) {
        if (action == Action.SELECT) {
            // 单选
            if (mIsInSingleChoiceMode) {
                mSelectedSet.clear();
            }
            mSelectedSet.add(position);
        } else {
            boolean wasSelected = mSelectedSet.remove(position);
            // 单选下，不允许取消唯一的选中项，重新选中该项
            if (mIsInSingleChoiceMode && wasSelected && mSelectedSet.size() == 0) {
                mSelectedSet.add(position);
            }
        }

        int selectCount = mSelectedSet.size();

        if (mListener != null) {
            if (byUser) {
                mListener.onItemClick(position);
            }
            if (action == Action.SELECT) {
                mListener.OnItemSelected(position, selectCount, getItemCount(), byUser);
            } else {
                mListener.OnItemDeselected(position, selectCount, getItemCount(), byUser);
            }
        }
        processNotifyDataSetChanged();
    }

    private void processNotifyDataSetChanged() {
        if (mRecyclerView != null) {
            notifyDataSetChanged();
        }
    }

    /**
     * Select-all adds every position from 0 to getItemCount() - 1; deselect-all empties the set,
     * even in single-choice mode.
     */
    private void performAll(@NonNull Action action) {
        if (action == Action.SELECT) {
            for (int i = 0; i < getItemCount(); i++) {
                mSelectedSet.add(i);
            }
        } else {
            mSelectedSet.clear();
        }
        if (mListener != null) {
            if (action == Action.SELECT) {
                mListener.OnSelectAll(mSelectedSet.size(), getItemCount());
            } else {
                mListener.OnDeselectAll(mSelectedSet.size(), getItemCount());
            }
        }

        processNotifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        final View itemView = holder.itemView;

        // A new listener is set on every bind and captures the bound position, so a click toggles
        // whatever position this holder last showed.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectedSet.contains(position)) {
                    perform(Action.DESELECT, position, true);
                } else {
                    perform(Action.SELECT, position, true);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        processUpdate(itemView, position);
    }

    public interface Listener {
        void onItemClick(int position);

        void OnItemSelected(final int position, int selectedItemCount, int totalItemCount, boolean byUser);

        void OnItemDeselected(final int position, int selectedItemCount, int totalItemCount, boolean byUser);

        void OnSelectAll(int selectedItemCount, int totalItemCount);

        void OnDeselectAll(int selectedItemCount, int totalItemCount);
    }
}
