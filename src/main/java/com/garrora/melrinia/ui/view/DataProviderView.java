/*
 * Lets a list reuse an item view by swapping in new data and redisplaying it.
 */
package com.garrora.melrinia.ui.view;

import com.garrora.melrinia.bean.BaseDataProvider;

/**
 * 列表复用的条目view：换上新的数据并显示
 */
public interface DataProviderView {
    void setDataProvider(BaseDataProvider provider);
}
