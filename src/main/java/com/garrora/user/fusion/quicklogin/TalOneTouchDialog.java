/*
 * Shows a one-touch phone login screen as a dialog over an Activity, with the phone number from
 * LoginPhoneInfo, a login button, an agreement checkbox, clickable agreement links and up to two
 * optional third-party login buttons. The login button and the third-party buttons act only while
 * the agreement checkbox is selected. Once it is, the login button shows a loading overlay and
 * asks PhoneNumberAuthHelper for a login token, and the result goes unchanged to the caller's
 * TokenResultListener. The close icon, the back key and the other-way link report a failure code
 * to that listener and dismiss the dialog. Agreement links open in an embedded WebView panel
 * unless the UI config supplies its own privacy listener, and initView rebuilds every view when
 * the orientation changes.
 */
package com.garrora.user.fusion.quicklogin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Build;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.LoginPhoneInfo;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.garrora.user.fusion.R;
import com.garrora.user.fusion.manager.TalAccSdk;
import com.garrora.user.fusion.util.TalAccAlertUtil;
import com.garrora.user.fusion.util.TalAccLanguageUtils;
import com.garrora.user.fusion.util.TalAccLoggerFactory;
import com.garrora.user.fusion.util.TalAccWebViewUtil;
import com.garrora.user.fusion.util.TalDeviceUtils;
import com.garrora.user.fusion.widget.OnMultiClickListener;
import com.garrora.user.fusion.widget.TalAccClickSpan;

import java.util.Set;

/**
 * All view references are fields assigned by initView, which can run more than once, so they
 * always point at the most recently inflated layout.
 */
public class TalOneTouchDialog extends Dialog {
    /**
     * Loading overlay created by showLoadingDialog; each call replaces the reference with a new
     * dialog, and dismissLoadingDialog closes only the current one.
     */
    private AlertDialog alertDialog;
    private ImageView imgClose;
    private ImageView ivBg;
    private ImageView ivWebClose;
    private LinearLayout llWeb;
    private WebView mWebView;
    private Activity mContext;
    private Set<String> shownNumber;
    private TextView tvProtocol;
    private TextView tvWebTitle;
    private TokenResultListener tokenResultListener;
    private View vAcceptBtn;
    private View vAcceptIcon;
    private View vFrame;
    /**
     * Orientation the layout was last built for; set in the constructor and updated in the layout
     * listener before initView reruns.
     */
    private volatile int ori;
    private PhoneNumberAuthHelper phoneNumberAuthHelper;
    private TalOneTouchUI talOneTouchUI;

    private LoginPhoneInfo loginPhoneInfo;

    private View.OnClickListener wxlistener;
    private View.OnClickListener dylistener;

    /**
     * Top offset applied to the close icon and the web panel; stays 0 unless the dialog is full
     * screen on KitKat or later.
     */
    private int appBarHeight;

    /**
     * One of the conditions for adding the fourth agreement link; computed once here, so a rerun
     * of initView reuses the same value.
     */
    private boolean hasChildrenAgreementNameUrl;

    public TalOneTouchDialog(Activity activity, TalOneTouchUI talOneTouchUI, TokenResultListener tokenResultListener, PhoneNumberAuthHelper phoneNumberAuthHelper, LoginPhoneInfo loginPhoneInfo, View.OnClickListener wxlistener, View.OnClickListener dylistener) {
        // The theme is picked from isFullScreen.
        super(activity, talOneTouchUI.isFullScreen() ? R.style.TalAccDefaultFullScreen : R.style.TalAccDefault);
        this.mContext = activity;
        this.ori = activity.getResources().getConfiguration().orientation;
        this.talOneTouchUI = talOneTouchUI;
        this.tokenResultListener = tokenResultListener;
        this.phoneNumberAuthHelper = phoneNumberAuthHelper;
        this.loginPhoneInfo = loginPhoneInfo;
        this.wxlistener = wxlistener;
        this.dylistener = dylistener;
        this.hasChildrenAgreementNameUrl = !TextUtils.isEmpty(talOneTouchUI.getChildrenAgreementUrl());
        // Only full-screen dialogs get a light status bar and a status-bar offset; in every other
        // case appBarHeight keeps its default of 0, so nothing is shifted down.
        if (talOneTouchUI.isFullScreen() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            TalDeviceUtils.setLightStatusBar(getWindow(), true);
            this.appBarHeight = TalDeviceUtils.getStatusBarHeight(this.mContext);
            // A status-bar height of 0 falls back to 20 dp, converted to pixels by Dp2Px, so
            // full-screen content still clears the status bar.
            if (this.appBarHeight == 0) {
                this.appBarHeight = TalDeviceUtils.Dp2Px(this.mContext, 20.0f);
            }
        }
        // The back key does not cancel the dialog on its own; onKeyDown handles it and reports a
        // failure to the listener first.
        setCancelable(false);
        initView();
    }

    /**
     * Inflates the layout and wires every listener. Because an orientation change calls this
     * again, setContentView replaces all views, and each field and listener is rebound to the new
     * views.
     */
    private void initView() {
        setContentView(R.layout.tal_acc_one_touch_login);
        // Captured once per build, and used for both the web panel padding and the close icon
        // margin.
        int topOffset = appBarHeight;
        vFrame = findViewById(R.id.fl_acc_one_touch_login);
        // Each new frame gets its own listener, and initView reruns only when the orientation
        // differs from ori. For example, portrait to landscape updates ori and rebuilds once, and
        // later layouts in landscape do nothing.
        vFrame.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int orientation = view.getResources().getConfiguration().orientation;
                if (orientation != ori) {
                    ori = orientation;
                    initView();
                }
            }
        });
        this.ivBg = (ImageView) findViewById(R.id.iv_bg);
        String pageBgImgPath = this.talOneTouchUI.getPageBgImgPath();
        if (!TextUtils.isEmpty(pageBgImgPath)) {
            BitmapFactory.decodeFile(pageBgImgPath);
            Bitmap bitmap = null;
            // A value starting with "/" is read as a file path; any other value is looked up as a
            // drawable resource name in the app package. If no bitmap results, the layout's own
            // background stays.
            if (pageBgImgPath.startsWith("/")) {
                bitmap = BitmapFactory.decodeFile(pageBgImgPath);
            } else {
                Resources resources = this.mContext.getResources();
                bitmap = BitmapFactory.decodeResource(resources, resources.getIdentifier(pageBgImgPath, "drawable", this.mContext.getPackageName()));
            }
            if (bitmap != null) {
                this.ivBg.setImageBitmap(bitmap);
                this.ivBg.setScaleType(this.talOneTouchUI.getPageBgImgViewScaleType());
            }
        }
        this.llWeb = (LinearLayout) findViewById(R.id.ll_dialog_tal_acc_one_touch_web);
        // Keeps the agreement page title bar below the status bar in full-screen mode.
        this.llWeb.setPadding(0, topOffset, 0, 0);
        this.ivWebClose = (ImageView) findViewById(R.id.iv_dialog_tal_acc_one_touch_web_close);
        this.tvWebTitle = (TextView) findViewById(R.id.tv_dialog_tal_acc_one_touch_web_title);
        // The protocol text view chosen here must match the checkbox variant chosen further down,
        // since both follow isPrivacyPositionCenter.
        if (this.talOneTouchUI.isPrivacyPositionCenter()) {
            this.tvProtocol = (TextView) findViewById(R.id.tv_dialog_tal_acc_one_touch_protocol_center);
        } else {
            this.tvProtocol = (TextView) findViewById(R.id.tv_dialog_tal_acc_one_touch_protocol);
        }
        // The button is made visible only when a listener was passed in. Its click goes to the
        // listener only while the agreement icon is selected; otherwise a toast asks the user to
        // accept.
        if (wxlistener != null) {
            findViewById(R.id.ib_wechat_login).setVisibility(View.VISIBLE);
            findViewById(R.id.ib_wechat_login).setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onRealClick(View view) {
                    if (!TalOneTouchDialog.this.vAcceptIcon.isSelected()) {
                        String supportLanguageStr = TalAccLanguageUtils.getSupportLanguageStr(TalAccSdk.getInstance().getLocaleStr());
                        String s = TalAccSdk.getInstance().getInitEntity().getUser_agreement_name().get(supportLanguageStr);
                        String s1 = TalAccSdk.getInstance().getInitEntity().getPrivacy_agreement_name().get(supportLanguageStr);

                        String text = TalAccSdk.getInstance().getApplication().getResources().getString(R.string.tal_acc_op_auth_login_unchecked_text_2);
                        Toast.makeText(TalOneTouchDialog.this.mContext, text, Toast.LENGTH_SHORT).show();
                    } else {
                        TalOneTouchDialog.this.wxlistener.onClick(view);
                    }
                }
            });
        }
        // Same gating as the button above: hidden without a listener, and blocked with a toast
        // until the agreement icon is selected.
        if (dylistener != null) {
            findViewById(R.id.ib_douyin_login).setVisibility(View.VISIBLE);
            findViewById(R.id.ib_douyin_login).setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onRealClick(View view) {
                    if (!TalOneTouchDialog.this.vAcceptIcon.isSelected()) {
                        String supportLanguageStr = TalAccLanguageUtils.getSupportLanguageStr(TalAccSdk.getInstance().getLocaleStr());
                        String s = TalAccSdk.getInstance().getInitEntity().getUser_agreement_name().get(supportLanguageStr);
                        String s1 = TalAccSdk.getInstance().getInitEntity().getPrivacy_agreement_name().get(supportLanguageStr);

                        String text = TalAccSdk.getInstance().getApplication().getResources().getString(R.string.tal_acc_op_auth_login_unchecked_text_2);
                        Toast.makeText(TalOneTouchDialog.this.mContext, text, Toast.LENGTH_SHORT).show();
                    } else {
                        TalOneTouchDialog.this.dylistener.onClick(view);
                    }
                }
            });
        }
        this.mWebView = (WebView) findViewById(R.id.wv_dialog_tal_acc_one_touch);
        // Uses MyWebClient, so links inside agreement pages load in this WebView and SSL errors go
        // to an alert.
        this.mWebView.setWebViewClient(new MyWebClient());
        TalAccWebViewUtil.setTalAccWebSettings(this.mWebView.getSettings());
        this.ivWebClose.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onRealClick(View view) {
                TalOneTouchDialog.this.hideWeb();
            }
        });
        // The chrome client only logs load progress.
        this.mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                TalAccLoggerFactory.getLogger("TalFusion").i("webprogress:" + newProgress);
            }
        });
        this.imgClose = (ImageView) findViewById(R.id.iv_dialog_tal_acc_one_touch_close);
        // The cast requires the close icon's parent in the layout to be a LinearLayout; the top
        // margin moves it below the status bar.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.imgClose.getLayoutParams();
        layoutParams.setMargins(0, topOffset, 0, 0);
        this.imgClose.setLayoutParams(layoutParams);
        this.imgClose.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onRealClick(View view) {
                // Closing reports code 700000 to the caller before dismissing, the same code the
                // back key sends.
                TokenRet tokenRet = new TokenRet();
                tokenRet.setCode("700000");
                TalOneTouchDialog.this.tokenResultListener.onTokenFailed(JSON.toJSONString(tokenRet));
                TalOneTouchDialog.this.quit();
            }
        });
        ImageView imageView = (ImageView) findViewById(R.id.iv_icon_one_touch_login);
        String iconPath = this.talOneTouchUI.getIconPath();
        if (!TextUtils.isEmpty(iconPath)) {
            // A name with no matching drawable gives identifier 0, and the layout's default icon
            // is kept.
            int identifier = this.mContext.getResources().getIdentifier(iconPath, "drawable", this.mContext.getPackageName());
            if (identifier != 0) {
                imageView.setImageResource(identifier);
            }
        }
        TextView textView = (TextView) findViewById(R.id.tv_mask_phone);
        // The number is shown exactly as the SDK supplied it, minus surrounding whitespace.
        textView.setText(this.loginPhoneInfo.getPhoneNumber().trim());
        Button button = (Button) findViewById(R.id.bt_one_touch_login);
        String logBtnBackgroundPath = this.talOneTouchUI.getLogBtnBackgroundPath();
        if (!TextUtils.isEmpty(logBtnBackgroundPath)) {
            // Same lookup as the icon: an empty name, or a name that resolves to 0, leaves the
            // layout's button background.
            int backgroundId = this.mContext.getResources().getIdentifier(logBtnBackgroundPath, "drawable", this.mContext.getPackageName());
            if (backgroundId != 0) {
                button.setBackgroundResource(backgroundId);
            }
        }
        button.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onRealClick(View view) {
                // The selected state of vAcceptIcon is the only agreement flag; an unselected icon
                // stops the login here with a toast.
                if (!TalOneTouchDialog.this.vAcceptIcon.isSelected()) {
                    String supportLanguageStr = TalAccLanguageUtils.getSupportLanguageStr(TalAccSdk.getInstance().getLocaleStr());
                    String s = TalAccSdk.getInstance().getInitEntity().getUser_agreement_name().get(supportLanguageStr);
                    String s1 = TalAccSdk.getInstance().getInitEntity().getPrivacy_agreement_name().get(supportLanguageStr);

                    String text = TalAccSdk.getInstance().getApplication().getResources().getString(R.string.tal_acc_op_auth_login_unchecked_text_2);
                    Toast.makeText(TalOneTouchDialog.this.mContext, text, Toast.LENGTH_SHORT).show();
                    return;
                }
                //点击一键登录--拉起授权页;
                vFrame.setEnabled(false);
                tvProtocol.setEnabled(false);
                showLoadingDialog();

                // Forwards both outcomes unchanged to the caller's listener, and the dialog does
                // not dismiss itself here, so the caller decides what happens next.
                TokenResultListener tokenResultListener = new TokenResultListener() {
                    @Override
                    public void onTokenSuccess(String token) {
                        TalOneTouchDialog.this.tokenResultListener.onTokenSuccess(token);
                    }

                    @Override
                    public void onTokenFailed(String errMsg) {
                        TalOneTouchDialog.this.tokenResultListener.onTokenFailed(errMsg);
                    }
                };

                // 向中国移动/中国联通/中国电信申请登录授权
                phoneNumberAuthHelper.getLoginToken(3000, tokenResultListener);
            }
        });
        TextView tvOtherWay = (TextView) findViewById(R.id.tv_bt_other_way);
        tvOtherWay.setClickable(true);
        tvOtherWay.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onRealClick(View view) {
                // A distinct code, 700001, lets the caller tell "other way" apart from a plain
                // close, which sends 700000.
                TokenRet tokenRet = new TokenRet();
                tokenRet.setCode("700001");
                TalOneTouchDialog.this.tokenResultListener.onTokenFailed(JSON.toJSONString(tokenRet));
                TalOneTouchDialog.this.quit();
            }
        });


        // The layout holds both checkbox variants; one is shown, and the visible pair is stored in
        // the fields that every click handler reads.
        LinearLayout vAcceptBtn = findViewById(R.id.ll_page_acc_merge_accept);
        LinearLayout vAcceptBtnCenter = findViewById(R.id.ll_page_acc_merge_accept_center);
        ImageView vIcon = findViewById(R.id.iv_one_touch_acc_accept);
        ImageView vIconCenter = findViewById(R.id.iv_one_touch_acc_accept_center);

        if (this.talOneTouchUI.isPrivacyPositionCenter()) {
            vAcceptBtn.setVisibility(View.GONE);
            vAcceptBtnCenter.setVisibility(View.VISIBLE);
            this.vAcceptBtn = vAcceptBtnCenter;
            this.vAcceptIcon = vIconCenter;
        } else {
            vAcceptBtn.setVisibility(View.VISIBLE);
            vAcceptBtnCenter.setVisibility(View.GONE);
            this.vAcceptBtn = vAcceptBtn;
            this.vAcceptIcon = vIcon;
        }

        // Tapping the row flips the icon's selected state, so a second tap withdraws the
        // agreement.
        this.vAcceptBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onRealClick(View view) {
                vAcceptIcon.setSelected(!vAcceptIcon.isSelected());
            }
        });
        // Maps the SDK locale to a supported language key, which is then used to pick each
        // agreement name from the init entity's name maps.
        String supportLanguageStr = TalAccLanguageUtils.getSupportLanguageStr(TalAccSdk.getInstance().getLocaleStr());
        // 自定义授权协议
        String user_agreement_name = TalAccSdk.getInstance().getInitEntity().getUser_agreement_name().get(supportLanguageStr);
        String privacy_agreement_name = TalAccSdk.getInstance().getInitEntity().getPrivacy_agreement_name().get(supportLanguageStr);

        // 运营商授权协议，如本机号码认证服务协议
        String agreement0Name = this.loginPhoneInfo.getProtocolName();

        String agreement1Url = this.talOneTouchUI.getUserProtocolUrl();
        String agreement2Url = this.talOneTouchUI.getPrivacyProtocolUrl();
        String agreement3Url = this.talOneTouchUI.getChildrenAgreementUrl();
        // 运营商协议跳转地址
        final String agreement0Url = this.loginPhoneInfo.getProtocolUrl();


        // Builds the text as the prefix, then 《operator》, "and", 《user》, 《privacy)》, and
        // optionally 《children》. Each bracketed name carries a click span over its full length,
        // brackets included.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(this.getString(R.string.tal_acc_op_auth_login_protocol_pre));


        SpannableString spannableString1 = new SpannableString("《" + agreement0Name + "》");
        spannableString1.setSpan(new TalAccClickSpan(this.talOneTouchUI.getPrivacyColor(), new OnMultiClickListener() {
            @Override
            public void onRealClick(View view) {
                judgeJumpTo(agreement0Url, agreement0Name);
            }
        }), 0, spannableString1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(spannableString1);

        spannableStringBuilder.append(getString(R.string.tal_common_and));
        SpannableString spannableString2 = new SpannableString("《" + user_agreement_name + "》");
        spannableString2.setSpan(new TalAccClickSpan(this.talOneTouchUI.getPrivacyColor(), new OnMultiClickListener() {
            @Override
            public void onRealClick(View view) {
                judgeJumpTo(agreement1Url, user_agreement_name);
            }
        }), 0, spannableString2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(spannableString2);
        SpannableString spannableString3 = new SpannableString("《" + privacy_agreement_name + "》");
        spannableString3.setSpan(new TalAccClickSpan(this.talOneTouchUI.getPrivacyColor(), new OnMultiClickListener() {
            @Override
            public void onRealClick(View view) {
                judgeJumpTo(agreement2Url, privacy_agreement_name);
            }
        }), 0, spannableString3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(spannableString3);

        // The children link is added only when a URL was configured and the name map has a
        // non-empty entry for the current language key.
        if (hasChildrenAgreementNameUrl && TalAccSdk.getInstance().getInitEntity().getChildren_agreement_name() != null && !TextUtils.isEmpty(TalAccSdk.getInstance().getInitEntity().getChildren_agreement_name().get(supportLanguageStr))) {
            String children_agreement_name = TalAccSdk.getInstance().getInitEntity().getChildren_agreement_name().get(supportLanguageStr);
            SpannableString spannableString4 = new SpannableString("《" + children_agreement_name + "》");
            spannableString4.setSpan(new TalAccClickSpan(this.talOneTouchUI.getPrivacyColor(), new OnMultiClickListener() {
                @Override
                public void onRealClick(View view) {
                    judgeJumpTo(agreement3Url, children_agreement_name);
                }
            }), 0, spannableString4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(spannableString4);
        }

        // LinkMovementMethod is what lets the click spans receive taps; the highlight color has
        // alpha 0, so a tapped link shows no highlight.
        this.tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        this.tvProtocol.setHighlightColor(Color.parseColor("#00ffffff"));
        this.tvProtocol.setText(spannableStringBuilder);
        // This runs once after the first layout, to learn the real line count. A single line is
        // centered, and wrapped text is left-aligned.
        // Below API 16 the listener is not removed and runs on every layout.
        this.tvProtocol.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    tvProtocol.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                if (1 == tvProtocol.getLineCount()) {
                    tvProtocol.setGravity(Gravity.CENTER);
                } else {
                    tvProtocol.setGravity(Gravity.LEFT);
                }
            }
        });
    }

    /**
     * Resolves strings through the Activity's resources rather than the dialog's own context.
     */
    private String getString(int resId) {
        return mContext.getResources().getString(resId);
    }

    /**
     * A custom privacy listener takes priority over the built-in web panel and receives only the
     * URL, not the title.
     */
    private void judgeJumpTo(String url, String title) {
        if (this.talOneTouchUI.getTalAccQuickLoginPrivacyListener() == null) {
            showWeb(url, title);
        } else {
            this.talOneTouchUI.getTalAccQuickLoginPrivacyListener().onCustomJumpTo(url);
        }
    }

    /**
     * Shows the panel over the login content, sets its title, passes the URL to JSHookAop.loadUrl
     * and then loads it in the WebView.
     */
    private void showWeb(String url, String title) {
        this.llWeb.setVisibility(View.VISIBLE);
        this.tvWebTitle.setText(title);
        JSHookAop.loadUrl(this.mWebView, url);
        this.mWebView.loadUrl(url);
    }

    /**
     * Loading an empty URL takes the agreement page out of the WebView.
     */
    private void hideWeb() {
        // The panel is hidden before the WebView is cleared.
        this.llWeb.setVisibility(View.GONE);
        JSHookAop.loadUrl(this.mWebView, "");
        this.mWebView.loadUrl("");
    }

    /**
     * Builds a new non-cancelable overlay on each call, with a ColorDrawable window background.
     * The key listener returns true for search and back, so those keys are consumed while the
     * overlay is up.
     */
    public void showLoadingDialog() {
        this.alertDialog = new AlertDialog.Builder(this.mContext).create();
        this.alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        this.alertDialog.setCancelable(false);
        this.alertDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                return keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        this.alertDialog.show();
        this.alertDialog.setContentView(R.layout.tal_acc_loading_alert);
        this.alertDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Does nothing when no overlay was created or the current one is already closed.
     */
    public void dismissLoadingDialog() {
        if (this.alertDialog != null && this.alertDialog.isShowing()) {
            this.alertDialog.dismiss();
        }
    }

    /**
     * Dismisses only while the Activity is alive and the dialog is showing, and any exception
     * thrown on the way is ignored, so callbacks can call quit at any time.
     */
    public void quit() {
        try {
            if (this.mContext != null && !this.mContext.isDestroyed() && !this.mContext.isFinishing() && isShowing()) {
                dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Back first closes an open agreement panel and goes no further. Otherwise it reports 700000,
     * the same code as the close icon, then quits. Both paths return false, and other keys get the
     * default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        if (this.llWeb.getVisibility() == View.VISIBLE) {
            hideWeb();
            return false;
        }
        TokenRet tokenRet = new TokenRet();
        tokenRet.setCode("700000");
        if (this.tokenResultListener != null) {
            this.tokenResultListener.onTokenFailed(JSON.toJSONString(tokenRet));
        }
        quit();
        return false;
    }

    /**
     * Keeps agreement navigation inside the dialog's WebView and logs load errors.
     */
    class MyWebClient extends WebViewClient {

        MyWebClient() {
        }

        /**
         * Every link is loaded into the same WebView by hand, and returning true stops the system
         * from handling the URL itself.
         */
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            JSHookAop.loadUrl(webView, url);
            webView.loadUrl(url);
            return true;
        }

        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
        }

        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
        }

        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
            TalAccLoggerFactory.getLogger("TalFusion").i("weberror:" + webResourceError.toString());
        }

        /**
         * super is not called, so the load neither proceeds nor cancels here; the handler goes to
         * TalAccAlertUtil together with the primary error code, and that alert decides.
         */
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            TalAccLoggerFactory.getLogger("TalFusion").i("websslerror:" + sslError.getPrimaryError());
            if (sslErrorHandler != null) {
                TalAccAlertUtil.showTalAccAlert(TalOneTouchDialog.this.mContext, sslErrorHandler, sslError.getPrimaryError());
            }
        }

        /**
         * Logs the HTTP error response after the default handling.
         */
        public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            TalAccLoggerFactory.getLogger("TalFusion").i("webhttperror:" + webResourceResponse.toString());
        }

        /**
         * Legacy error callback: logs the description after the default handling.
         */
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            TalAccLoggerFactory.getLogger("TalFusion").i("weberror:" + description);
        }
    }
}
