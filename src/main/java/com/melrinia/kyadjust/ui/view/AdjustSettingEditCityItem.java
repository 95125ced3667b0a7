/*
 * One row in an editable city list. It shows the city name with a delete icon; a CityModel whose
 * id is "-1" is a blank placeholder with no icon. Taps on the delete icon or the name go to an
 * OnCityOperateListener as delete, open or add-more. Taps that come too soon after the previous
 * one are dropped, but every tap is still sent to analytics.
 */
package com.melrinia.kyadjust.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrinia.kyadjust.R;
import com.melrinia.kyadjust.model.BaseDataProvider;
import com.melrinia.kyadjust.model.CityModel;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class AdjustSettingEditCityItem extends BaseCustomView implements View.OnClickListener {
    private TextView mName;
    private ImageView mDelImg;
    private CityModel mCityModel;
    private OnCityOperateListener listener;


    public AdjustSettingEditCityItem(Context context, BaseDataProvider baseDataProvider) {
        super(context, baseDataProvider);
    }

    @Override
    public void initLayout() {
        LayoutInflater.from(mContext).inflate(R.layout.view_adjustsetting_edit_city_item, this);
        mName=findViewById(R.id.adjust_setting_editcity_name);
        mDelImg=findViewById(R.id.adjust_setting_editcity_del);
        mName.setOnClickListener(this);
        mDelImg.setOnClickListener(this);
        // Starts hidden; initViewsDate shows it only for real cities.
        mDelImg.setVisibility(GONE);
    }

    @Override
    public void initViewsDate() {
        // The provider must be a non-null CityModel, since its id is read at once; id "-1" marks
        // the placeholder.
        mCityModel= (CityModel) mDataProvider;
        if("-1".equals(mCityModel.id)){
            mName.setText("");
            mDelImg.setVisibility(GONE);
        }else{
            mName.setText(mCityModel.name);
            mDelImg.setVisibility(VISIBLE);
        }
    }

    public void setOnCityOperateListener(OnCityOperateListener sListener){
        this.listener=sListener;
    }
    @Override
    public void onClick(View v) {
        // A fast repeat is dropped before any listener call but still tracked, so each tap is
        // reported exactly once on either path.
        if (TimeUtil.isFastDoubleClick()){
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if(v.getId()==R.id.adjust_setting_editcity_del){
            if(listener!=null){
                listener.onDelClick(mCityModel,this);
            }
        }else if(v.getId()==R.id.adjust_setting_editcity_name){
            if(listener!=null){
                // Tapping the placeholder's blank name asks to add a city instead of opening one.
                if("-1".equals(mCityModel.id)){
                    listener.onAddMore(this);
                }else {
                    listener.onNameClick(mCityModel, this);
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Each callback receives the row itself, so the listener can change or remove that row.
     */
    public interface OnCityOperateListener {
        void onDelClick(CityModel sCityModel, AdjustSettingEditCityItem sItem);

        void onNameClick(CityModel sCityModel, AdjustSettingEditCityItem sItem);

        void onAddMore(AdjustSettingEditCityItem sItem);

    }
}
