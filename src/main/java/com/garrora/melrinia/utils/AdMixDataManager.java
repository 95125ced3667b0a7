/*
 * Builds the list an adapter shows by merging three sources: head items first and unchanged, then
 * body items with one ad inserted into each group of five, then any leftover body items. dataList
 * is the adapter's own list and is filled in place, and each rebuild ends with
 * notifyDataSetChanged. setAds only stores the ads; they appear on the next addItems, so set ads
 * before adding items.
 */
package com.garrora.melrinia.utils;

import android.widget.BaseAdapter;

import com.garrora.melrinia.bean.BaseDataProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 广告混合数据的Manager
 *
 */
public class AdMixDataManager {
    private int adInterval = 5;
    private List<BaseDataProvider> dataList;
    private BaseAdapter adapter;
    protected ArrayList<BaseDataProvider> headItems;
    protected ArrayList<BaseDataProvider> bodyItems;
     protected ArrayList<BaseDataProvider> ads;

    public AdMixDataManager(List<BaseDataProvider> _dataList, BaseAdapter _adapter) {
        dataList = _dataList;
        adapter = _adapter;
        headItems = new ArrayList<BaseDataProvider>();
        bodyItems = new ArrayList<BaseDataProvider>();
        ads = new ArrayList<BaseDataProvider>();
    }

    /**
     * 添加item
     */
    public void addItems(ArrayList<BaseDataProvider> _headItems, ArrayList<BaseDataProvider> _bodyItems) {
        if (_headItems == null && _bodyItems == null) {
            return;
        }
        if (_headItems != null) {
            headItems.addAll(_headItems);
        }
        if (_bodyItems != null) {
            bodyItems.addAll(_bodyItems);
        }
        rebuildList();
    }

    public void clearAll() {
        headItems.clear();
        bodyItems.clear();
        ads.clear();
        dataList.clear();
        adapter.notifyDataSetChanged();
    }

    public void setAds(ArrayList<BaseDataProvider> _ads) {
        ads.clear();
        ads.addAll(_ads);
    }

    private void rebuildList() {
        dataList.clear();
        dataList.addAll(headItems);
        if (ads.size() == 0) {
            dataList.addAll(bodyItems);
            adapter.notifyDataSetChanged();
        } else {
            if (bodyItems.size() > 0) {
                int pos = 0;
                ArrayList<BaseDataProvider> tmpItems;
                for (int i = 0; i < ads.size(); i++) {
                    int step = adInterval;
                    boolean isLast = false;
                    // Example with 12 body items and 2 ads: groups 0-4 and 5-9 each get an ad, and
                    // items 10-11 are appended by the tail step. With 7 items and 3 ads, the
                    // second group is the short remainder 5-6 and isLast stops the loop, so the
                    // third ad is dropped.
                    if (bodyItems.size() > (i + 1) * adInterval) {
                        step = adInterval;
                    } else {
                        isLast = true;
                        // step stays at least 1, because the loop only reaches index i after the
                        // size has exceeded i*5.
                        step = bodyItems.size() - adInterval * i;
                    }
                    pos = i * adInterval + step;
                    tmpItems = new ArrayList<BaseDataProvider>(bodyItems.subList(adInterval * i, pos));
                    tmpItems.add(randomPosition(step), ads.get(i));
                    dataList.addAll(tmpItems);
                    if (isLast) {
                        break;
                    }
                }
                if (pos < bodyItems.size()) {
                    tmpItems = new ArrayList<BaseDataProvider>(bodyItems.subList(pos, bodyItems.size()));
                    dataList.addAll(tmpItems);
                }
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private int randomPosition(int step) {
        Random rand = new Random();
        // Returns 1..step, so an ad is never first in its group but may be last.
        return 1 + rand.nextInt(step);
    }

    public int getCount() {
        // Counts head and body items only; ads are not included.
        return headItems.size() + bodyItems.size();
    }

}
