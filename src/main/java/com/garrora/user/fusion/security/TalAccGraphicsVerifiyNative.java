package com.garrora.user.fusion.security;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.garrora.user.fusion.config.TalAccConstant;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.http.TalHttpCallBack;
import com.garrora.user.fusion.http.TalHttpManager;

/**
 * The native form of the graphic verification, used when the web page fails: it asks the account
 * service for an image code and shows the state of that request; a failure goes to the dialog's
 * listener.
 */
public class TalAccGraphicsVerifiyNative implements ITalAccGraphicsVerifiyView {

    private final ITalAccGraphicsVerifiyListener<?> listener;
    private final TalAccGraphicsRequest request;
    private final TextView rootView;

    public TalAccGraphicsVerifiyNative(Context context, ITalAccGraphicsVerifiyListener<?> listener,
                                       TalAccGraphicsRequest request, TalAccGraphicsVerifyConfig config) {
        this.listener = listener;
        this.request = request;
        rootView = new TextView(context);
        rootView.setGravity(Gravity.CENTER);
        requestVerify(true);
    }

    /**
     * Asks for a (new) image code; showLoading shows the dialog's loading state meanwhile.
     */
    public void requestVerify(boolean showLoading) {
        if (showLoading) {
            listener.loading(true);
        }
        TalHttpManager.getInstance().postWithDefaultParam(TalAccConstant.GET_TAL_URL_CAPTCHA_IMAGE(), request.toParams(),
                new TalHttpCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        listener.loading(false);
                        listener.loadingSucess();
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        listener.loading(false);
                        rootView.setText(errorMsg);
                        listener.fail(new TalAccErrorMsg(errorCode, errorMsg));
                    }
                });
    }

    @Override
    public View getRootView() {
        return rootView;
    }
}
