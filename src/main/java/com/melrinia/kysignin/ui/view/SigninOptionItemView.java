/*
 * Shows one on/off option. The title and switch state come from a SigninOptionItemModel, and
 * toggling the switch writes 1 or 0 back into that same model's status, which the caller reads
 * back through getSignModel. Until a model is bound, toggles are only tracked.
 */
package com.melrinia.kysignin.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.melrinia.kysignin.R;
import com.melrinia.kysignin.model.SigninOptionItemModel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class SigninOptionItemView extends LinearLayout {

    private Context mContext;

    private TextView mTitle;

    private SwitchCompat mSwitch;

    private SigninOptionItemModel mSignModel;

    private View mLine;

    public SigninOptionItemView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init(){
        LayoutInflater.from(mContext).inflate(R.layout.view_signin_option_layout, this);
        mTitle = (TextView) findViewById(R.id.signin_option_title);
        mSwitch = (SwitchCompat) findViewById(R.id.signin_option_switch);
        mLine = findViewById(R.id.signin_option_line);
        // mSignModel is assigned before setChecked in setSignOptionModel, so the listener fired by
        // that call writes back the value it was just given.
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton v, boolean isCheck) {
                if (mSignModel == null){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                    return;
                }
                mSignModel.status = isCheck ? 1 : 0;

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setLineVisiable(boolean visiable){
        mLine.setVisibility(visiable ? VISIBLE : GONE);
    }

    public void setSignOptionModel(SigninOptionItemModel model){
        // A null model is ignored and the previous model stays bound.
        if (model == null){
            return;
        }
        mSignModel = model;
        mTitle.setText(model.name);
        // Only status 1 shows as checked; any other value shows as off, and the first toggle turns
        // it into 1 or 0.
        mSwitch.setChecked(model.status == 1);
    }

    public SigninOptionItemModel getSignModel(){
        return mSignModel;
    }

    /**
     * Turning clicks off stops user taps, but setSignOptionModel can still change the checked
     * state.
     */
    public void setIsCanCheck(boolean isCanCheck){
        if(isCanCheck){
            mSwitch.setClickable(true);
        }else{
            mSwitch.setClickable(false);
        }
    }
}
