package com.daldaza.widget.recyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter of sections: each section is a header row followed by its item rows.
 * Subclasses answer per section; this class maps adapter positions to sections.
 */
public abstract class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_HEADER = -2;
    private static final int VIEW_TYPE_ITEM = -1;

    public abstract int getSectionCount();

    public abstract int getItemCount(int section);

    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, boolean header);

    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int section);

    /**
     * relativePosition is the item's index in its section, absolutePosition its adapter position.
     */
    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int section, int relativePosition, int absolutePosition);

    @Override
    public final int getItemCount() {
        int count = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            count += getItemCount(s) + 1;
        }
        return count;
    }

    public final boolean isHeader(int position) {
        return sectionAndPosition(position)[1] == -1;
    }

    /**
     * {section, index in the section} of an adapter position; the index is -1 for the header.
     */
    private int[] sectionAndPosition(int position) {
        int start = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            int end = start + getItemCount(s) + 1;
            if (position < end) {
                return new int[]{s, position - start - 1};
            }
            start = end;
        }
        return new int[]{-1, -1};
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder(parent, viewType == VIEW_TYPE_HEADER);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] sp = sectionAndPosition(position);
        if (sp[1] == -1) {
            onBindHeaderViewHolder(holder, sp[0]);
        } else {
            onBindViewHolder(holder, sp[0], sp[1], position);
        }
    }
}
