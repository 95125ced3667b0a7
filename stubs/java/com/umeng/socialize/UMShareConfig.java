// Stand-in for Umeng Share (not served by any registry): login settings. The stand-in logs nobody in, so the setting changes nothing.
package com.umeng.socialize;

public class UMShareConfig {

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean needAuth) {
        return this;
    }
}
