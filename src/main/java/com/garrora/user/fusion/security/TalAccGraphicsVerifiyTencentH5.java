/*
 * Hosts a web captcha page in a StrongWebView and passes the page's status events on to an outer
 * listener. The constructor inflates the layout, installs an internal status handler and then
 * starts loading the page straight away. When the page reports SUCCESS, the whole config object is
 * turned into JSON and handed to the page's configCaptchaView function. When it reports SHOW, the
 * web view is resized to the width and height the page sent. Events that arrive before
 * setStatusListener has been called are dropped entirely, including the config injection.
 */
package com.garrora.user.fusion.security;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.garrora.user.fusion.R;
import com.garrora.user.fusion.config.TalAccConstant;
import com.garrora.user.fusion.util.TalAccLoggerFactory;
import com.garrora.user.fusion.util.TalDeviceUtils;
import com.garrora.user.fusion.widget.StrongWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 腾讯
 */
public class TalAccGraphicsVerifiyTencentH5 implements ITalAccGraphicsVerifiyView {
    private View rootView;
    private Context context;
    private ITalAccGraphicsVerifiyListener verifiyListener;
    private ConstraintLayout cnParent;
    private StrongWebView strongWebView;
    /**
     * Outer receiver of page events. While this is null, onReceived returns early, so neither the
     * JS configuration nor the resizing happens.
     */
    private StrongWebView.StatusListener statusListener;
    private TalAccGraphicsVerifyTencentConfig h5Config;

    public TalAccGraphicsVerifiyTencentH5(Context context, ITalAccGraphicsVerifiyListener verifiyListener, TalAccGraphicsVerifyTencentConfig h5Config) {
        this.context = context;
        this.verifiyListener = verifiyListener;
        this.h5Config = h5Config;
        // Order matters: the views must exist before the handler is attached to the web view, and
        // the handler must be attached before the page load starts.
        initViews();
        initClicks();
        initData();
    }

    private void initViews() {
        rootView = View.inflate(context, R.layout.tal_acc_dialog_graphics_verify_tencent_h5, null);
        strongWebView = rootView.findViewById(R.id.st_webview);
        cnParent = rootView.findViewById(R.id.cn_parent);
        // Colour 0 is fully transparent, so only the page content is drawn over the dialog.
        strongWebView.setBackgroundColor(0);
    }

    private void initClicks() {
        strongWebView.setStatusListener(new StrongWebView.StatusListener() {
            @Override
            public void onReceived(StrongWebView.ReceiveStatus status, String urlString) {
                if (statusListener == null) {
                    return;
                }

                if (h5Config != null) {
                    if (StrongWebView.ReceiveStatus.SUCCESS == status) {
                        // fastjson serializes the config through its getters, so every property,
                        // including hideLoading and responseData, reaches the page. A null config
                        // skips this step.
                        String js = JSON.toJSONString(h5Config);
                        strongWebView.loadJs("configCaptchaView", js);
                        TalAccLoggerFactory.getLogger("TalFusion").i("configCaptchaView：" + js);
                    }
                }
                if (StrongWebView.ReceiveStatus.SHOW == status) {
                    try {
                        // For SHOW, the string carries a JSON payload rather than a URL, expected
                        // in the form {"data":{"width":..,"height":..}}.
                        JSONObject jsonResult = new JSONObject(urlString);
                        // Missing keys leave 0, which gives an 8dp-square view. For example, width
                        // 300 and height 240 become Dp2Px(308) by Dp2Px(248).
                        int width = 0;
                        int height = 0;
                        if (jsonResult.has("data")) {
                            JSONObject data1 = jsonResult.getJSONObject("data");
                            if (data1.has("width")) {
                                width = data1.getInt("width");
                            }
                            if (data1.has("height")) {
                                height = data1.getInt("height");
                            }
                        }
                        // These params come from the inflated layout, so only the size is
                        // overwritten and the parent-specific settings are kept.
                        ViewGroup.LayoutParams layoutParams = strongWebView.getLayoutParams();
                        layoutParams.width = TalDeviceUtils.Dp2Px(context, width + 8);
                        layoutParams.height = TalDeviceUtils.Dp2Px(context, height + 8);
                        strongWebView.setLayoutParams(layoutParams);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Runs for every status, after any injection or resize above.
                statusListener.onReceived(status, urlString);
            }
        });
    }


    /**
     * Public, so the page can be loaded again after construction.
     */
    public void loadUrl() {
        String url = TalAccConstant.GET_APP_H5_TENCENT_SAFEVERIFY();
        // The analytics JS-bridge hook is called with the same view and URL before the real load.
        JSHookAop.loadUrl(strongWebView, url);
        strongWebView.loadUrl(url);
    }

    private void initData() {
        loadUrl();
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    public void setStatusListener(StrongWebView.StatusListener statusListener) {
        this.statusListener = statusListener;
    }
}
