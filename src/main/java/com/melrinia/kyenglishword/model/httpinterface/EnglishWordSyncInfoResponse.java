/*
 * Sync response that holds the shared status strings plus the plan and record payload in res. Its
 * toString prints only res, not the inherited status fields.
 */
package com.melrinia.kyenglishword.model.httpinterface;

/**
 * Description:　英语设置响应体计划信息
 */
public class EnglishWordSyncInfoResponse extends InterfaceResponseBase {

    public EnglishWordSyncInfoList res;

    @Override
    public String toString() {
        return "EnglishWordSyncInfoResponse{" +
                "res=" + res +
                '}';
    }
}
