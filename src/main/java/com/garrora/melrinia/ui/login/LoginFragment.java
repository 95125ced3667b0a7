/*
 * Runs the email login form and the entry points to third-party login, scan, register and password
 * recovery, as the view for LoginPresenterImpl. Taps are filtered and passed to the presenter with
 * the typed values. The presenter calls back here to show loading, toasts, fill the email or open
 * the next screen. Every callback except setLimitedMode does nothing once the fragment is no
 * longer added. Third-party login stores the chosen ShareSDK platform on the application object
 * and opens LoginBindActivity.
 */
package com.garrora.melrinia.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.daldaza.base.NewBaseFragment;
import com.daldaza.util.KeyboardUtil;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.UserBasicInfoModel;
import com.garrora.melrinia.ui.activity.BrowserActivity;
import com.garrora.melrinia.ui.activity.HomeTabActivity;
import com.garrora.melrinia.ui.activity.ucenter.PerfectInformationActivity;
import com.garrora.melrinia.ui.base.KYContext;
import com.garrora.melrinia.utils.TimeUtil;

/**
 * 登录页面
 * @ClassName LoginFragment
 */
public class LoginFragment extends NewBaseFragment implements View.OnClickListener,LoginContract.LoginView{

	//邮箱输入框
	private EditText					emailEdit;
	//密码输入框
	private EditText					passwordEdit;
	//登录按钮
	private Button						loginButton;
	//新浪登录按钮
	private ImageView					sinaButton;
	//qq登录按钮
	private ImageView					qqButton;
	//扫描登录按钮
	private ImageView					scanButton;
	//关闭按钮
	private ImageView					closeButton;
	//注册按钮
	private TextView					registerText;
	//找回密码按钮
	private TextView					findPasswordText;
	
	/**
	 * Created in initData and released in onDestroy.
	 */
	private LoginContract.LoginPresenter presenter;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	protected View createView(LayoutInflater inflater, FrameLayout container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the container argument is not used.
		return LayoutInflater.from(getContext()).inflate(R.layout.fragment_login,null);
	}

	@Override
	protected void initViews() {
		emailEdit = (EditText) getViewById(R.id.login_email_edittext);
		passwordEdit = (EditText) getViewById(R.id.login_password_edittext);
		loginButton = (Button) getViewById(R.id.login_login_btn);
		sinaButton = (ImageView) getViewById(R.id.login_sina_btn);
		qqButton = (ImageView) getViewById(R.id.login_qq_btn);
		scanButton = (ImageView) getViewById(R.id.login_scan_btn);
		findPasswordText = (TextView) getViewById(R.id.login_findpassword_img);
		closeButton = (ImageView) getViewById(R.id.login_close_img);
		registerText = (TextView) getViewById(R.id.login_register_text);
	}
	
	@Override
	protected void initData() {
		presenter=new LoginPresenterImpl(this);
		// The presenter gets its context through a KYContext wrapping this fragment. It then gets
		// the host's bundle, which carries IS_FROM_START_LOGIN from LoginActivity or
		// IS_AUTHORRIZE_SUCCESS from LoginBindActivity.
		presenter.setContext(new KYContext(this));
		presenter.initArguments(getArguments());
		getLoadingView().setLoadingBackgroud(android.R.color.transparent);
		pageTitle=getString(R.string.login_title_string);
		// ShareSDK is initialised only while the fragment has an activity and a context, and any
		// error is swallowed.
		if (getActivity()!=null&&getContext()!=null) {
			try {
				ShareSDK.initSDK(getContext());
			} catch (Exception e) {
			}
		}
		
	}

	@Override
	public void setLimitedMode(boolean needLimited) {
		// Limited mode hides the third-party block with GONE, which frees its space. Register and
		// close use INVISIBLE and keep their place in the layout.
		if (needLimited) {
    		getView().findViewById(R.id.login_thirdpart_layout).setVisibility(View.GONE);
    		getView().findViewById(R.id.login_register_text).setVisibility(View.INVISIBLE);
    		getView().findViewById(R.id.login_close_img).setVisibility(View.INVISIBLE);
    	}else {
    		getView().findViewById(R.id.login_thirdpart_layout).setVisibility(View.VISIBLE);
    		getView().findViewById(R.id.login_register_text).setVisibility(View.VISIBLE);
    		getView().findViewById(R.id.login_close_img).setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initListeners() {
		loginButton.setOnClickListener(this);
		sinaButton.setOnClickListener(this);
		qqButton.setOnClickListener(this);
		scanButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		registerText.setOnClickListener(this);
		// Taps on the background root are registered so they can dismiss the keyboard.
		getView().findViewById(R.id.login_parent_layout).setOnClickListener(this);
		findPasswordText.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Rapid repeat taps are dropped, and so are taps that arrive after the fragment has left
		// its activity.
		if (TimeUtil.isFastClick()) {
            return;
        }
		if(!isAdded())
			return;
		switch (v.getId()) {
		//点击关闭按钮
		case R.id.login_close_img:
			presenter.onCloseClick();
			break;
		//点击登录按钮
		case R.id.login_login_btn:
			// The email is trimmed but the password is passed as typed, so " abc " stays five
			// characters, spaces included.
			presenter.login(emailEdit.getText().toString().trim(), passwordEdit.getText().toString());
			break;
		//点击注册按钮
		case R.id.login_register_text:
			presenter.onRegisterClick();
			break;
		//点击找回密码按钮
		case R.id.login_findpassword_img:
			presenter.onFindPasswordClick();
			break;
		//点击qq登录按钮
		case R.id.login_qq_btn:
			presenter.loginWithThirdPart(UserBasicInfoModel.UserThirdPartLoginPlatfromEnum.QZONE);
			break;
		//点击sina登录按钮
		case R.id.login_sina_btn:
			presenter.loginWithThirdPart(UserBasicInfoModel.UserThirdPartLoginPlatfromEnum.SINA);
			break;
		//点击扫描登录按钮	
		case R.id.login_scan_btn:
			presenter.onScanClick();
			break;
		default:
			// Only the background layout reaches this branch, because every other registered view
			// has its own case.
			hideKeyboard();
			break;
		}
	}

	@Override
	public void openRegister() {
		if(isAdded()){
			Intent intent = new Intent();
			intent.setClass(getContext(),RegisterActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void openUserAgreement() {
		if(isAdded()){
			Intent intent = new Intent(getContext(),BrowserActivity.class);
			// The agreement page URL is read from a new UrlConfig and passed to BrowserActivity in
			// the BROWSER_URL_INFO extra.
			intent.putExtra("BROWSER_URL_INFO", new UrlConfig().clauseUrl);
			startActivity(intent);
		}
	}

	@Override
	public void openPerfectInformation(boolean isThirdPart) {
		if(isAdded()){
			Intent intent = new Intent();
			intent.setClass(getContext(), PerfectInformationActivity.class);
			intent.putExtra("isfromstart", true);
			startActivity(intent);
		}
	}

	@Override
	public void finishWithResult() {
		if(isAdded()){
			// RESULT_OK goes to whoever started the host activity, and then that activity
			// finishes.
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().finish();
		}
	}

	@Override
	public void onDestroy() {
		// The presenter is torn down before the fragment's own destroy.
		presenter.onDestroy();
		super.onDestroy();
	}

	@Override
	public void showLoading() {
		if(isAdded()){
			getLoadingView().show();
		}
	}

	@Override
	public void hideLoading() {
		if(isAdded()){
			getLoadingView().hide();
		}
	}

	@Override
	public void fillEmail(String email) {
		if(isAdded()&&!TextUtils.isEmpty(email)){
			emailEdit.setText(email);
			emailEdit.setSelection(email.length());
		}
	}

	@Override
	public void showToast(String toast) {
		if(isAdded()&&!TextUtils.isEmpty(toast)){
			// A null or empty message shows no toast.
			ToastUtil.show(toast,1000);
		}
	}

	@Override
	public void loginWithPlatform(String platform) {
		if(isAdded()){
			 Platform authPlatform = null;
             // The string is compared with each platform enum's value. If it matches none of SINA,
             // QZONE or RENREN, authPlatform stays null and no screen opens.
             if (UserBasicInfoModel.UserThirdPartLoginPlatfromEnum.SINA.getValue().equals(platform)) {
                 authPlatform = new SinaWeibo(getActivity());
             }
             if (UserBasicInfoModel.UserThirdPartLoginPlatfromEnum.QZONE.getValue().equals(platform)) {
                 authPlatform = new QZone(getActivity());
             }
             if (UserBasicInfoModel.UserThirdPartLoginPlatfromEnum.RENREN.getValue().equals(platform)) {
            	 authPlatform = new Renren(getActivity());
             }
             if (authPlatform!=null) {
            	 // The platform reaches the next screen through the application singleton, not
            	 // through intent extras.
            	 KYApplication.getInstance().authPlatform=authPlatform;
	             Intent intent = new Intent();
	             intent.setClass(getContext(), LoginBindActivity.class);
	             startActivity(intent);
			}
		}
	}

	@Override
	public void hideKeyboard() {
		if(isAdded()){
			try {
				// Failures from the keyboard helper are only printed, not rethrown.
				KeyboardUtil.toggleSoftInput(passwordEdit, false, 100);//隐藏软键盘
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void openHomeTab() {
		if(isAdded()){
			Intent intent = new Intent();
			intent.setClass(getActivity(), HomeTabActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void openPerfectInformationFromStart(boolean isFromStart) {
		if(isAdded()){
			Intent intent=new Intent();
			intent.setClass(getActivity(), PerfectInformationActivity.class);
			intent.putExtra("isfromstart", isFromStart);
			startActivity(intent);
		}
	}
}
