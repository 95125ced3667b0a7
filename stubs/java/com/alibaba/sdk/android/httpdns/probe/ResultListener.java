// Stand-in for Aliyun HTTPDNS (not served by any registry; the HTTPDNS service cannot be had here): receives the hosts that PingTask measured, fastest first.
package com.alibaba.sdk.android.httpdns.probe;

public interface ResultListener {

    /** ports is null when the task was given none. */
    void onResult(String[] hosts, int[] ports);
}
