/*
 * Base callback whose two methods do nothing, so subclasses override only the outcomes they need.
 */
package com.garrora.xes.xesapm.network;

import okhttp3.Response;

public class ApmNetCallback {

    public void onDataSuccess(Response response) {

    }

    public void onDataFailed() {

    }

}
