// Stand-in for the NetEase Yidun captcha (not served by any registry): a captcha check. The captcha service cannot be reached here, so no captcha is shown and none is ever passed: start() reports not ready, and Validate() reports a failed check (empty validate) and closes the window.
package com.netease.nis.captcha;

import android.content.Context;
import android.text.TextUtils;

public class Captcha {

    private String captchaId;
    private CaptchaListener listener;

    public Captcha(Context context) {
    }

    public void setCaptchaId(String captchaId) {
        this.captchaId = captchaId;
    }

    public void setCaListener(CaptchaListener listener) {
        this.listener = listener;
    }

    public void setDebug(boolean debug) {
    }

    public void setTimeout(long timeoutMillis) {
    }

    /**
     * The parameters are complete when a captcha id and a listener are set.
     */
    public boolean checkParams() {
        return !TextUtils.isEmpty(captchaId) && listener != null;
    }

    public void start() {
        if (listener != null) {
            listener.onReady(false);
        }
    }

    public void Validate() {
        if (listener != null) {
            listener.onValidate("false", "", "captcha is not available in this build");
            listener.closeWindow();
        }
    }
}
