/*
 * Keeps one piece of state, oneKeyLoginUsable, which autoPrePhoneNumberLogin sets from
 * checkAuthLoginSwitch and quitQuickLogin clears. Failures go through openFailed or answerError.
 * Both build a local TalAccErrorMsg and post the listener or callback to the main thread, so it
 * runs after the calling method has returned. The environment and availability checks always
 * answer an error. The Douyin and WeChat login and response-handling methods return false.
 */
package com.garrora.user.fusion.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.garrora.user.fusion.config.TalAccBaseBindUIConfig;
import com.garrora.user.fusion.config.TalAccOpAuthLoginConfig;
import com.garrora.user.fusion.config.TalAccShareLoginConfig;
import com.garrora.user.fusion.config.TalAccWechatLoginConfig;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccInitEntity;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.listener.TalAccQuickLoginListener;

import java.lang.ref.WeakReference;

/**
 * Carrier one-touch login and third-party (Douyin, WeChat) login. One-touch login is offered only
 * when the service's init config switches it on (a key and at least one carrier); it then needs
 * the carrier gateway, which can't be reached here, so the environment check fails and every
 * open reports onOpenLoginFail, after which the app uses its code login. Douyin and WeChat login
 * need their apps' SDKs, which are not in the build: nothing is opened (false).
 */
class TalAccQuickLoginImp implements ITalAccQuickLogInApi {

    /**
     * answerError always uses this code; openFailed swaps in 13200 when the SDK is not
     * initialised.
     */
    static final int CODE_QUICK_LOGIN_UNAVAILABLE = 13401;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * volatile because it may be written and read on different threads; without it a reader could
     * keep seeing a stale value.
     */
    private volatile boolean oneKeyLoginUsable;

    boolean isOneKeyLoginUsable() {
        return oneKeyLoginUsable;
    }

    /**
     * Checks that this device can log in through its carrier.
     */
    void getCheckEnvAvailable(TalAccApiCallBack<String> callBack) {
        answerError(callBack, "本机号码一键登录不可用");
    }

    /**
     * Prepares the login page ahead of use, once the environment check passed.
     */
    void autoPrePhoneNumberLogin(Application application) {
        // Stores the config switch only; the result is false before init or when the config does
        // not switch one-touch on.
        oneKeyLoginUsable = checkAuthLoginSwitch();
    }

    @Override
    public boolean checkAuthLoginSwitch() {
        // Before init no config is read and the answer is false.
        if (!TalAccSdk.getInstance().isInited()) {
            return false;
        }
        TalAccInitEntity.SimLogin sim = TalAccSdk.getInstance().getInitEntity().getSim_login();
        // Example: a non-empty key_v2 with mobile 0, telecom 1, unicom 0 gives true. The same
        // carriers with an empty or null key give false, as does a null sim_login.
        return sim != null && !TextUtils.isEmpty(sim.getKey_v2())
                && (sim.getMobile() == 1 || sim.getTelecom() == 1 || sim.getUnicom() == 1);
    }

    @Override
    public void checkPhoneNumberLoginAvailable(Activity activity, TalAccApiCallBack<TalAccResp.CheckPhoneNumberLogin> apiCallBack) {
        // Both branches fail with 13401; only the message differs, telling apart a config that
        // switches one-touch on from one that doesn't.
        answerError(apiCallBack, checkAuthLoginSwitch() ? "本机号码一键登录不可用" : "一键登录未开启");
    }

    @Override
    public void quitQuickLogin() {
        // Only clears the flag; the next autoPrePhoneNumberLogin sets it again from the config.
        oneKeyLoginUsable = false;
    }

    @Override
    public void openShareLogin(Activity activity, TalAccShareLoginConfig config, TalAccQuickLoginListener listener) {
        openFailed(listener);
    }

    @Override
    public void phoneNumberLogin(Activity activity, TalAccShareLoginConfig config, TalAccQuickLoginListener listener) {
        openFailed(listener);
    }

    @Override
    public void openQuickLoginManualClose(Activity activity, TalAccShareLoginConfig shareLoginConfig,
                                          TalAccOpAuthLoginConfig opAuthConfig, TalAccQuickLoginListener listener) {
        openFailed(listener);
    }

    private void openFailed(final TalAccQuickLoginListener listener) {
        if (listener == null) {
            return;
        }
        // The code is chosen now, on the calling thread, not when the posted task runs.
        final TalAccErrorMsg error = TalAccSdk.getInstance().isInited()
                ? new TalAccErrorMsg(CODE_QUICK_LOGIN_UNAVAILABLE, "本机号码一键登录不可用", true)
                : new TalAccErrorMsg(13200, "please init first", true);
        // Posted even when already on the main thread, so onOpenLoginFail never runs inside the
        // open call.
        mainHandler.post(() -> listener.onOpenLoginFail(error));
    }

    private <T> void answerError(final TalAccApiCallBack<T> callBack, String msg) {
        // A null callback is allowed and simply gets nothing.
        if (callBack != null) {
            final TalAccErrorMsg error = new TalAccErrorMsg(CODE_QUICK_LOGIN_UNAVAILABLE, msg, true);
            mainHandler.post(() -> callBack.onError(error));
        }
    }

    @Override
    public boolean isDouyinAvailable(WeakReference<Activity> activity, String sdk) {
        Activity a = activity == null ? null : activity.get();
        if (a == null) {
            return false;
        }
        try {
            // Succeeds only when this package is installed and visible to the app; on Android 11
            // and later an undeclared package is hidden and the lookup throws as if it were
            // absent.
            a.getPackageManager().getPackageInfo("com.ss.android.ugc.aweme", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean douyinLogin(WeakReference<Activity> activity, String sdk, String douyinApp, TalAccApiCallBack<String> callBack) {
        // Delegates, so the extra argument does not change the outcome.
        return douyinLogin(activity, sdk, callBack);
    }

    @Override
    public boolean douyinLogin(WeakReference<Activity> activity, String sdk, TalAccApiCallBack<String> callBack) {
        // Returns false before the posted onError runs.
        answerError(callBack, "抖音登录不可用");
        return false;
    }

    @Override
    public boolean wechatLogin(Context context, String sdk) {
        return false;
    }

    @Override
    public boolean wechatLogin(Context context, String sdk, TalAccApiCallBack<String> callBack) {
        answerError(callBack, "微信登录不可用");
        return false;
    }

    @Override
    public boolean wechatLoginResponseHandle(Activity activity, String intent, TalAccApiCallBack<TalAccResp.TokenResp> callback) {
        return false;
    }

    @Override
    public boolean wechatLoginResponseHandle(Activity activity, String intent, TalAccApiCallBack<TalAccResp.TokenResp> callback,
                                             TalAccWechatLoginConfig wechatLoginConfig) {
        return false;
    }

    @Override
    public boolean douyinLoginResponseHandle(Activity activity, String bean, TalAccApiCallBack<TalAccResp.TokenResp> callBack,
                                             TalAccBaseBindUIConfig configUI) {
        return false;
    }
}
