/*
 * Holds the id, title, url and ctime strings plus an int type, which reads 0 when unset.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.BaseDataProvider;

public class InquiryDetailForTJResponse extends BaseDataProvider {
    public String id;
    public String title;
    public String url;
    public String ctime;
    public int type;
}
