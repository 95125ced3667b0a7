/*
 * Reports a push message's status by filling the stat URL template and sending it as an HTTP GET.
 */
package com.garrora.melrinia.utils;

import android.content.Context;

import com.daldaza.http.Http;
import com.daldaza.log.AppLog;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.bean.PushDataModel;

public class PushReporter {

    public void reportPush(Context context, PushDataModel model, boolean receive) {
        if (model != null) {
            // A received message is reported as "1" and anything else as "0". A null model sends
            // nothing.
            String status = receive ? "1" : "0";
            // The argument order must match the template's placeholders: status, task id, app
            // version type, then message type.
            String url = String.format(new UrlConfig().pushStatUrl, status, model.taskid
                    , UrlConfig.appVersionType, model.type);
            AppLog.error(url);
            Http.get("",url, null);
        }
    }
}
