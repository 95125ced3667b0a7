/*
 * Shows a privacy and permissions menu with two rows: the policy row opens the external
 * privacy-treaty page through ArouterTurn, and the settings row starts PrivacySettingActivity.
 * Listeners are attached in initListener, and the title bar's left button goes back.
 */
package com.melrinia.kylogin.ui.privacy;

import android.content.Intent;
import android.view.View;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kylogin.R;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class PrivacyPermissionActivity extends KyBaseActivity {
    private MyAppTitle mNewAppTitle;
    @Override
    protected int setLayoutId() {
        return R.layout.activity_privacy_permission;
    }

    @Override
    protected void initViews() {
        setMyAppTitle();
    }

    @Override
    protected void initListener() {
        // Both rows use this activity as their listener, so onClick tells them apart by view id.
        findViewById(R.id.privacy_policy_relativelayout).setOnClickListener(this);
        findViewById(R.id.privacy_setting_relativelayout).setOnClickListener(this);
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
        // A rapid repeat tap is dropped but still reported to the SensorsData click tracker, so
        // each path through onClick tracks the view exactly once.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (view.getId()==R.id.privacy_policy_relativelayout) {
            ArouterTurn.goToSecretTreatyExternal(PrivacyPermissionActivity.this);
        }else if (view.getId()==R.id.privacy_setting_relativelayout) {
            Intent intent =new Intent(PrivacyPermissionActivity.this, PrivacySettingActivity.class);
            startActivity(intent);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    private void setMyAppTitle(){
        mNewAppTitle=findViewById(R.id.privacy_appbar);
        mNewAppTitle.initViewsVisible(true, false, true, false, true);
        mNewAppTitle.setAppTitle("用户隐私与权限");
        mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                // Ignores a rapid repeat tap on the back button before calling onBackPressed.
                if (TimeUtil.isFastDoubleClick()) {
                    return;
                }
                onBackPressed();
            }
        });
    }
}
