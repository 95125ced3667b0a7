/*
 * Runs one share of a title, link, text and image passed in the starting Intent, then closes
 * itself. shouldContinue checks the extras and initData fills a default image. The first window
 * focus then opens a SharePopup. Its click listener either calls a ShareUtil method directly or
 * first collects text from ShareEditActivity and continues in onActivityResult. Each started share
 * shows the loading progress and sends an analytics event. The ShareSDK callbacks become Messages
 * for handleMessage, which toasts the outcome, hides progress and finishes; shareStarted makes any
 * later focus gain close the screen.
 */
package com.garrora.melrinia.ui.activity.ucenter;

import com.garrora.statistics.GAHelper;
import com.garrora.melrinia.utils.AnalyticsUtils;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.mob.tools.utils.UIHandler;
import com.daldaza.base.NewBaseActivity;
import com.daldaza.util.LogUtil;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.R;
import com.garrora.melrinia.ui.view.SharePopup;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.ShareUtil;

import java.util.HashMap;

public class ShareActivity extends NewBaseActivity implements Handler.Callback, PlatformActionListener {

    /**
     * Set on the first focus gain and again whenever a share is launched; while true, a further
     * focus gain finishes the activity instead of reopening the popup.
     */
    private boolean shareStarted = false;
    private Activity activity;
    private String shareTitle = "";
    private String shareUrl = "";
    private String shareImageUrl = "";
    private String shareText = "";
    /**
     * Image actually sent to the share calls; it is recomputed on each popup click from
     * shareImageUrl, with the configured icon as fallback when that is empty.
     */
    private String shareImage=shareImageUrl;
    private SharePopup sharePopup;
    private String shareType = "";
    /**
     * Holds this activity (assigned in initData) so every ShareUtil call reports back to
     * onComplete, onError and onCancel below.
     */
    private PlatformActionListener shareListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initSDK runs only when isValid() passes, and any exception it throws is ignored so the
        // screen still opens.
        if (isValid()) {
            try {
                ShareSDK.initSDK(this);
            } catch (Exception e) {
            }
            getLoadingLayout().setLoadingBackground(android.R.color.transparent);
        }
    }

    /**
     * 是否继续执行 true执行后续的流程，false，流程结束执行去finish
     */
    @Override
    public boolean shouldContinue() {
        // All five extras are read here, before any view work. Title and URL are required.
        // shareType only has to be non-empty, because any value is accepted and fromValue reports
        // unknown ones as OTHER.
        shareTitle = getIntent().getStringExtra("SHARE_TITLE");
        shareUrl = getIntent().getStringExtra("SHARE_URL");
        shareImageUrl = getIntent().getStringExtra("SHARE_IMAGEURL");
        shareText = getIntent().getStringExtra("SHARE_TEXT");
        shareType = getIntent().getStringExtra("SHARE_TYPE");
        if (TextUtils.isEmpty(shareTitle) || TextUtils.isEmpty(shareUrl)) {
            ToastUtil.show("数据错误", 1000);
            finish();
        } else if (TextUtils.isEmpty(shareType)) {
            ToastUtil.show("缺少数据类型", 1000);
            finish();
        } else {
            return true;
        }
        // Reached only after one of the two error branches has already called finish.
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    public void initViews() {
    }

    @Override
    public String getPageName() {
        return getString(R.string.activity_sharecontent_title_string);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
        UrlConfig appUrls = new UrlConfig();
        // A missing SHARE_IMAGEURL is replaced by the app icon URL, so showSharePopup receives
        // that instead of an empty image.
        if (TextUtils.isEmpty(shareImageUrl)) {
            shareImageUrl= appUrls.iconUrl;
        }
        // activity and shareListener must be set before the first focus gain, because
        // showSharePopup builds the popup from activity.
        activity=this;
        shareListener=this;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only gaining focus matters. The first time opens the popup, and every later time, for
        // example on return from another screen, closes this activity.
        if (hasFocus) {
            if (!shareStarted) {
                shareStarted = true;
                showSharePopup(R.id.activity_share_rootview,shareTitle, shareText, shareUrl, shareImageUrl);
            } else {
                finish();
            }
        }
    }

    /**
     * 统计分享
     */
    private void reportShare(String label) {
        // The event label is the platform key chosen in the click listener. The value joins the
        // channel string with the title: SHARE_TYPE "news" resolves to NEWS, whose "news" is
        // combined with shareTitle.
        GAHelper.sendEvent(GAHelper.ga_event_category_share,label,AnalyticsUtils.joinWithUnderscore(ShareChannel.fromValue(shareType).getValue(),shareTitle));
    }

    /**
     * 分享内容类型，对应 SHARE_TYPE 的取值
     */
    public enum ShareChannel {
        /**
         * Each constant carries the SHARE_TYPE string it matches; fromValue compares only that
         * string, not the constant name.
         */
        NEWS("news"), POSTS("posts"), EN("en"), OTHER("other");

        String value;

        ShareChannel(String item) {
            this.value = item;
        }

        public String getValue() {
            return value;
        }

        /**
         * Linear search on the stored strings. Null or unrecognised input such as "video" falls
         * through to OTHER instead of failing.
         */
        public static ShareChannel fromValue(String value) {
            for (ShareChannel item : ShareChannel.values()) {
                if (item.getValue().equals(value)) {
                    return item;
                }
            }
            return OTHER;
        }
    }
    /**********************************************************************************************************************************************************************************分享结果回调******/
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        LogUtil.log("action:" + i);
        throwable.printStackTrace();

        // Code 3 marks failure for handleMessage; arg2 keeps the SDK action and obj the platform,
        // though handleMessage reads only arg1.
        Message msg = new Message();
        msg.arg1 = 3;
        msg.arg2 = i;
        msg.obj = platform;
        // The outcome reaches handleMessage through UIHandler rather than touching views inside
        // the SDK callback itself.
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        LogUtil.log("action:" + i);

        Message msg = new Message();
        // Code 2 marks success for handleMessage.
        msg.arg1 = 2;
        msg.arg2 = i;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        LogUtil.log("action:" + i);

        Message msg = new Message();
        // Code 1 marks cancellation for handleMessage.
        msg.arg1 = 1;
        msg.arg2 = i;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        String text = "";
        // Maps codes 1, 2 and 3 from the three callbacks to a toast text; any other code leaves
        // the text empty.
        switch (msg.arg1) {
            case 1:
                // 取消
                text = getString(R.string.info_operate_cancle_tip_string);
                break;
            case 2:
                // 成功
                text = getString(R.string.info_operate_success_tip_string);
                break;
            case 3:
                // 失败
                text = getString(R.string.info_operate_faile_tip_string);
                break;
        }
        // Whatever the outcome, progress is hidden and the activity finishes, so each share ends
        // this screen.
        ToastUtil.show(text, 1000);
        getLoadingLayout().hideProgress();
        finish();
        return false;
    }
    /**********************************************************************************************************************************************************************************分享弹框处理******/

    public void showSharePopup(int rootId, final String shareTitle, final String shareText, final String shareUrl, final String shareImageUrl) {
        if (!isFinishing()) {
            this.shareImageUrl=shareImageUrl;
            this.shareText=shareText;
            this.shareTitle=shareTitle;
            this.shareUrl=shareUrl;
            LogUtil.log("imageUrl:" + shareImageUrl + "shareText:" + shareText + "shareTitle:" + shareTitle + "shareUrl:" + shareUrl);
            sharePopup = new SharePopup(activity, popupClickListener);
            sharePopup.showAtLocation((View) activity.findViewById(rootId), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    private View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            sharePopup.dismiss();

            if(TimeUtil.isFastClick()){
                return;
            }

            // Recomputed on every click so the current shareImageUrl is used, falling back to the
            // configured icon URL when it is empty.
            shareImage=shareImageUrl;
            if(TextUtils.isEmpty(shareImageUrl)){
                UrlConfig appUrls = new UrlConfig();
                shareImage=appUrls.iconUrl;
            }

            try {
                ShareUtil shareHelper=new ShareUtil();
                switch (v.getId()) {
                    // Both the area above the popup and the cancel button end the screen without
                    // sharing; errors from dismiss are ignored and finish runs regardless.
                    case R.id.pop_top_layout:
                        case R.id.share_select_cancle:
                        try {
                            sharePopup.dismiss();
                        } catch (Exception e) {
                        } finally {
                            finish();
                        }
                        break;
                    case R.id.share_select_wechatm: {
                        // If the check fails the screen just closes. Otherwise progress is shown
                        // before the call and cleared later by handleMessage.
                        if (!shareHelper.checkWechatInstalled(ShareActivity.this)) {
                            finish();
                        } else {
                            getLoadingLayout().showProgress();
                            shareHelper.shareToWechatMoments(activity, shareListener, 4, shareTitle, shareText, null, shareImage, shareUrl);
                            shareStarted = true;
                            reportShare(AnalyticsUtils.keyWeixinMoments);
                        }
                        break;
                    }
                    case R.id.share_select_wechat: {
                        if (!shareHelper.checkWechatInstalled(ShareActivity.this)) {
                            finish();
                        } else {
                            getLoadingLayout().showProgress();
                            shareHelper.shareToWechat(activity, shareListener, 4, shareTitle, shareText, null, shareImage, shareUrl);
                            shareStarted = true;
                            reportShare(AnalyticsUtils.keyWeixinFriend);
                        }
                        break;
                    }
                    case R.id.share_select_sina: {
                        // Instead of sharing at once, this branch opens ShareEditActivity
                        // prefilled with "@" plus the app name, a space and the title. The edited
                        // text returns in onActivityResult under request code 10101.
                        Intent sinaIntent = new Intent(activity, ShareEditActivity.class);
                        sinaIntent.putExtra("SHARE_CONTENT", "@" + UrlConfig.appName + " " + shareTitle);
                        activity.startActivityForResult(sinaIntent, 10101);
                        reportShare(AnalyticsUtils.keySinaWeibo);
                        break;
                    }
                    case R.id.share_select_renren: {
                        // Opens ShareEditActivity with no prefilled text; its result returns under
                        // 20202 and becomes the extra content for shareToRenren.
                        Intent renrenIntent = new Intent(activity, ShareEditActivity.class);
                        activity.startActivityForResult(renrenIntent, 20202);
                        reportShare(AnalyticsUtils.keyRenren);
                        break;
                    }
                    case R.id.share_select_qq: {
                        // shareToQQ here and shareToQZone below start immediately, with no editing
                        // step.
                        getLoadingLayout().showProgress();
                        shareHelper.shareToQQ(activity, shareListener, shareTitle, shareUrl, shareText, shareImage, null);
                        shareStarted = true;
                        reportShare(AnalyticsUtils.keyQqFriend);
                        break;
                    }
                    case R.id.share_select_qzome: {
                        getLoadingLayout().showProgress();
                        shareHelper.shareToQZone(activity, shareListener, shareTitle, shareUrl, shareText, shareImage, null, "示例站点", shareUrl);
                        shareStarted = true;
                        reportShare(AnalyticsUtils.keyQqZone);
                        break;
                    }
                }
            } catch (Exception e) {
                ToastUtil.showById(R.string.activity_share_exception_string, 0);
                finish();
            }
        }
    };

    /**
     * Called for request 10101 with the edited text plus shareUrl. It sends that text and
     * shareImage through shareToSinaWeibo and then waits, with progress shown, for the listener
     * callbacks.
     */
    private void shareEditedText(String content) {
        try {
            new ShareUtil().shareToSinaWeibo(activity, shareListener, content, shareImage,null);
            getLoadingLayout().showProgress();
            shareStarted = true;
        } catch (Exception e) {
            ToastUtil.showById(R.string.activity_share_exception_string, 0);
            finish();
        }
    }

    /**
     * Called for request 20202. It keeps the stored title, URL, text and image and passes the
     * edited text as the last argument of shareToRenren.
     */
    private void shareEditedFull(String content) {
        try {
            new ShareUtil().shareToRenren(activity, shareListener, shareTitle, shareUrl, shareText, shareImage,null,content);
            getLoadingLayout().showProgress();
            shareStarted = true;
        } catch (Exception e) {
            ToastUtil.showById(R.string.activity_share_exception_string, 0);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK ends this screen. That includes ShareEditActivity closed
        // with back, since it sets no result then.
        if (resultCode != RESULT_OK) {
            finish();
        } else {
            switch (requestCode) {
                case 10101: {
                    String result = data.getStringExtra("SHARE_CONTENT");
                    // The link is appended directly after the edited text: "hello" and shareUrl
                    // "u" yield "hellou".
                    shareEditedText(result + shareUrl);
                    break;
                }
                case 20202: {
                    String result = data.getStringExtra("SHARE_CONTENT");
                    // An empty edit falls back to the page title string as the extra content.
                    if (TextUtils.isEmpty(result)) {
                        result = getString(R.string.activity_sharecontent_title_string);
                    }
                    shareEditedFull(result);
                    break;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onClick(View v) {

    }
}
