// Stand-in for the NetEase Yidun captcha (not served by any registry): the captcha callbacks.
package com.netease.nis.captcha;

public interface CaptchaListener {

    void onReady(boolean ret);

    void closeWindow();

    void onError(String msg);

    void onValidate(String result, String validate, String msg);

    void onCancel();
}
