// Stand-in for Easemob 2.x (not served by any registry; the Easemob chat service cannot be had here): the result of an asynchronous chat call.
package com.easemob;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
