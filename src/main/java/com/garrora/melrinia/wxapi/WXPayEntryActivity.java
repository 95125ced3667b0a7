/*
 * Receives WeChat pay results. The activity hands its launch intent to the WeChat API. When a
 * response arrives, it posts the error code and text as an OnWXPayEvent on the default EventBus
 * and closes itself. Its lifecycle methods also report to MethodAgent with a stage number: 0 on
 * create, 1 on start, 2 on resume and 3 on focus change.
 */
package com.garrora.melrinia.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melrinia.kybaseapp.model.event.OnWXPayEvent;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.garrora.melrinia.Constant;
import com.garrora.melrinia.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.elbevio.basedatasupport.asm.MethodAgent;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    /**
     * Taken from Constant, not from the app service that WechatUtils reads.
     */
    public static final String WX_APP_ID = Constant.WX_APPID;

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodAgent.ActivityManager(this, 0);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pay_result);

        api = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        // handleIntent dispatches the intent to onReq or onResp on this handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        PushAutoTrackHelper.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // setIntent must come first so that handleIntent reads the new intent rather than the one
        // that started the activity.
        setIntent(intent);
        api.handleIntent(getIntent(), this);
    }


    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        OnWXPayEvent onWXPayEvent = new OnWXPayEvent();
        onWXPayEvent.errorCode = resp.errCode;
        onWXPayEvent.errorStr = resp.errStr;
        EventBus.getDefault().post(onWXPayEvent);
        // The result is posted before finishing, so it leaves the activity even though the screen
        // closes at once.
        finish();
    }

    @Override
    protected void onResume() {
        MethodAgent.ActivityManager(this, 2);
        super.onResume();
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
