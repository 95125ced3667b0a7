/*
 * Handles push-SDK broadcasts by the integer "action" code in the extras. Code 10001 carries a
 * byte payload, which is decoded to a string, posted as an OnReceivePush event, and passed to
 * HandlePushService. Code 10002 carries the client id, which is stored in AccountPreferences
 * before HandlePushService is started and the application refreshes its push header. Other codes,
 * or no extras, are ignored.
 */
package com.garrora.melrinia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.daldaza.log.Logger;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.bean.OnReceivePush;
import com.garrora.melrinia.service.HandlePushService;
import com.garrora.melrinia.utils.AccountPreferences;

import org.greenrobot.eventbus.EventBus;

/**
 * 类似个推消息
 */
public class MyGexinSdkMsgReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        //接收推送的消息
        try {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                switch (bundle.getInt("action")) {
                    case 10001:
                        // 获取透传数据
                        byte[] payload = bundle.getByteArray("payload");
                        if (payload != null) {
                            // new String(byte[]) decodes with the platform's default charset.
                            String data = new String(payload);

                            Logger.log("推送消息==>" + data);

                            // The data goes two ways: subscribers on EventBus get it at once, and
                            // the service gets it as the HANDLE_PUSHDATA extra.
                            EventBus.getDefault().post(new OnReceivePush(data));
                            Intent intentService = new Intent(context, HandlePushService.class);
                            intentService.putExtra("HANDLE_TYPE", "HANDLE_PUSHDATA");
                            intentService.putExtra("HANDLE_PUSHDATA", data);
                            context.startService(intentService);
                        }
                        break;
                    case 10002:
                        String cid = bundle.getString("clientid");
                        Logger.log("clientid:" + cid);
                        // The id is stored before the service starts, since the HANDLE_CLIENTID
                        // intent carries no id of its own.
                        AccountPreferences.getInstance(context).setGetuiClientId(cid);

                        Logger.log(cid);

                        Intent tokenIntent = new Intent(context, HandlePushService.class);
                        tokenIntent.putExtra("HANDLE_TYPE", "HANDLE_CLIENTID");
                        context.startService(tokenIntent);


                        KYApplication.getInstance().setPushTokenToHeader();
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception ex) {
            // Any failure in handling is printed and swallowed, so a bad broadcast never crashes
            // the receiver.
            ex.printStackTrace();
        }
    }
}
