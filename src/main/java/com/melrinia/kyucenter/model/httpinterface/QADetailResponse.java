/*
 * Response envelope for one QaInfo record. Its toString prints only the res payload, not the
 * inherited envelope fields.
 */
package com.melrinia.kyucenter.model.httpinterface;

import com.melrinia.kyucenter.model.QaInfo;

public class QADetailResponse extends InterfaceResponseBase {

    public QaInfo res;

    @Override
    public String toString()
    {
        return "NewsArticleDetailResponse [res=" + res + "]";
    }

}
