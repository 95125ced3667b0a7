/*
 * Shows whether the system allows this app's notifications and sends the user to the system
 * settings page to change it. initViews binds the status label, red dot and title bar, and
 * initListener needs those views already bound. onResume reads the live state through
 * NotificationManagerCompat each time the screen returns. Clicks only log an analytics event and
 * open the settings page; the screen never changes the setting itself.
 */
package com.melrinia.kyim.ui.session;

import android.view.View;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.melrinia.kyim.Constant;
import com.melrinia.kyim.R;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.util.Utility;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

/**
 * 功能描述：通知设置界面
 */
public class NotifySettingActivity extends KyBaseActivity {

    /**
     * Status label. checkNofifyState switches its text between the already-enabled string and the
     * go-enable string.
     */
    private TextView mState;
    /**
     * Red dot, visible only while notifications are off.
     */
    private TextView mRedPoint;

    private MyAppTitle myAppTitle;


    @Override
    protected String setUmengAnalyze() {
        return getString(R.string.kaoyanim_notify_setting_title);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_im_notifysetting;
    }


    @Override
    protected void initViews() {
        mState = (TextView) findViewById(R.id.melrinia_im_notifysetting_state);
        mRedPoint = (TextView) findViewById(R.id.melrinia_im_notifysetting_tippoint);


        myAppTitle = (MyAppTitle) findViewById(R.id.melrinia_im_notifysetting_title);
        myAppTitle.initViewsVisible(true, false, true, false, true);
        myAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);
        myAppTitle.setAppTitle(getString(R.string.kaoyanim_notify_setting_title));
        // The left button goes back, and a rapid second tap is ignored.
        myAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                if (TimeUtil.isFastDoubleClick()) {
                    return;
                }
                onBackPressed();
            }
        });

    }


    @Override
    protected void initListener() {
        // The label, the go button and the whole row all reach onClick and do the same thing.
        mState.setOnClickListener(this);
        this.findViewById(R.id.melrinia_im_notifysetting_go).setOnClickListener(this);
        this.findViewById(R.id.melrinia_im_notifysetting_layout).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // A rapid repeat tap is dropped, but it is still reported to the auto-track helper, since
        // every path through here ends with that call.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.melrinia_im_notifysetting_go || v.getId() == R.id.melrinia_im_notifysetting_state
                || v.getId() == R.id.melrinia_im_notifysetting_layout) {
            // The state is read at click time, so the event names the change the user is about to
            // make: if enabled, close_notify is logged; if disabled, open_notify.
            if (isHaveNotifyEnabled()) {
                //已经开启通知，点击后关闭，GA用于计点统计
                GAHelper.sendEvent(GAHelper.ga_event_category_im, GAHelper.ga_event_action_im_setting, "close_notify");
            } else {
                //未开启通知，点击后开启，GA用于计点统计
                GAHelper.sendEvent(GAHelper.ga_event_category_im, GAHelper.ga_event_action_im_setting, "open_notify");
            }
            Utility.goSetNotificationEnable(); //去设置通知页
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The state is read again here, not just once in initViews, so a change made in system
        // settings shows when the user comes back.
        checkNofifyState();
    }

    private void checkNofifyState() {
        boolean haveNotifyEnabled = isHaveNotifyEnabled();
        mState.setText(haveNotifyEnabled ? R.string.kaoyanim_notify_setting_already : R.string.kaoyanim_notify_setting_go);
        mRedPoint.setVisibility(haveNotifyEnabled ? View.GONE : View.VISIBLE);
    }

    private boolean isHaveNotifyEnabled() {
        return NotificationManagerCompat.from(NotifySettingActivity.this).areNotificationsEnabled();
    }

    @Override
    protected void initOthers() {

    }


}
