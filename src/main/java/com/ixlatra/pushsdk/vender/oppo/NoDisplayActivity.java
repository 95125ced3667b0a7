/*
 * Invisible activity opened when an OPPO notification is tapped. onCreate reads the notification
 * extras, may report the click to the URL carried in _psurl_, then broadcasts the payload inside
 * this app's package. onResume finishes the activity, so no screen is shown. A missing intent,
 * extras or payload ends onCreate early, and then neither the click report nor the broadcast
 * happens.
 */
package com.ixlatra.pushsdk.vender.oppo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

public class NoDisplayActivity extends Activity {

  private static final String TAG = NoDisplayActivity.class.getSimpleName();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The same MethodAgent hook runs before each super call, with a different number in onStart,
    // onResume and onWindowFocusChanged.
    MethodAgent.ActivityManager(this, 0);
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    if (null == intent) {
      PushLogUtils.e(TAG, "intent is null!");
      return;
    }
    Bundle bundle = intent.getExtras();
    if (null == bundle) {
      PushLogUtils.e(TAG, "data is null!");
      return;
    }
    // The payload is required; without it the activity still finishes in onResume but broadcasts
    // nothing.
    String payload = bundle.getString("payload");
    if (null == payload) {
      PushLogUtils.e(TAG, "payload is null!");
      return;
    }
    // The click report is optional: an absent or empty _psurl_ goes straight to the broadcast.
    String oppoPsUrl = bundle.getString("_psurl_");
    if (!TextUtils.isEmpty(oppoPsUrl)) {
      // 处理oppo点击回调逻辑
      Context context = getApplicationContext();
      //优先使用消息上的psvid
      String payLoadPsvid = bundle.getString("_psvid_");
      // A psvid carried on the message wins; if it is absent or not an integer, getIntValue falls
      // back to the PushVendor.OPPO id.
      int oppoPsvid = getIntValue(payLoadPsvid);

      ClickCallbackData.SingleClick singleClick = ClickCallbackUtils
          .buildSingleClick(context, oppoPsUrl, oppoPsvid);
      // buildSingleClick may return null, and then no report is sent.
      if (null != singleClick) {
        ClickCallbackUtils.clickCallback(singleClick, new Callback() {
          @Override
          public void onFailure(Call call, IOException e) {
            PushLogUtils.e(TAG, "click callback failed!");
          }

          @Override
          public void onResponse(Call call, Response response) throws IOException {
            PushLogUtils.i(TAG, "click callback success!");
            // The response is closed without reading its body, which releases the OkHttp
            // connection.
            response.close();
          }
        });
      }
    }
    //广播通知点击事件及其payload
    Intent pushIntent = new Intent("com.ixlatra.push.NOTIFY_CLICKED");
    Bundle pushBundle = new Bundle();
    pushBundle.putString("com.ixlatra.push.MESSAGE_PAYLOAD", payload);
    pushIntent.putExtras(pushBundle);
    // Limiting the broadcast to this package keeps it from reaching other apps' receivers.
    pushIntent.setPackage(getPackageName());
    sendBroadcast(pushIntent);
  }

  @Override
  protected void onResume() {
    MethodAgent.ActivityManager(this, 2);
    super.onResume();
    // Finishing as soon as the activity resumes keeps it from showing a screen, since all the work
    // already happened in onCreate.
    finish();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Intents delivered to an existing instance reach the tracking helper here, but onCreate's
    // processing is not repeated for them.
    PushAutoTrackHelper.onNewIntent(this,intent);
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

  /**
   * Parses a psvid and returns the OPPO vendor id for null, empty or unparsable input. For
   * example, "7" gives 7, while "abc" logs an error and returns the default.
   */
  private int getIntValue(String intStr){
    int value = PushVendor.OPPO.getIntValue();
    try {
      if (!TextUtils.isEmpty(intStr)) {
        value = Integer.parseInt(intStr);
      }
    } catch (Exception e) {
      PushLogUtils.e(TAG, "parse psvid failed!");
    }
    return value;
  }

}
