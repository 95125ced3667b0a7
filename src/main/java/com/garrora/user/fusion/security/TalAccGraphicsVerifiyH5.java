package com.garrora.user.fusion.security;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.garrora.user.fusion.config.TalAccConstant;
import com.garrora.user.fusion.widget.StrongWebView;

/**
 * The web page form of the graphic verification: the account service's verify page in a
 * StrongWebView, given the verification's settings once it has loaded; its statuses go to the
 * dialog's listener.
 */
public class TalAccGraphicsVerifiyH5 implements ITalAccGraphicsVerifiyView {

    private final StrongWebView webView;
    private final TalAccGraphicsVerifyConfig config;
    private StrongWebView.StatusListener statusListener;

    public TalAccGraphicsVerifiyH5(Context context, ITalAccGraphicsVerifiyListener<?> listener, TalAccGraphicsVerifyConfig config) {
        this.config = config;
        webView = new StrongWebView(context);
        webView.setBackgroundColor(0);
        webView.setStatusListener((status, text) -> {
            if (status == StrongWebView.ReceiveStatus.SUCCESS) {
                webView.loadJs("configCaptchaView", JSON.toJSONString(this.config));
            } else if (status == StrongWebView.ReceiveStatus.CLOSE) {
                listener.cancel();
            }
            if (statusListener != null) {
                statusListener.onReceived(status, text);
            }
        });
        loadUrl();
    }

    public void setStatusListener(StrongWebView.StatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public void loadUrl() {
        webView.loadUrl(TalAccConstant.GET_APP_H5_SAFEVERIFY());
    }

    @Override
    public View getRootView() {
        return webView;
    }
}
