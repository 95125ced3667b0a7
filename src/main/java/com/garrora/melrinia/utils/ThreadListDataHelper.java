package com.garrora.melrinia.utils;

import com.garrora.melrinia.adapter.ThreadAdapter;
import com.garrora.melrinia.bean.BaseDataProvider;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps a forum's thread list in order: extend items first, then top threads, then common
 * threads. The offset is the number of threads loaded so far, for the next page request.
 */
public class ThreadListDataHelper {

    private final LinkedList<BaseDataProvider> items;
    private final ThreadAdapter adapter;
    private int extendCount = 0;
    private int topCount = 0;
    private int offset = 0;

    public ThreadListDataHelper(LinkedList<BaseDataProvider> items, ThreadAdapter adapter) {
        this.items = items;
        this.adapter = adapter;
    }

    public void clear() {
        items.clear();
        extendCount = 0;
        topCount = 0;
        offset = 0;
        adapter.notifyDataSetChanged();
    }

    public int getOffset() {
        return offset;
    }

    public void addExtendItems(List<BaseDataProvider> extendItems) {
        items.addAll(extendCount, extendItems);
        extendCount += extendItems.size();
        adapter.notifyDataSetChanged();
    }

    public void addThreads(List<BaseDataProvider> topThreads, List<BaseDataProvider> commonThreads) {
        items.addAll(extendCount + topCount, topThreads);
        topCount += topThreads.size();
        items.addAll(commonThreads);
        offset += topThreads.size() + commonThreads.size();
        adapter.notifyDataSetChanged();
    }
}
