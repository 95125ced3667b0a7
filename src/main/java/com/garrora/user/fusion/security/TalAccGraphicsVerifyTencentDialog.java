/*
 * Dialog that asks the server to send an SMS code and, when the server answers with retry equal to
 * 1, shows the Tencent H5 captcha and then repeats the same request with the captcha result
 * attached. The first request is sent from the constructor, and the captcha view is added to the
 * container only when its page reports SHOW. The caller's callback receives onSuccess with an
 * empty string when no verification is needed, onError for network, server or captcha failures,
 * and onCancel when the page reports CLOSE. The loop can repeat: each new retry-1 answer clears
 * machine_check and builds a fresh captcha view.
 */
package com.garrora.user.fusion.security;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garrora.user.fusion.R;
import com.garrora.user.fusion.config.TalAccConstant;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.entity.TallAccCanceMsg;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.http.TalAccCallBackImp;
import com.garrora.user.fusion.http.TalHttpManager;
import com.garrora.user.fusion.http.TalHttpRequestParams;
import com.garrora.user.fusion.util.TalAccLoggerFactory;
import com.garrora.user.fusion.widget.StrongWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证码：短信验证码（腾讯验证码）
 */
public class TalAccGraphicsVerifyTencentDialog extends Dialog implements ITalAccGraphicsVerifiyListener<String> {
    private final String TAG = TalAccGraphicsVerifyTencentDialog.class.getSimpleName();
    private Activity activity;
    private TalAccGraphicsVerifyTencentConfig verifyConfig;
    private TalAccApiCallBack<String> callBack;
    private RelativeLayout rlLoading;
    private RelativeLayout rlContent;
    private ViewGroup.LayoutParams layoutParams;
    private ITalAccGraphicsVerifiyView verifiyView;

    public TalAccGraphicsVerifyTencentDialog(Activity context, TalAccGraphicsVerifyTencentConfig verifyConfig, TalAccApiCallBack<String> callBack) {
        // Theme chosen from hideLoading before any field exists, as the super call requires.
        super(context, verifyConfig.isHideLoading() ? R.style.TalAccTransparent2 : R.style.TalAccTransparent);
        this.activity = context;
        this.verifyConfig = verifyConfig;
        this.callBack = callBack;
        TalAccLoggerFactory.getLogger("TalFusion").i(TAG + verifyConfig.toString());
        initViews();
        initClicks();
        initData();
    }

    /**
     * The network request starts during construction, before the dialog is shown.
     */
    private void initData() {
        sendCaptchaSmsCodeCore(activity, verifyConfig, callBack);
    }


    private void initViews() {
        setContentView(R.layout.tal_acc_dialog_graphics_verify);
        rlLoading = findViewById(R.id.rl_loading);
        rlContent = findViewById(R.id.rl_content);
        if (verifyConfig.isHideLoading()) {
            rlLoading.setVisibility(View.GONE);
        }
        // Reuses rlContent's own layout params for the captcha view so the child takes the
        // container's size settings.
        layoutParams = rlContent.getLayoutParams();
    }


    private void initClicks() {

    }

    public void showTencentGraphicsVerfiyH5() {
        // Builds a new H5 view on every call, and its constructor already starts the page load.
        // The handler is attached right after construction.
        verifiyView = new TalAccGraphicsVerifiyTencentH5(activity, this, verifyConfig);
        ((TalAccGraphicsVerifiyTencentH5) verifiyView).setStatusListener(new StrongWebView.StatusListener() {
            @Override
            public void onReceived(StrongWebView.ReceiveStatus status, String urlString) {
                // On FAIL the string should be JSON. When both errcode and errmsg are present they
                // are passed on, otherwise 13202 is reported with an empty message.
                if (status == StrongWebView.ReceiveStatus.FAIL) {
                    //腾讯sdk 验证失败
                    try {
                        JSONObject jsonObject = new JSONObject(urlString);
                        if (jsonObject.has("errcode") && jsonObject.has("errmsg")) {
                            callBack.onError(new TalAccErrorMsg(jsonObject.getInt("errcode"), jsonObject.getString("errmsg"), true));
                        } else {
                            callBack.onError(new TalAccErrorMsg(13202, "", true));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Unparseable failure data is reported as 13202, with the parser's
                        // message.
                        callBack.onError(new TalAccErrorMsg(13202, e.getMessage(), true));
                    }
                } else if (status == StrongWebView.ReceiveStatus.FINISH) {
                    //腾讯sdk 验证成功
                    try {
                        // 获取验证 参数 重新重复上一个请求
                        verifyConfig.setMachine_check(urlString);
                        // The raw FINISH string has just been stored as machine_check. The spinner
                        // is shown again while the same request is resent with it.
                        loading(true);
                        sendCaptchaSmsCodeCore(activity, verifyConfig, callBack);
                    } catch (com.alibaba.fastjson.JSONException e) {
                        callBack.onError(new TalAccErrorMsg(13202, e.getMessage(), true));
                    }
                } else if (status == StrongWebView.ReceiveStatus.SUCCESS) {
                    // 无需处理
                } else if (status == StrongWebView.ReceiveStatus.SHOW) {
                    // Attaching the view only on SHOW keeps the spinner visible until the captcha
                    // is ready to display. Any previous content is removed first.
                    loading(false);
                    if (verifyConfig.isHideLoading()) {
                        getWindow().getDecorView().setBackgroundColor(activity.getResources().getColor(R.color.tal_acc_dialog_bacgourd));
                    }
                    rlContent.removeAllViews();
                    rlContent.addView(verifiyView.getRootView(), layoutParams);
                } else if (status == StrongWebView.ReceiveStatus.CLOSE) {
                    //关闭
                    callBack.onCancel(new TallAccCanceMsg());
                }
                // Logs every status, including the ones handled above.
                TalAccLoggerFactory.getLogger("TalFusion").i("onReceived:" + status);
            }
        });

    }

    @Override
    public void loading(boolean show) {
        if (show) {
            rlLoading.setVisibility(View.VISIBLE);
        } else {
            rlLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void fail(TalAccErrorMsg talAccErrorMsg) {
        callBack.onError(talAccErrorMsg);
    }

    @Override
    public void success(String successs) {
        callBack.onSuccess(successs);
    }

    @Override
    public void cancel() {
        callBack.onCancel(new TallAccCanceMsg());
    }

    @Override
    public void loadingSucess() {
    }

    @Override
    public void close() {
        TalAccGraphicsVerifyTencentDialog.this.dismiss();
    }

    @Override
    public void reLoad() {
    }

    /**
     * 下发短信验证（核心业务逻辑）
     *
     * @param activity
     * @param verifyConfig
     * @param callBack
     */
    private void sendCaptchaSmsCodeCore(Activity activity, TalAccGraphicsVerifyTencentConfig verifyConfig, TalAccApiCallBack<String> callBack) {
        // The activity, config and callback arguments shadow the same-named fields. The dialog
        // always passes its own fields, so the same objects are used.
        sendCaptchaSmsCode(verifyConfig, new TalAccApiCallBack<TalAccResp.SendSmsCodeReqV2>() {
            @Override
            public void onSuccess(TalAccResp.SendSmsCodeReqV2 sendSmsCodeReq) {
                // Retry equal to 1 means verification is required. The response is kept for the
                // page config, and machine_check is cleared so that any later request without a
                // new captcha result sends the default value.
                if (sendSmsCodeReq.getRetry() == 1) {
                    verifyConfig.setResponseData(sendSmsCodeReq);
                    // retry等于1，为需要验证
                    verifyConfig.setMachine_check(null);
                    // 展示验证view
                    showTencentGraphicsVerfiyH5();
                } else {
                    // Without retry, the SMS counts as sent and the caller gets an empty string.
                    callBack.onSuccess("");
                    TalAccLoggerFactory.getLogger("TalFusion").i("onSuccess");
                }
            }

            @Override
            public void onError(TalAccErrorMsg errorMsg) {
                // Network or server errors from either the first request or a retried one go
                // straight to the caller.
                callBack.onError(errorMsg);
                TalAccLoggerFactory.getLogger("TalFusion").i("onError");
            }
        });

    }

    /**
     * 下发短信
     *
     * @param config
     * @param callBack
     */
    private void sendCaptchaSmsCode(TalAccGraphicsVerifyTencentConfig config, TalAccApiCallBack<TalAccResp.SendSmsCodeReqV2> callBack) {
        // The wrapper parses the response body into SendSmsCodeReqV2 before calling the callback.
        TalAccCallBackImp<TalAccResp.SendSmsCodeReqV2> apiBack = new TalAccCallBackImp<TalAccResp.SendSmsCodeReqV2>(callBack).setDataClass(TalAccResp.SendSmsCodeReqV2.class);
        TalHttpRequestParams httpRequestParams = new TalHttpRequestParams();
        httpRequestParams.addBodyParam("phone", config.getPhone());
        httpRequestParams.addBodyParam("phone_code", config.getPhone_code());
        httpRequestParams.addBodyParam("captcha_type", config.getCaptcha_type());
        httpRequestParams.addBodyParam("send_type", config.getSend_type() + "");
        // Null machine_check is replaced by a fixed default JSON string, so the parameter is
        // always present.
        httpRequestParams.addBodyParam("machine_check", config.getMachine_check() == null ? "{\"type\":0,\"supplier\":\"\"}" : config.getMachine_check());
        // Posts to the captcha SMS endpoint, and the result comes back through apiBack.
        TalHttpManager.getInstance().postWithDefaultParamV2(TalAccConstant.GET_TAL_URL_SEND_SMS_FOR_CAPTCHA(), httpRequestParams, apiBack);
    }

}
