/*
 * Turns connectivity-change broadcasts into a toast and one bus message per real change of network
 * name. The name from CommonUtils is compared with the last one kept in
 * XAppContext.preNetNameVideo, and only a different name is recorded and mapped to NET_EROOR,
 * NET_MOBILE or NET_WIFI.
 */
package com.tortavex.xue.presenter.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Message;
import android.widget.Toast;

import com.tortavex.xue.presenter.XAppContext;
import com.tortavex.xue.presenter.manager.TBusManager;
import com.tortavex.xue.presenter.util.BangParam;
import com.tortavex.xue.presenter.util.CommonUtils;
import com.melrinia.kywidgetlib.CustomToast;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

/**
 * 网络状态监听
 */
public class NetworkReceiver extends BroadcastReceiver{

    protected Context mContext;
    @Override public void onReceive(Context context, Intent intent){
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        this.mContext = context;

        String action = intent.getAction();

        if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION)){
            XAppContext.getInstance();
            String netName = CommonUtils.getWifiOr2gOr3G(XAppContext.getContext());
            // The shared static value makes a repeated broadcast for the same network do nothing;
            // it is updated before any message is posted.
            if(!netName.equals(XAppContext.preNetNameVideo)){
                CustomToast.makeText("网络状态已经改变"+netName, Toast.LENGTH_SHORT);
                XAppContext.preNetNameVideo = netName;
                // An empty name means no connection. Any name other than empty, 2G/3G/4G or the
                // exact lowercase "wifi" is toasted and recorded but posts nothing.
                if ("".equals(netName)) {
                    Message message = new Message();
                    message.what = BangParam.NET_EROOR;
                    TBusManager.getBus().post(message);
                } else if ("2G".equals(netName) || "3G".equals(netName) || "4G".equals(netName)) {
                    Message message = new Message();
                    message.what = BangParam.NET_MOBILE;
                    TBusManager.getBus().post(message);
                } else if ("wifi".equals(netName)) {
                    Message message = new Message();
                    message.what = BangParam.NET_WIFI;
                    TBusManager.getBus().post(message);
                }
            }
        }
    }
}
