/*
 * Dialog that runs a graphics verification. It starts with the H5 view and switches to the native
 * view when the page reports FAIL or returns a result that cannot be parsed. Results reach the
 * caller's callback in two ways: directly on H5 FINISH, or through the listener methods below,
 * which the child views call. The verifiyView field always holds the view currently shown, so
 * reLoad acts on whichever variant is displayed. With hideLoading set, the dialog uses a
 * transparent style and only paints its dimmed background once content has loaded.
 */
package com.garrora.user.fusion.security;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.garrora.user.fusion.R;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TallAccCanceMsg;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.util.TalAccLoggerFactory;
import com.garrora.user.fusion.widget.StrongWebView;

public class TalAccGraphicsVerifyDialog extends Dialog implements ITalAccGraphicsVerifiyListener<TalAccGraphicsVerifyResp> {
    private final String TAG = TalAccGraphicsVerifyDialog.class.getSimpleName();
    private Activity activity;
    private TalAccApiCallBack<TalAccGraphicsVerifyResp> callBack;
    private RelativeLayout rlLoading;
    private RelativeLayout rlContent;
    private RelativeLayout.LayoutParams layoutParams;
    private TalAccGraphicsVerifyConfig verifyConfig;
    private ITalAccGraphicsVerifiyView verifiyView;

    public TalAccGraphicsVerifyDialog(Activity context, TalAccGraphicsVerifyConfig verifyConfig, TalAccApiCallBack<TalAccGraphicsVerifyResp> callBack) {
        // The theme must be chosen in the super call, so the config decides it before any field is
        // assigned.
        super(context, verifyConfig.isHideLoading() ? R.style.TalAccTransparent2 : R.style.TalAccTransparent);
        this.activity = context;
        this.verifyConfig = verifyConfig;
        this.callBack = callBack;
        // Writes the config's toString output to the TalFusion log.
        TalAccLoggerFactory.getLogger("TalFusion").i(TAG + "：" + verifyConfig.toString());
        initViews();
        initClicks();
        initData();
    }


    private void initData() {
    }

    private void initViews() {
        setContentView(R.layout.tal_acc_dialog_graphics_verify);
        rlLoading = findViewById(R.id.rl_loading);
        rlContent = findViewById(R.id.rl_content);
        if (verifyConfig.isHideLoading()) {
            rlLoading.setVisibility(View.GONE);
        }
        // One match-parent params object is shared, so the native fallback fills the container
        // exactly as the H5 view did.
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        verifiyView = new TalAccGraphicsVerifiyH5(activity, this, verifyConfig);
        if (verifiyView instanceof TalAccGraphicsVerifiyH5) {
            ((TalAccGraphicsVerifiyH5) verifiyView).setStatusListener(new StrongWebView.StatusListener() {
                @Override
                public void onReceived(StrongWebView.ReceiveStatus status, String urlString) {
                    // The first status event of any kind removes the spinner.
                    if (rlLoading.getVisibility() == View.VISIBLE) {
                        rlLoading.setVisibility(View.GONE);
                    }
                    if (StrongWebView.ReceiveStatus.FAIL == status) {
                        // Page failure switches to the native variant inside the same dialog
                        // instead of reporting an error.
                        showNativeView();
                    } else if (StrongWebView.ReceiveStatus.FINISH == status) {
                        try {
                            // On FINISH the string is the JSON result. If fastjson cannot parse
                            // it, the dialog falls back to the native view instead of failing.
                            TalAccGraphicsVerifyResp verifyResp = JSON.parseObject(urlString, TalAccGraphicsVerifyResp.class);
                            callBack.onSuccess(verifyResp);
                        } catch (JSONException e) {
                            showNativeView();
                        }
                    } else if (StrongWebView.ReceiveStatus.SUCCESS == status) {
                        // In hideLoading mode the window starts transparent, and the dim
                        // background appears only once the page reports SUCCESS.
                        if (verifyConfig.isHideLoading()) {
                            getWindow().getDecorView().setBackgroundColor(activity.getResources().getColor(R.color.tal_acc_dialog_bacgourd));
                        }
                    }
                    TalAccLoggerFactory.getLogger("TalFusion").i("onReceived" + status);
                }
            });
        }
        // The container is cleared first so that only one verification view is ever attached.
        rlContent.removeAllViews();
        rlContent.addView(verifiyView.getRootView(), layoutParams);
    }

    /**
     * Copies scene, use, phone, phone code and email from the config into a request for the native
     * view. Replacing verifiyView redirects later reLoad calls to the native variant. The new view
     * gets no web status listener.
     */
    private void showNativeView() {
        TalAccGraphicsRequest talAccGraphicsRequest = new TalAccGraphicsRequest();
        talAccGraphicsRequest.setScene(verifyConfig.getScene());
        talAccGraphicsRequest.setUse(verifyConfig.getUse());
        talAccGraphicsRequest.setPhone(verifyConfig.getPhone());
        talAccGraphicsRequest.setPhoneCode(verifyConfig.getPhone_code());
        talAccGraphicsRequest.setEmail(verifyConfig.getEmail());
        verifiyView = new TalAccGraphicsVerifiyNative(activity, this, talAccGraphicsRequest, verifyConfig);
        rlContent.removeAllViews();
        rlContent.addView(verifiyView.getRootView(), layoutParams);
    }

    private void initClicks() {
    }


    @Override
    public void success(TalAccGraphicsVerifyResp data) {
        callBack.onSuccess(data);
    }

    @Override
    public void fail(TalAccErrorMsg talAccErrorMsg) {
        callBack.onError(talAccErrorMsg);
    }

    @Override
    public void cancel() {
        callBack.onCancel(new TallAccCanceMsg());
    }

    /**
     * Called by child views to show or hide the spinner overlay.
     */
    @Override
    public void loading(boolean show) {
        if (show) {
            rlLoading.setVisibility(View.VISIBLE);
        } else {
            rlLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Only dismisses the dialog. Notifying the caller is left to success, fail or cancel.
     */
    @Override
    public void close() {
        TalAccGraphicsVerifyDialog.this.dismiss();
    }

    /**
     * Dispatches on the current view type. H5 reloads its URL, while native repeats its request
     * with false.
     */
    @Override
    public void reLoad() {
        if (verifiyView instanceof TalAccGraphicsVerifiyH5) {
            ((TalAccGraphicsVerifiyH5) verifiyView).loadUrl();
        } else if (verifiyView instanceof TalAccGraphicsVerifiyNative) {
            ((TalAccGraphicsVerifiyNative) verifiyView).requestVerify(false);
        }
    }

    /**
     * Same background handling as the H5 SUCCESS path, used here for the native view.
     */
    @Override
    public void loadingSucess() {
        if (verifyConfig.isHideLoading()) {
            getWindow().getDecorView().setBackgroundColor(activity.getResources().getColor(R.color.tal_acc_dialog_bacgourd));
        }
    }
}
