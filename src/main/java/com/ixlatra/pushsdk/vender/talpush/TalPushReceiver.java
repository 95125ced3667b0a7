/*
 * Receives TAL push events from the chat SDK's TMPushReceiver and forwards them to the callback
 * that TalPush.register stored. Each handler returns early with an error log when its context,
 * message or callback is null. Register IDs go straight to the callback, and custom messages are
 * copied into a vendor-neutral PushMsgEntity. Notification messages may trigger a click report
 * from the _psurl_ in their JSON extra and then broadcast their payload, using the same action and
 * extra key that NoDisplayActivity uses for OPPO.
 */
package com.ixlatra.pushsdk.vender.talpush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixlatra.chatsdk.PMDefs;
import com.ixlatra.chatsdk.TMPushReceiver;
import com.ixlatra.pushsdk.method.IInternalPushCallback;
import com.ixlatra.pushsdk.model.ClickCallbackData;
import com.ixlatra.pushsdk.model.PushMsgEntity;
import com.ixlatra.pushsdk.model.PushVendor;
import com.ixlatra.pushsdk.utils.ClickCallbackUtils;
import com.ixlatra.pushsdk.utils.GsonUtils;
import com.ixlatra.pushsdk.utils.PushLogUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class TalPushReceiver extends TMPushReceiver {

  private static final String TAG = TalPushReceiver.class.getSimpleName();
  /**
   * Static, so every receiver instance shares the callback set through registerPushCallback; it is
   * null before that call and after unregisterCallback.
   */
  private static IInternalPushCallback mPushCallback;

  public static void registerPushCallback(IInternalPushCallback callback) {
    mPushCallback = callback;
  }

  public static void unregisterCallback() {
    mPushCallback = null;
  }

  @Override
  public void onReceivedRegisterId(Context context, String registerId) {
    if (null == context) {
      PushLogUtils.e(TAG, "onReceivedRegisterId: context is null!");
      return;
    }
    if (mPushCallback == null) {
      PushLogUtils.e(TAG, "onReceivedRegisterId: mPushCallback is null!");
      return;
    }
    // The registerId is forwarded without an empty check.
    mPushCallback.onRegister(context, registerId, PushVendor.TAL);
  }

  @Override
  public void onReceivedCustomMessage(Context context, PMDefs.TMPushMsgEntity msgEntity) {
    if (null == context) {
      PushLogUtils.e(TAG, "onReceivedCustomMessage: context is null!");
      return;
    }
    if (msgEntity == null) {
      PushLogUtils.e(TAG, "onReceivedCustomMessage: received message is null!");
      return;
    }
    if (mPushCallback == null) {
      PushLogUtils.e(TAG, "onReceivedCustomMessage: mPushCallback is null!");
      return;
    }
    PushLogUtils.i(TAG, "onReceivedCustomMessage -> received transparent message: " + msgEntity
        .toString());
    //透传消息
    PushMsgEntity transMessage = new PushMsgEntity();
    // Only the id, title, description and payload are copied, not the extra, and the vendor is
    // tagged as TAL.
    transMessage.setMsgId(msgEntity.getMsgId());
    transMessage.setTitle(msgEntity.getTitle());
    transMessage.setDescription(msgEntity.getDescription());
    transMessage.setPayload(msgEntity.getPayload());
    transMessage.setPushVendor(PushVendor.TAL);
    mPushCallback.onCustomMessage(context, transMessage);
  }

  @Override
  public void onReceivedNotificationMessage(Context context, PMDefs.TMPushMsgEntity msgEntity) {
    if (null == context) {
      PushLogUtils.e(TAG, "onReceivedNotificationMessage: context is null!");
      return;
    }
    if (msgEntity == null) {
      PushLogUtils.e(TAG, "onReceivedNotificationMessage: received message is null!");
      return;
    }
    if (mPushCallback == null) {
      PushLogUtils.e(TAG, "onReceivedNotificationMessage: mPushCallback is null!");
      return;
    }
    PushLogUtils.i(TAG, "onReceivedNotificationMessage -> notification message received: "
        + msgEntity
        .toString());
    // The extra is parsed as a JSON map of strings; a missing, empty or unparsable extra skips the
    // click report, but the broadcast still happens.
    String meta = msgEntity.getExtra();
    if (!TextUtils.isEmpty(meta)) {
      Map<String, String> metaMap = null;
      try {
        // A parse failure leaves metaMap null instead of ending the handler.
        metaMap = GsonUtils.GsonToMaps(meta);
      } catch (Exception e) {
        PushLogUtils.e(TAG, "onReceivedNotificationMessage -> invalid metaData, can't convert to map");
      }
      if (metaMap != null) {
        // Unlike the OPPO path, no psvid is read from the message; the TAL vendor id is always
        // used.
        int pushVendorId = PushVendor.TAL.getIntValue();
        String extraPsUrl = metaMap.get("_psurl_");
        if (!TextUtils.isEmpty(extraPsUrl)) {
          ClickCallbackData.SingleClick singleClick = ClickCallbackUtils
              .buildSingleClick(context, extraPsUrl, pushVendorId);
          // No report is sent when buildSingleClick returns null.
          if (null != singleClick) {
            ClickCallbackUtils.clickCallback(singleClick, new Callback() {
              @Override
              public void onFailure(Call call, IOException e) {
                PushLogUtils.e(TAG, "click callback failed!");
              }

              @Override
              public void onResponse(Call call, Response response) throws IOException {
                PushLogUtils.e(TAG, "click callback success!");
                // The response is closed without reading its body, which releases the OkHttp
                // connection.
                response.close();
              }
            });
          }
        }
      }
    }
    //展示通知回调处理
    Intent pushIntent = new Intent("com.ixlatra.push.NOTIFY_CLICKED");
    // The payload goes out under the same action and key as NoDisplayActivity's broadcast, so a
    // listener for that action sees clicks from both vendors.
    Bundle pushBundle = new Bundle();
    pushBundle.putString("com.ixlatra.push.MESSAGE_PAYLOAD", msgEntity.getPayload());
    pushIntent.putExtras(pushBundle);
    // Limiting the broadcast to the host app's package keeps other apps from receiving it.
    pushIntent.setPackage(context.getPackageName());
    context.sendBroadcast(pushIntent);
  }

}
