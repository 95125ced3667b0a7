/*
 * Supplies a wheel with one view per item: a TextView showing the subclass's getItemText, and it
 * tells registered observers when the items change. getItem and getEmptyItem reuse a passed view
 * or make one with getView. By default that is a TextView made in code; otherwise it is the
 * inflated item layout. getTextView then finds the TextView to fill: the view itself when no text
 * id is set, otherwise the child with that id. Only TextViews made in code get configureTextView's
 * styling. A reused view is never rebuilt, so changing the resource ids affects only views made
 * afterwards.
 */
package com.daldaza.widget.wheel.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

/**
 * A wheel adapter of text items: each item is a TextView (its own, or one inside a given item
 * layout) showing getItemText.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    /** The item is a plain TextView made in code. */
    public static final int TEXT_VIEW_ITEM_RESOURCE = -1;
    /**
     * Marks that no text view id is set, so getTextView uses the item view itself when that view
     * is a TextView.
     */
    protected static final int NO_RESOURCE = 0;

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;
    /**
     * Created on the first registration and null until then, which each observer method checks.
     */
    private List<DataSetObserver> observers;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
        this.itemResourceId = TEXT_VIEW_ITEM_RESOURCE;
        this.itemTextResourceId = NO_RESOURCE;
        this.inflater = LayoutInflater.from(context);
    }

    /** The layout of one item. */
    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    /** The TextView of the item layout that shows the text. */
    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // An out-of-range index gives no view at all, and so does every index when the count is 0.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (convertView == null) {
            convertView = getView(itemResourceId, parent);
        }
        TextView textView = getTextView(convertView, itemTextResourceId);
        if (textView != null) {
            CharSequence text = getItemText(index);
            // A null text is shown as empty, so a reused view never keeps a previous item's text.
            textView.setText(text == null ? "" : text);
            // Inflated layouts keep their own styling; only the plain TextView made in code gets
            // the defaults.
            if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
                configureTextView(textView);
            }
        }
        return convertView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getView(itemResourceId, parent);
        }
        TextView textView = getTextView(convertView, itemTextResourceId);
        if (textView != null) {
            // Clears the text so that a reused view does not show an earlier item in an empty
            // place.
            textView.setText("");
        }
        return convertView;
    }

    protected void configureTextView(TextView view) {
        view.setTextColor(0xFF585858);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        view.setLines(1);
        view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        // Gives 8dp of vertical padding in pixels; at density 2.0 that is 16px, with any fraction
        // dropped by the cast.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
    }

    private TextView getTextView(View view, int textResource) {
        // With no text id, only a TextView item can be filled; a layout item without a text id
        // gives null and stays blank.
        if (textResource == NO_RESOURCE && view instanceof TextView) {
            return (TextView) view;
        }
        if (textResource != NO_RESOURCE) {
            // An id that is missing, or that names a view which is not a TextView, also gives
            // null, so the text is not set.
            View found = view.findViewById(textResource);
            return found instanceof TextView ? (TextView) found : null;
        }
        return null;
    }

    private View getView(int resource, ViewGroup parent) {
        if (resource == TEXT_VIEW_ITEM_RESOURCE) {
            return new TextView(context);
        }
        // With attachToRoot false, the parent only supplies layout params and the view is returned
        // unattached.
        return inflater.inflate(resource, parent, false);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (observers == null) {
            observers = new LinkedList<>();
        }
        // The same observer added twice is notified twice, and each unregister removes only one
        // entry.
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }

    /** Tells the wheels showing this adapter that its items changed. */
    protected void notifyDataChangedEvent() {
        if (observers != null) {
            for (DataSetObserver observer : observers) {
                observer.onChanged();
            }
        }
    }
}
