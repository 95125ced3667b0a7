/*
 * Header view that shows either a stage label with a tip text or a day countdown with a year
 * label, chosen from the model passed to updateView. Construction inflates the layout into this
 * view and wires the countdown block and the tip area to one click handler. That handler opens one
 * of two screens depending on login state. updateView stores the model, and setDays reads the day
 * count from that stored copy.
 */
package com.melrinia.kyhome.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyhome.R;
import com.melrinia.kyhome.model.HomeDayBroadcastModel;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class DateTopTimeLayout extends RelativeLayout implements View.OnClickListener {

    /**
     * Last non-null model given to updateView; setDays reads from it, so setDays must only run
     * after updateView has stored a model.
     */
    private HomeDayBroadcastModel homeDayBroadcast;
    private TextView tvCountdownTip; //剩余天数的描述
    private RelativeLayout llDays;
    private TextView mCountDownDay;
    private TextView tvYears;  //右边年份
    private TextView tvStage;  //右边考研阶段

    public DateTopTimeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public DateTopTimeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DateTopTimeLayout(Context context) {
        super(context);
        init();
    }

    private void init() {

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View inflate = layoutInflater.inflate(R.layout.view_date_toptime_layout, this, true);

        tvCountdownTip = inflate.findViewById(R.id.activity_date_countdown_tiptext);

        tvYears = inflate.findViewById(R.id.tvYears);
        tvStage = inflate.findViewById(R.id.tvStage);
        llDays = inflate.findViewById(R.id.llDays);
        // Looked up on this view rather than on the inflated root; both work because the layout
        // was attached to this view.
        mCountDownDay = findViewById(R.id.activity_date_countdown_unit);

        LayoutParams paramsParent = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(paramsParent);
        llDays.setOnClickListener(this);
        inflate.findViewById(R.id.activity_date_countdown_tiplayout).setOnClickListener(this);
    }

    public void updateView(HomeDayBroadcastModel dayBroadcastModel) {
        // A null model leaves every text and visibility as it was.
        if (dayBroadcastModel == null) {
            return;
        }

        this.homeDayBroadcast = dayBroadcastModel;

        tvCountdownTip.setText(dayBroadcastModel.date_title);
        // Only the exact string "0" picks the stage branch; null, "00" or any other value shows
        // the countdown instead.
        if ("0".equals(dayBroadcastModel.days)) {
            tvStage.setVisibility(View.VISIBLE);
            tvStage.setText(dayBroadcastModel.stage);

            tvCountdownTip.setVisibility(View.VISIBLE);
            llDays.setVisibility(View.GONE);
        } else {
            tvStage.setVisibility(View.GONE);
            tvCountdownTip.setVisibility(View.GONE);

            llDays.setVisibility(View.VISIBLE);
            // The year value gets the 届 suffix appended, and setDays then fills the day count from
            // the stored model.
            tvYears.setText(dayBroadcastModel.current_year + "届");
            setDays();
        }
    }

    private void setDays() {
        mCountDownDay.setText(homeDayBroadcast.days);
    }

    @Override
    public void onClick(View v) {
        // A rapid second click is still reported to analytics but opens nothing.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.llDays || v.getId() == R.id.activity_date_countdown_tiplayout) {
            // Logged-in users go to one screen; everyone else goes to the information-completion
            // screen with different flags.
            if (ArouterTurn.getLoginService().isUserLogin()) {
                ArouterTurn.gotoMyInfoActivity(true);
            } else {
                ArouterTurn.goToPerfectInfomation(false, true);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
