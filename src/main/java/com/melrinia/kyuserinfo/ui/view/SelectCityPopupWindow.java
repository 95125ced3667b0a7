/*
 * Displays a bottom popup with two linked wheels: provinces on the first, and on the second the
 * cities that allRegionMap holds under the chosen province's id. The constructor fills both wheels
 * from the given positions, and onChanged keeps the positions current, reloading the city wheel
 * whenever the province wheel moves. Tapping a city row or the confirm button runs setFinish,
 * which reports the province and city with their indices to the listener and dismisses. Cancel, or
 * releasing a touch above the content area, only dismisses.
 */
package com.melrinia.kyuserinfo.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.melrinia.kyuserinfo.R;
import com.melrinia.kyuserinfo.model.CityModel;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.widget.wheel.OnWheelChangedListener;
import com.daldaza.widget.wheel.OnWheelClickedListener;
import com.daldaza.widget.wheel.WheelView;
import com.daldaza.widget.wheel.adapters.ArrayWheelAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 定位信息弹框选择可以视图选择类
 */

public class SelectCityPopupWindow extends PopupWindow implements View.OnClickListener, OnWheelClickedListener, OnWheelChangedListener {

    private Context mContext;
    /**
     * Maps a province id to its city list; the constructor replaces this empty default with the
     * caller's map.
     */
    protected ConcurrentHashMap<String, CopyOnWriteArrayList<CityModel>> allRegionMap = new ConcurrentHashMap<String, CopyOnWriteArrayList<CityModel>>();
    protected CopyOnWriteArrayList<CityModel> provienceList, cityList;
    /**
     * Indices into provienceList and cityList that setFinish reads at confirm time, so they must
     * stay within those lists.
     */
    protected int proviencePosition, cityPosition;
    private View mMenuView;
    private WheelView wv1, wv2;


    private OnCtiySelectFinishListener finishListener;


    /**
     * Requires proviencePosition to be a valid index and allRegionMap to hold a list for that
     * province's id; otherwise setCityAdapter receives null and throws on size().
     */
    public SelectCityPopupWindow(Context context, CopyOnWriteArrayList<CityModel> provienceList, int proviencePosition, int cityPosition,
                                 ConcurrentHashMap<String, CopyOnWriteArrayList<CityModel>> allRegionMap, OnCtiySelectFinishListener finishListener) {
        super(context);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mContext = context;
        this.allRegionMap = allRegionMap;
        this.provienceList = provienceList;
        this.proviencePosition = proviencePosition;
        this.cityPosition = cityPosition;

        this.finishListener = finishListener;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popupwindow_select_city, null);
        wv1 = (WheelView) mMenuView.findViewById(R.id.popupwindow_selectcity_province);
        wv2 = (WheelView) mMenuView.findViewById(R.id.popupwindow_selectcity_city);
        // Alpha 153 out of 255 makes the background layout partly transparent.
        mMenuView.findViewById(R.id.popupwindow_selectcity_bglayout).getBackground().setAlpha(153);

        setCityAdapter(wv1, provienceList);
        wv1.setCurrentItem(proviencePosition);

        cityList = allRegionMap.get(provienceList.get(proviencePosition).id);
        setCityAdapter(wv2, cityList);
        // setCityAdapter has already centred the wheel, so this overrides it. With 10 cities and
        // cityPosition 3, the wheel moves to 5 and then to 3.
        wv2.setCurrentItem(cityPosition);

        wv1.setDrawShadows(false);
        wv2.setDrawShadows(false);

        wv1.addChangingListener(this);
        wv2.addChangingListener(this);
        // Only the city wheel listens for clicks, so tapping a city row confirms the selection at
        // once.
        wv2.addClickingListener(this);

        mMenuView.findViewById(R.id.popupwindow_selectcity_cancle).setOnClickListener(this);
        mMenuView.findViewById(R.id.popupwindow_selectcity_commit).setOnClickListener(this);
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.kaoyanuserinfo_selectschool_dialog_style);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(android.R.color.transparent));
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch released above the top of the content layout closes the popup; returning
                // true consumes every touch on the root view either way.
                int height1 = mMenuView.findViewById(R.id.popupwindow_selectcity_contentlayout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height1) {
                        dismiss();
                    }
                }
                return true;
            }
        });

    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == wv2) {
            cityPosition = newValue;
        }
        if (wheel == wv1) {
            proviencePosition = newValue;
            // A new province swaps in that province's city list and rebuilds the city wheel, which
            // setCityAdapter re-centres.
            cityList = allRegionMap.get(provienceList.get(newValue).id);
            setCityAdapter(wv2, cityList);
        }
    }

    /**
     * 设置城市的 WheelView adapter
     *
     * @param wv
     * @param dataParam
     */
    private void setCityAdapter(WheelView wv, CopyOnWriteArrayList<CityModel> dataParam) {
        // The wheel shows only names; a wheel index maps back to the CityModel at the same index
        // in dataParam.
        int length = dataParam.size();
        String[] types = new String[length];
        for (int i = 0; i < dataParam.size(); i++) {
            types[i] = dataParam.get(i).name;
        }
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(mContext, types);
        adapter.setItemResource(R.layout.kaoyanuserinfo_city_item);
        adapter.setItemTextResource(R.id.melrinia_userinfo_city);
        wv.setViewAdapter(adapter);
        // Centres the wheel: 7 items select index 3, and 0 items select 0.
        wv.setCurrentItem(length / 2);// 设置显示当前选择项为当前可视项的中间
    }

    @Override
    public void onItemClicked(WheelView wheel, int itemIndex) {
        // The clicked index replaces the tracked city position before confirming.
        cityPosition = itemIndex;
        setFinish();
    }


    private void setFinish() {

        CityModel city, province;
        // Reads the current lists at the tracked positions, so a province change has already
        // swapped cityList by this point.
        city = cityList.get(cityPosition);
        province = provienceList.get(proviencePosition);
        if (finishListener != null) {
            finishListener.onSelectFinish(province, proviencePosition, city, cityPosition);
        }
        dismiss();
    }


    public interface OnCtiySelectFinishListener {
        public void onSelectFinish(CityModel province, int proviencePosition, CityModel city, int cityPosition);

    }


    @Override
    public void onClick(View v) {
        // A rapid repeat click is only tracked for analytics and otherwise ignored.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.popupwindow_selectcity_cancle) {
            dismiss();
        } else if (v.getId() == R.id.popupwindow_selectcity_commit) {
            setFinish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


}
