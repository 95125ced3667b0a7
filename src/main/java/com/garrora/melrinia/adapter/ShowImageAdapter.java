package com.garrora.melrinia.adapter;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.garrora.melrinia.ui.view.ShowBigImageItem;

import java.util.List;

/**
 * Pages of the big-image viewer: one ShowBigImageItem per image URL. The pages that the pager
 * holds are kept by position, so the screen can save the image of the page it shows.
 */
public class ShowImageAdapter extends PagerAdapter {

    private final Activity activity;
    private final List<String> urls;
    private final SparseArray<ShowBigImageItem> itemViews = new SparseArray<>();

    public ShowImageAdapter(Activity activity, List<String> urls) {
        this.activity = activity;
        this.urls = urls;
    }

    /** The page at the position, or null while the pager does not hold it. */
    public ShowBigImageItem getItemView(int position) {
        return itemViews.get(position);
    }

    @Override
    public int getCount() {
        return urls == null ? 0 : urls.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ShowBigImageItem item = new ShowBigImageItem(activity, urls.get(position));
        container.addView(item);
        itemViews.put(position, item);
        return item;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        itemViews.remove(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
