/*
 * Runs a sign-up form with username, email and password fields, an optional avatar picked from the
 * album and cropped, and a terms checkbox. Each field is checked when it loses focus. On an error
 * the field is emptied and the message is shown as a red hint, while the typed value stays cached
 * in a string field and is put back when the field regains focus. A username that passes the local
 * rules is also checked against the server. On submit the form is checked again and posted with
 * the stored profile data and the app and device params. On success the returned user is saved,
 * the chosen avatar (if any) is uploaded, and finishRegister then posts login events and closes
 * the activity.
 */
package com.garrora.melrinia.ui.fragment;

import com.garrora.melrinia.utils.AppUtils;
import com.garrora.statistics.GAHelper;
import com.garrora.melrinia.utils.AccountPreferences;
import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.util.SimpleArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.daldaza.base.NewBaseFragment;
import com.daldaza.http.HttpManager;
import com.daldaza.http.callback.RequestCallback;
import com.daldaza.util.KeyboardUtil;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.bean.ClearCacheEvent;
import com.garrora.melrinia.bean.OnLoginChangedEvent;
import com.garrora.melrinia.bean.RegisterFinishEvent;
import com.garrora.melrinia.bean.UserBasicInfoModel;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.bean.httpinterface.LoginResponse;
import com.garrora.melrinia.ui.activity.ucenter.ServiceTermActivity;
import com.garrora.melrinia.ui.photo.PhotoCropConfig;
import com.garrora.melrinia.ui.photo.PhotoPicker;
import com.garrora.melrinia.ui.photo.PhotoResultListener;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.ImageOptionsFactory;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * @Description: (注册页面) <br>
 */

public class RegisterFragment extends NewBaseFragment implements OnClickListener, CompoundButton.OnCheckedChangeListener {

    private ImageView userHeaderView;
    private EditText usernameEdit, emailEdit, passwordEdit;
    private Button registerButton;
    private CheckBox articleCheckBox;
    private TextView articleTextView;

    /**
     * Last values read from the edit texts on focus loss. doRegister validates these cached
     * strings rather than reading the views, so they must be refreshed before validation.
     */
    private String headerPath, email, password, username;

    private KYApplication application;
    private UserBasicInfoModel userInfo;

    /**
     * headerReady becomes true only after a picked image has been shown, and it decides whether a
     * successful registration goes on to upload the avatar. authorizeSuccess comes from the
     * fragment arguments and marks a sign-up after third-party authorization.
     */
    private boolean headerReady = false, authorizeSuccess = false;

    /**
     * Built lazily in initData and reused, so repeated initData calls create the options only
     * once.
     */
    private DisplayImageOptions displayOptions;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Clears the loading layout's background so the progress shown during requests does not
        // paint its own backdrop.
        getLoadingLayout().setLoadingBackground(android.R.color.transparent);
    }

    @Override
    protected View createContentView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_register, null);
    }

    @Override
    protected void initViews() {
        userHeaderView = (ImageView) getView().findViewById(R.id.activity_register_userheader);
        usernameEdit = (EditText) getView().findViewById(R.id.activity_register_username_edittext);
        emailEdit = (EditText) getView().findViewById(R.id.activity_register_email_edittext);
        passwordEdit = (EditText) getView().findViewById(R.id.activity_register_password_edittext);
        registerButton = (Button) getView().findViewById(R.id.activity_register_register_btn);
        articleCheckBox = (CheckBox) getView().findViewById(R.id.activity_register_article_checkbox);
        articleTextView = (TextView) getView().findViewById(R.id.activity_register_article_textview);
    }

    @Override
    protected void initData() {
        // The argument key is read exactly as spelled. A missing key defaults to false, so a plain
        // sign-up shows no platform avatar and sends no bind flag.
        authorizeSuccess = getArguments().getBoolean("IS_AUTHORRIZE_SUCCESS", false);
        application = KYApplication.getInstance();
        userInfo = UserInfoStore.getUserInfo();
        if (authorizeSuccess) {
            // Cancels any pending load into the header view before the platform avatar is
            // requested, so an older task cannot overwrite it.
            ImageLoader.getInstance().cancelDisplayTask(userHeaderView);
            if (displayOptions == null) {
                displayOptions = ImageOptionsFactory.create(R.drawable.melrinia_register_camera, R.drawable.melrinia_register_camera,
                        R.drawable.melrinia_register_camera);
            }
            // Any exception from the authorization platform lookup or the image load is swallowed,
            // leaving the camera placeholder in place.
            try {
                ImageLoader.getInstance().displayImage(application.authPlatform.getDb().getUserIcon(), userHeaderView, displayOptions);
            } catch (Exception e) {

            }
        }
        pageName = getString(R.string.activity_register_title_string);
    }

    @Override
    protected void initListeners() {
        userHeaderView.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        articleTextView.setOnClickListener(this);
        getView().findViewById(R.id.activity_register_parentlayout).setOnClickListener(this);
        articleCheckBox.setOnCheckedChangeListener(this);
        usernameEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Checks the view's own focus state rather than the hasFocus argument. Losing
                // focus reads and caches the value; gaining focus restores it.
                if (!usernameEdit.hasFocus()) {
                    username = usernameEdit.getText().toString().trim();
                    // validateUsername returns true when it showed an error, so the server check
                    // runs only for names that pass the local rules.
                    boolean canShowTip = !validateUsername(username);
                    if (canShowTip) {
                        HttpManager.getRequest("",
                                String.format(new UrlConfig().checkUserUrl, username), new RequestCallback() {
                                    @Override
                                    public void onSuccess(int status, Object response) {
                                        handleResponse(status, (InterfaceResponseBase) response);
                                    }

                                    private void handleResponse(int status, InterfaceResponseBase response) {
                                        // The reply may arrive after the fragment is detached.
                                        // Without this guard, getString would be called on a
                                        // detached fragment.
                                        if (!isAdded()) {
                                            return;
                                        }
                                        if (response != null) {
                                            // A state of "1" from the check endpoint shows the
                                            // checkuser message in place of the name; any other
                                            // state, a null reply or a failure leaves the field
                                            // untouched.
                                            if (TextUtils.equals("1", response.state)) {
                                                showFieldError(usernameEdit, getString(R.string.activity_register_checkuser));
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(String error, String msg) {

                                    }
                                });
                    }
                } else {
                    // showFieldError emptied the field, so the cached name is written back when
                    // the user returns. With nothing cached, the grey default hint replaces any
                    // red error hint.
                    if (username != null && username.length() > 0) {
                        usernameEdit.setText(username);
                    } else {
                        usernameEdit.setHint(getString(R.string.activity_register_usernametip_string));
                        usernameEdit.setHintTextColor(Color.GRAY);
                    }
                }
            }
        });
        emailEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!emailEdit.hasFocus()) {
                    email = emailEdit.getEditableText().toString().trim();
                    // The result is ignored here. The call only shows the error hint; doRegister
                    // validates again on submit.
                    validateEmail(email);
                } else {
                    if (email != null && email.length() > 0) {
                        emailEdit.setText(email);
                    } else {
                        emailEdit.setHintTextColor(Color.GRAY);
                        emailEdit.setHint(getString(R.string.activity_register_emailtip_string));
                    }
                }
            }
        });
        passwordEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!passwordEdit.hasFocus()) {
                    // Unlike the username and email, the password is cached untrimmed, so leading
                    // or trailing spaces reach validatePassword and trigger its space error.
                    password = passwordEdit.getEditableText().toString();
                    validatePassword(password);
                } else {
                    if (password != null && password.length() > 0) {
                        passwordEdit.setText(password);
                    } else {
                        passwordEdit.setHintTextColor(Color.GRAY);
                        passwordEdit.setHint(getString(R.string.activity_register_passwordtip_string));
                    }
                }
            }
        });

        usernameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whenever the field becomes empty, including the setText("") inside
                // showFieldError, the grey default hint is restored. showFieldError therefore sets
                // its red hint after clearing the text so the warning wins.
                if (TextUtils.isEmpty(usernameEdit.getText().toString().trim())) {
                    usernameEdit.setHint("");
                    usernameEdit.setHint(getString(R.string.activity_register_usernametip_string));
                    usernameEdit.setHintTextColor(Color.GRAY);
                }
            }
        });
        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(emailEdit.getText().toString().trim())) {
                    emailEdit.setHint("");
                    emailEdit.setHintTextColor(Color.GRAY);
                    emailEdit.setHint(getString(R.string.activity_register_emailtip_string));
                }
            }
        });

        passwordEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(passwordEdit.getText().toString().trim())) {
                    passwordEdit.setHint("");
                    passwordEdit.setHintTextColor(Color.GRAY);
                    passwordEdit.setHint(getString(R.string.activity_register_passwordtip_string));
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Ignores rapid repeat taps and taps after detachment, which would otherwise open the
        // album twice or send two registrations.
        if (TimeUtil.isFastClick() || !isAdded()) {
            return;
        }
        switch (view.getId()) {
            case R.id.activity_register_userheader:
                // The listener is set on the shared PhotoPicker before the album opens, so the
                // picked path comes back to onHeaderPicked.
                PhotoPicker.getInstance().setResultListener(new PhotoResultListener() {
                    @Override
                    public void onPhotoResult(int requestCode, String path) {
                        onHeaderPicked(path);
                    }
                });
                // Requests a square 1:1 crop scaled to 400 by 400 for the avatar.
                PhotoCropConfig config = new PhotoCropConfig();
                config.aspectX = 1;
                config.aspectY = 1;
                config.outputWidth = 400;
                config.outputHeight = 400;
                PhotoPicker.getInstance().setCropConfig(config);
                PhotoPicker.getInstance().openAlbum(getActivity());
                break;
            case R.id.activity_register_register_btn:
                KeyboardUtil.setSoftInputVisible(usernameEdit, false, 100);
                // Making the button focusable and focusing it takes focus from the active field.
                // That field's focus listener then caches and validates its current text before
                // doRegister reads the cached strings.
                registerButton.setFocusable(true);
                registerButton.setFocusableInTouchMode(true);
                registerButton.requestFocus();
                doRegister();
                break;
            case R.id.activity_register_article_textview:
                KeyboardUtil.setSoftInputVisible(usernameEdit, false, 100);
                Intent intent = new Intent(getContext(), ServiceTermActivity.class);
                startActivity(intent);
                break;

            default:
                // Taps on the parent layout only hide the keyboard.
                KeyboardUtil.setSoftInputVisible(usernameEdit, false, 100);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == articleCheckBox) {

        }
    }

    /**
     * Returns true when an error hint was shown. Empty input or fewer than 6 characters gives the
     * null tip. Input of at least 6 characters with a space, e.g. "abc de", gives the
     * contains-space tip.
     */
    private boolean validatePassword(String password) {
        boolean canShowTip = false;
        if (TextUtils.isEmpty(password) || password.length() < 6) {
            showFieldError(passwordEdit, getString(R.string.activity_register_passwordnull_tip_string));
            canShowTip = true;
        } else if (password.contains(" ")) {
            showFieldError(passwordEdit, getString(R.string.activity_register_passwordcontainsnull_tip_string));
            canShowTip = true;
        }
        return canShowTip;
    }

    /**
     * Returns true when the email is empty or AppUtils.isValidEmail rejects it, after showing the
     * email tip.
     */
    private boolean validateEmail(String email) {
        boolean canShowTip = false;
        if (TextUtils.isEmpty(email) || !AppUtils.isValidEmail(email)) {
            showFieldError(emailEdit, getString(R.string.activity_register_emailnull_tip_string));
            canShowTip = true;
        }
        return canShowTip;
    }

    /**
     * Returns true when an error hint was shown. After the emptiness and AppUtils.isValidUsername
     * checks, the length limit depends on AppUtils.hasNonAsciiChar: false allows 3 to 15
     * characters, true allows 2 to 7. For example, an 8-character name passes when hasNonAsciiChar
     * is false and fails when it is true.
     */
    private boolean validateUsername(String username) {
        boolean canShowTip = false;
        if (TextUtils.isEmpty(username)) {
            showFieldError(usernameEdit, getString(R.string.activity_register_usernamenull_tip_string));
            canShowTip = true;
        } else if (!AppUtils.isValidUsername(username)) {
            showFieldError(usernameEdit, getString(R.string.activity_register_usernamelong_tip_string));
            canShowTip = true;
        } else if (!AppUtils.hasNonAsciiChar(username)) {
            if (username.length() < 3 || username.length() > 15) {
                showFieldError(usernameEdit, getString(R.string.activity_register_usernamelong_tip_string));
                canShowTip = true;
            }
        } else if (AppUtils.hasNonAsciiChar(username)) {
            if (username.length() < 2 || username.length() > 7) {
                showFieldError(usernameEdit, getString(R.string.activity_register_usernamelong_tip_string));
                canShowTip = true;
            }
        }
        return canShowTip;
    }

    /**
     * 清空输入框，并以警告色显示提示
     */
    private void showFieldError(EditText edtText, String tip) {
        // Clearing the text fires the field's TextWatcher, which sets the grey hint. The red hint
        // below then overrides it. Swapping these steps would lose the warning.
        edtText.setText("");
        edtText.setHint(tip);
        edtText.setHintTextColor(getResources().getColor(R.color.warn_e66060));
    }

    /**
     * A null path from the picker leaves the previous header and headerPath unchanged.
     */
    private void onHeaderPicked(String path) {
        if (path == null) {
            return;
        }
        headerPath = path;
        Bitmap soucreBitmap = loadBitmap(path);
        showHeader(soucreBitmap);
    }

    /**
     * Returns null when the fragment is detached or decoding throws. BitmapFactory.decodeFile also
     * returns null for a file it cannot decode.
     */
    private Bitmap loadBitmap(String path) {
        if (!isAdded()) {
            // 界面非正常可见，无法执行该程序
            return null;
        }
        Bitmap source = null;
        try {
            source = BitmapFactory.decodeFile(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return source;
    }

    private void showHeader(Bitmap bitmap) {
        // Marks the avatar as chosen, so a later successful registration uploads the file at
        // headerPath.
        userHeaderView.setImageBitmap(bitmap);
        headerReady = true;
    }

    /**
     * 执行注册
     */
    @SuppressWarnings("unchecked")
    private void doRegister() {
        if (isAdded()) {
            boolean hasRegisterTip;
            // The terms checkbox must be checked before any field is validated.
            if (!articleCheckBox.isChecked()) {
                ToastUtil.show(R.string.activity_register_uncheckarticle_tip_string, 1000);
                return;
            }
            // The non-short-circuit & runs all three validators, so every invalid field shows its
            // hint at once. The result is true only when none of them reported an error.
            hasRegisterTip = !validateUsername(username) & !validateEmail(email) & !validatePassword(password);
            if (hasRegisterTip) {
                // The request values are read fresh from the views, trimmed except for the
                // password, instead of reusing the cached fields.
                final String username = usernameEdit.getEditableText().toString().trim();
                final String email = emailEdit.getEditableText().toString().trim();
                String passwd = passwordEdit.getEditableText().toString();
                String url = new UrlConfig().registerUrl;
                SimpleArrayMap<String, Object> params = new SimpleArrayMap<String, Object>();
                params.put("uname", username);
                params.put("passwd", passwd);
                params.put("email", email);

                // Profile fields come from the user info loaded in initData and are sent alongside
                // the account fields.
                UserBasicInfoModel baseInfo = userInfo;
                params.put("proid", baseInfo.proid);
                params.put("cityid", baseInfo.cityid);
                params.put("schids", baseInfo.schids);
                params.put("speid", baseInfo.speid);
                params.put("year", baseInfo.year);
                params.put("preschid", baseInfo.preschid);
                AppCommonUtil.putAppParams(application, params);
                AppCommonUtil.putDeviceParams(application, params);
                // After third-party authorization the request carries isbind=1.
                if (authorizeSuccess) {
                    params.put("isbind", "1");
                    AppCommonUtil.putAppParams(application, params);
                }
                getLoadingLayout().showProgress();
                HttpManager.postWithParams("", url, params, new RequestCallback() {

                    // Set once the avatar upload starts. If that happens in onSuccess, onFinish
                    // leaves the progress showing, and the upload's own onFinish hides it.
                    private boolean uploadingHeader;

                    @Override
                    public void onSuccess(int status, Object response) {
                        handleResponse(status, (LoginResponse) response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (isAdded() && !uploadingHeader) {
                            getLoadingLayout().hideProgress();
                        }

                    }

                    public void handleResponse(int status, LoginResponse response) {
                        if (!isAdded()) {
                            return;
                        }
                        // Non-200 statuses and null bodies produce no message; only the progress
                        // is hidden in onFinish.
                        if (status == 200 && response != null) {
                            try {
                                // The state is parsed as an integer. "2" counts as success, "0" or
                                // a negative value shows errmsg, and a non-numeric value throws
                                // and falls to the JSON error toast.
                                int state = Integer.parseInt(response.state);
                                if (state > 0) {
                                    // 注册成功，先保存基本信息
                                    userInfo = response.res;
                                    UserInfoStore.saveUserInfo(userInfo);
                                    UserInfoStore.saveUserInfo(userInfo);
                                    GAHelper.setUserDimension();
                                    // Remembers the new user name as the last login name, using
                                    // the name returned by the server.
                                    AccountPreferences.getInstance(KYApplication.getInstance()).setLastLoginUserName(userInfo.uname);
                                    // 再看是否需要上传头像
                                    if (headerReady) {
                                        uploadingHeader = true;
                                        uploadHeader();
                                    } else {
                                        finishRegister();
                                    }
                                } else {
                                    // 失败，显示错误信息
                                    ToastUtil.show(response.errmsg, Toast.LENGTH_SHORT);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.show(getString(R.string.info_json_error), Toast.LENGTH_SHORT);
                            }
                        }
                    }
                });
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void uploadHeader() {
        if (isAdded()) {
            SimpleArrayMap<String, Object> params = new SimpleArrayMap<String, Object>();
            try {
                // Only a File object is put into the params here. The upload request sends it as
                // fileData.
                params.put("fileData", new File(headerPath));
            } catch (Exception e1) {
                e1.printStackTrace();
                ToastUtil.show("头像文件读取失败", 1000);
                return;
            }
            // Shows progress again for the upload, since the registration callback kept it visible
            // through uploadingHeader.
            getLoadingLayout().showProgress();
            if (isAdded()) {
                HttpManager.postWithParams("", new UrlConfig().avatarAddUrl, params, new RequestCallback() {

                    @Override
                    public void onSuccess(int status, Object response) {
                        handleResponse(status, (InterfaceResponseBase) response);
                    }

                    public void handleResponse(int status, InterfaceResponseBase response) {
                        if (!isAdded()) {
                            return;
                        }
                        if (response != null) {
                            try {
                                // Any state other than "0" counts as success and posts
                                // ClearCacheEvent. A null reply gives no toast.
                                if (!"0".equals(response.state)) {
                                    ToastUtil.show("头像上传成功", 1000);
                                    EventBus.getDefault().post(new ClearCacheEvent());
                                } else {
                                    ToastUtil.show("头像上传失败", 1000);
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        // finishRegister runs here whatever the upload result, so a failed avatar
                        // upload still completes the registration.
                        if (isAdded()) {
                            getLoadingLayout().hideProgress();
                            finishRegister();
                        }
                    }
                });
            }

        }
    }

    private void finishRegister() {
        if (isAdded()) {
            // Posts the login-changed event, then the register-finish event, and then closes the
            // host activity.
            OnLoginChangedEvent onLoginChangedEvent = new OnLoginChangedEvent();
            onLoginChangedEvent.isLoginChanged = true;
            EventBus.getDefault().post(onLoginChangedEvent);
            EventBus.getDefault().post(new RegisterFinishEvent());
            getActivity().finish();
        }

    }
}
