/*
 * Binds a phone number to the current user with an image captcha, an SMS code and a submit call.
 * initData loads the captcha image, which refreshCaptcha fetches fresh each time. The get-code
 * button checks the phone format and the image code, then starts a 60-second countdown and posts
 * phone and image code to phoneCodeUrl. Submit checks the phone and SMS code and posts them with
 * the stored uid to phoneBindUrl. On success it masks the number, posts a PhoneEvent, updates the
 * stored user info and finishes. The phone, imageCode and validCode fields carry input from the
 * click handlers into the request methods, and countdownSeconds is shared between onClick and the
 * timer ticks.
 */
package com.garrora.melrinia.ui.activity.ucenter;

import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.daldaza.base.NewBaseActivity;
import com.daldaza.http.HttpManager;
import com.daldaza.http.callback.RequestCallback;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.TikuUrls;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.PhoneEvent;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.ui.dialog.LoadingDialog;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.widget.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class BindAndChangePhoneActivity extends NewBaseActivity {

    private static String TAG = BindAndChangePhoneActivity.class.getSimpleName();
    //标题栏
    private MyAppTitle titleBar = null;
    //输入手机号的EditText
    private EditText phoneInput = null;
    //输入验证码的EditText
    private EditText validCodeInput = null;
    //动态变化的获取验证码按键
    private TextView getCodeButton = null;
    //提交按键
    private TextView submitButton = null;
    //倒计时器
    private Timer countdownTimer = null;
    //  获取验证码倒数的秒数
    private int countdownSeconds = 0;
    /**
     * Filled from the input on each button click and read later by the request methods and the
     * success callback, which overwrites it with the masked form.
     */
    private String phone = "";
    private String validCode = "";
    //  提示窗口
    private LoadingDialog loadingDialog = null;
    //  图片校验码输入框
    private EditText imageCodeInput = null;
    //  图片验证码图标
    private ImageView captchaImage = null;
    //  刷新验证码按键
    private TextView changeImageButton = null;
    /**
     * Read from the captcha input when a code is requested and sent as the "code" parameter of the
     * SMS request.
     */
    private String imageCode = null;
    private TextView qqButton = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_and_change_phone;
    }

    @Override
    public void initViews() {
        titleBar = findView(R.id.mat_bind_and_change_phone_title);
        titleBar.initViewsVisible(true, false, true, false, true);
        phoneInput = findView(R.id.et_bind_and_change_phone_phone);
        validCodeInput = findView(R.id.et_bind_and_change_phone_valid);
        getCodeButton = findView(R.id.tv_bind_and_change_phone_get_valid);
        submitButton = findView(R.id.tv_bind_and_change_phone_submit);
        imageCodeInput = findView(R.id.et_bind_and_change_phone_img_valide);
        captchaImage = findView(R.id.iv_bind_and_change_phone_img);
        changeImageButton = findView(R.id.tv_bind_and_change_phone_change_img);
        qqButton = findView(R.id.tv_bind_and_change_to_qq);
    }

    @Override
    public void initListeners() {
        getCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        changeImageButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        titleBar.setAppTitle("手机号绑定");
        setupTitleBar();
        // A captcha is loaded right away because requesting an SMS code needs the image code typed
        // in.
        refreshCaptcha();
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bind_and_change_phone_change_img:
                //  点击刷新,清空输入框重新获取
                imageCodeInput.setText("");
                // Clearing both the field and the input makes sure an answer to the old image is
                // never sent with the new one.
                imageCode = "";
                refreshCaptcha();
                break;
            case R.id.tv_bind_and_change_phone_get_valid:
                // Both values are re-read on every click, even while the countdown runs. The phone
                // pattern below needs exactly 11 digits with a leading 1: "13800001111" passes,
                // while "1380000111" (10 digits) or "23800001111" fail.
                phone = phoneInput.getText().toString();
                imageCode = imageCodeInput.getText().toString();
                //倒计时未归零且点击按键,不做判断.
                if (countdownSeconds <= 0) {
                    //  符合规则可以点击按键
                    if (phone.matches("[1]{1}[0-9]{10}")) {
                        //  且输入了图片验证码
                        if (imageCode != null && !imageCode.equals("")) {
                            //  开始倒计时并请求验证码
                            startCountdown();
                            // The countdown starts before the request is sent and runs even if the
                            // request fails, blocking repeat taps for 60 seconds.
                            requestValidCode();
                        } else {
                            showToast("请输入图片验证码");
                        }
                        //手机号不清醒,提醒用户
                    } else {
                        showToast("手机号不合符规则,请重新输入");
                    }
                }
                break;
            case R.id.tv_bind_and_change_phone_submit:
                //  获取输入文本
                validCode = validCodeInput.getText().toString();
                phone = phoneInput.getText().toString();
                //  符合要求
                if (phone.matches("[1]{1}[0-9]{10}")) {
                    //  填写了验证码
                    if (!validCode.equals("")) {
                        // submitPhoneBinding reads the phone and validCode fields just set above.
                        submitPhoneBinding();
                        //  验证码框为空的情况,需提示用户
                    } else {
                        showToast("请输入正确的验证码");
                    }
                    //手机号不清醒,提醒用户
                } else {
                    showToast("手机号不符合规则,请重新输入");
                }
                break;
            case R.id.tv_bind_and_change_to_qq:
                try {
                    // Opens the chat link through ACTION_VIEW; when no installed app handles the
                    // scheme, ActivityNotFoundException is caught and a toast is shown.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1")));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    showToast("请先安装QQ");
                }
                break;
        }
    }

    /**
     * 设置标题栏内容与格式
     */
    private void setupTitleBar() {
        try {
            titleBar.setLeftButton(R.drawable.melrinia_back, "");
            titleBar.setRightButtonTitleOrImage(true, UrlConfig.blankPadding, 0);
            titleBar.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
                @Override
                public void onLeftButtonClick(View target) {
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始倒数
     */
    private void startCountdown() {
        // Any value above zero makes onClick ignore further get-code taps until the ticks bring it
        // back down.
        countdownSeconds = 60;
        if (countdownTimer == null) {
            countdownTimer = new Timer();
        }

        // Runs on the Timer's own thread with no delay and then every 1000 ms; each tick moves
        // onto the UI thread because it changes the button.
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A tick already queued on the UI thread can still run after the timer was
                        // cancelled and nulled; this check drops it.
                        if (countdownTimer == null) {
                            return;
                        }
                        // Stops the ticks once the activity is finishing, so the timer does not
                        // keep running after the screen is gone.
                        if (isFinishing()) {
                            countdownTimer.cancel();
                            countdownTimer = null;
                            return;
                        }

                        // Nulling the field after cancel matters because a cancelled
                        // java.util.Timer cannot take new tasks; startCountdown then builds a
                        // fresh one.
                        if (countdownSeconds <= 0) {
                            getCodeButton.setEnabled(true);
                            getCodeButton.setText("获取验证码");
                            countdownTimer.cancel();
                            countdownTimer = null;
                        } else {
                            getCodeButton.setText(countdownSeconds + "s后重新获取");
                        }
                        // Trace: 60 shows "60s…", then 59, and so on down to "1s…". The next tick
                        // sees 0, restores the button and cancels. The final decrement leaves -1,
                        // which still passes the <= 0 check in onClick.
                        countdownSeconds--;
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * 请求验证码
     */
    private void requestValidCode() {
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        params.put("phone", phone);
        params.put("code", imageCode);
        HttpManager.postWithParams(new TikuUrls().phoneCodeUrl, new TikuUrls().phoneCodeUrl, params, new RequestCallback() {
            @Override
            public void onSuccess(int responseId, Object result) {
                handleResponse(responseId, (InterfaceResponseBase) result);
            }

            public void handleResponse(int responseId, InterfaceResponseBase responseBase) {
                if (responseBase == null) {
                    ToastUtil.show("获取失败", 0);
                } else {
                    // state stays 0 when the server value is missing or not a number, which counts
                    // as a failure here.
                    int state = 0;
                    try {
                        state = Integer.parseInt(responseBase.state);
                    } catch (Exception ex) {

                    }

                    // Shows the server's errmsg only when state is 0; any other state shows no
                    // message here.
                    if (responseBase != null && state == 0) {
                        ToastUtil.show(responseBase.errmsg, 0);
                    }
                }
            }

            @Override
            public void onFailure(String arg0, String arg1) {

            }
        });

    }

    /**
     * 手机号绑定提交
     */
    private void submitPhoneBinding() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }

        loadingDialog.setLoadingTitle("正在提交");

        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        params.put("phone", phone);
        params.put("code", validCode);
        params.put("uid", UserInfoStore.getUserInfo().uid);
        HttpManager.postWithParams(new TikuUrls().phoneBindUrl, new TikuUrls().phoneBindUrl, params, new RequestCallback() {
            @Override
            public void onSuccess(int responseId, Object result) {
                handleResponse(responseId, (InterfaceResponseBase) result);
            }

            public void handleResponse(int responseId, InterfaceResponseBase responseBase) {
                // dismiss is skipped once the activity is finishing, so it is never called on a
                // window that is going away.
                if (loadingDialog != null && !isFinishing()) {
                    loadingDialog.dismiss();
                    loadingDialog.cancel();
                }
                int state = 0;
                try {
                    // A null response throws here and is caught, leaving state at 0, so neither
                    // branch below runs.
                    state = Integer.parseInt(responseBase.state);
                } catch (Exception ex) {
                }

                // A state greater than 0 counts as a bound number; otherwise a non-empty errmsg
                // from the server is shown.
                if (responseBase != null && state > 0) {
                    // phone passed the 11-digit check before submit, so the slices are safe:
                    // "13812345678" becomes "138" + "****" + "5678" = "138****5678".
                    phone = phone.substring(0, 3) + "****" + phone.substring(7);
                    // Listeners get the masked number, and the same masked value is written into
                    // the cached user info before the screen closes.
                    EventBus.getDefault().post(new PhoneEvent(phone));
                    UserInfoStore.getUserInfo().phone = phone;
                    finish();
                } else if (responseBase != null && !TextUtils.isEmpty(responseBase.errmsg)) {
                    ToastUtil.show(responseBase.errmsg, 0);
                }
            }

            @Override
            public void onFailure(String arg0, String arg1) {
                if (loadingDialog != null && !isFinishing()) {
                    loadingDialog.dismiss();
                    // The dialog is closed on failure as well, so it never stays up after a failed
                    // request.
                    loadingDialog.cancel();
                }

                ToastUtil.show("提交失败,请重试", 0);
            }
        });
    }

    /**
     * 更新验证码图片
     */
    private void refreshCaptcha() {
        // The uid and a millisecond timestamp make each URL unique, and both caches are turned
        // off, so every call fetches a new captcha image instead of a stored one.
        ImageLoader.getInstance().loadImage(new TikuUrls().imgCodeUrl
                + "?uid=" + UserInfoStore.getUserInfo().uid + "&time=" + System.currentTimeMillis(), new DisplayImageOptions.Builder()
                .cacheInMemory(false).cacheOnDisk(false).build(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                Log.d("jdoe", "called");
                // The loaded bitmap replaces the captcha shown; a failed load leaves the old image
                // in place.
                captchaImage.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }
}
