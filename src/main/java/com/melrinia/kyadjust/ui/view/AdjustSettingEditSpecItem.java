/*
 * One row in an editable major list, built like the city row but with a MajorModel. It shows the
 * name and a delete icon, and a model with id "-1" becomes a blank add slot without the icon. Taps
 * on the name or the icon go to an OnSpecOperateListener as open, delete or add-more. Taps that
 * follow too quickly are ignored, while every tap is still sent to analytics.
 */
package com.melrinia.kyadjust.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrinia.kyadjust.R;
import com.melrinia.kyadjust.model.BaseDataProvider;
import com.melrinia.kyadjust.model.MajorModel;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class AdjustSettingEditSpecItem extends BaseCustomView implements View.OnClickListener {
    private TextView mName;
    private ImageView mDelImg;
    private MajorModel mMajorModel;
    private OnSpecOperateListener listener;


    public AdjustSettingEditSpecItem(Context context, BaseDataProvider baseDataProvider) {
        super(context, baseDataProvider);
    }

    @Override
    public void initLayout() {
        LayoutInflater.from(mContext).inflate(R.layout.view_adjustsetting_edit_spec_item, this);
        mName=findViewById(R.id.adjust_setting_editspec_name);
        mDelImg=findViewById(R.id.adjust_setting_editspec_del);

        mName.setOnClickListener(this);
        mDelImg.setOnClickListener(this);
        // Hidden until initViewsDate confirms a real major.
        mDelImg.setVisibility(GONE);
    }

    @Override
    public void initViewsDate() {
        // The provider must be a non-null MajorModel; its id is read right away, and "-1" marks
        // the placeholder.
        mMajorModel= (MajorModel) mDataProvider;
        if("-1".equals(mMajorModel.id)){
            mName.setText("");
            mDelImg.setVisibility(GONE);
        }else{
            mName.setText(mMajorModel.name);
            mDelImg.setVisibility(VISIBLE);
        }
    }

    public void setOnSpecOperateListener(OnSpecOperateListener sListener){
        this.listener=sListener;
    }
    @Override
    public void onClick(View v) {
        // Quick repeats return before reaching the listener, yet still call the tracker, so every
        // tap is tracked once.
        if (TimeUtil.isFastDoubleClick()){
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if(v.getId()==R.id.adjust_setting_editspec_del){
            if(listener!=null){
                listener.onDelClick(mMajorModel,this);
            }
        }else if(v.getId()==R.id.adjust_setting_editspec_name){
            if(listener!=null){
                // The placeholder's name acts as an add button.
                if("-1".equals(mMajorModel.id)){
                    listener.onAddMore(this);
                }else {
                    listener.onNameClick(mMajorModel, this);
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The row is passed with each event so the listener can update or remove it.
     */
    public interface OnSpecOperateListener {
        void onDelClick(MajorModel sMajorModel, AdjustSettingEditSpecItem sItem);

        void onNameClick(MajorModel sMajorModel, AdjustSettingEditSpecItem sItem);

        void onAddMore(AdjustSettingEditSpecItem sItem);

    }
}
