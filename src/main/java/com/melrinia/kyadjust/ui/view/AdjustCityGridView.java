/*
 * A grid of city tags in which tapping a cell toggles that city's selection. The selection is kept
 * in two places: each CityModel's isSelected flag, and a set of positions that getSelectModel maps
 * back through the current list. setDataList swaps in a new list and adapter, then rebuilds the
 * position set from the flags. Every click passes through a wrapper listener installed at
 * construction, which calls any outside listener, toggles the item, redraws, notifies the
 * check-change listener and records an analytics event.
 */
package com.melrinia.kyadjust.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.melrinia.kyadjust.model.CityModel;
import com.melrinia.kyadjust.ui.adapter.AdjustCityTagAdapter;
import com.melrinia.kywidgetlib.gridview.CustomGridView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashSet;

public class AdjustCityGridView extends CustomGridView {
    private ArrayList<CityModel> dataList;
    /**
     * Holds indexes into dataList, so it is only valid for the list it was built from; setDataList
     * clears and rebuilds it.
     */
    private HashSet<Integer> selectedSet;//记录选择的值
    private AdjustCityTagAdapter mAdapter;

    public AdjustCityGridView(Context context, OnItemCheckStateChangeListener sListener) {
        super(context);
        mCheckChangeListener = sListener;
        init();
    }

    public interface OnItemCheckStateChangeListener {
        void onItemCheckStateChange(CityModel cityModel,AdjustCityGridView adjustCityGridView);
    }

    private OnItemCheckStateChangeListener mCheckChangeListener = null;

    private void init() {
        selectedSet = new HashSet<>();
        dataList = new ArrayList<>();
        mAdapter = new AdjustCityTagAdapter(getContext(), dataList);
        this.setAdapter(mAdapter);
        // Passing null still installs the wrapper from the overridden setter, so clicks toggle
        // selection even without an outside listener.
        setOnItemClickListener(null);
    }

    public void setDataList(ArrayList<CityModel> dataList) {
        if (dataList == null)
            this.dataList = new ArrayList<>();
        else
            this.dataList = dataList;
        // A new adapter is built because the old one holds the previous list.
        this.mAdapter = new AdjustCityTagAdapter(getContext(), this.dataList);
        this.setAdapter(mAdapter);
        selectedSet.clear();
        // Positions are taken from the flags, e.g. flags [true, false, true] give the set {0, 2}.
        for (int i = 0; i < this.dataList.size(); ++i) {
            if (this.dataList.get(i).isSelected) {
                selectedSet.add(i);
            }
        }

    }

    /**
     * Only redraws; selectedSet is not rebuilt, so flags changed from outside reach getSelectModel
     * only after setDataList.
     */
    public void notifyData(){
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The result follows HashSet iteration order, not list order.
     */
    public ArrayList<CityModel> getSelectModel() {
        ArrayList<CityModel> selectedData = new ArrayList<>();
        for (int selectPos : selectedSet) {
            selectedData.add(dataList.get(selectPos));
        }
        return selectedData;
    }

    @Override
    public void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
        super.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {


                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The outside listener runs before the toggle, so it sees the item's old
                        // isSelected value.
                        if (listener != null)
                            listener.onItemClick(parent, view, position, id);
                        AdjustCityGridView.this.onItemClick(position);
                        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    }
                }
        );
    }

    /**
     * item点击事件
     *
     * @param position
     */
    private void onItemClick(int position) {
        CityModel item = dataList.get(position);
        // Flag and set change together, e.g. tapping unselected position 3 sets its flag and adds
        // 3.
        item.isSelected = !item.isSelected;
        if (item.isSelected) {
            selectedSet.add(position);
        } else {
            selectedSet.remove(position);
        }
        mAdapter.notifyDataSetChanged();
        if (mCheckChangeListener != null) {
            mCheckChangeListener.onItemCheckStateChange(item,AdjustCityGridView.this);
        }
    }


}
