/*
 * Shows a practice tip screen with a checkbox and a submit button. A user tap on the box stores
 * "1" or "0" in shared preferences. Submit posts a CurrentPracticeEvent on the default EventBus
 * and closes the screen, so any subscriber reacts after this screen is gone.
 */
package com.garrora.melrinia.ui.activity.school;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.bean.CurrentPracticeEvent;
import com.garrora.melrinia.ui.activity.BaseNewActivity;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.utils.SharedPrefsUtil;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

public class CurrentPracticeTipActivity extends BaseNewActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Returned by getPageName as this screen's page name.
     */
    private static String pageName2 = "CurrentPracticeTipActivity";
    private MyAppTitle appTitle = null; // 顶部
    private CheckBox selectCheckBox = null;
    private TextView submitView = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_current_practice_main;
    }

    @Override
    public void initViews() {
        appTitle = (MyAppTitle) findView(R.id.mat_current_practice_title);
        appTitle.initViewsVisible(true, false, true, false, true);
        selectCheckBox = (CheckBox) findView(R.id.cb_current_practice_selected);
        submitView = (TextView) findView(R.id.tv_current_practice_submit);
    }

    @Override
    public void initData() {
        // Both listeners point at this activity: checkbox changes go to onCheckedChanged and
        // submit taps go to onClick.
        selectCheckBox.setOnCheckedChangeListener(this);
        submitView.setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        appTitle.setAppTitle("本节练习");
        initTitleBar();
    }

    @Override
    public String getPageName() {
        return pageName2;
    }

    @Override
    public void onRequestSuccess(int pWhat, Header[] headers, String pResponseString, Object pParsedObject, String pRawData) {

    }

    @Override
    public void onRequestFailure(int pWhat, Header[] headers, Throwable pException, String pResponseString, Object pExceptionResponseObject, String pExceptionExtra) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_current_practice_submit:
                // The event carries no data; it only signals that submit was tapped, and it is
                // posted before finish() closes the screen.
                EventBus.getDefault().post(new CurrentPracticeEvent());
                finish();
                break;
        }
    }

     /* 初始化标题 */
    private void initTitleBar() {
        // Any error while setting up the title bar is caught and only printed, so the screen still
        // opens with a partly set-up title.
        try {
            appTitle.setLeftButton(R.drawable.melrinia_back, "");
            appTitle.setRightButtonTitleOrImage(true, UrlConfig.blankPadding, 0);
            appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
                @Override
                public void onLeftButtonClick(View v) {
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isPressed is true only while the user is touching the box, so a change made from code
        // through setChecked is not saved. Only a tap writes the "switch" value under
        // "current_practice_tip".
        if (buttonView.isPressed()) {
            // 点击切换
             new SharedPrefsUtil().saveString(this, "current_practice_tip", "switch", isChecked ? "1" : "0");
        }
    }
}
