/*
 * Builds an adapter's backing list from three sources: pinned items, ordinary items, and
 * promotional items spliced in among the ordinary ones. Each add call appends to its own list,
 * then rebuilds the shared data source list from scratch and notifies the adapter. The caller's
 * list is therefore refilled by this class, and any direct edits to it are overwritten on the next
 * rebuild. Promotional items are set separately and only show up after the next add call.
 */
package com.melrinia.kyforum.util;

import android.widget.BaseAdapter;

import com.melrinia.kyforum.model.BaseDataProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AdDataControl {

    protected ArrayList<BaseDataProvider> mTopList;
    protected ArrayList<BaseDataProvider> mValueList;
    protected ArrayList<BaseDataProvider> mExtendList;
    /**
     * The list the adapter reads; it is cleared and refilled on every rebuild.
     */
    private List<BaseDataProvider> mDataSourceList;
    private BaseAdapter mAdapter;
    
    /**
     * Gap before the next promotional item; it is overwritten on each pass of the rebuild loop
     * before it is read.
     */
    private int extendRate = 5;
    
    public AdDataControl(List<BaseDataProvider> dataSourceList, BaseAdapter adapter) {
        this.mDataSourceList = dataSourceList;
        this.mAdapter = adapter;
        this.mTopList = new ArrayList<BaseDataProvider>();
        this.mValueList = new ArrayList<BaseDataProvider>();
        this.mExtendList = new ArrayList<BaseDataProvider>();
    }

    public void addTopData(ArrayList<BaseDataProvider> value) {
        mTopList.addAll(value);
        handleExtendData();
    }
    
    public void addValueData(ArrayList<BaseDataProvider> value) {
        mValueList.addAll(value);
        handleExtendData();
    }
    
    /**
     * Either argument may be null; when both are null, nothing is rebuilt and the adapter is not
     * notified.
     */
    public void addData(ArrayList<BaseDataProvider> firstValue, ArrayList<BaseDataProvider> commenValue) {
        if(firstValue != null || commenValue != null){
            if(firstValue != null){
                mTopList.addAll(firstValue);
            }
            if(commenValue != null){
                mValueList.addAll(commenValue);
            }
            handleExtendData();
        }
    }
    
    public void clearAllValueData() {
        mTopList.clear();
        mValueList.clear();
        mExtendList.clear();
        mDataSourceList.clear();
        mAdapter.notifyDataSetChanged();
    }
    
    /**
     * Replaces the promotional items without rebuilding, so call it before addTopData,
     * addValueData or addData.
     */
    public void setExtendData(ArrayList<BaseDataProvider> value) {
        mExtendList.clear();
        mExtendList.addAll(value);
    }
    
    // 置顶数据在前，普通数据中按间隔插入推广数据（第一条间隔3，之后间隔5）
    private void handleExtendData() {

        mDataSourceList.clear();
        mDataSourceList.addAll(mTopList);
        
        if(mExtendList.size() == 0){
            mDataSourceList.addAll(mValueList);
            mAdapter.notifyDataSetChanged();
            return;
        }else if(mValueList.size() <= 0){
            mAdapter.notifyDataSetChanged();
            return;
        }

        // Example with 3 pinned, 10 ordinary and 2 promotional items: the first pass takes
        // ordinary items 0 to 2 and adds promo 0 after them. The second pass takes items 3 to 7
        // and adds promo 1, then the tail adds items 8 and 9, giving 15 entries.
        int endRate = 0;
        int startRate = 0;
        boolean isFinish = false;

        for (int i = 0; i < mExtendList.size(); i++) {

            if(i==0){
                extendRate = 3;
            }else{
                extendRate = 5;
            }
            
            int index = extendRate;

            // When the remaining ordinary items number no more than one gap, the loop takes the
            // rest and stops. The promotional item follows them only if exactly a full gap
            // remained, so 3 ordinary items still get one but 2 do not.
            if (mValueList.size() <= startRate + extendRate) {
                index = mValueList.size() - startRate;
                isFinish = true;
            }

            endRate = startRate + index;
            
            // The subList view is copied so that inserting a promotional item does not alter
            // mValueList.
            ArrayList<BaseDataProvider> value = new ArrayList<BaseDataProvider>(mValueList.subList(startRate, endRate));
            if (index == extendRate) {
                value.add(index, mExtendList.get(i));
            }
            mDataSourceList.addAll(value);
            startRate = endRate;

            if (isFinish) {
                break;
            }

        }

        // Appends the ordinary items left over after every promotional item has been placed.
        if (endRate < mValueList.size()) {
            ArrayList<BaseDataProvider> value = new ArrayList<BaseDataProvider>(mValueList.subList(endRate, mValueList.size()));
            mDataSourceList.addAll(value);
        }

        mAdapter.notifyDataSetChanged();

    }
    
    private int getRandomInt(int maxValue){
        Random rand = new Random();
        int result = rand.nextInt(maxValue)+1;
        return result;
    }
    
    /**
     * Counts pinned and ordinary items only, leaving out promotional ones.
     */
    public int getDataListSize(){
        return this.mTopList.size()+this.mValueList.size();
    }
    
}
