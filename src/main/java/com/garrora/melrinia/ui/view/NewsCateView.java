package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.NewsTypeAdapter;
import com.garrora.melrinia.bean.CommonListType;
import com.melrinia.kynews.listener.OnRecyclerViewItemClickListener;
import com.garrora.melrinia.iInterface.NewsViewClickListener;

import java.util.List;

/**
 * Horizontal strip of news categories. It hides itself when there is nothing to show.
 */
public class NewsCateView extends RelativeLayout {
    private RecyclerView recyclerView;
    private NewsViewClickListener clickListener;

    public NewsCateView(Context context) {
        this(context, null);
    }

    public NewsCateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_news_cate_layout, this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
    }

    public void setCategories(final List<CommonListType> categories) {
        // A null or empty list hides the whole view, and the old adapter stays in place.
        if (categories == null || categories.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // A new adapter and layout manager are built on every call.
        final NewsTypeAdapter adapter = new NewsTypeAdapter<>(getContext(), categories);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        adapter.setItemListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // The listener is read at click time, so setClick may come after this call. The
                // position indexes the list passed to this call.
                if (clickListener != null)
                    clickListener.onItemClick(view, postion, categories.get(postion));
            }
        });
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    public void setClick(NewsViewClickListener listener) {
        this.clickListener = listener;
    }
}
