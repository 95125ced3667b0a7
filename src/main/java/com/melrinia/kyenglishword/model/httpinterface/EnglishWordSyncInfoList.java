/*
 * Sync payload nested in EnglishWordSyncInfoResponse.res. It carries a list of record sync models,
 * the plan settings and two long timestamps alongside the inherited paging strings. toString
 * prints only these four fields and leaves out the inherited ones.
 */
package com.melrinia.kyenglishword.model.httpinterface;

import com.melrinia.kyenglishword.model.EnglishSettingModel;
import com.melrinia.kyenglishword.model.EnglishSyncModel;

import java.util.ArrayList;

/**
 * Description:　英语计划更新之后的返回数据类型
 */
public class EnglishWordSyncInfoList extends InterfaceResponseListBase {

    public ArrayList<EnglishSyncModel> recordlist;
    public EnglishSettingModel plan;
    public long resettime;
    public long timestamp;

    @Override
    public String toString() {
        return "EnglishWordSyncInfoList{" +
                "recordlist=" + recordlist +
                ", plan=" + plan +
                ", resettime=" + resettime +
                ", timestamp=" + timestamp +
                '}';
    }
}
