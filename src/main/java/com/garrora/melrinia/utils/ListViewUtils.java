/*
 * Sets a ListView's height to the sum of its rows plus dividers, so every row is laid out without
 * scrolling.
 */
package com.garrora.melrinia.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 *<p>ListView工具类</p>
 */
public class ListViewUtils {
    static int count = 0;

    /**
     * 根据ListView 的child views 调整 ListView的大小
     */
    public static void fitListViewHeight(ListView listView){

        ListAdapter adapter = listView.getAdapter();
        if (adapter ==null){
            return;
        }
        int totalheight = 0;
        for (int i=0;i<adapter.getCount();i++){
            View view = adapter.getView(i,null,listView);

            // Each row is a fresh view measured with unspecified width and height; 3 rows of 40px
            // with 2px dividers give 3*40 + 2*2 = 124.
            view.measure(0,0);

            totalheight += view.getMeasuredHeight();

        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();

        params.height = totalheight + (listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1));
        listView.setLayoutParams(params);
    }




}
