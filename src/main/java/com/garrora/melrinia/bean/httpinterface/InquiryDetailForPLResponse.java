/*
 * Holds one entry's ids, content, ctime, uname and vip, all as strings.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.BaseDataProvider;

public class InquiryDetailForPLResponse extends BaseDataProvider {
    public String id;
    public String aid;
    public String uid;
    public String content;
    public String ctime;

    public String uname;
    public String vip;//是否VIP 1

}
