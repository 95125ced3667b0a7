/*
 * Submits the chosen deletion reason together with the current user's uid, name and device id to
 * the account-destroy endpoint. If the response state is positive, it then sends a logout request.
 * The outcome is reported to the view. One progress indicator spans both requests: it is shown
 * when the first request starts and hidden by whichever request finishes last, using the
 * loggingOut flag to decide which one that is.
 */
package com.melrinia.kyucenter.ui.unsubscribe.reason;

import androidx.collection.SimpleArrayMap;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.listener.CommonOperateListener;
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kylogin.LoginManager;
import com.melrinia.kyucenter.Constant;
import com.melrinia.kyucenter.R;
import com.melrinia.kyucenter.model.httpinterface.InterfaceResponseBase;
import com.melrinia.kywidgetlib.CustomToast;
import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.user.fusion.manager.TalAccSdk;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 注销账号选择原因页面presenter
 */
public class UnSubscribeReasonPresenter implements UnSubscribeReasonConstract.Presenter {

    /**
     * Held for the presenter's lifetime; every network callback goes through it.
     */
    private UnSubscribeReasonConstract.View mView;

    public UnSubscribeReasonPresenter(UnSubscribeReasonConstract.View view) {
        mView = view;
    }

    @Override
    public void onBackPress() {

    }

    @Override
    public void onStart() {
    }

    @Override
    public void onCommit(int reason_id, String reason_desc) {
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        // The stored uid string is parsed to an int, so a non-numeric uid makes parseInt throw
        // before any request is sent.
        params.put("uid", Integer.parseInt(LoginManager.getUserBasicInfoModel().uid));
        params.put("uname", LoginManager.getUserBasicInfoModel().uname);
        params.put("reason_id", reason_id);
        params.put("reason_desc", reason_desc);
        params.put("device_id", TalAccSdk.getInstance().getDeviceId());

        // The presenter's toString() is the request tag, and the endpoint comes from a fresh
        // Constant instance.
        BaseHttpClient.post(this.toString(), new Constant().INTERFACE_URL_USER_DESTORY, params,
                new HttpLoadListener<InterfaceResponseBase>() {
                    // Set just before logOut() starts, so this request's onFinish leaves the
                    // progress indicator visible for the second request.
                    private boolean loggingOut;

                    @Override
                    public void onStart() {
                        mView.showProgress();
                    }

                    @Override
                    public void onFinish() {
                        // Once logout has started, progress is hidden in logOut's onFinish instead.
                        if (!mView.isViewValid()) {
                            // A finishing activity gets no UI updates.
                            return;
                        }
                        if (!loggingOut) {
                            mView.hideProgress();
                        }
                    }

                    @Override
                    public void onSuccess(int code, InterfaceResponseBase data) {
                        if (!mView.isViewValid()) {
                            return;
                        }
                        if (data == null) {
                            return;
                        }
                        // Example: state "1" gives 1 and starts logout; "0", a negative number or
                        // a non-numeric value (parse failure leaves 0) takes the error branch.
                        int verbose = 0;
                        try {
                            verbose = Integer.parseInt(data.state);
                        } catch (Exception e) {

                        }
                        if (verbose > 0) {
                            /** 退出登入 */
                            loggingOut = true;
                            logOut();
                        } else {
                            //注销失败
                            mView.onUnSubscribeErro();
                            // The server's own error text is shown for 1000 ms.
                            CustomToast.makeText(data.errmsg, 1000);
                        }

                    }
                });
    }

    /**
     * 退出登入
     */
    private void logOut() {
        // Asks the login service to log out remotely; only a true result clears the local session.
        ArouterTurn.getLoginService().sendLogoutRequest(
                new CommonOperateListener() {

                    @Override
                    public void onResult(boolean result) {
                        if (result) {
                            // The local session is cleared before the login-changed event is
                            // posted, so subscribers see the logged-out state, and then the view
                            // navigates home.
                            ArouterTurn.getLoginService().doUserLogout();
                            OnLoginChangedEvent event = new OnLoginChangedEvent();
                            event.isLoginChanged = true;
                            EventBus.getDefault().post(event);
                            mView.onUnSubscribeSuccess();
                        } else {
                            mView.showToastTip(BaseApplication.getApplication()
                                    .getString(R.string.info_news_logout_fail));
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Hides the progress indicator that the destroy request kept visible,
                        // whether logout succeeded or failed.
                        mView.hideProgress();
                    }

                    @Override
                    public void onStart() {

                    }
                });
    }

    @Override
    public void onViewDestory() {

    }

}
