package com.ixlatra.pushsdk.vender.emui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.ixlatra.pushsdk.model.ClickCallbackData;
import com.ixlatra.pushsdk.model.PushVendor;
import com.ixlatra.pushsdk.utils.ClickCallbackUtils;
import com.ixlatra.pushsdk.utils.PushLogUtils;
import com.elbevio.basedatasupport.asm.MethodAgent;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 无界面的通知点击处理页面，解析 pspush 协议后发送点击广播并立即关闭
 */
public class NoDisplayActivity extends Activity {
    private static final String TAG = NoDisplayActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle bundle) {
        MethodAgent.ActivityManager(this, 0);
        super.onCreate(bundle);
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                String scheme = uri.getScheme();
                String host = uri.getHost();
                String path = uri.getPath();
                // Scheme, host and path must all match exactly. Any other URI, for example one
                // with path /open, is logged and nothing is reported or broadcast.
                if ("pspush".equals(scheme) && "com.ixlatra.push".equals(host) && "/notify".equals(path)) {
                    String url = uri.getQueryParameter("_psurl_");
                    if (!TextUtils.isEmpty(url)) {
                        Context mContext = getApplicationContext();
                        // Defaults to the EMUI vendor id, and a _psvid_ value replaces it. A
                        // non-numeric value such as abc makes parseInt throw; the exception is
                        // logged and the default is kept.
                        int mPspmVendorId = PushVendor.EMUI.getIntValue();
                        try {
                            String vid = uri.getQueryParameter("_psvid_");
                            if (vid != null) {
                                mPspmVendorId = Integer.parseInt(vid);
                            } else {
                                PushLogUtils.e(TAG, "获取第三方vendor id为null！");
                            }
                        } catch (Exception e) {
                            PushLogUtils.e(TAG, "parse psvid error：" + e.getMessage());
                        }

                        // A null result skips the report. The HTTP call is asynchronous, so
                        // onCreate does not wait for it, and the activity may finish before the
                        // call completes.
                        ClickCallbackData.SingleClick singleClick = ClickCallbackUtils.buildSingleClick(mContext, url, mPspmVendorId);
                        if (singleClick != null) {
                            ClickCallbackUtils.clickCallback(singleClick, new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    PushLogUtils.e(TAG,"click callback failed!");
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    PushLogUtils.i(TAG,"click callback success!");
                                    // Closing the response releases its connection; the body is
                                    // never read.
                                    response.close();
                                }
                            });
                        }
                    }
                    // This runs whether or not a url was present. A missing payload parameter puts
                    // null into the extra.
                    String payload = uri.getQueryParameter("payload");
                    Intent action = new Intent("com.ixlatra.push.NOTIFY_CLICKED");
                    Bundle extras = new Bundle();
                    extras.putString("com.ixlatra.push.MESSAGE_PAYLOAD", payload);
                    action.putExtras(extras);
                    // setPackage limits delivery to receivers inside this app.
                    action.setPackage(getPackageName());
                    sendBroadcast(action);
                } else {
                    PushLogUtils.e(TAG, "protocol is invalid, scheme = " + scheme + "; host = " + host + "; path = " + path);
                }
            } else {
                PushLogUtils.e(TAG, "intent uri is null!");
            }
        } else {
            PushLogUtils.e(TAG, "intent is null!");
        }
    }

    @Override
    protected void onResume() {
        MethodAgent.ActivityManager(this, 2);
        super.onResume();
        // Finishing in onResume closes the activity as soon as it resumes, after onCreate has
        // already done all the work.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the analytics helper sees a re-delivered intent; its URI is not parsed again here.
        PushAutoTrackHelper.onNewIntent(this, intent);
    }

    @Override
    protected void onStart() {
        MethodAgent.ActivityManager(this, 1);
        super.onStart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        MethodAgent.ActivityManager(this, 3);
        super.onWindowFocusChanged(hasFocus);
    }

}
