/*
 * Hosts the registration screen. On creation it sets the layout, keeps the soft keyboard hidden,
 * turns off swipe-back, sets up the title bar and puts a RegisterFragment into the
 * register_fragment container, then reports a page view. The back key, the title bar's left button
 * and a RegisterFinishEvent all finish the activity.
 */
package com.garrora.melrinia.ui.activity.ucenter;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;

import com.daldaza.BaseSwipeActivity;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.RegisterFinishEvent;
import com.garrora.melrinia.ui.fragment.RegisterFragment;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.utils.AnalyticsUtils;

import de.greenrobot.event.EventBus;

/**
 * <p/>
 * Class describe：注册页面
 */

public class RegisterActivity extends BaseSwipeActivity {
    private MyAppTitle titleBar;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setSwipeBackEnable(false);
        initTitle();
        RegisterFragment registerFragment = new RegisterFragment();
        Bundle args = new Bundle();
        // The fragment gets an empty Bundle, so any argument it looks up is absent.
        registerFragment.setArguments(args);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in register_fragment before adding this one.
        ft.replace(R.id.register_fragment,registerFragment);
        ft.commit();
        // Appending "" turns keyRegister into the String that sendView takes.
        this.sendView(AnalyticsUtils.keyRegister + "");
    }

    public void onEvent(RegisterFinishEvent registerFinishEvent) {
        // Any non-null event closes the screen; its contents are never read.
        if(registerFinishEvent!=null){
            onBackPressed();
        }
    }

    @Override public void onBackPressed() {
        // Finishes directly instead of running the default back handling.
        finish();
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        // Any exception while setting up the title is printed and swallowed, so the bar may be
        // left half set up.
        try {
            titleBar = (MyAppTitle) findViewById(R.id.myNewAppTitle);
            //标题栏
            titleBar.initViewsVisible(true,false,true,false,true);
            titleBar.setLeftButton(0, "");
            //标题文字
            titleBar.setAppTitle(getString(R.string.activity_register_title_string));
            //右边按钮
            titleBar.setRightButtonTitleOrImage(true, UrlConfig.blankPadding, 0);
            //标题栏左边按钮事件
            titleBar.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
                @Override
                public void onLeftButtonClick(View btn) {
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override protected void onDestroy() {
        // Unregisters before super.onDestroy, so onEvent receives no events once the activity is
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
