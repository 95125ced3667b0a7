// Stand-in for GroupedRecyclerViewAdapter (not served by any registry): a RecyclerView adapter of groups, each an optional header, its children and an optional footer.
package com.donkingliang.groupedadapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_HEADER = 0x10;
    private static final int TYPE_FOOTER = 0x11;
    private static final int TYPE_CHILD = 0x12;

    private static final int KIND_HEADER = 0;
    private static final int KIND_FOOTER = 1;
    private static final int KIND_CHILD = 2;

    protected final Context mContext;
    /** RecyclerView view type n stands for (kind << 32 | the subclass's own view type) at index n. */
    private final List<Long> viewTypeKeys = new ArrayList<>();

    public GroupedRecyclerViewAdapter(Context context) {
        this.mContext = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    public int getChildViewType(int groupPosition, int childPosition) {
        return TYPE_CHILD;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        int groups = getGroupCount();
        for (int g = 0; g < groups; g++) {
            count += groupItemCount(g);
        }
        return count;
    }

    /**
     * Unlike the library, whose getItemViewType hands RecyclerView the subclass's own header,
     * footer or child type, this stub hands back the index of a (kind, own type) key in
     * viewTypeKeys, adding the key the first time it is seen; onCreateViewHolder splits that key
     * back apart. Example: if group 0 has a header, position 0 gives key 0x10 with kind 0, stored
     * at index 0, so view type 0 is returned and getHeaderLayout(0x10) is called later.
     */
    @Override
    public int getItemViewType(int position) {
        int[] place = locate(position);
        int ownType;
        if (place[0] == KIND_HEADER) {
            ownType = TYPE_HEADER;
        } else if (place[0] == KIND_FOOTER) {
            ownType = TYPE_FOOTER;
        } else {
            ownType = getChildViewType(place[1], place[2]);
        }
        long key = ((long) place[0] << 32) | (ownType & 0xffffffffL);
        int index = viewTypeKeys.indexOf(key);
        if (index < 0) {
            viewTypeKeys.add(key);
            index = viewTypeKeys.size() - 1;
        }
        return index;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        long key = viewTypeKeys.get(viewType);
        int kind = (int) (key >>> 32);
        int ownType = (int) key;
        int layout;
        if (kind == KIND_HEADER) {
            layout = getHeaderLayout(ownType);
        } else if (kind == KIND_FOOTER) {
            layout = getFooterLayout(ownType);
        } else {
            layout = getChildLayout(ownType);
        }
        View view = LayoutInflater.from(mContext != null ? mContext : parent.getContext()).inflate(layout, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int[] place = locate(position);
        if (place[0] == KIND_HEADER) {
            onBindHeaderViewHolder(holder, place[1]);
        } else if (place[0] == KIND_FOOTER) {
            onBindFooterViewHolder(holder, place[1]);
        } else {
            onBindChildViewHolder(holder, place[1], place[2]);
        }
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public void notifyGroupChanged(int groupPosition) {
        if (groupPosition >= 0 && groupPosition < getGroupCount()) {
            int count = groupItemCount(groupPosition);
            if (count > 0) {
                notifyItemRangeChanged(groupStart(groupPosition), count);
            }
        }
    }

    public void notifyHeaderChanged(int groupPosition) {
        if (groupPosition >= 0 && groupPosition < getGroupCount() && hasHeader(groupPosition)) {
            notifyItemChanged(groupStart(groupPosition));
        }
    }

    public void notifyChildChanged(int groupPosition, int childPosition) {
        if (groupPosition >= 0 && groupPosition < getGroupCount()
                && childPosition >= 0 && childPosition < getChildrenCount(groupPosition)) {
            notifyItemChanged(groupStart(groupPosition) + (hasHeader(groupPosition) ? 1 : 0) + childPosition);
        }
    }

    private int groupItemCount(int groupPosition) {
        return (hasHeader(groupPosition) ? 1 : 0) + getChildrenCount(groupPosition)
                + (hasFooter(groupPosition) ? 1 : 0);
    }

    private int groupStart(int groupPosition) {
        int start = 0;
        for (int g = 0; g < groupPosition; g++) {
            start += groupItemCount(g);
        }
        return start;
    }

    /** {kind, group, child} of an adapter position. */
    private int[] locate(int position) {
        int groups = getGroupCount();
        int start = 0;
        for (int g = 0; g < groups; g++) {
            boolean header = hasHeader(g);
            int children = getChildrenCount(g);
            int count = (header ? 1 : 0) + children + (hasFooter(g) ? 1 : 0);
            if (position < start + count) {
                int offset = position - start;
                if (header) {
                    if (offset == 0) {
                        return new int[]{KIND_HEADER, g, -1};
                    }
                    offset--;
                }
                if (offset < children) {
                    return new int[]{KIND_CHILD, g, offset};
                }
                return new int[]{KIND_FOOTER, g, -1};
            }
            start += count;
        }
        throw new IndexOutOfBoundsException("position " + position + " of " + start);
    }
}
