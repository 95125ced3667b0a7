/*
 * A page of InquiryForSchoolDetailResponse entries plus one NewsSchoolIndexResponseList held in
 * schoolInfo.
 */
package com.melrinia.kynews.model.httpinterface;

import java.util.List;

public class NewsSchoolIndexResponseListRes extends InterfaceResponseListBase {

    public List<InquiryForSchoolDetailResponse> list;
    public NewsSchoolIndexResponseList schoolInfo;
}
