/*
 * Shows a horizontal list of category items. onDataChange hides the view for a null or empty list;
 * otherwise it builds an adapter and a horizontal layout manager over the list and forwards item
 * taps, together with the tapped item, to the listener set through setClick.
 */
package com.melrinia.kynews.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.kynews.R;
import com.melrinia.kynews.listener.OnNewsViewClick;
import com.melrinia.kynews.listener.OnRecyclerViewItemClickListener;
import com.melrinia.kynews.model.BaseDataProvider;
import com.melrinia.kynews.model.CommonListType;
import com.melrinia.kynews.ui.adapter.NewsTypeAdapter;

import java.util.List;

/**
 * 分类频道
 */

public class NewsCateView extends RelativeLayout {
    private RecyclerView mRecyclerView;

    /**
     * Null until setClick is called; taps are ignored while it is null.
     */
    private OnNewsViewClick mClick;

    public NewsCateView(Context context) {
        this(context, null);
    }

    public NewsCateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.view_news_cate_layout,
                this,
                true);

        mRecyclerView = view.findViewById(R.id.recyclerview);
    }

    public void onDataChange(final List<CommonListType> provider) {
        if (provider == null || provider.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Each call builds a new adapter and layout manager over the given list.
        NewsTypeAdapter<CommonListType> adapter = new NewsTypeAdapter<>(getContext(), provider);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        adapter.setItemListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int layoutPosition) {
                if (mClick != null) {
                    // The position indexes the same list given to the adapter, and each item is
                    // cast to BaseDataProvider, so the elements must be of that type.
                    mClick.onItemClick(v, layoutPosition, (BaseDataProvider) provider.get(layoutPosition));
                }
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * The listener is read at tap time, so it may be set before or after onDataChange.
     */
    public void setClick(OnNewsViewClick click) {
        mClick = click;
    }
}
