/*
 * Base broadcast receiver. Each intent is first reported to the push-tracking helper and then
 * passed through b.a into the subclass hook a. Because onReceive is final, subclasses cannot skip
 * either step.
 */
package com.huawei.updatesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public abstract class a_2 extends BroadcastReceiver {
  @Override
  public final void onReceive(Context context, Intent intent) {
    PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
    a(context, b.a(intent));
  }

  public abstract void a(Context context, b data);
}
