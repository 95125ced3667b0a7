/*
 * Registers this device's push client id with the server through a lazily built singleton.
 * getInstance keeps the application context from the first caller. postPushDeviceToServer posts
 * the id and reports failures or lost connectivity through the optional ResponseStatus.
 */
package com.garrora.push;

import android.content.Context;

import com.garrora.qz.network.OkHttpUtils;
import com.garrora.qz.network.interfaces.HttpResponseCallback;
import com.garrora.qz.network.params.HttpResponse;
import com.garrora.qz.network.params.RequestParams;

public class AssemblyHttpApi {

    private Context context;
    private static AssemblyHttpApi helper;

    private AssemblyHttpApi(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking: the first call creates the instance, and later calls return it and
     * ignore their context argument.
     */
    public static AssemblyHttpApi getInstance(Context context) {
        if (helper == null) {
            synchronized (AssemblyHttpApi.class) {
                if (helper == null) {
                    // The application context is stored so the singleton does not hold an
                    // Activity.
                    helper = new AssemblyHttpApi(context.getApplicationContext());
                }
            }
        }
        return helper;
    }

    public void postPushDeviceToServer(final String client_id, final ResponseStatus<String> responseStatus){
        RequestParams params = new RequestParams();
        params.addParam("client_id", client_id);
        OkHttpUtils.post("v1", context, "https://api.service.example/api-msg/push/device", params, new HttpResponseCallback() {
            @Override
            public void onRequestSuccess(HttpResponse httpResponse) {
                try {
                    // The result is read but not passed on; success is not reported to
                    // responseStatus.
                    httpResponse.getResult();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onRequestFailed(String networkException) {
                if (responseStatus != null) {
                    responseStatus.onFailure(networkException);
                }
            }
            @Override
            public void networkConnectedStatus(boolean isConnected) {
                // Only a lost connection is reported, as a fixed message asking the user to check
                // the network; a null responseStatus skips both failure reports.
                if (!isConnected) {
                    if (responseStatus != null) {
                        responseStatus.onFailure("请检查网络");
                    }
                }
            }
        });
    }


    public interface ResponseStatus<T> {
          void onFailure(String errorInfo);

          void onSuccess(String code, T data);
    }



}
