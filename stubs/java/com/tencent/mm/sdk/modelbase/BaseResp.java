// Stand-in for the old WeChat SDK (not served by any registry): WeChat's answer to a request. errCode 0 is success, -2 a cancel, any other code a failure.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

    public int errCode;
    public String errStr;
}
