// Stand-in for the android-wheel widget (com.weldera.wheel, not served by any registry): a scrolling
// vertical list of the adapter's item views in which one item is current (shown selected). Tapping
// another item makes it current and tells the changing listeners (old, new); tapping the current
// item tells the clicking listeners.
package com.weldera.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.weldera.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends ScrollView {

    private final LinearLayout items;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();
    private WheelViewAdapter adapter;
    private int currentItem;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        addView(items, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        adapter = viewAdapter;
        currentItem = 0;
        items.removeAllViews();
        int count = adapter == null ? 0 : adapter.getItemsCount();
        for (int i = 0; i < count; i++) {
            final int index = i;
            View item = adapter.getItem(i, null, items);
            item.setOnClickListener(v -> onItemTapped(index));
            items.addView(item);
        }
        showCurrent();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Ignored when out of the adapter's range; the changing listeners hear of a real change.
     */
    public void setCurrentItem(int index) {
        if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        showCurrent();
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    private void onItemTapped(int index) {
        if (index == currentItem) {
            for (OnWheelClickedListener listener : new ArrayList<>(clickingListeners)) {
                listener.onItemClicked(this, index);
            }
        } else {
            setCurrentItem(index);
        }
    }

    private void showCurrent() {
        for (int i = 0; i < items.getChildCount(); i++) {
            items.getChildAt(i).setSelected(i == currentItem);
        }
        final View current = items.getChildAt(currentItem);
        if (current != null) {
            post(() -> smoothScrollTo(0, Math.max(0, current.getTop() - (getHeight() - current.getHeight()) / 2)));
        }
    }
}
