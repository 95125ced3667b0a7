package com.garrora.melrinia.ui.view;

import android.content.Context;

import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.iInterface.ItemClickListener;

/**
 * Base of the school and comment item views, whose taps go to an ItemClickListener: builds its
 * views once and shows the data it holds, as BaseNewsView does.
 */
public abstract class NewsItemBaseView extends BaseNewsView {

    public NewsItemBaseView(Context context, BaseDataProvider data) {
        super(context, data);
    }

    /** Views with clickable parts override this to keep the listener; the others ignore it. */
    public void setNewsViewClick(ItemClickListener listener) {
    }
}
