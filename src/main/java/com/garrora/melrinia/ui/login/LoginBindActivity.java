/*
 * Shows a login tab and a register tab after a third-party authorisation, as the view half of a
 * presenter pair. Clicks and radio changes go to LoginBindPresenterImpl, which calls back into
 * checkLoginType, checkRegisterType, showSelectedType, hideLoading and close. Both fragments are
 * created at once with an authorised flag. Switching tabs only changes which of their container
 * layouts is visible. showSelectedType also hides the type-selection overlay that covers the tabs.
 */
package com.garrora.melrinia.ui.login;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.daldaza.base.NewBaseActivity;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.R;
import com.garrora.melrinia.ui.view.CustomRadioGroup;
import com.garrora.melrinia.ui.view.CustomTextviewWithEmptyLine;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.utils.TimeUtil;

/**
 * 第三方登录界面
 * @ClassName LoginBindActivity
 */
public class LoginBindActivity extends NewBaseActivity implements LoginBindContract.LoginBindView, CustomRadioGroup.OnCheckedChangeListener{
	
	private CustomTextviewWithEmptyLine loginTab;
	
	private CustomTextviewWithEmptyLine registerTab;
	
	/**
	 * This layout and registerLayout hold the two fragments. Their visibility marks the active
	 * tab, and isLoading and hideLoading check it.
	 */
	private LinearLayout loginLayout;
	
	private LinearLayout registerLayout;
	
	private LoginFragment loginFragment;
	
	private RegisterFragment registerFragment;
	
	/**
	 * This is the overlay for picking login or register. It is set to GONE whenever a type is
	 * shown.
	 */
	private RelativeLayout selectTypeLayout;
	
	private LinearLayout selectBackLayout;
	
	private LinearLayout selectLoginLayout;
	
	private LinearLayout selectRegisterLayout;
	
	private CustomRadioGroup selectRadioGroup;
	
	private RadioButton selectLoginRadioButton;
	
	private RadioButton selectRegisterRadioButton;
	
	/**
	 * Created in initContent. The title bar and the back key both call into it, so they rely on
	 * initContent having run.
	 */
	private LoginBindContract.LoginBindPresenter presenter;
	
	private MyAppTitle titleBar;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (useAppTitle()) {
			setupTitleBar();
		}
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_loginbind;
	}

	@Override
	public void findViews() {
		// Keeps the keyboard closed when the screen opens, even though the fragments contain text
		// fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		loginTab=(CustomTextviewWithEmptyLine) findView(R.id.activity_loginbind_login);
		registerTab=(CustomTextviewWithEmptyLine) findView(R.id.activity_loginbind_register);
		loginLayout=(LinearLayout) findView(R.id.activity_loginbind_loginlayout);
		registerLayout=(LinearLayout) findView(R.id.activity_loginbind_registerlayout);
		selectBackLayout=(LinearLayout) findView(R.id.activity_loginbind_selectlayout_back);
		selectTypeLayout=(RelativeLayout) findView(R.id.activity_loginbind_selecttypelayout);
		selectLoginLayout=(LinearLayout) findView(R.id.activity_loginbind_selectlogin_layout);
		selectLoginRadioButton=(RadioButton) findView(R.id.activity_loginbind_selectlogin_radiobtn);
		selectRegisterRadioButton=(RadioButton) findView(R.id.activity_loginbind_selectregister_radiobtn);
		selectRegisterLayout=(LinearLayout) findView(R.id.activity_loginbind_selectregister_layout);
		selectRadioGroup=(CustomRadioGroup) findView(R.id.activity_loginbind_select_radiogroup);
		// Drawable alpha runs from 0 to 255, so 160 leaves the backdrop about 63% opaque
		// (160/255).
		selectBackLayout.getBackground().setAlpha(160);
	}

	@Override
	public String getTitleString() {
		return getString(R.string.activity_loginbind_title_string);
	}

	@Override
	public void setListeners() {
		selectRadioGroup.setOnCheckedChangeListener(this);
		loginTab.setOnClickListener(this);
		registerTab.setOnClickListener(this);
		selectBackLayout.setOnClickListener(this);
		selectLoginLayout.setOnClickListener(this);
		selectRegisterLayout.setOnClickListener(this);
	}

	@Override
	public void initContent() {
		loginFragment=new LoginFragment();
		Bundle bundle=new Bundle();
		// Tells each fragment that third-party authorisation already succeeded. Each fragment gets
		// its own bundle.
		bundle.putBoolean("IS_AUTHORRIZE_SUCCESS",true);
		loginFragment.setArguments(bundle);
		
		registerFragment=new RegisterFragment();
		Bundle bundle1=new Bundle();
		bundle1.putBoolean("IS_AUTHORRIZE_SUCCESS",true);
		registerFragment.setArguments(bundle1);
		
		// One transaction fills both containers, so both fragments live side by side and later tab
		// switches never replace them.
		FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.activity_loginbind_loginfragment, loginFragment);
		transaction.replace(R.id.activity_loginbind_registerfragment,registerFragment);
		transaction.commit();
		
		loginTab.setTextViewContent(getString(R.string.activity_loginbind_login_string));
		registerTab.setTextViewContent(getString(R.string.activity_loginbind_register_string));
		// Built last, once the fragments and the tab texts exist.
		presenter=new LoginBindPresenterImpl(this);
	}
	
	/*
     * 初始化标题
     */
    private void setupTitleBar() {
        try {
            titleBar = (MyAppTitle) findViewById(R.id.myNewAppTitle);
            titleBar.initViewsVisible(true, false, true, false, true);
            titleBar.setLeftButton(0, "");
            titleBar.setAppTitle(getString(R.string.activity_loginbind_title_string));
            titleBar.setRightButton(true, UrlConfig.blankPadding, 0);
            titleBar.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
                @Override
                public void onLeftButtonClick(View v) {
                	// The title's back button goes through the presenter, like the hardware back
                	// key, rather than finishing directly.
                	presenter.onBack();
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
	@Override
	public void onBackPressed() {
		// super is not called. The activity finishes itself only in close(), when the presenter
		// asks for it.
		presenter.onBack();
	}

	@Override
	public boolean isLoading() {
		// Returns true if the activity-level loading layout is showing, or if the loading view of
		// the fragment whose container is visible is showing. A spinner in the hidden tab is
		// ignored. For example, with the register tab shown and only the login fragment loading,
		// the result is false.
		return getLoadingLayout().isShowing()
				||(loginLayout.getVisibility()==View.VISIBLE&&loginFragment!=null&&loginFragment.getLoadingView().isShowing())
				||(registerLayout.getVisibility()==View.VISIBLE&&registerFragment!=null&&registerFragment.getLoadingView().isShowing());
	}

	@Override
	public void hideLoading() {
		// Hides the activity overlay first, then only the visible fragment's spinner, using the
		// same checks as isLoading.
		hideActivityLoading();
		if (loginLayout.getVisibility()==View.VISIBLE&&loginFragment!=null&&loginFragment.getLoadingView().isShowing()) {
			loginFragment.getLoadingView().hide();
		}
		if (registerLayout.getVisibility()==View.VISIBLE&&registerFragment!=null&&registerFragment.getLoadingView().isShowing()) {
			registerFragment.getLoadingView().hide();
		}
	}

	@Override
	public void close() {
		finish();
	}

	@Override
	public void onClick(View v) {
		// When TimeUtil.isFastClick reports true, the tap is dropped before it reaches the
		// presenter.
		if(TimeUtil.isFastClick()){
			return;
		}
		switch(v.getId()){
		case R.id.activity_loginbind_login:
			presenter.onLoginTabClick();
			break;
		case R.id.activity_loginbind_register:
			presenter.onRegisterTabClick();
			break;
		case R.id.activity_loginbind_selectlogin_layout:
			presenter.onSelectLogin();
			break;
		case R.id.activity_loginbind_selectregister_layout:
			presenter.onSelectRegister();
			break;
		default:
			break;
		}
	}

	@Override
	public void checkLoginType() {
		selectLoginRadioButton.setChecked(true);
	}

	@Override
	public void checkRegisterType() {
		selectRegisterRadioButton.setChecked(true);
	}

	@Override
	public void showSelectedType(boolean isChecked) {
		// Both rows are reset to white first, so only the chosen row ends up highlighted. The
		// overlay is then removed in either case.
		selectLoginLayout.setBackgroundResource(R.color.white);
		selectRegisterLayout.setBackgroundResource(R.color.white);
		selectTypeLayout.setVisibility(View.GONE);
		// true means the login side: its tab is selected, its container is shown and the register
		// container is gone. false does the reverse and highlights the register row.
		if (isChecked) {
			loginTab.setIsSelected(true);
			registerTab.setIsSelected(false);
			loginLayout.setVisibility(View.VISIBLE);
			registerLayout.setVisibility(View.GONE);
			selectLoginLayout.setBackgroundResource(R.color.login_bind_select_type_background);
		}else {
			loginTab.setIsSelected(false);
			registerTab.setIsSelected(true);
			loginLayout.setVisibility(View.GONE);
			registerLayout.setVisibility(View.VISIBLE);
			selectRegisterLayout.setBackgroundResource(R.color.login_bind_select_type_background);
		}
	}

	@Override
	public void onCheckedChanged(CustomRadioGroup group, int checkedId) {
		// Maps the checked radio id to a boolean for the presenter: true for login, false for
		// register. Any other id is ignored.
		switch (checkedId) {
		case R.id.activity_loginbind_selectlogin_radiobtn:
			presenter.onTypeChecked(true);
			break;
		case R.id.activity_loginbind_selectregister_radiobtn:
			presenter.onTypeChecked(false);
			break;
		default:
			break;
		}
	}
	
	public void hideActivityLoading(){
		// The hide is skipped while the activity is already finishing.
		if (!isFinishing()) {
			getLoadingLayout().hide();
		}
	}
}
