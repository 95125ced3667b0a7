package com.garrora.melrinia.ui.activity.examinate;

import com.melrinia.kyadjust.ui.setting.AdjustIntentSettingActivity;

/**
 * The step-by-step editing of the adjustment (tiaoji) information that the old screens open when
 * none is stored yet: the current setting screen of kyadjust, whose steps showStep moves on.
 */
public class SubInfoEditActivity extends AdjustIntentSettingActivity {

    public void showStep(int step) {
        onStepOperate(step);
    }
}
