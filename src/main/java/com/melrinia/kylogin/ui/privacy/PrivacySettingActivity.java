/*
 * Shows a privacy settings list whose camera, album and mac rows each open the system settings
 * screen through ArouterTurn.goToSystemSetting. Its tap handling, double-tap filtering and title
 * bar work the same way as in PrivacyPermissionActivity.
 */
package com.melrinia.kylogin.ui.privacy;

import android.view.View;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kylogin.R;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class PrivacySettingActivity extends KyBaseActivity {
    private MyAppTitle mNewAppTitle;
    @Override
    protected int setLayoutId() {
        return R.layout.activity_privacy_setting;
    }

    @Override
    protected void initViews() {
        setMyAppTitle();
    }

    @Override
    protected void initListener() {
        findViewById(R.id.camera_relativelayout).setOnClickListener(this);
        findViewById(R.id.album_relativelayout).setOnClickListener(this);
        findViewById(R.id.mac_relativelayout).setOnClickListener(this);
    }

    @Override
    protected void initOthers() {

    }

    @Override
    protected String setUmengAnalyze() {
        return null;
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps are skipped but still tracked, which keeps one trackViewOnClick call
        // per tap on each path.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // All three rows lead to the same call, so the branches differ only in which id matched; a
        // click from any other view is only tracked.
        if (view.getId()==R.id.camera_relativelayout) {
            ArouterTurn.goToSystemSetting(PrivacySettingActivity.this);
        }else if (view.getId()==R.id.album_relativelayout) {
            ArouterTurn.goToSystemSetting(PrivacySettingActivity.this);
        }else if (view.getId()==R.id.mac_relativelayout) {
            ArouterTurn.goToSystemSetting(PrivacySettingActivity.this);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    private void setMyAppTitle(){
        mNewAppTitle=findViewById(R.id.privacy_appbar);
        mNewAppTitle.initViewsVisible(true, false, true, false, true);
        mNewAppTitle.setAppTitle("隐私设置");
        mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                // Drops a rapid repeat tap on the title's back button.
                if (TimeUtil.isFastDoubleClick()) {
                    return;
                }
                onBackPressed();
            }
        });
    }
}
