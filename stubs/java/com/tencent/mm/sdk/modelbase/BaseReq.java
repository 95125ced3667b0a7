// Stand-in for the old WeChat SDK (not served by any registry): a request to WeChat.
package com.tencent.mm.sdk.modelbase;

public class BaseReq {
}
