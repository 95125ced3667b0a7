/*
 * Receives callbacks from the push SDK's intent service and forwards two of them. A pass-through
 * message payload is turned into a string. That string is posted on the default EventBus as
 * OnReceivePush and also handed to HandlePushService under HANDLE_PUSHDATA. A new client id is
 * saved in AccountPreferences. HandlePushService is then started with HANDLE_CLIENTID, and the
 * application puts the push token into its request headers. The pid, online-state and
 * command-result callbacks do nothing.
 */
package com.garrora.melrinia.service;

import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.daldaza.log.LogUtil;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.bean.OnReceivePush;
import com.garrora.melrinia.utils.AccountPreferences;

import org.greenrobot.eventbus.EventBus;

public class KYGeTuiMessageService extends GTIntentService {


    @Override
    public void onReceiveServicePid(Context context, int i) {
    }

    @Override
    /**
     * 此方法用于接收服务器转发的透传消息，并把消息转给服务处理。
     */
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        Intent i;
        if (gtTransmitMessage != null) {
            byte[] payload = gtTransmitMessage.getPayload();
            if (payload != null) {
                // new String(payload) decodes with the platform default charset, which is UTF-8 on
                // Android.
                String data = new String(payload);
                LogUtil.debug("推送消息==>" + data);
                EventBus.getDefault().post(new OnReceivePush(data));
                i = new Intent(context, HandlePushService.class);
                i.putExtra("HANDLE_TYPE", "HANDLE_PUSHDATA");
                i.putExtra("HANDLE_PUSHDATA", data);

                // 启动Service
                context.startService(i);
            }
        }
    }

    @Override
    public void onReceiveClientId(Context context, String s) {
        LogUtil.debug("clientid:" + s);
        // Saved before the service starts, because the intent carries only the type and not the id
        // itself.
        AccountPreferences.getInstance(context).setGetuiClientId(s);
        Intent i = new Intent(context, HandlePushService.class);
        i.putExtra("HANDLE_TYPE", "HANDLE_CLIENTID");

        // 启动Service
        context.startService(i);

        KYApplication.getInstance().setPushTokenToHeader();
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
    }
}
