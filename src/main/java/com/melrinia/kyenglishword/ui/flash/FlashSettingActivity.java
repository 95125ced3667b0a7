/*
 * checkIntentParams only opens the word database. initOthers loads the stored setting, or builds
 * the default, and fills the checkbox and the duration text. The checkbox listener and the
 * duration popup then both change the single mSetting object and write it back through
 * saveSetting, so each save writes both fields together.
 */
package com.melrinia.kyenglishword.ui.flash;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.melrinia.kyenglishword.R;
import com.melrinia.kyenglishword.model.EnglishFlashSetting;
import com.melrinia.kyenglishword.model.FlashSettingChangeEvent;
import com.melrinia.kyenglishword.ui.EnglishWord;
import com.melrinia.kyenglishword.ui.view.SelectFlashDurationPopupWindow;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 闪词设置: auto-speak on or off and the seconds each word shows. Each change is stored and posted
 * as FlashSettingChangeEvent; with nothing stored the flash defaults apply (3 s, auto-speak on).
 */
public class FlashSettingActivity extends KyBaseActivity {

    private EnglishWord mEnglishWord;
    private EnglishFlashSetting mSetting;
    private CheckBox mAutoSpeak;
    private TextView mDuration;

    public static void startFlashSettingActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, FlashSettingActivity.class));
    }

    @Override
    protected boolean checkIntentParams() {
        mEnglishWord = new EnglishWord(this);
        // False when the database reports an error, in which case nothing is read or shown.
        return !mEnglishWord.isDBError();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_flash_setting;
    }

    @Override
    protected String setUmengAnalyze() {
        return getString(R.string.flash_setting_title);
    }

    @Override
    protected void initViews() {
        MyAppTitle appTitle = (MyAppTitle) findView(R.id.myNewAppTitle);
        appTitle.initViewsVisible(true, false, true, false, false);
        appTitle.setAppTitle(getString(R.string.flash_setting_title));
        appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                onBackPressed();
            }
        });
        mAutoSpeak = (CheckBox) findView(R.id.flash_setting_autospeak);
        mDuration = (TextView) findView(R.id.flash_setting_duration);
    }

    @Override
    protected void initOthers() {
        // Null when nothing has been stored yet; the default built below lives only in memory
        // until the first change is saved.
        mSetting = mEnglishWord.getFlashLearnSetting();
        if (mSetting == null) {
            mSetting = new EnglishFlashSetting();
            mSetting.duration = 3;
            mSetting.isauto = 1;
        }
        // Only isauto == 1 shows as checked; any other stored value shows unchecked.
        mAutoSpeak.setChecked(mSetting.isauto == 1);
        showDuration();
    }

    @Override
    protected void initListener() {
        mDuration.setOnClickListener(this);
        mAutoSpeak.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Kept as the int 1 or 0 rather than a boolean, matching the check in initOthers.
                mSetting.isauto = isChecked ? 1 : 0;
                saveSetting();
            }
        });
    }

    private void showDuration() {
        // Shows the number of seconds inside the formatted duration string.
        mDuration.setText(getString(R.string.flash_setting_duration_value, String.valueOf(mSetting.duration)));
    }

    private void saveSetting() {
        // Stores the setting before posting the event, so a subscriber that reads the stored
        // setting when the event arrives finds the new value.
        mEnglishWord.setFlashLearnSetting(mSetting);
        EventBus.getDefault().post(new FlashSettingChangeEvent());
    }

    @Override
    public void onClick(View v) {
        // Fast double clicks are dropped so only one popup opens, and any view other than the
        // duration row is ignored.
        if (TimeUtil.isFastDoubleClick() || v.getId() != R.id.flash_setting_duration) {
            return;
        }
        // The popup gets the current duration as a string; its listener changes mSetting only when
        // a choice is made.
        SelectFlashDurationPopupWindow window = new SelectFlashDurationPopupWindow(this,
                new SelectFlashDurationPopupWindow.OnDurationSelectFinishListener() {
                    @Override
                    public void onSelectFinish(int count) {
                        // count is the chosen number of seconds; the text is updated before the
                        // setting is stored and announced.
                        mSetting.duration = count;
                        showDuration();
                        saveSetting();
                    }
                }, String.valueOf(mSetting.duration));
        // Shown at the bottom of the window that holds the duration row.
        window.showAtLocation(mDuration, Gravity.BOTTOM, 0, 0);
    }
}
