/*
 * Lets the user pick between a login form and a registration form, each hosted in its own
 * fragment. The tab headers and a selector overlay with two radio rows both lead to switchTab,
 * which hides the overlay and shows exactly one of loginLayout and registerLayout; the radio rows
 * go through onCheckedIdChanged and a 200 ms delay first. Back presses and login events act on
 * whichever layout is visible: back first dismisses that fragment's loading indicator, and a login
 * change closes the screen only while the registration form is hidden. Any non-null
 * RegisterFinishEvent closes it.
 */
package com.garrora.melrinia.ui.activity.ucenter;

import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.daldaza.base.NewBaseActivity;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.OnLoginChangedEvent;
import com.garrora.melrinia.bean.RegisterFinishEvent;
import com.garrora.melrinia.ui.fragment.LoginFragment;
import com.garrora.melrinia.ui.fragment.RegisterFragment;
import com.garrora.melrinia.ui.view.CustomRadioGroup;
import com.garrora.melrinia.ui.view.CustomTextviewWithEmptyLine;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.utils.TimeUtil;

import de.greenrobot.event.EventBus;

/**
 * 登录注册和绑定页面
 *
 */
public class LoginBindActivity extends NewBaseActivity implements CustomRadioGroup.OnCheckedIdChangeListener{

    /**
     * Selector overlay; the first switchTab call hides it, and nothing in this class shows it
     * again.
     */
    private RelativeLayout selectTypeLayout;
    
    /**
     * Tab header; switchTab keeps exactly one of loginTab and registerTab marked selected.
     */
    private CustomTextviewWithEmptyLine loginTab;
    
    private CustomTextviewWithEmptyLine registerTab;
    
    /**
     * The visibility of this layout and registerLayout is the state that onBackPressed and
     * onEvent(OnLoginChangedEvent) read.
     */
    private LinearLayout loginLayout;
    
    private LinearLayout registerLayout;
    
    /**
     * Dimmed backdrop behind the selector overlay.
     */
    private LinearLayout selectBackLayout;
    
    private LinearLayout selectLoginLayout;
    
    private LinearLayout selectRegisterLayout;
    
    private RadioButton loginRadioButton;
    
    private RadioButton registerRadioButton;
    
    private CustomRadioGroup typeRadioGroup;
    
    private LoginFragment loginFragment;
    
    private RegisterFragment registerFragment;
    
    /**title*/
    private MyAppTitle titleBar;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
        // Runs after super.onCreate; any exception inside initTitleBar is caught and printed, so a
        // missing title view does not stop the screen.
        initTitleBar();
        
    }

    @Override
    public int getLayoutId() {
        
        return R.layout.activity_loginbind;
        
    }

    @Override
    public void initViews() {
        
        //默认隐藏软键盘
        getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );
        
        loginTab = (CustomTextviewWithEmptyLine) findView(R.id.activity_loginbind_login);
        registerTab = (CustomTextviewWithEmptyLine) findView(R.id.activity_loginbind_register);
        loginLayout = (LinearLayout) findView(R.id.activity_loginbind_loginlayout);
        registerLayout = (LinearLayout) findView(R.id.activity_loginbind_registerlayout);
        selectBackLayout = (LinearLayout) findView(R.id.activity_loginbind_selectlayout_back);
        selectTypeLayout = (RelativeLayout) findView(R.id.activity_loginbind_selecttypelayout);
        selectLoginLayout = (LinearLayout) findView(R.id.activity_loginbind_selectlogin_layout);
        loginRadioButton = (RadioButton) findView(R.id.activity_loginbind_selectlogin_radiobtn);
        registerRadioButton = (RadioButton) findView(R.id.activity_loginbind_selectregister_radiobtn);
        selectRegisterLayout = (LinearLayout) findView(R.id.activity_loginbind_selectregister_layout);
        typeRadioGroup = (CustomRadioGroup) findView(R.id.activity_loginbind_select_radiogroup);
        
        //设置隐藏区域的背景透明度
        selectBackLayout.getBackground().setAlpha(160);
        
    }

    @Override
    public String getPageName() {
        
        return getString(R.string.activity_loginbind_title_string);
        
    }

    @Override
    public void initListeners() {
        
        // selectBackLayout is also routed to onClick, where no case matches its id.
        typeRadioGroup.setOnCheckedChangeListener(this);
        loginTab.setOnClickListener(this);
        registerTab.setOnClickListener(this);
        selectBackLayout.setOnClickListener(this);
        selectLoginLayout.setOnClickListener(this);
        selectRegisterLayout.setOnClickListener(this);
        
    }

    @Override
    public void initData() {
        
        loginFragment = new LoginFragment();
        Bundle bundleLogin = new Bundle();
        // Both fragments receive IS_AUTHORRIZE_SUCCESS as true and are placed in separate
        // containers in one transaction. Both forms therefore exist at once, and switching only
        // changes layout visibility.
        bundleLogin.putBoolean("IS_AUTHORRIZE_SUCCESS", true);
        loginFragment.setArguments(bundleLogin);
        
        registerFragment = new RegisterFragment();
        Bundle bundleRegister = new Bundle();
        bundleRegister.putBoolean("IS_AUTHORRIZE_SUCCESS", true);
        registerFragment.setArguments(bundleRegister);
        
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.activity_loginbind_loginfragment, loginFragment);
        transaction.replace(R.id.activity_loginbind_registerfragment, registerFragment);
        transaction.commit();
        
        loginTab.setTextViewContent(getString(R.string.activity_loginbind_login_string));
        registerTab.setTextViewContent(getString(R.string.activity_loginbind_register_string));
        
    }

    @Override
    public void onClick(View v) {
        
        // Clicks for which TimeUtil.isFastClick returns true are ignored entirely.
        if(!TimeUtil.isFastClick()) {
            
            switch(v.getId()) {
            // 选择登录通道
            case R.id.activity_loginbind_login:
                // Tab headers switch at once, without the highlight and delay used by the overlay
                // rows.
                switchTab(true);
                break;
            // 选择注册通道
            case R.id.activity_loginbind_register:
                switchTab(false);
                break;
            // Tapping anywhere on the row checks its radio button. This fires onCheckedIdChanged,
            // which highlights the row and switches after a delay.
            case R.id.activity_loginbind_selectlogin_layout:
                loginRadioButton.setChecked(true);
                break;
            case R.id.activity_loginbind_selectregister_layout:
                registerRadioButton.setChecked(true);
                break;
            }
            
        }
        
    }
    /** 注册完成后关闭页面 */
    public void onEvent(RegisterFinishEvent event){
        // Closes the screen whichever form is shown.
        if (event != null) {
            finish();
        }
    }
    /** 登录状态变化且未显示注册页时关闭页面 */
    public void onEvent(OnLoginChangedEvent event){
        if (event != null) {
            // While the registration form is visible a login change is ignored, so the screen
            // stays open until RegisterFinishEvent arrives.
            if(event.isLoginChanged && registerLayout.getVisibility() != View.VISIBLE){
                finish();
            }
            
        }
    }
    
    /** 初始化头标题 */
    private void initTitleBar() {

        try {
            
            titleBar = (MyAppTitle) findViewById(R.id.myNewAppTitle);
            
            titleBar.initViewsVisible(true, false, true, false, true);
            
            titleBar.setLeftButton( 0, "");
            
            titleBar.setAppTitle(getString(R.string.activity_loginbind_title_string));
            
            titleBar.setRightButtonTitleOrImage( true, UrlConfig.blankPadding, 0);
            
            titleBar.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

                @Override
                public void onLeftButtonClick(View view) {

                    onBackPressed();
                    
                }
            });
            
        } catch(Exception e) {
            
            e.printStackTrace();
            
        }
        
    }
    @Override
    protected void onDestroy() {
        
        // Unregisters from the default EventBus before the base teardown, so both onEvent handlers
        // stop receiving events for a dying activity.
        EventBus.getDefault().unregister(this);
        
        super.onDestroy();
        
    }
    
    @Override
    public void onBackPressed() {
        
        // A back press while the visible form is loading only hides its progress. For example,
        // with login visible and its loading layout showing, the first back hides the progress and
        // the second back finishes.
        if(loginLayout.getVisibility() == View.VISIBLE && loginFragment != null && loginFragment.getLoadingLayout().isShowing()) {
            
            loginFragment.getLoadingLayout().hideProgress();
            
        } else if(registerLayout.getVisibility() == View.VISIBLE && registerFragment != null && registerFragment.getLoadingLayout().isShowing()) {
            
            registerFragment.getLoadingLayout().hideProgress();
            
        } else {
            
            // finish is called directly instead of super.onBackPressed.
            finish();
            
        }
        
    }
    
    /**
     * 切换登录页或注册页
     * @param showLogin  true显示登录页，false显示注册页
     */
    private void switchTab(boolean showLogin) {

        // Because the overlay is hidden here, whichever path first picks a tab also dismisses the
        // selector.
        selectTypeLayout.setVisibility(View.GONE);
        
        if(showLogin) {
            
            loginTab.setIsSelected(true);
            registerTab.setIsSelected(false);
            loginLayout.setVisibility(View.VISIBLE);
            registerLayout.setVisibility(View.GONE);
            
        } else {
            
            loginTab.setIsSelected(false);
            registerTab.setIsSelected(true);
            loginLayout.setVisibility(View.GONE);
            registerLayout.setVisibility(View.VISIBLE);
            
        }
        
    }

    @Override
    public void onCheckedIdChanged(CustomRadioGroup group, int checkedId) {
        
        // Both rows are reset to white first, so only the newly checked row keeps the highlight
        // colour.
        selectLoginLayout.setBackgroundResource(R.color.white);
        selectRegisterLayout.setBackgroundResource(R.color.white);
        
        // Ids other than the two radio buttons leave both rows white and switch nothing.
        switch(checkedId) {
        case R.id.activity_loginbind_selectlogin_radiobtn:
            
            selectLoginLayout.setBackgroundResource(R.color.login_bind_select_type_background);
            switchTabDelayed(true);
            break;
        case R.id.activity_loginbind_selectregister_radiobtn:
            
            selectRegisterLayout.setBackgroundResource(R.color.login_bind_select_type_background);
            switchTabDelayed(false);
            break;
        }
        
    }

    /**
     * 延迟200毫秒切换登录页或注册页
     * @param showLogin  true显示登录页，false显示注册页
     */
    private void switchTabDelayed(final boolean showLogin) {

        // The Handler binds to the calling thread's looper, the UI thread for listener callbacks,
        // so switchTab runs there 200 ms later and the highlighted row stays on screen for that
        // time.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                switchTab(showLogin);
            }
        }, 200);

    }

}
