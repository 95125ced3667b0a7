// Stand-in for ListViewAnimations, old com.haarman package (served only as com.nhaarman): a BaseAdapter that wraps
// another one and animates each row the first time it is shown, once setAbsListView has named the list.
package com.haarman.listviewanimations.swinginadapters;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class AnimationAdapter extends BaseAdapter {

    private static final long DURATION_MS = 300;

    private final BaseAdapter mDecoratedBaseAdapter;
    private final Map<View, Animator> mRunning = new WeakHashMap<View, Animator>();
    private AbsListView mAbsListView;
    private int mLastAnimatedPosition = -1;

    protected AnimationAdapter(BaseAdapter baseAdapter) {
        mDecoratedBaseAdapter = baseAdapter;
        // Changes of the wrapped adapter reach the list through this one.
        baseAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    /** The list that shows this adapter; rows are animated only once it is set. */
    public void setAbsListView(AbsListView listView) {
        mAbsListView = listView;
        if (mDecoratedBaseAdapter instanceof AnimationAdapter) {
            ((AnimationAdapter) mDecoratedBaseAdapter).setAbsListView(listView);
        }
    }

    /** The animations that bring a new row in; they run together. */
    protected abstract Animator[] getAnimators(ViewGroup parent, View view);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView != null) {
            // A reused row ends its old animation at once, in its final place.
            Animator old = mRunning.remove(convertView);
            if (old != null) {
                old.end();
            }
        }
        View view = mDecoratedBaseAdapter.getView(position, convertView, parent);
        if (mAbsListView != null && position > mLastAnimatedPosition) {
            mLastAnimatedPosition = position;
            AnimatorSet set = new AnimatorSet();
            set.playTogether(getAnimators(parent, view));
            set.setDuration(DURATION_MS);
            mRunning.put(view, set);
            set.start();
        }
        return view;
    }

    @Override
    public int getCount() {
        return mDecoratedBaseAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return mDecoratedBaseAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return mDecoratedBaseAdapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return mDecoratedBaseAdapter.hasStableIds();
    }

    @Override
    public int getViewTypeCount() {
        return mDecoratedBaseAdapter.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return mDecoratedBaseAdapter.getItemViewType(position);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return mDecoratedBaseAdapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return mDecoratedBaseAdapter.isEnabled(position);
    }
}
